/*
 * Talks to the order server over HTTP. Each public call builds an XML request with a fixed base
 * section of device and app values plus per-command params, posts it, and flattens the XML reply
 * into a HashMap. It acts only when the reply's status equals "success", ignoring case.
 * getRunConfig fills a RunConfig and caches the returned uid and sid. fetchRecommandDesc and
 * queryOrderStatus set AppEnvironment's tag from that cached uid and send the static
 * RunConfig.sid, so values from an earlier getRunConfig are what they carry. Network, parse and
 * status failures come back as false or null.
 */
package unnamed;

import android.content.Context;

import com.iflytek.util.system.SimType;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessProtocol {

    // HTTP请求类
    private HttpRequester httpClient;
    // 日志标签
    private final String TAG = "ViaFly_BesinessLogicalProtocol";

    /**
     * BusinessLogicalProtocol构造函数
     * @param context       Context
     */
    public BusinessProtocol(Context context) {
        httpClient = new HttpRequester(context);
    }

    /**
     * 构建请求XML字符串
     * @param cmd           RequestCommand
     * @param param         RequestParams
     * @param ap            由调用者输入
     * @param sid           会话ID，为空时使用默认值
     * @return              请求字符串，失败时为null
     */
    private String buildRequest(RequestCommand cmd, RequestParams param, String ap, String sid) {

        // If any step throws, the empty catch leaves this null, and that null is what buildRequest
        // returns.
        String sRlt = null;
        try {

            // 构建请求XML结构
            XmlDocument doc = new XmlDocument();
            XmlNode xn_root = doc.createRoot("request");
            xn_root.addChild("cmd").setText(cmd.toString());
            XmlNode xn_base = xn_root.addChild("base");
            XmlNode xn_param = xn_root.addChild("param");

            xn_base.addChild("aid").
                    setText(AppEnvironment.getAppId());
            xn_base.addChild("imsi").
                    setText(AppEnvironment.getImsi());
            xn_base.addChild("imei").
                    setText(AppEnvironment.getDeviceId());
            xn_base.addChild("caller").
                    setText(AppEnvironment.getBlank());
            xn_base.addChild("osid").
                    setText(AppEnvironment.getPlatform());
            xn_base.addChild("ua").
                    setText(AppEnvironment.getDeviceInfo());
            xn_base.addChild("version").
                    setText(AppEnvironment.getVersionName());
            // A null or empty sid falls back to AppEnvironment.getReserved(). getRunConfig passes
            // "", so its request always takes this branch.
            if (null != sid && !sid.equals("")) {
                xn_base.addChild("sid").setText(sid);
            } else {
                xn_base.addChild("sid").
                        setText(AppEnvironment.getReserved());
            }

            xn_base.addChild("ap").setText(ap);
            xn_base.addChild("uid").setText(AppEnvironment.getTag());


            // Params are written in insertion order, one element per entry, named by its key and
            // holding its value as text.
            ArrayList<RequestParam> list = param.getParams();
            for (int i = 0; i < list.size(); i++) {
                xn_param.addChild(list.get(i).key).setText(list.get(i).value);
            }

            // 写入XmlDocument
            sRlt = XmlWriter.serialize(doc);

        } catch (Exception e) {
        }

        return sRlt;
    }


    /**
     * 解析并打包返回
     * XML字符串的解析
     *
     * @param res 待解析XML字符串
     * @return 存储XML字符串采集数据的HashMap
     */
    private static HashMap parseResult(String res) {
        // Null or empty input returns null, the same as a parse failure, so callers treat both as
        // no result.
        if (null == res || res.length() == 0) {
            return null;
        }

        HashMap map = null;
        try {
            map = new HashMap();

            //节点信息保存
            XmlDocument doc = XmlReader.parse(res);
            XmlNode root = doc.getRoot();
            LinkedHashMap nodes = root.getChildren();

            // Flattening starts at the root's children with an empty prefix, so the root tag never
            // appears in keys. For example, a status element directly under the root gives the key
            // "status".
            flattenResult("", map, nodes);

        } catch (Exception e) {
            map = null;
        }
        return map;
    }

    /**
     * 递归方式降维XML结构
     * @param path  节点跟路径字符串
     * @param map   存储采集数据的Map
     * @param nodes 节点集合
     */
    private static void flattenResult(String path, HashMap map, LinkedHashMap nodes) {

        // Keys are tag names joined down the path. An element with children adds its tag plus its
        // index among same-named siblings, even when it is alone, so a name element inside the
        // second item gives "item1name", and inside a sole item gives "item0name". A leaf keeps
        // its bare tag when it has no same-named siblings and gets its index otherwise ("tag0",
        // "tag1"). The loop runs nodes.size() times while advancing the iterator in step.
        Iterator it = nodes.entrySet().iterator();
        for (int i = 0; i < nodes.size(); i++) {
            Map.Entry mEntry_n = (Map.Entry)it.next();
            for (int j = 0; j < ((List)mEntry_n.getValue()).size();
                    j++) {
                LinkedHashMap nodes_c =
                        ((XmlNode)((List)mEntry_n.getValue()).get(j))
                        .getChildren();
                // An element with a null or empty child map counts as a leaf, and its text is
                // stored.
                if (null != nodes_c && nodes_c.size() != 0) {
                    String path_new = path + mEntry_n.getKey();
                    flattenResult(path_new + j, map,
                            nodes_c);
                } else {
                    if (1 == ((List)mEntry_n.getValue()).size()) {
                        map.put(path + mEntry_n.getKey(),
                                ((XmlNode)((List)mEntry_n.getValue())
                                        .get(j)).getText());
                    } else {
                        map.put(path + mEntry_n.getKey() + j,
                                ((XmlNode)((List)mEntry_n.getValue())
                                        .get(j)).getText());
                    }
                }
            }
        }
    }

    /**
     * 获取推荐产品的描述信息
     */
    public void fetchRecommandDesc() {
        RequestParams params1 = new RequestParams();
        // The number parameter is a fixed literal, and only the descinfo field of the reply is
        // used.
        params1.addParam("number", "15100000000");

        // The tag is set from the cached uid without the blank checks getRunConfig applies, so a
        // null or empty cache value is set as it is.
        AppEnvironment.setTag(PreferenceStore.getInstance().getString("com.iflytek.android.apps.action.BLC.UID_CACHE"));

        // RunConfig.sid is a static field, which getRunConfig updates from its reply, so this
        // request carries the latest sid.
        String sRequest = buildRequest(RequestCommand.forward, params1,
                AppEnvironment.getNetworkType().toString(), RunConfig.sid);
        LogUtil2.d(TAG, "getRecommandDesc| sRequest = " + sRequest);

        String url = ServerUrls.getOsspUrl();
        String sResult = httpClient.post(url, sRequest, null, null);

        LogUtil2.d(TAG, "getRecommandDesc| sResult = " + sResult);
        // A missing or empty reply, an unparsable reply, a missing status or a non-success status
        // all leave the stored description unchanged.
        if (null == sResult || sResult.equals("")) {
            return;
        }

        HashMap mapResult = parseResult(sResult);
        if (mapResult != null) {
            String status = (String) mapResult.get("status");
            if (null == status || status.equals("")) {
                return;
            }

            boolean bSuccess = status.equalsIgnoreCase("success");
            if (bSuccess) {
                String recommand = (String) mapResult.get("descinfo");
                LogUtil2.d(TAG, "recommand = " + recommand);
                if (recommand != null) {
                    // A value is written only when descinfo is present, so an earlier stored text
                    // survives a reply without it.
                    PreferenceStore.getInstance().putString("IFLY_RECOMMAND_DESC", recommand);
                }
            }

        }
    }

    /**
     * 获取运行参数配置信息
     * @param runCfg    RunConfig实例化对象
     * @return          配置信息是否获取成功
     */
    public boolean getRunConfig(RunConfig runCfg) {
        RequestParams params1 = new RequestParams();

        String uid = PreferenceStore.getInstance().getString("com.iflytek.android.apps.action.BLC.UID_CACHE");
        // The cached uid is applied only when it is not null, not empty and not a single space.
        // Otherwise the tag AppEnvironment already holds is sent.
        if (uid != null && !uid.equals("") && !uid.equals(" ")) {
            AppEnvironment.setTag(uid);

        }

        params1.addParam("downfrom", AppEnvironment.getChannel());

        String sRequest = buildRequest(RequestCommand.config, params1,
                AppEnvironment.getNetworkType().toString(), "");

        LogUtil2.d(TAG, "getRunConfig| sRequest = " + sRequest);

        // The request goes to the getOsspSecondaryUrl address, which is also recorded in
        // runCfg.url on success.
        String sResult = httpClient.post(ServerUrls.getOsspSecondaryUrl(),
                sRequest, null, null);

        LogUtil2.d(TAG, "getRunConfig| sResult = " + sResult);
        if (null == sResult || sResult.equals("")) {
            return false;
        }

        HashMap mapResult = parseResult(sResult);
        if (mapResult == null) {
            return false;
        }

        String status = (String) mapResult.get("status");
        if (null == status || status.equals("")) {
            return false;
        }

        boolean bSuccess = status.equalsIgnoreCase("success");
        if (!bSuccess) {
            return false;
        }

        // Fields are copied only after a success status. On any failure runCfg is left untouched
        // and false is returned. Keys missing from the reply become null fields.
        runCfg.url = ServerUrls.getOsspSecondaryUrl();
        runCfg.userInfo = (String) mapResult.get("userinfo");
        runCfg.adsTitle = (String) mapResult.get("adstitle");
        runCfg.adsContent = (String) mapResult.get("adscontent");
        runCfg.sysMsg = (String) mapResult.get("sysmsg");
        // Because sid is static, as the RunConfig.sid reads elsewhere show, this assignment sets
        // the sid for every later forward and queryorderstatus request.
        runCfg.sid = (String) mapResult.get("sid");
        runCfg.uid = (String) mapResult.get("uid");
        // Caches the uid that later requests from this class put into their uid element through
        // AppEnvironment.setTag.
        PreferenceStore.getInstance().putString("com.iflytek.android.apps.action.BLC.UID_CACHE", runCfg.uid);

        return true;
    }

    /**
     * 订单状态查询
     * @return 订单状态，失败时为null
     */
    public OrderStatus queryOrderStatus() {
        RequestParams param = new RequestParams();

        AppEnvironment.setTag(PreferenceStore.getInstance().getString("com.iflytek.android.apps.action.BLC.UID_CACHE"));

        // 构建请求字符串
        String sRequest = buildRequest(RequestCommand.queryorderstatus, param,
                AppEnvironment.getNetworkType().toString(), RunConfig.sid);
        LogUtil2.d(TAG, "queryOrderStatus| sRequest = " + sRequest);

        // 向服务发送查询请求
        String url = null;
        // One SIM type posts to getOrderUrl, and every other type posts to the secondary URL.
        if (IflyTelMgrFactory.getCurrentSimType() == SimType.China_Unicom) {
            url = ServerUrls.getOrderUrl(); // 联通卡使用的域名
        } else {
            url = ServerUrls.getOsspSecondaryUrl();
        }
        String sResult = httpClient.post(url, sRequest, null, null);

        // 解析返回包
        LogUtil2.d(TAG, "queryOrderStatus| sResult = " + sResult);
        if (null == sResult || sResult.equals("")) {
            return null;
        }

        HashMap mapResult = parseResult(sResult);
        if (mapResult == null) {
            return null;
        }
        String status = (String) mapResult.get("status");
        if (null == status || status.equals("")) {
            return null;
        }
        boolean bSuccess = status.equalsIgnoreCase("success");
        if (!bSuccess) {
            return null;
        }

        // The result is built only on success. status stays 0 when orderstatus is absent or blank,
        // and a non-numeric value makes Integer.valueOf throw NumberFormatException out of this
        // method.
        OrderStatus orderStatus = new OrderStatus();
        String sOrderStatus = (String) mapResult.get("orderstatus");
        if (sOrderStatus != null) {
            sOrderStatus = sOrderStatus.trim();
            if (!sOrderStatus.equals("")) {
                orderStatus.status = Integer.valueOf(sOrderStatus);
            }
        }
        // A non-blank caller is trimmed, returned and cached under CALLER_CACHE. A blank or
        // missing caller leaves the field null and the cache unchanged.
        String sCaller = (String) mapResult.get("caller");
        if (sCaller != null) {
            sCaller = sCaller.trim();
            if (!sCaller.equals("")) {
                orderStatus.caller = sCaller;

                PreferenceStore.getInstance().putString("com.iflytek.android.apps.action.BLC.CALLER_CACHE", sCaller);
            }
        }
        // The description is copied untrimmed and is null when orderdesc is absent.
        orderStatus.description = (String) mapResult.get("orderdesc");

        return orderStatus;
    }

}
