// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

/** The light estimate of a frame. */
public record LightEstimate(State state, float pixelIntensity) {
  /** Whether the estimate holds. */
  public enum State {
    NOT_VALID,
    VALID
  }

  public State getState() {
    return state;
  }

  public float getPixelIntensity() {
    return pixelIntensity;
  }
}
