/*
 * Stand-in for JIDE Docking Framework's com.jidesoft.docking.event.DockableFrameListener
 * (commercial, not served by any registry): told when a DockableFrame is shown, hidden or
 * activated.
 */
package com.jidesoft.docking.event;

import java.util.EventListener;

public interface DockableFrameListener extends EventListener {
	void dockableFrameShown(DockableFrameEvent event);

	void dockableFrameHidden(DockableFrameEvent event);

	void dockableFrameActivated(DockableFrameEvent event);

	void dockableFrameDeactivated(DockableFrameEvent event);
}
