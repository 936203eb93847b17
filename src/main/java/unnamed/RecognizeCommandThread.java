/*
 * Runs recognizer commands on one worker thread. Callers post android Messages with postMessage,
 * threadProc takes them in arrival order from an unbounded blocking queue, and dispatchMessage
 * sends what 1, 2 and 3 to the start, stop and abort handlers. Every handler reads and writes the
 * shared SpeechRecognizer's state, mode, listener, token, recorder and engines, so running them
 * one at a time on this thread keeps commands from overlapping. A start checks the intent, picks
 * the engines, creates the PcmRecorder and begins the enabled engines. A stop ends capture and
 * gives the VAD an end marker, and an abort tears everything down and waits for the engines to go
 * idle, while a start flagged as re-upload records nothing and replays audio kept from the earlier
 * session.
 */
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

class RecognizeCommandThread extends BaseThread {
   /**
    * Unbounded queue that postMessage fills from any thread and only threadProc drains; take
    * blocks while it is empty.
    */
   private LinkedBlockingQueue messageQueue = new LinkedBlockingQueue();
   final SpeechRecognizer recognizer;
   /**
    * Record id of the last start whose recording began; startReupload passes it to beginRecognize
    * so the replayed audio is tied to that earlier session.
    */
   private int recordId = 0;
   /**
    * web_scene of the last MSC start, kept because startReupload gets no intent of its own.
    */
   private String mscType;

   RecognizeCommandThread(SpeechRecognizer recognizer) {
      this.recognizer = recognizer;
   }

   /**
    * Re-upload path, reached from handleStart only after results, token and VAD are reset but the
    * pending list is kept. It sets config engine type 1 and mode 16, moves status through
    * BeginRecord to Recording, and begins MSC with the saved scene, an empty grammar and the saved
    * record id. It then replays the stored audio and stops listening at once, since nothing new is
    * recorded.
    */
   private void startReupload() {
      SpeechConfig.getInstance(this.recognizer.context).setEngineType(1);
      this.recognizer.mode = 16;
      this.recognizer.resultCache.setUserId(this.mscType);
      LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReupload  BEGIN msc_type=" + this.mscType);
      this.recognizer.setStatus(RecognizerState.BeginRecord);
      this.recognizer.setStatus(RecognizerState.Recording);
      this.recognizer.mscRecognizer.beginRecognize(this.mscType, "", this.recordId);
      // Comes after beginRecognize so the replayed chunks reach an MSC session that has already
      // begun.
      this.recognizer.vadRecorder.replayPending();
      this.recognizer.stopListening(this.recognizer.currentListener);
   }

   /**
    * Safe to call from any thread because the queue is a LinkedBlockingQueue; the message is
    * handled later on this thread, after the ones already queued.
    */
   final void postMessage(Message message) {
      this.messageQueue.add(message);
   }

