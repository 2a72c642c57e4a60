package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.APKUtils;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.bean.common.MultiSpecialTaskBean;
import com.elvenor.advlib.__remote__.ui.incite.specialcashtask_refactor.request.taskrequest.TaskResultHelper;
import com.elvenor.advlib.__remote__.ui.utils.PlayUtils;
import com.elvenor.advlib.__remote__.utils.JSONPaser;

/**
 * The install-and-try task of one ad. The link's last path segment is the ad (its JSON, in
 * Base64). The page offers the ad's app: not installed, the button opens its click URL (the
 * download); installed, it opens the app, and once the user has tried it for PLAY_TIME ms and
 * comes back, the task's result is committed.
 */
public class InciteADActivity extends Activity implements PlayUtils.OnPlayFinishCallback, TaskResultHelper.OnTaskFinishCallback {

    /** How long the app must be tried, as for a new install in the voucher center. */
    public static final int PLAY_TIME = 15 * 1000;

    private AdsObject mAdsObject;
    private PlayUtils mPlayUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data's last segment is Base64 of the ad's JSON. A link without data throws here,
        // before any view exists.
        String content = new String(Base64.decode(getIntent().getData().getLastPathSegment(), Base64.DEFAULT));
        mAdsObject = JSONPaser.parseObject(content, AdsObject.class);
        // Only made here: the countdown is started by installOrTry once the app has been launched.
        mPlayUtils = new PlayUtils(mAdsObject, PLAY_TIME, this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(mAdsObject.getAppName());
        layout.addView(title);
        Button button = new Button(this);
        button.setText("安装试玩");
        button.setOnClickListener(v -> installOrTry());
        layout.addView(button);
        setContentView(layout);
    }

    private void installOrTry() {
        if (APKUtils.checkApkExist(this, mAdsObject.getPackageName())) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(mAdsObject.getPackageName());
            // An installed package may have no launcher activity. The countdown still starts then.
            if (launch != null) {
                startActivity(launch);
            }
            mPlayUtils.startCountDown();
        } else {
            // Not installed: the click URL goes to whatever handles VIEW. Nothing counts until the
            // app is installed and the button is tapped again.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAdsObject.getClickUrl())));
        }
    }

    @Override
    public void onPlayFinish(boolean isLocalCheck) {
        // isLocalCheck is not read: every finished countdown commits the task's result, with this
        // page as the callback.
        new TaskResultHelper(new MultiSpecialTaskBean(mAdsObject), this).commitResult();
    }

    @Override
    public void onTaskFinish(int code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Only code 0 closes the page. On any other code the message shows and the button can be
        // tapped again.
        if (code == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped whichever way the page ends.
        mPlayUtils.destroyCountDown();
    }
}
