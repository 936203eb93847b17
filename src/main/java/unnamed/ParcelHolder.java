/*
 * Contract for building an object from a Parcel with a given class loader and for creating an
 * array of a given size.
 */
package unnamed;

import android.os.Parcel;

public interface ParcelHolder {
    Object createFromParcel(Parcel parcel, ClassLoader classLoader);

    Object[] newArray(int size);
}
