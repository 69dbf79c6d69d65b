package com.quavador.export.config;

/**
 * Cloud TTS options. Caching is on by default, while the cache directory starts null until
 * setCache supplies one.
 */
public class AICloudTTSConfig {

    private boolean useCache = true;
    private String cacheDirectory = null;

    /**
     * get TTS cache directory
     *
     */
    public String getCacheDirectory() {
        return cacheDirectory;
    }

    /**
     * get use cache
     *
     */
    public boolean isUseCache() {
        return useCache;
    }

    @Override
    public String toString() {
        return "AICloudTTSConfig{" +
                "useCache=" + useCache +
                ", cacheDirectory='" + cacheDirectory + '\'' +
                '}';
    }

    /**
     * enable TTS cache function
     *
     * @param useCache
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * set cache
     *
     * @param useCache
     * @param cacheDirectory
     */
    public void setCache(boolean useCache, String cacheDirectory) {
        // Sets both fields at once. Passing null as the directory clears any earlier one, even
        // when caching stays on.
        this.useCache = useCache;
        this.cacheDirectory = cacheDirectory;
    }
}
