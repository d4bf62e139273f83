/*
 * Stand-in for JIDE Components' com.jidesoft.pane.OutlookTabbedPane (commercial, not served by
 * any registry): a tabbed pane; a right click on it shows the menu createPopupMenu builds.
 */
package com.jidesoft.pane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

public class OutlookTabbedPane extends JTabbedPane {
	public OutlookTabbedPane() {
		super(LEFT);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}

			private void popup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					createPopupMenu().show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	/** The pane's menu: one item per tab, selecting it. */
	protected JPopupMenu createPopupMenu() {
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < getTabCount(); i++) {
			final int index = i;
			JMenuItem item = new JMenuItem(getTitleAt(i), getIconAt(i));
			item.setEnabled(isEnabledAt(i));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSelectedIndex(index);
				}
			});
			menu.add(item);
		}
		return menu;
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
