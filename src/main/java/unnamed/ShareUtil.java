/*
 * Saves a view's drawing cache as a JPEG file and opens the system share chooser for text with an
 * optional image. captureScreenShot returns the written path, which can be passed straight to
 * shareToOther as picPath.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ShareUtil
{
	public static String captureScreenShot(View rootView,
			String pathDir, String picName) {
		String str = null;
		Logger.d("share", "getScreenShot()");
		if (rootView == null) {
			Logger.e("share", "rootView=null | return!");
			return null;
		}
		// Blank and whitespace-only names are rejected too. The path is pathDir + picName with no
		// separator added, so pathDir should end with one.
		if ((pathDir == null) || (pathDir.trim().length() == 0)
				|| (picName == null)
				|| (picName.trim().length() == 0)) {
			Logger.e("share", "pathDir or picName = null | return!");
			return null;
		}

		try {
			File dir = new File(pathDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
			Logger.e("share", e.getMessage());
			return null;
		}

		String imageFileString = pathDir + picName;
		File imageFile;
		try {
			imageFile = new File(imageFileString);
			// An older screenshot with the same name is deleted first, so a failed capture leaves
			// no stale file behind.
			if (imageFile.exists()) {
				imageFile.delete();
			}
		} catch (Exception e) {
			Logger.e("share", e.getMessage());
			return null;
		}
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache();
		rootView.destroyDrawingCache();
		Bitmap screenShoot = rootView.getDrawingCache();
		if (screenShoot != null) {
			try {
				FileOutputStream screenShootOutput = new FileOutputStream(
						imageFileString);
				screenShoot.compress(Bitmap.CompressFormat.JPEG, 100,
						screenShootOutput);
				screenShootOutput.close();
				// str is set only after the file is written and closed, so a null result means no
				// file was produced.
				str = imageFileString;

				Logger.d("share", "pic file: " + imageFileString + " output ok.");

			} catch (Exception e) {
				Logger.w("share", e.getMessage());
			}
		} else
			Logger.w("share", "screenShot get fail!");
		return str;
	}

	public static boolean shareToOther(Context context,
			String title, String text, String picPath) {
		Logger.d("share", "shareToOther()");
		boolean sendOK = true;
		Intent shareIntent = new Intent();
		File picFile;
		// The image type and stream extra are used only when the file exists; otherwise the share
		// falls back to plain text.
		if ((picPath != null) && ((picFile = new File(picPath)).exists())){
			shareIntent.setType("image/*");
			Uri picUri = Uri.fromFile(picFile);
			shareIntent.putExtra("android.intent.extra.STREAM", picUri);
		}
		else{
			shareIntent.setType("text/plain");
		}

		shareIntent.setAction("android.intent.action.SEND");
		shareIntent.putExtra("sms_body", text);
		shareIntent.putExtra("android.intent.extra.SUBJECT", title);
		shareIntent.putExtra("android.intent.extra.TITLE", title);
		shareIntent.putExtra("android.intent.extra.TEXT", text);

		// Needed because context may not be an Activity.
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(Intent.createChooser(shareIntent,
					title));
		} catch (Exception e) {
			Logger.e("share", e.getMessage());
			sendOK = false;
		}
		return sendOK;
	}
}
