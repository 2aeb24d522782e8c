/*
 * Plain holder of one located address, with a getter and setter per field and no checks. Unset
 * numbers read as 0 and unset texts as null.
 */
package com.evtatix.demo.entity;

/**
 * 
 * @desc 定位地址（以 JSON 保存在 bd_location_address 中）
 */
public class Address
{
    /**
     * An unset latitude or longitude reads as 0.0, so a missing fix cannot be told apart from a
     * point at 0, 0.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    /** 坐标类型 */
    private int type;
    
    public double getLatitude()
    {
        return latitude;
    }
    
    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }
    
    public double getLongitude()
    {
        return longitude;
    }
    
    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }
    
    public String getProvince()
    {
        return province;
    }
    
    public void setProvince(String province)
    {
        this.province = province;
    }
    
    public String getCity()
    {
        return city;
    }
    
    public void setCity(String city)
    {
        this.city = city;
    }
    
    public String getDistrict()
    {
        return district;
    }
    
    public void setDistrict(String district)
    {
        this.district = district;
    }
    
    public String getStreet()
    {
        return street;
    }
    
    public void setStreet(String street)
    {
        this.street = street;
    }
    
    public String getStreetNumber()
    {
        return streetNumber;
    }
    
    public void setStreetNumber(String streetNumber)
    {
        this.streetNumber = streetNumber;
    }
    
    /**
     * Returns the type as it was set; this class gives the number no meaning of its own.
     */
    public int getType()
    {
        return type;
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
}
