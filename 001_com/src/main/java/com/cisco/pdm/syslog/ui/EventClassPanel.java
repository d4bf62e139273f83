/*
 * Form panel that lays out an event class combo box, a wrapping description label and a severity
 * combo box as three labelled rows. It holds no logic of its own; the fields are package-visible
 * so other code in this package can fill and read them.
 */
package com.cisco.pdm.syslog.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

public class EventClassPanel extends JPanel {

	JComboBox severityCombo = new JComboBox();
	JComboBox eventClassCombo = new JComboBox();
	WrappingLabel descriptionField = new WrappingLabel();

	/**
	 * Any exception from building the layout is printed and swallowed, so the panel can still
	 * appear, possibly only partly built.
	 */
	public EventClassPanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {

		descriptionField.setWrapWidth(80);
		eventClassCombo.setPreferredSize(new Dimension(170, 20));
		severityCombo.setPreferredSize(new Dimension(170, 20));

		// The spec defines four columns: label, gap, field and filler. Each row passes a span of 2
		// for its field.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this, false);
		builder.appendLabelledLineWithSpan("Event Class:", eventClassCombo, 2);
		builder.appendLabelledLineWithSpan("Description:", descriptionField, 2);
		builder.appendLabelledLineWithSpan("Severity:", severityCombo, 2);
	}

}
