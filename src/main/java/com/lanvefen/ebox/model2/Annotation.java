package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * Shares field names with Highlight, but the constructor order differs.
 */
public class Annotation {
    private Long id = null;
    private int count = 0;
    private int size = 0;
    private String name = "";
    private String path = "";
    private String alias = "";
    /**
     * These are shorts, as in Highlight, so int values need a cast, for example (short) 1.
     */
    private short flags = 0;
    private short level = 0;
    /**
     * There is no default, so this is null until it is set.
     */
    private Date createdAt;

    /**
     * The order here is count and size first, then the three Strings, then createdAt, flags and
     * level. Check which class is being built before relying on argument positions.
     */
    public Annotation(Long id, int count, int size, String name, String path,
            String alias, Date createdAt, short flags, short level) {
        this.id = id;
        this.count = count;
        this.size = size;
        this.name = name;
        this.path = path;
        this.alias = alias;
        this.createdAt = createdAt;
        this.flags = flags;
        this.level = level;
    }

    public Annotation() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return this.count;
    }

    public String getPath() {
        return this.path;
    }

    public Long getId() {
        return this.id;
    }

    public int getSize() {
        return this.size;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getName() {
        return this.name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public short getLevel() {
        return this.level;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public short getFlags() {
        return this.flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }
}
