/*
 * Tests PermissionModule and RiskAverseKit together. The states JS sets (the app's own SHM state,
 * the system state and an active flag) decide what shouldShowPermission returns.
 * requestPermissions shows an explanation dialog for location before asking the system. Cancelling
 * the dialog answers the listener with denials and asks the system nothing. Going on asks the
 * system for FINE alone, and a denial fed back through onRequestPermissionsResult is kept, so
 * shouldShowPermission then returns false. A camera request shows no dialog and goes straight to
 * the system.
 */
package com.jaltetro.shihuimiao.requestpermission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.PromiseImpl;
import com.jaltetro.shihuimiao.JsSide;
import com.jaltetro.shihuimiao.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import riskaverse.core.kit.permission.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class PermissionModuleTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    @Test
    public void jsKeepsTheStatesThatDecideWhetherToExplain() throws Exception {
        ReactInstanceManager host = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        // Called before any Activity exists, the promise is resolved with false.
        PromiseImpl noActivity = new PromiseImpl();
        host.invoke("PermissionModule", "shouldShowPermission", "[\"" + FINE + "\"]", noActivity);
        assertEquals(false, noActivity.value);

        JsSide js = new JsSide();
        // With an Activity and no stored states, the answer is true.
        assertEquals(true, js.call("PermissionModule", "shouldShowPermission", "[\"" + FINE + "\"]").value);
        // SHM state -1 for FINE turns the answer to false.
        js.call("PermissionModule", "setSHMPermission", "[\"" + FINE + "\", -1]");
        assertEquals(false, js.call("PermissionModule", "shouldShowPermission", "[\"" + FINE + "\"]").value);
        // Active flag "1" makes it true again despite the -1 state; the next line resets the flag
        // to "0".
        js.call("PermissionModule", "setActiveFlag", "[\"1\"]");
        assertEquals(true, js.call("PermissionModule", "shouldShowPermission", "[\"" + FINE + "\"]").value);
        js.call("PermissionModule", "setActiveFlag", "[\"0\"]");
        js.call("PermissionModule", "setSHMPermission", "[\"" + FINE + "\", 0]");
        // With SHM state 0 and system state "never_ask_again", the answer is false.
        js.call("PermissionModule", "setSYSPermission", "[\"" + FINE + "\", \"never_ask_again\"]");
        assertEquals(false, js.call("PermissionModule", "shouldShowPermission", "[\"" + FINE + "\"]").value);
        // COARSE is already granted here, and a granted permission gets false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE);
        assertEquals(false, js.call("PermissionModule", "shouldShowPermission", "[\"" + COARSE + "\"]").value);

        js.call("PermissionModule", "setUrl", "[\"http://127.0.0.1/privacy.html\"]");
        // setUrl stores the privacy page address in RiskAverseKit, where the kit returns it
        // unchanged.
        assertEquals("http://127.0.0.1/privacy.html", RiskAverseKit.getInstance().getPrivacyUrl());
    }

    @Test
    public void anExplainedPermissionIsAskedForOnlyWhenTheUserGoesOn() {
        MainActivity activity = new JsSide().activity.get();
        // A one-slot holder that each listener writes its grant results into.
        int[][] results = new int[1][];
        RiskAverseKit.requestPermissions(activity, new String[]{FINE, COARSE}, 7,
                (requestCode, permissions, grantResults) -> {
                    assertEquals(7, requestCode);
                    results[0] = grantResults;
                    return true;
                });
        // The negative button answers both requested permissions with -1 and sends no request to
        // the system.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertArrayEquals(new int[]{-1, -1}, results[0]);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        RiskAverseKit.requestPermissions(activity, new String[]{FINE, COARSE}, 7,
                (requestCode, permissions, grantResults) -> {
                    results[0] = grantResults;
                    return true;
                });
        // The positive button sends a system request with code 7 that holds FINE alone, as the
        // next asserts check.
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{FINE}, request.requestedPermissions);
        // The system's answer reaches the listener, and a denial is kept.
        activity.onRequestPermissionsResult(7, new String[]{FINE}, new int[]{0});
        assertArrayEquals(new int[]{0}, results[0]);
        // The denial -1 is passed straight to the kit's handler; it reaches this listener and is
        // stored for FINE.
        RiskAverseKit.getInstance().onRequestPermissionsResult(
                (requestCode, permissions, grantResults) -> {
                    results[0] = grantResults;
                    return true;
                }, 7, new String[]{FINE}, new int[]{-1});
        assertArrayEquals(new int[]{-1}, results[0]);
        // The kept denial means FINE is no longer explained.
        assertEquals(false, PermissionHelper.shouldShowPermission(activity, FINE));
    }

    @Test
    public void aPermissionWithoutExplanationIsAskedForAtOnce() {
        MainActivity activity = new JsSide().activity.get();
        RiskAverseKit.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 8);
        // No dialog was shown for CAMERA.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(8, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    /**
     * Clicks the given button of the latest dialog, then runs the main looper 100 ms so the work
     * the click posts has finished before asserts.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
