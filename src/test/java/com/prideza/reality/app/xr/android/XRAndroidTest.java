/*
 * Checks that XRAndroid.create builds a source of every type, that the remote-only source submits
 * nothing, and that a started Tango source submits each delivered frame only until paused or
 * stopped. It also holds at, the path lookup the other source tests use on serialized messages.
 */
package com.prideza.reality.app.xr.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.atap.tangoservice.Tango;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prideza.c8.schema.xr.XRSourceType;
import com.prideza.c8.util.MessageUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.a.ay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XRAndroidTest {
  /** The serialized message at a path such as "planes.0.id", with ' for ", or null if absent. */
  static String at(ay message, String path) {
    // Serializes the whole message anew on each call and parses the bytes as JSON.
    JsonElement element =
        JsonParser.parseString(new String(MessageUtil.toBytes(message), StandardCharsets.UTF_8));
    // split takes a regex, so the dot is escaped; a bare "." would match every character.
    for (String key : path.split("\\.")) {
      if (element == null) {
        return null;
      }
      if (element.isJsonArray()) {
        JsonArray array = element.getAsJsonArray();
        int index = Integer.parseInt(key);
        // Array steps need a numeric key, else parseInt throws NumberFormatException; an index
        // past the end gives null, as imageTargets.1 expects.
        element = index < array.size() ? array.get(index) : null;
      } else {
        // getAsJsonObject throws if the path goes deeper than a number or string.
        element = element.getAsJsonObject().get(key);
      }
    }
    // Double quotes become single ones, inside values too, so a string reads as 'TRACKING' and
    // expectations need no escaping.
    return element == null ? null : element.toString().replace('"', '\'');
  }

  private static XRAndroid create(XRSourceType type) {
    return XRAndroid.create(RuntimeEnvironment.getApplication(), type);
  }

  @Test
  public void createMakesTheSourceOfEachType() {
    for (XRSourceType type : XRSourceType.values()) {
      assertEquals(type, create(type).getSource().getType());
    }
  }

  @Test
  public void remoteOnlySourceSubmitsNothing() {
    XRAndroid xrAndroid = create(XRSourceType.REMOTE_ONLY);
    xrAndroid.getSource().start();
    xrAndroid.getSource().update();
    // A null latest frame means nothing was ever submitted.
    assertNull(xrAndroid.getLatestFrame());
  }

  @Test
  public void startedTangoSourceSubmitsEachFrameUntilPausedOrStopped() {
    XRAndroid xrAndroid = create(XRSourceType.TANGO);
    XRSourceBase source = xrAndroid.getSource();
    source.start();
    ByteBuffer image = ByteBuffer.allocate(16);
    // No update call is made: the frame is checked right after deliverFrame returns.
    Tango.deliverFrame(image);

    XRFrame frame = xrAndroid.getLatestFrame();
    assertSame(image, frame.getImageBuffer());
    assertEquals("{'rotation':90}", at(frame.getMessage(), "sensors.camera"));
    assertEquals("'" + RuntimeEnvironment.getApplication().getPackageName() + "'",
        at(frame.getMessage(), "appContext.packageName"));

    source.pause();
    Tango.deliverFrame(ByteBuffer.allocate(16));
    source.start();
    source.stop();
    Tango.deliverFrame(ByteBuffer.allocate(16));
    // The paused delivery and the one after stop both left the first frame in place.
    assertSame(frame, xrAndroid.getLatestFrame());
  }
}
