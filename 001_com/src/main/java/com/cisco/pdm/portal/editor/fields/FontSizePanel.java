/*
 * Lays out a title field and a font size combo as two labelled rows.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FontSizePanel extends JPanel {
	private static final int minFontSize = 10;
	private static final int maxFontSize = 51;

	JTextField titleField = new JTextField ();
	JComboBox fontSizeCombo = new JComboBox ();
	FontSizePanel () {
		ExtendedFormBuilder builder = new ExtendedFormBuilder ("pref, lgap, pref", this);
		builder.append ("Title:", titleField);
		fillFontSizes(fontSizeCombo);
		builder.append ("Font Size:", fontSizeCombo);
	}

	private void fillFontSizes (JComboBox combo) {
		// The upper bound is exclusive, so the combo gets 41 Integer items, 10 through 50.
		for (int i = minFontSize ; i < maxFontSize ; i++)
		{

			combo.addItem(i);
		}

	}
}
