/*
 * factory.get() returns a fresh RealityRequestBuilder on each call.
 */
package com.prideza.reality.schema.api;

import java.util.function.Supplier;

/** A request to the engine: one per frame. */
public final class RealityRequest {
  public static final Supplier<RealityRequestBuilder> factory = RealityRequestBuilder::new;
}
