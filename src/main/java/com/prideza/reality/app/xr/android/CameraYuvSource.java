/*
 * Feeds frames from the device camera and IMU to the host as RealityRequest messages. The camera
 * sensor calls onCameraFrame for each frame, which packs timestamp, rotation, Y/U/V plane layout,
 * IMU events, vector and rotations into a message and submits it with the three plane buffers.
 * fillFrameInfo lazily creates a one-channel Y texture and a two-channel UV texture and reports
 * their ids and sizes. start, pause and stop drive the IMU and camera sensors, and stop also
 * releases both sensors and the textures.
 */
package com.prideza.reality.app.xr.android;

import android.content.Context;
import android.hardware.Sensor;
import android.opengl.GLES30;
import android.os.Build;
import android.util.Log;

import com.prideza.c8.schema.xr.XRSourceType;
import com.prideza.c8.util.MessageUtil;
import com.prideza.reality.app.info.AppInfo;
import com.prideza.reality.app.sensors.camera.CameraFrame;
import com.prideza.reality.app.sensors.camera.CameraFrameListener;
import com.prideza.reality.app.sensors.camera.CameraPlane;
import com.prideza.reality.app.sensors.camera.CameraSensor;
import com.prideza.reality.app.sensors.camera.LegacyCameraSensor;
import com.prideza.reality.app.sensors.camera.ModernCameraSensor;
import com.prideza.reality.app.sensors.imu.SensorData;
import com.prideza.reality.app.sensors.imu.TrackedObjectData;
import com.prideza.reality.schema.api.CameraRequest;
import com.prideza.reality.schema.api.FrameAlignment;
import com.prideza.reality.schema.api.FrameFormat;
import com.prideza.reality.schema.api.FrameInfo;
import com.prideza.reality.schema.api.FrameOrigin;
import com.prideza.reality.schema.api.RealityRequest;
import com.prideza.reality.schema.api.RealityRequestBuilder;
import com.prideza.reality.schema.api.XRConfiguration;
import com.prideza.reality.schema.api.XRConfigurationBuilder;
import com.prideza.reality.schema.api.XRConfigurationReader;
import com.prideza.reality.schema.api.xr.ChromaPlanes;
import com.prideza.reality.schema.api.xr.ObjectType;
import com.prideza.reality.schema.api.xr.TrackedObject;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.List;

import org.a.ay;

/** Implementation for XR backed by the C8 YUV data source */
public final class CameraYuvSource extends XRSourceBase implements CameraFrameListener {
  private final Context context;
  private SensorData sensorData;
  private CameraSensor cameraSensor;
  /**
   * Holds two texture names, Y at index 0 and UV at index 1. It is null until the first
   * fillFrameInfo and again after stop.
   */
  private int[] glTextures;
  private XRConfigurationReader config;
  /**
   * True between start and pause; stop uses it to pause only a source that is running.
   */
  private boolean running = false;

  private CameraYuvSource(Context context, XRAndroid xrAndroid) {
    super(xrAndroid);
    this.context = context;
    // The camera sensor implementation depends on the API level: LOLLIPOP_MR1 and later use the
    // modern sensor, and older levels use the legacy one.
    this.cameraSensor =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
            ? ModernCameraSensor.create(context, this)
            : LegacyCameraSensor.create(context, this);
    this.sensorData = SensorData.create(context);
    config = ((XRConfigurationBuilder) new ay().a(XRConfiguration.factory)).asReader();
  }

  public static CameraYuvSource create(Context context, XRAndroid xrAndroid) {
    return new CameraYuvSource(context, xrAndroid);
  }

  /**
   * Fills a camera request with a fixed 640 by 480 YUV capture, using default alignment and
   * origin.
   */
  public static void configureRequest(CameraRequest request) {
    final int captureWidth = 640;
    final int captureHeight = 480;
    request.setHeight(captureHeight);
    request.setWidth(captureWidth);
    request.getFrameSpec().setFormat(FrameFormat.YUV);
    request.getFrameSpec().setAlignment(FrameAlignment.DEFAULT);
    request.getFrameSpec().setOrigin(FrameOrigin.DEFAULT);
  }

  /**
   * Logs and throws a RuntimeException when GL reports an error, naming the step in op and giving
   * the error code in hex. Texture setup therefore stops at the first failing call.
   */
  private static void checkGlError(String op) {
    int error = GLES30.glGetError();
    if (error != GLES30.GL_NO_ERROR) {
      String msg = op + ": glError 0x" + Integer.toHexString(error);
      Log.e("XRJava", "[XRAndroidC8] " + msg);
      throw new RuntimeException(msg);
    }
  }

