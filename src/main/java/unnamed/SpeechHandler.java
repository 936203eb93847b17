/*
 * Runs one voice-recognition round as a message-driven state machine on this Handler's thread.
 * startRecognize posts message 0, which resets to idle and posts 10. Message 10 plays the prompt
 * as TTS text, an asset or a default sound, and the TTS or media listener then posts 11 to start
 * recognition. The recognition listener turns service callbacks into messages, so every state
 * change and SpeechUiCallback call happens in handleMessage. The state field gates which messages
 * take effect, and a FlySetting flag records whether recognition is currently busy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.iflytek.business.operation.entity.UserLog;
import com.iflytek.business.speech.IRecognitionListener;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.skin.ThemeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class SpeechHandler extends Handler {
    private String[] skinNames;
    /**
     * Per-round usage log. It is created in startRecognition only when the intent names a scene,
     * then submitted and cleared by reportResult or enterErrorState, so each round is logged at
     * most once.
     */
    private UserLog userLog;
    /**
     * Label appended to log lines to tell handler instances apart; the listeners read it too.
     */
    String tag;
    /**
     * Cleared when recording starts and set by each partial-result message, so it tells whether
     * the current round produced partial text.
     */
    public boolean hasPartialResult;
    /**
     * Set by startRecognize and reused for the whole round: it supplies the scene extras for the
     * log and the is_reupload flag, and it is passed to the recognizer and the UI.
     */
    private Intent intent;

    private Context context;
    private SpeechServiceUtil speechService;
    /**
     * Prompt to play before recognition; replaced on every init message and null when that message
     * carried no object.
     */
    private SpeechContent pendingResult;
    private SpeechUiCallback uiCallback;
    // 0 idle, 1 playing the prompt before recognition, 2 recording, 3 waiting for the result
    int state = 0;

    /**
     * The three listeners hold this handler and only post messages to it, so service callbacks
     * never change state off this thread.
     */
    private IRecognitionListener recognitionListener = new SpeechRecognitionListener(this);

    private ITtsListener ttsListener = new TtsListener(this);
    private MediaPlayerCallback mediaListener = new TtsMediaListener(this);


    public SpeechHandler(Context context, String[] skinNames,
                         SpeechServiceUtil speechService) {
        this.context = context;
        this.skinNames = skinNames;
        this.speechService = speechService;
    }

    /**
     * Only the first recognizer result is used. Its focus is logged, along with the operation from
     * a filter chosen by the factory. An answer result's text replaces that operation, and a
     * missing filter or result leaves the action empty.
     */
    private void reportResult(ArrayList results){
        String returnAction = "";
        String focus = "";

        if (results != null && results.size() > 0) {
            RecognizerResult recognizerResult = (RecognizerResult)results.get(0);
            focus = recognizerResult.mFocus;
            RecognizeFilter recognizeFilter = RecognizeFilterFactory
                    .createFilterInstance(recognizerResult);
            if (recognizeFilter != null) {
                // 执行过滤结果
                FilterResult result = recognizeFilter
                        .filterRecognizeResult(recognizerResult);
                if (result != null) {
                    String action = result
                            .getOperation();
                    returnAction = action;
                }
                if(result instanceof FilterAnswerResult) {
                    FilterAnswerResult filterAnswerResult = (FilterAnswerResult)result;
                    returnAction = filterAnswerResult.getText();
                }
            }
        }
        // A null from the filter becomes an empty string before it is logged.
        if(null == returnAction) {
            returnAction = "";
        }
        // userLog is nulled after submission, so a later error in the same round cannot log it
        // again.
        if(null != userLog) {
            userLog.setRecordEndTime(new Date());
            userLog.setReturnFocus(focus);
            userLog.setReturnAction(returnAction);
            BlcManager.getInstance().logUserAction(userLog);
            userLog = null;
        }
    }

    /**
     * Chooses the prompt by priority: text, then asset, then the default sound. With no prompt at
     * all, message 11 goes straight to recognition.
     */
    private void startSpeech(SpeechContent result) {
        if (result != null) {
            if (result.text != null) {
                speakText(result.text);
            } else if (result.assetPath != null) {
                playAssetFile(result.assetPath);
            } else {
                playDefaultPrompt(result.promptId);
            }

        } else {
            sendEmptyMessage(11);
        }
    }

    /**
     * Plays the bundled content.wav through the shared MediaPlayerWrapper; TtsMediaListener posts
     * 11 when playback completes or fails.
     */
    private void playDefaultPrompt(int promptId) {
        MediaPlayerWrapper.getInstance().setCallback(mediaListener);
        try {
            MediaPlayerWrapper.getInstance().prepareAsset(
                    context.getAssets().openFd("content.wav"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaPlayerWrapper.getInstance().start();
        // When the player is not prepared, message 11 is posted here so the round still reaches
        // recognition.
        if (!MediaPlayerWrapper.getInstance().isPrepared()) {
            Logger.d("ViaFly_SpeechHandler", "isInitialized false");
            sendEmptyMessage(11);
        }
    }

    /**
     * Wraps the text in markup via TextMarkup, builds parameters from the stored speech speed and
     * speaks through the service; ttsListener's completion then starts recognition.
     */
    private void speakText(String text) {
        if (text != null) {
            String newText = TextMarkup
                    .wrapZTag(TextMarkup.prefixXk0Tag(text));
            int speed = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SPEECH_SPEED");
            String[] params = SpeedSettingDialog.buildSpeedParams(speed);
            speechService.speak(newText, params,
                    ttsListener);
        }
    }

    private void playAssetFile(String text) {

        MediaPlayerWrapper.getInstance().setCallback(mediaListener);
        try {
            MediaPlayerWrapper.getInstance().prepareAsset(
                    context.getAssets().openFd(text));
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaPlayerWrapper.getInstance().start();
        // Same fallback as for the default prompt: an unprepared player posts 11 directly.
        if (!MediaPlayerWrapper.getInstance().isPrepared()) {
            Logger.d("ViaFly_SpeechHandler", "isInitialized false");
            sendEmptyMessage(11);
        }
    }

    private void startRecognition() {
        // Recognition starts only from the prompt state 1, so a late message 11 that arrives after
        // a cancel or an error is ignored.
        if (state != 1) {
            Logger.d("ViaFly_SpeechHandler", "speech mode is not right " + tag);
            return;
        }

        // The scene comes from web_scene, falling back to local_scene; without either, no user log
        // is kept for this round.
        if (intent != null) {
            // 开启用户行为跟踪
            String scene = intent.getStringExtra("web_scene");
            if(null == scene) {
                scene = intent.getStringExtra("local_scene");
            }

            if(null != scene) {
                userLog = new UserLog(scene);
            }
        }


        Logger.d("ViaFly_SpeechHandler", "mSpeechListener = " + recognitionListener
                + " " + tag + " status=" + state);
        speechService.startRecognize(intent, recognitionListener);
    }


    private void enterReferState() {
        // State 1 is set before startSpeech so that the prompt's completion callbacks, which check
        // for state 1, can trigger recognition. Without a UI callback the prompt is skipped.
        state = 1;
        if (uiCallback != null) {
            uiCallback.updateUIInSNState(pendingResult);
            startSpeech(pendingResult);
        } else {
            sendEmptyMessage(11);
        }
    }


    /**
     * Read by the listeners from their own threads to decide which message to post.
     */
    public int getState() {
        return state;
    }

    /**
     * 获取音量变化对应的Drawable
     */
    public Drawable getThemeDrawable(int volume) {

        Drawable drawable = null;
        // Maps the volume to a skin index by rounding (volume + 0.5) / 2: volume 5 gives 2.75 and
        // index 3, and volume 0 gives index 0. Indexes past the end use the last skin name, and a
        // null skinNames gives null.
        int idx = (int) Math.round(((float) volume + 0.5) / 2.0);
        if (skinNames != null) {
            if (skinNames.length <= idx)
                drawable = ThemeManager.getInstance().getDrawable(
                        skinNames[skinNames.length - 1], 0);
            else
                drawable = ThemeManager.getInstance().getDrawable(
                        skinNames[idx], 0);
        }
        return drawable;
    }


    /**
     * Records the error in userLog. If a round is active, it posts cancel (9) so that
     * enterCancelState aborts the recognizer and stops speech, while state drops to idle at once.
     */
    protected void enterErrorState(int tipID, int toastTextID, int errorCode) {

        Logger.d("ViaFly_SpeechHandler", "enterErrorState and set to idle " + tag);
        if(null != userLog) {
            userLog.setErrorCode("" + errorCode);
            userLog.setErrorDetails("" + context.getString(toastTextID));
            BlcManager.getInstance().logUserAction(userLog);
            userLog = null;
        }

        if (state != 0) {
            sendEmptyMessage(9);
            state = 0;
            FlySetting.getInstance().putBoolean(
                    "com.iflytek.viafly.ifly_is_speeking_occupy_recogition", false);
        }

        if (uiCallback != null) {
            uiCallback.updateUIInErrorState(tipID, toastTextID, errorCode);
        }
    }


    protected void enterInitState(Message msg) {
        Logger.d("ViaFly_SpeechHandler", "enterInitState " + tag);
        // Any round still active is cancelled before the reset.
        if (state != 0) {
            enterCancelState();
        }
        state = 0;
        FlySetting.getInstance().putBoolean(
                "com.iflytek.viafly.ifly_is_speeking_occupy_recogition", false);

        // The UI callback runs before pendingResult is replaced, so it receives the prompt held
        // before this message.
        if (uiCallback != null) {
            uiCallback.updateUIInInitState(pendingResult, intent);
        }

        if (msg != null && msg.obj != null) {
            pendingResult = (SpeechContent) msg.obj;
        } else {
            pendingResult = null;
        }

        sendEmptyMessage(10);
    }

    /**
     * Stores the intent and posts message 0; all real work happens when that message is handled. A
     * null obj leaves msg.obj null, which clears the pending prompt.
     */
    public void startRecognize(Object obj, Intent intent) {
        Message msg = obtainMessage();
        msg.what = 0;
        if (obj != null) {
            msg.obj = obj;
        }
        this.intent = intent;
        sendMessage(msg);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUiCallback(SpeechUiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    protected void enterRecordState() {
        Logger.d("ViaFly_SpeechHandler", "enterRecordState and set to record "
                + tag);
        // State 2 is reached through onBeginningOfSpeech; the shared flag marks recognition as
        // busy until the round ends.
        state = 2;
        FlySetting.getInstance().putBoolean(
                "com.iflytek.viafly.ifly_is_speeking_occupy_recogition", true);
        hasPartialResult = false;
        if (uiCallback != null) {
            uiCallback.updateUIInRecodingState();
        }
    }

    /**
     * 等待识别结果
     */
    public void enterWaitingResultState() {
        // stopRecognize ends recording but keeps the round alive, unlike abortRecognize in
        // enterCancelState; the results then arrive as message 6.
        state = 3;
        FlySetting.getInstance().putBoolean(
                "com.iflytek.viafly.ifly_is_speeking_occupy_recogition", true);
        if(null != userLog) {
            userLog.setRecordEndTime(new Date());
        }
        if (speechService != null) {
            speechService.stopRecognize(recognitionListener);
        }

        if (uiCallback != null) {
            uiCallback.updateUIInWaitingResultState();
        }
    }

    public void enterCancelState() {
        Logger.d("ViaFly_SpeechHandler", " enterCancelState and set to idle " + tag);
        // Can run in any state. Setting idle first stops listener callbacks that check the state
        // from posting follow-up messages.
        state = 0;
        FlySetting.getInstance().putBoolean(
                "com.iflytek.viafly.ifly_is_speeking_occupy_recogition", false);
        if (speechService != null) {
            Logger.d("ViaFly_SpeechHandler", "cancel Recognize " + tag);
            speechService.abortRecognize(recognitionListener);
        }
        if (speechService != null) {
            Logger.d("ViaFly_SpeechHandler", "stopSpeak");
            speechService.stopSpeak(ttsListener);
        }
        if (uiCallback != null) {
            uiCallback.updateUIInCancelState();
        }
    }

    public String[] getSkinNames() {
        return skinNames;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message codes: 0 init, 10 prompt, 11 start recognition, 2 speech began, 3 volume in
        // arg1, 4 end of speech, 6 final results in obj, 7 partial results in obj, 8 error code in
        // arg1, 9 cancel.
        switch (msg.what) {
            case 0:
                Logger.d("ViaFly_SpeechHandler", "MSG_INIT ----------------- "
                        + tag);
                enterInitState(msg);
                break;
            case 11:
                Logger.d("ViaFly_SpeechHandler", "MSG_INIT_RECO ----------------- "
                        + tag);
                startRecognition();
                break;
            case 10:
                Logger.d("ViaFly_SpeechHandler",
                        "MSG_START_REFER ---------------- " + tag);
                enterReferState();
                break;
            case 2:
                Logger.d("ViaFly_SpeechHandler",
                        "MSG_START_RECO ---------------- " + tag);
                enterRecordState();
                break;

            case 6:
                Logger.d("ViaFly_SpeechHandler", "MSG_IAT_RESULT");
                ArrayList results = (ArrayList) msg.obj;
                reportResult(results);
                // A final result ends the round: state returns to idle and the busy flag is
                // cleared before the UI sees the results.
                state = 0;
                FlySetting.getInstance().putBoolean(
                        "com.iflytek.viafly.ifly_is_speeking_occupy_recogition",
                        false);

                // uiCallback is null-checked here, like the other states.
                if (uiCallback != null) {
                    uiCallback.handleLastResult(results);

                    uiCallback.updateUIAfterResult();
                }
                break;

            case 7:
                Logger.d("ViaFly_SpeechHandler", "MSG_PART_RESULT");
                hasPartialResult = true;
                if (uiCallback != null) {
                    uiCallback
                            .handleParticalResult((ArrayList) msg.obj);
                }
                break;
            case 3:
                if (uiCallback != null) {
                    uiCallback.updateUIInRecodingState(getThemeDrawable(msg.arg1));
                }
                break;
            case 4:
                Logger.d("ViaFly_SpeechHandler", "MSG_RECORDOVER");
                // A reupload intent moves to waiting whatever the state; otherwise end of speech
                // counts only while recording (state 2).
                if (this.intent != null && this.intent.getBooleanExtra("is_reupload", false)) {
                    enterWaitingResultState();
                } else {
                    if (state == 2) {
                        enterWaitingResultState();
                    } else {
                        Logger.d("ViaFly_SpeechHandler", "mIATStatus = " + state);
                    }
                }
                break;

            case 8:
                Logger.d("ViaFly_SpeechHandler",
                        "MSG_ERROR------------------- " + tag);
                // ErrorCodeMapper's array gives the tip resource id at index 0 and the toast text
                // id at index 1.
                int[] ret = ErrorCodeMapper.mapErrorCode(msg.arg1);
                enterErrorState(ret[0], ret[1], msg.arg1);
                break;
            case 9:
                Logger.d("ViaFly_SpeechHandler",
                        "MSG_CANCEL_RECOGIZE ----------------- " + tag);
                enterCancelState();
            default:
                break;
        }
    }

}
