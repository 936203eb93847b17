/*
 * Reads, creates and selects carrier APN rows through the telephony content provider so that the
 * device uses a WAP or NET access point matching its SIM operator. The constructor stores the SIM
 * type, MCC, MNC and operator numeric, and every later check compares provider rows against these
 * stored values. checkAndSetDefaultAPN drives the main path. getTrueAPN scans the carrier rows
 * through checkAPNisTrue, createDefaultAPN inserts a row when none qualifies, and setDefaultAPN
 * writes the chosen id to the preferred-APN URI. getAPNType classifies the preferred row.
 * showAPNList gathers matching rows into the shared mApnList for a selection dialog.
 */
package com.iflytek.util.system;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * apn管理类
 */
public class ApnManager {

    private static final String TAG = "ApnManager";

    // Android 访问apn表的URI
    private static final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");
    // Android 访问已选接入点URI
    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    // 通信运营商常量
    // 移动/联通wap接入点代理
    private static final String WAP_PROXY = "10.0.0.172";
    /**
     * Zero-padded spelling of WAP_PROXY. Proxy fields are compared as plain strings rather than
     * parsed as addresses, so isWapApnTrue accepts either spelling.
     */
    private static final String WAP_PROXY2 = "010.000.000.172";
    // wap接入点代理端口
    private static final String PROXY_PORT = "80";
    // 电信wap接入点代理
    private static final String TELECOM_WAP_PROXY = "10.0.0.200";
    /**
     * Zero-padded spelling of TELECOM_WAP_PROXY, accepted for the same string-comparison reason as
     * WAP_PROXY2.
     */
    private static final String TELECOM_WAP_PROXY2 = "010.000.000.200";

    // 上下文
    private Context mContext;
    // manager
    private SimInfoManager mTelephonyManager;
    // sim卡类型
    private SimType mSimType;
    // sim卡国家码(MCC)
    private String mMccNumber;
    // sim卡网络码(MNC)
    private String mMncNumber;
    // sim卡运营商数字编号
    private String mNumeric;
    // 所有的apn列表
    private List<Map<String, String>> mApnList;

    /**
     * 构造函数
     *
     * @param context          上下文
     * @param telephonyManager 手机参数获取类
     */
    public ApnManager(Context context, SimInfoManager telephonyManager) {
        this.mContext = context;
        this.mTelephonyManager = telephonyManager;

        // 获取参数
        this.mSimType = mTelephonyManager.getSimType();
        // These SIM values are read once. A SIM change after construction is not seen by this
        // instance, because every check uses the stored fields.
        this.mMccNumber = mTelephonyManager.getMCCNumber();
        this.mMncNumber = mTelephonyManager.getMNCNumber();
        this.mNumeric = mTelephonyManager.getSimOperator();
        // Filled only by showAPNList. Its click handler indexes this list by dialog position, so
        // names and entries must share positions.
        this.mApnList = new ArrayList<Map<String, String>>();
    }

    /**
     * 检查并设置默认正确的APN(如果没有，就创建)
     *
     * @return 是否设置成功
     */
    public boolean checkAndSetDefaultAPN(APNType type) {
        // 检查参数
        if (mSimType == SimType.Null) {
            // An unknown or absent operator gives no basis for matching rows or for
            // createDefaultAPN's name and proxy choice. The method therefore returns before any
            // provider query.
            Log.e(TAG, "checkAndSetDefaultAPN error,_simType is null");
            return false;
        }
        if (mSimType == SimType.Unknown) {
            Log.e(TAG, "checkAndSetDefaultAPN error,_simType is Unknown");
            return false;
        }

        boolean reb = false;

        // 检查apn是否已经已经创建（正确接入点）
        int default_id = getTrueAPN(type);
        // -1 means no existing row matched both the operator and the requested type, so a new row
        // is inserted and, once its id is known, made the preferred APN.
        if (default_id == -1) {
            int true_id = createDefaultAPN(type);
            if (true_id != -1) {
                // A new row is made preferred only if its id could be read back. If the insert or
                // the read-back fails, reb stays false.
                reb = setDefaultAPN(true_id);
            }
        } else {
            // The preferred row is rewritten only when there is none or it points at a different
            // id. Once a matching row exists, reb becomes true in both branches.
            if (getDefaultAPN() == null || default_id != getDefaultAPN().getId()) {
                setDefaultAPN(default_id);
                reb = true;
            } else {
                reb = true;
            }
        }

        return reb;
    }

