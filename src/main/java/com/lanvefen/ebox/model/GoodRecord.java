/*
 * Holds one good's fields: numeric id, uniqId, name, description, brand, full name, owning box's
 * uniqId, image, tag names, a count and a selection flag. Records are compared and hashed by
 * uniqId alone. Hash-based collections therefore treat two records with the same uniqId as one,
 * even when their other fields differ.
 */
package com.lanvefen.ebox.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class GoodRecord {

    public String getBoxUniqId() {
        return boxUniqId;
    }

    public void setId(int i) {
        id = i;
    }

    public void setDescription(String s) {
        description = s;
    }

    public void setTagNames(String s) { tagNames = s; }

    public void setName(String s) {
        name = s;
    }

    public void setUniqId(String s) { uniqId = s; }

    public String getUniqId() { return uniqId; }

    public int getId() {
        return id;
    }

    public String getTagNames() { return tagNames; }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * Gives the name alone, so anything that renders a record through toString shows only its
     * name.
     */
    @NonNull
    @Override
    public String toString() {
        return name;
    }

    public String getImage() {
        return image;
    }
    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFullName(String s) {
        fullName = s;
    }

    public String getFullName() { return fullName; }

    public void setBoxUniqId(String boxUniqId) {
        this.boxUniqId = boxUniqId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    private int id;
    private String uniqId;
    private String name;
    private String description;
    private String brand;
    private String fullName;
    private String boxUniqId;
    private String image;
    private String tagNames;
    private int count;
    private boolean selected;

    /**
     * Every string defaults to empty, not null, and the count to 0.
     */
    public GoodRecord() {
        id = 0;
        uniqId = "";
        name = "";
        description = "";
        brand = "";
        fullName = "";
        boxUniqId = "";
        image = "";
        tagNames = "";
        count = 0;
        selected = false;
    }

    /**
     * Equality uses uniqId only, so records with uniqId "abc" and counts 2 and 5 are equal. A
     * record whose uniqId is null equals nothing, and an argument that is not a GoodRecord is
     * never equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(this.uniqId==null || !(obj instanceof GoodRecord)){
            return false;
        } else {
            GoodRecord gr = (GoodRecord)obj;
            if(this.uniqId.equals(gr.getUniqId())){
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Hashes the same field that equals compares, so equal records share a hash code; a null
     * uniqId hashes to 0.
     */
    @Override
    public int hashCode() {
        return uniqId == null ? 0 : uniqId.hashCode();
    }
}
