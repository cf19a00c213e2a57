/*
 * Turns each new ARCore frame into a RealityRequest message plus Y, U and V plane buffers, and
 * hands them to the host XRAndroid through submitFrame. update polls the ARCore session, drops
 * frames whose timestamp is not newer than the last one handled, and calls processCameraFrame.
 * That method gathers camera intrinsics, camera pose, IMU rotations and events, tracking state,
 * light, tracked images, planes, feature points and the CPU camera image into one message. start,
 * pause and stop drive the IMU sensor and the ARCore session together. fillFrameInfo reports the
 * session's camera texture id and viewport size, and the stored config is copied into every
 * outgoing message.
 */
package com.prideza.reality.app.xr.android;

import android.content.Context;
import android.hardware.Sensor;
import android.media.Image;
import android.util.Log;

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
import com.google.ar.core.Trackable;
import com.google.ar.core.TrackingState;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.NotYetAvailableException;
import com.google.ar.core.exceptions.SessionPausedException;
import com.prideza.c8.schema.xr.XRSourceType;
import com.prideza.c8.util.MessageUtil;
import com.prideza.reality.app.info.AppInfo;
import com.prideza.reality.app.sensors.arcore.ArCoreFrame;
import com.prideza.reality.app.sensors.arcore.ArCoreSession;
import com.prideza.reality.app.sensors.imu.SensorData;
import com.prideza.reality.app.sensors.imu.TrackedObjectData;
import com.prideza.reality.schema.api.FrameInfo;
import com.prideza.reality.schema.api.RealityRequest;
import com.prideza.reality.schema.api.RealityRequestBuilder;
import com.prideza.reality.schema.api.XRConfiguration;
import com.prideza.reality.schema.api.XRConfigurationBuilder;
import com.prideza.reality.schema.api.XRConfigurationReader;
import com.prideza.reality.schema.api.base.CustomData;
import com.prideza.reality.schema.api.base.Vector3;
import com.prideza.reality.schema.api.xr.ChromaPlanes;
import com.prideza.reality.schema.api.xr.DebugHitTest;
import com.prideza.reality.schema.api.xr.DebugHitTestBuilder;
import com.prideza.reality.schema.api.xr.DetectedPlane;
import com.prideza.reality.schema.api.xr.FeaturePoint;
import com.prideza.reality.schema.api.xr.HitTestResult;
import com.prideza.reality.schema.api.xr.HitTestResultType;
import com.prideza.reality.schema.api.xr.ImageTarget;
import com.prideza.reality.schema.api.xr.ObjectType;
import com.prideza.reality.schema.api.xr.PlaneType;
import com.prideza.reality.schema.api.xr.TrackedObject;
import com.prideza.reality.schema.api.xr.TrackingData;
import com.prideza.reality.schema.api.xr.TrackingStatus;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.a.ay;

/** Implementation for XR backed by an ArCore source */
public final class ArCoreSource extends XRSourceBase {
  private final Context context;
  private final SensorData imuSensor;
  private final ArCoreSession arCoreSession;
  /**
   * Timestamp of the last frame processed. It starts at 0, so the first frame with a positive
   * timestamp passes the newness check in update.
   */
  private long lastTimestamp;
  /**
   * Configuration copied into every outgoing message. It starts as an empty configuration built in
   * the constructor and is replaced only by configs that carry options.
   */
  private XRConfigurationReader config;

  private ArCoreSource(Context context, XRAndroid xrAndroid) {
    super(xrAndroid);
    this.context = context;
    imuSensor = SensorData.create(context);
    arCoreSession = ArCoreSession.create(context);
    config = ((XRConfigurationBuilder) new ay().a(XRConfiguration.factory)).asReader();
  }

  public static ArCoreSource create(Context context, XRAndroid xrAndroid) {
    return new ArCoreSource(context, xrAndroid);
  }

