/*
 * Describes one tracked image: pose and extent are made on their first get and reused, while id
 * and name are set directly and stay null until then.
 */
package com.prideza.reality.schema.api.xr;

import com.prideza.reality.schema.api.base.Transform;
import com.prideza.reality.schema.api.base.Vector3;

/** A tracked image target. */
public final class ImageTarget {
  private Transform pose;
  private Vector3 extent;
  private Integer id;
  private String name;

  public Transform getPose() {
    return pose != null ? pose : (pose = new Transform());
  }

  public Vector3 getExtent() {
    return extent != null ? extent : (extent = new Vector3());
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }
}
