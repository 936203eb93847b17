/*
 * Builds a themed, title-less dialog-style activity around one DialogView. onCreate sets the
 * window features and background and creates mDialogView. It then calls the subclass hooks setView
 * and registerListener before installing the view as content, so subclasses fill and wire the view
 * before it is shown.
 */
package com.iflytek.viafly.ui.model.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.ui.model.view.DialogView;

import unnamed.Logger;

public abstract class BaseDialog extends Activity implements View.OnClickListener
{
    private static final String TAG = "BaseDialog";
    protected DialogView mDialogView;

    protected ThemeManager mThemeManager = ThemeManager.getInstance();
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "------------->> onCreate()");

        // This must run before setContentView below, because the framework rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Drawable dlg_bg = mThemeManager.getDrawable("image.dlg_bg", 0);
        // This is skipped when the theme has no such image, which leaves the default window
        // background.
        if (dlg_bg != null)
        {
            getWindow().setBackgroundDrawable(dlg_bg);
        }
        getWindow().setFormat(PixelFormat.RGBA_8888);

        mDialogView = new DialogView(this);

        setView();
        registerListener();

        setContentView(mDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    protected abstract void setView();

    protected abstract void registerListener();
}
