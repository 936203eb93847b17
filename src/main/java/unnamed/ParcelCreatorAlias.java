/*
 * Interface that only renames the raw Parcelable.Creator type for implementers.
 */
package unnamed;

import android.os.Parcelable;

public abstract interface ParcelCreatorAlias
        extends Parcelable.Creator
{
}
