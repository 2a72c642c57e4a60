package com.brinotia.apm.fps;

import com.brinotia.apm.report.ReportContent;
import com.brinotia.apm.utils.JsonData;

/**
 * @Description: Fps
 */

@JsonData
public class FpsContent extends ReportContent {
}
