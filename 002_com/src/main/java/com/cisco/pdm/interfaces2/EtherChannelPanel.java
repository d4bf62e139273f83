/*
 * Builds one Swing form for editing an interface, with rows chosen by the interface type code and
 * the simpleMode flag given to the constructor. It also reads several device queries taken from
 * AsdmMainWindow.getFirePowerDevice() when the fields are initialized. The widgets are
 * package-private fields, so the form builders lay them out but do not own their values.
 * buildLayout fills a row panel, a member-list panel and a load-balance panel, then stacks them
 * with the description row. Branches that don't use a panel leave it empty. The three set*Enabled
 * methods then grey whole groups of these widgets in and out together.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.gui.desktop.widgets.HintTextField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.UiFonts;
import com.cisco.pdm.widgets.AlwaysOnNoticePanel;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class EtherChannelPanel extends JPanel {
   private static final String SEPARATOR_HINT = "Separate multiple values with comma or space";
   /**
    * A notice shown under the secondary-VLAN row. It repeats the hint that valuesFieldHint shows
    * inside the empty text field.
    */
   AlwaysOnNoticePanel valuesHint = new AlwaysOnNoticePanel("<html>Separate multiple values with comma or space.", 4);

   JLabel hardwarePortLabel = new JLabel();
   JLabel interfaceLabel = new JLabel();
   JButton hardwarePropertiesButton = new JButton();

   NumericField vlanIdField = new NumericField(4);
   JTextField valuesField = new JTextField(28);
   /**
    * Wraps valuesField. The layout adds this wrapper rather than valuesField itself, and
    * setVlanEnabled toggles it the same way.
    */
   HintTextField valuesFieldHint = new HintTextField(this.valuesField, "Separate multiple values with comma or space");

   JComboBox interfaceCombo = new JComboBox();
   JCheckBox enableCheckBox = new JCheckBox();

   JLabel subinterfaceIdLabel = new JLabel();
   NumericField subinterfaceIdField = new NumericField(10);

   JLabel vlanIdLabel = new JLabel();
   JLabel secondaryVlanLabel = new JLabel("Secondary VLAN ID:");

   JTextField descriptionField = new JTextField(80);
   JLabel descriptionLabel = new JLabel();

   JLabel redundantIdLabel = new JLabel("Redundant ID :");
   JTextField redundantIdField = new JTextField(3);
   JLabel primaryInterfaceLabel = new JLabel("Primary Interface :");
   JComboBox primaryInterfaceCombo = new JComboBox();
   JLabel secondaryInterfaceLabel = new JLabel("Secondary Interface :");
   JComboBox secondaryInterfaceCombo = new JComboBox();
   JLabel memberInterfaceLabel = new JLabel("MemberInterface");
   JCheckBox spanCheckBox = new JCheckBox("Span EtherChannel across the ASA cluster");
   JLabel portChannelIdLabel = new JLabel("Port Channel ID :");
   JTextField portChannelIdField = new JTextField(3);

   JLabel availableInterfacesLabel = new JLabel("Available Physical Interface:");
   JLabel membersLabel = new JLabel("Members in Group:");
   ListTable availableList = new ListTable();
   JScrollPane availableScroll = new JScrollPane(this.availableList);
   JButton addButton = new JButton("Add >>");
   JButton removeButton = new JButton("Remove <<");
   ListTable membersList = new ListTable();
   JScrollPane membersScroll = new JScrollPane(this.membersList);
   JLabel memberCountLabel = new JLabel("0");

   JLabel minActiveLabel = new JLabel("Minimum Active Member:");
   JLabel maxActiveLabel = new JLabel("Maximum Active Member:");
   JLabel loadBalanceLabel = new JLabel("Load Balance:");

   /**
    * These device queries run during field initialization, before the constructor body. channelIds
    * below depends on supports16Members, so these declarations must stay above it, because Java
    * initializes fields in textual order.
    */
   boolean supports16Members = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(251);
   private boolean isMio = AsdmMainWindow.getFirePowerDevice().isKnownPlatform();
   private boolean noSubPorts = AsdmMainWindow.getFirePowerDevice().matchesNamedModel();

   /**
    * Offers either 16 or 8 choices to both the minimum and maximum active-member combos. The
    * choices are the strings "1" up to the count.
    */
   String channelIds[] = this.supports16Members ? new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"} : new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};


   String[] loadBalanceModes = {"Destination IP", "Destination IP and Layer 4 port", "Destination MAC", "Destination Layer 4 port", "Source and Destination IP", "Source and Destination MAC", "Source and Destination IP and Layer 4 port", "Source and Destination Layer 4 port", "Source IP", "Source IP and Layer 4 port", "Source MAC", "Source Layer 4 port", "VLAN Destination IP", "VLAN Destination IP and Layer 4 port", "VLAN Only", "VLAN Source and Destination IP", "VLAN Source and Destination IP and Layer 4 port", "VLAN Source IP", "VLAN Source IP and Layer 4 port"};


   /**
    * Index 4 in this list is "Source and Destination IP", which buildLayout selects as the
    * default.
    */
   JComboBox loadBalanceCombo = new JComboBox<>(this.loadBalanceModes);

   JComboBox minActiveCombo = new JComboBox<>(this.channelIds);
   JComboBox maxActiveCombo = new JComboBox<>(this.channelIds);


   TitledPanel memberTable = new TitledPanel();

   JLabel modeLabel = new JLabel("Mode:");
   String[] modes = {"Active", "Passive", "On"};
   JLabel ifApplicableLabel = new JLabel("(if applicable)");
   String[] vssOptions = {"-- None --", "1", "2"};
   JComboBox vssCombo = new JComboBox<>(this.vssOptions);
   JComboBox modeCombo = new JComboBox<>(this.modes);
   JLabel lacpPriorityLabel = new JLabel("LACP Port Priority:");

   NumberField lacpPriorityField = new NumberField(5, 5);
   NumberField portIdField = new NumberField(4, 4);
   NumberField subPortIdField = new NumberField(4, 4);
   JTextField channelGroupField = new JTextField(3);
   int interfaceType;
   /**
    * When true, buildLayout relabels the hardware port as "Interface:" and hides all the VLAN and
    * subinterface rows after the layout is done.
    */
   boolean isInterfaceView = AsdmMainWindow.getFirePowerDevice().isModuleFamily();

    private boolean simpleMode;

    /**
     * Any exception from buildLayout is only printed, so a panel can exist with a partial layout.
     * The numbers-only settings below still run either way.
     */
    public EtherChannelPanel(int interfaceType, boolean simpleMode) {
        this.interfaceType = interfaceType;
        this.simpleMode = simpleMode;

        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        this.vlanIdField.setNumbersOnly(true);
        this.subinterfaceIdField.setNumbersOnly(true);
    }


    void buildLayout() throws Exception {
        setLayout(null);


        this.hardwarePortLabel.setText("Hardware Port:");
        this.subinterfaceIdLabel.setText("Subinterface ID:");
        this.subinterfaceIdField.setVisible(true);

        this.hardwarePortLabel.setFont(UiFonts.defaultFont);
        this.interfaceLabel.setFont(UiFonts.defaultFont);

        this.hardwarePropertiesButton.setText("Configure Hardware Properties...");
        this.hardwarePropertiesButton.setDefaultCapable(false);

        this.vlanIdLabel.setText("VLAN ID:");
        this.descriptionLabel.setText("Description:");

        this.interfaceCombo.setFont(UiFonts.defaultFont);

        // interfaceCombo starts hidden, even though types 1 and 14 add it to the row layout.
        this.interfaceCombo.setVisible(false);

        this.vlanIdField.setVisible(true);

        this.enableCheckBox.setText("Enable Interface");


        this.redundantIdLabel.setFont(UiFonts.defaultFont);
        this.redundantIdLabel.setText("Redundant ID :");
        this.redundantIdField.setFont(UiFonts.defaultFont);
        this.primaryInterfaceLabel.setText("Primary Interface :");
        this.secondaryInterfaceLabel.setText("Secondary Interface:");

        this.portChannelIdLabel.setFont(UiFonts.defaultFont);
        this.portChannelIdLabel.setText("Port Channel ID :");
        this.portChannelIdField.setFont(UiFonts.defaultFont);
        FormBuilder mainLayout = new FormBuilder("pref, filler", this);
        FormBuilder rowLayout = new FormBuilder("pref, lgap, pref, rgap, pref");
        FormBuilder availableLayout = new FormBuilder("pref:grow");
        FormBuilder memberHeaderLayout = new FormBuilder("pref, lgap, pref:grow");
        FormBuilder memberLayout = new FormBuilder("pref:grow");
        ButtonStackBuilder builder = new ButtonStackBuilder();
        FormBuilder listLayout = new FormBuilder("pref:grow, rgap, pref, rgap, pref:grow");
        FormBuilder balanceLayout = new FormBuilder("pref, lgap, left:pref, rgap, pref, lgap, left:pref");



        // Types 1 and 3 take the else branch, which has hardware port, VLAN and subinterface rows.
        // Every other type is handled by the nested branches, and a type matched by none of them
        // leaves rowLayout empty.
        if (this.interfaceType != 1 && this.interfaceType != 3) {
            // Types 14 and 15 share the MIO Ethernet layout. Type 14 shows a selectable combo and
            // type 15 a fixed label, followed by port rows and the enable checkbox.
            if (this.interfaceType == 14 || this.interfaceType == 15) {
                this.hardwarePortLabel.setText("MIO Ethernet:");
                rowLayout.append(this.hardwarePortLabel);
                if (this.interfaceType == 14) {
                    rowLayout.append(this.interfaceCombo);
                } else {
                    rowLayout.append(this.interfaceLabel);
                }

                // The hardware-properties button is added here only in advanced mode.
                if (Log.isAdvancedMode()) {
                    rowLayout.append(this.hardwarePropertiesButton);
                }

                rowLayout.addTextRow("");
                rowLayout.addCaptionedRow("Port ID:", this.portIdField);
                // The Sub Port ID row is left out when the device matches the named model.
                if (!this.noSubPorts) {
                    rowLayout.addCaptionedRow("Sub Port ID:", this.subPortIdField);
                }
                rowLayout.addTextRow("");
                rowLayout.addFullRow(this.enableCheckBox);

            } else if (this.interfaceType == 2 || this.interfaceType == 4) {

                rowLayout.addLabeledRow(this.redundantIdLabel, this.redundantIdField);
                rowLayout.addLabeledRow(this.primaryInterfaceLabel, this.primaryInterfaceCombo);
                rowLayout.addLabeledRow(this.secondaryInterfaceLabel, this.secondaryInterfaceCombo);

            } else if (this.interfaceType == 5 || this.interfaceType == 11 || this.interfaceType == 6) {

                // On MIO platforms, a caption string replaces portChannelIdLabel and the
                // hardware-properties button is not added.
                if (this.isMio) {
                    rowLayout.append("MIO Port-channel ID:", this.portChannelIdField);
                } else {
                    rowLayout.append(this.portChannelIdLabel, this.portChannelIdField);
                    rowLayout.addFullRow(this.hardwarePropertiesButton);
                }


                // The span checkbox needs cluster capability and type 5 or 6, so type 11 never
                // shows it.
                if (FeatureFlags2.isClusterCapable() && (this.interfaceType == 5 || this.interfaceType == 6)) {
                    rowLayout.addSpanning(this.spanCheckBox, 5);
                }

                rowLayout.addFullRow(this.enableCheckBox);
                rowLayout.addLabeledRow(this.vlanIdLabel, this.vlanIdField);
                rowLayout.append(this.secondaryVlanLabel,  this.valuesFieldHint);
                rowLayout.addFullRow(this.valuesHint);
                rowLayout.addLabeledRow(this.subinterfaceIdLabel, this.subinterfaceIdField);
                // The available and member lists are built when the platform is not MIO, or when
                // advanced mode is on. Otherwise listLayout stays empty.
                if (!this.isMio || Log.isAdvancedMode()) {
                    this.availableList.setViewportWidth(200);
                    this.availableList.setViewportHeight(180);
                    this.membersList.setViewportWidth(200);
                    this.membersList.setViewportHeight(180);
                    availableLayout.addFullRow(this.availableInterfacesLabel);
                    availableLayout.addFullRow(this.availableScroll);

                    builder.addGlue();
                    builder.addButtons(new JButton[]{this.addButton, this.removeButton});
                    builder.addGlue();


                    memberHeaderLayout.addLabeledRow(this.membersLabel, this.memberCountLabel);
                    memberLayout.addFullRow(memberHeaderLayout.getPanel());
                    memberLayout.addFullRow(this.membersScroll);


                    // The list row is laid out as available list, button stack, member list. The
                    // grow columns on the outer two let both lists widen equally.
                    listLayout.append(availableLayout.getPanel(), builder.getPanel(), memberLayout.getPanel());
                    listLayout.setAlignment(FormAlignment.CENTER);
                    // The balance rows need both full mode and a non-MIO platform.
                    if (!this.simpleMode && !this.isMio) {
                        balanceLayout.addLabeledRow(this.minActiveLabel, this.minActiveCombo);
                        balanceLayout.addLabeledRow(this.maxActiveLabel, this.maxActiveCombo);
                        balanceLayout.addLabeledRow(this.loadBalanceLabel, this.loadBalanceCombo);


                        // The defaults are index 0, which is "1" as the minimum, and index 7,
                        // which is "8" as the maximum, in both the 8-entry and 16-entry lists.
                        this.minActiveCombo.setSelectedIndex(0);
                        this.maxActiveCombo.setSelectedIndex(7);
                        this.loadBalanceCombo.setSelectedIndex(4);
                    }
                }
            }
        } else {
            rowLayout.append(this.hardwarePortLabel);
            // For type 1 the port is chosen from a combo, and for type 3 it is shown as a fixed
            // label.
            if (this.interfaceType == 1) {
                rowLayout.append(this.interfaceCombo);
            } else {
                rowLayout.append(this.interfaceLabel);
            }
            rowLayout.append(this.hardwarePropertiesButton);
            rowLayout.addTextRow("");
            rowLayout.addFullRow(this.enableCheckBox);
            rowLayout.addLabeledRow(this.vlanIdLabel, this.vlanIdField);
            rowLayout.append(this.secondaryVlanLabel, this.valuesFieldHint);
            rowLayout.addFullRow(this.valuesHint);
            rowLayout.addLabeledRow(this.subinterfaceIdLabel, this.subinterfaceIdField);

            int index = 0;
            // The channel-group, mode, VSS and LACP rows appear only for type 3 on devices where
            // feature 201 is enabled. The channel group is shown read-only.
            if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(201) && this.interfaceType == 3) {

                rowLayout.addCaptionedRow("Channel Group: ", this.channelGroupField);
                this.channelGroupField.setEditable(false);
                rowLayout.addLabeledRow(this.modeLabel, this.modeCombo);

                rowLayout.addCaptionedRowWithNote("VSS or vPC Switch ID:", this.vssCombo, this.ifApplicableLabel);
                rowLayout.addLabeledRow(this.lacpPriorityLabel, this.lacpPriorityField);
            }
        }

        mainLayout.setDefaultDialogBorder();
        mainLayout.addFullRow(rowLayout.getPanel());
        // All three sub-panels are always added. A branch that did not fill listLayout or
        // balanceLayout therefore adds an empty panel.
        mainLayout.addFullRow(listLayout.getPanel());
        mainLayout.addFullRow(balanceLayout.getPanel());
        mainLayout.append(this.descriptionLabel, this.descriptionField);

        if (this.isInterfaceView) {
            // This runs after the type branches, so it overrides "MIO Ethernet:" for types 14 and
            // 15 too.
            this.hardwarePortLabel.setText("Interface:");
            this.vlanIdLabel.setVisible(false);
            this.vlanIdField.setVisible(false);
            this.secondaryVlanLabel.setVisible(false);
            this.valuesFieldHint.setVisible(false);
            this.valuesHint.setVisible(false);
            this.subinterfaceIdLabel.setVisible(false);
            this.subinterfaceIdField.setVisible(false);
        }
    }

    public void setVpcEnabled(boolean enabled) {
        // The four controls are on screen only for type 3 with feature 201. Calling this on other
        // panels changes widgets that are not shown.
        FormBuilder.setEnabledDeep(this.channelGroupField, enabled);
        FormBuilder.setEnabledDeep(this.lacpPriorityField, enabled);
        FormBuilder.setEnabledDeep(this.modeCombo, enabled);
        FormBuilder.setEnabledDeep(this.vssCombo, enabled);
    }

    public void setMembersEnabled(boolean enabled) {
        FormBuilder.setEnabledDeep(this.availableInterfacesLabel, enabled);
        FormBuilder.setEnabledDeep(this.membersLabel, enabled);
        FormBuilder.setEnabledDeep(this.memberCountLabel, enabled);
        FormBuilder.setEnabledDeep(this.availableScroll, enabled);
        FormBuilder.setEnabledDeep(this.membersScroll, enabled);
        FormBuilder.setEnabledDeep(this.addButton, enabled);
        FormBuilder.setEnabledDeep(this.removeButton, enabled);
        // Only the three balance labels are toggled, and only in full mode. The min, max and
        // load-balance combos keep their own enabled state.
        if (!this.simpleMode) {
            FormBuilder.setEnabledDeep(this.minActiveLabel, enabled);
            FormBuilder.setEnabledDeep(this.maxActiveLabel, enabled);
            FormBuilder.setEnabledDeep(this.loadBalanceLabel, enabled);
        }
    }

    /**
     * Toggles the VLAN, subinterface and secondary-VLAN label, field and notice rows together.
     */
    public void setVlanEnabled(boolean enabled) {
        FormBuilder.setEnabledDeep(this.vlanIdLabel, enabled);
        FormBuilder.setEnabledDeep(this.subinterfaceIdLabel, enabled);
        FormBuilder.setEnabledDeep(this.vlanIdField, enabled);
        FormBuilder.setEnabledDeep(this.secondaryVlanLabel, enabled);
        FormBuilder.setEnabledDeep(this.valuesFieldHint, enabled);
        FormBuilder.setEnabledDeep(this.valuesHint, enabled);
        FormBuilder.setEnabledDeep(this.subinterfaceIdField, enabled);
    }
}
