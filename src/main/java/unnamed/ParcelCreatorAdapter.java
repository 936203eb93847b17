package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adapts a {@link ParcelCreator} to {@link android.os.Parcelable.Creator}.
 */
class ParcelCreatorAdapter implements Parcelable.Creator {

    /**
     * Forwards to the wrapped ParcelCreator, always passing null as its second argument.
     */
    final ParcelCreator adapter;
    
    public ParcelCreatorAdapter(ParcelCreator adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public Object createFromParcel(Parcel in){
        return adapter.createFromParcel(in, null);
    }
    
    @Override
    public Object[] newArray(int size){
        return adapter.newArray(size);
    }
}
