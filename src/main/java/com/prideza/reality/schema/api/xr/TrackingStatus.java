/*
 * Tracking state of a frame, serialized by name such as 'TRACKING'.
 */
package com.prideza.reality.schema.api.xr;

/** The state of tracking. */
public enum TrackingStatus {
  TRACKING,
  PAUSED,
  STOPPED
}
