/*
 * Holds a location message as plain get and set pairs; by its class comment the object is sent as
 * JSON in the message body. Every field is a string and none is checked or defaulted, so an absent
 * JSON key simply stays null.
 */
package com.qualerix.dianshangbao.map.model;

/**
 * 位置消息的内容（以 JSON 作为消息正文发送）
 */
public class LocationMsgModel implements java.io.Serializable {
    private String name;
    private String address;
    private String city;
    /**
     * Latitude and longitude are strings, not numbers, so any parsing, range check or precision
     * handling falls to whoever reads them.
     */
    private String latitude;
    private String longitude;
    private String phone;
    private String postcode;
    private String uid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
