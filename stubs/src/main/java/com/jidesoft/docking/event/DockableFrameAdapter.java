/*
 * Stand-in for JIDE Docking Framework's com.jidesoft.docking.event.DockableFrameAdapter
 * (commercial, not served by any registry): does nothing on DockableFrame events; callers
 * override what they need.
 */
package com.jidesoft.docking.event;

public class DockableFrameAdapter implements DockableFrameListener {
	public void dockableFrameShown(DockableFrameEvent event) {
	}

	public void dockableFrameHidden(DockableFrameEvent event) {
	}

	public void dockableFrameActivated(DockableFrameEvent event) {
	}

	public void dockableFrameDeactivated(DockableFrameEvent event) {
	}
}
