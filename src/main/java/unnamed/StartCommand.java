/*
 * Bundles a start request's intent and listener, with the owning recognizer, into the message
 * object that handleStart unpacks.
 */
package unnamed;

import android.content.Intent;

import com.iflytek.business.speech.IRecognitionListener;

class StartCommand {
   final SpeechRecognizer owner;
   public final Intent intent;
   public final IRecognitionListener listener;

   public StartCommand(SpeechRecognizer owner, Intent intent, IRecognitionListener listener) {
      this.owner = owner;
      this.intent = intent;
      this.listener = listener;
   }
}
