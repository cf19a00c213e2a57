/*
 * Three texture slots, each created empty on first get and then filled through its setters. Slots
 * never fetched stay null and are left out of the JSON.
 */
package com.prideza.reality.schema.api;

/** The GL textures that hold a frame. */
public final class GpuData {
  private GpuTexture cameraTexture;
  private GpuTexture yTexture;
  private GpuTexture uvTexture;

  public GpuTexture getCameraTexture() {
    return cameraTexture != null ? cameraTexture : (cameraTexture = new GpuTexture());
  }

  public GpuTexture getYTexture() {
    return yTexture != null ? yTexture : (yTexture = new GpuTexture());
  }

  public GpuTexture getUvTexture() {
    return uvTexture != null ? uvTexture : (uvTexture = new GpuTexture());
  }
}
