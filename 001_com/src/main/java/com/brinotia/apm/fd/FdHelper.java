/*
 * Static helpers that read this process's /proc/<pid>/fd directory to list or count its open file
 * descriptors.
 */
package com.brinotia.apm.fd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 描述符泄漏
 */

public class FdHelper {
    /**
     * Resolves each descriptor link to its canonical path. On any failure, including a directory
     * that cannot be listed, it returns whatever was collected so far, which may be empty.
     */
    public static List<String> dumpFileDescriptors() {
        List<String> fileDescriptors = new ArrayList<>();
        try {
            File fdDir = new File("/proc/" + android.os.Process.myPid() + "/fd");
            File[] tabs = fdDir.listFiles();
            for (File fd : tabs) {
                fileDescriptors.add(fd.getCanonicalPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileDescriptors;
    }

    /**
     * Returns 0 when the directory cannot be listed.
     */
    public static int getFileDescriptorCount() {
        try {
            File fdDir = new File("/proc/" + android.os.Process.myPid() + "/fd");
            return fdDir.listFiles().length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
