/*
 * Receives FPS estimates and the main-thread stacks of detected blocks from the FPS monitor.
 */
package com.brinotia.apm.fps;

import java.util.List;

public interface  FpsListener {
    void onFps(int fps);
    void onBlock(List<String> mainStack);
}
