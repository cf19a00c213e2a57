// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core.exceptions;

/** The data is not there yet. */
public class NotYetAvailableException extends IllegalStateException {}
