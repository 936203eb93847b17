package unnamed;

import android.os.Parcelable;

/**
 * Builds a LocationCreator from the given ParcelHolder.
 */
class CreatorFactory {
    static Parcelable.Creator createCreator(ParcelHolder holder) {
        return new LocationCreator(holder);
    }
}
