/*
 * Panel contract for checking, applying or discarding pending edits, plus help.
 */
package com.cisco.pdm.gui.tabs;

import com.cisco.dmcommon.gui.BrowserApi;

public interface ApplicablePanel extends BrowserApi {

	boolean panelNeedsToBeApplied();

	void applyChanges();

	void discardChanges();

	String getHelpModule();

	void showing();
}
