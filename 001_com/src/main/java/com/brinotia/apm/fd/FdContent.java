/*
 * JSON data holder for open file-descriptor paths and other threads' information.
 */
package com.brinotia.apm.fd;

import com.brinotia.apm.utils.JsonData;
import com.brinotia.apm.utils.ThreadInfo;

import java.util.List;

/**
 * @Description: 描述符泄漏
 */
@JsonData
public class FdContent {
    public List<String> fileDescriptors;
    public List<ThreadInfo> otherStacks;
}
