// Stand-in for the Baidu Location SDK's Address (com.baidu.location): the address of a fix.
package com.baidu.location;

/**
 * Holds the address parts of one location fix; country is set to 中国 whenever an address string is
 * given, and null otherwise.
 */
public final class Address {
    public final String address;
    public final String country;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;
    public final String streetNumber;

    Address(String address, String province, String city, String cityCode, String district, String street, String streetNumber) {
        this.address = address;
        this.country = address == null ? null : "中国";
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}
