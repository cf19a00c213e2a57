/*
 * Describes a plane's memory: rows, columns, bytes per row, and a data pointer held as a long.
 * Each value stays null until its setter runs.
 */
package com.prideza.reality.schema.api;

/** The size and layout of a plane's pixels. */
public final class ImagePixels {
  private Integer rows;
  private Integer cols;
  private Integer bytesPerRow;
  private Long dataPointer;

  public void setRows(int rows) {
    this.rows = rows;
  }

  public void setCols(int cols) {
    this.cols = cols;
  }

  public void setBytesPerRow(int bytesPerRow) {
    this.bytesPerRow = bytesPerRow;
  }

  public void setDataPointer(long dataPointer) {
    this.dataPointer = dataPointer;
  }
}
