package com.quavador.export.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local TTS options. speakerResourceMD5Map is keyed by resource path and also holds MD5 values for
 * the dictionary and front resources, not only for speakers.
 */
public class AILocalTTSConfig {

    private boolean useCache = true;
    private String cacheDirectory = null;
    private boolean enableOptimization = true;
    private String dictResource;
    private String userDictResource = null;
    private String frontBinResource;
    /**
     * Both collections are final and changed in place. The getters return these same live
     * instances, so callers who modify them modify this config.
     */
    private final List<String> speakerResourceList = new ArrayList<>();
    private final Map<String, String> speakerResourceMD5Map = new HashMap<>();

    /**
     * set cache
     *
     * @param useCache
     * @param cacheDirectory
     */
    public void setCache(boolean useCache, String cacheDirectory) {
        this.useCache = useCache;
        this.cacheDirectory = cacheDirectory;
    }

    /**
     * enable cache or not
     *
     * @param useCache
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * set front bin resource
     *
     * @param frontBinResource
     */
    public void setFrontBinResource(String frontBinResource) {
        this.frontBinResource = frontBinResource;
    }

    /**
     * 设置用户自定义音标资源
     *
     * @param userDictResource
     */
    public void setUserDictResource(String userDictResource) {
        this.userDictResource = userDictResource;
    }

    /**
     * get Speaker Resource List
     *
     * @return
     */
    public List<String> getSpeakerResourceList() {
        return speakerResourceList;
    }

    /**
     * get Speaker Resource MD5 Map
     *
     * @return
     */
    public Map<String, String> getSpeakerResourceMD5Map() {
        return speakerResourceMD5Map;
    }

    /**
     * get user Dict Resource path
     *
     * @return
     */
    public String getUserDictResource() {
        return userDictResource;
    }

    /**
     * 获取本地合成优化开关，默认打开。
     *
     * @return
     */
    public boolean isEnableOptimization() {
        return enableOptimization;
    }

    /**
     * get speech cache flag
     *
     * @return
     */
    public boolean isUseCache() {
        return useCache;
    }

    @Override
    public String toString() {
        return "AILocalTTSConfig{" +
                "useCache=" + useCache +
                ", cacheDirectory='" + cacheDirectory + '\'' +
                ", enableOptimization=" + enableOptimization +
                ", dictResource='" + dictResource + '\'' +
                ", userDictResource='" + userDictResource + '\'' +
                ", frontBinResource='" + frontBinResource + '\'' +
                ", speakerResourceList=" + speakerResourceList +
                ", speakerResourceMD5Map=" + speakerResourceMD5Map +
                '}';
    }

    /**
     * set Dict resource
     *
     * @param dictResource
     */
    public void setDictResource(String dictResource) {
        // This overload does not touch the MD5 map, so an entry keyed by an earlier dictionary
        // path remains.
        this.dictResource = dictResource;
    }

    /**
     * get Dict resource path
     *
     * @return
     */
    public String getDictResource() {
        return dictResource;
    }

    /**
     * get front bin resource path
     *
     * @return
     */
    public String getFrontBinResource() {
        return frontBinResource;
    }

    /**
     * set Speaker resource
     *
     * @param speakerResources
     */
    public void addSpeakerResources(String[] speakerResources) {
        // A null array throws NullPointerException, and null elements are added as they are. No
        // MD5 entries are recorded.
        for (int i = 0; i < speakerResources.length; i++) {
            speakerResourceList.add(speakerResources[i]);
        }
    }

    /**
     * set Front resource and MD5 value
     *
     * @param frontResource
     * @param frontMD5
     */
    public void setFrontResource(String frontResource, String frontMD5) {
        this.frontBinResource = frontResource;
        // The front MD5 goes into the shared map. A later setFrontBinResource changes the path but
        // keeps the old map entry.
        speakerResourceMD5Map.put(frontResource, frontMD5);
    }

    /**
     * set Speaker resource
     *
     * @param speakerResources
     */
    public void addSpeakerResource(String speakerResources) {
        speakerResourceList.add(speakerResources);
    }

    /**
     * get speech cache directory
     *
     * @return
     */
    public String getCacheDirectory() {
        return cacheDirectory;
    }

    /**
     * set Speaker Resource and MD5 File list
     *
     * @param speakerResourceList
     * @param speakerResourceMD5
     */
    public void addSpeakerResources(String[] speakerResourceList, String[] speakerResourceMD5) {
        // If either array is null the call silently does nothing.
        if (speakerResourceList == null || speakerResourceMD5 == null) return;
        // The length check runs before any add, so a mismatch such as three paths and two MD5s
        // adds nothing.
        if (speakerResourceList.length != speakerResourceMD5.length) {
            throw new RuntimeException("setSpeakerResourceListAndMd5File: length not the same");
        }
        for (int i = 0; i < speakerResourceList.length; i++) {
            this.speakerResourceList.add(speakerResourceList[i]);
            // A duplicate path appears twice in the list, while the map keeps only the last MD5
            // for it.
            this.speakerResourceMD5Map.put(speakerResourceList[i], speakerResourceMD5[i]);
        }
    }

    /**
     * clear speaker Resource list
     *
     */
    public void clearSpeakerResources() {
        // This also removes the dictionary and front MD5 entries, since they share the map. The
        // dictResource and frontBinResource fields keep their paths.
        speakerResourceList.clear();
        speakerResourceMD5Map.clear();
    }

    /**
     * 设置本地合成优化开关，默认打开。
     *
     * @param enableOptimization
     */
    public void setEnableOptimization(boolean enableOptimization) {
        this.enableOptimization = enableOptimization;
    }

    /**
     * set Dict Resource and MD5
     *
     * @param dictResource
     * @param dictMD5
     */
    public void setDictResource(String dictResource, String dictMD5) {
        this.dictResource = dictResource;
        // Same as setFrontResource: the MD5 is keyed by this path in the shared map.
        speakerResourceMD5Map.put(dictResource, dictMD5);
    }

}
