/*
 * Holds a named byte payload and its declared length, each set on its own; every field stays null
 * until its setter runs.
 */
package com.prideza.reality.schema.api.base;

/** A named block of bytes. */
public final class CustomData {
  private String name;
  private Integer dataLength;
  private byte[] data;

  public void setName(String name) {
    this.name = name;
  }

  public void setDataLength(int dataLength) {
    this.dataLength = dataLength;
  }

  public void setData(byte[] data) {
    this.data = data;
  }
}
