/*
 * Wraps one locate manager as a singleton observer. startLocating marks the helper busy and starts
 * the manager. Each update from the manager clears the busy flag, records a new address and fires
 * the one-shot finish listener. Callers set the listener before starting and read isAddressChanged
 * afterwards.
 */
package unnamed;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

/**
 * 定位（百度定位）：开始定位、是否在定位中、定位得到的地址是否变了；定位结束时通知一个监听者.
 */
public class LocationHelper implements Observer {

    private static LocationHelper instance;

    private final BaiduLocateManager manager;
    private boolean locating;
    private boolean addressChanged;
    private String address;
    private LocateFinishListener finishListener;

    private LocationHelper(Context context) {
        manager = new BaiduLocateManager(context);
        manager.addObserver(this);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, because the instance lives
            // as long as the process.
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void startLocating() {
        locating = true;
        manager.start();
    }

    public synchronized boolean isLocating() {
        return locating;
    }

    /** 上次问过之后地址是否变了（问过即清除）. */
    public synchronized boolean isAddressChanged() {
        boolean changed = addressChanged;
        addressChanged = false;
        return changed;
    }

    public synchronized void setLocateFinishListener(LocateFinishListener listener) {
        finishListener = listener;
    }

    /** 定位结果（LocationInfo，失败时为 null）. */
    @Override
    public void update(Observable observable, Object data) {
        LocateFinishListener listener;
        synchronized (this) {
            locating = false;
            if (data instanceof LocationInfo) {
                String name = ((LocationInfo) data).getAddressName();
                // The first non-null name counts as a change because address starts null. A null
                // name, or data that is not a LocationInfo, keeps both the old address and the
                // flag.
                if (name != null && !name.equals(address)) {
                    address = name;
                    addressChanged = true;
                }
            }
            listener = finishListener;
            // Cleared so the listener fires once per setLocateFinishListener call. It is then
            // called outside the lock, so its code never runs while holding this helper's monitor.
            finishListener = null;
        }
        if (listener != null) {
            listener.onLocateFinished();
        }
    }
}
