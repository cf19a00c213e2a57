/*
 * Names what a hit struck; serialized by name, as in 'FEATURE_POINT'.
 */
package com.prideza.reality.schema.api.xr;

/** What a hit test hit. */
public enum HitTestResultType {
  UNSPECIFIED,
  PLANE,
  FEATURE_POINT
}
