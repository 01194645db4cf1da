/*
 * Stand-in for the Umeng update SDK (com.umeng.update), an app-update service that no registry
 * serves and that is not rebuilt here. Told which button of the update dialog was pressed.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
