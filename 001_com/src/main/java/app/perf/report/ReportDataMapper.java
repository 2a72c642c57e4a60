/*
 * Flattens one report record into a HashMap of fixed keys, followed by the record's own Content
 * entries.
 */
package app.perf.report;

import com.brinotia.apm.report.ReportDataSend;

import java.util.HashMap;

public class ReportDataMapper {
    /**
     * 把report数据映射成map
     */
    public static HashMap<String, Object> toMap(ReportDataSend d) {
        if (d == null) {
            return null;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_id", d.DeviceID);
        map.put("cpu", d.CPUType);
        map.put("platform", "android");
        // Brand "X" and Mobile "Y" give "X:Y"; a null part appears as the text null.
        map.put("mobile", d.Brand + ":" + d.Mobile);
        map.put("battery", d.Battery);
        map.put("time", d.Time);
        map.put("use_time", d.UseTime);
        map.put("use_memory", d.Memory);

        map.put("available_disk_size", d.AvailableDiskSize);
        map.put("total_disk_size", d.TotalDiskSize);

        // Runs last, so a Content key equal to a fixed key such as time replaces the fixed value;
        // a null Content throws NullPointerException.
        map.putAll(d.Content);
        return map;

    }
}
