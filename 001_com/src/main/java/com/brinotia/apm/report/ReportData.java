/*
 * Holds one monitoring event as a Room row: device identity, a snapshot of app memory, CPU,
 * battery, disk and network taken when it is created, and the caller's type, tag and content.
 * newInstance builds the record by sampling helpers at call time. ReportDataDao stores it and
 * pages through it by _ID, and ReportDataSend converts it for upload.
 */
package com.brinotia.apm.report;

import android.content.Context;
import android.os.Build;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.brinotia.apm.Constants;
import com.brinotia.apm.battery.BatteryMonitor;
import com.brinotia.apm.cpu.CpuSampler;
import com.brinotia.apm.memory.MemoryData;
import com.brinotia.apm.memory.MemoryDumper;
import com.brinotia.apm.utils.ApmUtils;
import com.brinotia.apm.utils.AppPreference;
import com.brinotia.apm.utils.DevicePreference;
import com.brinotia.apm.utils.DeviceSpaceInfo;
import com.brinotia.apm.utils.JsonData;
import com.brinotia.apm.utils.JsonUtils;
import com.brinotia.apm.utils.NetworkUtils;
import com.brinotia.apm.utils.PageTracker;
import com.brinotia.apm.utils.Timer;

import java.util.UUID;

/**
 * <pre>
 *
 *     desc   : 上报的数据
 * </pre>
 */
@Entity
@JsonData
public class ReportData {
    /**
     * Left at 0 by newInstance; the insert binds 0 through nullif so SQLite assigns the next id,
     * which query then uses as its paging key.
     */
    @PrimaryKey(autoGenerate = true)
    @Expose
    public long _ID;
    @ColumnInfo
    public String LogID;//埋点ID (UUID)
    @ColumnInfo
    public String DeviceID; //设备ID
    @ColumnInfo
    public String Platform; //平台
    @ColumnInfo
    public String SDKVersion; //SDK版本号
    @ColumnInfo
    public String AppVersion; //app版本号
    @ColumnInfo
    public String SystemVersion; //操作系统版本号
    @ColumnInfo
    public String Brand; //设备品牌
    @ColumnInfo
    public String Mobile; //设备型号
    /**
     * Integer code from NetworkUtils.getCarrier; ReportDataSend turns it into its decimal string.
     */
    @ColumnInfo
    public int Carrier; //运营商
    @ColumnInfo
    public String IP; //本地ip
    @ColumnInfo
    public String VC; //用户浏览轨迹
    @ColumnInfo
    public int NetworkType; //网络类型
    @ColumnInfo
    public double Memory;//内存占用
    @ColumnInfo
    public double AvailableMemory;//可用内存
    @ColumnInfo
    public double TotalMemory;//总共可用内存
    @ColumnInfo
    public double CPU; //CPU占用
    @ColumnInfo
    public double Battery; //当前系统电量
    @ColumnInfo
    public long Time; //Unix时间戳（毫秒）
    @ColumnInfo
    public int Type; //指标类型
    @ColumnInfo
    public String Tag; //指标标签
    /**
     * Kept as text; ReportDataSend.from parses it as a JSON object into a map, so it should hold
     * JSON object text.
     */
    @ColumnInfo
    public String Content;
    @ColumnInfo
    public String BundleID;
    @ColumnInfo
    public long UseTime;//启动后经过的时间
    @ColumnInfo
    public String CPUType;//cpu类型
    @ColumnInfo
    public double TotalDiskSize;//磁盘总大小
    @ColumnInfo
    public double AvailableDiskSize;//磁盘可用大小

    /**
     * Serializes the page tracker's current page state list on every call, so VC records the
     * navigation as it stands when the record is built.
     */
    public static String getVCJson() {
        return JsonUtils.toJson(PageTracker.getInstance().getPageStateStrList());
    }

    /**
     * Builds a record for one event and reads each sensor once at call time; _ID stays 0 until
     * insert assigns it.
     */
    public static ReportData newInstance(Context context, int type, String tag, String content){
        ReportData reportData = new ReportData();
        reportData.LogID = UUID.randomUUID().toString();
        reportData.DeviceID = DevicePreference.getDeviceId(context);
        reportData.Platform = Constants.Platforms.ANDROID;
        reportData.AppVersion = AppPreference.getAppVersionName(context);
        reportData.SystemVersion = Build.VERSION.RELEASE;
        reportData.Brand = Build.BRAND;
        reportData.Mobile = Build.MODEL;
        reportData.Carrier = NetworkUtils.getCarrier(context);
        reportData.IP = ApmUtils.getIpAddress(context);
        reportData.VC = getVCJson();
        reportData.NetworkType = NetworkUtils.getNetworkType(context);
        MemoryData memoryData = MemoryDumper.dumpMemoryUsage(context);
        reportData.Memory = memoryData.appMemory;
        reportData.TotalMemory = memoryData.vmMaxMemory;
        // Derived, not measured: the headroom left under the VM limit; with vmMaxMemory 256 and
        // appMemory 40 this stores 216.
        reportData.AvailableMemory = reportData.TotalMemory - reportData.Memory;
        reportData.CPU = CpuSampler.getInstance().getCurrentCpu();
        reportData.Battery = BatteryMonitor.getInstance().getCurrentBatteryPercent();
        // Wall-clock creation time in milliseconds, while UseTime comes from Timer.timeElapsed.
        reportData.Time = System.currentTimeMillis();
        reportData.Type  = type;
        reportData.Tag  = tag;
        reportData.Content  = content;
        reportData.BundleID = context.getPackageName();
        reportData.UseTime = Timer.timeElapsed();
        reportData.CPUType = Build.CPU_ABI;
        DeviceSpaceInfo spaceInfo = DevicePreference.getDeviceSpaceInfo();
        reportData.TotalDiskSize = spaceInfo.total;
        reportData.AvailableDiskSize = spaceInfo.available;
        return reportData;
    }

}