   private void dispatchMessage(Message message) {
      // A code other than 1, 2 or 3 is only logged, and the message is dropped.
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
    * A rejected start sends an immediate error to the new listener and returns without touching
    * mode or currentListener. A start that arrives while not Idle aborts the running session
    * instead, and the new request is not kept, so it must be posted again.
    */
   private void handleStart(Message message) {
      LoggingTime.resetTime();
      StartCommand command = (StartCommand)message.obj;
      Intent intent = command.intent;
      IRecognitionListener listener = command.listener;
      if(this.recognizer.state != RecognizerState.Idle) {
         if(listener != null) {
            this.recognizer.sendImmediateError(listener, 800009);
         }

         LoggingTime.e("SPEECH_SpeechRecognizer", "onStartReco but old is runing. mCurrentListener=" + this.recognizer.currentListener);
         this.recognizer.abortListening(this.recognizer.currentListener);
      } else if(intent == null) {
         this.recognizer.sendImmediateError(listener, 800018);
      } else {
         // Engine type defaults to 17, and the VAD times fall back to the recognizer's
         // beginTimeout and endTimeout.
         int engineType = intent.getIntExtra("engine_type", 17);
         String localScene = intent.getStringExtra("local_scene");
         int vadFrontTime = intent.getIntExtra("vad_front_time", this.recognizer.beginTimeout);
         int vadEndTime = intent.getIntExtra("vad_end_time", this.recognizer.endTimeout);
         boolean isReupload = intent.getBooleanExtra("is_reupload", false);
         // A new ConnectionManager is made for each start, and both error codes are cleared so
         // codes from an earlier session are not read for this one.
         this.recognizer.networkManager = new ConnectionManager(this.recognizer.context);
         this.recognizer.aitalkErrorCode = 0;
         this.recognizer.mscErrorCode = 0;
         String aitalkScene;
         // The wake engine is mapped to 256 and refused with 800030 while one is already running.
         if(this.recognizer.isIvwEnabled(engineType)) {
            engineType = 256;
            if(this.recognizer.ivwEngine.isRuning()) {
               this.recognizer.sendImmediateError(listener, 800030);
               return;
            }
         } else if(this.recognizer.isAitalkEnabled(engineType) && !this.recognizer.isMscEnabled(engineType)) {
            if(!this.recognizer.aitalkRecognizer.isIdle()) {
               this.recognizer.sendImmediateError(listener, 800014);
               return;
            }
         } else if(this.recognizer.isAitalkEnabled(engineType) && this.recognizer.isMscEnabled(engineType)) {
            // Refused only when both engines are busy; if either one is idle, the start goes
            // ahead.
            if(!this.recognizer.aitalkRecognizer.isIdle() && !this.recognizer.mscRecognizer.isIdle()) {
               this.recognizer.sendImmediateError(listener, 800005);
               return;
            }

            if(!this.recognizer.networkManager.isNetworkAvailable()) {
               // Offline, a busy local engine or a re-upload gets 800008, since startReupload
               // needs MSC; otherwise the start continues local-only.
               if(!this.recognizer.aitalkRecognizer.isIdle() || isReupload) {
                  this.recognizer.sendImmediateError(listener, 800008);
                  return;
               }

               // no network: fall back to the local engine only
               engineType = 1;
               // Records the missing network for MSC, but the code is cleared again when
               // resultCache.hasContact(localScene) is true.
               this.recognizer.mscErrorCode = 800008;
               if(this.recognizer.resultCache.hasContact(localScene)) {
                  this.recognizer.mscErrorCode = 0;
               }

               LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco ERROR_NETWORK set engineType to LOCAL");
            }
         } else {
            // Here aitalk is off, because both aitalk branches above failed, so this test reduces
            // to MSC also being off. With neither engine the result is 800020; MSC-only continues
            // but needs a network.
            if(this.recognizer.isAitalkEnabled(engineType) || !this.recognizer.isMscEnabled(engineType)) {
               this.recognizer.sendImmediateError(listener, 800020);
               return;
            }

            if(!this.recognizer.networkManager.isNetworkAvailable()) {
               this.recognizer.sendImmediateError(listener, 800008);
               return;
            }
         }

         // VadThread reads this value with getEngineType to choose whether MSC gets fullData (type
         // 0) or mscData.
         SpeechConfig.getInstance(this.recognizer.context).setEngineType(this.recognizer.checkNetworkType());
         this.recognizer.resultCache.setCustomData((String)null);
         this.recognizer.resultCache.setUserId((String)null);
         // mode takes the possibly rewritten engineType, for example 256 for wake or 1 when
         // offline. The engine checks below and in VadThread read mode, not the intent value.
         this.recognizer.mode = engineType;
         this.recognizer.currentListener = listener;
         // currentToken counts starts so messages tagged with an older token can be told apart from
         // this session's.
         ++this.recognizer.currentToken;
         this.recognizer.clearResults();
         // Vad2 is configured and its queue reset before the recorder for this session starts
         // below.
         Vad2.setEndPointParam(vadEndTime);
         Vad2.setBeginPointParam(vadFrontTime);
         Vad2.setSpeechTimeout(this.recognizer.maxRecordDuration);
         this.recognizer.vadRecorder.resetVad();
         // Pending audio is kept on re-upload only, because startReupload replays it.
         if(!isReupload) {
            this.recognizer.vadRecorder.clearPending();
            LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco begin engine=" + this.recognizer.mode + " RecordTimeout=" + this.recognizer.maxRecordDuration + " vadEnd=" + vadEndTime + " vadBegin=" + vadFrontTime + " timeToken=" + this.recognizer.currentToken);
            this.recognizer.setStatus(RecognizerState.BeginRecord);
            // Any earlier recorder is released before being replaced, so the recognizer holds one
            // recorder.
            if(this.recognizer.pcmRecorder != null) {
               this.recognizer.pcmRecorder.release();
            }

            // A constructor failure is caught and turned into null, which the check below reports
            // as 800001 after going back to Idle.
            try {
               this.recognizer.pcmRecorder = new PcmRecorder();
               this.recognizer.pcmRecorder.setListener(this.recognizer);
            } catch (Exception e) {
               this.recognizer.pcmRecorder = null;
            }

            if(this.recognizer.pcmRecorder == null) {
               this.recognizer.setStatus(RecognizerState.Idle);
               this.recognizer.sendImmediateError(listener, 800001);
            } else {
               LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco create PcmRecorder ok");
               LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco startRecording ");
               this.recognizer.pcmRecorder.startRecording();
               LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco startRecording OK ");
               // Wake mode starts the wake engine instead of playing prompt sound 0.
               if(this.recognizer.isIvwEnabled(this.recognizer.mode)) {
                  this.recognizer.ivwEngine.start(this.recognizer.ivwListener);
               } else {
                  this.recognizer.settings.playSound(0);
               }

               aitalkScene = "";
               if(this.recognizer.isAitalkEnabled(this.recognizer.mode)) {
                  this.recognizer.resultCache.setCustomData(localScene);
                  Object lexiconName;
                  String[] lexiconItems;
                  if(intent != null) {
                     lexiconName = intent.getStringExtra("local_lexicon_name");
                     lexiconItems = intent.getStringArrayExtra("local_lexicon_item");
                  } else {
                     lexiconItems = null;
                     lexiconName = null;
                  }

                  // When both a lexicon name and items are given, a temporary scene is uploaded
                  // under the current user id. Otherwise any temporary scene is cleared and
                  // localScene is converted by resultCache.
                  if(lexiconName == null || lexiconItems == null) {
                     this.recognizer.resultCache.setUploading(false);
                     this.recognizer.aitalkRecognizer.setTempSceneItem((String)null, (String[])null, (String)null);
                     aitalkScene = this.recognizer.resultCache.convertName(localScene);
                  } else {
                     this.recognizer.resultCache.setUploading(true);
                     aitalkScene = this.recognizer.resultCache.getUserId();
                     this.recognizer.aitalkRecognizer.setTempSceneItem((String)lexiconName, lexiconItems, aitalkScene);
                  }

                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco aitalk_scene=" + aitalkScene);
               }

               if(this.recognizer.isMscEnabled(this.recognizer.mode)) {
                  this.mscType = intent.getStringExtra("web_scene");
                  this.recognizer.resultCache.setUserId(this.mscType);
                  String grammar = intent.getStringExtra("web_grammar");
                  // An absent or empty web_grammar falls back to the scene name, so web_scene "a"
                  // with no grammar begins MSC with grammar "a".
                  if(grammar == null || grammar.length() == 0) {
                     grammar = this.mscType;
                  }

                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco msc_type=" + this.mscType + " msc_grammar=" + grammar);
                  // MSC is tagged with the new recorder's record id, the same id saved below for a
                  // later re-upload.
                  this.recognizer.mscRecognizer.beginRecognize(this.mscType, grammar, this.recognizer.pcmRecorder.getRecordId());
               }

               if(this.recognizer.isAitalkEnabled(this.recognizer.mode)) {
                  this.recognizer.aitalkRecognizer.startTalk(this.recognizer.aitalkListener, aitalkScene);
               }

               // If recording started, the record id is saved, the VAD log is opened, prompt
               // playback is awaited, and only then does the state become Recording and callback
               // 21 is posted. If it did not start, the state is still set to Recording, both
               // engines get 800001, and selfAbortRecognize is called.
               if(this.recognizer.pcmRecorder.isRecordingStarted()) {
                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco startRecording ok");
                  this.recordId = this.recognizer.pcmRecorder.getRecordId();
                  VadFileLog.open(this.recordId);
                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco waitPlayEnd---1---");
                  // Blocks this thread, so stop and abort messages posted meanwhile wait in the
                  // queue until playback ends.
                  this.recognizer.settings.waitForPlayback();
                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco waitPlayEnd---2--");
                  this.recognizer.setStatus(RecognizerState.Recording);
                  this.recognizer.callbackHandler.sendMessage(this.recognizer.callbackHandler.obtainMessage(21));
               } else {
                  this.recognizer.setStatus(RecognizerState.Recording);
                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStartReco startRecording faild");
                  this.recognizer.aitalkErrorCode = 800001;
                  this.recognizer.mscErrorCode = 800001;
                  this.recognizer.selfAbortRecognize();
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
    * Accepted only when no listener is current or the caller's binder matches; a null caller with
    * a current listener is rejected. The stop is ignored when the state is Idle or already
    * WaitResult.
    */
   private void handleStop(Message message) {
      IRecognitionListener listener = (IRecognitionListener)message.obj;
      if(this.recognizer.currentListener == null || listener != null && this.recognizer.currentListener.asBinder() == listener.asBinder()) {
         if(this.recognizer.state != RecognizerState.Idle && this.recognizer.state != RecognizerState.WaitResult) {
            LoggingTime.i("SPEECH_SpeechRecognizer", "onStopReco begin status=" + this.recognizer.state);
            // When setStatus(EndRecord) succeeds, the recorder stops, the end sound plays except
            // in wake mode, and signalEnd queues the end marker, so VadThread later calls
            // stopListening again. When it returns false, the enabled engines are told the data
            // has ended, and the state moves to WaitResult.
            if(this.recognizer.setStatus(RecognizerState.EndRecord)) {
               if(this.recognizer.pcmRecorder != null) {
                  this.recognizer.pcmRecorder.stopRecording();
                  LoggingTime.i("SPEECH_SpeechRecognizer", "onStopReco stopRecording OK");
                  if(!this.recognizer.isIvwEnabled(this.recognizer.mode)) {
                     this.recognizer.settings.playSound(1);
                  }
               }

               this.recognizer.vadRecorder.signalEnd();
               if(this.recognizer.isMscEnabled(this.recognizer.mode)) {
                  this.recognizer.settings.playTone(2);
               }

               this.recognizer.callbackHandler.sendMessage(this.recognizer.callbackHandler.obtainMessage(20));
            } else {
               if(this.recognizer.isAitalkEnabled(this.recognizer.mode)) {
                  this.recognizer.aitalkRecognizer.endData();
               }

               if(this.recognizer.isMscEnabled(this.recognizer.mode)) {
                  this.recognizer.mscRecognizer.stopRecognize();
               }

               if(this.recognizer.isIvwEnabled(this.recognizer.mode)) {
                  this.recognizer.ivwEngine.stop();
               }

               this.recognizer.setStatus(RecognizerState.WaitResult);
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
    * arg1 0 marks a call from outside and also clears currentListener; any other value is a self
    * call and keeps it. The listener check matches handleStop's, except that nothing happens when
    * the state is already Idle.
    */
   private void handleAbort(Message message) {
      if(RecognizerState.Idle == this.recognizer.state) {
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
            this.recognizer.settings.stopPlayback();
            // The message carries currentToken so its handler can tie it to the session being
            // aborted.
            this.recognizer.callbackHandler.sendMessage(this.recognizer.callbackHandler.obtainMessage(19, this.recognizer.currentToken, 0));
            // Only a session in Recording passes through EndRecord to WaitResult here; other
            // states go straight to the release below.
            if(RecognizerState.Recording == this.recognizer.state && this.recognizer.setStatus(RecognizerState.EndRecord)) {
               if(this.recognizer.pcmRecorder != null) {
                  this.recognizer.pcmRecorder.stopRecording();
               }

               this.recognizer.setStatus(RecognizerState.WaitResult);
            }

            // The recorder is released and nulled so the next start creates a fresh one, and the
            // VAD log is closed with it.
            if(this.recognizer.pcmRecorder != null) {
               this.recognizer.pcmRecorder.release();
               this.recognizer.pcmRecorder = null;
               VadFileLog.close();
            }

            // wait up to about two seconds for each engine to become idle
            long waited;
            // Each wait polls every 50 ms and breaks once waited exceeds 2000, which happens after
            // the 41st sleep, so each engine gets about 2050 ms. An interrupted sleep adds nothing
            // to waited, and local and MSC are waited on one after the other, so the two waits
            // together take up to about 4.1 s.
            if(this.recognizer.isAitalkEnabled(this.recognizer.mode)) {
               this.recognizer.aitalkRecognizer.stopTalk();

               waited = 0L;
               while(!this.recognizer.aitalkRecognizer.isIdle()) {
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

            if(this.recognizer.isMscEnabled(this.recognizer.mode)) {
               this.recognizer.mscRecognizer.abortRecognize();

               waited = 0L;
               while(!this.recognizer.mscRecognizer.isIdle()) {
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

            if(this.recognizer.isIvwEnabled(this.recognizer.mode)) {
               this.recognizer.ivwEngine.stop();
            }

            // Idle is set even if an engine never became idle within its wait.
            this.recognizer.setStatus(RecognizerState.Idle);
            LoggingTime.i("SPEECH_SpeechRecognizer", "onAbortReco end");
         }
      }
   }

   @Override
   protected void threadProc() {
      // Handles one message at a time until running is cleared; an interrupted take is printed,
      // and the loop goes on.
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
