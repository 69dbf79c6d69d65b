package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * Strings default to "", kind and priority to 0, and date explicitly to null. The full constructor
 * can replace any of these with null.
 */
public class Reminder {
    private Long id= null;

    private String name="";
    private String note="";
    private Date date = null;

    private short kind = 0;
    private short priority = 0;

    /**
     * kind and priority take shorts, so int values need a cast.
     */
    public Reminder(Long id, String name, String note, Date date, short kind,
            short priority) {
        this.id = id;
        this.name = name;
        this.note = note;
        this.date = date;
        this.kind = kind;
        this.priority = priority;
    }

    public Reminder() {
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getPriority() {
        return this.priority;
    }

    public Long getId() {
        return this.id;
    }

    public String getNote() {
        return this.note;
    }

    public String getName() {
        return this.name;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return this.date;
    }

    public short getKind() {
        return this.kind;
    }

    public void setPriority(short priority) {
        this.priority = priority;
    }

    public void setKind(short kind) {
        this.kind = kind;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
