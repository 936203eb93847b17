/*
 * Handles each Baidu location callback for one BaiduLocateManager. It counts the callback, gives
 * up with a null notification on the third callback or when the network is down, and otherwise
 * turns a usable fix into a LocationInfo and hands it to the manager's executor for address
 * splitting.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
* 功能描述: 定位信息接收实现类
*/
public class LocationReceiver implements BDLocationListener {

    final BaiduLocateManager manager ;

    public LocationReceiver(BaiduLocateManager locateManager) {
        this.manager = locateManager ;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        LogUtil2.debug("LBS_BaiduLocateManager","------------>>> onReceiveLocation()");
        // Counted before any check, so error callbacks also use up attempts: two failed fixes
        // followed by any third callback end with stop and a null notification.
        manager.retryCount ++ ;
        if(manager.retryCount >= 3 ) {
            manager.stop();
            // setChanged must come before notifyObservers, which otherwise notifies no one.
            manager.setChanged();
            manager.notifyObservers(null);
        } else if(!NetworkUtil.isNetworkAvailable(manager.context)){ // network unavailable
            manager.stop();
            manager.setChanged();
            manager.notifyObservers(null);
        }else {
            //Receive Location
            if (location != null && (location.getLocType() != BDLocation.TypeServerError)
                    && (location.getLocType() != BDLocation.TypeNetWorkException)
                    && (location.getLocType() != BDLocation. TypeCriteriaException)
                    && (location.getLocType() != BDLocation. TypeNone)) {

                // 1 .构造经纬度位置实体LocationInfo
                LocationInfo locationInfo = new LocationInfo();
                // 纬度
                double lat = location.getLatitude();
                // A zero coordinate is treated as absent and left unset on the info.
                if (0.0 != lat) {
                    locationInfo.setLatitude(lat+"");
                }

                // 经度
                double lon = location.getLongitude();
                if (0.0 != lon) {
                    locationInfo.setLongitude(lon+"");
                }
                String addr = location.getAddrStr();
                if (addr != null && !"".equals(addr.trim())) {
                    locationInfo.setAddressName(addr);
                }
                // 2 .异步解析地址
                if ((0.0 != lon && 0.0 != lon) && addr != null && !"".equals(addr.trim())) {
                    // Queued only when the longitude is nonzero and the address is non-blank;
                    // otherwise this callback notifies nobody and the client keeps scanning.
                    AddressTask addressTask = new AddressTask(this, locationInfo);
                    BaiduLocateManager.executor.execute(addressTask);
                }
            }
        }
    }

    /**
     * POI callbacks are ignored.
     */
    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }
}
