/*
 * Rebuilds a zac from a safe-parcel, reading up to the end recorded in the object header. Field 1
 * is the version code, field 2 a String and field 3 an int, and any other field id is skipped.
 * Missing fields leave 0, null and 0; a repeated field keeps its last value.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zac;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ZacCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String stringValue = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                stringValue = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                intValue = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Checks that the reader stopped exactly at the object end; zac is then built from the
        // three values.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zac(versionCode, stringValue, intValue);
    }
    @Override
    public final Object[] newArray(int size) {
        return new zac[size];
    }
}