  /**
   * Adds a DEBUG_HIT_TEST custom-data entry to frameMessage holding a serialized DebugHitTest. The
   * entry lists each ARCore hit at the viewport center, classed as plane, feature point or
   * unspecified, with its hit position. When the release config has debug data disabled, it
   * returns without touching the message.
   */
  private void sendDebugHitTest(Frame frame, RealityRequestBuilder frameMessage) {
    if (!XRAndroidJni.releaseConfigIsRequestDebugDataEnabled()) {
      return;
    }

    // Check whether there are any feature points at the center of the screen
    // and send the result to debug. Note: this call is a no-op unless debug is enabled.
    List<HitResult> hitTests = frame.hitTest(
        arCoreSession.getViewportWidth() / 2, arCoreSession.getViewportHeight() / 2);

    ay debugData = new ay();
    DebugHitTestBuilder debugMessage = (DebugHitTestBuilder) debugData.a(DebugHitTest.factory);
    // The hit list is sized to the hit count first, so element i is filled in place. Zero hits
    // give an empty list, but the custom-data entry is still added.
    debugMessage.initHits(hitTests.size());
    for (int i = 0; i < hitTests.size(); i += 1) {
      Trackable trackable = hitTests.get(i).getTrackable();
      if (trackable instanceof Plane) {
        ((HitTestResult) debugMessage.getHits().a(i)).setType(HitTestResultType.PLANE);
      } else if (trackable instanceof Point) {
        ((HitTestResult) debugMessage.getHits().a(i)).setType(HitTestResultType.FEATURE_POINT);
      } else {
        ((HitTestResult) debugMessage.getHits().a(i)).setType(HitTestResultType.UNSPECIFIED);
      }

      // Only the hit position is copied; the hit rotation is not sent.
      Pose pose = hitTests.get(i).getHitPose();
      ((HitTestResult) debugMessage.getHits().a(i)).getHitPoint().getPosition().setX(pose.tx());
      ((HitTestResult) debugMessage.getHits().a(i)).getHitPoint().getPosition().setY(pose.ty());
      ((HitTestResult) debugMessage.getHits().a(i)).getHitPoint().getPosition().setZ(pose.tz());
    }

    // Creates a one-element custom-data list and stores the serialized debug message in its only
    // slot, with the byte length recorded next to it.
    frameMessage.initCustomData(1);
    CustomData custom = (CustomData) frameMessage.getCustomData().a(0);
    custom.setName("DEBUG_HIT_TEST");
    byte[] debugBytes = MessageUtil.toBytes(debugData);
    custom.setDataLength(debugBytes.length);
    custom.setData(debugBytes);
  }

  /**
   * Copies ARCore's point cloud into dest's feature points. ARCore packs each point as four floats
   * (x, y, z, confidence), so the point count is the remaining float count divided by four; for
   * example, 40 floats give 10 points. The cloud is acquired and released within this call.
   */
  private static void copyPointCloud(Frame frame, TrackingData dest) {
    PointCloud pointCloud = frame.acquirePointCloud();
    FloatBuffer pointCloudBuffer = pointCloud.getPoints();

    final int floatsPerPoint = 4; // One X, Y, Z, Confidence.
    final int numPoints = pointCloudBuffer.remaining() / floatsPerPoint;

    org.a.m cloudMessage = dest.initFeaturePoints(numPoints);
    int count = 0;
    // Each pass reads four floats and advances the buffer, so count ends equal to numPoints.
    while (pointCloudBuffer.hasRemaining()) {
      Vector3 vertex = ((FeaturePoint) cloudMessage.a(count)).getPosition();
      vertex.setX(pointCloudBuffer.get());
      vertex.setY(pointCloudBuffer.get());
      vertex.setZ(pointCloudBuffer.get());
      ((FeaturePoint) cloudMessage.a(count)).setConfidence(pointCloudBuffer.get());
      count += 1;
    }

    // Points must be copied out before the acquired cloud is released back to ARCore.
    pointCloud.release();
  }

