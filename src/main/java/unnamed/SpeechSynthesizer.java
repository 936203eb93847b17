/*
 * Single shared text-to-speech front end that speaks through the local Aisound engine or the MSC
 * engine and plays the audio with an AudioPlayer. speak hands each request to a SpeakQueueThread,
 * which applies the request's parameters and calls doSpeak or speakMsc on that thread. MSC audio
 * travels through MscAudioListener and an MscPlayerThread to onOutPutCallBack, and speakCacheFile
 * may replay a repeated MSC text from the WAV cache. The state field is read across these threads:
 * audio plays only while it is RUNNING, stopInternal sets STOPPING, and each speak method returns
 * to IDLE and reports completion only if no stop happened. The listener field receives begin,
 * completed and interrupted callbacks for the current utterance.
 */
package unnamed;

import android.content.Context;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.msc.impl.TtsMscEngine;
import com.iflytek.business.speech.tts.impl.AisoundEngine;
import com.iflytek.business.speech.tts.interfaces.IAisoundListener;
import com.iflytek.util.log.Logging;
import com.iflytek.util.log.LoggingTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SpeechSynthesizer implements IAisoundListener, TtsEngine {

    /**
     * Created on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static SpeechSynthesizer instance;
    SpeechState state;
    private AudioPlayer audioStream;
    private Context context;
    TtsMscEngine mscEngine;
    private SpeakQueueThread thread;
    /**
     * Listener of the utterance in progress; stopSpeaking compares callers against it by binder.
     */
    ITtsListener listener;
    /**
     * Kept by init so enqueueSpeak can retry Aisound initialisation while the state is still
     * UNINIT.
     */
    private String resourcePath;
    private AisoundEngine aisoundEngine;
    SpeechParams params;
    private int initResult;


    private SpeechSynthesizer(Context context) {
        this.audioStream = null;
        this.context = null;
        this.thread = null;
        this.listener = null;
        this.params = null;
        this.state = SpeechState.UNINIT;
        this.initResult = 0;
        this.resourcePath = "";
        this.context = context;
        // The queue thread starts here, so speak requests are served without any separate start
        // call.
        this.thread = new SpeakQueueThread(this);
        this.thread.setPriority(5);
        this.thread.start();
        this.aisoundEngine = new AisoundEngine();
        this.mscEngine = new TtsMscEngine();
        // VoiceConfig is created here, before initMsc and speakMsc fetch it with getInstance.
        VoiceConfig.createInstance(context);
    }

    /**
     * Speaks one text with Aisound on the queue thread and returns the engine result, or 0 if an
     * exception came first.
     */
    int doSpeak(String text, ITtsListener listener) {
        int ret = 0;
        this.setState(SpeechState.RUNNING);
        try {
            this.listener = listener;
            this.notifyPlayBegin(this.listener);
            // Normally set by the queue thread; this guard covers a call made before any
            // parameters exist.
            if (this.params == null) {
                this.setDefaultParams();
            }

            this.resetAudioStream(this.params.getStream());
            ret = this.aisoundEngine.speak(text, this.params.getRoleCn(), this.params.getRoleEn(),
                    this.params.getEffect(), this.params.getSpeed(), this.params.getPitch(), this);
            Thread.sleep(200L);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If stopInternal switched the state to STOPPING, the listener already got the
            // interrupted callback, so completion is skipped and the state stays STOPPING.
            if (this.state == SpeechState.RUNNING) {
                this.setState(SpeechState.IDLE);
                this.notifyCompleted(this.listener, ret);
            }

            if (this.audioStream != null) {
                this.audioStream.stop();
            }

            Logging.d("SPEECH_SpeechSynthesizer", "tts status = " + this.state);
        }

        return ret;
    }

    public static SpeechSynthesizer getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechSynthesizer(context);
        }
        return instance;
    }

    private void resetAudioStream(int stream) {
        // The player is rebuilt only when the stream type changes: stream 3 followed by 3 reuses
        // it, while a switch to 5 releases the old one first.
        if (this.audioStream == null) {
            this.audioStream = new AudioPlayer(stream);
        } else if (stream != this.audioStream.getStreamType()) {
            this.audioStream.release();
            this.audioStream = null;
            this.audioStream = new AudioPlayer(stream);
        }
    }

    private void notifyCompleted(ITtsListener listener, int error) {
        // Exceptions thrown by the listener are printed and swallowed so the speaking thread
        // carries on.
        if (listener != null) {
            try {
                Logging.d("SPEECH_SpeechSynthesizer", "sendCompletedCallback | error = " + error);
                listener.onPlayCompletedCallBack(error);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setState(SpeechState state) {
        this.state = state;
    }

    // The list holds key/value pairs: the key at an even index, its value right after it.
    void applyParams(ArrayList<String> configList) {
        if (configList != null && !configList.isEmpty()) {
            if (params == null) {
                params = new SpeechParams(this);
            }

            // Resetting first means most keys absent from the list fall back to their defaults
            // instead of keeping an earlier value.
            setDefaultParams();

            try {
                // size() - 1 skips a trailing key with no value: with 5 items, pairs 0-1 and 2-3
                // are read and item 4 is ignored.
                for (int index = 0; index < configList.size() - 1; index += 2) {
                    String key = (String) configList.get(index);

                    if (key.equals("msc_role")) {
                        String mscRole = (String) configList.get(index + 1);
                        if (mscRole != null && mscRole.length() > 0) {
                            this.params.setMscRole(mscRole);
                        }
                    } else {
                        // A value that is not an integer throws out of the whole loop: for speed,
                        // fast, pitch, 60 the pitch pair is never applied.
                        int value = Integer.parseInt((String) configList.get(index + 1));
                        if (key != null) {
                            if (key.equals("role_cn")) {
                                this.params.setRoleCn(value);
                            } else if (key.equals("role_en")) {
                                this.params.setRoleEn(value);
                            } else if (key.equals("effect")) {
                                this.params.setEffect(value);
                            } else if (key.equals("speed")) {
                                this.params.setSpeed(value);
                            } else if (key.equals("pitch")) {
                                this.params.setPitch(value);
                            } else if (key.equals("stream")) {
                                this.params.setStream(value);
                            } else if (key.equals("type")) {
                                this.params.setType(value);
                            } else if (key.equals("web_cache")) {
                                this.params.setWebCache(value);
                            } else if (key.equals("web_cache_count")) {
                                this.params.setWebCacheCount(value);
                            } else if (key.equals("msc_tts_web_time_out")) {
                                this.params.setWebTimeOut(value);
                            } else if (key.equals("msc_read_number")) {
                                this.params.setReadNumber(value);
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            Logging.d("SPEECH_SpeechSynthesizer", "param list is empty or null");
        }

    }

    private int initEngine(String path) {
        int result;
        synchronized (this.state) {
            Logging.d("SPEECH_SpeechSynthesizer", "init tts");
            result = this.aisoundEngine.init(this.context, path);
            // Only a 0 result moves the state to IDLE, so a failed init leaves the state as it was
            // and, from UNINIT, the next speak tries again.
            if (result == 0) {
                this.setState(SpeechState.IDLE);
            }

        }

        return result;
    }


    final int speakMsc(String text, ITtsListener listener) {
        // A repeat of the text last written to the WAV cache, with its file path still recorded,
        // is replayed from that file instead of being synthesized again.
        if (text != null && text.equals(TtsWavWriter.getText()) && TtsWavWriter.getFilePath() != null) {
            this.listener = listener;
            return this.speakCacheFile(TtsWavWriter.getFilePath());
        } else {
            LoggingTime.resetTime();
            this.setState(SpeechState.RUNNING);
            LoggingTime.i("SPEECH_SpeechSynthesizer", "startMscSpeak begin.");
            // A fresh player thread for each utterance; its timer starts in its constructor.
            MscPlayerThread player = new MscPlayerThread(this);
            player.start();
            int ret = 0;

            try {
                this.listener = listener;
                if (this.params == null) {
                    this.setDefaultParams();
                }

                this.resetAudioStream(this.params.getStream());
                VoiceConfig.getInstance().setVoiceName(this.params.getMscRole());
                VoiceConfig.getInstance().setRdn(this.params.getReadNumber());
                MscAudioListener audioListener = new MscAudioListener(this, player);
                if (this.params.getWebCache() == 0) {
                    // The cache file records this text, so a repeat can match it in the check
                    // above.
                    TtsWavWriter.open(16000, text);
                }

                ret = this.mscEngine.speak(text, audioListener, 1);
                // Once speak returns, this releases the last position's chunks, or an empty end
                // marker, so the player can finish.
                player.endAudioData();

                // Polls every 10 ms until the player drains its queue or a stop changes the state.
                while (player.isRunning() && this.state == SpeechState.RUNNING) {
                    Thread.sleep(10L);
                }

                if (this.state == SpeechState.RUNNING) {
                    Thread.sleep(200L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Logging.d("SPEECH_SpeechSynthesizer", "startMscSpeak end status = " + this.state);
                player.stop(0);
                if (this.params.getWebCache() == 0) {
                    TtsWavWriter.close();
                    // On an engine error or a stop, the partial recording is deleted rather than
                    // kept for replay.
                    if (ret != 0 || this.state == SpeechState.STOPPING) {
                        Logging.d("SPEECH_SpeechSynthesizer", "msc speak error or tts stop = " + ret);
                        TtsWavWriter.delete();
                    }
                }

                if (this.state == SpeechState.RUNNING) {
                    this.setState(SpeechState.IDLE);
                    // 800024 is the code TimeoutTask stores, so a timeout overrides the engine
                    // result.
                    if (player.errorCode == 800024) {
                        ret = 800024;
                    }

                    this.notifyCompleted(this.listener, ret);
                }

                if (this.audioStream != null) {
                    this.audioStream.stop();
                }

            }

            return ret;
        }
    }

    /**
     * Speed and pitch of 50 are stored scaled, as -18 each; mscRole, webCache and webCacheCount
     * are left untouched.
     */
    void setDefaultParams() {
        if (this.params == null) {
            this.params = new SpeechParams(this);
        }

        this.params.setSpeed(50);
        this.params.setEffect(0);
        this.params.setPitch(50);
        this.params.setRoleCn(3);
        this.params.setRoleEn(20);
        this.params.setStream(3);
        this.params.setType(0);
        this.params.setWebTimeOut(0);
        this.params.setReadNumber(-1);
    }

    /**
     * Lazily initialises Aisound from the last path given to init if nothing has initialised yet.
     * The parameters are queued with the text, and the queue thread resets and applies them just
     * before the text is spoken.
     */
    private void enqueueSpeak(String message, String[] items, ITtsListener listener) {
        if (this.state == SpeechState.UNINIT) {
            this.initEngine(this.resourcePath);
        }

        try {
            this.thread.addText(message, items, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replays a cached WAV file on the queue thread, skipping its header and feeding the player
     * 4096-byte blocks; returns 32768 if the file cannot be opened or read.
     */
    private int speakCacheFile(String file) {
        int ret = 0;
        this.setState(SpeechState.RUNNING);
        Logging.d("SPEECH_SpeechSynthesizer", "startCacheFileSpeak---1-- file " + file);
        this.notifyPlayBegin(this.listener);
        this.resetAudioStream(this.params.getStream());

        try {
            InputStream stream = new FileInputStream(new File(file));
            Logging.d("SPEECH_SpeechSynthesizer", "startCacheFileSpeak---2-- begin len= " + stream.available());
            byte[] data = new byte[4096];
            stream.skip(TtsWavWriter.headerSize);

            // The outer loop runs once; its break follows closing the stream.
            while (true) {
                int len;
                while ((len = stream.read(data)) > 0) {
                    if (this.state == SpeechState.RUNNING) {
                        // A short last read is zero-padded so every callback gets a full block: a
                        // 1000-byte read clears bytes 1000 to 4095.
                        if (len < data.length) {
                            for (int i = len; i < data.length; ++i) {
                                data[i] = 0;
                            }
                        }

                        this.onOutPutCallBack(data, 0);
                    } else {
                        Logging.d("SPEECH_SpeechSynthesizer", "startCacheFileSpeak---3-- stoped");
                        // Leaving the read loop on a stop still closes the stream below.
                        break;
                    }
                }

                stream.close();
                break;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret = 32768;
        } catch (IOException e) {
            e.printStackTrace();
            ret = 32768;
        }

        // Same rule as doSpeak: completion is reported only when nothing stopped playback.
        if (this.state == SpeechState.RUNNING) {
            this.setState(SpeechState.IDLE);
            this.notifyCompleted(this.listener, ret);
        }

        if (this.audioStream != null) {
            this.audioStream.stop();
        }

        Logging.d("SPEECH_SpeechSynthesizer", "startCacheFileSpeak---4-- end ret=" + ret);
        return ret;
    }

    private void notifyInterrupted(ITtsListener listener) {
        if (listener != null) {
            try {
                listener.onInterruptedCallback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    final void notifyPlayBegin(ITtsListener listener) {
        if (listener != null) {
            try {
                listener.onPlayBeginCallBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Cuts the current utterance short from any thread. The state goes to STOPPING first, which
     * halts audio output and the wait loops in speakMsc and speakCacheFile. Then the player stops,
     * waiting texts are dropped and both engines stop; the interrupted callback goes to the
     * listener passed in.
     */
    final int stopInternal(ITtsListener listener) {
        Logging.d("SPEECH_SpeechSynthesizer", "tts status = " + this.state);
        int ret = 0;

        try {
            this.setState(SpeechState.STOPPING);
            Logging.d("SPEECH_SpeechSynthesizer", "ttsStop current time = " + System.currentTimeMillis());
            if (this.audioStream != null) {
                this.audioStream.stop();
            }

            if (this.thread != null) {
                this.thread.clearQueue();
            }

            ret = this.aisoundEngine.stop();
            this.mscEngine.stop();
            this.notifyInterrupted(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only Aisound's stop result counts: 0 maps to 0, anything else to -1.
        return ret == 0 ? 0 : -1;
    }

    private boolean isSpeakingInternal(ITtsListener listener) {
        boolean ret;
        // Only RUNNING counts as speaking; STOPPING and IDLE do not.
        if (this.state == SpeechState.RUNNING) {
            Logging.d("SPEECH_SpeechSynthesizer", "isTtsSpeaking | true");
            ret = true;
        } else {
            Logging.d("SPEECH_SpeechSynthesizer", "isTtsSpeaking | false");
            ret = false;
        }

        return ret;
    }

    public int getInitResult() {
        return this.initResult;
    }

    public int init(String path) {
        this.resourcePath = path;
        this.initResult = this.initEngine(this.resourcePath);
        // Both branches return the same result; 32776 and 32777 only add a no-resource log line.
        if (this.initResult != 32776 && this.initResult != 32777) {
            return this.initResult;
        } else {
            Logging.d("SPEECH_SpeechSynthesizer", "initAisound error | no resource");
            return this.initResult;
        }
    }

    public void initMsc(String path, int timeout) {
        this.mscEngine.initTts(path, timeout);
        this.mscEngine.setMscConfig(VoiceConfig.getInstance());
        // Setting IDLE here also keeps enqueueSpeak from initialising Aisound lazily.
        this.setState(SpeechState.IDLE);
    }


    @Override
    public void speak(String text, String[] params, ITtsListener listener) {
        Logging.d("SPEECH_SpeechSynthesizer", "ISpeechSynthesizer | speak");
        // Null or empty text is only logged; no callback is sent.
        if (text != null && text.length() != 0) {
            Logging.d("SPEECH_SpeechSynthesizer", "ttsListener = " + listener);
            this.enqueueSpeak(text, params, listener);
        } else {
            Logging.d("SPEECH_SpeechSynthesizer", "ISpeechSynthesizer | speak text length=0");
        }
    }


    @Override
    public boolean isSpeaking(ITtsListener listener) {
        Logging.d("SPEECH_SpeechSynthesizer", "ISpeechSynthesizer | isSpeaking");
        return this.isSpeakingInternal(listener);
    }


    /**
     * Refuses with -1 when a different listener, compared by binder, owns the current utterance.
     */
    @Override
    public int stopSpeaking(ITtsListener listener) {
        Logging.d("SPEECH_SpeechSynthesizer", "ISpeechSynthesizer | stop speak tts listener = " + listener);
        int ret;
        // A null on either side skips the check, so the stop goes ahead.
        if (this.listener != null && listener != null && this.listener.asBinder() != listener.asBinder()) {
            Logging.e("SPEECH_SpeechSynthesizer", " stopSpeak " + this.listener + " != " + listener);
            ret = -1;
        } else {
            ret = this.stopInternal(listener);
        }
        return ret;
    }

    @Override
    public void onOutPutCallBack(byte[] data, int playtime) {
        // Audio arriving outside RUNNING is dropped, which is how a stop silences output still in
        // flight.
        if (this.audioStream != null && this.state == SpeechState.RUNNING) {
            this.audioStream.playAudio(data.length, data);
        }

    }
}
