/*
 * Opens the ad offer page for the user ID read from a map through ADSocketData, with a fixed page
 * style, then resolves the React Native promise.
 */
package com.brinotia.admodule.installplay;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.brinotia.admodule.ADSocketData;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import java.util.Map;

public class XWManager {
    /**
     * Created eagerly and shared through getInstance.
     */
    public static XWManager xwManager = new XWManager();

    public static XWManager getInstance() {
        return xwManager;
    }

    public void watchXWAd(Context context, String oaID, Map<String, Object> map, Promise promise) {
        // An empty or null OAID is sent as "0".
        if(TextUtils.isEmpty(oaID)){
            oaID="0";
        }
        ADSocketData adSocketData = new ADSocketData(map);
        XWADPageConfig config = new XWADPageConfig.Builder(adSocketData.userID)
                .pageType(0)
                .actionBarBgColor("#FF5200").actionBarTitleColor("#ffffff")
                .msaOAID(oaID).setNoBottomTab(true)
                .setShowFloatMenu(true).build();
        XWADPage.jumpToAD(config);
        // Resolved with an empty string right after the jump call returns.
        promise.resolve("");

    }
}
