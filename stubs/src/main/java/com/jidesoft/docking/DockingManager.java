/*
 * Stand-in for JIDE Docking Framework' com.jidesoft.docking.DockingManager (commercial, not served by any registry): lays out the DockableFrames of a window.
 */
package com.jidesoft.docking;

public interface DockingManager {
}
