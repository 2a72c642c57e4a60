package com.brinotia.apm.crash;

import com.brinotia.apm.report.ReportContent;
import com.brinotia.apm.utils.JsonData;

/**
 * @Description: 崩溃原因
 */
@JsonData
public class CrashContent extends ReportContent {
}
