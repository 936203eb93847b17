/* Stand-in for the Baidu location SDK (not served): the options LocationClient reads. */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String addrType = "";
    String coorType = "gcj02";
    int scanSpan;
    int priority;
    String prodName;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "all" or "detail" asks for the address text of each fix. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval of repeated fixes in ms; below 1000 means one fix only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
