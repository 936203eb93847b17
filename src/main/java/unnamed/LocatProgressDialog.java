/*
 * Progress dialog shown while a map or lbs recognition result waits on positioning.
 * isNeedShowLocating decides whether it is needed, and show takes one of two paths. If a locate is
 * running, the dialog registers for onLocateFinished, which posts msgShowLocating to the handler
 * when the address changed and otherwise dismisses. If no locate is running, show creates the
 * speech service, whose onSpeechInit callback starts a new recognition; dismiss tears that service
 * down.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.IRecognitionListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

public class LocatProgressDialog extends ProgressDialog implements
		SpeechServiceUtil.ISpeechInitListener, LocateFinishListener {
	Context context;
	RecognizerResult result;

	private final int msgShowLocating = 0;
	private final int msgSearchDone = 1;
	private final int msgSearchError = 2;

	Handler handler = new LocatHandler(this);

	private LocationHelper locationManager;
	private SpeechServiceUtil speechService;
	private IRecognitionListener recognitionListener;

	public LocatProgressDialog(Context context, RecognizerResult result) {
		super(context);
		this.result = result;
		this.context = context;
		locationManager = LocationHelper.getInstance(this.context);
	}

	final void initSpeechService() {
		// Guarded so repeated show calls reuse one service until dismiss clears the field.
		if (speechService == null) {
			speechService = new SpeechServiceUtil(context, this);
		}
	}

	@Override
	public void onLocateFinished() {
		Logger.d("ViaFly_LBS_LocatProgressDialog", "onLocatFinish");
		// A finish report that arrives after the dialog has closed is ignored.
		if (isShowing()) {
			if (locationManager.isAddressChanged())
			{
				handler.sendEmptyMessage(LocatProgressDialog.this.msgShowLocating);
			}
			else {
				Logger.d("ViaFly_LBS_LocatProgressDialog",
						"onLocatFinish will dismiss");
				dismiss();
			}
		}
	}

	public boolean isNeedShowLocating() {
		RecognizeFilter filter = RecognizeFilterFactory
				.createFilterInstance(result);
		boolean isNeedShow = false;
		// The answer is true only with a filter, a result, a BrowserFilterResult whose isReady is
		// true and an mFocus of "map" or "lbs". Even then, a locate must be running or the address
		// must have changed.
		if (filter == null || (result == null)) {
			Logger.d("ViaFly_LBS_LocatProgressDialog",
					"isNeedShowLocating false (null result)");
			isNeedShow = false;
		} else {
			FilterResult fResult = filter.filterRecognizeResult(result);
			if (fResult == null) {
				Logger.d("ViaFly_LBS_LocatProgressDialog",
						"isNeedShowLocating false (null filterResult)");
				isNeedShow = false;
			} else if ((fResult instanceof BrowserFilterResult)
					&& ("map"
							.equals(result.mFocus) || "lbs"
							.equals(result.mFocus))) {
				if (!((BrowserFilterResult) fResult).isReady()) {
					Logger.d("ViaFly_LBS_LocatProgressDialog",
							"isNeedShowLocating SurfInternetFilterResult not client pos");
					isNeedShow = false;
				} else if (locationManager.isLocating()) {
					Logger.d("ViaFly_LBS_LocatProgressDialog",
							"isNeedShowLocating true");
					isNeedShow = true;
				} else if (locationManager.isAddressChanged())
				{
					Logger.d("ViaFly_LBS_LocatProgressDialog",
							"isAddressChanged true");
					isNeedShow = true;
				} else {
					isNeedShow = false;
				}
			} else {
				Logger.d("ViaFly_LBS_LocatProgressDialog",
						"isNeedShowLocating not map or Restaurant");
				isNeedShow = false;
			}
		}
		return isNeedShow;
	}

	public RecognizerResult getRecognizerResult() {
		return result;
	}

	@Override
	public void dismiss() {
		// Recognition is aborted and the service destroyed before the dialog closes, and the field
		// is nulled so a second dismiss skips this block.
		if (speechService != null) {
			speechService.abortRecognize(recognitionListener);
			speechService.destroy();
			speechService = null;
		}
		super.dismiss();
	}

	@Override
	public void onSpeechInit() {
		Logger.d("ViaFly_LBS_LocatProgressDialog", "onSpeechInit");

		// The listener is kept in a field so dismiss can pass the same instance to abortRecognize.
		recognitionListener = new LocatSearchCallback(this);

		Intent intent = new Intent();
		intent.putExtra("engine_type", 16);
		intent.putExtra("web_scene", "all");
		intent.putExtra(
				"is_reupload",
				true);

		speechService.startRecognize(intent, recognitionListener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger.d("ViaFly_LBS_LocatProgressDialog",
				"onWindowFocusChanged hasFocus=" + hasFocus + " is show="
						+ isShowing());
		// Losing window focus while showing drops the stored result and closes the dialog, so
		// getRecognizerResult returns null afterwards.
		if (!hasFocus && isShowing()) {
			result = null;
			dismiss();
			Logger.d("ViaFly_LBS_LocatProgressDialog",
					"onDetachedFromWindow but is showing");
		}
	}

	@Override
	public void show() {
		// The message is chosen before super.show, so the dialog first appears with the text for
		// its path.
		if (locationManager.isLocating())
		{
			setMessage(context.getString(R.string.location_runing_title));
			locationManager.setLocateFinishListener(this);
		} else {
			setMessage(context.getString(R.string.location_research_title));
			initSpeechService();
		}
		Logger.d("ViaFly_LBS_LocatProgressDialog", "show ");
		super.show();
	}

}
