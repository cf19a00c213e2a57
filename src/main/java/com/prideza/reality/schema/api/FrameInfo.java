/*
 * Wraps the GpuData, which is created empty on the first getGpuData call and then filled in place.
 */
package com.prideza.reality.schema.api;

/** What a source reports about the frame it renders. */
public final class FrameInfo {
  private GpuData gpuData;

  public GpuData getGpuData() {
    return gpuData != null ? gpuData : (gpuData = new GpuData());
  }
}
