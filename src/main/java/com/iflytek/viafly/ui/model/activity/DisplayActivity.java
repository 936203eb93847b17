/*
 * Shows the web page of the launcher item matched to a recognizer result passed in the intent,
 * with the speech footer for speaking again. The item, its focus and the instruction setting key
 * are resolved on create and on each new intent. A final result whose focus is in the handled set
 * is dispatched in grid mode with this activity as observer, and update then shows the handler's
 * message. Any other outcome shows a no-result tip. Tips are spoken when a wired headset is on and
 * the headset setting is true; otherwise they are shown as a dialog.
 */
package com.iflytek.viafly.ui.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.HandlerResult;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.ui.model.view.PatchView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import unnamed.DialogHelper;
import unnamed.FlySetting;
import unnamed.IflyAudioManager;
import unnamed.LauncherItem;
import unnamed.LauncherManager;
import unnamed.Logger;
import unnamed.SpeechContent;
import unnamed.SpeechToast;

public class DisplayActivity extends BaseSpeechActivity implements Observer
{

    private PatchView        patchView;

    private LauncherItem     item;
    private String instructionKey;
    private String    focus;

    @Override
    protected boolean filterSpeechInit(Intent speechIntent)
    {
        // This always returns false, so the filters in onCreate and onNewIntent never close this
        // activity.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which creates the mMiddleLayout that the patch view is
        // added to.
        initPatchView();
        loadIntentResult(getIntent());
    }

    private void initPatchView()
    {
        patchView = new PatchView(this);
        mMiddleLayout.addView(patchView);
    }

    private void loadIntentResult(Intent intent)
    {
        if (intent != null)
        {
            RecognizerResult rsptResult = intent.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");

            if (rsptResult != null)
            {
                // Nothing is loaded when the extra is missing or no launcher item matches, so the
                // previous title and page stay.
                item = LauncherManager.getInstance().queryLauncher(rsptResult);
                if (item != null)
                {
                    setTitle(item.getTitle());
                    loadItemFromIntent();
                    // The checkbox is unchecked when the stored setting is true and checked
                    // otherwise.
                    if (FlySetting.getInstance().getBoolean(instructionKey))
                    {
                        mInstructionCheckBox.setChecked(false);
                    }
                    else
                    {
                        mInstructionCheckBox.setChecked(true);
                    }
                    patchView.getWebView().loadUrl(item.getUrl());
                }

            }
        }
    }

    private void loadItemFromIntent()
    {
        // This reads getIntent rather than a parameter, which is why onNewIntent calls setIntent
        // before loadIntentResult.
        Intent intent = getIntent();
        if (intent != null)
        {
            RecognizerResult rsptResult = intent.getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");

            if (rsptResult != null)
            {
                item = LauncherManager.getInstance().queryLauncher(rsptResult);
                if (item != null)
                {
                    focus = item.getFocus();
                    resolveInstructionKey();
                }
            }
        }
    }
    private void resolveInstructionKey(){
       // Only these four focus values set a key; any other value leaves instructionKey as it was,
       // which is null at first.
       if("telephone".equals(focus)){
           instructionKey =  "com.iflytek.viafly.call_is_need_constrution";
       }else if("message".equals(focus)){
           instructionKey =  "com.iflytek.viafly.sms_is_need_constrution";
       }else if("app".equals(focus)){
           instructionKey =  "com.iflytek.viafly.seerchapp_is_need_constrution";
       }else if("website+other".equals(focus)){
           instructionKey = "com.iflytek.viafly.web_is_need_constrution";
       }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        loadIntentResult(intent);
    }

    @Override
    protected void setSpeechIntent(Intent speechIntent)
    {
        // Sets engine type 17 and scene "all" for both local and web; sendSpeechMessage passes
        // this intent to startRecognize.
        speechIntent.putExtra("engine_type", 17);
        speechIntent.putExtra("local_scene", "all");
        speechIntent.putExtra("web_scene", "all");
    }

