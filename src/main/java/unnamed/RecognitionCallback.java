/*
 * Recognition listener whose only active callbacks are the custom-data ones; all others are empty.
 * Upload results are not handled here but posted to manager.handler as message 1 on success or
 * message 2 on error. That way MscHandler updates its state on its own thread. Downloaded data is
 * decoded to text and passed to manager.handleCustomData.
 */
package unnamed;

import com.iflytek.business.speech.IRecognitionListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 回调函数
 *
 */
class RecognitionCallback extends IRecognitionListener.Stub 
{
	final ConfigSyncManager manager;
	
	RecognitionCallback(ConfigSyncManager manager) 
	{
		this.manager = manager;
		
	}

	@Override
	public void onBeginningOfSpeech() {

	}

	@Override
	public void onDownloadCustomData(byte[] data, int error)
	{
		String result;
		if (data != null) 
		{
			try 
			{
				// Data is decoded as GB2312. If the charset is unsupported the data is discarded
				// and only a stack trace is printed.
				result = new String(data, "GB2312");
				manager.handleCustomData(result);
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		} 
		else 
		{
			// A null data array means the download failed, so only the error code is logged.
			Logger.d("ViaFly_MscManager", "onDownloadCustomData error=" + error);
		}

	}

	@Override
	public void onEndOfSpeech() 
	{

	}

	@Override
	public void onError(int error)
	{

	}

	@Override
	public void onPartialResults(List words) {

	}

	@Override
	public void onResults(List list) 
	{

	}

	@Override
	public void onSearchResults(List list, int result) 
	{

	}

	@Override
	public void onUploadCustomData(String custom, int error) 
	{
		if (custom != null) 
		{
			// 上传成功
			manager.handler.sendMessage(manager.handler.obtainMessage(1, custom));
		} 
		else 
		{
			// 上传错误
			manager.handler.sendMessage(manager.handler.obtainMessage(2, error, 0));
		}

	}

	@Override
	public void onVolumeChanged(int arg0) 
	{
	}
};
