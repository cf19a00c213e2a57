/*
 * Runs the ARCore-backed source end to end as an example. It sets a config with options and a
 * 640x480 capture size, turns debug data on, submits two frames through Session.deliverFrame and
 * update, then fills frame info, printing each message as UTF-8 text of MessageUtil.toBytes, and
 * finally pauses and stops. It asserts nothing, so it fails only if a call throws.
 */
package com.prideza.reality.app.xr.android;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.ar.core.Session;
import com.prideza.c8.schema.xr.XRSourceType;
import com.prideza.c8.util.MessageUtil;
import com.prideza.reality.schema.api.FrameInfo;
import com.prideza.reality.schema.api.XRConfiguration;
import com.prideza.reality.schema.api.XRConfigurationBuilder;

import java.nio.ByteBuffer;
import java.util.List;

import org.a.ay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the engine, and through the ARCore stand-in the device, and prints what is submitted. */
@RunWith(RobolectricTestRunner.class)
public class XRAndroidExample {
  @Test
  public void run() {
    XRAndroid xrAndroid =
        XRAndroid.create(RuntimeEnvironment.getApplication(), XRSourceType.ARCORE);
    XRSourceBase source = xrAndroid.getSource();
    XRConfigurationBuilder config = (XRConfigurationBuilder) new ay().a(XRConfiguration.factory);
    // The result is not kept; XROptions has no fields, so only whether the config has options can
    // matter.
    config.getOptions();
    config.getCameraConfig().getCaptureSize().setWidth(640);
    config.getCameraConfig().getCaptureSize().setHeight(480);
    source.setConfig(config.asReader());
    XRAndroidJni.setReleaseConfigRequestDebugDataEnabled(true);
    source.start();

    for (int time = 1; time <= 2; time++) {
      // One 24-byte buffer, 3 rows at the 8-byte row stride of image(), serves as all three
      // planes.
      ByteBuffer plane = ByteBuffer.allocate(24);
      Session.deliverFrame(
          ArCoreSourceTest.frame(time, ArCoreSourceTest.image(plane, plane, plane), List.of()));
      source.update();
      print("Request", xrAndroid.getLatestFrame().getMessage());
    }
    ay frameInfo = new ay();
    source.fillFrameInfo((FrameInfo) frameInfo.a(FrameInfo::new));
    print("Frame info", frameInfo);
    source.pause();
    source.stop();
  }

  private static void print(String what, ay message) {
    System.out.println(what + ": " + new String(MessageUtil.toBytes(message), UTF_8));
  }
}
