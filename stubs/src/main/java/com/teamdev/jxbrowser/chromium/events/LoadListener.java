/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.LoadListener: told of each
 * stage of loading a page in the stand-in Browser.
 */
package com.teamdev.jxbrowser.chromium.events;

public interface LoadListener {
	void onStartLoadingFrame(StartLoadingEvent event);

	void onProvisionalLoadingFrame(ProvisionalLoadingEvent event);

	void onFinishLoadingFrame(FinishLoadingEvent event);

	void onFailLoadingFrame(FailLoadingEvent event);

	void onDocumentLoadedInMainFrame(LoadEvent event);

	void onDocumentLoadedInFrame(FrameLoadEvent event);
}
