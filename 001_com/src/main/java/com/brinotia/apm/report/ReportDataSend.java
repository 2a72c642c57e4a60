/*
 * Upload form of ReportData: the same fields without the local _ID, with Carrier and NetworkType
 * as strings and Content parsed into a map, so a JSON serializer nests it as an object rather than
 * an escaped string. from builds one from a stored row field by field.
 */
package com.brinotia.apm.report;

import com.google.gson.reflect.TypeToken;
import com.brinotia.apm.utils.JsonUtils;

import java.util.HashMap;

public class ReportDataSend {
    public String LogID;//埋点ID (UUID)
    public String DeviceID; //设备ID
    public String Platform; //平台
    public String SDKVersion; //SDK版本号
    public String AppVersion; //app版本号
    public String SystemVersion; //操作系统版本号
    public String Brand; //设备品牌
    public String Mobile; //设备型号
    public String Carrier; //运营商
    public String IP; //本地ip
    public String VC; //用户浏览轨迹
    public String NetworkType; //网络类型
    public double Memory;//内存占用
    public double AvailableMemory;//可用内存
    public double TotalMemory;//总共可用内存
    public double CPU; //CPU占用
    public double Battery; //当前系统电量
    public long Time; //Unix时间戳（毫秒）
    public int Type; //指标类型
    public String Tag; //指标标签
    public HashMap<String,Object> Content;
    public String BundleID;
    public long UseTime;//启动后经过的时间
    public String CPUType;//cpu类型
    public double TotalDiskSize;//磁盘总大小
    public double AvailableDiskSize;//磁盘可用大小

    /**
     * Field-by-field copy. _ID is not copied, so the row key stays local and callers delete by the
     * ReportData they read.
     */
    public static ReportDataSend from(ReportData reportData){
        ReportDataSend send = new ReportDataSend();
        send.LogID = reportData.LogID;
        send.DeviceID = reportData.DeviceID;
        send.Platform = reportData.Platform;
        send.SDKVersion = reportData.SDKVersion;
        send.AppVersion = reportData.AppVersion;
        send.SystemVersion = reportData.SystemVersion;
        send.Brand = reportData.Brand;
        send.Mobile = reportData.Mobile;
        // Decimal string of the stored code, for example 2 becomes "2"; NetworkType below is
        // converted the same way.
        send.Carrier = String.valueOf(reportData.Carrier);
        send.IP = reportData.IP;
        send.VC = reportData.VC;
        send.NetworkType = String.valueOf(reportData.NetworkType);
        send.Memory = reportData.Memory;
        send.AvailableMemory = reportData.AvailableMemory;
        send.TotalMemory = reportData.TotalMemory;
        send.CPU = reportData.CPU;
        send.Battery = reportData.Battery;
        send.Time = reportData.Time;
        send.Type = reportData.Type;
        send.Tag = reportData.Tag;
        // Parses Content text such as {"page":"home"} into a map holding key page with value home,
        // which is sent in place of the raw string.
        send.Content = JsonUtils.fromJson(reportData.Content, new TypeToken<HashMap<String,Object>>(){});
        send.BundleID = reportData.BundleID;
        send.UseTime = reportData.UseTime;
        send.CPUType = reportData.CPUType;
        send.TotalDiskSize = reportData.TotalDiskSize;
        send.AvailableDiskSize = reportData.AvailableDiskSize;
        return send;
    }
}
