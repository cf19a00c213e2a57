/*
 * factory.get() yields a new, empty XRConfigurationBuilder on each call.
 */
package com.prideza.reality.schema.api;

import java.util.function.Supplier;

/** The engine's XR configuration. */
public final class XRConfiguration {
  public static final Supplier<XRConfigurationBuilder> factory = XRConfigurationBuilder::new;
}
