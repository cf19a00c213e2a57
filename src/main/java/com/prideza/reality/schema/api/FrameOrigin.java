/*
 * Only DEFAULT exists, and FrameSpec.setOrigin takes it.
 */
package com.prideza.reality.schema.api;

/** Where a frame's first row is. */
public enum FrameOrigin {
  DEFAULT
}