    /**
     * 判断当前APN是否正确
     *
     * @return true:已使用正确接入点
     */
    public boolean checkAPNisTrue(APNEntity apnEntry, APNType type) {
        // A row passes only if its MCC and MNC equal the SIM's, it suits the requested type, and
        // it is a correct WAP or NET row. Example: with type Wap, a row with no proxy fields fails
        // the type test, because isWapApnTrue returns false for non-WAP rows.
        boolean checkRet = false;
        if (apnEntry == null) {
            Log.e(TAG, "checkAPNisTrue false,apn is null");
            return checkRet;
        }

        // 首先判断mcc和mnc是否正确
        if (!mMccNumber.equals(apnEntry.getMcc()) || !mMncNumber.equals(apnEntry.getMnc())) {
            Log.w(TAG, "checkAPNisTrue false, apn.mcc or apn.mnc is wrong");
            return checkRet;
        }

        // Wap requires a correct WAP row and Net a correct NET row. Any other APNType value skips
        // this test and depends only on the general check below.
        if ((APNType.Wap == type && !isWapApnTrue(apnEntry))
                || (APNType.Net == type && !isNetApnTrue(apnEntry))) {
            return checkRet;
        }
        // 再判断apn是否正确
        if (!isNetApnTrue(apnEntry) && !isWapApnTrue(apnEntry)) {
            // isWapApn sorts every row into WAP or NET, so this rejects rows whose proxy, port or
            // Telecom credentials are wrong for the operator.
            return checkRet;
        }

        checkRet = true;
        return checkRet;
    }

