/*
 * The only alignment value that FrameSpec.setAlignment can take.
 */
package com.prideza.reality.schema.api;

/** Row alignment of a frame. */
public enum FrameAlignment {
  DEFAULT
}
