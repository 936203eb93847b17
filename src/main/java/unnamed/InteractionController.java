/*
 * Base controller for one speech interaction. It builds the recognition Intent extras, turns
 * numeric error codes into spoken messages through SpeechToast, and decides whether voice input
 * applies. On stop it releases any wake lock and cancels the speech handler. The wake lock comes
 * from a PowerAccessorProvider created with the controller, so the same PowerAccessor is reused
 * across calls.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.iflytek.android.viafly.news.R;

public class InteractionController
{
  protected Context context;
  protected Intent intent;
  protected SpeechContent speechResultCache;
  protected SpeechHandler speechHandler;
  protected SpeechResultListener resultListener;
  protected PowerAccessorProvider powerAccessorProvider;

  public InteractionController(Context context, SpeechHandler speechHandler)
  {
    this.context = context;
    this.speechHandler = speechHandler;
    this.intent = new Intent();
    this.speechResultCache = new SpeechContent();
    this.powerAccessorProvider = new PowerAccessorProvider(this.context);
  }

  protected void putRecognitionExtras(String scene, String[] lexiconItems)
  {
    // A fresh Intent on each call keeps extras from an earlier scene or lexicon out of the new
    // request.
    this.intent = new Intent();
    this.intent.putExtra("engine_type", 1);
    this.intent.putExtra("vad_front_time", 5000);
    this.intent.putExtra("local_scene", scene);
    this.intent.putExtra("local_lexicon_item", lexiconItems);
    this.intent.putExtra("local_lexicon_name", LexiconNameProvider.getLexiconName());
  }

  public void handleErrorCode(int errorCode)
  {
    switch (errorCode)
    {
    case 10114:
    case 800004:
    {
      String message = this.context.getString(R.string.voice_interation_error_net_time_out);
      SpeechToast.peekInstance().speak(message);
      break;
    }
    case 10118:
    case 800010:
    {
      String message = this.context.getString(R.string.voice_interation_error_no_data);
      SpeechToast.peekInstance().speak(message);
      break;
    }
    case 800007:
    {
      String message = this.context.getString(R.string.voice_interation_error_server_exception);
      SpeechToast.peekInstance().speak(message);
      break;
    }
    case 800008:
    {
      String message = this.context.getString(R.string.voice_interation_error_no_net_error);
      SpeechToast.peekInstance().speak(message);
      break;
    }
    case 800009:
    case 800011:
      // these codes are reported without a message
      break;
    default:
    {
      // Codes with no explicit case fall here. Values from 10100 up to 799999 speak the
      // network-exception message, so 10200 gets it, while 9999 or 900000 get the no-result
      // message. Explicit cases such as 10114 match before this range check is reached.
      if ((errorCode >= 10100) && (errorCode < 800000))
      {
        String message = this.context.getString(R.string.voice_interation_error_net_exception);
        SpeechToast.peekInstance().speak(message);
        break;
      }
      String message = this.context.getString(R.string.voice_interation_error_no_result);
      SpeechToast.peekInstance().speak(message);
      break;
    }
    }
  }

  public void setResultListener(SpeechResultListener resultListener)
  {
    this.resultListener = resultListener;
  }

  public boolean shouldUseVoiceInput(Intent intent)
  {
    // True when any of three holds: the intent's speech scene is 1, the IFLY_SPEECH_MODE setting
    // is on, or a wired headset is on and the IFLY_IS_HEADSET setting is on.
    return (SpeechSceneExtractor.getSpeechScene(intent) == 1) || (FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE")) || ((IflyAudioManager.getInstance(this.context).isWiredHeadsetOn()) && (FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET")));
  }

  public void stopInteraction()
  {
    // The wake lock is released first, and only when it is held. The speech handler is then sent
    // to its cancel state unless its state is already 0.
    if ((this.powerAccessorProvider != null) && (this.powerAccessorProvider.getPowerAccessor().isWakeLockHeld()))
      this.powerAccessorProvider.getPowerAccessor().releaseWakeLock();
    if (this.speechHandler != null)
    {
      Logger.d("ViaFly_InteractionController", "mSpeechHandler.getSpeechHandlerMode() = " + this.speechHandler.getState());
      if (this.speechHandler.getState() != 0)
        this.speechHandler.enterCancelState();
    }
  }
}
