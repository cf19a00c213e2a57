// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core.exceptions;

/** The session is not running. */
public class SessionPausedException extends IllegalStateException {}
