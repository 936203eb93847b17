package unnamed;

import android.os.Build;
import android.os.Parcelable;

public class ParcelCreatorFactory
{
    public static Parcelable.Creator createParcelCreator(ParcelHolder holder)
    {
        int apiLevel = Build.VERSION.SDK_INT;
        // From HONEYCOMB_MR2 up, the creator built by CreatorFactory for the holder is returned.
        // Below that level, the adapter is returned.
        if(apiLevel >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {          
            return CreatorFactory.createCreator(holder);
        }
        return new ParcelCreatorAdapter(holder);
    }
}
