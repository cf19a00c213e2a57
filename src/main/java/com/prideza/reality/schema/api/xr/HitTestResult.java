/*
 * Holds one hit's type and its hit point, a transform made on its first get; the debug test fills
 * only its position.
 */
package com.prideza.reality.schema.api.xr;

import com.prideza.reality.schema.api.base.Transform;

/** One hit of a hit test. */
public final class HitTestResult {
  private HitTestResultType type;
  private Transform hitPoint;

  public void setType(HitTestResultType type) {
    this.type = type;
  }

  public Transform getHitPoint() {
    return hitPoint != null ? hitPoint : (hitPoint = new Transform());
  }
}
