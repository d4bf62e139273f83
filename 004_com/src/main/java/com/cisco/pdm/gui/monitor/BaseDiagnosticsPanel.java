package com.cisco.pdm.gui.monitor;

/**
 * Declares no members, so it has no state or behaviour of its own.
 */
public class BaseDiagnosticsPanel {
} // end class BaseDiagnosticsPanel
