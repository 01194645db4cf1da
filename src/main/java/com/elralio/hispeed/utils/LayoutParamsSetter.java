package com.elralio.hispeed.utils;

import android.view.ViewGroup;

/**
 * LayoutParamsSetter
 *
 */
public interface LayoutParamsSetter {

	/**
	 * setLayout
	 * @param lp lp
	 */
	void setLayoutParams(ViewGroup.LayoutParams lp);

}
