package com.lanvefen.ebox.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One stored good. Equality follows uniqId, and toString gives the name, so adapters show the
 * name.
 */
public class GoodRecord {

    public String getImage1() {
        return image1;
    }

    public void setPosition(int i) {
        position = i;
    }

    public void setBrand(String s) {
        brand = s;
    }

    public void setNote(String s) { note = s; }

    public void setName(String s) {
        name = s;
    }

    public void setUniqId(String s) { uniqId = s; }

    public String getUniqId() { return uniqId; }

    public int getPosition() {
        return position;
    }

    public String getNote() { return note; }

    public String getName() {
        return name;
    }

    public boolean getExpiryAlertEnabled() {
        return expiryAlertEnabled;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    public String getImage() {
        return image;
    }
    public String getBrand() {
        return brand;
    }

    public int getExpiryAlertDays() {
        return expiryAlertDays;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setExpiryAlertDays(int expiryAlertDays) {
        this.expiryAlertDays = expiryAlertDays;
    }

    public void setExpiryAlertEnabled(boolean expiryAlertEnabled) {
        this.expiryAlertEnabled = expiryAlertEnabled;
    }

    public void setExpiryDate(String s) {
        expiryDate = s;
    }

    public String getExpiryDate() { return expiryDate; }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    private int position;
    private String uniqId;
    private String name;
    private String brand;
    private String expiryTime;
    private String expiryDate;
    private String image1;
    private String image;
    private String note;
    private int expiryAlertDays;
    private boolean expiryAlertEnabled;

    /**
     * Every string defaults to empty, not null. Alert days start at 0 here, while DbMigrator fills
     * existing rows with 30.
     */
    public GoodRecord() {
        position = 0;
        uniqId = "";
        name = "";
        brand = "";
        expiryTime = "";
        expiryDate = "";
        image1 = "";
        image = "";
        note = "";
        expiryAlertDays = 0;
        expiryAlertEnabled = false;
    }

    /**
     * Records compare by uniqId only. Two new records both carry an empty uniqId and so compare
     * equal until one is assigned.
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

    @Override
    public int hashCode() {
        return uniqId == null ? 0 : uniqId.hashCode();
    }
}
