/*
 * Each field stays null until set. The id setter takes a long, so an int GL texture name widens
 * into it.
 */
package com.prideza.reality.schema.api;

/** One GL texture: its id and size. */
public final class GpuTexture {
  private Long id;
  private Integer width;
  private Integer height;

  public void setId(long id) {
    this.id = id;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }
}
