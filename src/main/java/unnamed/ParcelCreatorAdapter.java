package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adapts a {@link ParcelHolder} to {@link android.os.Parcelable.Creator}.
 */
class ParcelCreatorAdapter implements Parcelable.Creator {

    /**
     * Forwards to the wrapped ParcelHolder, always passing null as its second argument.
     */
    final ParcelHolder adapter;
    
    public ParcelCreatorAdapter(ParcelHolder adapter) {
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