  /**
   * Builds one RealityRequest from an ARCore frame and submits it to the host. Fields are filled
   * in this order: app, config and device info; camera timestamp and intrinsics; camera pose; IMU
   * data; tracking status; lighting; image targets; planes, feature points and point ids; CPU
   * image layout; then optional debug hit data. Parts whose ARCore state is not ready are left
   * unset: the pose when not tracking, the light when not valid, and the image when not yet
   * available.
   */
  private void processCameraFrame(ArCoreFrame arCoreFrame) {
    ay data = new ay();
    RealityRequestBuilder frameMessage = (RealityRequestBuilder) data.a(RealityRequest.factory);
    frameMessage.getSensors().initTrackingData();

    AppInfo.getInstance().writeTo(frameMessage.getAppContext());
    if (config != null) {
      frameMessage.setConfig(config);
    }
    MessageUtil.fillDeviceInfo(frameMessage.getDeviceInfo(), context);

    Frame xrFrame = arCoreFrame.frame;
    Camera camera = xrFrame.getCamera();
    frameMessage.getSensors().getCamera().getCurrentFrame().setTimestamp(xrFrame.getTimestamp());

    CameraIntrinsics intr = camera.getTextureIntrinsics();
    // ARCore returns image dimensions as {width, height}, and principal point and focal length as
    // {x, y}. Index 0 therefore goes to width or X, and index 1 to height or Y.
    int[] dimensions = intr.getImageDimensions();
    // Rows and columns are written swapped relative to ARCore's (x, y) order.
    frameMessage.getSensors().getCamera().getIntrinsics().setPixelsHeight(dimensions[1]);
    frameMessage.getSensors().getCamera().getIntrinsics().setPixelsWidth(dimensions[0]);
    float[] principalPoint = intr.getPrincipalPoint();
    frameMessage.getSensors().getCamera().getIntrinsics().setCenterPointY(principalPoint[1]);
    frameMessage.getSensors().getCamera().getIntrinsics().setCenterPointX(principalPoint[0]);
    float[] focalLength = intr.getFocalLength();
    frameMessage.getSensors().getCamera().getIntrinsics().setFocalLengthY(focalLength[1]);
    frameMessage.getSensors().getCamera().getIntrinsics().setFocalLengthX(focalLength[0]);

    // The camera pose is written only while tracking. In other states position and rotation stay
    // unset, and the tracking status set below records the state.
    if (camera.getTrackingState() == TrackingState.TRACKING) {
      Pose pose = camera.getPose();
      MessageUtil.setVector3(pose.tx(), pose.ty(), pose.tz(),
          frameMessage.getSensors().getTrackingData().getPose().getPosition());
      // The quaternion is passed in w, x, y, z order.
      MessageUtil.setQuaternion(pose.qw(), pose.qx(), pose.qy(), pose.qz(),
          frameMessage.getSensors().getTrackingData().getPose().getRotation());
    }

    // The IMU rotation and reference rotation are copied as four components in array order. This
    // source does not send the IMU vector.
    MessageUtil.setQuaternion(imuSensor.rotation[0], imuSensor.rotation[1], imuSensor.rotation[2],
        imuSensor.rotation[3], frameMessage.getSensors().getRawSensors().getRotation());
    MessageUtil.setQuaternion(imuSensor.referenceRotation[0], imuSensor.referenceRotation[1],
        imuSensor.referenceRotation[2], imuSensor.referenceRotation[3],
        frameMessage.getSensors().getRawSensors().getReferenceRotation());

    // The event list is sized to the event count before filling, so each index i is written
    // exactly once.
    List<TrackedObjectData> trackedObjects = imuSensor.getEvents();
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

    switch (camera.getTrackingState()) {
      case TRACKING:
        frameMessage.getSensors().getTrackingData().setTrackingStatus(TrackingStatus.TRACKING);
        break;
      case PAUSED:
        frameMessage.getSensors().getTrackingData().setTrackingStatus(TrackingStatus.PAUSED);
        break;
      case STOPPED:
        frameMessage.getSensors().getTrackingData().setTrackingStatus(TrackingStatus.STOPPED);
        break;
    }

    TrackingData trackingUpdate = frameMessage.getSensors().getTrackingData();

    LightEstimate lightEstimate = xrFrame.getLightEstimate();
    // Pixel intensity is used only when the estimate is VALID; otherwise lighting stays unset.
    if (lightEstimate.getState() == LightEstimate.State.VALID) {
      trackingUpdate.getLighting().setIntensity(lightEstimate.getPixelIntensity());
    }

    // Uses two passes: first it keeps only images currently TRACKING, then it sizes the target
    // list to that count, so the message has no empty slots. For example, 3 images with 2 tracking
    // give 2 targets, and with none tracking no target list is written at all.
    if (!arCoreFrame.images.isEmpty()) {
      List<AugmentedImage> trackedImages = new ArrayList<>(arCoreFrame.images.size());
      for (AugmentedImage image : arCoreFrame.images) {
        if (image.getTrackingState() == TrackingState.TRACKING) {
          trackedImages.add(image);
        }
      }

      if (!trackedImages.isEmpty()) {
        org.a.m imageRecords = trackingUpdate.initImageTargets(trackedImages.size());
        int index = 0;
        for (AugmentedImage image : trackedImages) {
          ImageTarget imageRecord = (ImageTarget) imageRecords.a(index);
          Pose centerPose = image.getCenterPose();

          MessageUtil.setVector3(centerPose.tx(), centerPose.ty(), centerPose.tz(),
              imageRecord.getPose().getPosition());
          MessageUtil.setQuaternion(centerPose.qw(), centerPose.qx(), centerPose.qy(),
              centerPose.qz(), imageRecord.getPose().getRotation());
          // The image extent is flat, X by Z, with Y fixed at 0.
          MessageUtil.setVector3(image.getExtentX(), 0f, image.getExtentZ(),
              imageRecord.getExtent());

          // The target id is the hashCode of the ARCore image object.
          imageRecord.setId(image.hashCode());
          imageRecord.setName(image.getName());

          index++;
        }
      }
    }

    // Planes, then the point cloud, then point ids are all written into the same tracking data.
    addPlanes(arCoreFrame, trackingUpdate);
    copyPointCloud(xrFrame, trackingUpdate);

    // Point ids come from the ArCoreFrame wrapper, not from the point cloud copied just above.
    // They are copied one by one into a list of equal length.
    org.a.b_2 pointCloudIndices = trackingUpdate.initPointIds(arCoreFrame.pointIds.length);
    for (int i = 0; i < arCoreFrame.pointIds.length; i += 1) {
      pointCloudIndices.a(i, arCoreFrame.pointIds[i]);
    }

    // These stay null if the CPU image is not yet available, and the frame is then submitted with
    // no pixel buffers.
    ByteBuffer imageY = null;
    ByteBuffer imageU = null;
    ByteBuffer imageV = null;
    Image arCoreImage = null;
    try {
      arCoreImage = xrFrame.acquireCameraImage();

      // Rotation 90 is recorded only when an image was acquired.
      frameMessage.getSensors().getCamera().setRotation(90);

      // ARCore CPU camera images are YUV_420_888, with the Y, U and V planes at indices 0, 1 and
      // 2.
      Image.Plane[] planes = arCoreImage.getPlanes();
      frameMessage.getSensors().getCamera().getCurrentFrame().getY().getImage().getPixels()
          .setRows(arCoreImage.getHeight());
      frameMessage.getSensors().getCamera().getCurrentFrame().getY().getImage().getPixels()
          .setCols(arCoreImage.getWidth());
      frameMessage.getSensors().getCamera().getCurrentFrame().getY().getImage().getPixels()
          .setBytesPerRow(planes[0].getRowStride());
      // Data pointers are zero because the pixel bytes are not in the message; they travel as the
      // plane buffers on the XRFrame.
      frameMessage.getSensors().getCamera().getCurrentFrame().getY().getImage().getPixels()
          .setDataPointer(0L);

      ChromaPlanes chroma = frameMessage.getSensors().getCamera().getCurrentFrame().getUv();
      // U and V share one pixel stride, taken from the U plane.
      chroma.setPixelStride(planes[1].getPixelStride());
      // Chroma is subsampled by two in each direction, rounding up: 480 rows give 240, and 481
      // rows give 241.
      chroma.getU().getImage().getPixels().setRows((arCoreImage.getHeight() + 1) / 2);
      chroma.getU().getImage().getPixels().setCols((arCoreImage.getWidth() + 1) / 2);
      chroma.getU().getImage().getPixels().setBytesPerRow(planes[1].getRowStride());
      chroma.getU().getImage().getPixels().setDataPointer(0L);

      chroma.getV().getImage().getPixels().setRows((arCoreImage.getHeight() + 1) / 2);
      chroma.getV().getImage().getPixels().setCols((arCoreImage.getWidth() + 1) / 2);
      chroma.getV().getImage().getPixels().setBytesPerRow(planes[2].getRowStride());
      chroma.getV().getImage().getPixels().setDataPointer(0L);

      imageY = planes[0].getBuffer();
      imageU = planes[1].getBuffer();
      imageV = planes[2].getBuffer();
    } catch (NotYetAvailableException e) {
      Log.w("XRJava", "ARCore image not avaiable.", e);
    }

    // Debug data is added last, after the image fields.
    sendDebugHitTest(xrFrame, frameMessage);

    // The message and the three plane buffers travel together in one XRFrame.
    XRFrame frame = new XRFrameBuilder().setMessage(data).setYPlane(imageY).setUPlane(imageU)
        .setVPlane(imageV).build();
    getHost().submitFrame(frame);

    // Make sure we don't forget to release the image
    if (arCoreImage != null) {
      // The image is closed only after submitFrame returns, since the plane buffers handed to the
      // frame belong to it.
      arCoreImage.close();
    }
  }

