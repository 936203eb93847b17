/*
 * Adapts a ParcelHolder to the ParcelCreatorAlias interface. createFromParcel is forwarded with a
 * null second argument, and newArray is forwarded unchanged.
 */
package unnamed;

import android.os.Parcel;

class ParcelableCreatorAdapter implements ParcelCreatorAlias {
    private final ParcelHolder factory;

    public ParcelableCreatorAdapter( ParcelHolder parcelHolder ) {
        factory = parcelHolder;
    }

    @Override
    public Object createFromParcel( Parcel parcel ) {
        return factory.createFromParcel( parcel, null );
    }

    @Override
    public Object[] newArray( int size ) {
        return factory.newArray( size );
    }
}