    /**
     * 获取ApnAccessorType（WIFI/CMWAP/CMNET/UNIWAP/UNINET/CTWAP/CTNET）
     *
     * @return ApnAccessorType
     */
    public ApnAccessorType getAPNType() {
        // The result comes from the preferred APN and the stored SIM type. A missing preferred
        // row, an operator outside the three cases, or any exception falls through to the WIFI
        // result.
        try {
            APNEntity apn = getDefaultAPN();
            if (apn != null) {
                switch (mSimType) {
                    case China_Mobile:
                        return isWapApn(apn) ? ApnAccessorType.CMWAP : ApnAccessorType.CMNET;
                    case China_Telecom:
                        return isWapApn(apn) ? ApnAccessorType.CTWAP : ApnAccessorType.CTNET;
                    case China_Unicom:
                        return isWapApn(apn) ? ApnAccessorType.UNIWAP : ApnAccessorType.UNINET;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getAPNType error", e);
        }
        // 默认是WIFI
        return ApnAccessorType.WIFI;
    }

    /**
     * 判断是否为wap接入点
     *
     * @param apnEntry
     * @return true：wap接入点；false：net接入点
     */
    public boolean isWapApn(APNEntity apnEntry) {
        // A row counts as WAP when either its proxy or its MMS proxy is non-empty. A null entry
        // gives false.
        boolean retVal = false;
        if (apnEntry != null) {
            String proxy = apnEntry.getProxy();
            String mmsProxy = apnEntry.getMmsProxy();
            if (proxy != null && !proxy.equals("")) {
                retVal = true;
            } else if (mmsProxy != null && !mmsProxy.equals("")) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * 是否为net接入点(或者叫非wap接入点)
     *
     * @param apnEntry
     * @return true：net接入点；false：非net接入点
     */
    private boolean isNetApn(APNEntity apnEntry) {
        // Every non-WAP row counts as NET, including one with no proxy fields at all.
        return !isWapApn(apnEntry);
    }

    /**
     * 判断当前wap接入点是否正确
     *
     * @param apnEntry apn实体
     * @return true：正确接入点
     */
    private boolean isWapApnTrue(APNEntity apnEntry) {
        boolean retVal = false;

        // 必须是wap接入点才做判断(net接入点由isNetApnTrue判断是否正确)
        if (isWapApn(apnEntry)) {
            String proxy = apnEntry.getProxy();
            String port = apnEntry.getPort();
            String mmsProxy = apnEntry.getMmsProxy();
            String mmsPort = apnEntry.getMmsPort();

            switch (mSimType) {
                case China_Mobile:
                case China_Unicom:
                    if ((proxy != null && !proxy.equals("") &&
                            (!(WAP_PROXY.equals(proxy) || WAP_PROXY2.equals(proxy)) || !PROXY_PORT.equals(port)))
                            ||
                            (mmsProxy != null && !mmsProxy.equals("") &&
                                    (!(WAP_PROXY.equals(mmsProxy) || WAP_PROXY2.equals(mmsProxy)) || !PROXY_PORT.equals(mmsPort)))) {
                        return retVal;
                    }
                    break;
                // Telecom applies the same test against the TELECOM proxies. It also requires a
                // non-empty user and password.
                case China_Telecom:
                    if (proxy != null && !proxy.equals("") && (!(TELECOM_WAP_PROXY.equals(proxy) || TELECOM_WAP_PROXY2.equals(proxy)) || !PROXY_PORT.equals(port)) ||
                            mmsProxy != null && !mmsProxy.equals("") && (!(TELECOM_WAP_PROXY.equals(mmsProxy) || TELECOM_WAP_PROXY2.equals(mmsProxy)) || !PROXY_PORT.equals(mmsPort)) ||
                            apnEntry.getUser() == null || apnEntry.getUser().equals("") || apnEntry.getPassword() == null || apnEntry.getPassword().equals("")) {
                        return retVal;
                    }
                    break;
                // Other SIM types accept any WAP row without checking its proxy values.
                default:
                    break;
            }

            // 通过所有判断
            retVal = true;
        }

        return retVal;
    }

    /**
     * 判断当前net接入点是否正确
     *
     * @param apnEntry
     * @return true：正确接入点
     */
    private boolean isNetApnTrue(APNEntity apnEntry) {
        // Telecom NET rows also need a user and password. For other operators, any row without
        // proxies passes.
        if (!isNetApn(apnEntry)) {
            return false;
        }

        // 电信net接入点需要判断有用户名和密码
        if (mSimType == SimType.China_Telecom) {
            if (apnEntry.getUser() == null || apnEntry.getUser().equals("") ||
                    apnEntry.getPassword() == null || apnEntry.getPassword().equals("")) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取当前设备中匹配的APN
     *
     * @return id，-1表示没找到
     */
    private int getTrueAPN(APNType type) {
        // Scans the carrier rows in provider order and returns the first that passes
        // checkAPNisTrue. When several rows match, the earliest one wins.
        Cursor cursor = mContext.getContentResolver().query(APN_TABLE_URI, null, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            // When the count is 0 the loop body never runs, so -1 is returned without reading a
            // row.
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                if (checkAPNisTrue(getApnEntity(cursor), type)) {
                    return cursor.getShort(cursor.getColumnIndex("_id"));
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return -1;
    }

    /**
     * 创建新的APN
     *
     * @return 新建APN的id，-1表示失败
     */
    private int createDefaultAPN(APNType apnType) {
        // Wap builds a proxied row. Every other APNType value falls to the NET branch. Telecom
        // rows of either kind get a user and password. Operators other than Unicom and Telecom get
        // the Mobile names.
        ContentValues values = new ContentValues();
        switch (apnType) {
            case Wap:
                if (mSimType == SimType.China_Unicom) {
                    values.put("name", "uniwap");
                    values.put("apn", "uniwap");
                    values.put("proxy", WAP_PROXY);
                } else if (mSimType == SimType.China_Telecom) {
                    values.put("name", "ctwap");
                    values.put("apn", "ctwap");
                    // 电信wap接入点需要用户名和密码和指定服务器
                    values.put("proxy", TELECOM_WAP_PROXY);
                    values.put("user", "ctwap@mycdma.cn");
                    values.put("password", "vnet.mobi");
                } else {
                    values.put("name", "cmwap");
                    values.put("apn", "cmwap");
                    values.put("proxy", WAP_PROXY);
                }
                // Every WAP variant gets the port after the branch, so inserted rows pass
                // isWapApnTrue's port check.
                values.put("port", PROXY_PORT);
                break;
            default:
                if (mSimType == SimType.China_Unicom) {
                    values.put("name", "uninet");
                    values.put("apn", "uninet");
                } else if (mSimType == SimType.China_Telecom) {
                    values.put("name", "ctnet");
                    values.put("apn", "ctnet");
                    values.put("user", "ctnet@mycdma.cn");
                    values.put("password", "vnet.mobi");
                } else {
                    values.put("name", "cmnet");
                    values.put("apn", "cmnet");
                }
                break;
        }

        // These fields are shared by all variants. mcc and mnc are the stored SIM values, so the
        // new row later passes checkAPNisTrue's operator check.
        values.put("mmsc", "");
        values.put("type", "default");
        values.put("mcc", mMccNumber);
        values.put("mnc", mMncNumber);
        values.put("numeric", mNumeric);

        Uri reURI = mContext.getContentResolver().insert(APN_TABLE_URI, values);
        int id = -1;
        // A null insert URI means the row was rejected; otherwise the id is read
        // back from the inserted row, again truncated by getShort.
        if (reURI == null) {
            return id;
        }
        // The returned URI is queried again to learn the new _id. A null cursor leaves id at -1.
        Cursor c = mContext.getContentResolver().query(reURI, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
            int idindex = c.getColumnIndex("_id");
            id = c.getShort(idindex);
            c.close();
        }
        return id;

    }

    /**
     * 获取当前正在使用的APN
     *
     * @return 当前APN，没有时为null
     */
    public APNEntity getDefaultAPN() {
        // The preferred-APN URI yields the selected row. A null or empty cursor gives null, and
        // the cursor is closed whenever it is non-null.
        Cursor c = mContext.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
        APNEntity ret_apn = null;
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            ret_apn = getApnEntity(c);
        }
        if (c != null) {
            c.close();
        }
        return ret_apn;
    }

    /**
     * Copies the cursor's current row into an APNEntity without moving the cursor. For a column
     * the provider does not expose (index -1), the setter is not called, so callers must handle
     * null fields.
     */
    private APNEntity getApnEntity(Cursor c) {
        int indexId = c.getColumnIndex("_id");
        int indexName = c.getColumnIndex("name");
        int indexApn = c.getColumnIndex("apn");
        int indexProxy = c.getColumnIndex("proxy");
        int indexPort = c.getColumnIndex("port");
        int indexUser = c.getColumnIndex("user");
        int indexPassword = c.getColumnIndex("password");
        int indexMcc = c.getColumnIndex("mcc");
        int indexMnc = c.getColumnIndex("mnc");
        int indexMmsProxy = c.getColumnIndex("mmsproxy");
        int indexMmsPort = c.getColumnIndex("mmsport");

        APNEntity apnEntity = new APNEntity();
        if (indexId != -1) {
            apnEntity.setId(c.getShort(indexId));
        }
        if (indexName != -1) {
            apnEntity.setName(c.getString(indexName));
        }
        if (indexApn != -1) {
            apnEntity.setApn(c.getString(indexApn));
        }
        if (indexProxy != -1) {
            apnEntity.setProxy(c.getString(indexProxy));
        }
        if (indexPort != -1) {
            apnEntity.setPort(c.getString(indexPort));
        }
        if (indexUser != -1) {
            apnEntity.setUser(c.getString(indexUser));
        }
        if (indexPassword != -1) {
            apnEntity.setPassword(c.getString(indexPassword));
        }

        if (indexMcc != -1) {
            apnEntity.setMcc(c.getString(indexMcc));
        }
        if (indexMnc != -1) {
            apnEntity.setMnc(c.getString(indexMnc));
        }
        if (indexMmsProxy != -1) {
            apnEntity.setMmsProxy(c.getString(indexMmsProxy));
        }
        if (indexMmsPort != -1) {
            apnEntity.setMmsPort(c.getString(indexMmsPort));
        }

        return apnEntity;
    }

    /**
     * 设置当前APN
     *
     * @param id
     * @return 是否设置成功
     */
    private boolean setDefaultAPN(int id) {
        // Writes apn_id to the preferred-APN URI, then queries that URI filtered by _id. Success
        // means only that the follow-up query returned a cursor; its rows are not inspected. An
        // SQLException gives false.
        boolean res = false;
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("apn_id", id);
        try {
            resolver.update(PREFERRED_APN_URI, values, null, null);
            Cursor c = resolver.query(PREFERRED_APN_URI, new String[]{"name", "apn"}, "_id=" + id, null, null);
            if (c != null) {
                res = true;
                c.close();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 删除指定的apn
     *
     * @param name
     */
    public void deleteAPN(String name) {
        // Removes every carrier row whose name equals the argument. The name is passed as a bound
        // selection argument.
        ContentResolver resolver = mContext.getContentResolver();
        resolver.delete(APN_TABLE_URI, "name=?", new String[]{name});
    }

    /**
     * 选择当前可用的接入点，可以供用户选择
     */
    public void showAPNList() {
        // Keeps only rows whose type is default, whose current is 1 and whose numeric equals the
        // SIM's operator numeric. Every column of a kept row is copied as a string into mApnList.
        Cursor c = mContext.getContentResolver().query(APN_TABLE_URI, null, null, null, null);
        if (c != null) {
            int count = c.getCount();
            int colCount = c.getColumnCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                String type = c.getString(c.getColumnIndex("type"));
                String current = c.getString(c.getColumnIndex("current"));
                // 获取apn对应的network numeric("46000")
                String numeric = c.getString(c.getColumnIndex("numeric"));
                // 只显示当前情况正确的接入点
                if (type != null && type.equals("default") && current != null
                        && current.equals("1") && numeric != null && numeric.equals(mNumeric)) {
                    Map<String, String> apn = new HashMap<String, String>();
                    for (int j = 0; j < colCount; j++) {
                        apn.put(c.getColumnName(j), c.getString(j));
                    }
                    mApnList.add(apn);
                }
                c.moveToNext();
            }
            c.close();
        }
        // names[i] is taken from mApnList.get(i), so a dialog position maps straight back to its
        // row map.
        String[] names = new String[mApnList.size()];
        for (int i = 0; i < mApnList.size(); i++) {
            names[i] = mApnList.get(i).get("name");
        }
        // 显示列表
        new AlertDialog.Builder(mContext).setTitle("可用接入点")
                .setIcon(android.R.drawable.arrow_down_float)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped position. That row's _id string is parsed back to an
                        // int and made the preferred APN.
                        int id = Integer.valueOf(mApnList.get(which).get("_id"));
                        setDefaultAPN(id);
                    }
                }).create().show();
    }
}
