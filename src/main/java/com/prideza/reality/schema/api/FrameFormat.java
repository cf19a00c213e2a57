/*
 * YUV is the only format a FrameSpec can name here.
 */
package com.prideza.reality.schema.api;

/** Pixel format of a frame. */
public enum FrameFormat {
  YUV
}
