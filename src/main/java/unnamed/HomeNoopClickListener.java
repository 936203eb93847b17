/*
 * A dialog button handler for the Home screen whose click does nothing, so pressing it has only
 * whatever effect the dialog itself applies.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.android.viafly.news.Home;

public class HomeNoopClickListener implements DialogInterface.OnClickListener
{
	
	final Home home;
	
	public HomeNoopClickListener(Home ahome)
	{
		home = ahome;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		
	}
	
}
