/*
 * Extends Flutter's standard message codec so the plugin's own enums and data classes can cross
 * the channel. Each type is written as one tag byte followed by its payload, an enum's raw number
 * or a data class's toList, and is read back by matching that same tag, so write and read tags
 * must stay paired. Any other tag or value falls through to the standard codec.
 */
package com.lanvilor.clock_plugin

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

open class ClockApiPigeonCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      129.toByte() -> {
        // Enums travel as their raw integer; a null payload decodes to null instead of an enum
        // value.
        return (readValue(buffer) as Long?)?.let {
          TriggerSource.ofRaw(it.toInt())
        }
      }
      130.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          OemSettingKind.ofRaw(it.toInt())
        }
      }
      131.toByte() -> {
        // The as? cast gives null for a payload that is not a list, so the result is null instead
        // of a ClassCastException.
        return (readValue(buffer) as? List<Any?>)?.let {
          OemSettingItem.fromList(it)
        }
      }
      132.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          OemEnhancementStatus.fromList(it)
        }
      }
      133.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PermissionStatus.fromList(it)
        }
      }
      134.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          AlarmInfo.fromList(it)
        }
      }
      135.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          AlarmTriggerEvent.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is TriggerSource -> {
        stream.write(129)
        writeValue(stream, value.raw)
      }
      is OemSettingKind -> {
        stream.write(130)
        writeValue(stream, value.raw)
      }
      is OemSettingItem -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is OemEnhancementStatus -> {
        stream.write(132)
        writeValue(stream, value.toList())
      }
      is PermissionStatus -> {
        stream.write(133)
        writeValue(stream, value.toList())
      }
      is AlarmInfo -> {
        stream.write(134)
        // Recursing through writeValue lets nested fields, such as the TriggerSource inside an
        // AlarmTriggerEvent list, get their own tags.
        writeValue(stream, value.toList())
      }
      is AlarmTriggerEvent -> {
        stream.write(135)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
