/*
 * Stand-in for JIDE Components' com.jidesoft.navigation.NavigationList (commercial, not served
 * by any registry): a list styled for navigation.
 */
package com.jidesoft.navigation;

import javax.swing.JList;
import javax.swing.ListModel;

public class NavigationList extends JList<Object> {
	private boolean wideSelection = true;

	public NavigationList() {
	}

	public NavigationList(ListModel<Object> model) {
		super(model);
	}

	public boolean isWideSelection() {
		return wideSelection;
	}

	/** Whether renderers should highlight a selected row across the whole list width (else only its text). */
	public void setWideSelection(boolean wideSelection) {
		this.wideSelection = wideSelection;
		repaint();
	}
}
