/*
 * Rebuilds a zaa from a safe-parcel by walking field headers up to the end recorded in the object
 * header. Field 1 is the version code and field 2 a nested StringToIntConverter read through its
 * own CREATOR; any other field is skipped. Absent fields leave version 0 and a null converter; a
 * repeated field keeps its last value.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ZaaCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        StringToIntConverter stringToIntConverter = null;
        // Each header read advances the parcel, and readInt, createParcelable or skipUnknownField
        // consume the field body, so the loop stops once the position reaches end.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                stringToIntConverter = SafeParcelReader.createParcelable(parcel, header, StringToIntConverter.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zaa(versionCode, stringToIntConverter);
    }
    @Override
    public final Object[] newArray(int size) {
        return new zaa[size];
    }
}
