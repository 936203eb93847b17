/*
 * Reads files from the app's assets and writes bitmaps to disk. Both helpers log failures and
 * return null instead of throwing, so callers must check the result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	public static InputStream openAssetStream(Context context, String filePath) {
		Logger.d("FileUtil", "--------------------->> getInputStream()");
		Logger.d("FileUtil", "--------------------->> filePath=" + filePath);
		InputStream is=null;
		// Returns null when the asset cannot be opened. On success the caller owns the stream and
		// must close it.
		try {
			is = context.getAssets().open(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}


	public static String saveBitmap(String fileName, String filePath, Bitmap mBitmap) {
		String imagePath = null;
		if (filePath != null && fileName != null) {
			try {
				File dirPath = new File(filePath);
				if (!dirPath.exists()) {
					dirPath.mkdirs();
				}

				// The path is plain concatenation, so filePath needs a trailing separator: "dir/"
				// + "a.png" gives "dir/a.png", but "dir" would give "dira.png".
				File imageFile = new File(filePath + fileName);
				// An existing file is kept as it is. Nothing is written and the bitmap is not
				// recycled, but a URI to the old file is still returned.
				if (!imageFile.exists()) {
					FileOutputStream fos = new FileOutputStream(imageFile);
					// The suffix test is case-sensitive. "a.jpg" is saved as JPEG at quality 75,
					// while "a.JPG" or "a.jpeg" is saved as lossless PNG.
					if (fileName.endsWith(".jpg")) {
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
					} else {
						mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					}
					fos.flush();
					fos.close();
					// After this the caller must not draw or reuse mBitmap.
					mBitmap.recycle();
				}
				// file URI with a timestamp query appended
				imagePath = "file://" + imageFile.getAbsolutePath() + "?rc" + System.currentTimeMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return imagePath;
	}

}
