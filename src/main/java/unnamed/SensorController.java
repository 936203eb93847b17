/*
 * Wraps SensorManager for one sensor and one listener. configure must succeed first: it checks the
 * rate and the listener, unregisters any earlier listener, and looks up the sensor service and the
 * default sensor of the given type. startListening then registers, and stopListening unregisters.
 * release drops the manager, so later stop calls do nothing.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器控制器
 */
public class SensorController
{
    private Context context;

    private SensorEventListener listener = null;

    private int delay;

    private SensorManager sensorManager;

    private Sensor sensor;

    private int sensorType;

    public SensorController(Context context)
    {
        this.context = context;
    }

    /**
     * 检查系统是否支持加速器 Detect if the accelerometer is available
     * 
     * @param context Context
     * @return boolean true == available
     */
    public static boolean isSensorAvailable(Context context)
    {
        // get the sensor service
        SensorManager sm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null)
        {
            return false;
        }

        // get an accelerometer-sensor instance...
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Only the accelerometer is checked, whatever type configure is given later.
        if (sensor == null)
        {
            return false;
        }

        return true;
    }

    public boolean startListening()
    {
        try
        {
            // With a null sensorManager, after release or a failed earlier start, this throws, and
            // the catch below reports false.
            sensorManager.registerListener(listener, sensor, delay);
            Logger.e("SensorControler", " start sensor OK");
            return true;
        }
        catch (Exception exp)
        {
            Logger.e("SensorControler", "registerListener ACCELEROMETER error", exp);
            // Dropping the manager turns stopListening into a no-op until configure runs again.
            sensorManager = null;
            return false;
        }
    }

    /**
     * 设置监听
     * 
     * @param sensorType 传感器类型
     * @param rate 拾取信息频率
     * @param listener 加速监听器
     * @return 是否设置成功
     */
    public boolean configure(int sensorType, int rate, SensorEventListener listener)
    {
        // check rate
        if (rate < 0 || rate > 3) { return false; }
        // The rate must be one of SensorManager's delay constants 0 to 3, from
        // SENSOR_DELAY_FASTEST to SENSOR_DELAY_NORMAL. An out-of-range rate or a null listener
        // returns false with nothing changed.
        if (listener == null) { return false; }
        this.delay = rate;
        this.sensorType = sensorType;
        if (sensorManager != null)
        {
            // The old listener is unregistered before it is replaced, so a reconfigure does not
            // leave it registered.
            stopListening();
        }
        this.listener = listener;
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null)
        {
            Logger.e("SensorControler", " can not get sensor service");
            return false;
        }

        sensor = sensorManager.getDefaultSensor(this.sensorType);
        if (sensor == null)
        {
            Logger.e("SensorControler", " can not get the type sensor of =" + this.sensorType);
            return false;
        }

        return true;
    }

    /**
     * 停止监听
     */
    public void stopListening()
    {
        if (sensorManager != null)
        {
            try
            {
                // unregisterListener with only a listener removes it from every sensor it was
                // registered for.
                sensorManager.unregisterListener(listener);
                Logger.e("SensorControler", " stop sensor OK");
            }
            catch (Exception exp)
            {
                Logger.e("SensorControler", "stop error", exp);
            }
        }
    }

    /**
     * release the sensor manager
     */
    public void release()
    {
        sensorManager = null;
    }
}
