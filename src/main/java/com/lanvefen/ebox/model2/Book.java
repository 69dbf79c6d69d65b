package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * Fields start as empty strings and zeros. The full constructor stores whatever it is given, so
 * null can still reach any String field.
 */
public class Book {
    /**
     * This is a Long rather than a long so the id can be absent. It stays null until it is set.
     */
    private Long id = null;

    private String title = "";
    private String author = "";

    private int category;

    private String path = "";

    private String coverUrl="";
    private int progress = 0;
    private int pages = 0;
    private String description="";
    private String hash="";

    private int state = 0;
    private int sortOrder = 0;

    private int version = 0;

    /**
     * There is no default, so this is null after the no-argument constructor.
     */
    private Date updatedAt;

    /**
     * Arguments follow field order, with updatedAt last.
     */
    public Book(Long id, String title, String author, int category,
            String path, String coverUrl, int progress, int pages,
            String description, String hash, int state, int sortOrder,
            int version, Date updatedAt) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.category = category;
        this.path = path;
        this.coverUrl = coverUrl;
        this.progress = progress;
        this.pages = pages;
        this.description = description;
        this.hash = hash;
        this.state = state;
        this.sortOrder = sortOrder;
        this.version = version;
        this.updatedAt = updatedAt;
    }

    public Book() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return this.description;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public int getVersion() {
        return this.version;
    }

    public int getPages() {
        return this.pages;
    }

    public Long getId() {
        return this.id;
    }

    public String getPath() {
        return this.path;
    }

    public int getCategory() {
        return this.category;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Null and "" both count as no hash, so callers need not check for both.
     */
    public boolean hasHash() {
        return this.getHash() != null && !"".equals(this.getHash());
    }

    /**
     * As with hasHash, a null author and an empty one are treated the same.
     */
    public boolean hasAuthor() {
        return this.getAuthor() != null && !"".equals(this.getAuthor());
    }

    /**
     * Only state 1 counts as active. The default of 0 and every other value do not.
     */
    public boolean isActive() {
        return this.getState() == 1;
    }

    public String getHash() {
        return this.hash;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getProgress() {
        return this.progress;
    }

    public int getState() {
        return this.state;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
