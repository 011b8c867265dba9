/*
 * Carries location as strings together with device fields, and type tells the page which result
 * this is.
 */
package com.dormetro.jumao.model;

/**
 * 定位和设备信息，传给页面的 onResult
 */
public class MobileInfoModel {
    public int type;
    public String latitude;
    public String longitude;
    public String model;
    public String iphoneType;
    public String iphoneTsystemVersion;
}
