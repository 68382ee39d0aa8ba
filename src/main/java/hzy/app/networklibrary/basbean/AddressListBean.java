/*
 * A saved address: contact, region, free-text address, coordinates and a default flag, held as
 * plain fields with getters and setters. No getter supplies a default, so every String getter may
 * return null and every int reads 0 until set. Extending BaseDataBean gives it the list-selection
 * flag as well.
 */
package hzy.app.networklibrary.basbean;

public class AddressListBean extends BaseDataBean {
    private int id;
    private String linkman;
    private String mobile;
    /**
     * sex and tag accept any int; nothing here checks a range.
     */
    private int sex;
    private int tag;
    private String province;
    private String city;
    private String county;
    /**
     * lat and lon are Strings; a caller that needs numbers parses them and must handle null or
     * non-numeric text.
     */
    private String lat;
    private String lon;
    private String area;
    private String address;
    /**
     * An int rather than a boolean, so it reads 0 until set and accepts any value.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
