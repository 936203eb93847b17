/*
 * Runs Baidu location requests and publishes results to java.util.Observable observers. start
 * configures and starts the LocationClient, whose callbacks go to the LocationReceiver registered
 * in the constructor. That receiver either stops the client and notifies null, ignores the fix, or
 * builds a LocationInfo and queues an AddressTask on the static executor. The task calls
 * splitAddressName, which geocodes the address text over HTTP into country, province, city, area
 * and street, then notifies with the info (possibly partly filled) and stops the client.
 * retryCount is shared with the receiver and cleared by stop.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 功能描述: 百度地图定位
*/
public class BaiduLocateManager extends Observable {

    /**
     * Holds at most two waiting tasks; with core size 1 and max size 2, the first task gets the
     * core thread, the next two wait here, a fourth starts the second thread, and a fifth
     * concurrent one is refused by AbortPolicy, which throws RejectedExecutionException out of
     * execute.
     */
    private static final BlockingQueue workQueue = new LinkedBlockingQueue<Runnable>(2);
    private static final ThreadFactory threadFactory = new LocateThreadFactory() ;
    // 构造一个线程池
    static final ExecutorService executor = new ThreadPoolExecutor(1, 2, 10, TimeUnit.SECONDS, workQueue, threadFactory ,
            new ThreadPoolExecutor.AbortPolicy());

    private final String tag = "LBS_BaiduLocateManager";

    private LocationClient client;
    private LocationReceiver listener;
    /**
     * Read by splitAddressName for the proxy setting and by LocationReceiver for the network
     * check.
     */
    Context context;
    /**
     * Counts location callbacks since the last stop; LocationReceiver increments it and gives up
     * at 3, and stop resets it to 0.
     */
    int retryCount;

    /**
     * The receiver is registered before start can run, so the first callback already reaches it;
     * it keeps a back reference to this manager.
     */
    BaiduLocateManager(Context context) {
        this.context = context ;
        listener = new LocationReceiver(this);
        client = new LocationClient(context);
        client.registerLocationListener(listener);
    }

