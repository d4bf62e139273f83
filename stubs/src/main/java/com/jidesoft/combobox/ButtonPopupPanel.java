/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ButtonPopupPanel (commercial, not served by
 * any registry): a PopupPanel with OK and Cancel buttons.
 */
package com.jidesoft.combobox;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ButtonPopupPanel extends PopupPanel {
	private final Action okAction;
	private final Action cancelAction;

	public ButtonPopupPanel() {
		this(null, null);
	}

	public ButtonPopupPanel(Action okAction, Action cancelAction) {
		this.okAction = okAction;
		this.cancelAction = cancelAction;
	}

	/** A row of the OK and Cancel buttons, aligned as SwingConstants says. */
	protected JComponent createButtonPanel(int alignment) {
		JPanel panel = new JPanel(new FlowLayout(alignment == SwingConstants.LEFT ? FlowLayout.LEFT : alignment == SwingConstants.CENTER ? FlowLayout.CENTER : FlowLayout.RIGHT));
		if (okAction != null) {
			panel.add(new JButton(okAction));
		}
		if (cancelAction != null) {
			panel.add(new JButton(cancelAction));
		}
		return panel;
	}
}
