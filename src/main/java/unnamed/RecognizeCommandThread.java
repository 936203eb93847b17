package unnamed;

import android.content.Intent;
import android.os.Message;

import com.iflytek.business.speech.IRecognitionListener;
import com.iflytek.util.log.LoggingTime;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.thread.BaseThread;
import com.iflytek.vad.Vad2;
import com.iflytek.vad.VadFileLog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs start, stop and abort commands one at a time on its own thread, so the recognizer state
 * they change is only touched from here.
 */
class RecognizeCommandThread extends BaseThread {
   /**
    * Raw type holding android Message objects; the unbounded queue means postMessage never blocks
    * the caller.
    */
   private LinkedBlockingQueue messageQueue = new LinkedBlockingQueue();
   final SpeechRecognizer recognizer;
   private int recordId = 0;
   private String mscType;

   RecognizeCommandThread(SpeechRecognizer recognizer) {
      this.recognizer = recognizer;
   }

   /**
    * Begins a re-upload on the network engine (type 16) with the scene saved from the previous
    * start and the last record id, then stops listening at once; no new recording is made.
    */
   private void startReupload() {
      EngineSettings.getInstance(this.recognizer.context).setEngineType(1);
      this.recognizer.engineType = 16;
      this.recognizer.sceneManager.setMscType(this.mscType);
      LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReupload  BEGIN msc_type=" + this.mscType);
      // Status passes through BeginRecord to Recording so that the following stopListening sees an
      // active session and moves it on.
      SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.BeginRecord);
      SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.Recording);
      this.recognizer.msc.beginRecognize(this.mscType, "", this.recordId);
      this.recognizer.sessionTracker.onReupload();
      this.recognizer.stopListening(this.recognizer.currentListener);
   }

   /**
    * May be called from any thread; the message is handled later by threadProc in arrival order.
    */
   final void postMessage(Message message) {
      this.messageQueue.add(message);
   }

   /**
    * Codes 1, 2 and 3 are start, stop and abort; any other code is only logged and dropped.
    */
   private void dispatchMessage(Message message) {
      switch(message.what) {
      case 1:
         this.handleStart(message);
         break;
      case 2:
         this.handleStop(message);
         break;
      case 3:
         this.handleAbort(message);
         break;
      default:
         LoggingTime.e("SPEECH_SpeechRecognizer", "processMessage error " + message.what);
      }

   }

   /**
    * Expects message.obj to be a StartCommand; any other type throws ClassCastException on this
    * thread.
    */
   private void handleStart(Message message) {
      LoggingTime.resetTime();
      StartCommand command = (StartCommand)message.obj;
      Intent intent = command.intent;
      IRecognitionListener listener = command.listener;
      // A start while busy is refused with 800009 and also aborts the running session, so the
      // caller may retry after the abort completes.
      if(this.recognizer.status != RecognizerStatus.Idle) {
         if(listener != null) {
            SpeechRecognizer.sendImmediateError(this.recognizer, listener, 800009);
         }

         LoggingTime.e("SPEECH_SpeechRecognizer", "onStartReco but old is runing. mCurrentListener=" + this.recognizer.currentListener);
         this.recognizer.abortListening(this.recognizer.currentListener);
      } else if(intent == null) {
         // A null intent is reported to the listener with no null check, unlike the busy branch
         // above.
         SpeechRecognizer.sendImmediateError(this.recognizer, listener, 800018);
      } else {
         // With no engine_type extra the request defaults to 17.
         int engineType = intent.getIntExtra("engine_type", 17);
         String localScene = intent.getStringExtra("local_scene");
         int vadFrontTime = intent.getIntExtra("vad_front_time", this.recognizer.defaultVadFrontTime);
         int vadEndTime = intent.getIntExtra("vad_end_time", this.recognizer.defaultVadEndTime);
         boolean isReupload = intent.getBooleanExtra("is_reupload", false);
         this.recognizer.connectionManager = new ConnectionManager(this.recognizer.context);
         this.recognizer.aitalkError = 0;
         this.recognizer.mscError = 0;
         String aitalkScene;
         // Extra engines are mapped to 256 and refused with 800030 while one is already running.
         if(this.recognizer.isExtraEngine(engineType)) {
            engineType = 256;
            if(this.recognizer.extraEngine.isRuning()) {
               SpeechRecognizer.sendImmediateError(this.recognizer, listener, 800030);
               return;
            }
         } else if(SpeechRecognizer.isAitalkEnabled(this.recognizer, engineType) && !this.recognizer.isMscEngine(engineType)) {
            if(!this.recognizer.aitalk.isIdle()) {
               SpeechRecognizer.sendImmediateError(this.recognizer, listener, 800014);
               return;
            }
         } else if(SpeechRecognizer.isAitalkEnabled(this.recognizer, engineType) && this.recognizer.isMscEngine(engineType)) {
            // Combined engine: refused only when both local and network engines are busy; if just
            // one is busy the start goes ahead.
            if(!this.recognizer.aitalk.isIdle() && !this.recognizer.msc.isIdle()) {
               SpeechRecognizer.sendImmediateError(this.recognizer, listener, 800005);
               return;
            }

            // With no network the combined request drops to local only (type 1); a re-upload or a
            // busy local engine cannot do that and fails with 800008.
            if(!this.recognizer.connectionManager.isNetworkAvailable()) {
               if(!this.recognizer.aitalk.isIdle() || isReupload) {
                  SpeechRecognizer.sendImmediateError(this.recognizer, listener, 800008);
                  return;
               }

               // no network: fall back to the local engine only
               engineType = 1;
               // The network error is kept so the final result can report it, except when the
               // requested scene is local anyway.
               this.recognizer.mscError = 800008;
               if(this.recognizer.sceneManager.isLocalScene(localScene)) {
                  this.recognizer.mscError = 0;
               }

               LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco ERROR_NETWORK set engineType to LOCAL");
            }
         } else {
            // Reached only for a network-only type; anything that is not a network engine here
            // gets 800020.
            if(SpeechRecognizer.isAitalkEnabled(this.recognizer, engineType) || !this.recognizer.isMscEngine(engineType)) {
               SpeechRecognizer.sendImmediateError(this.recognizer, listener, 800020);
               return;
            }

            if(!this.recognizer.connectionManager.isNetworkAvailable()) {
               SpeechRecognizer.sendImmediateError(this.recognizer, listener, 800008);
               return;
            }
         }

         // Engine choice and scenes are reset before the session so nothing from the previous
         // start leaks into this one.
         EngineSettings.getInstance(this.recognizer.context).setEngineType(this.recognizer.getDefaultEngineType());
         this.recognizer.sceneManager.setLocalScene((String)null);
         this.recognizer.sceneManager.setMscType((String)null);
         this.recognizer.engineType = engineType;
         this.recognizer.currentListener = listener;
         // timeToken counts starts so messages tagged with an older token can be told apart from
         // this session's.
         ++this.recognizer.timeToken;
         this.recognizer.resetSession();
         Vad2.setEndPointParam(vadEndTime);
         Vad2.setBeginPointParam(vadFrontTime);
         Vad2.setSpeechTimeout(this.recognizer.recordTimeout);
         this.recognizer.sessionTracker.onPrepare();
         // A re-upload skips recording entirely and jumps to startReupload after the shared
         // preparation above.
         if(!isReupload) {
            this.recognizer.sessionTracker.onStartRecord();
            LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco begin engine=" + this.recognizer.engineType + " RecordTimeout=" + this.recognizer.recordTimeout + " vadEnd=" + vadEndTime + " vadBegin=" + vadFrontTime + " timeToken=" + this.recognizer.timeToken);
            SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.BeginRecord);
            // Any recorder left from an earlier session is released before a new one is created.
            if(this.recognizer.pcmRecorder != null) {
               this.recognizer.pcmRecorder.release();
            }

            try {
               this.recognizer.pcmRecorder = new PcmRecorder();
               this.recognizer.pcmRecorder.setListener(SpeechRecognizer.pcmRecordListener);
            } catch (Exception e) {
               this.recognizer.pcmRecorder = null;
            }

            // A recorder that failed to build returns status to Idle before reporting 800001, so a
            // new start is accepted.
            if(this.recognizer.pcmRecorder == null) {
               SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.Idle);
               SpeechRecognizer.sendImmediateError(this.recognizer, listener, 800001);
            } else {
               LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco create PcmRecorder ok");
               LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco startRecording ");
               this.recognizer.pcmRecorder.startRecording();
               LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco startRecording OK ");
               if(this.recognizer.isExtraEngine(this.recognizer.engineType)) {
                  this.recognizer.extraEngine.start(this.recognizer.extraEngineListener);
               } else {
                  // The start tone is only for built-in engines; it is awaited below before status
                  // becomes Recording.
                  this.recognizer.tonePlayer.playTone(0);
               }

               aitalkScene = "";
               if(SpeechRecognizer.isAitalkEnabled(this.recognizer, this.recognizer.engineType)) {
                  this.recognizer.sceneManager.setLocalScene(localScene);
                  Object lexiconName;
                  String[] lexiconItems;
                  if(intent != null) {
                     lexiconName = intent.getStringExtra("local_lexicon_name");
                     lexiconItems = intent.getStringArrayExtra("local_lexicon_item");
                  } else {
                     lexiconItems = null;
                     lexiconName = null;
                  }

                  // Both lexicon extras must be present to use a temporary scene; otherwise the
                  // named local scene is used and any old temp items are cleared.
                  if(lexiconName == null || lexiconItems == null) {
                     this.recognizer.sceneManager.setTempLexicon(false);
                     this.recognizer.aitalk.setTempSceneItem((String)null, (String[])null, (String)null);
                     aitalkScene = this.recognizer.sceneManager.getAitalkScene(localScene);
                  } else {
                     this.recognizer.sceneManager.setTempLexicon(true);
                     aitalkScene = this.recognizer.sceneManager.getTempSceneName();
                     this.recognizer.aitalk.setTempSceneItem((String)lexiconName, lexiconItems, aitalkScene);
                  }

                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco aitalk_scene=" + aitalkScene);
               }

               // The network session is given the recorder's id so its audio can be matched to
               // this recording.
               if(this.recognizer.isMscEngine(this.recognizer.engineType)) {
                  this.mscType = intent.getStringExtra("web_scene");
                  this.recognizer.sceneManager.setMscType(this.mscType);
                  String grammar = intent.getStringExtra("web_grammar");
                  // Without a separate grammar the scene name doubles as the grammar.
                  if(grammar == null || grammar.length() == 0) {
                     grammar = this.mscType;
                  }

                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco msc_type=" + this.mscType + " msc_grammar=" + grammar);
                  this.recognizer.msc.beginRecognize(this.mscType, grammar, this.recognizer.pcmRecorder.getRecordId());
               }

               if(SpeechRecognizer.isAitalkEnabled(this.recognizer, this.recognizer.engineType)) {
                  this.recognizer.aitalk.startTalk(this.recognizer.aitalkListener, aitalkScene);
               }

               // If recording did not start, status is still set to Recording so finishWithError
               // runs from an active state with both engines marked 800001.
               if(this.recognizer.pcmRecorder.isRecordingStarted()) {
                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco startRecording ok");
                  this.recordId = this.recognizer.pcmRecorder.getRecordId();
                  VadFileLog.open(this.recordId);
                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco waitPlayEnd---1---");
                  this.recognizer.tonePlayer.waitPlayEnd();
                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco waitPlayEnd---2--");
                  SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.Recording);
                  this.recognizer.handler.sendMessage(this.recognizer.handler.obtainMessage(21));
               } else {
                  SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.Recording);
                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco startRecording faild");
                  this.recognizer.aitalkError = 800001;
                  this.recognizer.mscError = 800001;
                  this.recognizer.finishWithError();
               }

               LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco end");
            }
         } else {
            this.startReupload();
            return;
         }
      }

   }

   /**
    * Stops only for the current listener, or for anyone when none is set; a listener is matched by
    * its binder, not by object identity.
    */
   private void handleStop(Message message) {
      IRecognitionListener listener = (IRecognitionListener)message.obj;
      if(this.recognizer.currentListener == null || listener != null && this.recognizer.currentListener.asBinder() == listener.asBinder()) {
         if(this.recognizer.status != RecognizerStatus.Idle && this.recognizer.status != RecognizerStatus.WaitResult) {
            LoggingTime.i("SPEECH_SpeechRecognizer", "onStopReco begin status=" + this.recognizer.status);
            // The first stop moves Recording to EndRecord and halts the recorder; a stop arriving
            // when that move is refused ends engine input and waits for results.
            if(SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.EndRecord)) {
               if(this.recognizer.pcmRecorder != null) {
                  this.recognizer.pcmRecorder.stopRecording();
                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStopReco stopRecording OK");
                  if(!this.recognizer.isExtraEngine(this.recognizer.engineType)) {
                     this.recognizer.tonePlayer.playTone(1);
                  }
               }

               this.recognizer.sessionTracker.onStopRecord();
               if(this.recognizer.isMscEngine(this.recognizer.engineType)) {
                  this.recognizer.tonePlayer.prepareTone(2);
               }

               this.recognizer.handler.sendMessage(this.recognizer.handler.obtainMessage(20));
            } else {
               if(SpeechRecognizer.isAitalkEnabled(this.recognizer, this.recognizer.engineType)) {
                  this.recognizer.aitalk.endData();
               }

               if(this.recognizer.isMscEngine(this.recognizer.engineType)) {
                  this.recognizer.msc.stopRecognize();
               }

               if(this.recognizer.isExtraEngine(this.recognizer.engineType)) {
                  this.recognizer.extraEngine.stop();
               }

               SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.WaitResult);
            }

            LoggingTime.i("SPEECH_SpeechRecognizer", "onStopReco end");
         } else {
            LoggingTime.e("SPEECH_SpeechRecognizer", "onStopReco  but is not runing.");
         }
      } else {
         LoggingTime.e("SPEECH_SpeechRecognizer", "onStopReco error listner:" + listener + " != Current:" + this.recognizer.currentListener);
      }

   }

   /**
    * message.arg1 of 0 means an outside abort, which drops the current listener so no further
    * callbacks reach it; nonzero is an internal call that keeps it.
    */
   private void handleAbort(Message message) {
      if(RecognizerStatus.Idle == this.recognizer.status) {
         LoggingTime.e("SPEECH_SpeechRecognizer", "onAbortReco but not runing.");
      } else {
         IRecognitionListener listener = (IRecognitionListener)message.obj;
         if(this.recognizer.currentListener != null && (listener == null || this.recognizer.currentListener.asBinder() != listener.asBinder())) {
            LoggingTime.e("SPEECH_SpeechRecognizer", "onAbortReco error listner:" + listener + " != Current:" + this.recognizer.currentListener);
         } else {
            if(message.arg1 == 0) {
               LoggingTime.i("SPEECH_SpeechRecognizer", "onAbortReco lisener to null." + this.recognizer.currentListener);
               this.recognizer.currentListener = null;
            } else {
               LoggingTime.i("SPEECH_SpeechRecognizer", "onAbortReco self call.");
            }

            LoggingTime.i("SPEECH_SpeechRecognizer", "onAbortReco begin");
            this.recognizer.tonePlayer.stopTone();
            // The message carries timeToken so its handler can tie it to the session being
            // aborted.
            this.recognizer.handler.sendMessage(this.recognizer.handler.obtainMessage(19, this.recognizer.timeToken, 0));
            // Recording passes through EndRecord to WaitResult so the usual state order holds even
            // on abort.
            if(RecognizerStatus.Recording == this.recognizer.status && SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.EndRecord)) {
               if(this.recognizer.pcmRecorder != null) {
                  this.recognizer.pcmRecorder.stopRecording();
               }

               SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.WaitResult);
            }

            if(this.recognizer.pcmRecorder != null) {
               this.recognizer.pcmRecorder.release();
               this.recognizer.pcmRecorder = null;
               VadFileLog.close();
            }

            // wait up to about two seconds for each engine to become idle
            long waited;
            if(SpeechRecognizer.isAitalkEnabled(this.recognizer, this.recognizer.engineType)) {
               this.recognizer.aitalk.stopTalk();

               waited = 0L;
               // Polls every 50 ms and gives up after about 2000 ms; an interrupt is only logged
               // and the polling continues.
               while(!this.recognizer.aitalk.isIdle()) {
                  try {
                     Thread.sleep(50L);
                     waited += 50L;
                     if(waited > 2000L) {
                        break;
                     }

                     LoggingTime.i("SPEECH_SpeechRecognizer", "mAitalk.abort wait.... ");
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }

            if(this.recognizer.isMscEngine(this.recognizer.engineType)) {
               this.recognizer.msc.abortRecognize();

               waited = 0L;
               while(!this.recognizer.msc.isIdle()) {
                  try {
                     Thread.sleep(50L);
                     waited += 50L;
                     if(waited > 2000L) {
                        break;
                     }

                     LoggingTime.i("SPEECH_SpeechRecognizer", "mMsc.abort wait.... ");
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }

            if(this.recognizer.isExtraEngine(this.recognizer.engineType)) {
               this.recognizer.extraEngine.stop();
            }

            // Idle is set even if an engine did not become idle in time, so later starts may meet
            // a busy engine.
            SpeechRecognizer.setStatus(this.recognizer, RecognizerStatus.Idle);
            LoggingTime.i("SPEECH_SpeechRecognizer", "onAbortReco end");
         }
      }
   }

   @Override
   protected void threadProc() {
      // An interrupt only logs; the loop goes on until running is cleared.
      while(this.running) {
         try {
            Message message = (Message)this.messageQueue.take();
            this.dispatchMessage(message);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}
