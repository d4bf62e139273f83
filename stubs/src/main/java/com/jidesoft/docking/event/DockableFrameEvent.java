/*
 * Stand-in for JIDE Docking Framework's com.jidesoft.docking.event.DockableFrameEvent
 * (commercial, not served by any registry): a DockableFrame is shown, hidden or activated.
 */
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.awt.AWTEvent;

public class DockableFrameEvent extends AWTEvent {
	public static final int DOCKABLE_FRAME_SHOWN = AWTEvent.RESERVED_ID_MAX + 3001;
	public static final int DOCKABLE_FRAME_HIDDEN = DOCKABLE_FRAME_SHOWN + 1;
	public static final int DOCKABLE_FRAME_ACTIVATED = DOCKABLE_FRAME_SHOWN + 2;
	public static final int DOCKABLE_FRAME_DEACTIVATED = DOCKABLE_FRAME_SHOWN + 3;

	public DockableFrameEvent(DockableFrame source, int id) {
		super(source, id);
	}

	public DockableFrame getDockableFrame() {
		return (DockableFrame) getSource();
	}
}
