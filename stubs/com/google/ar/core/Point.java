// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

/** A tracked point. */
public final class Point implements Trackable {}
