/*
 * Feeds the ARCore-backed source fixed frames and checks what it submits. frame() and image()
 * build the input, Session.deliverFrame hands it over, and source.update turns it into the message
 * of xrAndroid.getLatestFrame(), read back by path with XRAndroidTest.at. The first test traces
 * each mapped field, that a repeated frame or a paused session adds nothing, and the camera
 * texture size; the second covers a frame without an image while debug data is on.
 */
package com.prideza.reality.app.xr.android;

import static com.prideza.reality.app.xr.android.XRAndroidTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.media.Image;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Camera;
import com.google.ar.core.CameraIntrinsics;
import com.google.ar.core.Frame;
import com.google.ar.core.HitResult;
import com.google.ar.core.LightEstimate;
import com.google.ar.core.Plane;
import com.google.ar.core.Point;
import com.google.ar.core.PointCloud;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.Trackable;
import com.google.ar.core.TrackingState;
import com.google.gson.Gson;
import com.prideza.c8.schema.xr.XRSourceType;
import com.prideza.reality.schema.api.FrameInfo;
import com.prideza.reality.schema.api.XRConfiguration;
import com.prideza.reality.schema.api.XRConfigurationBuilder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.a.ay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArCoreSourceTest {
  /**
   * The message shows position (1, 2, 3) and rotation w 0.8, z 0.6, so the last four arguments run
   * x, y, z, w; 0.6² + 0.8² = 1 keeps it a unit quaternion.
   */
  private static final Pose POSE = new Pose(1, 2, 3, 0, 0, 0.6f, 0.8f);

  private final XRAndroid xrAndroid =
      XRAndroid.create(RuntimeEnvironment.getApplication(), XRSourceType.ARCORE);
  private final XRSourceBase source = xrAndroid.getSource();

  /** A tracking frame with one tracked and one paused image, 16 planes and two points. */
  static Frame frame(long timestamp, Image image, List<HitResult> hits) {
    List<Trackable> trackables = new ArrayList<>();
    // This tracked image becomes imageTargets.0 named 'poster'; the PAUSED one below is left out,
    // so imageTargets.1 is absent.
    trackables.add(new AugmentedImage(TrackingState.TRACKING, POSE, 0.5f, 0.25f, "poster"));
    trackables.add(new AugmentedImage(TrackingState.PAUSED, POSE, 1, 1, "lost"));
    // Sixteen planes while the test expects planes.14 present and planes.15 absent, so the message
    // keeps at most 15.
    for (int i = 0; i < 16; i++) {
      // The polygon {0, 1, 2, 3} is read as (x, z) pairs, giving vertices (x 0, z 1) and (x 2, z
      // 3) with y left unset.
      trackables.add(new Plane(POSE, 2, 4, new float[] {0, 1, 2, 3}, Plane.Type.VERTICAL));
    }
    // Focal length 500/501, principal point 320/240 and size 640x480 come out as focalLengthX/Y,
    // centerPointX/Y and pixelsWidth/Height.
    Camera camera = new Camera(TrackingState.TRACKING, POSE, new CameraIntrinsics(
        new float[] {500, 501}, new float[] {320, 240}, new int[] {640, 480}));
    // The eight floats are two points of x, y, z, confidence: (1, 2, 3) at 0.5 and (4, 5, 6) at
    // 0.25, with ids 7 and 9.
    return new Frame(timestamp, camera, new LightEstimate(LightEstimate.State.VALID, 0.7f), image,
        new PointCloud(new float[] {1, 2, 3, 0.5f, 4, 5, 6, 0.25f}, new int[] {7, 9}), trackables,
        hits);
  }

  /** A 5x3 YUV image: each plane's row stride is 8, its pixel stride 2. */
  static Image image(ByteBuffer... buffers) {
    // With width 5, height 3 and row stride 8, the test expects Y as 3 rows of 5 at 8 bytes per
    // row, and chroma as 2 rows of 3, half of each rounded up.
    Image.Plane[] planes = new Image.Plane[3];
    for (int i = 0; i < 3; i++) {
      // Needs at least three buffers; each plane returns its own buffer unchanged, so assertSame
      // can prove the source passes on the very objects.
      ByteBuffer buffer = buffers[i];
      planes[i] = new Image.Plane() {
        public int getRowStride() {
          return 8;
        }

        public int getPixelStride() {
          return 2;
        }

        public ByteBuffer getBuffer() {
          return buffer;
        }
      };
    }
    return new Image() {
      public int getFormat() {
        return 35;
      }

      public int getWidth() {
        return 5;
      }

      public int getHeight() {
        return 3;
      }

      public long getTimestamp() {
        return 0;
      }

      public int getTransform() {
        return 0;
      }

      public int getScalingMode() {
        return 0;
      }

      public Image.Plane[] getPlanes() {
        return planes;
      }

      public void close() {}
    };
  }

  @Test
  public void newFrameBecomesOneRequest() {
    ByteBuffer[] yuv = {ByteBuffer.allocate(24), ByteBuffer.allocate(24), ByteBuffer.allocate(24)};
    // Records the last texture id made so far; the source's camera texture is expected to take the
    // next id, lastTexture[0] + 1.
    int[] lastTexture = new int[1];
    GLES20.glGenTextures(1, lastTexture, 0);
    source.start();
    Session.deliverFrame(frame(100, image(yuv), List.of()));
    source.update();

    XRFrame frame = xrAndroid.getLatestFrame();
    ay message = frame.getMessage();
    assertEquals("{'position':{'x':1.0,'y':2.0,'z':3.0},'rotation':{'w':0.8,'x':0.0,'y':0.0,"
        + "'z':0.6}}", at(message, "sensors.trackingData.pose"));
    assertEquals("{'pixelsWidth':640,'pixelsHeight':480,'centerPointX':320.0,'centerPointY':240.0,"
        + "'focalLengthX':500.0,'focalLengthY':501.0}", at(message, "sensors.camera.intrinsics"));
    assertEquals("'TRACKING'", at(message, "sensors.trackingData.trackingStatus"));
    assertEquals("0.7", at(message, "sensors.trackingData.lighting.intensity"));
    assertEquals("'poster'", at(message, "sensors.trackingData.imageTargets.0.name"));
    assertNull(at(message, "sensors.trackingData.imageTargets.1"));
    assertEquals("[{'x':0.0,'z':1.0},{'x':2.0,'z':3.0}]",
        at(message, "sensors.trackingData.planes.14.vertices"));
    assertNull(at(message, "sensors.trackingData.planes.15"));
    assertEquals("[{'position':{'x':1.0,'y':2.0,'z':3.0},'confidence':0.5},"
        + "{'position':{'x':4.0,'y':5.0,'z':6.0},'confidence':0.25}]",
        at(message, "sensors.trackingData.featurePoints"));
    assertEquals("[7,9]", at(message, "sensors.trackingData.pointIds"));
    assertEquals("{'rows':3,'cols':5,'bytesPerRow':8,'dataPointer':0}",
        at(message, "sensors.camera.currentFrame.y.image.pixels"));
    assertEquals("{'rows':2,'cols':3,'bytesPerRow':8,'dataPointer':0}",
        at(message, "sensors.camera.currentFrame.uv.v.image.pixels"));
    assertEquals("90", at(message, "sensors.camera.rotation"));
    assertSame(yuv[0], frame.getYPlane());
    assertSame(yuv[1], frame.getUPlane());
    assertSame(yuv[2], frame.getVPlane());
    assertNull(at(message, "customData"));

    // The same frame again, then a new one on a paused session: nothing more is submitted.
    source.update();
    source.pause();
    Session.deliverFrame(frame(200, null, List.of()));
    source.update();
    // assertSame on the object, not equal content, proves no new XRFrame was made.
    assertSame(frame, xrAndroid.getLatestFrame());

    // The camera texture is sized to the display, then to a config's capture size.
    ay root = new ay();
    FrameInfo info = (FrameInfo) root.a(FrameInfo::new);
    // Before any config the texture follows the display, its height equal to heightPixels.
    source.fillFrameInfo(info);
    DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
    assertEquals(String.valueOf(display.heightPixels), at(root, "gpuData.cameraTexture.height"));
    XRConfigurationBuilder config = (XRConfigurationBuilder) new ay().a(XRConfiguration.factory);
    config.getCameraConfig().getCaptureSize().setWidth(1280);
    config.getCameraConfig().getCaptureSize().setHeight(720);
    source.setConfig(config.asReader());
    source.fillFrameInfo(info);
    // The id is still lastTexture[0] + 1, so no second texture was made when the size changed to
    // 1280x720.
    assertEquals("{'id':" + (lastTexture[0] + 1) + ",'width':1280,'height':720}",
        at(root, "gpuData.cameraTexture"));
  }

  @Test
  public void frameWithoutImageStillSubmitsWithTheDebugHits() {
    // A static switch, so it is turned back off right after update to keep it from reaching other
    // tests.
    XRAndroidJni.setReleaseConfigRequestDebugDataEnabled(true);
    source.start();
    // No image, so acquireCameraImage throws NotYetAvailableException, yet the frame is still
    // submitted; the hit's trackable is a Point, which becomes FEATURE_POINT.
    Session.deliverFrame(frame(100, null, List.of(new HitResult(new Point(), POSE))));
    source.update();
    XRAndroidJni.setReleaseConfigRequestDebugDataEnabled(false);

    XRFrame frame = xrAndroid.getLatestFrame();
    ay message = frame.getMessage();
    assertNull(frame.getYPlane());
    assertNull(at(message, "sensors.camera.rotation"));
    assertNull(at(message, "customData.1"));
    assertEquals("'DEBUG_HIT_TEST'", at(message, "customData.0.name"));
    // The payload serializes as a JSON number array, so Gson turns it back into bytes; dataLength
    // must equal their count.
    byte[] data = new Gson().fromJson(at(message, "customData.0.data"), byte[].class);
    assertEquals(String.valueOf(data.length), at(message, "customData.0.dataLength"));
    assertEquals("{'hits':[{'type':'FEATURE_POINT','hitPoint':{'position':{'x':1.0,'y':2.0,"
        + "'z':3.0}}}]}", new String(data).replace('"', '\''));
  }
}
