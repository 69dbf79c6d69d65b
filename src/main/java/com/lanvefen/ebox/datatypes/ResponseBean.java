/*
 * Parses a JSON server reply into retcode, retmessage and data with Gson. For empty input and for
 * each known failure code, it shows a non-cancelable alert whose only button runs the caller's
 * listener. It still returns the parsed object, or null for empty input, so the caller decides
 * what to do from retcode.
 */
package com.lanvefen.ebox.datatypes;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.google.gson.Gson;
import com.lanvefen.ebox.R;

public class ResponseBean {
	
	/**
	 * Field names match the reply's JSON keys, because Gson maps keys to fields by name.
	 */
	public String retcode;
	public String retmessage;
	public String data;
	
	public static final ResponseBean checkResponse(Context context, String jsonData, DialogInterface.OnClickListener negativeButtonListener)
	{
		ResponseBean jsonObj = null;
	  	// Only the exact empty string takes this branch. It returns null after the dialog, so
	  	// callers must check for null before reading fields.
	  	if("".equals(jsonData))
	  	{
	  		new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myAlertDialog))
          		.setTitle(R.string.title_hint)
          		.setCancelable(false)
          		.setMessage("获取信息失败,返回数据为空!").setPositiveButton("确定",negativeButtonListener).show();
	  		
	  		return jsonObj;
	  	}

	  	//Now break down the json string
	  	Gson gson = new Gson();	    
	  	jsonObj = gson.fromJson(jsonData, ResponseBean.class);
	    
	    // retcode is compared as a String against the Cnt codes. Success ("1") and any unlisted
	    // code fall through every branch without a dialog.
	    if(jsonObj.retcode.equals(Cnt.RETCODE_INVALID_USERORPASS))
	    {
	    	new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myAlertDialog))
      		.setTitle(R.string.title_hint)
      		.setCancelable(false)
      		.setMessage("获取信息失败,用户验证无效!").setPositiveButton("确定",negativeButtonListener).show();
	    }
	    else if(jsonObj.retcode.equals(Cnt.RETCODE_NETWORK_ERR))
	    {
	    	// The network-error alert appends the server's retmessage to the fixed text.
	    	new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myAlertDialog))
      		.setTitle(R.string.title_hint)
      		.setCancelable(false)
      		.setMessage("获取信息失败,网络错误!  "+jsonObj.retmessage).setPositiveButton("确定",negativeButtonListener).show();
	    }
	    else if(jsonObj.retcode.equals(Cnt.RETCODE_UNKNOWN_ERR))
	    {
	    	new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myAlertDialog))
      		.setTitle(R.string.title_hint)
      		.setCancelable(false)
      		.setMessage("获取信息失败,未知错误!").setPositiveButton("确定",negativeButtonListener).show();
	    }
	    else if(jsonObj.retcode.equals(Cnt.RETCODE_INVALID_TOKEN))
        {
	    	new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myAlertDialog))
      		.setTitle(R.string.title_hint)
      		.setCancelable(false)
      		.setMessage("获取信息失败,token无效!").setPositiveButton("确定",negativeButtonListener).show();
        }
	    else if(jsonObj.retcode.equals(Cnt.RETCODE_DATA_ERROR))
        {
	    	// For a data error, the server's retmessage is the whole dialog text.
	    	new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myAlertDialog))
      		.setTitle(R.string.title_hint)
      		.setCancelable(false)
      		.setMessage(jsonObj.retmessage).setPositiveButton("确定",negativeButtonListener).show();
        }
	    
	    return jsonObj;
	}

}
