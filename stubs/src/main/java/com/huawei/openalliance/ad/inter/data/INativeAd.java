// Stand-in for the Huawei ads SDK: a native ad as the SDK hands it out (NativeAd here).
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    String getDescription();

    List<ImageInfo> getImageInfos();

    int getCreativeType();
}
