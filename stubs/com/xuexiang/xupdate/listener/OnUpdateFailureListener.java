package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

/**
 * Stand-in for XUpdate's failure listener: told when a check fails or finds no newer version.
 */
public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