    /**
     * 将地址名称解析为国家、省、市、县、街道等
     * @param locationInfo
     */
    final void splitAddressName(LocationInfo locationInfo ) {
        LogUtil2.debug(tag,"------------>>> splitAddressName()");
        // A null or blank-address info is published unchanged without stopping the client or
        // resetting retryCount, unlike the request path, whose finally does both.
        if (locationInfo == null) {
            setChanged();
            notifyObservers(locationInfo);
        } else {
            String place = locationInfo.getAddressName();
            if(place == null || "".equals(place)){
                setChanged();
                notifyObservers(locationInfo);
            }else{
                BufferedReader br = null;
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // 与应用的其他请求一样经当前接入点的代理出去
                    HttpHost proxy = ConfigManager2.getInstance(context).getHttpHost();
                    if (proxy != null) {
                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    }
                    String url = "https://ditu.google.cn/maps/geo?q={0}&output=json";
                    // MessageFormat puts the URL-encoded place into {0}; URLEncoder turns spaces
                    // into plus signs, so "Main St" becomes "Main+St".
                    url = MessageFormat.format(url, URLEncoder.encode(place));
                    //'--------------------发起Google请求
                    HttpGet request = new HttpGet(url);
                    HttpResponse response = httpClient.execute(request);
                    //'-------------获取响应流
                    if (response.getStatusLine().getStatusCode() == 200){
                        // Reached only for HTTP 200; any other status skips parsing, and observers
                        // get the info with only the fields LocationReceiver set.
                        br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                        StringBuffer jsonString = new StringBuffer();
                        String line  = null ;
                        while ((line = br.readLine()) != null) {
                            jsonString.append(line);
                        }
                        String result = jsonString.toString();
                        LogUtil2.debug(tag,"split result from google："+result);
                        // 解析响应结果
                        JSONObject jsonObject = new JSONObject(result);
                        // The body's own Status.code, read as a string, must also be "200";
                        // otherwise nothing is copied into locationInfo.
                        if("200".equals(jsonObject.getJSONObject("Status").getString("code"))){
                            JSONArray jsonArray = jsonObject.getJSONArray("Placemark");
                            // Only the first placemark is used; an empty array makes
                            // getJSONObject(0) throw JSONException, which is caught below.
                            JSONObject juser = jsonArray.getJSONObject(0);
                            JSONObject country = juser.getJSONObject("AddressDetails").getJSONObject("Country");
                            String countryname = country.getString("CountryName");
                            LogUtil2.debug(tag,"--------->>country: "+countryname);
                            locationInfo.setCountry(countryname);
                            // Fields are set one at a time, so a later lookup failure keeps the
                            // earlier ones: if AdministrativeArea is missing, only the country is
                            // set when observers are notified.
                            JSONObject administrativeArea = country.getJSONObject("AdministrativeArea");
                            String provincename = administrativeArea.getString("AdministrativeAreaName");
                            LogUtil2.debug(tag,"--------->>province: "+provincename);
                            locationInfo.setProvince(provincename);
                            JSONObject locality = administrativeArea.getJSONObject("Locality");
                            String cityname = locality.getString("LocalityName");
                            LogUtil2.debug(tag,"--------->>city: "+cityname);
                            locationInfo.setCity(cityname);
                            // From here on, failures are handled locally so the city-level result
                            // is kept; a missing DependentLocality falls to the outer catch, which
                            // reads the street straight from Locality instead.
                            try{
                                //'含区县名称的情况
                                JSONObject DependentLocality = locality.getJSONObject("DependentLocality");
                                // Area and street are tried separately, so a missing area name
                                // does not stop the street from being read.
                                try{
                                    String areaname = DependentLocality.getString("DependentLocalityName");
                                    LogUtil2.debug(tag,"--------->>area: "+areaname);
                                    locationInfo.setArea(areaname);
                                }catch(Exception nared) {
                                    nared.printStackTrace();
                                }
                                try{
                                    String streetname = DependentLocality.getJSONObject("Thoroughfare").getString("ThoroughfareName");
                                    LogUtil2.debug(tag,"--------->>street: "+streetname);
                                    locationInfo.setStreet(streetname);
                                }catch(Exception nared) {
                                    nared.printStackTrace();
                                }
                            }catch(Exception nared) {
                                // '-----------不含区县名称的情况
                                try{
                                    String streetname = locality.getJSONObject("Thoroughfare").getString("ThoroughfareName");
                                    LogUtil2.debug(tag,"--------->>street: "+streetname);
                                    locationInfo.setStreet(streetname);
                                } catch(Exception nared1) {
                                    nared1.printStackTrace();
                                }
                            }
                        }
                    }
                }  catch (ClientProtocolException  e) {
                    // The caught types are only printed; locationInfo keeps whatever was set
                    // before the failure and still reaches observers.
                    e.printStackTrace() ;
                } catch (UnknownHostException  e) {
                    e.printStackTrace() ;
                } catch (IOException  e) {
                    e.printStackTrace() ;
                } catch (JSONException e) {
                    e.printStackTrace() ;
                } catch (NullPointerException e){
                    e.printStackTrace() ;
                } finally {
                    // br is null when the request failed or the status was not 200, so only a
                    // reader that was opened gets closed.
                    if (br != null){
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after success or any caught failure, so observers are always notified
                    // and the client is stopped; stop also resets retryCount.
                    setChanged();
                    notifyObservers(locationInfo);
                    // Stopping after notifying ends the repeating scan that start began, once one
                    // address has been resolved or has failed.
                    stop();
                }
            }
        }
    }

    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        LogUtil2.debug(tag,"------------>>> setLocationOption()");
        if(client!=null){
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(false);// 设置是否使用gps
            // Requests detailed address text, which LocationReceiver needs: without a non-blank
            // getAddrStr it queues no AddressTask.
            option.setAddrType("detail");
            // 设置返回经纬度坐标类型
            option.setCoorType("bd09ll");
            // 设置发起连续定位请求的间隔
            option.setScanSpan(10000);
            option.setPriority(2);// 设置定位优先级
            option.setProdName("iiiiiiiiii"); // 设置产品线名称
            // With the 10000 ms scan span the client keeps calling back about every 10 s while
            // started; LocationReceiver stops it on the third callback at the latest.
            client.setLocOption(option);
        }
    }

    public void start() {
        // Calling start while already started only logs, so repeated calls neither reapply options
        // nor reset retryCount.
        if(client!=null &&!client.isStarted()){
            setLocationOption();
            client.start();
            LogUtil2.debug(tag,"------------>>> start()");
        }else{
            LogUtil2.debug(tag,"------------>> 正在定位中");
        }
    }

    public void stop() {
        LogUtil2.debug(tag,"------------>>> stop()");
        // Reset even when the client is already stopped, so each start after a stop counts from
        // zero.
        retryCount = 0 ;
        if(client!=null && client.isStarted()){
            client.stop();
        }
    }

    /** Opened to LocationReceiver, which reports results through this observable. */
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    public boolean isStarted() {
        // Unlike start and stop, this has no null check on client.
        return client.isStarted() ;
    }
}
