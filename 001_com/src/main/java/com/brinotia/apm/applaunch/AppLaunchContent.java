package com.brinotia.apm.applaunch;

import com.brinotia.apm.report.ReportContent;
import com.brinotia.apm.utils.JsonData;

// 上报内容
@JsonData
public class AppLaunchContent extends ReportContent {
}
