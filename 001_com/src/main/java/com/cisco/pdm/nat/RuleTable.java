/*
 * A rule tree table whose popup menu follows the selection. With no row selected it returns the
 * shared rule menu; otherwise the selected BaseRuleRow builds its own menu.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JPopupMenu;

/**
 * Table of rule rows whose popup menu depends on the selected row.
 */
final class RuleTable extends NatRuleTreeTable {

	public RuleTable(ManagerApplet pdm) {
		super(pdm);
	}

	@Override
	public JPopupMenu getPopupMenu() {
		// Falls back to the base menu when no menus are set or the poll interval is 5.
		if ((menus == null) || (context.getPollInterval() == 5)) {
			return super.getPopupMenu();
		}

		int index = getSelectedRow();
		if (index == -1) {
			return menus.rulePopupMenu;
		} else {
			return getRowAt(index).createPopupMenu(menus);
		}
	}
	
	@Override
	public BaseRuleRow getRowAt(int index) {
		return (BaseRuleRow) super.getRowAt(index);
	}
}
