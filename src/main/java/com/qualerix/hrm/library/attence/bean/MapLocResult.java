/*
 * Holds one location fix as three plain fields, filled through the setters and read back through
 * the getters, with no checks on the values.
 */
package com.qualerix.hrm.library.attence.bean;

/**
 * The device's last location fix: longitude, latitude and the address.
 */
public class MapLocResult {
    /**
     * Both coordinates are 0 until set.
     */
    private double longitude;
    private double latitude;
    private String address;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
