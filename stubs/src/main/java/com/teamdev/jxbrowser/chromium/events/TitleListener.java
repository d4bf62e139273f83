/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.TitleListener.
 */
package com.teamdev.jxbrowser.chromium.events;

public interface TitleListener {
	void onTitleChange(TitleEvent event);
}
