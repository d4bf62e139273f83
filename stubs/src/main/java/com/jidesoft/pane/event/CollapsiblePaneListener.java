/*
 * Stand-in for JIDE Components' com.jidesoft.pane.event.CollapsiblePaneListener (commercial,
 * not served by any registry): told when a CollapsiblePane expands or collapses.
 */
package com.jidesoft.pane.event;

import java.util.EventListener;

public interface CollapsiblePaneListener extends EventListener {
	void paneExpanded(CollapsiblePaneEvent event);

	void paneCollapsed(CollapsiblePaneEvent event);
}
