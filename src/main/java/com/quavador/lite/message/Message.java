package com.quavador.lite.message;

/**
 * A message passed between the SDK's modules.
 */
public class Message {
}
