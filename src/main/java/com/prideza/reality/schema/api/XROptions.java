package com.prideza.reality.schema.api;

/** XR options. It has no fields: its presence is what a config tells. */
public final class XROptions {
}
