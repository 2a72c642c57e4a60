package com.brinotia.apm.memory;

import com.brinotia.apm.report.ReportContent;
import com.brinotia.apm.utils.JsonData;

/**
 * Fields live in ReportContent; this type only marks the content for JSON.
 */
@JsonData
public class MemoryContent extends ReportContent {

    // type: onLowMemory or onTrimMemory
    // trimLevel: if type is onTrimMemory, contains this level, otherwise not
    // appMemory: memory used by the app process (MB)
    // vmMaxMemory: max memory that jvm can use

}
