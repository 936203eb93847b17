/*
 * Serializable holder for a located address: the coordinates kept as strings, the place parts and
 * a composed name, each filled through its own setter.
 */
package unnamed;

import java.io.Serializable;

/**
 * 定位得到的地址：经纬度与国家、省、市、街道，及拼成的地址名。GoogleLocateManager 填写并存盘。
 */
public class Address implements Serializable {
    /**
     * A fixed version id lets a stored address still be deserialized after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;

    private String latitude;
    private String longitude;
    private String country;
    private String province;
    private String city;
    private String street;
    private String addressName;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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

    public void setStreet(String street) {
        this.street = street;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
}
