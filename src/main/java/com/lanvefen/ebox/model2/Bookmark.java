package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * Text fields default to "" and position and length to 0. The full constructor overrides these,
 * including with nulls.
 */
public class Bookmark {
    private Long id = null;
    private String name = "";
    private String text = "";
    private String label= "";
    private String source="";
    private int  position = 0;
    private int length = 0;
    /**
     * There is no default, so this is null until it is set or passed to the constructor.
     */
    private Date createdAt;

    /**
     * Arguments follow field order, ending with createdAt.
     */
    public Bookmark(Long id, String name, String text, String label,
            String source, int position, int length, Date createdAt) {
        this.id = id;
        this.name = name;
        this.text = text;
        this.label = label;
        this.source = source;
        this.position = position;
        this.length = length;
        this.createdAt = createdAt;
    }

    public Bookmark() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return this.label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return this.source;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public int getLength() {
        return this.length;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
