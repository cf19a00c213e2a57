/*
 * Wraps the ImagePixels, which is created empty on the first getPixels call.
 */
package com.prideza.reality.schema.api;

/** The pixels of an image plane. */
public final class ImageData {
  private ImagePixels pixels;

  public ImagePixels getPixels() {
    return pixels != null ? pixels : (pixels = new ImagePixels());
  }
}
