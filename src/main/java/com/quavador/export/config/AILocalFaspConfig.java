/*
 * Mutable holder for one resource path, null until setResource is called; the setter accepts any
 * value, including null, without checks.
 */
package com.quavador.export.config;

public class AILocalFaspConfig {
    private String resource;

    /**
     * get resource file path
     *
     */
    public String getResource() {
        return resource;
    }

    @Override
    public String toString() {
        return "AILocalFaspConfig{" +
                "resource='" + resource + '\'' +
                '}';
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
