/*
 * initHits replaces hits with a new m built from the size and HitTestResult::new; getHits gives
 * null until then.
 */
package com.prideza.reality.schema.api.xr;

import org.a.m;

/** Builds the hits of a debug hit test. */
public final class DebugHitTestBuilder {
  private m hits;

  public m initHits(int size) {
    hits = new m(size, HitTestResult::new);
    return hits;
  }

  public m getHits() {
    return hits;
  }
}
