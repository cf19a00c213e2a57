// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

/** The tracking state of a camera or trackable. */
public enum TrackingState {
  TRACKING,
  PAUSED,
  STOPPED
}
