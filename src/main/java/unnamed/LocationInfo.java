/*
 * Plain holder of one location result. Only addressName has both a getter and a setter; the other
 * fields are set and are read only through toString.
 */
package unnamed;

/**
 * 一次定位的结果：经纬度（字符串）、地址全名，以及从全名拆出的国家、省、市、区县、街道.
 */
public class LocationInfo {
    private String latitude;
    private String longitude;
    private String addressName;
    private String country;
    private String province;
    private String city;
    private String area;
    private String street;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    @Override
    public String toString() {
        // Unset fields print as "null". For example, with only addressName "X" and latitude "31"
        // set, the result is "X (31,null) nullnullnullnullnull". Country through street are joined
        // with no separator.
        return addressName + " (" + latitude + "," + longitude + ") " + country + province + city + area + street;
    }
}
