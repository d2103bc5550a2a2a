package com.belletra.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout used by the layouts for the begin page and the pay popup, to which the screens
 * add their text views at run time.
 */
public class RelativeLayout2 extends RelativeLayout {

	/**
	 * The layout inflater uses this two-argument constructor for XML tags.
	 */
	public RelativeLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
