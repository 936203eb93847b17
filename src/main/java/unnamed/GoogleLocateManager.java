/*
 * Finds the device position by posting cell-tower or wifi readings as JSON to a Google location
 * web service, then saves the parsed address and publishes it to observers. startLocate marks a
 * run and messages the handler, which submits the cell task to the shared pool. cellLocate builds
 * a request for requestGoogleLocation, and any cell failure sends message 1 so the wifi task runs
 * wifiLocate and collectWifiInfo instead. Observers receive an Address on success or null on
 * failure, synchronously on the pool thread that made the request. The static appContext and
 * executor are shared by every instance.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLocateManager extends Observable {

    /**
     * Shared by all instances; each constructor overwrites it, so both task types use the context
     * of the most recently constructed manager.
     */
    static Context appContext;

    /**
     * 缓冲队列
     */
    private static final BlockingQueue taskQueue = new LinkedBlockingQueue(2);

    /**
     * 管理线程池的线程
     */
    private static final ThreadFactory threadFactory = new LocateThreadFactory();

    /**
     * 基本线程数为1,最大线程数为2
     */
    static final ExecutorService executor = new ThreadPoolExecutor(1, 2, 10L,
            TimeUnit.SECONDS, taskQueue, threadFactory,
            new ThreadPoolExecutor.DiscardPolicy());

    /**
     * 保持正在定位的状态
     */
    private boolean locating = false;

    /**
     * 基站是否定位成功
     */
    private boolean cellSucceeded;

    /**
     * Created during field initialization with Handler's no-argument constructor, so the manager
     * must be constructed on a thread that has a Looper; message 0 starts the cell task and
     * message 1 the wifi task.
     */
    private Handler handler = new LocateHandler(this);
    /**
     * Each manager reuses these two task objects for every run; they only forward to cellLocate
     * and wifiLocate with the static appContext.
     */
    WifiLocateTask wifiTask;
    CellLocateTask cellTask;

    /**
     * 构造本类对象
     */
    public GoogleLocateManager(Context context) {
        // Replaces the static context for every manager; tasks read it only when they run, so a
        // later constructor call changes which context a pending run uses.
        appContext = context;
        cellTask=new CellLocateTask(this);
        wifiTask=new WifiLocateTask(this);
    }

    /**
     * 向google 请求经纬度,获得地址
     */
    private void requestGoogleLocation(String JSONdata, String radioType) {
        // 2.发送post请求
        Address address = null;
        // Every failure, whether a non-200 status, a network error or a missing JSON field, leaves
        // address null; radioType "cell" is the only value that changes who is told about it.
        String latitudeStr;
        String longitudeStr;
        String country;
        String region;
        String city;
        String street;
        BufferedReader reader = null;

        try {
            // A new client is made per request, and the body is the JSON text built by cellLocate
            // or collectWifiInfo.
            DefaultHttpClient client = new DefaultHttpClient();
            // The finally block notifies observers of every wifi request and of a successful cell
            // request; a failed cell request leaves that to the wifi fallback.
            HttpPost httpPost = new HttpPost("https://www.google.com/loc/json");
            StringEntity se = new StringEntity(JSONdata);
            httpPost.setEntity(se);
            // 3.处理响应
            HttpResponse httpResponse = client.execute(httpPost);

            // A non-200 wifi status notifies null here, and the finally block notifies again with
            // the still-null address, so observers see two nulls.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // The reader is opened only for a 200 status, so the finally block has something
                // to close only in that case.
                reader = new BufferedReader(new InputStreamReader(httpResponse
                        .getEntity().getContent()));
                String line = "";
                StringBuffer buffer = new StringBuffer();
                // Lines are joined without separators; the JSON parser does not need the line
                // breaks.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                Logger.d(
                        "LBS_GoogleLocateManager",
                        "------------>> respose:"
                                + buffer.toString());
                JSONObject jsObject = new JSONObject(buffer.toString());
                JSONObject locationObj = jsObject.getJSONObject("location");
                // Latitude is read with get(...).toString(), so a numeric value is kept as its
                // text; a missing location, latitude, longitude, address, country, region, city or
                // street key throws JSONException and leaves address null.
                latitudeStr = locationObj.get("latitude").toString();
                longitudeStr = locationObj.getString("longitude").toString();
                JSONObject addressJsonObj = locationObj
                        .getJSONObject("address");
                country = addressJsonObj.getString("country");
                region = addressJsonObj.getString("region");
                city = addressJsonObj.getString("city");
                street = addressJsonObj.getString("street");
                String streetNumber = "";
                // street_number is optional: when it is absent the exception is swallowed and it
                // stays empty, so it simply drops out of the address name.
                try {
                    streetNumber = addressJsonObj.getString("street_number");
                } catch (Exception Exception) {

                }
                address = new Address();
                address.setLatitude("" + latitudeStr);
                address.setLongitude("" + longitudeStr);
                address.setCountry(country);
                address.setProvince(region);
                address.setCity(city);
                address.setStreet(street);
                StringBuilder sb = new StringBuilder();
                // The parts are joined with no separators, e.g. country "A", region "B", city "C",
                // street "D" and no street number give the name "ABCD".
                sb.append(country).append(region).append(city).append(street)
                        .append(streetNumber);
                address.setAddressName(sb.toString());
                // The address is saved before any observer is notified; for a cell request the
                // success flag is set only after this save returns.
                FlySetting.getInstance().saveObject(
                        "/data/data/com.example.locator/ADDRESS",
                        address);
                Logger.d("LBS_GoogleLocateManager",
                        "------------->>> save address success!");
                if ("cell".equals(radioType)) {
                    // Set only once parsing and saving both completed; the finally block reads it
                    // to choose between notifying and falling back to wifi.
                    cellSucceeded = true;
                }
            } else if (!"cell".equals(radioType)) {
                setChanged();
                notifyObservers(null);
            }
        } catch (JSONException e) {
            // Each caught failure is only logged; address stays null and the finally block decides
            // what follows.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Observers are not notified after a cell failure; the wifi fallback notifies instead.
            if (!"cell".equals(radioType) || cellSucceeded) {
                setChanged();
                notifyObservers(address);
            }
            if ("cell".equals(radioType)) {
                // The flag is cleared after a success so the next cell request starts from false;
                // a failure posts message 1 so the handler submits the wifi task.
                if (cellSucceeded) {
                    cellSucceeded = false;
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * 开始定位,首先进行基站定位操作
     */
    public void startLocate() {
        // Stays true until notifyObservers is next called, which happens after the wifi attempt or
        // after a successful cell attempt.
        locating = true;
        // The handler submits the cell task to the shared pool: one core thread, a queue of two,
        // and a second thread only when the queue is full; beyond that DiscardPolicy drops the
        // task, so a start can be lost while four tasks are pending.
        handler.sendEmptyMessage(0);
    }

    /**
     * 根据基站信息定位
     */
    public void cellLocate(Context context) {
        Logger.d("LBS_GoogleLocateManager",
                "--------->> cellLocate()");
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Runs on a pool thread via CellLocateTask; each path either posts a cell request or sends
        // message 1 so wifi is tried.
        int type = tm.getPhoneType();

        // Phone types other than CDMA and GSM go straight to the wifi attempt.
        if (TelephonyManager.PHONE_TYPE_CDMA == type) {
            Logger.d("LBS_GoogleLocateManager",
                    "-------------CDMA");
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tm
                    .getCellLocation();

            // No current cell location means no cell request is made; the wifi task is queued
            // instead.
            if (cdmaCellLocation == null) {
                handler.sendEmptyMessage(1);
            } else {
                Logger.d("LBS_GoogleLocateManager",
                        "--------->> collect CDMA CellInfo");
                int CellID_CDMA = cdmaCellLocation.getBaseStationId();
                // NID receives the system id and SID the network id; below, NID is sent as the
                // network code and SID as location_area_code.
                int NID = cdmaCellLocation.getSystemId();
                int SID = cdmaCellLocation.getNetworkId();
                String operator = tm.getNetworkOperator();
                int MCC;
                int MNC;
                // MCC is the first three characters of the operator string, e.g. "31026" gives
                // 310; a shorter or non-numeric string gives 460.
                if (operator.length() >= 3) {
                    try {
                        MCC = Integer.valueOf(operator.substring(0, 3));
                    } catch (Exception Exception) {
                        Logger.d("LBS_GoogleLocateManager",
                                "--------->>> cannot obtain mcc, the default value of mcc is 460");
                        MCC = 460;
                    }
                } else {
                    MCC = 460;
                }
                MNC = NID;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("version", "1.1.0");
                    jsonObject.put("host", "maps.google.com");
                    jsonObject.put("home_mobile_country_code", MCC);
                    jsonObject.put("home_mobile_network_code", MNC);
                    jsonObject.put("radio_type", "cdma");
                    jsonObject.put("carrier", "HTC");
                    jsonObject.put("request_address", true);
                    // Only an MCC of 460 asks for zh_CN address text; any other code asks for
                    // en_US.
                    if (460 == MCC) {
                        jsonObject.put("address_language", "zh_CN");
                    } else {
                        jsonObject.put("address_language", "en_US");
                    }
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject1 = new JSONObject();

                    jsonObject1.put("cell_id", CellID_CDMA);
                    jsonObject1.put("location_area_code", SID);
                    jsonObject1.put("mobile_country_code", MCC);
                    jsonObject1.put("mobile_network_code", MNC);
                    // age, signal_strength and timing_advance are fixed values, not read from the
                    // device.
                    jsonObject1.put("age", 0);
                    jsonObject1.put("signal_strength", -60);
                    jsonObject1.put("timing_advance", 5555);
                    jsonArray.put(jsonObject1);
                    jsonObject.put("cell_towers", jsonArray);

                    Logger.d(
                            "LBS_GoogleLocateManager",
                            "------------>>> cdma json post!"
                                    + jsonObject);

                    // requestGoogleLocation catches its own errors, so the catch below covers only
                    // building the JSON, and that failure also falls back to wifi.
                    requestGoogleLocation(jsonObject.toString(),
                            "cell");

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        } else if (TelephonyManager.PHONE_TYPE_GSM == type) {// gsm情况

            Logger.d("LBS_GoogleLocateManager",
                    "-------------GSM");
            GsmCellLocation gsmCellLocation = (GsmCellLocation) tm
                    .getCellLocation();

            // Same wifi fallback as the CDMA branch when no GSM cell location is available.
            if (gsmCellLocation == null) {
                handler.sendEmptyMessage(1);
            } else {
                Logger.d("LBS_GoogleLocateManager",
                        "--------->> collect GSM CellInfo");
                int CellID_GSM = gsmCellLocation.getCid();
                int LAC_GSM = gsmCellLocation.getLac();
                String operator = tm.getNetworkOperator();
                int MCC;
                int MNC;
                // Needs at least five characters: e.g. "310260" gives MCC 310 and MNC 26, ignoring
                // the sixth digit; if MCC parses but MNC does not, MCC keeps its parsed value and
                // MNC stays 1.
                if (operator.length() >= 5) {
                    MCC = 460;
                    MNC = 1;

                    try {
                        MCC = Integer.valueOf(operator.substring(0, 3));
                        MNC = Integer.valueOf(operator.substring(3, 5));
                    } catch (Exception Exception) {
                        Logger.d("LBS_GoogleLocateManager",
                                "--------->>> cannot obtain mcc and mnc, the default value of mcc is 460");
                    }
                } else {
                    // Operator strings shorter than five characters use 460 and 1.
                    MCC = 460;
                    MNC = 1;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("version", "1.1.0");
                    jsonObject.put("host", "maps.google.com");
                    jsonObject.put("radio_type", "gsm");
                    jsonObject.put("carrier", "HTC");
                    jsonObject.put("request_address", true);
                    if (460 == MCC) {
                        jsonObject.put("address_language", "zh_CN");
                    } else {
                        jsonObject.put("address_language", "en_US");
                    }
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject1 = new JSONObject();

                    jsonObject1.put("cell_id", CellID_GSM);
                    jsonObject1.put("location_area_code", LAC_GSM);
                    jsonObject1.put("mobile_country_code", MCC);
                    jsonObject1.put("mobile_network_code", MNC);
                    // Unlike the CDMA entry, the GSM tower carries no age, signal strength or
                    // timing advance.
                    jsonArray.put(jsonObject1);
                    jsonObject.put("cell_towers", jsonArray);

                    Logger.d("LBS_GoogleLocateManager",
                            "------------>>> gsm json post!"
                                    + jsonObject);

                    requestGoogleLocation(jsonObject.toString(),
                            "cell");
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 进行wifi定位操作,需要在异步线程中运行
     */
    public void wifiLocate(Context context) {
        Logger.d("LBS_GoogleLocateManager",
                "--------->> wifiLocate()");
        // Stored in the field so collectWifiInfo, called right after, can read the scan results.
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            Logger.d("LBS_GoogleLocateManager",
                    "wifi is enabled!");
            // startScan only starts a scan; results are read after a fixed wait, so they may be
            // from an earlier scan if this one has not finished.
            wifiManager.startScan();
            // 等待扫描完毕,共等待5000毫秒
            for (int i = 0; i < 5; i++) {
                try {
                    // An interrupt cuts only the current one-second sleep short; the loop carries
                    // on with the rest of the wait.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            collectWifiInfo();
        } else {
            Logger.d("LBS_GoogleLocateManager",
                    "wifi is not enabled!");
            // With wifi off there is nothing to send, so observers get null at once, which also
            // clears locating.
            setChanged();
            notifyObservers(null);
        }
    }

    /**
     * 判断是否在定位过程中
     * 
     * @return true 正在定位的过程中
     */
    public boolean isLocating() {
        // True from startLocate until the next notifyObservers call.
        return locating;
    }

    /**
     * Set by wifiLocate and read by collectWifiInfo; it is replaced on each wifiLocate call.
     */
    private WifiManager wifiManager;

    /**
     * This needs wifiManager to have been set by wifiLocate first. Otherwise it throws a
     * NullPointerException.
     */
    public void collectWifiInfo() {
        // 获取其他通讯信息
        Logger.d("LBS_GoogleLocateManager",
                "--------------->>> collectWifiInfo()");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1.1.0");
            jsonObject.put("host", "maps.google.com");
            // Wifi requests always send radio_type gsm and zh_CN, whatever the network codes.
            jsonObject.put("radio_type", "gsm");
            jsonObject.put("carrier", "HTC");
            jsonObject.put("request_address", true);
            jsonObject.put("address_language", "zh_CN");
            List<ScanResult> scanResults = wifiManager.getScanResults();
            JSONArray jsonArray = new JSONArray();
            // One wifi_towers entry per scan result; an empty result list still posts a request
            // with an empty array.
            for (int i = 0; i < scanResults.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("mac_address", scanResults.get(i).BSSID);
                jsonObject1.put("ssid", scanResults.get(i).SSID);
                jsonObject1.put("signal_strength", scanResults.get(i).level);
                jsonObject1.put("age", 0);
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("wifi_towers", jsonArray);

            Logger.d("LBS_GoogleLocateManager",
                    "------------>>>wifi json post!"
                            + jsonObject);

            // Passing "wifi" makes requestGoogleLocation notify observers on every caught outcome,
            // ending the run.
            requestGoogleLocation(jsonObject.toString(), "wifi");

        } catch (JSONException e) {
            e.printStackTrace();
            // A failure while building the JSON also ends the run with a null result.
            setChanged();
            notifyObservers(null);
        }
    }

    /**
     * 通知后台处理程序完成了 {@link #setChanged()} and {@link #notifyObservers()} 方法的调用 <br>
     * 重置locating状态，因为只在此方法调用了notify，因此在notify里set false
     * 
     */
    @Override
    public void notifyObservers(Object arg) {
        // Cleared before observers run, so isLocating already returns false inside their
        // callbacks; it is reset even when no change is marked and the superclass notifies nobody.
        locating = false;
        super.notifyObservers(arg);
    }
}
