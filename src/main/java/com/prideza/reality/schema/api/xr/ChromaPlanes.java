/*
 * Describes the U and V chroma planes and one pixel stride shared by both; each plane object is
 * made on its first get and then reused.
 */
package com.prideza.reality.schema.api.xr;

import com.prideza.reality.schema.api.ImagePlane;

/** The U and V planes of an image. */
public final class ChromaPlanes {
  private Integer pixelStride;
  private ImagePlane u;
  private ImagePlane v;

  public void setPixelStride(int pixelStride) {
    this.pixelStride = pixelStride;
  }

  public ImagePlane getU() {
    return u != null ? u : (u = new ImagePlane());
  }

  public ImagePlane getV() {
    return v != null ? v : (v = new ImagePlane());
  }
}
