/*
 * Swing panel holding the widgets of an interface edit form, laid out once in the constructor from
 * an integer interface type and a simplified flag. buildLayout fills several ExtendedFormBuilder
 * panels (top fields, member lists with add/remove buttons, load-balance options) and nests them
 * in a root form that ends with a description row. The interface type decides which widgets enter
 * the top block; a type outside the handled values leaves the top block empty. Flags read from
 * MainFrameController.currentDevice() at construction pick the member count list and the MIO
 * wording, and when isVirtualBlade is true they hide the VLAN and subinterface widgets. The
 * set…Visible methods show or hide form rows later, and the package-private fields let code in
 * this package read and fill the widgets directly.
 */
package com.cisco.pdm.context;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HintOverlay;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.swing.field.NumberField;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.swing.field.NumberField;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class InterfaceEditPanel extends JPanel
{
    /**
     * Passed to HintOverlay with the secondary VLAN field below, as the hint shown over that
     * field.
     */
    private static final String SEPARATOR_HINT = "Separate multiple values with comma or space";
    
    InfoOverlayButton hintLabel = new InfoOverlayButton("<html>Separate multiple values with comma or space.", 4);
    
	JLabel hardwarePortLabel = new JLabel();

	JLabel portLabel = new JLabel();

	JButton configureHardwareButton = new JButton();

        NumberField vlanIdField = new NumberField(4);

	JTextField secondaryVlanIdsField = new JTextField(28);

	/**
	 * buildLayout adds this wrapper, not the bare text field, to the form, and interfaceOnly hides
	 * this wrapper.
	 */
	HintOverlay secondaryVlanIdsWrapper = new HintOverlay(secondaryVlanIdsField, SEPARATOR_HINT);

	/**
	 * buildLayout adds it only for types 1 and 14, and sets it invisible there.
	 */
	JComboBox hardwarePortCombo = new JComboBox();

	JCheckBox enableCheckBox = new JCheckBox();

	JLabel subinterfaceIdLabel = new JLabel();

        NumberField subinterfaceIdField = new NumberField(10);

	JLabel vlanIdLabel = new JLabel();
	JLabel secondaryVlanLabel = new JLabel("Secondary VLAN ID:");

	JTextField descriptionField = new JTextField(80);

	JLabel descriptionLabel = new JLabel();

	JLabel redundantIdLabel = new JLabel("Redundant ID :");

	JTextField redundantIdField = new JTextField(3);

	JLabel primaryInterfaceLabel = new JLabel("Active Interface :");

	JComboBox primaryInterfaceCombo = new JComboBox();

	JLabel secondaryInterfaceLabel = new JLabel("Standby Interface :");

	JComboBox secondaryInterfaceCombo = new JComboBox();

	JLabel memberInterfaceLabel = new JLabel("MemberInterface");

	JCheckBox spanEtherChannelCheckBox = new JCheckBox("Span EtherChannel across the ASA cluster");

	JLabel portChannelIdLabel = new JLabel("Port Channel ID :");

	JTextField portChannelIdField = new JTextField(3);

	JLabel availablePhysicalLabel = new JLabel("Available Physical Interface:");

	JLabel membersInGroupLabel = new JLabel("Members in Group:");

	/**
	 * Both tables are sized to 200 high and 180 wide in buildLayout, and only when MIO is off for
	 * types 5, 6 and 11.
	 */
	EnhancedTable availableInterfacesList = new EnhancedTable();

	JScrollPane availableInterfacesScroll = new JScrollPane(availableInterfacesList);

	JButton addButton = new JButton("Add >>");

	JButton removeButton = new JButton("Remove <<");

	EnhancedTable membersList = new EnhancedTable();

	JScrollPane membersScroll = new JScrollPane(membersList);

	JLabel membersCountLabel = new JLabel("0");

	JLabel minimumActiveLabel = new JLabel("Minimum Active Member:");

	JLabel maximumActiveLabel = new JLabel("Maximum Active Member:");

	JLabel loadBalanceLabel = new JLabel("Load Balance:");

	/**
	 * Field initializers run in declaration order, so this must stay above memberCountItems, which
	 * reads it. If it were moved below, it would still be false there and the eight-item list
	 * would always be chosen.
	 */
	boolean supportsSixteenMembers = MainFrameController.currentDevice().isFeatureEnabled(251);
        
        /**
         * For types 5, 6 and 11, true switches to the "MIO Port-channel ID:" label, drops the
         * hardware button and skips the member lists and load-balance rows.
         */
        private boolean mioEnabled = MainFrameController.currentDevice().isKnownModel();

	/**
	 * Holds either sixteen or eight choices, shared by the minimum and maximum combos. buildLayout
	 * selects indexes 0 and 7, that is "1" and "8", which exist in both lists.
	 */
	String memberCountItems[] = (supportsSixteenMembers)
		? new String[] {
			"1",
			"2",
			"3",
			"4",
			"5",
			"6",
			"7",
			"8",
			"9",
			"10",
			"11",
			"12",
			"13",
			"14",
			"15",
			"16" }
		: new String[] { "1", "2", "3", "4", "5", "6", "7", "8" };

	/**
	 * The order fixes the indexes: buildLayout selects index 4, "Source and Destination IP", as
	 * the default.
	 */
	String loadBalanceItems[] = {
		"Destination IP",
		"Destination IP and Layer 4 port",
		"Destination MAC",
		"Destination Layer 4 port",
		"Source and Destination IP",
		"Source and Destination MAC",
		"Source and Destination IP and Layer 4 port",
		"Source and Destination Layer 4 port",
		"Source IP",
		"Source IP and Layer 4 port",
		"Source MAC",
		"Source Layer 4 port",
		"VLAN Destination IP",
		"VLAN Destination IP and Layer 4 port",
		"VLAN Only",
		"VLAN Source and Destination IP",
		"VLAN Source and Destination IP and Layer 4 port",
		"VLAN Source IP",
		"VLAN Source IP and Layer 4 port" };

	/**
	 * These combos are built from the arrays declared above, so those arrays must stay declared
	 * before them.
	 */
	JComboBox loadBalanceCombo = new JComboBox(loadBalanceItems);

	JComboBox minimumActiveCombo = new JComboBox(memberCountItems);

	JComboBox maximumActiveCombo = new JComboBox(memberCountItems);

	TitledPanel channelModePanel = new TitledPanel();

	JLabel modeLabel = new JLabel("Mode:");

	String modeItems[] = { "Active", "Passive", "On" };

        JLabel ifApplicableLabel = new JLabel("(if applicable)");

        /**
         * "-- None --" sits at index 0, ahead of the two switch IDs.
         */
        String switchIdItems[] = { "-- None --", "1", "2"};
        
	JComboBox switchIdCombo = new JComboBox(switchIdItems);

	JComboBox modeCombo = new JComboBox(modeItems);

	JLabel lacpPriorityLabel = new JLabel("LACP Port Priority:");

	NumberField lacpPriorityPanel = new NumberField(5, 5);
        
        NumberField portIdField = new NumberField(4, 4);
        
        NumberField subPortIdField = new NumberField(4, 4);

	JTextField channelGroupField = new JTextField(3);

	/**
	 * Read only by buildLayout, so changing it after construction does not rebuild the form.
	 */
	int interfaceType;

	/** The interface only. */
	boolean interfaceOnly = MainFrameController.currentDevice().isVirtualBlade();
        
        private boolean simplified;

	/**
	 * The constructor.
	 */
	public InterfaceEditPanel(int interfaceType, boolean simplified)
    {
		// Both fields must be set before buildLayout, which reads them. The field initializers,
		// device flags included, have already run at this point.
		this.interfaceType = interfaceType;
                this.simplified = simplified;

		// A layout failure is printed and swallowed, leaving a partly built panel instead of
		// failing construction.
		try
        {
			buildLayout();
		}
        catch (Exception e)
        {
			e.printStackTrace();
		}
		vlanIdField.setReplaceWhenDisabled(true);
		subinterfaceIdField.setReplaceWhenDisabled(true);
	}

	/**
	 * Build the layout.
	 * @throws Exception
	 */
	void buildLayout() throws Exception
    {
        // The layout is cleared here; the root builder below is given this panel and fills it.
        setLayout(null);

        hardwarePortLabel.setText("Hardware Port:");
        subinterfaceIdLabel.setText("Subinterface ID:");
        subinterfaceIdField.setVisible(true);
        hardwarePortLabel.setFont(UiConstants.DEFAULT_FONT);
        portLabel.setFont(UiConstants.DEFAULT_FONT);

        configureHardwareButton.setText("Configure Hardware Properties...");
        configureHardwareButton.setDefaultCapable(false);

        vlanIdLabel.setText("VLAN ID:");

        descriptionLabel.setText("Description:");
        hardwarePortCombo.setFont(UiConstants.DEFAULT_FONT);
        hardwarePortCombo.setVisible(false);
        vlanIdField.setVisible(true);

        enableCheckBox.setText("Enable Interface");

        redundantIdLabel.setFont(UiConstants.DEFAULT_FONT);
        redundantIdLabel.setText("Redundant ID :");

        redundantIdField.setFont(UiConstants.DEFAULT_FONT);

        primaryInterfaceLabel.setText("Primary Interface :");

        secondaryInterfaceLabel.setText("Secondary Interface:");

        portChannelIdLabel.setFont(UiConstants.DEFAULT_FONT);
        portChannelIdLabel.setText("Port Channel ID :");
        portChannelIdField.setFont(UiConstants.DEFAULT_FONT);

        // The column specs are form-layout strings. The lists builder places the button stack
        // between two growing columns, and the load-balance builder has label and field pairs.
        ExtendedFormBuilder rootBuilder = new ExtendedFormBuilder("pref, filler", this);
        ExtendedFormBuilder topBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref");
        ExtendedFormBuilder availableBuilder = new ExtendedFormBuilder("pref:grow");
        ExtendedFormBuilder membersBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");
        ExtendedFormBuilder membersPanelBuilder = new ExtendedFormBuilder("pref:grow");
        ButtonStackBuilder buttonBuilder = new ButtonStackBuilder();
        ExtendedFormBuilder listsBuilder = new ExtendedFormBuilder("pref:grow, rgap, pref, rgap, pref:grow");
        ExtendedFormBuilder loadBalanceBuilder = new ExtendedFormBuilder("pref, lgap, left:pref, rgap, pref, lgap, left:pref");

        // Types 1 and 3 go to the else branch. Types 14 and 15, types 2 and 4, and types 5, 6 and
        // 11 each get their own top block, and any other type adds nothing to the top block.
        if (interfaceType != 1 && interfaceType != 3) {
            if(interfaceType == 14 || interfaceType == 15 )
            {
                hardwarePortLabel.setText("MIO Ethernet:");
                
                topBuilder.append(hardwarePortLabel);
                // Type 14 shows the port combo and type 15 a plain label.
                if(interfaceType == 14 ) {
                    topBuilder.append(hardwarePortCombo);
                } else {
                    topBuilder.append(portLabel);
                }
                // An empty label line used as a spacer row.
                topBuilder.appendLabelLine("");
                topBuilder.appendLabelledLine("Port ID:", portIdField);
                topBuilder.appendLabelledLine("Sub Port ID:", subPortIdField);
                topBuilder.appendLabelLine("");
                topBuilder.appendLine(enableCheckBox);
            }
            else if ((interfaceType == 2) || (interfaceType == 4)) {
                topBuilder.appendLinePair(redundantIdLabel, redundantIdField);
                topBuilder.appendLinePair(primaryInterfaceLabel, primaryInterfaceCombo);
                topBuilder.appendLinePair(secondaryInterfaceLabel, secondaryInterfaceCombo);
            } else if ((interfaceType == 5) || (interfaceType == 11) || (interfaceType == 6)) 
            {
                if(mioEnabled) {
                    topBuilder.append("MIO Port-channel ID:", portChannelIdField);                     
                } else {
                    topBuilder.append(portChannelIdLabel, portChannelIdField);                
                    topBuilder.appendLine(configureHardwareButton);
                }
                    
                // The span check box appears only when AppState.isModeOne() is true and the type
                // is 5 or 6, never for 11.
                if ((AppState.isModeOne()) && (interfaceType == 5 || interfaceType == 6) ) {
                    topBuilder.appendLineWithSpan(spanEtherChannelCheckBox, 5);
                }
                topBuilder.appendLine(enableCheckBox);
                topBuilder.appendLinePair(vlanIdLabel, vlanIdField);
                topBuilder.append(secondaryVlanLabel, secondaryVlanIdsWrapper);
                topBuilder.appendLine(hintLabel);
                topBuilder.appendLinePair(subinterfaceIdLabel, subinterfaceIdField);

                // Without this branch the lists and load-balance builders stay empty, but the root
                // form still appends their panels below.
                if (!mioEnabled) {
                    availableInterfacesList.setDefaultHeight(200);
                    availableInterfacesList.setViewportWidth(180);
                    membersList.setDefaultHeight(200);
                    membersList.setViewportWidth(180);
                    availableBuilder.appendLine(availablePhysicalLabel);
                    availableBuilder.appendLine(availableInterfacesScroll);
                    buttonBuilder.addGlue();
                    buttonBuilder.addButtons(new JButton[] { addButton, removeButton });
                    buttonBuilder.addGlue();
                    membersBuilder.appendLinePair(membersInGroupLabel, membersCountLabel);
                    membersPanelBuilder.appendLine(membersBuilder.getPanel());
                    membersPanelBuilder.appendLine(membersScroll);
                    listsBuilder.append(availableBuilder.getPanel(), buttonBuilder.getPanel(), membersPanelBuilder.getPanel());
                    listsBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);

                    // The simplified form skips the minimum, maximum and load-balance rows, and
                    // setMembersVisible then leaves their labels alone too.
                    if (!simplified) {
                        loadBalanceBuilder.appendLinePair(minimumActiveLabel, minimumActiveCombo);
                        loadBalanceBuilder.appendLinePair(maximumActiveLabel, maximumActiveCombo);
                        loadBalanceBuilder.appendLinePair(loadBalanceLabel, loadBalanceCombo);
                        // The defaults are minimum "1", maximum "8" and load balance "Source and
                        // Destination IP".
                        minimumActiveCombo.setSelectedIndex(0);
                        maximumActiveCombo.setSelectedIndex(7);
                        loadBalanceCombo.setSelectedIndex(4);
                    }
                }
            }
        }
        else {
            // Interface name section
            topBuilder.append(hardwarePortLabel);
            // Type 1 shows the port combo, and type 3 shows the plain port label.
            if (interfaceType == 1) {
                topBuilder.append(hardwarePortCombo);
            } else {
                topBuilder.append(portLabel);
            }
            topBuilder.append(configureHardwareButton);
            // Second row
            topBuilder.appendLabelLine("");
            topBuilder.appendLine(enableCheckBox);

            topBuilder.appendLinePair(vlanIdLabel, vlanIdField);
            topBuilder.append(secondaryVlanLabel, secondaryVlanIdsWrapper);
            topBuilder.appendLine(hintLabel);                
            topBuilder.appendLinePair(subinterfaceIdLabel, subinterfaceIdField);

            int index =0;
            // The LACP rows are added only for type 3 when feature 201 is enabled. The channel
            // group field is shown read-only.
            if (MainFrameController.currentDevice().isFeatureEnabled(201)
                            && ((interfaceType == 3))) {
                topBuilder.appendLabelledLine("Channel Group: ", channelGroupField);
                channelGroupField.setEditable(false);
                topBuilder.appendLinePair(modeLabel, modeCombo);                                
                topBuilder.appendLabelledLinePair("VSS or vPC Switch ID:", switchIdCombo, ifApplicableLabel);
                topBuilder.appendLinePair(lacpPriorityLabel, lacpPriorityPanel);
            }                

        }

        // Combined whole form
        rootBuilder.setDefaultDialogBorder();
        // Every sub-panel is appended, even an empty one, so the root always holds these rows in
        // this order with the description last.
        rootBuilder.appendLine(topBuilder.getPanel());
        rootBuilder.appendLine(listsBuilder.getPanel());
        rootBuilder.appendLine(loadBalanceBuilder.getPanel());
        rootBuilder.append(descriptionLabel, descriptionField);

        // Applied after the layout, so it hides the VLAN, secondary VLAN, hint and subinterface
        // widgets whatever the type.
        if (interfaceOnly) {
            hardwarePortLabel.setText("Interface:");
            vlanIdLabel.setVisible(false);
            vlanIdField.setVisible(false);
            secondaryVlanLabel.setVisible(false);
            secondaryVlanIdsWrapper.setVisible(false);
            hintLabel.setVisible(false);
            subinterfaceIdLabel.setVisible(false);
            subinterfaceIdField.setVisible(false);											
        }
}

	/**
	 * Sets the LACP visible.
	 * @param value The boolean value.
	 */
	public void setLacpVisible(boolean value)
    {
		// Each call passes one widget from a LACP row: channel group, priority, mode and switch
		// ID.
		ExtendedFormBuilder.setRowVisible(channelGroupField, value);
		ExtendedFormBuilder.setRowVisible(lacpPriorityPanel, value);
		ExtendedFormBuilder.setRowVisible(modeCombo, value);
		ExtendedFormBuilder.setRowVisible(switchIdCombo, value);
	}

	/**
	 * Sets the grouping panel elements visible.
	 * @param value The boolean value.
	 */
	public void setMembersVisible(boolean value)
    {
		// Covers the list block widgets and, unless simplified, the labels of the three option
		// rows. The combos themselves are not passed.
		ExtendedFormBuilder.setRowVisible(availablePhysicalLabel, value);
		ExtendedFormBuilder.setRowVisible(membersInGroupLabel, value);
		ExtendedFormBuilder.setRowVisible(membersCountLabel, value);
		ExtendedFormBuilder.setRowVisible(availableInterfacesScroll, value);
		ExtendedFormBuilder.setRowVisible(membersScroll, value);
		ExtendedFormBuilder.setRowVisible(addButton, value);
		ExtendedFormBuilder.setRowVisible(removeButton, value);
                if (!simplified) {
                    ExtendedFormBuilder.setRowVisible(minimumActiveLabel, value);
                    ExtendedFormBuilder.setRowVisible(maximumActiveLabel, value);
                    ExtendedFormBuilder.setRowVisible(loadBalanceLabel, value);
                }
	}

	/**
	 * Sets visible the elements for VLAN.
	 * @param value The boolean value.
	 */
	public void setVlanVisible(boolean value)
    {
		// Passes the hint label but not secondaryVlanIdsWrapper, together with the VLAN and
		// subinterface labels and fields.
		ExtendedFormBuilder.setRowVisible(vlanIdLabel, value);
		ExtendedFormBuilder.setRowVisible(subinterfaceIdLabel, value);
		ExtendedFormBuilder.setRowVisible(vlanIdField, value);
		ExtendedFormBuilder.setRowVisible(secondaryVlanLabel, value);
		ExtendedFormBuilder.setRowVisible(hintLabel, value);
		ExtendedFormBuilder.setRowVisible(subinterfaceIdField, value);
	}
}