  @Override
  public void start() {
    sensorData.start();
    cameraSensor.start();
    running = true;
  }

  @Override
  public void fillFrameInfo(FrameInfo frame) {
    // This fixed size matches the 640 by 480 capture in configureRequest.
    final int yuvWidth = 640;
    final int yuvHeight = 480;

    // Textures are created on the first call, and again after stop. That call must run on a thread
    // with a current GL ES 3.0 context.
    if (glTextures == null) {
      glTextures = new int[2];
      GLES30.glGenTextures(2, glTextures, 0);
      checkGlError("glGenTextures");

      // The currently bound 2D texture is saved here and rebound at the end, so the caller's GL
      // binding is unchanged.
      IntBuffer boundBuffer = IntBuffer.allocate(1);
      GLES30.glGetIntegerv(GLES30.GL_TEXTURE_BINDING_2D, boundBuffer);
      checkGlError("save boundTexture");

      GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, glTextures[0]);
      checkGlError("bindTexture (Y)");
      // Allocates storage without data, with the dimensions swapped: the Y texture is 480 wide and
      // 640 tall, one byte per texel.
      GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_R8,
          yuvHeight, yuvWidth, 0, GLES30.GL_RED, GLES30.GL_UNSIGNED_BYTE, null);
      checkGlError("texImage (Y)");
      GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
      GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
      GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
      GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
      checkGlError("texParams (Y)");

      GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, glTextures[1]);
      checkGlError("bindTexture (UV)");
      // The UV texture is half size in each direction, 240 wide by 320 tall, with two one-byte
      // channels per texel.
      GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RG8, yuvHeight / 2, yuvWidth
              / 2, 0, GLES30.GL_RG, GLES30.GL_UNSIGNED_BYTE, null);
      checkGlError("texImage (UV)");
      GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
      GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
      GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
      GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
      checkGlError("texParams (UV)");

      GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, boundBuffer.get(0));
      checkGlError("restore boundTexture");
    }

    // Reported sizes use the same swapped order as the allocation.
    frame.getGpuData().getYTexture().setId(glTextures[0]);
    frame.getGpuData().getYTexture().setWidth(yuvHeight);
    frame.getGpuData().getYTexture().setHeight(yuvWidth);
    frame.getGpuData().getUvTexture().setId(glTextures[1]);
    frame.getGpuData().getUvTexture().setWidth(yuvHeight / 2);
    frame.getGpuData().getUvTexture().setHeight(yuvWidth / 2);
  }

  @Override
  public void setConfig(XRConfigurationReader config) {
    // Only a config with options replaces the stored one. A camera config also updates the capture
    // size on the camera sensor.
    if (config.hasOptions()) {
      this.config = config;
    }
    if (config.hasCameraConfig()) {
      cameraSensor.setCaptureSize(config.getCameraConfig().getCaptureSize());
    }
  }

  @Override
  public void pause() {
    sensorData.pause();
    cameraSensor.pause();
    running = false;
  }

  @Override
  public void stop() {
    // Pauses first if still running, then stops and drops both sensors.
    if (running) {
      pause();
    }
    if (sensorData != null) {
      sensorData.stop();
      sensorData = null;
    }
    if (cameraSensor != null) {
      cameraSensor.stop();
      cameraSensor = null;
    }
    // Deleting textures needs a current GL context, just as creating them did. Clearing the field
    // lets the next fillFrameInfo create fresh textures.
    if (glTextures != null) {
      GLES30.glDeleteTextures(2, glTextures, 0);
      checkGlError("glDeleteTextures");
      glTextures = null;
    }
  }

  @Override
  public XRSourceType getType() {
    return XRSourceType.C8;
  }

  /**
   * Called by the camera sensor with each frame. When the frame has planes, the message records
   * its timestamp, rotation and Y, U and V layout, and the plane buffers are passed on. Without
   * planes, only sensor data is sent, with null buffers and no timestamp.
   */
  @Override
  public void onCameraFrame(CameraFrame data) {
    ay root = new ay();
    RealityRequestBuilder frameMessage = (RealityRequestBuilder) root.a(RealityRequest.factory);

    AppInfo.getInstance().writeTo(frameMessage.getAppContext());
    if (config != null) {
      frameMessage.setConfig(config);
    }
    MessageUtil.fillDeviceInfo(frameMessage.getDeviceInfo(), context);

    ByteBuffer imageY;
    ByteBuffer imageU;
    ByteBuffer imageV;
    if (data.planes != null) {
      frameMessage.getSensors().getCamera().getCurrentFrame().setTimestamp(data.timestamp);
      frameMessage.getSensors().getCamera().setRotation(data.rotation);

      CameraPlane[] planes = data.planes;
      frameMessage.getSensors().getCamera().getCurrentFrame().getY().getImage().getPixels()
          .setRows(data.height);
      frameMessage.getSensors().getCamera().getCurrentFrame().getY().getImage().getPixels()
          .setCols(data.width);
      frameMessage.getSensors().getCamera().getCurrentFrame().getY().getImage().getPixels()
          .setBytesPerRow(planes[0].rowStride);
      // Data pointers are zero because the pixel bytes go as plane buffers on the XRFrame, not
      // inside the message.
      frameMessage.getSensors().getCamera().getCurrentFrame().getY().getImage().getPixels()
          .setDataPointer(0L);

      imageY = planes[0].buffer;

      ChromaPlanes chroma = frameMessage.getSensors().getCamera().getCurrentFrame().getUv();
      // U and V share the pixel stride of the U plane.
      chroma.setPixelStride(planes[1].pixelStride);
      // Chroma rows and columns are half the luma size, rounded up: 640 by 480 gives 320 by 240,
      // and 481 rows give 241.
      chroma.getU().getImage().getPixels().setRows((data.height + 1) / 2);
      chroma.getU().getImage().getPixels().setCols((data.width + 1) / 2);
      chroma.getU().getImage().getPixels().setBytesPerRow(planes[1].rowStride);
      chroma.getU().getImage().getPixels().setDataPointer(0L);

      imageU = planes[1].buffer;

      chroma.getV().getImage().getPixels().setRows((data.height + 1) / 2);
      chroma.getV().getImage().getPixels().setCols((data.width + 1) / 2);
      chroma.getV().getImage().getPixels().setBytesPerRow(planes[2].rowStride);
      chroma.getV().getImage().getPixels().setDataPointer(0L);

      imageV = planes[2].buffer;
    } else {
      imageY = null;
      imageU = null;
      imageV = null;
    }

    // Each buffered IMU event becomes one tracked object; the list is sized to the event count
    // first.
    List<TrackedObjectData> trackedObjects = sensorData.getEvents();
    org.a.m trackedObjectsMessage =
        frameMessage.getSensors().getRawSensors().initEvents(trackedObjects.size());
    for (int i = 0; i < trackedObjects.size(); i++) {
      TrackedObjectData trackedObjectData = trackedObjects.get(i);
      TrackedObject trackedObjectMessage = (TrackedObject) trackedObjectsMessage.a(i);
      trackedObjectMessage.setTimestamp(trackedObjectData.timestamp);
      MessageUtil.setVector3(trackedObjectData.x, trackedObjectData.y, trackedObjectData.z,
          trackedObjectMessage.getVector());
      // Other sensor types leave the event type unset.
      switch (trackedObjectData.type) {
        case Sensor.TYPE_ACCELEROMETER:
          trackedObjectMessage.setType(ObjectType.ACCELEROMETER);
          break;
        case Sensor.TYPE_MAGNETIC_FIELD:
          trackedObjectMessage.setType(ObjectType.MAGNETOMETER);
          break;
        case Sensor.TYPE_GYROSCOPE:
          trackedObjectMessage.setType(ObjectType.GYROSCOPE);
          break;
      }
    }

    // Unlike the ARCore source, this message also carries the IMU vector alongside both rotations.
    MessageUtil.setVector3(sensorData.vector[0], sensorData.vector[1], sensorData.vector[2],
        frameMessage.getSensors().getRawSensors().getVector());
    MessageUtil.setQuaternion(sensorData.rotation[0], sensorData.rotation[1],
        sensorData.rotation[2], sensorData.rotation[3],
        frameMessage.getSensors().getRawSensors().getRotation());
    MessageUtil.setQuaternion(sensorData.referenceRotation[0], sensorData.referenceRotation[1],
        sensorData.referenceRotation[2], sensorData.referenceRotation[3],
        frameMessage.getSensors().getRawSensors().getReferenceRotation());

    XRFrame frame = new XRFrameBuilder().setMessage(root).setYPlane(imageY).setUPlane(imageU)
        .setVPlane(imageV).build();
    getHost().submitFrame(frame);
  }
}
