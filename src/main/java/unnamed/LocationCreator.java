package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.ClassLoaderCreator over a ParcelHolder, so the system passes its class loader through
 * (API 13 and up).
 */
class LocationCreator implements Parcelable.ClassLoaderCreator {
    private final ParcelHolder holder;

    LocationCreator(ParcelHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // The plain form passes null as the loader. Both forms go to the same ParcelHolder method.
        return holder.createFromParcel(in, null);
    }

    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        return holder.createFromParcel(in, loader);
    }

    @Override
    public Object[] newArray(int size) {
        // Array creation is left entirely to the holder.
        return holder.newArray(size);
    }
}
