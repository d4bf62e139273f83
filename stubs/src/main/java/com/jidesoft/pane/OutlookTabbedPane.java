/*
 * Stand-in for JIDE Components' com.jidesoft.pane.OutlookTabbedPane (commercial, not served by
 * any registry): a tabbed pane with its tabs below the page, like the bar's buttons; a right
 * click on it shows the menu createPopupMenu builds.
 */
package com.jidesoft.pane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

public class OutlookTabbedPane extends JTabbedPane {
	public OutlookTabbedPane() {
		super(BOTTOM);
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

	/** The tab buttons: one per tab, selecting it; a tab's button is made once the tab is in. */
	public AbstractButton[] getButtons() {
		return buttons.toArray(new AbstractButton[0]);
	}

	private final List<AbstractButton> buttons = new ArrayList<AbstractButton>();

	public void insertTab(String title, Icon icon, final Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		JButton button = new JButton(title, icon);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelectedComponent(component);
			}
		});
		buttons.add(Math.min(index, buttons.size()), button);
	}

	public void removeTabAt(int index) {
		super.removeTabAt(index);
		buttons.remove(index);
	}

	public void setEnabledAt(int index, boolean enabled) {
		super.setEnabledAt(index, enabled);
		buttons.get(index).setEnabled(enabled);
	}

	public void setTabsEnabled(boolean enabled) {
		for (int i = 0; i < getTabCount(); i++) {
			setEnabledAt(i, enabled);
		}
	}
}
