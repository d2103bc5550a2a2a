// Stand-in for the jPCT renderer library's Virtualizer (swaps texture data out of memory): keeps only its context.
package com.threed.jpct;

import android.content.Context;

public class Virtualizer {
	private Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public void cleanUp() {
		mContext = null;
	}
}
