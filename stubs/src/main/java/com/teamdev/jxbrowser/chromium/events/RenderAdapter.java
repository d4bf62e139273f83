/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.RenderAdapter: callers
 * override onRenderGone. The stand-in Browser renders in Swing and has no render process to
 * lose, so it never calls it.
 */
package com.teamdev.jxbrowser.chromium.events;

public class RenderAdapter {
	public void onRenderGone(RenderEvent event) {
	}
}
