package support.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, which a channel build writes into the manifest's CHANNEL meta-data.
 */
public class ChannelUtil {

    /**
     * null when the build names no channel.
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed. Without it the returned info carries no metaData, and every
            // build would read as having no channel.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString gives null when CHANNEL is absent or not stored as a string.
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
