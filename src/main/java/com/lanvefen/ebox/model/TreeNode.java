package com.lanvefen.ebox.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node with ids, depth, order, text fields and an expanded flag. Children are held only as a
 * list; nothing here links a child back to its parent beyond parentId.
 */
public class TreeNode {
    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Text fields start empty rather than null, so toString and equals work on a fresh node. The
     * child list starts empty and unexpanded.
     */
    public TreeNode(){
        name = ""; label=""; code=""; description=""; note="";
        expanded = false;
        children = new ArrayList<TreeNode>();
    }

    /**
     * Nodes compare by name alone, so two nodes with different ids but the same name are equal. A
     * node whose name is null equals nothing, and nothing but a node equals a node.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(this.name==null || !(obj instanceof TreeNode)){
            return false;
        } else {
            TreeNode tn = (TreeNode)obj;
            if(this.name.equals(tn.getName())){
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    private int id;
    private int parentId;
    private int depth;
    private int order;

    private String name;
    private String label;
    private String code;
    private String description;
    private String note;

    public int getOrder() { return order; }

    public int getDepth() { return depth; }

    public String getLabel() { return label; }

    public String getName() {
        return name;
    }

    private boolean expanded;

    public boolean getExpanded() { return expanded; }

    @NonNull
    @Override
    public String toString() {
        String s = this.name.toString();
        return s;
    }

    private List<TreeNode> children;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCode() {
        return code;
    }

    public int getParentId() {
        return parentId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getId() {
        return id;
    }

    public void setDepth(int depth) {
        this.depth = depth;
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
