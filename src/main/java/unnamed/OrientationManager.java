/*
 * A singleton that owns the accelerometer subscription for flip detection. It holds the state
 * OrientationListener reads and writes: the in-call flag, the last flat Z reading, the flip result
 * and the saved ring volume. Calls go startSensor, then resume to begin listening, and deactivate
 * to stop. release drops the controller, after which startSensor is needed again before resume.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 监听手机翻转, 翻转时停止来电铃声或短信朗读
 */
public class OrientationManager
{
    private static final String TAG = "OrientationManager";

    Context context = null;

    static private OrientationManager instance = null;

    private SensorController sensorController = null;

    static boolean flipped = false;

    static boolean inCall = false;

    /**
     * The ring volume saved before silencing, which stays -1 until one is stored.
     */
    static int state = -1;

    static float lastZ;

    Object lock = new Object();

    private static boolean active = false;

    private OrientationManager(Context context)
    {
        this.context = context;
    }

    static public int getState()
    {
        return state;
    }

    static public OrientationManager getInstance(Context context)
    {
        if (instance == null)
        {
            // Only the first context is kept, and later arguments are ignored.
            instance = new OrientationManager(context);
        }

        return instance;
    }

    public static void setState(int rState)
    {
        state = rState;
    }

    public static void setInCall(boolean isInCall)
    {
        inCall = isInCall;
    }

    private SensorEventListener listener = new OrientationListener(this);

    public static boolean isActive()
    {
        return active;
    }

    public void deactivate()
    {
        if (null != sensorController)
        {
            sensorController.stopListening();
            // active changes only when a controller exists.
            active = false;
        }
    }

    public void release()
    {
        if (null != sensorController)
        {
            sensorController.release();
            sensorController = null;
        }

    }

    public void startSensor()
    {
        Logger.d(TAG, "startSensorService()");
        sensorController = new SensorController(context);
        // 初始化监听器，方向类型，拾取信号频率
        sensorController.configure(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME,
                listener);

    }

    public void resume()
    {
        // 开启ACCELEROMETER的监听功能
        OrientationManager.lastZ = 0;
        // Clearing lastZ makes the first flat reading a baseline rather than a flip.
        active = true;
        sensorController.startListening();
    }

}
