package com.lanvefen.ebox.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node for a box row: its uniqid, names, counts, level, security and an expanded flag. Children
 * are held only as a list; nothing here links a child back to its parent beyond parentUniqId.
 */
public class TreeNode {
    public String getDescription() {
        return description;
    }

    public String getImageName() {
        return imageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentUniqId(String parentUniqId) {
        this.parentUniqId = parentUniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    /**
     * Text fields start empty rather than null, so toString and equals work on a fresh node. The
     * child list starts empty and unexpanded.
     */
    public TreeNode(){
        uniqId = ""; parentUniqId=""; name=""; description=""; imageName="";
        expanded = false;
        children = new ArrayList<TreeNode>();
    }

    /**
     * Nodes compare by uniqId alone, so two nodes with different levels but the same uniqId are
     * equal. A node whose uniqId is null equals nothing, and nothing but a node equals a node.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(this.uniqId==null || !(obj instanceof TreeNode)){
            return false;
        } else {
            TreeNode tn = (TreeNode)obj;
            if(this.uniqId.equals(tn.getUniqId())){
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

    private int level;
    private int security;
    private int goodCount;
    private int childBoxCount;

    private String uniqId;
    private String parentUniqId;
    private String name;
    private String description;
    private String imageName;

    public int getChildBoxCount() { return childBoxCount; }

    public int getGoodCount() { return goodCount; }

    public String getParentUniqId() { return parentUniqId; }

    public String getUniqId() {
        return uniqId;
    }

    private boolean expanded;

    public boolean getExpanded() { return expanded; }

    @NonNull
    @Override
    public String toString() {
        return this.uniqId.toString();
    }

    private List<TreeNode> children;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setChildBoxCount(int childBoxCount) {
        this.childBoxCount = childBoxCount;
    }

    public String getName() {
        return name;
    }

    public int getSecurity() {
        return security;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getLevel() {
        return level;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Appends without checking for duplicates or setting the child's parentId or depth.
     */
    public void addChild(TreeNode child) {
        children.add(child);
    }
}
