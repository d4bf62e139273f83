/*
 * Stand-in for JIDE Components' com.jidesoft.pane.event.CollapsiblePaneListener (commercial,
 * not served by any registry): told when a CollapsiblePane expands or collapses.
 */
package com.jidesoft.pane.event;

import java.util.EventListener;

public interface CollapsiblePaneListener extends EventListener {
	/** Before the pane expands. */
	void paneExpanding(CollapsiblePaneEvent event);

	void paneExpanded(CollapsiblePaneEvent event);

	/** Before the pane collapses. */
	void paneCollapsing(CollapsiblePaneEvent event);

	void paneCollapsed(CollapsiblePaneEvent event);
}
