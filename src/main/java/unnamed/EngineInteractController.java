/*
 * Starts and cancels recognition sessions that aren't tied to a contact list.
 * startGeneralRecognition builds a fresh intent with engine, scene and vad_front_time extras plus
 * a spoken prompt, while startRecognition sends a different engine type with no prompt content.
 * stopInteraction cancels through the speech handler, and stopRecognition only releases the wake
 * lock.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.iflytek.android.viafly.news.R;

public class EngineInteractController extends InteractionController
{
    private boolean started = false;

    public EngineInteractController(Context context, SpeechHandler speechHandler)
    {
        super(context, speechHandler);
    }

    public void startGeneralRecognition()
    {
        // Acquires a wake lock with flags 10 (screen bright) when not already held; stopRecognition releases it only
        // if still held.
        if ((this.powerAccessorProvider != null) && (!this.powerAccessorProvider.getPowerAccessor().isWakeLockHeld()))
            this.powerAccessorProvider.getPowerAccessor().acquireWakeLock(10, this.context.getClass().getName());
        // A new Intent each time discards any extras an earlier call set on the previous intent.
        this.intent = new Intent();
        this.intent.putExtra("engine_type", 17);
        this.intent.putExtra("local_scene", "all");
        this.intent.putExtra("web_scene", "all");
        this.intent.putExtra("vad_front_time", 5000);
        this.speechResultCache.text = this.context.getResources().getString(R.string.voice_interation_main);
        this.speechHandler.startRecognize(this.speechResultCache, this.intent);
    }

    public void startRecognition()
    {
        if ((this.powerAccessorProvider != null) && (!this.powerAccessorProvider.getPowerAccessor().isWakeLockHeld()))
            this.powerAccessorProvider.getPowerAccessor().acquireWakeLock(10, this.context.getClass().getName());
        this.started = true;
        this.intent = new Intent();
        this.intent.putExtra("engine_type", 256);
        // Null content means no prompt text goes with this session.
        this.speechHandler.startRecognize(null, this.intent);
    }

    @Override
    public void stopInteraction()
    {
        if (this.speechHandler != null)
        {
            Logger.d("ViaFly_InteractionController", "mSpeechHandler.getSpeechHandlerMode() = " + this.speechHandler.getState());
            // State 0 is left alone; any other state is moved to cancel.
            if (this.speechHandler.getState() != 0)
                this.speechHandler.enterCancelState();
        }
    }

    public void stopRecognition()
    {
        if ((this.powerAccessorProvider != null) && (this.powerAccessorProvider.getPowerAccessor().isWakeLockHeld()))
            this.powerAccessorProvider.getPowerAccessor().releaseWakeLock();
    }
}
