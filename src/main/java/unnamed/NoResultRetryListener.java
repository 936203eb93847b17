/*
 * Dialog click listener that ends the NoResultActivity it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.ui.NoResultActivity;

public class NoResultRetryListener implements DialogInterface.OnClickListener
{
	final NoResultActivity activity;
    
	public NoResultRetryListener(NoResultActivity act)
	{
		this.activity = act;
    }
	/**
	 * Ignores which button was pressed; any click finishes.
	 */
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
    }
 }
