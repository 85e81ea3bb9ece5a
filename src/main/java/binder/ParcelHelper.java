package binder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelables as remote interfaces pass them: an int flag (0 for null, 1 for present), then the
 * object itself.
 */
public class ParcelHelper {

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }
}
