package com.brinotia.apm.network;

import com.brinotia.apm.report.ReportContent;
import com.brinotia.apm.utils.JsonData;

/**
 * Fields live in ReportContent; host and lookupTime are filled by DnsModule.
 */
@JsonData
public class DnsContent extends ReportContent {

    // lookupTime : dns lookup time(ms)
    // host : dns host name

}
