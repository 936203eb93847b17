/*
 * Swaps the pressed and rest images of one ImageView and one ImageButton as touch events arrive,
 * and logs the screen size once at construction. The constructor captures each view's current
 * drawable as both its normal and pressed image. handleTouch and the two reset methods only ever
 * set those captured drawables back on the views. recycleBitmaps frees whichever of the four
 * bitmap fields hold a value.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ModeSwitchController
{
    /**
     * Log tag for every message this class writes.
     */
    private final String tag = "ModeSwitchController";

    private ImageView modeImage;

    private ImageButton modeButton;

    private Bitmap firstBitmap;

    private Bitmap secondBitmap;

    private Bitmap thirdBitmap;

    private Bitmap fourthBitmap;

    private Drawable normalDrawable;

    private Drawable pressedDrawable;

    private Drawable normalDrawableButton;

    private Drawable pressedDrawableButton;

    public ModeSwitchController(Context context, ImageView imageView,
            ImageButton imageButton)
    {

        this.modeImage = imageView;
        this.modeButton = imageButton;
        // Each view keeps the image its layout gives it, pressed or not.
        this.normalDrawable = this.pressedDrawable = imageView.getDrawable();
        this.normalDrawableButton = this.pressedDrawableButton = imageButton.getDrawable();
        // Only logs the size; neither the width nor the height is stored.
        logScreenSize(context);
    }

    private void logScreenSize(Context context)
    {
        int screenWidth = NetworkUtil.getScreenWidth(context);
        int screenHeight = NetworkUtil.getScreenHeight(context);
        LogUtil2.d(tag, "------->>screenWidth:" + screenWidth);
        LogUtil2.d(tag, "------->>screenHeight:" + screenHeight);
    }

    public void recycleBitmaps()
    {
        // Each bitmap is null-checked on its own, so unset fields are skipped. A recycled bitmap
        // must not be drawn again, so call this only once nothing displays them.
        if (firstBitmap != null)
        {
            firstBitmap.recycle();
        }
        if (secondBitmap != null)
        {
            secondBitmap.recycle();
        }
        if (thirdBitmap != null)
        {
            thirdBitmap.recycle();
        }
        if (fourthBitmap != null)
        {
            fourthBitmap.recycle();
        }
    }

    public void handleTouch(View view, MotionEvent event)
    {
        LogUtil2.d(tag, "-------->>> handleTouch()");
        // getAction keeps the pointer index bits, so a second finger's pointer-down or pointer-up
        // matches none of the listed cases and falls to the default branch, which restores the
        // normal image.
        final int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Views are compared by identity; a touch on any other view changes nothing.
                if (view == modeImage)
                {
                    modeImage.setImageDrawable(pressedDrawable);
                } else if (view == modeButton)
                {
                    modeButton.setImageDrawable(pressedDrawableButton);
                }

                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any action not named above also resets, so an unlisted event cannot leave a view
            // showing its pressed image.
            default:
                if (view == modeImage)
                {
                    modeImage.setImageDrawable(normalDrawable);
                } else if (view == modeButton)
                {
                    modeButton.setImageDrawable(normalDrawableButton);
                }
                break;
        }
    }

    /**
     * Restores the rest image without needing a release event.
     */
    public void resetModeImage()
    {
        modeImage.setImageDrawable(normalDrawable);
    }

    public void resetModeButton()
    {
        modeButton.setImageDrawable(normalDrawableButton);
    }
}
