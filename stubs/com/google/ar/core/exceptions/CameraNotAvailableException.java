// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core.exceptions;

/** The camera could not be had. */
public class CameraNotAvailableException extends Exception {}
