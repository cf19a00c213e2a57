/*
 * Tests the source that XRAndroid.create gives for XRSourceType.C8, which joins camera frames with
 * IMU readings. start must open the back camera and pause close it; each CameraFrame given to
 * onCameraFrame is submitted with the IMU events gathered since the previous one; fillFrameInfo
 * and configureRequest size textures and the request for 640x480; and LegacyCameraSensor splits an
 * NV21 preview buffer into Y, U and V planes.
 */
package com.prideza.reality.app.xr.android;

import static com.prideza.reality.app.xr.android.XRAndroidTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.opengl.GLES30;
import android.os.Looper;

import com.prideza.c8.schema.xr.XRSourceType;
import com.prideza.reality.app.sensors.camera.CameraFrame;
import com.prideza.reality.app.sensors.camera.CameraPlane;
import com.prideza.reality.app.sensors.camera.LegacyCameraSensor;
import com.prideza.reality.schema.api.CameraRequest;
import com.prideza.reality.schema.api.FrameInfo;
import com.prideza.reality.schema.api.ImageSize;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.a.ay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraYuvSourceTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final XRAndroid xrAndroid = XRAndroid.create(context, XRSourceType.C8);
  /**
   * The cast holds only if the C8 type gives a CameraYuvSource; otherwise every test here fails at
   * construction with ClassCastException.
   */
  private final CameraYuvSource source = (CameraYuvSource) xrAndroid.getSource();

  @Test
  public void startOpensTheBackCameraAndPauseClosesIt() {
    CameraManager cameraManager = context.getSystemService(CameraManager.class);
    CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
    shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
    shadowOf(cameraManager).addCamera("0", back);

    source.start();
    // Camera opening reports back through a looper, so every looper is idled before the opened
    // device is looked up.
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      shadowOf(looper).idle();
    }
    CameraDevice camera = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "lastDevice");
    assertEquals("0", camera.getId());
    source.pause();
    // CameraDevice throws IllegalStateException from createCaptureRequest once closed, so this
    // proves pause closed the device.
    assertThrows(IllegalStateException.class, () -> camera.createCaptureRequest(1));
  }

  @Test
  public void eachFrameBecomesRequestWithTheImuReadingsSinceTheLast() {
    SensorManager sensorManager = context.getSystemService(SensorManager.class);
    int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE,
        Sensor.TYPE_GAME_ROTATION_VECTOR};
    for (int type : types) {
      shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
    }
    source.start();
    // Three vectors for the first three sensors, then x, y, z, w for the rotation vector, which
    // comes out as rotation w 0.8, z 0.6.
    float[][] readings = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {0, 0, 0.6f, 0.8f}};
    for (int i = 0; i < types.length; i++) {
      // Timestamps run 10 to 13: the three IMU readings become events 10, 11 and 12, the rotation
      // at 13 fills rotation instead of an event, and the accelerometer's (1, 2, 3) also fills
      // vector.
      shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
          .setSensor(sensorManager.getDefaultSensor(types[i])).setValues(readings[i])
          .setTimestamp(10 + i).build());
    }
    CameraPlane[] planes = {
      new CameraPlane(ByteBuffer.allocate(8), 656, 1),
      new CameraPlane(ByteBuffer.allocate(8), 336, 2),
      new CameraPlane(ByteBuffer.allocate(8), 337, 2)
    };
    // Timestamp 123, rotation 90, size 641x481: Y is 481 rows of 641, U and V (481 + 1) / 2 = 241
    // rows of (641 + 1) / 2 = 321, rounded up for odd sizes; bytesPerRow is each plane's row
    // stride.
    source.onCameraFrame(new CameraFrame(123, 90, 641, 481, planes));

    XRFrame frame = xrAndroid.getLatestFrame();
    assertEquals("{'currentFrame':{'timestamp':123,'y':{'image':{'pixels':{'rows':481,'cols':641,"
        + "'bytesPerRow':656,'dataPointer':0}}},'uv':{'pixelStride':2,'u':{'image':{'pixels':{"
        + "'rows':241,'cols':321,'bytesPerRow':336,'dataPointer':0}}},'v':{'image':{'pixels':{"
        + "'rows':241,'cols':321,'bytesPerRow':337,'dataPointer':0}}}}},'rotation':90}",
        at(frame.getMessage(), "sensors.camera"));
    assertSame(planes[0].buffer, frame.getYPlane());
    assertSame(planes[1].buffer, frame.getUPlane());
    assertSame(planes[2].buffer, frame.getVPlane());
    assertEquals("{'rotation':{'w':0.8,'x':0.0,'y':0.0,'z':0.6},'referenceRotation':{'w':0.0,"
        + "'x':0.0,'y':0.0,'z':0.0},'vector':{'x':1.0,'y':2.0,'z':3.0},'events':["
        + "{'timestamp':10,'vector':{'x':1.0,'y':2.0,'z':3.0},'type':'ACCELEROMETER'},"
        + "{'timestamp':11,'vector':{'x':4.0,'y':5.0,'z':6.0},'type':'MAGNETOMETER'},"
        + "{'timestamp':12,'vector':{'x':7.0,'y':8.0,'z':9.0},'type':'GYROSCOPE'}]}",
        at(frame.getMessage(), "sensors.rawSensors"));

    // A frame without planes goes with no image and null buffers, and the readings are not sent
    // again.
    source.onCameraFrame(new CameraFrame(124, 90, 640, 480, null));
    frame = xrAndroid.getLatestFrame();
    assertNull(at(frame.getMessage(), "sensors.camera"));
    assertNull(frame.getYPlane());
    // An empty list rather than absent: the three earlier events were cleared when the first frame
    // was submitted.
    assertEquals("[]", at(frame.getMessage(), "sensors.rawSensors.events"));
  }

  @Test
  public void texturesAndRequestAreSizedFor640x480() {
    int[] lastTexture = new int[1];
    GLES30.glGenTextures(1, lastTexture, 0);
    ay root = new ay();
    FrameInfo info = (FrameInfo) root.a(FrameInfo::new);
    source.fillFrameInfo(info);
    // The second call must reuse both textures, or the ids would move on past y + 1.
    source.fillFrameInfo(info);
    int y = lastTexture[0] + 1;
    // Textures are the 640x480 size with width and height swapped, 480x640, and UV is half of that
    // each way, 240x320.
    assertEquals("{'yTexture':{'id':" + y + ",'width':480,'height':640},'uvTexture':{'id':"
        + (y + 1) + ",'width':240,'height':320}}", at(root, "gpuData"));

    ay request = new ay();
    CameraYuvSource.configureRequest((CameraRequest) request.a(CameraRequest::new));
    assertEquals("640x480", at(request, "width") + "x" + at(request, "height"));
    assertEquals("{'format':'YUV','alignment':'DEFAULT','origin':'DEFAULT'}",
        at(request, "frameSpec"));
  }

  @Test
  public void legacySensorSplitsNv21FrameIntoThreePlanes() {
    List<CameraFrame> frames = new ArrayList<>();
    LegacyCameraSensor sensor = LegacyCameraSensor.create(context, frames::add);
    ImageSize size = (ImageSize) new ay().a(ImageSize::new);
    size.setWidth(4);
    size.setHeight(2);
    // A 4x2 capture size cuts the buffer as 4 × 2 = 8 Y bytes, then 4 interleaved chroma bytes.
    sensor.setCaptureSize(size);

    // Y is 0 to 7, then V and U interleaved: V 10, U 20, V 11, U 21.
    sensor.onPreviewFrame(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 10, 20, 11, 21}, null);
    CameraPlane[] planes = frames.get(0).planes;
    assertEquals("4 1 [0, 1, 2, 3, 4, 5, 6, 7]", describe(planes[0]));
    // U starts one byte into the chroma, at 20, and runs to the end, so at pixel stride 2 its
    // samples are 20 and 21 while 11 is V data it steps over.
    assertEquals("4 2 [20, 11, 21]", describe(planes[1]));
    // V starts at the first chroma byte, giving samples 10 and 11 at stride 2; both chroma planes
    // keep row stride 4, the frame width.
    assertEquals("4 2 [10, 20, 11, 21]", describe(planes[2]));
  }

  private static String describe(CameraPlane plane) {
    // get advances the buffer's position to its limit, so a second describe of the same plane
    // would show no bytes.
    byte[] bytes = new byte[plane.buffer.remaining()];
    plane.buffer.get(bytes);
    return plane.rowStride + " " + plane.pixelStride + " " + Arrays.toString(bytes);
  }
}
