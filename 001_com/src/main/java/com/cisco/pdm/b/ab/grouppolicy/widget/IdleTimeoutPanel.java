/*
 * Lays out the global default idle timeout field in a form. When servers is false it first adds a
 * wrapping note about what None means, and it shows itself only while applyCheckBox is selected.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the Idle Timeout setting UI.
 */
public class IdleTimeoutPanel extends JPanel {
	public IdleTimeoutPanel(boolean servers,
	                        final JCheckBox applyCheckBox,
	                        JTextField textField) {
		ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler",
				this);
		if (!servers) {
			WrappingLabel noteLabel = new WrappingLabel(
					"<html>" +
					"<b>None</b> means to use the the global default idle timeout " +
					"for AnyConnect; it means unlimited idle timeout for IPsec/IKEv1 " +
					"remote connection." +
					"</html>"
			);
			// The note spans all six columns of the layout spec.
			fb.appendLineWithSpan(noteLabel, 6);
		}

		fb.appendLabelledLinePair("The global default idle timeout is ",
				textField,
				new JLabel(" minutes"));

		textField.setName("Global default idle timeout");

		// The panel starts hidden, and the listener below reacts only to later state changes, so a
		// checkbox already selected at construction leaves the panel hidden until it toggles.
		setVisible(false);
		applyCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				setVisible(itemEvent.getStateChange() == ItemEvent.SELECTED);
			}
		});
	}
}
