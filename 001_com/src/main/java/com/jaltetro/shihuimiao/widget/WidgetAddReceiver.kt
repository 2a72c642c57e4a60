/*
 * Relays the pin-success broadcast to JavaScript as WidgetAdded through the latest WidgetModule,
 * if one exists.
 */
package com.jaltetro.shihuimiao.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WidgetAddReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        WidgetModule.instance?.sendSucceeded()
    }
}
