// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

/** A position and a rotation quaternion. */
public record Pose(float tx, float ty, float tz, float qx, float qy, float qz, float qw) {}
