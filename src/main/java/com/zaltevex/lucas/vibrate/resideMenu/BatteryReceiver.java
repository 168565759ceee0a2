/*
 * Listens for battery-changed broadcasts on behalf of a ResideMenu, writes the level and
 * temperature into the menu's package-private fields, and rewrites the menu's info text from them.
 */
package com.zaltevex.lucas.vibrate.resideMenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.DecimalFormat;

final class BatteryReceiver extends BroadcastReceiver {

    final ResideMenu menu;

    BatteryReceiver(ResideMenu menu) {
        super();
        this.menu = menu;
    }

    //Reset battery messages.
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Missing extras default to 0.
            menu.batteryLevel = intent.getIntExtra("level", 0);
            menu.batteryTemperature = intent.getIntExtra("temperature", 0);
            // The temperature extra is in tenths of a degree Celsius, so 325 becomes 32.5 and
            // shows as "32.5℃"; the "###.0" pattern needs no integer digit, so 0 shows as ".0".
            menu.batteryInfoText.setText(
                    "电池温度:" + new DecimalFormat("###.0").format(menu.batteryTemperature * 0.1) + "℃\n" + "电量:" + menu.batteryLevel + "%");
        }
    }
}
