/*
 * Process-wide holder of the app's package name, which it copies into each request's AppContext.
 */
package com.prideza.reality.app.info;

import com.prideza.reality.schema.api.AppContext;

/** What the requests tell of the app: its package name. */
public final class AppInfo {
  private static final AppInfo INSTANCE = new AppInfo();

  /**
   * Null until setPackageName runs, and XRAndroid.create sets it. Volatile, so writeTo sees a
   * write made on another thread.
   */
  private volatile String packageName;

  private AppInfo() {}

  public static AppInfo getInstance() {
    return INSTANCE;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void writeTo(AppContext appContext) {
    appContext.setPackageName(packageName);
  }
}
