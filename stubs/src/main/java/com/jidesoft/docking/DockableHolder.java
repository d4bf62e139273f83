/*
 * Stand-in for JIDE's com.jidesoft.docking.DockableHolder (commercial, not served by any registry):
 * a container holding dockable frames through a docking manager.
 */
package com.jidesoft.docking;

public interface DockableHolder {
	DockingManager getDockingManager();
}
