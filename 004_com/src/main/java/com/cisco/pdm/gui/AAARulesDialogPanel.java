/*
 * Declares a panel type that adds nothing to TimeZoneTable and inherits all of its behavior.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.TimeZoneTable;

public class AAARulesDialogPanel extends TimeZoneTable {
}
