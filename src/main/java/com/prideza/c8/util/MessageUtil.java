/*
 * Static helpers that copy build details, vectors and quaternions into request objects, and turn a
 * message into JSON bytes.
 */
package com.prideza.c8.util;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.prideza.reality.schema.api.DeviceInfo;
import com.prideza.reality.schema.api.base.Quaternion;
import com.prideza.reality.schema.api.base.Vector3;

import java.nio.charset.StandardCharsets;

import org.a.ay;

/** Helpers that fill and serialize messages. */
public final class MessageUtil {
  /**
   * Gson instances are thread-safe, so one shared instance serves every call.
   */
  private static final Gson GSON = new Gson();

  /** Writes the manufacturer, model and OS version of this device. */
  public static void fillDeviceInfo(DeviceInfo deviceInfo, Context context) {
    deviceInfo.setManufacturer(Build.MANUFACTURER);
    deviceInfo.setModel(Build.MODEL);
    deviceInfo.setOsVersion(Build.VERSION.RELEASE);
  }

  /** Serializes the message's root as UTF-8 JSON. Unset fields do not appear. */
  public static byte[] toBytes(ay message) {
    // Gson skips null fields by default, which is why the schema classes keep boxed fields that
    // stay null until set.
    return GSON.toJson(message.getRoot()).getBytes(StandardCharsets.UTF_8);
  }

  public static void setVector3(float x, float y, float z, Vector3 dest) {
    dest.setX(x);
    dest.setY(y);
    dest.setZ(z);
  }

  /**
   * Takes w first, the same order as the float[4] quaternion arrays that SensorData fills.
   */
  public static void setQuaternion(float w, float x, float y, float z, Quaternion dest) {
    dest.setW(w);
    dest.setX(x);
    dest.setY(y);
    dest.setZ(z);
  }
}
