/*
 * Single no-argument callback, so a listener must read the location from somewhere else.
 */
package unnamed;

/**
 * LocationHelper 定位结束（得到或未得到新地址）时回调。
 */
public interface LocateFinishListener {
    void onLocateFinished();
}
