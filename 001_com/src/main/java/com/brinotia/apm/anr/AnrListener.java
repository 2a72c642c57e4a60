/*
 * Callback that receives the main thread stack lines captured when a stall is detected.
 */
package com.brinotia.apm.anr;

import java.util.List;

// 发生anr的监听
public interface AnrListener {
    void onANR(List<String> traces);
}
