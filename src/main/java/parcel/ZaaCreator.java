package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

import parcelio.ParcelReader;

/**
 * Rebuilds a zaa from a field-tagged parcel; field ids, not their order, decide where each value
 * goes.
 */
public final class ZaaCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        int versionCode = 0;
        StringToIntConverter stringToIntConverter = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                stringToIntConverter = ParcelReader.readParcelable(parcel, header, StringToIntConverter.CREATOR);
            }
        }
        // Missing fields keep their defaults: version 0 and a null converter.
        ParcelReader.checkEnd(parcel, end);
        return new zaa(versionCode, stringToIntConverter);
    }
    @Override
    public final Object[] newArray(int size) {
        return new zaa[size];
    }
}
