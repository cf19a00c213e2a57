/*
 * Pinhole camera parameters of a request: the image size in pixels, the center point, and a focal
 * length per axis. Every field is boxed and stays null, and absent from the JSON, until its setter
 * runs. For example, setting only the two pixel sizes leaves the four float fields out of the
 * output.
 */
package com.prideza.reality.schema.api;

/** Camera intrinsics in pixels. */
public final class Intrinsics {
  private Integer pixelsWidth;
  private Integer pixelsHeight;
  private Float centerPointX;
  private Float centerPointY;
  private Float focalLengthX;
  private Float focalLengthY;

  public void setPixelsWidth(int pixelsWidth) {
    this.pixelsWidth = pixelsWidth;
  }

  public void setPixelsHeight(int pixelsHeight) {
    this.pixelsHeight = pixelsHeight;
  }

  public void setCenterPointX(float centerPointX) {
    this.centerPointX = centerPointX;
  }

  public void setCenterPointY(float centerPointY) {
    this.centerPointY = centerPointY;
  }

  public void setFocalLengthX(float focalLengthX) {
    this.focalLengthX = focalLengthX;
  }

  public void setFocalLengthY(float focalLengthY) {
    this.focalLengthY = focalLengthY;
  }
}
