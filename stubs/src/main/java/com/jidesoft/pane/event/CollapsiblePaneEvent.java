/*
 * Stand-in for JIDE Components' com.jidesoft.pane.event.CollapsiblePaneEvent (commercial, not
 * served by any registry): a CollapsiblePane expands or collapses.
 */
package com.jidesoft.pane.event;

import java.awt.AWTEvent;

public class CollapsiblePaneEvent extends AWTEvent {
	public static final int COLLAPSIBLE_PANE_EXPANDED = AWTEvent.RESERVED_ID_MAX + 4001;
	public static final int COLLAPSIBLE_PANE_COLLAPSED = COLLAPSIBLE_PANE_EXPANDED + 1;
	public static final int COLLAPSIBLE_PANE_EXPANDING = COLLAPSIBLE_PANE_EXPANDED + 2;
	public static final int COLLAPSIBLE_PANE_COLLAPSING = COLLAPSIBLE_PANE_EXPANDED + 3;

	public CollapsiblePaneEvent(Object source, int id) {
		super(source, id);
	}
}