    @Override
    protected void sendSpeechMessage()
    {
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    /**
     * Partial results are ignored; only handleLastResult acts on recognition.
     */
    @Override
    public void handleParticalResult(ArrayList results)
    {
    }

    @Override
    public void handleLastResult(ArrayList results)
    {
        // Only the first result is used. The branch needs the current launcher item with a
        // non-null focus; an empty list, a null result or no item falls through to the no-result
        // tip below.
        if(results.size() > 0){
            RecognizerResult result = (RecognizerResult) results.get(0);
            if(result != null  && item != null && item.getFocus() != null){// 已获取到结果，按focus判断是否分发处理
                Logger.d(TAG,"--------------------has result");
                result.setEntryType(16);
                HandlerContext rhc = new HandlerContext(this);
                rhc.addObservers(this);
                // Dispatch depends on the result's own focus, not the item's. For example, a
                // result with focus "contacts" is dispatched, while one with "music" gets the
                // no-result tip.
                if("telephone".equals(result.mFocus) ||
                        "message".equals(result.mFocus) ||
                        "contacts".equals(result.mFocus) ||
                        "app".equals(result.mFocus) ||
                        "website".equals(result.mFocus) ||
                        "other".equals(result.mFocus) ||
                        "website+other".equals(result.mFocus)){
                    LauncherManager.dispatchResult(rhc, HandlerType.GridMode, result);
                }else if (IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn()
                        && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))
                {
                    // 语音提示没有结果
                    SpeechToast.peekInstance().speak(
                            getResources().getString(R.string.tip_content_no_result));
                }
                else
                {
                    DialogHelper.showDialog(this, getString(R.string.home_app_name), getString(R.string.tip_content_no_result));
                }
               
                 
                // Returning here keeps the fallback tip below from also showing.
                return;
            }
        }
        if (IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn()
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))
        {
            // 语音提示没有结果
            SpeechToast.peekInstance().speak(
                    getResources().getString(R.string.tip_content_no_result));
        }
        else
        {
            DialogHelper.showDialog(this, getString(R.string.home_app_name), getString(R.string.tip_content_no_result));
        }
    }

    /**
     * The SpeechView state callbacks are left empty, and the error-state callback returns false.
     */
    @Override
    public void speechViewUpdateInWaitingResultState()
    {
    }

    @Override
    public void speechViewUpdateAfterResult()
    {

    }

    @Override
    public void speechViewUpdateInCancelState()
    {
    }

    @Override
    public void speechViewUpdateInInitState()
    {
    }

    @Override
    public void speechViewUpdateInRecodingState()
    {
    }

    @Override
    public void speechViewUpdateInSNState(SpeechContent speechContent)
    {
    }

    @Override
    public boolean speechViewUpdateInErrorState(int type, int arg1, int arg2)
    {
        return false;
    }
    @Override
    public void setSkin()
    {
        super.setSkin();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
      if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) 
      {
          // On a headset hook, the key event is broadcast twice, 100 ms apart on the calling
          // thread, and the key is still passed to the parent handler.
          Intent intentAt = new Intent("viafly.intent.action.MEDIA_BUTTON2");
          intentAt.putExtra("name", event);
          sendBroadcast(intentAt);
          try
          {
              Thread.sleep(100);
          }
          catch (InterruptedException e)
          {
              e.printStackTrace();
          }
          sendBroadcast(intentAt);
          
      } 
      return super.onKeyDown(keyCode, event);
    }
    @Override
    public void update(Observable arg0, Object arg1)
    {
       // Expects each notification to carry a HandlerResult. Its summary is spoken when a headset
       // is in use; otherwise its title and summary are shown as a dialog.
       HandlerResult hr = (HandlerResult)arg1;
       if (IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn()
               && FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))
       {
           SpeechToast.peekInstance().speak(
                   hr.getMessageSummary());
       }
       else
       {
           DialogHelper.showDialog(this, hr.getMessageTitle(), hr.getMessageSummary());
       }
        
    }
}
