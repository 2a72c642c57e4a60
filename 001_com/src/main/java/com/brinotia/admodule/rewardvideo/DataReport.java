/*
 * Answers the player's data-report queries with fixed app identity: a constant app name, an empty
 * member ID, no sub-version, the player's VERSION_2 and the app's version code as text. Reported
 * play data is ignored.
 */
package com.brinotia.admodule.rewardvideo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

import java.util.HashMap;

public class DataReport implements IQkmPlayer.IDataReportListener {
    private Context context;

    public DataReport(Context context){
        this.context = context;
    }

    @Override
    public void onReportPlayData(HashMap hashMap) {

    }

    @Override
    public String getMemberId() {
        return "";
    }

    @Override
    public String getAppName() {
        return "shihuimiao";
    }

    @Override
    public String getAppVersion() {
        // Concatenating with an empty string turns the int into text, e.g. 42 becomes "42".
        return getAppVersion(context)+"";
    }

    @Override
    public String getPlayerVersion() {
        return QkmPlayerView.VERSION_2;
    }

    @Override
    public String getAppSubVersion() {
        return null;
    }


    /**
     * Reads versionCode from the package manager; if the package is not found, it prints the stack
     * trace and returns 1.
     */
    public static int getAppVersion(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return 1;

    }
}
