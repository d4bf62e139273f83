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
	private Action cancelAction;
	private final JButton cancelButton = new JButton();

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
		cancelButton.setAction(cancelAction);
		cancelButton.setVisible(cancelAction != null);
		panel.add(cancelButton);
		return panel;
	}

	/** The action of the Cancel button; the button shows once it has one. */
	public void setCancelAction(Action cancelAction) {
		this.cancelAction = cancelAction;
		cancelButton.setAction(cancelAction);
		cancelButton.setVisible(cancelAction != null);
	}
}
