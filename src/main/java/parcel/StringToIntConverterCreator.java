/*
 * Rebuilds a StringToIntConverter from a safe-parcel. It reads the object header to find the end
 * position, then walks each field header up to it. Field 1 becomes the version code, field 2 a
 * typed list of zac entries read with zac.CREATOR, and any other field is skipped. Absent fields
 * keep version 0 and a null list; a repeated field keeps its last value.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringToIntConverterCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList list = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                list = SafeParcelReader.createTypedList(parcel, header, zac.CREATOR);
            }
        }
        // Checks that the reader stopped exactly at the end taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringToIntConverter(versionCode, list);
    }
    @Override
    public final Object[] newArray(int size) {
        return new StringToIntConverter[size];
    }
}
