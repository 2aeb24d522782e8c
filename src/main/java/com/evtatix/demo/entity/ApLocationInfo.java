/*
 * Carries one hotspot's location and connection record: the user id and token, the access point's
 * id and MAC, coordinates, an address split from province down to street number, a time string and
 * two int flags. Values are only written here, one setter per field, and nothing is checked,
 * parsed or converted on the way in.
 */
package com.evtatix.demo.entity;

/**
 * 
 * @desc 热点位置信息（上传 AP 信息用）
 */
public class ApLocationInfo
{
    private int userId;
    private String token;
    private int apid;
    private String mac;
    /**
     * Latitude and longitude are kept as text, so no rounding or number parsing happens in this
     * class.
     */
    private String latitude;
    private String longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    /**
     * time is a plain string and no format is enforced here.
     */
    private String time;
    /**
     * connected and type are 0 until their setters run.
     */
    private int connected;
    private int type;
    
    public void setUserId(int userId)
    {
        this.userId = userId;
    }
    
    public void setToken(String token)
    {
        this.token = token;
    }
    
    public void setApid(int apid)
    {
        this.apid = apid;
    }
    
    public void setMac(String mac)
    {
        this.mac = mac;
    }
    
    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }
    
    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }
    
    public void setProvince(String province)
    {
        this.province = province;
    }
    
    public void setCity(String city)
    {
        this.city = city;
    }
    
    public void setDistrict(String district)
    {
        this.district = district;
    }
    
    public void setStreet(String street)
    {
        this.street = street;
    }
    
    public void setStreetNumber(String streetNumber)
    {
        this.streetNumber = streetNumber;
    }
    
    public void setTime(String time)
    {
        this.time = time;
    }
    
    public void setConnected(int connected)
    {
        this.connected = connected;
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
}
