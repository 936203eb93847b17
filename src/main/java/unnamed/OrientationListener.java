/*
 * Watches the accelerometer for the phone being turned over between face up and face down. A flip
 * is a change in the sign of the vertical gravity reading between two readings that both lie
 * beyond ±8.5 m/s². On a flip it sends stop broadcasts, and during a call it silences the ringer
 * after saving its volume. Readings and the shared static flags in OrientationManager are handled
 * under the manager's lock.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;

class OrientationListener implements SensorEventListener
{

    /**
     * Supplies the context and the lock. The shared flags it updates are static fields of
     * OrientationManager.
     */
    final OrientationManager manager;

    private float accelX = 0;

    private float accelY = 0;

    private float accelZ = 0;

    OrientationListener(OrientationManager om)
    {
        this.manager = om;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // The lock serialises updates to lastZ and flipped, which every listener instance shares.
        synchronized (manager.lock)
        {
            switch (event.sensor.getType())
            {
                case Sensor.TYPE_ACCELEROMETER:
                    accelX = event.values[0];// x轴方向的重力加速度，向右为正
                    accelY = event.values[1];// y轴方向的重力加速度，向前为正
                    accelZ = event.values[2];// z轴方向的重力加速度，向上为正

                    // Only near-vertical gravity counts. At rest the magnitude is about 9.8, so a
                    // reading below -8.5 means roughly face down and one above 8.5 means roughly
                    // face up. Tilted readings leave lastZ unchanged.
                    if (accelZ < -8.5f)
                    {
                        // A negative product means the sign changed since the last flat reading.
                        // For example, lastZ 9.6 and accelZ -9.4 give -90.24, which is a flip.
                        // After resume sets lastZ to 0 the product is 0, so the first flat reading
                        // is never a flip.
                        if (accelZ * OrientationManager.lastZ < 0)
                        {
                            OrientationManager.flipped = true;
                        }
                        else
                        {
                            OrientationManager.flipped = false;
                        }

                        if (OrientationManager.flipped)
                        {
                            broadcastStop();
                            
                            if (OrientationManager.inCall)
                            {
                                resumeRingerState(); 
                            }
                        }

                        // lastZ is saved only here, so the reference stays at the last flat
                        // reading and a slow turn through tilted positions still counts as one
                        // flip.
                        OrientationManager.lastZ = accelZ;
                    }
                    else if (accelZ > 8.5)
                    {
                        // The same sign test as the face-down branch, applied to a face-up
                        // reading.
                        if (accelZ * OrientationManager.lastZ < 0)
                        {
                            OrientationManager.flipped = true;
                        }
                        else
                        {
                            OrientationManager.flipped = false;
                        }

                        if (OrientationManager.flipped)
                        {
                            broadcastStop();
                            
                            if (OrientationManager.inCall)
                            {
                                resumeRingerState(); 
                            }
                        }

                        OrientationManager.lastZ = accelZ;
                    } 
                    break;
                default:
                    break;
            }
        }
    }

    private void resumeRingerState()
    {
        // Saves the ring volume before silencing, so it can be restored from getState later. Once
        // this call's ringer is silenced, a later flip keeps the saved volume.
        if (!IflyAudioManager.isOrientationRing())
        {
            OrientationManager.state = IflyAudioManager.getInstance(manager.context).getStreamVolume(
                    AudioManager.STREAM_RING);
            OrientationManager.setState(OrientationManager.state);
        }
    
        // The orientation-ring flag also stops a second flip during the same call from silencing
        // again.
        if (IflyAudioManager.getInstance(manager.context.getApplicationContext()).isRingerNormal()
                && (!IflyAudioManager.isOrientationRing()))
        {
            IflyAudioManager.getInstance(manager.context.getApplicationContext()).setRingerSilent();
            IflyAudioManager.setOrientationRing(true);
        }
    }
    
    private void broadcastStop()
    {
        // During a call only the calling-notify cancel action is sent. Otherwise STOP_READ is sent
        // and then IFLY_RELEASE_LOCK.
        if (OrientationManager.inCall)
        {
            BroadcastSender.getInstance(manager.context).send("com.iflytek.android.viafly.news.CANCEL_CALLING_NOTIFY_ACTION");
        }
        else
        {
            BroadcastSender.getInstance(manager.context).send("com.iflytek.android.viafly.news.sms.STOP_READ");
            BroadcastSender.getInstance(manager.context).send("com.iflytek.viafly.android.news.IFLY_RELEASE_LOCK");
        }
    }
}
