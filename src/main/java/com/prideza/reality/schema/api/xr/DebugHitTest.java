/*
 * Exposes a supplier that makes a new DebugHitTestBuilder on each call.
 */
package com.prideza.reality.schema.api.xr;

import java.util.function.Supplier;

/** The result of a debug hit test at the viewport center. */
public final class DebugHitTest {
  public static final Supplier<DebugHitTestBuilder> factory = DebugHitTestBuilder::new;
}
