/*
 * Serializes contact uploads for a ConfigSyncManager on this handler's thread. Message 0 starts an
 * upload after throttling and precondition checks. Messages 1 and 2 carry the success and error
 * results that RecognitionCallback posts back. Message 3 starts a download of expanded data. The
 * uploading flag and lastUploadTime live only here, and manager.taskListener is notified once and
 * then cleared.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.log.Logging;

class MscHandler extends Handler 
{
	final ConfigSyncManager manager;

	/** 是否正在上传中; */
	private boolean uploading = false;

	/** 上次上传的时间; */
	private long lastUploadTime = 0;
	
	MscHandler(ConfigSyncManager manager) 
	{
		this.manager = manager;
	}

	@Override
	public void dispatchMessage(Message msg) 
	{
		final int what = msg.what;
		switch (what)
		{
		case 0:// 开始上传;
			
			// Blocks a second start until message 1 or 2 resets the flag.
			if (uploading) 
			{
				//正在上传，不重复上传
				Logging.d("ViaFly_MscManager", "onUploadContact START isUploading .. return.");
				break;
			}
			
			// Before any upload, interval is the current time, which passes the 10-second check.
			// Afterwards, if the last upload was 4000 ms ago, the start is re-posted 6000 ms
			// later.
			long interval = System.currentTimeMillis();
			if(lastUploadTime > 0)
			{
				interval = (int) (System.currentTimeMillis() - lastUploadTime);
			} 
			Logging.d("ViaFly_MscManager", "onUploadContact START interval=" + interval);
				
			if (interval < 10000L)
			{
				//等待时间不够，延迟后重新开始
				Logging.d("ViaFly_MscManager", "onUploadContact START too soon. delay. " + (10000L - interval));
				// Drops pending starts so that repeated requests collapse into one delayed start.
				this.removeMessages(0);
				this.sendMessageDelayed(this.obtainMessage(0),
						10000L - interval);
				break;
			}

			// Each failing check overwrites code, so when several checks fail the last one's code
			// is reported.
			int code = 0;//成功
			if(StringUtils.isEmpty(manager.userId))
			{
				Logging.e("ViaFly_MscManager", "onUploadContact  START ERROR_MSP_NO_USER");
				code = 13000;//空用户名
			}
			if(!ConfigManager2.getInstance(manager.context).isNetworkAvailable())
			{
				Logging.e("ViaFly_MscManager", "onUploadContact  START ERROR_NETWORK");
				code = 800008;//网络不可用
			}
			if(manager.contactData == null || manager.contactData.length == 0)
			{
				Logging.e("ViaFly_MscManager", "onUploadContact  START ERROR_NO_DATA");
				code = 800010;
			}
			
			if(code > 0)
			{
				//检查错误
				if(manager.taskListener != null)
				{
					manager.taskListener.onError(code);
					// Cleared after the call so the listener hears at most one outcome.
					manager.taskListener = null;
				}
				break;
			}
		
			// Set before the asynchronous call so that starts arriving before the result are
			// refused.
			uploading = true;
			lastUploadTime =System.currentTimeMillis();

			Logger.log("ViaFly_MscManager", "onUploadContact  START");
			//更新上传状态
			manager.setUploadState(1);
			//开始上传
			manager.recognizer.uploadCustomData(manager.contactData, "mdf", manager.recognitionListener); 
			break;
			
		case 1:// 上传成功;

			uploading = false;

			Logger.log("ViaFly_MscManager", "onUploadContact  SUCESS.");
			Logger.i("ViaFly_MscManager", "onUploadContact no download.");
			// The state moves to 2 only in upload mode 1; otherwise it stays at 1.
			if(1 == manager.uploadMode)
			{
				// 更新上传状态
				manager.setUploadState(2);
			}

			if(manager.taskListener != null)
			{
				manager.taskListener.onFinish();
				manager.taskListener = null;
			}
			break;

		case 2:// 上传错误;
			// RecognitionCallback puts the error code in arg1.
			code = msg.arg1;

			uploading = false;

			//重置上传状态
			manager.setUploadState(0);
			Logger.log("ViaFly_MscManager", "onUploadContact  ERROR code:" + code);

			if(manager.taskListener != null)
			{
				manager.taskListener.onError(code);
				manager.taskListener = null;
			}
			break;
			
		case 3:
			//只下载扩展数据
			Logger.d("ViaFly_MscManager", "downloadCustomData start");
			manager.recognizer.downloadCustomData("sub=com,dtt=contact,udn=expand,opt=query", manager.recognitionListener);
			break;
		}
	}
}
