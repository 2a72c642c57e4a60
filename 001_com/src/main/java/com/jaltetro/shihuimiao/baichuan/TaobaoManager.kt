package com.jaltetro.shihuimiao.baichuan

import android.content.Context
import android.content.SharedPreferences

/**
 * The Taobao (Baichuan) side of the app: the Taobao session that a log-in leaves on this device,
 * kept in its own preferences until logout.
 */
object TaobaoManager {
    private const val SESSION = "session"
    /**
     * Null until init; before then reads leave session as it is, and logout clears only the field.
     */
    private var prefs: SharedPreferences? = null
    @Volatile
    private var appInited = false

    /** The stored Taobao session, null when logged out. */
    @Volatile
    var session: String? = null
        private set

    fun init(context: Context) {
        prefs = context.getSharedPreferences("baichuan", Context.MODE_PRIVATE)
        session = prefs?.getString(SESSION, null)
    }

    /** JS has sent the app's launch config. */
    fun onAppInit() {
        appInited = true
    }

    /** A log-in in another page or process shows once the app is back in front. */
    fun onActivityResume() {
        // Until JS's launch config arrives, resuming leaves session as init read it.
        if (appInited) {
            session = prefs?.getString(SESSION, null)
        }
    }

    fun onWindowFocus() {
        onActivityResume()
    }

    fun logout() {
        session = null
        // apply writes to disk later, but session is cleared at once, so readers see the logout
        // straight away.
        prefs?.edit()?.remove(SESSION)?.apply()
    }
}
