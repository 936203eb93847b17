/* Stand-in for the Baidu location SDK (not served): the listener that LocationClient calls. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
