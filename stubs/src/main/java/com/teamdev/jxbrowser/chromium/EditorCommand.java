/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.EditorCommand: the editing commands
 * the callers send to the stand-in Browser.
 */
package com.teamdev.jxbrowser.chromium;

public enum EditorCommand {
	COPY, PASTE
}
