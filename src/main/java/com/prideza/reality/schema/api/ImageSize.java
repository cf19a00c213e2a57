/*
 * Width and height, kept as boxed Integers.
 */
package com.prideza.reality.schema.api;

/** A width and height in pixels. */
public final class ImageSize {
  private Integer width;
  private Integer height;

  public void setWidth(int width) {
    this.width = width;
  }

  /**
   * Needs setWidth first, because unboxing an unset width throws a NullPointerException; getHeight
   * behaves the same way.
   */
  public int getWidth() {
    return width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }
}
