/*
 * Holds the four rotation components as boxed floats, so an unset one stays null; the tests show
 * them serialized w first.
 */
package com.prideza.reality.schema.api.base;

/** A rotation quaternion. */
public final class Quaternion {
  private Float w;
  private Float x;
  private Float y;
  private Float z;

  public void setW(float w) {
    this.w = w;
  }

  public void setX(float x) {
    this.x = x;
  }

  public void setY(float y) {
    this.y = y;
  }

  public void setZ(float z) {
    this.z = z;
  }
}
