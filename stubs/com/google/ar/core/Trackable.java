// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

/** Something that ARCore tracks. */
public interface Trackable {}
