/*
 * Lays out the ESP option controls: an ICMP error check box, a DF policy check box with three DF
 * bit radio buttons, and the TFC check box with its burst, payload size and timeout Auto/value
 * rows. The radio row and the TFC rows start hidden. Item listeners on their check boxes show or
 * hide them, so their visibility follows each box. The controls are public fields so that row
 * editors elsewhere can bind to them.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CryptoOptionsPanel
		extends JPanel
{

public JCheckBox icmpErrorCheckBox = new JCheckBox("Validate incoming ICMP error messages");

public JCheckBox dfPolicyCheckBox = new JCheckBox("Enable Do Not Fragment (DF)  policy");
public ButtonGroup dfButtonGroup = new ButtonGroup();

public TfcSettings tfcSettings = new TfcSettings();

public CryptoOptionsPanel()
{
		final JRadioButton copyDfButton = new JRadioButton("Copy DF bit");
		final JRadioButton setDfButton = new JRadioButton("Set DF bit");
		// -- "Set DF bit" is selected by default
		final JRadioButton clearDfButton = new JRadioButton("Clear DF bit");

		// The buttons are local to the constructor, so these action commands are what identifies
		// the chosen DF mode through the button group's selected model.
		clearDfButton.setActionCommand("clear-df");
		copyDfButton.setActionCommand("copy-df");
		setDfButton.setActionCommand("set-df");

		dfButtonGroup.add(clearDfButton);
		dfButtonGroup.add(copyDfButton);
		dfButtonGroup.add(setDfButton);
		setDfButton.setSelected(true);

		final ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("indent, pref, rgap, pref, rgap, pref");
		formBuilder.indent();

		formBuilder.appendLineTriple(clearDfButton, copyDfButton, setDfButton);
		final JPanel dfButtonGroupPanel = formBuilder.getPanel();

		// After the indent come columns for the Auto check box, the value field and the unit
		// label. The burst row uses the pair form because it has no unit label.
		final ExtendedFormBuilder timeFormBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref, rgap, pref");
		timeFormBuilder.indent();
		timeFormBuilder.appendLabelledLinePair("Burst:", tfcSettings.burstField.autoCheckBox, tfcSettings.burstField.valueField);
		timeFormBuilder.appendLabelledLineTriple("Payload Size:", tfcSettings.payloadField.autoCheckBox, tfcSettings.payloadField.valueField,
				tfcSettings.payloadField.label);
		timeFormBuilder.appendLabelledLineTriple("Timeout:", tfcSettings.timeoutField.autoCheckBox, tfcSettings.timeoutField.valueField,
				tfcSettings.timeoutField.label);
		final JPanel timeoutGroupPanel = timeFormBuilder.getPanel();

		final ExtendedFormBuilder formBuilder2 = new ExtendedFormBuilder("pref", this);
		formBuilder2.appendLine(icmpErrorCheckBox);
		formBuilder2.appendLine(dfPolicyCheckBox);
		formBuilder2.appendLine(dfButtonGroupPanel);

		formBuilder2.appendLine(tfcSettings.tfcCheckBox);
		formBuilder2.appendLine(timeoutGroupPanel);

		// Both panels start hidden to match the unselected check boxes. The listeners below react
		// only to later state changes.
		dfButtonGroupPanel.setVisible(false);
		timeoutGroupPanel.setVisible(false);

		dfPolicyCheckBox.addItemListener(new ItemListener()
				{
						@Override
						public void itemStateChanged(final ItemEvent e)
						{
								dfButtonGroupPanel.setVisible(ItemEvent.SELECTED == e.getStateChange());
						}
				});

		tfcSettings.tfcCheckBox.addItemListener(new ItemListener()
				{
						@Override
						public void itemStateChanged(final ItemEvent e)
						{
								final boolean selected = ItemEvent.SELECTED == e.getStateChange();
								timeoutGroupPanel.setVisible(selected);
						}
				});
}

}
