package com.brinotia.apm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brinotia.apm.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The network and carrier codes that every report carries, and the check that holds dispatches
 * back while offline.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void networkTypeAndCarrierFollowTheActiveNetworkAndTheSim() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isNetworkAvaible(context));
        assertEquals(Constants.NetworkTypes._4G, NetworkUtils.getNetworkType(context));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(Constants.NetworkTypes.WIFI, NetworkUtils.getNetworkType(context));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvaible(context));
        assertFalse(NetworkUtils.isNetworkAvaible(null));
        assertEquals(Constants.NetworkTypes.CONN_LOST, NetworkUtils.getNetworkType(context));

        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        assertEquals(Constants.CarrierTypes.CHINA_UNICOM, NetworkUtils.getCarrier(context));
    }
}
