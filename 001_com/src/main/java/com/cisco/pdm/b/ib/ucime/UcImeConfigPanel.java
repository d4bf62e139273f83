/*
 * Lays out the UC-IME proxy settings form: an enable checkbox, a Unified CM server editor with add
 * and delete buttons beside a server table, the embedded ticket panel, MTA options, off-path
 * mapping fields and fallback timers. The constructor first creates every component and then calls
 * buildLayout, which places them section by section into one main builder. No listeners are
 * attached here. The fields are package-visible so that a controller in the same package can wire
 * events, fill in values and read them back. getServerTable exposes the table to callers that
 * manage selection.
 */
package com.cisco.pdm.b.ib.ucime;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.swing.forms.RowSpecs;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class UcImeConfigPanel extends JPanel {
    //  Server Table
    WrappingLabel ucImeDescription;
    /**
     * The controller treats this box as the master switch. Clearing it disables the rest of the
     * form, but this box stays enabled so it can be checked again.
     */
    JCheckBox enableCheckBox;
    EnhancedTable serverTable;
    /**
     * Stays null if the ServiceEditor constructor throws. In that case buildLayout is also
     * skipped.
     */
    ServiceEditor serverField;
    /**
     * secureRadio starts selected, and buildLayout puts both radios in securityGroup so that only
     * one trunk security mode can be chosen.
     */
    JRadioButton secureRadio;
    JRadioButton nonSecureRadio;
    ButtonGroup securityGroup;
    JScrollPane serverScroll;
    JButton addServerButton;
    JButton deleteServerButton;

    //  Ticket
    WrappingLabel ticketDescription;
    /**
     * Created with hints on, so it shows the epoch and password range labels.
     */
    TicketPanel ticketPanel;

    //  Media Termination
    WrappingLabel mtaDescription;
    JCheckBox applyMtaCheckBox;
    JButton configureMtaButton;

    //  Off Path
    WrappingLabel offPathDescription;
    JCheckBox offPathCheckBox;
    InterfaceComboBox listenInterfaceBox;
    NumberField portField;
    InterfaceComboBox ucimeInterfaceBox;

    //  Fallback Section
    String fallbackFileLabel;
    String callQualityIntervalLabel;
    String notificationIntervalLabel;
    WrappingLabel fallbackDescription;
    TypedTextField fallbackFileField;
    JButton browseFlashButton;
    NumberField callQualityField;
    NumberField notificationField;

    
    public UcImeConfigPanel() {
        // Passes a null applet through to ServiceEditor.
        this(null);
    }

    
    public UcImeConfigPanel(ManagerApplet applet) {
        // Text Descriptions
        ucImeDescription = new WrappingLabel(
            "Configure Cisco Unified Communication Intercompany Media Engine (UC-IME) proxy." +
            "  Cisco UC-IME allows Public Switched Telephone Network (PSTN) calls between enterprises " +
            "to be sent over VoIP.  ASA provides perimeter security by encrypting signaling connections" +
            " between enterprises and preventing unathorized calls."
        );
        ticketDescription = new WrappingLabel(
            "ASA uses a signed object (ticket) to ensure that the enterprise " +
            "is not subject to denial-of-service attacks from the Internet or to VoIP spam calls." +
            "  A ticket contains a password and an epoch value shared between the ASA and the UC-IME " +
            "server.  Both the password and the epoch must match in order for the call to be allowed."
        );
        mtaDescription = new WrappingLabel(
            "Media Termination Address (MTA) must be configured either globally or on at least two interfaces " +
            "prior to applying it to the UC-IME proxy."
        );
        offPathDescription = new WrappingLabel(
            "If this ASA is off the path of the regular Internet traffic and is deployed " +
            "specifically to act as a UC-IME proxy, you must configure address mapping service " +
            "for outbound calls."
        );
        fallbackDescription = new WrappingLabel(
            "If a VoIP connection quality worsens mid-call, the ASA will notify the Unified CM servers " +
            "to do a fallback to PSTN, then wait for a specified interval before notifying them again." +
            "  The ASA uses a fallback sensitivity file to determine whether a fallback is required."
        );
        enableCheckBox = new JCheckBox("Enable Cisco UC-IME proxy");

        // Unified CM Server Table Buttons and Editing Fields
        serverTable = new EnhancedTable();
        // Assigned null first so the field has a defined value if the ServiceEditor construction
        // below fails.
        serverField = null;
        secureRadio = new JRadioButton("Secure", true);
        nonSecureRadio = new JRadioButton("Non-secure");
        securityGroup = new ButtonGroup();
        serverScroll = new JScrollPane(serverTable);
        addServerButton = new JButton("Add >>");
        deleteServerButton = new JButton("Delete");

        // Ticket Settings
        ticketPanel = new TicketPanel(true);

        // MTA Settings
        applyMtaCheckBox = new JCheckBox("Apply MTA to UC-IME Link proxy");
        configureMtaButton = new JButton("Configure MTA...");

        // Off Path Settings
        offPathCheckBox = new JCheckBox("Enable off-path address mapping service");
        listenInterfaceBox = new InterfaceComboBox();
        portField = new NumberField(6);
        ucimeInterfaceBox = new InterfaceComboBox();

        // Fallback Settings
        fallbackFileLabel = "Fallback Sensitivity File";
        callQualityIntervalLabel = "Call Quality Evaluation Interval";
        notificationIntervalLabel = "Notification Interval";
        fallbackFileField = new TypedTextField();
        browseFlashButton = new JButton("Browse Flash...");
        callQualityField = new NumberField(5);
        notificationField = new NumberField(5);

        // Complete Form Creation
        try {
            // ServiceEditor creation and the layout share one try block. Any exception is only
            // printed, leaving the panel constructed but with its layout unbuilt or only partly
            // built.
            serverField = new ServiceEditor(applet);
            serverField.setColumns(15);
            serverField.setAllowedFlags(2);
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /** 
     * Setup all the children components of the main panel.
    */
    private void buildLayout() throws Exception
    {
        // Grouping must happen before the radios are laid out, so that selecting one clears the
        // other.
        securityGroup.add(secureRadio);
        securityGroup.add(nonSecureRadio);

        // Two columns: a narrow indent and a growing content column. The description and enable
        // checkbox span both, so they sit flush left above the indented sections.
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("indent, default:grow", this);
        mainBuilder.appendLineWithSpan(ucImeDescription, 2);       
        mainBuilder.appendLineWithSpan(enableCheckBox, 2);
        mainBuilder.indent();


        //  Unified CM Server Panel
        ExtendedFormBuilder serverSection = new ExtendedFormBuilder("pref, urgap, pref, urgap, pref, filler", true);
        serverSection.appendSeparator("Unified CM Servers");

        ExtendedFormBuilder serverRows = new ExtendedFormBuilder(
            "pref, lgap, pref, urgap, pref", new TitledPanel("Unified CM"), true
        );
        // Glue rows above and below the entry rows take up spare height, keeping the address and
        // security rows together in the middle of the titled panel.
        serverRows.appendGlueRow();
        serverRows.nextLine();
        // The address field spans three columns, so it is as wide as the two radio buttons in the
        // row below.
        serverRows.appendLabelledLineWithSpan("IP Address or Hostname:", serverField, 3);
        serverRows.appendLabelledLinePair("Trunk Security Mode:", secureRadio, nonSecureRadio);
        serverRows.appendGlueRow();
        serverRows.nextLine();

        // Add the Add and Delete buttons to a centered button stack
        ButtonStackBuilder builder = new ButtonStackBuilder();
        builder.addGlue();
        builder.addButtons(new JButton[] {addServerButton, deleteServerButton});
        builder.addGlue();

        // Four visible rows give the table its preferred height. The growing row spec set next
        // lets the row expand beyond that.
        serverTable.setVisibleRows(4);
        serverSection.append(serverRows.getPanel(), builder.getPanel(), serverScroll);
        serverSection.setCurrentRowSpec(RowSpecs.growDefaultRow);

        mainBuilder.append(serverSection.getPanel());
        mainBuilder.setCurrentRowSpec(RowSpecs.defaultRow);
        mainBuilder.nextLine();


        //  Ticket Verification Section
        mainBuilder.appendLabelLine("");
        // An empty label line precedes each section, spacing it from the one above.
        ExtendedFormBuilder ticketSection = new ExtendedFormBuilder("pref, filler", true);
        ticketSection.appendSeparator("Ticket Verification");
        // A span of 2 covers both columns of this section's spec, so the description can wrap
        // across the full width.
        ticketSection.appendLineWithSpan(ticketDescription, 2);
        ticketSection.appendLine(ticketPanel);

        // Add Ticket Section to main panel
        mainBuilder.appendLine(ticketSection.getPanel());


        //  Media Termination Section
        mainBuilder.appendLabelLine("");
        ExtendedFormBuilder mtaSection = new ExtendedFormBuilder("pref, urgap, pref, filler", true);
        mtaSection.appendSeparator("Media Termination Address Settings");
        // A span of 4 covers every column of the MTA spec, which places the checkbox and button
        // together on the next line.
        mtaSection.appendLineWithSpan(mtaDescription, 4);
        mtaSection.append(applyMtaCheckBox);
        mtaSection.appendLine(configureMtaButton);

        // Add MTA Section to main panel
        mainBuilder.appendLine(mtaSection.getPanel());


        //  Off Path Section
        mainBuilder.appendLabelLine("");
        ExtendedFormBuilder offPathSection = new ExtendedFormBuilder(
            "indent, pref, lgap, max(60dlu;pref), rgap, pref, lgap, pref, lgap, pref, lgap, pref, lgap, max(60dlu;pref), filler", true
        );
        offPathSection.appendSeparator("Off-Path Address Mapping Service");
        offPathSection.appendLineWithSpan(offPathDescription, 13);
        offPathSection.appendLineWithSpan(offPathCheckBox, 7);
        offPathSection.indent();
        offPathSection.append("Listening Interface:", listenInterfaceBox);
        offPathSection.append("Port:", portField);
        // The hint matches the 1024 to 65535 range the controller enforces when off-path mapping
        // is on.
        offPathSection.append("(1024 - 65535)");
        // The leading spaces shift the label right so that it reads as a continuation of the
        // indented row above.
        offPathSection.appendLabelledLine("      UC-IME Interface:", ucimeInterfaceBox);

        // Add Off Path Section to main panel
        mainBuilder.appendLine(offPathSection.getPanel());


        //  Fallback Section
        mainBuilder.appendLabelLine("");
        ExtendedFormBuilder fallbackSection = new ExtendedFormBuilder(
            "pref, lgap, pref, lgap, pref, urgap, pref, lgap, pref, lgap, pref, filler", true
        );
        fallbackSection.appendSeparator("Fallback");
        // The description spans all twelve columns of the fallback spec.
        fallbackSection.appendLineWithSpan(fallbackDescription, 12);

        // Add the Fallback File and Browse button as a Labelled Line
        ExtendedFormBuilder fallbackField = new ExtendedFormBuilder("pref:grow, rgap, pref");
        fallbackField.appendLinePair(fallbackFileField, browseFlashButton);
        fallbackSection.appendLabelledLineWithSpan(fallbackFileLabel + ":", fallbackField.getPanel(), 10);
        // The interval hints repeat the ranges the controller validates: 10 to 600 here and 10 to
        // 360 for the notification interval.
        fallbackSection.append(callQualityIntervalLabel + ":", callQualityField, new JLabel("(10 - 600 milliseconds)   "));
        fallbackSection.appendLabelledLinePair(notificationIntervalLabel + ":", notificationField, new JLabel("(10 - 360 seconds)"));

        // Add the Fallback Section to the main panel
        mainBuilder.append(fallbackSection.getPanel());
        // A closing paragraph gap leaves space below the last section.
        mainBuilder.appendParagraphGap();
    }

    /**
     * Returned so that code outside this panel, such as a selection helper, can attach to the
     * server table.
     */
    public EnhancedTable getServerTable() {
        return serverTable;
    }
}
