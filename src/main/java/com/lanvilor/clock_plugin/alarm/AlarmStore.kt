package com.lanvilor.clock_plugin.alarm

import android.content.Context
import android.util.Base64
import com.lanvilor.clock_plugin.AlarmInfo
import com.lanvilor.clock_plugin.ClockApiPigeonCodec
import java.nio.ByteBuffer

/**
 * Keeps the plugin's alarms in its own SharedPreferences file, so they outlive the process. Each
 * record is stored in its codec form, which keeps every field exact.
 */
class AlarmStore(context: Context) {
  private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
  private val codec = ClockApiPigeonCodec()

  fun getById(id: Long): AlarmInfo? {
    val encoded = prefs.getString(key(id), null) ?: return null
    return codec.decodeMessage(ByteBuffer.wrap(Base64.decode(encoded, Base64.NO_WRAP))) as AlarmInfo?
  }

  fun upsert(info: AlarmInfo) {
    val buffer = codec.encodeMessage(info)
    val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
    prefs.edit().putString(key(info.id), Base64.encodeToString(bytes, Base64.NO_WRAP)).commit()
  }

  fun remove(id: Long) {
    prefs.edit().remove(key(id)).commit()
  }

  private fun key(id: Long) = "alarm_$id"

  companion object {
    private const val PREFS = "clock_plugin_alarms"
  }
}
