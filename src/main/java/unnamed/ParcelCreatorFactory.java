package unnamed;

import android.os.Build;
import android.os.Parcelable;

public class ParcelCreatorFactory
{
    public static Parcelable.Creator createParcelCreator(ParcelHolder holder)
    {
        int apiLevel = Build.VERSION.SDK_INT;
        // From HONEYCOMB_MR2 up, CreatorFactory is also called with the holder. The adapter is
        // returned on every level.
        if(apiLevel >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {          
            CreatorFactory.createCreator(holder);
        }
        return new ParcelCreatorAdapter(holder);
    }
}
