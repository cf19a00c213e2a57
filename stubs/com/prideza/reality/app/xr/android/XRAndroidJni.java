// Stand-in for the native XR engine's bridge, which can't be had here: the engine's release config
// flag that the sources read, set by the engine (here the example and the tests).
package com.prideza.reality.app.xr.android;

/** The engine's side of the bridge. */
public final class XRAndroidJni {
  private static volatile boolean requestDebugDataEnabled;

  public static boolean releaseConfigIsRequestDebugDataEnabled() {
    return requestDebugDataEnabled;
  }

  public static void setReleaseConfigRequestDebugDataEnabled(boolean enabled) {
    requestDebugDataEnabled = enabled;
  }
}
