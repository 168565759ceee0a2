/*
 * A device admin receiver with no overrides, so every callback keeps the default
 * DeviceAdminReceiver behaviour.
 */
package com.zaltevex.lucas.vibrate.receiver;

import android.app.admin.DeviceAdminReceiver;

public class LockScreenReceiver extends DeviceAdminReceiver {
}
