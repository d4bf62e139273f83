/*
 * Lays out the form for a summary prefix: a process ID combo, an IPv6 prefix/length field, an
 * Advertise checkbox and an optional tag. The fields are package-visible so an editor in the same
 * package can fill and read them; the panel holds no logic beyond building and arranging them.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

final class PrefixEditPanel extends JPanel
{
	final AddressTextField prefixField;

   final ComboLabelPanel processIdField;

	final JCheckBox advertiseBox;
	final NumberField tagField;

	private static final String TAG_LABEL = "Tag";

	public PrefixEditPanel()
	{
		advertiseBox = new JCheckBox("Advertise");
		prefixField = new AddressTextField(1024);
		prefixField.setColumns(20);

		processIdField = new ComboLabelPanel();
		final JComboBox combo = processIdField.getComboBox();
		// A prototype of 65535 sizes the combo to fit a five-digit process ID without measuring
		// the real items.
		combo.setPrototypeDisplayValue(65535);

		// The width comes from the digit count of 4294967295, which is 2^32−1, the largest
		// unsigned 32-bit value.
		tagField = new NumberField(FormValidator.digitCountLong(4294967295L));
		tagField.setHorizontalAlignment(SwingConstants.RIGHT);
		tagField.setName(TAG_LABEL);

		ExtendedFormBuilder builder = new ExtendedFormBuilder
			(
			 "pref, lgap, default, filler",
			 this
			 );

		builder.appendLabelledLine("Process ID:", FormValidator.wrapComponent(processIdField));
		builder.appendLabelledLine("IPv6 Prefix/Prefix Length:", FormValidator.wrapComponent(prefixField));
		// Spanning all four layout columns puts the checkbox on its own line with no label.
		builder.appendLineWithSpan(FormValidator.wrapComponent(advertiseBox), 4);
		builder.appendLabelledLine("Tag (optional):", FormValidator.wrapComponent(tagField));

	}
}
