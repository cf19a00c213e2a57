/*
 * Selects which source XRAndroid builds; REMOTE_ONLY falls to its default branch.
 */
package com.prideza.c8.schema.xr;

/** The kinds of XR source. */
public enum XRSourceType {
  REMOTE_ONLY,
  TANGO,
  ARCORE,
  C8
}
