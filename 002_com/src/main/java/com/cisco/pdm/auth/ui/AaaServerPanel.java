/*
 * Builds the authorization settings form for a connection. It has a server group selector with a
 * database-membership check, a per-interface server list with Add/Edit/Delete buttons, and a
 * choice of how the username is taken from a certificate. The constructor gets the shared
 * UsernamePrefillLoader before laying out, and loadUsernames later reads that loader's mapping
 * list and tunnel-group list to fill and select the script combo. Which sections appear depends on
 * ProductFlags.restrictedMode and on checks against the current device from AsdmMainWindow, so the
 * form differs between devices and modes.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.authentication.ui.UsernamePrefillLoader;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ProductFlags;
import com.cisco.pdm.widgets.ButtonBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Authorization server groups and username mapping from certificates.
 */
final class AaaServerPanel extends JPanel
{
	JComboBox serverGroupCombo = new JComboBox();
	JButton manageButton = new JButton("Manage...");
	JCheckBox authDbCheck = new JCheckBox("Users must exist in the authorization database to connect");

	ListTable serverList = new ListTable();
	JButton serverAddButton     = new JideButton("Add");
	JButton serverEditButton    = new JideButton("Edit");
	JButton serverDeleteButton  = new JideButton("Delete");

	JRadioButton scriptRadio = new JRadioButton("Use script to select username");
	JComboBox userCombo = new JComboBox();

	// Buttons for Username mapping script
	JButton certAddButton = new JideButton("Add", new ImageIcon(IconResources.ADD_ICON));
	JButton certEditButton = new JideButton("Edit", new ImageIcon(IconResources.EDIT_ICON));
	JButton certDeleteButton = new JideButton("Delete", new ImageIcon(IconResources.DELETE_ICON));

	JRadioButton entireDnRadio = new JRadioButton("Use the entire DN as the username");
	JRadioButton specificFieldsRadio =
		new JRadioButton("Specify the certificate fields to be used as the username");
	JComboBox primaryFieldCombo = new JComboBox();
	JComboBox secondaryFieldCombo = new JComboBox();
	JLabel primaryFieldLabel = new JLabel("Primary Field:");
	JLabel secondaryFieldLabel = new JLabel("Secondary Field:");
	
	//Certificate Mapping for Multi-Certificate Authorization 
	JRadioButton firstCertRadio = new JRadioButton("First Certificate");
	JRadioButton secondCertRadio = new JRadioButton("Second Certificate");
	
	JRadioButton firstAuthCertRadio = new JRadioButton("First Certificate");
	JRadioButton secondAuthCertRadio = new JRadioButton("Second Certificate");


	ButtonGroup usernameGroup = new ButtonGroup();
	ButtonGroup certMappingGroup = new ButtonGroup();

