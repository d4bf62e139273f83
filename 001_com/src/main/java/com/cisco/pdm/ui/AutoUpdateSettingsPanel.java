/*
 * Builds a Swing settings form for automatic updates in one pass from the constructor: a server
 * table with toolbar buttons or a single URL form, followed by timeout, polling and device ID
 * sections laid out with form builders. The simpleUrlMode flag, fixed at construction, picks the
 * variant. When it is true, the panel shows an enable checkbox, a URL, interface and credentials
 * block, and plain poll and retry fields. When it is false, it shows the server table, radios for
 * a poll period or polling on set days, and a schedule button. The panel adds no listeners and
 * reads no values itself; its widgets are package-visible fields, and the ToolbarButtons methods
 * hand out the add, edit and delete buttons and the table.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AutoUpdateSettingsPanel extends JPanel implements ToolbarButtons {
    /**
     * Server list: an EnhancedTable despite the field name, returned by getTable and wrapped by
     * treeScroll, which is placed on the panel only when simpleUrlMode is false.
     */
    EnhancedTable tree = new EnhancedTable();
    JScrollPane treeScroll = new JScrollPane(tree);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JButton moveUpButton = new JButton("Move up");
    JButton moveDownButton = new JButton("Move down");
    
    JPanel timeoutPanel = new JPanel();
    JCheckBox timeoutCheckBox = new JCheckBox("Enable timeout period");
    JLabel timeoutLabel = new JLabel("Timeout Period:");
    NumberField timeoutField = new NumberField(5, 10);
    JLabel timeoutUnitsLabel = new JLabel("minutes");
    
    /**
     * Makes the two poll radios mutually exclusive; neither is selected initially, and in simple
     * URL mode neither radio is laid out at all.
     */
    ButtonGroup pollGroup = new ButtonGroup();
    JPanel pollingPanel = new JPanel();
    JRadioButton pollPeriodRadio = new JRadioButton("Poll period:");
    NumberField pollPeriodField = new NumberField(5);
    JLabel pollUnitsLabel = new JLabel("minutes");
    JRadioButton pollDaysRadio = new JRadioButton("Poll on specified days:");
    WrappingLabel pollScheduleLabel = new WrappingLabel("Poll Interval not specified");
    JButton setScheduleButton = new JButton("Set Polling Schedule");
    NumberField retryPeriodField = new NumberField(5, 5);
    JLabel retryUnitsLabel = new JLabel("minutes");
    NumberField retryCountField = new NumberField(10);
    
    JPanel deviceIdPanel = new JPanel();
    /**
     * Has no text of its own; it heads the device ID block by spanning all eight columns of that
     * block's grid.
     */
    JCheckBox deviceIdCheckBox = new JCheckBox();
    JLabel deviceIdLabel = new JLabel("Device ID:");
    ButtonGroup deviceIdGroup = new ButtonGroup();
    JRadioButton hostnameRadio = new JRadioButton("Hostname");
    JRadioButton serialNumberRadio = new JRadioButton("Serial number");
    JRadioButton interfaceIpRadio = new JRadioButton("IP address on interface:");
    JComboBox interfaceIpCombo = new JComboBox();
    JRadioButton macAddressRadio = new JRadioButton("MAC address on interface:");
    JComboBox macAddressCombo = new JComboBox();
    JRadioButton userDefinedRadio = new JRadioButton("User-defined value:");
    TextField userDefinedField = new TextField();
    
    JCheckBox autoUpdateCheckBox = new JCheckBox("Enable Auto Update");
    JPanel autoUpdatePanel = new JPanel();
    JCheckBox verifySslCheckBox = new JCheckBox("Verify server's SSL certificate");
    JComboBox protocolCombo = new JComboBox();
    JTextField urlServerField = new JTextField();
    JTextField urlPathField = new JTextField();
    JComboBox interfaceCombo = new JComboBox();
    JTextField usernameField = new JTextField(15);
    JPasswordField passwordField = new JPasswordField(15);
    JPasswordField confirmPasswordField = new JPasswordField(15);
    /**
     * Set only by the constructor before initComponents runs; the layout reads it for both the
     * polling block and the top-level section, so changing it afterwards does not rebuild the
     * panel.
     */
    boolean simpleUrlMode;

    public AutoUpdateSettingsPanel() {
    	// The no-argument form builds the server-table variant.
    	this(false);
    }
    
    public AutoUpdateSettingsPanel(boolean simpleUrlMode) {
    	this.simpleUrlMode = simpleUrlMode;
        // Layout failures are printed and swallowed, so construction still returns a panel,
        // possibly only partly laid out.
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        tree.setDefaultHeight(100);
        
        // Fixed column counts set the preferred widths of the text fields; the names attach an
        // identity to each field as a component.
        urlServerField.setColumns(15);
        urlServerField.setName("URL server");
        urlPathField.setColumns(15);
        urlPathField.setName("URL path");
        pollPeriodField.setName("Poll Period");
        userDefinedField.setColumns(15);	
        userDefinedField.setName("User-Defined Value");
        
        // Grouping the days radio with the period radio keeps the two polling styles exclusive;
        // the schedule label and button start disabled, and nothing in this class enables them.
        pollGroup.add(pollDaysRadio);
        pollGroup.add(pollPeriodRadio);
        pollScheduleLabel.setEnabled(false);
        setScheduleButton.setEnabled(false);
        setScheduleButton.setMargin(new Insets(2, 2, 2, 2));
        
        // Hostname is preselected, so one device ID source is always chosen in the group from the
        // start.
        deviceIdGroup.add(hostnameRadio);
        deviceIdGroup.add(serialNumberRadio);
        deviceIdGroup.add(interfaceIpRadio);
        deviceIdGroup.add(macAddressRadio);
        deviceIdGroup.add(userDefinedRadio);
        hostnameRadio.setSelected(true);
        
        // Index 0, "http", is the initial selection of the protocol combo.
        protocolCombo.addItem("http");
        protocolCombo.addItem("https");
        
        // The five action buttons are attached alongside the scrolled table; only add, edit and
        // delete are exposed through the ToolbarButtons getters below.
        ScrollPaneFormBuilder treeBuilder = new ScrollPaneFormBuilder(treeScroll,
        		new JButton[] { addButton, editButton, deleteButton, moveUpButton, moveDownButton },true);

        // The column spec holds two label/field pairs separated by urgap, so Password and Confirm
        // Password can share a row while URL, the SSL checkbox, Interface and Username fill rows
        // of their own.
        ExtendedFormBuilder autoUpdateBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref, urgap, pref, lgap, pref, filler", autoUpdatePanel, true);
        ExtendedFormBuilder urlBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref, lgap, pref, lgap, pref, lgap, default:grow");
        urlBuilder.append(protocolCombo);
        urlBuilder.append("://", urlServerField);
        urlBuilder.appendLabeledLine("/", urlPathField);
        autoUpdateBuilder.appendLabeledSpanning("URL:", urlBuilder.getPanel(), 6);
        autoUpdateBuilder.appendLabeledSpanning("", verifySslCheckBox, 5);
        autoUpdateBuilder.appendLabeledLine("Interface:", interfaceCombo);
        autoUpdateBuilder.appendLabeledLine("Username:", usernameField);
        autoUpdateBuilder.append("Password:", passwordField);
        autoUpdateBuilder.appendLabeledLine("Confirm Password:", confirmPasswordField);

        // The timeout checkbox spans the whole first row; the label, number field and "minutes" go
        // on an indented row under it.
        ExtendedFormBuilder timeoutBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref", timeoutPanel, true);
        timeoutBuilder.appendSpanning(timeoutCheckBox, 6);
        timeoutBuilder.startIndentedRow();
        timeoutBuilder.appendLineTriple(timeoutLabel, timeoutField, timeoutUnitsLabel);
        
        ExtendedFormBuilder pollingBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref, lgap, pref:grow, lgap, pref", pollingPanel, true);
        // Simple mode uses plain labels for poll period and retry; the other mode uses the poll
        // radios, the schedule controls and a separate "Retries" sub-panel.
        if (simpleUrlMode) {
        	pollingBuilder.appendLabelledLinePair("Poll period:", pollPeriodField, pollUnitsLabel);
	        pollingBuilder.appendLabelledLinePair("Retry Period:", retryPeriodField, retryUnitsLabel);
	        pollingBuilder.appendLabeledLine("Retry Count:", retryCountField);
        } else {
	        pollingBuilder.appendLineTriple(pollPeriodRadio, pollPeriodField, pollUnitsLabel);
	        pollingBuilder.append(pollDaysRadio);
	        pollingBuilder.append(pollScheduleLabel, 3);
	        pollingBuilder.appendComponentLine(setScheduleButton);
	        pollingBuilder.appendTitle("Retries", 1);
	        // Built without a host panel; its getPanel result is then inserted as one component
	        // line inside the polling block.
	        ExtendedFormBuilder retryBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, urgap, pref, lgap, pref", true);
	        retryBuilder.append("Retry Period:", retryPeriodField, retryUnitsLabel);
	        retryBuilder.appendLabeledLine("Retry Count:", retryCountField);
	        pollingBuilder.appendComponentLine(retryBuilder.getPanel());
        }
        
        // The radios are placed two per row: Hostname with IP-on-interface, Serial number with
        // MAC-on-interface, then two empty cells before the user-defined pair, so that pair lines
        // up under the other interface options.
        ExtendedFormBuilder deviceIdBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, urgap, pref, lgap, pref", deviceIdPanel, true);
        deviceIdBuilder.appendSpanning(deviceIdCheckBox, 8);
        deviceIdBuilder.startIndentedRow();
        deviceIdBuilder.append(deviceIdLabel, hostnameRadio);
        deviceIdBuilder.appendPairLine(interfaceIpRadio, interfaceIpCombo);
        deviceIdBuilder.append("", serialNumberRadio);
        deviceIdBuilder.appendPairLine(macAddressRadio, macAddressCombo);
        deviceIdBuilder.append("");
        deviceIdBuilder.append("");
        deviceIdBuilder.appendPairLine(userDefinedRadio, userDefinedField);
        
        // The top-level grid has two columns, so each section panel is appended with span 2 to
        // take the full width under its separator.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, filler", this);
        builder.append("Configure Auto Update servers and polling parameters for image and configuration updates.");
        if (simpleUrlMode) {
	        builder.append(autoUpdateCheckBox);
	        builder.appendSeparator("Auto Update URL");
	        builder.append(autoUpdatePanel, 2);
        } else {
            builder.appendSeparator("Auto Update Servers");
            builder.append(treeBuilder.getPanel(), 2);
        }
        builder.appendSeparator("Timeout");
        builder.append(timeoutPanel, 2);
        builder.appendSeparator("Polling");
        builder.append(pollingPanel, 2);
        builder.appendSeparator("Device ID");
        builder.append(deviceIdPanel, 2);
    }

    /**
     * Together with getDeleteButton, getEditButton and getTable, this is the whole ToolbarButtons
     * contract; the move buttons are reachable only through their fields.
     */
    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

	@Override
	public EnhancedTable getTable() {
		return tree;
	}
}
