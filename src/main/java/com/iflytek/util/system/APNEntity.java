/*
 * Plain holder for one access point's settings: row id, name, APN, proxy and port, login, country
 * and network codes, and the MMS proxy and port. Values are stored exactly as given, with no
 * parsing or checks.
 */
package com.iflytek.util.system;

/**
 * apn实体，对应 content://telephony/carriers 中的一行
 */
public class APNEntity {

    // 行id(_id)
    private int mId = -1;
    private String mName;
    private String mApn;
    private String mProxy;
    /**
     * Ports are kept as text; nothing here converts them to numbers, so an empty or non-numeric
     * port passes through unchanged.
     */
    private String mPort;
    private String mUser;
    private String mPassword;
    /**
     * Country and network codes are separate strings, e.g. "460" and "00", the same 3-and-2 split
     * SimInfoManager makes of the SIM operator code.
     */
    private String mMcc;
    private String mMnc;
    /**
     * The MMS proxy and port are separate from proxy and port, so an access point can send MMS
     * through a different host.
     */
    private String mMmsProxy;
    private String mMmsPort;

    /**
     * Returns -1 until setId is called, so -1 marks an entity with no row id assigned.
     */
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getApn() {
        return mApn;
    }

    public void setApn(String apn) {
        mApn = apn;
    }

    public String getProxy() {
        return mProxy;
    }

    public void setProxy(String proxy) {
        mProxy = proxy;
    }

    public String getPort() {
        return mPort;
    }

    public void setPort(String port) {
        mPort = port;
    }

    public String getUser() {
        return mUser;
    }

    public void setUser(String user) {
        mUser = user;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getMcc() {
        return mMcc;
    }

    public void setMcc(String mcc) {
        mMcc = mcc;
    }

    public String getMnc() {
        return mMnc;
    }

    public void setMnc(String mnc) {
        mMnc = mnc;
    }

    public String getMmsProxy() {
        return mMmsProxy;
    }

    public void setMmsProxy(String mmsProxy) {
        mMmsProxy = mmsProxy;
    }

    public String getMmsPort() {
        return mMmsPort;
    }

    public void setMmsPort(String mmsPort) {
        mMmsPort = mmsPort;
    }
}
