/*
 * Callback contract with one method taking three ints, two that each take a list of
 * RecognizerResult, one taking an int code and one with no arguments; InteractionController stores
 * one through setResultListener.
 */
package unnamed;

import com.iflytek.business.speech.RecognizerResult;

import java.util.ArrayList;

public abstract interface SpeechResultListener
{
  public abstract void speechErrorResult(int errorCode, int reason, int extra);

  public abstract void speechLastResult(ArrayList<RecognizerResult> results);

  public abstract void speechParticalResult(ArrayList<RecognizerResult> results);

  public abstract void speechVoiceComplete(int code);

  public abstract void speechVoiceInterrupt();
}
