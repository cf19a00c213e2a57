/*
 * Wraps an ImageData that is created empty on the first getImage call.
 */
package com.prideza.reality.schema.api;

/** One plane of an image. */
public final class ImagePlane {
  private ImageData image;

  public ImageData getImage() {
    return image != null ? image : (image = new ImageData());
  }
}
