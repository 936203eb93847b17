/*
 * Forwards messages whose what is 0 to SettingSkinActivity.dispatchSkinResult, with both integer
 * arguments and the object; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.viafly.settings.skin.SettingSkinActivity;

public class SkinSettingHandler extends Handler {
	
	final SettingSkinActivity activity;
	
	public SkinSettingHandler(SettingSkinActivity activity)
	{
		super();
		this.activity = activity;
	}

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
                    
	     			// msg.obj must be an OperationInfo or null, otherwise the cast throws.
	     			SettingSkinActivity.dispatchSkinResult(activity, msg.arg1, msg.arg2, (OperationInfo)msg.obj);
	     			break;
					
				}
		}
}
