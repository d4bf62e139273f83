/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.ContextMenuHandler: asked to show a
 * menu when the stand-in Browser's page gets a popup click.
 */
package com.teamdev.jxbrowser.chromium;

public interface ContextMenuHandler {
	void showContextMenu(ContextMenuParams params);
}
