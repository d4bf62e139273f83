/*
 * Turns a button into a drop-down. The button shows a down arrow after its text and, when pressed,
 * opens this popup below itself, offering Internal and External Group Policy items. The items
 * carry the "internal" and "external" commands and report to the listener that was on the button.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.images.PDMImages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

class GroupPolicyMenu extends JPopupMenu {

	GroupPolicyMenu(ActionListener listener, JButton button) {
		button.setIcon(new ImageIcon(PDMImages.downArrow));
		button.setHorizontalTextPosition(SwingConstants.LEADING);
		addPolicyItems(this);
		bindButton(listener, button);
	}

	static void addPolicyItems(JComponent parent) {
		JMenuItem internal = new JMenuItem("Internal Group Policy...");
		internal.setActionCommand(INTERNAL_COMMAND);
		parent.add(internal);
		JMenuItem external = new JMenuItem("External Group Policy...");
		external.setActionCommand(EXTERNAL_COMMAND);
		parent.add(external);
	}

	protected void bindButton(ActionListener listener, JButton button) {
		// Taking the listener off the button means a press only opens the menu; the listener then
		// hears only the menu item choices.
		button.removeActionListener(listener);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Component comp = (Component) e.getSource();
				// A y offset equal to the button's height places the popup directly under it.
				show(comp, 0, comp.getHeight());
			}
		});
		// Only items already in this popup are wired, so addPolicyItems must run before this
		// method, as it does in the constructor.
		Component comps[] = getComponents();
		for (int i = 0; i < comps.length; ++i) {
			if (comps[i] instanceof JMenuItem) {
				((JMenuItem) comps[i]).addActionListener(listener);
			}
		}
	}

	static final String INTERNAL_COMMAND = "internal";
	static final String EXTERNAL_COMMAND = "external";

}
