/*
 * Builds the SNMP settings form: community, contact, location and port fields, a host access table
 * with Add, Edit and Delete buttons, and an optional SNMPv3 user section. Device feature checks,
 * read once when the panel is created, decide which parts appear. With USM support, the v3 section
 * is a tabbed pane holding a USM model panel and a user/group panel loaded from the device. With
 * only v3 support, it is a plain table with buttons. The ButtonTablePanel methods hand the host
 * table and its buttons to outside code.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.layout.ButtonPanelBuilder;
import com.cisco.gui.core.forms.FormSpacing;
import com.cisco.gui.core.forms.PanelFormBuilder;
import com.cisco.gui.swing.component.table.DataTable;
import com.cisco.gui.core.widgets.text.InputField;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class SnmpPanel extends JPanel implements ButtonTablePanel
{
    InputField communityField = new InputField();
    BoundedTextField contactField = new BoundedTextField();
    BoundedTextField locationField = new BoundedTextField();
    BoundedTextField portField = new BoundedTextField();
    public DataTable hostTable = new DataTable();
    JScrollPane hostScroll = new JScrollPane(hostTable);
    JButton trapsButton = new JButton("Configure Traps...");
    JCheckBox globalSharedPoolBox = new JCheckBox("Enable Global-Shared pool in the walk");

    JButton hostAddButton = new JButton("Add");
    JButton hostEditButton = new JButton("Edit");
    JButton hostDeleteButton = new JButton("Delete");
    JLabel optionalLabel = new JLabel("(optional)"); 

    DataTable v3Table = new DataTable();
    JScrollPane v3Scroll = new JScrollPane(v3Table);
    JButton v3AddButton = new JButton("Add");
    JButton v3EditButton = new JButton("Edit");
    JButton v3DeleteButton = new JButton("Delete");
    /**
     * Evaluated during field initialization, before the constructor body runs, so buildLayout can
     * read both flags; they are final and never change afterwards.
     */
    public final boolean supportsUsm = AsdmMainWindow.getFirePowerDevice().isFeatureSupported(250);
    public final boolean supportsV3=AsdmMainWindow.getFirePowerDevice().isFeatureSupported(148);
    UsmModelPanel usmModelPanel;
    UserGroupPanel  userGroupPanel;
    ManagerApplet context;
    public SnmpPanel()
    {  
        try {
        	// Created before buildLayout, which adds it to the tabbed pane and loads it from the
        	// device when USM is supported.
        	userGroupPanel = new UserGroupPanel(context);
            buildLayout();
         
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        communityField.setColumns(15);
        contactField.setColumns(15);
        locationField.setColumns(15);
        portField.setColumns(10);
        // The port is read-only when a managed device is not the active context device.
        if (AsdmMainWindow.getMainWindow().isDeviceManaged() && !AsdmMainWindow.getMainWindow().isActiveContextDevice()) {
            portField.setEnabled(false);
        }

        hostScroll.setPreferredSize(new Dimension(100, 130));
        ButtonPanelBuilder hostButtons = new ButtonPanelBuilder(hostScroll, hostAddButton, hostEditButton, hostDeleteButton);
        hostButtons.build();

        PanelFormBuilder layout = new PanelFormBuilder("pref, lgap, pref, lgap, pref, filler", this, true);

        layout.appendDescription("Configure SNMP parameters and management stations.", 6);

        layout.appendParagraphGap();

        layout.appendRow("Community String (default):", communityField, optionalLabel);
        layout.appendLabeledSpan("Contact:", contactField, 3);
        layout.appendLabeledSpan(InputValidator.formatForDevice("{0} Location:"), locationField, 3);
        layout.appendRow("Listening Port:", portField, trapsButton);
        // The global-shared pool checkbox is added only on devices that report this feature.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(426)) {
        	layout.appendSpan(globalSharedPoolBox, 6);
        }
        layout.appendSeparator("SNMP Host Access List");

        layout.append(hostButtons.getPanel(), 6);

        v3Scroll.setPreferredSize(new Dimension(100, 150));
        // The v3 table and its buttons are built in every case but placed only when v3 is
        // supported and USM is not.
        ButtonPanelBuilder v3Buttons = new ButtonPanelBuilder(v3Scroll, v3AddButton, v3EditButton, v3DeleteButton);
        v3Buttons.build();

        // Either flag adds the section heading; when both are set, USM wins and the tabbed pane is
        // shown instead of the plain v3 table.
        if (supportsV3 || supportsUsm) {
            layout.appendSeparator("SNMPv3 Users");

            layout.appendDescription("Configure SNMPv3 users. Specify authentication and privacy options for users according to the group "
                           + "to which they belong.", 6);

            if (supportsUsm) {
            	 JTabbedPane tabbedPane = new JTabbedPane() {
                     @Override
                     public void setSelectedIndex(int index) {
                         super.setSelectedIndex(index);
                     }
                 };
                usmModelPanel = new UsmModelPanel();
                tabbedPane.add("USM Model", usmModelPanel);
                tabbedPane.add("SNMPV3 User/Group", userGroupPanel);
                // Reads the current device while the layout is still being built.
                userGroupPanel.loadFromDevice(AsdmMainWindow.getFirePowerDevice());
                layout.append(tabbedPane, 6);
            } else {
                layout.append(v3Buttons.getPanel(), 6);
            }
        }
        layout.appendGap(FormSpacing.LARGE);
        layout.appendGap(FormSpacing.LARGE);
        layout.getPanel().setFocusable(true);
    }
    /**
     * Stores the applet context for later use; it neither rebuilds the layout nor passes the
     * context to the user/group panel created earlier.
     */
    public void setContext(ManagerApplet context) {
		this.context=context;
	}

    /**
     * These ButtonTablePanel accessors refer only to the host access list, never to the v3 table.
     */
    @Override
    public DataTable getTable()
    {
        return hostTable;
    }

    @Override
    public AbstractButton getAddButton()
    {
        return hostAddButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return hostEditButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return hostDeleteButton;
    }
}
