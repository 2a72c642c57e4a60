/*
 * Answers the permission kit with fixed settings: fine and coarse location share one title and
 * explanation, the data tracker and permission flows are on, and the teenager flow is off. The
 * privacy URL and the privacy switch both read PermissionConfig.url at call time, so privacy
 * counts as on only once JS has set a non-empty address.
 */
package riskaverse.core.kit.permission;

import android.Manifest;
import android.text.TextUtils;

import com.jaltetro.shihuimiao.requestpermission.IRiskAverseProvider;
import com.xiangchen.miaoqianguan.R;

import java.util.ArrayList;

/**
 * The app's settings: location is explained before it is asked for, and the privacy page is the
 * one JS set.
 */
public class DefaultRiskAverseProvider implements IRiskAverseProvider {

    @Override
    public ArrayList<PermissionModel> getPermissions() {
        // A new list on each call, so callers cannot change the provider's set.
        ArrayList<PermissionModel> models = new ArrayList<>();
        models.add(new PermissionModel(Manifest.permission.ACCESS_FINE_LOCATION,
                R.string.permission_location_title, R.string.permission_location_desc));
        models.add(new PermissionModel(Manifest.permission.ACCESS_COARSE_LOCATION,
                R.string.permission_location_title, R.string.permission_location_desc));
        return models;
    }

    @Override
    public String getPrivacyUrl() {
        return PermissionConfig.url;
    }

    @Override
    public boolean isDataTrackerEnable() {
        return true;
    }

    @Override
    public boolean isPermissionEnable() {
        return true;
    }

    @Override
    public boolean isPrivacyEnable() {
        return !TextUtils.isEmpty(PermissionConfig.url);
    }

    @Override
    public boolean isTeenagerEnable() {
        return false;
    }
}