	/**
	 * certManager is set first because loadUsernames relies on it; if getInstance or the layout
	 * throws, the exception is printed and the panel keeps whatever was already built.
	 */
	AaaServerPanel() {
		try {
	        certManager = UsernamePrefillLoader.getInstance();
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		FormBuilder serverGroupForm =
				new FormBuilder("pref, lgap, max(200;pref), rgap, pref, filler", false);
		serverGroupForm.appendLabeledPair("Server Group:", serverGroupCombo, manageButton);
		serverGroupForm.appendLabeledSpan("", authDbCheck, 4);

		JScrollPane serverListPane = new JScrollPane(serverList);
		serverListPane.setPreferredSize(new Dimension(0, 150));
		ButtonBar serverBar = new ButtonBar(serverAddButton, serverEditButton, serverDeleteButton);

		// The mapping-script button bar goes into its own panel, which is later nested inside the
		// script form so the buttons sit below the script radio and combo.
		ButtonBar certMappingBar = new ButtonBar(certAddButton, certEditButton, certDeleteButton);
		JPanel panel = new JPanel();
		FormBuilder comboPanelBuilder =
				new FormBuilder("pref, lgap, pref, lgap, pref, lgap", panel);

		FormBuilder scriptForm =
				new FormBuilder("indent, max(100dlu;pref), lgap, pref",false);
		// In restricted mode the script radio, its combo and the mapping buttons are not laid out,
		// and scriptForm then holds only the empty nested panel.
		if (!ProductFlags.restrictedMode) {
			comboPanelBuilder.appendFullRow(certMappingBar);
			scriptForm.appendSpan(scriptRadio, 4);
			scriptForm.skipColumn();
			scriptForm.append(userCombo);
		}									 
		scriptForm.appendFullRow(panel);

		FormBuilder usernameForm = new FormBuilder("indent, pref, lgap, max(200;pref)", false);
		usernameForm.skipColumn();
		usernameForm.appendPair(primaryFieldLabel, primaryFieldCombo);
		usernameForm.appendPair(secondaryFieldLabel, secondaryFieldCombo);

		FormBuilder mainBuilder = new FormBuilder("pref:grow", this, true);
		mainBuilder.appendSeparator("Authorization Server Group");
		mainBuilder.appendFullRow(serverGroupForm.getPanel());

		mainBuilder.appendSeparator("Interface-specific Authorization Server Groups");
		mainBuilder.appendFullRow(serverBar);
		mainBuilder.append(serverListPane);

		mainBuilder.setRowAlignment(FormAlignment.FILL);

		mainBuilder.appendSeparator("Username Mapping from Certificate");
		mainBuilder.appendFullRow(specificFieldsRadio);
		mainBuilder.appendFullRow(usernameForm.getPanel());
		mainBuilder.appendFullRow(entireDnRadio);
		// The script section is shown only when the current device passes this TunnelGroupConfig
		// support check; otherwise the script controls are built but never added to the form.
		if (TunnelGroupConfig.isSupported(AsdmMainWindow.getCurrentDevice(), 1))
		{
			mainBuilder.appendFullRow(scriptForm.getPanel());
		}
		mainBuilder.appendParagraphGap();
		// The multi-certificate section is added only for devices that report this capability.
		// Each role's First/Second radios go in their own ButtonGroup with Second preselected, so
		// each role starts with one certificate chosen and allows only one.
		if (AsdmMainWindow.getCurrentDevice().hasCapability(474)) {
			FormBuilder mainBuilder2 = new FormBuilder("pref, lgap, left:pref:grow");
			FormBuilder usernameForm2 = new FormBuilder("pref, rgap, pref, rgap, pref");
			FormBuilder certMappingForm = new FormBuilder("pref, rgap, pref, rgap, pref");
			mainBuilder.appendSeparator("Certificate Mapping for Multi-Certificate Authorization ");
			secondCertRadio.setSelected(true);
			usernameGroup.add(firstCertRadio);
			usernameGroup.add(secondCertRadio);
			secondAuthCertRadio.setSelected(true);
			certMappingGroup.add(firstAuthCertRadio);
			certMappingGroup.add(secondAuthCertRadio);
			usernameForm2.appendPair(firstCertRadio, secondCertRadio);
			certMappingForm.appendPair(firstAuthCertRadio, secondAuthCertRadio);
			mainBuilder2.appendLabeled("Primary Authorization Certificate         :",usernameForm2.getPanel());
			mainBuilder2.appendLabeled("Secondary Authorization Certificate    :",certMappingForm.getPanel());
			mainBuilder.appendFullRow(mainBuilder2.getPanel());
		}
		mainBuilder.appendParagraphGap();
		// The username-mapping radios share a local group so that they exclude each other;
		// scriptRadio joins only when it was laid out, outside restricted mode.
		ButtonGroup usernameMappingGroup = new ButtonGroup();
		usernameMappingGroup.add(entireDnRadio);
		usernameMappingGroup.add(specificFieldsRadio);
		if (!ProductFlags.restrictedMode) {
		   usernameMappingGroup.add(scriptRadio);
		}
	}

	// Lists all mapping names and selects the one used by the given entry
	public void loadUsernames(String selected)
	{
		try {
			// Each key of the mapping list becomes one combo item, in the enumeration's order, and
			// is appended after any items the combo already holds.
			KeyedCollection.ResettableEnumeration availUsers = certManager.getMappingList().keyEnumeration();
            
			String key = "";
			while (availUsers.hasMoreElements()) {
				key = (String)availUsers.nextElement();
				userCombo.addItem(key);
			}

            /* Find username corr to the cert selected */
            TunnelGroup connection = (TunnelGroup)certManager.getTunnelGroupList().get(selected);
            // The tunnel group named by selected supplies its description as the mapping name. For
            // example, a group whose description is "mapA" selects "mapA", while a missing group
            // or a null description falls back to "-- None --".
            String userSelected = null;
            if(connection != null)
			{
                userSelected = connection.getDescription();
			}
            if (userSelected == null)
			{
                userSelected = "-- None --";
			}
            userCombo.setSelectedItem(userSelected);
		} catch (Exception e) {
			// Any failure while reading either list is logged and printed instead of thrown, so
			// the combo may be left partly filled.
			Log.log("Unable to parse username from certifcate XML file" +
					"Exception " + e, 2);
			e.printStackTrace();
		}
	}
	/**
	 * Shared loader for certificate-to-username mappings and tunnel groups; it is assigned in the
	 * constructor and read by loadUsernames.
	 */
	private UsernamePrefillLoader certManager;
}