  /**
   * Copies up to 15 ARCore planes into dest. Each plane gets its center pose, an X by Z extent
   * with Y fixed at 0, its boundary polygon, a hashCode id and a type. With no planes, no plane
   * list is created; with 20 planes, the list holds 15 and the rest are skipped.
   */
  private void addPlanes(ArCoreFrame arCoreFrame, TrackingData dest) {
    if (arCoreFrame.planes.isEmpty()) {
      return;
    }

    org.a.m planesMessage =
        dest.initPlanes(Math.min(arCoreFrame.planes.size(), 15));
    int index = 0;
    for (Plane plane : arCoreFrame.planes) {
      DetectedPlane planeMessage = (DetectedPlane) planesMessage.a(index);

      Pose centerPose = plane.getCenterPose();

      MessageUtil.setVector3(centerPose.tx(), centerPose.ty(), centerPose.tz(),
          planeMessage.getPose().getPosition());
      MessageUtil.setQuaternion(centerPose.qw(), centerPose.qx(), centerPose.qy(),
          centerPose.qz(), planeMessage.getPose().getRotation());
      MessageUtil.setVector3(plane.getExtentX(), 0f, plane.getExtentZ(),
          planeMessage.getExtent());

      // ARCore gives the boundary as x, z pairs, so the vertex count is half the float count. For
      // example, 8 floats give 4 vertices, each with Y left unset.
      FloatBuffer polygonBuffer = plane.getPolygon();
      org.a.m polygons = planeMessage.initVertices(polygonBuffer.remaining() / 2);

      // The buffer position is saved and restored, so reading the vertices leaves the polygon
      // buffer as it was.
      int position = polygonBuffer.position();
      for (int i = 0; polygonBuffer.hasRemaining(); i++) {
        Vector3 vec = (Vector3) polygons.a(i);
        vec.setX(polygonBuffer.get());
        vec.setZ(polygonBuffer.get());
      }
      polygonBuffer.position(position);

      planeMessage.setId(plane.hashCode());

      // Upward- and downward-facing horizontal planes both map to HORIZONTAL; any other type maps
      // to UNSPECIFIED.
      switch (plane.getType()) {
        case HORIZONTAL_DOWNWARD_FACING:
        case HORIZONTAL_UPWARD_FACING:
          planeMessage.setPlaneType(PlaneType.HORIZONTAL);
          break;
        case VERTICAL:
          planeMessage.setPlaneType(PlaneType.VERTICAL);
          break;
        default:
          planeMessage.setPlaneType(PlaneType.UNSPECIFIED);
      }

      index++;
      // Stopping at 15 matches the list size given to initPlanes, so index never passes the last
      // slot.
      if (index == 15) {
        // Limit to 15 planes.
        return;
      }
    }
  }

