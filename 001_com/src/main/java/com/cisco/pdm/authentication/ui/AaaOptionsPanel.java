/*
 * Lays out the AAA options of a connection profile as one Swing form: certificate enrollment,
 * username stripping, the group delimiter, password management and, optionally, translating the
 * assigned address to a public IP. Some rows appear only when the current device reports
 * capability 204, lacks capability 322, or supports the NAT feature of TunnelGroup. The widgets
 * are package-visible fields, so other classes in this package can read and set their state; the
 * panel itself only builds the layout and links which controls are enabled.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class AaaOptionsPanel extends JPanel
{

	JCheckBox scepCheckBox = new JCheckBox("Enable Simple Certificate Enrollment Protocol (SCEP) for this Connection Profile");
	JCheckBox stripRealmCheckBox = new JCheckBox("Strip the realm from username before passing it on to the AAA Server");
	JCheckBox stripGroupCheckBox = new JCheckBox("Strip the group from username before passing it on to the AAA Server");
	JComboBox delimiterCombo = new JComboBox();
	JCheckBox overrideDisabledCheckBox = new JCheckBox("Override account-disabled indication from AAA Server");
	JCheckBox passwordMgmtCheckBox = new JCheckBox("Enable password management");
	JRadioButton expiryNotifyRadio = new JRadioButton("Notify user on the day password expires");
	JRadioButton notifyUserRadio = new JRadioButton("Notify user");
	JTextField daysField = new JTextField(3);
	JLabel daysLabel = new JLabel("days prior to password expiration");
	JCheckBox addressTranslationCheckBox = new JCheckBox("Enable the address translation on interface"); 
	InterfaceComboBox translationAddressField = new InterfaceComboBox();

	/**
	 * The address-translation section appears only when the caller passes true and the current
	 * device also supports the NAT-to-public-IP feature; either one alone is not enough.
	 */
	AaaOptionsPanel(boolean showAddressTranslation)
	{
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this, true);
		
		// The SCEP row is added only for devices that report capability 204; the field exists
		// either way, so callers can still touch it.
		if(MainFrameController.currentDevice().hasCapability(204))
		{
			builder.appendLine(scepCheckBox);
		}

		builder.appendLine(stripRealmCheckBox);
		builder.appendLine(stripGroupCheckBox);
		builder.appendLine(createDelimiterPanel());

		builder.appendSeparator("Password Management");
		builder.appendLine(passwordMgmtCheckBox);
		builder.appendLine(createPasswordPanel());

		// The override row is left out on devices with capability 322. It is still disabled below,
		// so it has a defined state even when hidden.
		if(!MainFrameController.currentDevice().hasCapability(322))
		{
			builder.appendLine(overrideDisabledCheckBox);
		}
		// ADDRESS TRANSLATION
		if(showAddressTranslation && TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.NAT_ASSIGNED_IP_2_PUBLIC_IP))
		{
			builder.appendSeparator("Translate Assigned IP Address to Public IP Address");
			builder.appendLine(createAddressTranslationPanel());		
		}

		// The override checkbox starts disabled and follows the password-management checkbox from
		// then on. Selecting password management, even by setSelected, fires the listener and
		// enables it.
		overrideDisabledCheckBox.setEnabled(false);

		passwordMgmtCheckBox.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				boolean state = e.getStateChange() == ItemEvent.SELECTED ? true : false;
				overrideDisabledCheckBox.setEnabled(state);
				// Turning password management off also clears the override, so a disabled checkbox
				// never stays selected.
				if(!state) overrideDisabledCheckBox.setSelected(false);
			}
		});
	}

	/**
	 * Nests a two-column label and combo row inside an outer form, then adds the warning note
	 * spanning two columns beneath it.
	 */
	private JPanel createDelimiterPanel()
	{
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, filler");
		ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref, filler");
		JLabel l = new JLabel("Group Delimiter:");
		b.appendLinePair(l, delimiterCombo);
		builder.appendLine(b.getPanel());
		WrappingLabel wl = new WrappingLabel("Important: group delimiter is a global parameter. Changing it here affects all other remote connection profiles.");
		builder.appendLineWithSpan(wl, 2);

		// On a locked device only the label and the note are greyed out; the combo's enabled state
		// is not changed here.
		if(MainFrameController.currentDevice().isGlobalSettingLocked())
		{
			wl.setEnabled(false);
			l.setEnabled(false);
		}

		return builder.getPanel();
	}

	private JPanel createPasswordPanel()
	{
		// Columns are an indent, then three pref columns with gaps between them. The notify radio,
		// the days field and its label share one row, and the expiry radio takes its own row
		// across all five columns.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref", true);

		builder.indent();   
                builder.append(notifyUserRadio);  
		builder.append(daysField);
		builder.append(daysLabel);
		builder.appendLineWithSpan(expiryNotifyRadio, 5);

		return builder.getPanel();
	}

	/**
	 * The explanation spans all four columns, and the checkbox and interface combo share the row
	 * below it.
	 */
	private JPanel createAddressTranslationPanel()
	{
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, filler");
		WrappingLabel wl = new WrappingLabel("If you would like to make the client IP address that appears on the inside network to match the IP address of the source device, please enable this address translation.");
		builder.appendLineWithSpan(wl, 4);
		builder.appendLinePair(addressTranslationCheckBox, translationAddressField);
		// The interface combo is usable only while the checkbox is selected, and the listener
		// keeps the two in step on every change.
		addressTranslationCheckBox.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
                int state = e.getStateChange();
                if (state == ItemEvent.SELECTED) 
                {
                	translationAddressField.setEnabled(true);
                } 
                else
                {
                    translationAddressField.setEnabled(false);
                }
			}
    	});
		// The combo starts disabled because the checkbox starts unselected; a later
		// setSelected(true) enables it through the listener.
		translationAddressField.setEnabled(false);
		return builder.getPanel();
	}
}
