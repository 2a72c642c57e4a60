package com.brinotia.apm.network;

import com.brinotia.apm.report.ReportContent;
import com.brinotia.apm.utils.JsonData;

/**
 * Fields live in ReportContent; url and firstPackageTime are filled by NetFirstModule.
 */
@JsonData
public class NetFirstContent extends ReportContent {

    // firstPackageTime : first package(receive web server content's first byte)
    // url : request url

}
