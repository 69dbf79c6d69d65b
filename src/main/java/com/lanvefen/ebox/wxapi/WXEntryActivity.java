/*
 * Declares an empty subclass of WXCallbackActivity, so all of its behavior comes from that
 * superclass.
 */
package com.lanvefen.ebox.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
