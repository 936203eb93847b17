package unnamed;

import android.os.Environment;

import com.iflytek.util.system.FileManager;

import java.io.File;

public class OrderInfoProvider
{
	/**
	 * Returns null when external storage is not mounted or the file is blank. A non-numeric file
	 * makes parseInt throw NumberFormatException.
	 */
	public static OrderInfo readOrderStatus()
	{
		if (!isSdCardMounted())
			return null;
		String orderStatusFile = Environment.getExternalStorageDirectory() + "/ViaFlyNews/Order/orderS";

		String orderStatus = FileManager.readString(orderStatusFile);
		if ((orderStatus == null) || (orderStatus.trim().length() <= 0))
			return null;
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCode(Integer.parseInt(orderStatus));
		return orderInfo;
	}

	public static void writeOrderStatus(OrderInfo orderStatus)
	{
		if (!isSdCardMounted()){
			return;
		}

		String orderFilePath = Environment.getExternalStorageDirectory()
				+ "/ViaFlyNews/Order/orderS";

		File orderFile = new File(orderFilePath);
		// When the file is missing, anything at the parent path is deleted and the directories are
		// recreated before writing.
		if (!orderFile.exists())
		{
			File orderParentFile = new File(orderFile.getParent());
			if (orderParentFile.exists()) {
				orderParentFile.delete();
			}

			boolean result = orderParentFile.mkdirs();
			Logger.logDebug("OrderFile", "create file is " + result);
		}
		FileManager.writeString(orderFilePath,Integer.toString(orderStatus.getCode()),true);
	}

	private static boolean isSdCardMounted(){
		boolean isTrue = false;
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals("mounted")){
			isTrue = true;
		}else{
			Logger.logDebug("OrderFile", "SD card is not mounted -> return null");
		}
		return isTrue;
	}
}
