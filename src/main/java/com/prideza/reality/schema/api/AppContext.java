/*
 * Written by AppInfo.writeTo; a null name is left out of the JSON.
 */
package com.prideza.reality.schema.api;

/** The app that sends a request. */
public final class AppContext {
  private String packageName;

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }
}
