/*
 * A GridView that, while its expanded flag is set, measures to the full height of all its rows;
 * setExpanded only stores the flag, so a change applies at the next measure.
 */
package com.lanvefen.ebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 可以自己设定是否自适应大小的gridview
 */
public class AdvGridview extends GridView {
	
	boolean expanded = false;
	
	/**
	 * 判断是否可以自适应大小
	 */
    public boolean isExpanded() {
        return expanded;
    }
  
    
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		if (isExpanded()){   
			// MEASURED_SIZE_MASK is the largest size a spec can hold, so AT_MOST with it lets
			// every row fit.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
			ViewGroup.LayoutParams params = getLayoutParams(); 

			// Writing the height into the layout params makes the parent use that full height.
			params.height = getMeasuredHeight(); 
        }else{  
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);         
        }
    }
    
    
    
    
    /**
     * 设置是否可以自适应大小
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    
	public AdvGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public AdvGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AdvGridview(Context context) {
		super(context);
	}
}
