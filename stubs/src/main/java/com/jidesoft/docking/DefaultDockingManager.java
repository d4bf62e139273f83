/*
 * Stand-in for JIDE Docking Framework' com.jidesoft.docking.DefaultDockingManager (commercial, not served by any registry): lays out the DockableFrames of a window.
 */
package com.jidesoft.docking;

public class DefaultDockingManager implements DockingManager {
}
