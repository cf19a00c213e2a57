/*
 * Holds the frame's light intensity as a boxed float, null until set.
 */
package com.prideza.reality.schema.api.xr;

/** The light estimate of a frame. */
public final class Lighting {
  private Float intensity;

  public void setIntensity(float intensity) {
    this.intensity = intensity;
  }
}
