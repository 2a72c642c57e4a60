// Stand-in for the Inno device SDK: the app hands in the device's identifiers through this.
package com.inno.innosdk.pb;

import android.content.pm.PackageInfo;

import java.util.List;

public interface InnoCustomController {
    String getAndroidId();

    String getMac();

    String getImei();

    String getImsi();

    List<PackageInfo> getPackageInfoList();
}
