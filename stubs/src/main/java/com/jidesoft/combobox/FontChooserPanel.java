/*
 * Stand-in for JIDE's com.jidesoft.combobox.FontChooserPanel (commercial, not served by any registry):
 * chooses a font by family, style and size; OK sets it as the "font" property the combo box listens to.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class FontChooserPanel extends ButtonPopupPanel {
	private final JList<String> families = new JList<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private final JComboBox<String> styles = new JComboBox<String>(new String[] { "Plain", "Bold", "Italic", "Bold Italic" });
	private final JSpinner size = new JSpinner(new SpinnerNumberModel(12, 4, 96, 1));

	public FontChooserPanel(Action okAction, Action cancelAction) {
		super(okAction, cancelAction);
		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
		options.add(styles);
		options.add(size);
		add(new JScrollPane(families), BorderLayout.CENTER);
		add(options, BorderLayout.NORTH);
		JPanel south = new JPanel(new BorderLayout());
		JButton apply = new JButton(new AbstractAction("Apply") {
			public void actionPerformed(ActionEvent e) {
				Font old = (Font) getSelectedObject();
				Font font = new Font(families.getSelectedValue() == null ? Font.DIALOG : families.getSelectedValue(), styles.getSelectedIndex(), (Integer) size.getValue());
				FontChooserPanel.super.setSelectedObject(font);
				firePropertyChange("font", old, font);
			}
		});
		south.add(apply, BorderLayout.WEST);
		south.add(createButtonPanel(SwingConstants.RIGHT), BorderLayout.EAST);
		add(south, BorderLayout.SOUTH);
		setDefaultFocusComponent(families);
	}

	public void setSelectedObject(Object object) {
		if (object instanceof Font) {
			Font f = (Font) object;
			families.setSelectedValue(f.getFamily(), true);
			styles.setSelectedIndex(f.getStyle());
			size.setValue(f.getSize());
		}
		super.setSelectedObject(object);
	}
}
