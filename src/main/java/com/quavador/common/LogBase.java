package com.quavador.common;

/**
 * Base of the SDK's static Logger.
 */
public class LogBase {
}
