package com.obvomex.tool.imageloader;

/**
 * Disk cache settings for the image loader: where the cache lives and how many bytes it may hold.
 * The setters return this so they can be chained after the constructor.
 */
public class ImageLoaderSetting {
    private String cachePath;
    private long cacheSize;

    public String getCachePath() {
        return cachePath;
    }

    public ImageLoaderSetting setCachePath(String cachePath) {
        this.cachePath = cachePath;
        return this;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    /**
     * Size in bytes. Takes a long so that both int and long products such as 256 * 1024 * 1024L
     * fit.
     */
    public ImageLoaderSetting setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }
}
