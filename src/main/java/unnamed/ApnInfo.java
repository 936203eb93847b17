/*
 * Holds the settings of one access point, tied to the ApnManager given at construction, and lets
 * callers change most of them through setters. The one-argument constructor passes null for every
 * string and -1 for the port to the full constructor.
 */
package unnamed;

public class ApnInfo {
    /**
     * Set once by both constructors; no method in this class reads it.
     */
    final ApnManager parent;

    private String name, apn, proxy, mmsc;

    private String mmsProxy, mmsPort, authType;

    /**
     * -1 is what the one-argument constructor stores until setPort supplies a value.
     */
    private int port;

    public ApnInfo(ApnManager parent) {
        this(parent, null, null, -1, null, null, null, null, null);
    }

    public ApnInfo(ApnManager parent, String name, String apn, int port,
            String proxy, String mmsc, String mmsProxy, String mmsPort,
            String authType) {
        this.parent = parent;
        this.name = name;
        this.apn = apn;
        this.port = port;
        this.proxy = proxy;
        this.mmsc = mmsc;
        this.mmsProxy = mmsProxy;
        this.mmsPort = mmsPort;
        this.authType = authType;
    }

    public String getApn() {
        return apn;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMmsProxy() {
        return mmsProxy;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public void setMmsProxy(String mmsProxy) {
        this.mmsProxy = mmsProxy;
    }

    public void setMmsPort(String mmsPort) {
        this.mmsPort = mmsPort;
    }
}
