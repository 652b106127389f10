/*
 * Checks whether the app is exempt from battery optimization and sends the user to a settings
 * screen where that exemption can be granted or reviewed. requestOrOpenSettings picks one primary
 * intent from the current state, and only if that fails does it walk a fixed list of vendor
 * screens for the two vendors matched by isHuaweiHonor. start is the single launch point, so its
 * resolve check, new-task flag and exception handling apply to every attempt.
 */
package com.lanvilor.clock_plugin

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.lanvilor.clock_plugin.oem.OemVendor
import com.lanvilor.clock_plugin.oem.OemVendorDetector

/**
 * 电池优化白名单引导.
 *
 * 给出"是否已加白名单"的判定，以及把用户带到对应页面的能力：
 *  1. 首选 [Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS] 弹出系统授权框
 *     （已白名单时改为打开通用电池优化设置页）。
 *  2. 上述意图无法启动时，华为/荣耀设备依次尝试厂商的"特殊权限"等页面，最后是通用电池优化设置页。
 *
 * 输出：
 *  - [isWhitelisted]：当前应用是否已在电池优化白名单内。
 *  - [requestOrOpenSettings]：触发上述路径，返回是否成功发出意图。
 */
object BatteryOptimizationHelper {

    /** 当前应用是否已在电池优化白名单内。 */
    fun isWhitelisted(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * 触发"电池优化"授权，返回是否已启动某个页面。
     *
     * 处理逻辑：
     * - 已白名单：直接打开通用电池优化设置页（供用户查看/取消授权）。
     * - 未白名单：优先尝试 [Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS] 直接弹出授权；
     *   不可用或失败时，若是华为/荣耀则降级打开厂商页面，再降级到通用电池优化设置页。
     */
    fun requestOrOpenSettings(context: Context): Boolean {
        val pkg = context.packageName
        val whitelisted = isWhitelisted(context)
        // The request intent carries a package: URI so the dialog targets this app; the exempt
        // case opens the general list, which needs no package.
        val primary = if (whitelisted) {
            Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        } else {
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                data = Uri.parse("package:$pkg")
            }
        }

        if (start(context, primary)) return true

        // 华为/荣耀：主要意图无法启动时，按顺序尝试厂商降级意图。
        if (isHuaweiHonor()) {
            // The first intent that resolves and starts wins, and the general settings screen is
            // the last attempt; these fallbacks also run when the app is already exempt and the
            // primary screen failed to open.
            for (intent in huaweiFallbackIntents()) {
                if (start(context, intent)) return true
            }
        }

        // 均未能启动，交由调用方处理。
        return false
    }

    private fun isHuaweiHonor(): Boolean = when (OemVendorDetector.detect()) {
        OemVendor.HUAWEI, OemVendor.HONOR -> true
        else -> false
    }

    /** 华为/荣耀：特殊权限页等厂商页面，最后是通用电池优化设置页，作主要意图不可用时的备选。 */
    private fun huaweiFallbackIntents(): List<Intent> = listOf(
        componentIntent("com.android.settings", "com.android.settings.Settings\$SpecialAccessSettingsActivity"),
        componentIntent("com.android.settings", "com.huawei.android.settings.Settings\$SpecialAccessSettingsActivity"),
        componentIntent("com.android.settings", "com.huawei.android.settingslib.SubSettings"),
        componentIntent("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"),
        Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
    )

    private fun componentIntent(pkg: String, cls: String): Intent =
        Intent().apply { component = ComponentName(pkg, cls) }

    private fun start(context: Context, intent: Intent): Boolean {
        // REQUEST 形式不做预检直接尝试；其余意图先用 resolveActivity 预检，无法解析则快速失败。
        val isRequest =
            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS == intent.action
        if (!isRequest && !isResolvable(context, intent)) return false
        return try {
            // Starting an activity from a context that is not an Activity, such as an application
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * A null result means no activity on this device can handle the intent, so start returns false
     * without trying to launch.
     */
    private fun isResolvable(context: Context, intent: Intent): Boolean =
        context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
}
