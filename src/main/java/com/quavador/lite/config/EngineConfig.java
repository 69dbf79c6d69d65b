package com.quavador.lite.config;

/**
 * Settings an engine hands its kernel at init.
 */
public class EngineConfig {
}