  @Override
  public void start() {
    imuSensor.start();
    arCoreSession.start();
  }

  @Override
  public void fillFrameInfo(FrameInfo frame) {
    // Reports the ARCore session's camera texture id, using the viewport size as its width and
    // height.
    frame.getGpuData().getCameraTexture().setId(arCoreSession.getTextureId());
    frame.getGpuData().getCameraTexture().setWidth(arCoreSession.getViewportWidth());
    frame.getGpuData().getCameraTexture().setHeight(arCoreSession.getViewportHeight());
  }

  @Override
  public void setConfig(XRConfigurationReader config) {
    // Only a config with options replaces the stored one, but every config is forwarded to the
    // ARCore session.
    if (config.hasOptions()) {
      this.config = config;
    }

    arCoreSession.setConfig(config);
  }

  /**
   * Polls the session once. Errors from a missing camera or a paused session are logged, and the
   * call ends with nothing submitted.
   */
  @Override
  public void update() {
    ArCoreFrame arCoreFrame = null;
    try {
      arCoreFrame = arCoreSession.update();
    } catch (CameraNotAvailableException | SessionPausedException e) {
      Log.w("XRJava", "Error updating ARCore frame", e);
      return;
    }

    // A null frame, or one whose timestamp is not newer than the last, is skipped, so a frame
    // returned twice is processed once.
    if (arCoreFrame == null || arCoreFrame.frame.getTimestamp() <= lastTimestamp) {
      // No new frame available
      return;
    }
    lastTimestamp = arCoreFrame.frame.getTimestamp();

    // Process the new image.
    processCameraFrame(arCoreFrame);
  }

  @Override
  public void pause() {
    imuSensor.pause();
    arCoreSession.pause();
  }

  @Override
  public void stop() {
    imuSensor.stop();
    arCoreSession.stop();
  }

  @Override
  public XRSourceType getType() {
    return XRSourceType.ARCORE;
  }
}
