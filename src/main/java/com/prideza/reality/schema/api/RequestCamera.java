/*
 * The camera image, intrinsics and rotation of a request. The image and intrinsics are made empty
 * on first get, and rotation stays null until set.
 */
package com.prideza.reality.schema.api;

/** The camera part of a request. */
public final class RequestCamera {
  private CameraImage currentFrame;
  private Intrinsics intrinsics;
  private Integer rotation;

  public CameraImage getCurrentFrame() {
    return currentFrame != null ? currentFrame : (currentFrame = new CameraImage());
  }

  public Intrinsics getIntrinsics() {
    return intrinsics != null ? intrinsics : (intrinsics = new Intrinsics());
  }

  public void setRotation(int rotation) {
    this.rotation = rotation;
  }
}
