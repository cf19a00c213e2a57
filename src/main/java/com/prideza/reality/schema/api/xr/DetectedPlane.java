/*
 * Describes one detected plane; pose and extent are made on their first get and reused, while each
 * initVertices call replaces the vertices.
 */
package com.prideza.reality.schema.api.xr;

import com.prideza.reality.schema.api.base.Transform;
import com.prideza.reality.schema.api.base.Vector3;

import org.a.m;

/** A detected surface. */
public final class DetectedPlane {
  private Transform pose;
  private Vector3 extent;
  private m vertices;
  private Integer id;
  private PlaneType planeType;

  public Transform getPose() {
    return pose != null ? pose : (pose = new Transform());
  }

  public Vector3 getExtent() {
    return extent != null ? extent : (extent = new Vector3());
  }

  /**
   * The ARCore test shows each vertex made here holding only x and z, taken from the plane's
   * polygon pairs.
   */
  public m initVertices(int size) {
    vertices = new m(size, Vector3::new);
    return vertices;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setPlaneType(PlaneType planeType) {
    this.planeType = planeType;
  }
}
