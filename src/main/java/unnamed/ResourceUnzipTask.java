/*
 * Unzips the downloaded resource archive into the app's data directory on a background thread and
 * reports the result to the dialog. onPreExecute shows the unzip view, doInBackground unzips and
 * reads the news data count, and onPostExecute passes that count to the dialog with code 7. Code 7
 * is the same what value DialogMessageHandler uses for the unzip result.
 */
package unnamed;

import android.os.AsyncTask;

import com.iflytek.util.system.FileManager;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;

public class ResourceUnzipTask extends AsyncTask<Void, Void, Integer> {

    final TtsResourceUpdateDialog dialog;

    public ResourceUnzipTask(TtsResourceUpdateDialog dialog) {
        this.dialog = dialog;
    }
    
    protected Integer unzipResources(Void... params) {
        FileManager.unZip(TtsResourceUpdateDialog.getResourcePath(dialog), "/data/data/com.iflytek.android.viafly.news/");
        int newsCount = TtsResManager.getInstance().getNewsDataSize();
        // A cancelled unzip returns at once and leaves the archive in place.
        if (TtsResourceUpdateDialog.isUnzipCancelled()) {
            return 0;
        }
        // The archive is deleted only when some news data was loaded; a count of 0 keeps it.
        if (newsCount != 0) {
            FileManager.deleteFileFromPath(TtsResourceUpdateDialog.getResourcePath(dialog));
        }
        return newsCount;
    }
    
    protected void publishResult(Integer status) {
        super.onPostExecute(status);
        this.dialog.handleResult(7, status, 0, null);
    }

	@Override
	protected Integer doInBackground(Void... params) {
		return unzipResources(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
        // On cancel, a fixed file in the data directory is removed rather than the archive path
        // taken from the dialog.
        FileManager.deleteFileFromPath("/data/data/com.iflytek.android.viafly.news/Resource.mp3");
	}

	@Override
	protected void onPostExecute(Integer result) {
		publishResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		TtsResourceUpdateDialog.showUnzipView(dialog);
	}

}
