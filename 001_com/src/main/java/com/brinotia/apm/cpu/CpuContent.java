/*
 * Report payload type for CPU usage alerts, with no fields of its own.
 */
package com.brinotia.apm.cpu;

import com.brinotia.apm.report.ReportContent;
import com.brinotia.apm.utils.JsonData;

@JsonData
public class CpuContent extends ReportContent {
}
