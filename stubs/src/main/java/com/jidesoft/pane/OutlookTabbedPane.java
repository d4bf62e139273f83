/*
 * Stand-in for JIDE Components' com.jidesoft.pane.OutlookTabbedPane (commercial, not served by
 * any registry): a tabbed pane.
 */
package com.jidesoft.pane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

public class OutlookTabbedPane extends JTabbedPane {
	public OutlookTabbedPane() {
		super(LEFT);
	}

	/** The tab buttons: one per tab, selecting it. */
	public AbstractButton[] getButtons() {
		AbstractButton[] buttons = new AbstractButton[getTabCount()];
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			buttons[i] = new JButton(getTitleAt(i), getIconAt(i));
			buttons[i].setEnabled(isEnabledAt(i));
			buttons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSelectedIndex(index);
				}
			});
		}
		return buttons;
	}

	public void setTabsEnabled(boolean enabled) {
		for (int i = 0; i < getTabCount(); i++) {
			setEnabledAt(i, enabled);
		}
	}
}
