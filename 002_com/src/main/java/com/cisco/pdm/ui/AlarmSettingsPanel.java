/*
 * Builds a static form for two alarm contacts under one global enable switch, with no listeners or
 * logic of its own. The state lives only in the package-visible fields, which have no accessors.
 * The constructor first groups the radio buttons so that each contact has one exclusive severity
 * choice and one exclusive open/close trigger choice. It then lays out everything top to bottom
 * with a single FormBuilder. Each contact gets the same four rows: severity, trigger, description
 * and input signal actions.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Provides the user alarm contact UI.
 */
public class AlarmSettingsPanel extends JPanel {

    /**
     * Each contact has its own label instances because a Swing component can have only one parent,
     * so the texts for contact 2 are repeated in separate objects.
     */
    JLabel contact1SeverityLabel    = new JLabel("Severity :");
    JLabel contact1TriggerLabel     = new JLabel("Trigger :");
    JLabel contact1DescriptionLabel = new JLabel("Description :");

    JLabel contact2SeverityLabel    = new JLabel("Severity :");
    JLabel contact2TriggerLabel     = new JLabel("Trigger :");
    JLabel contact2DescriptionLabel = new JLabel("Description :");

    JLabel notifyHelpLabel          = new JLabel("notify : Sends a SNMP trap on alarm event");
    JLabel relayHelpLabel           = new JLabel("relay : Energizes the output relay on alarm event");
    JLabel syslogHelpLabel          = new JLabel("syslog : syslog is generated for the alarm event");

    JLabel input1SignalLabel        = new JLabel("Input-Alarm 1 Signal:");
    JLabel input2SignalLabel        = new JLabel("Input-Alarm 2 Signal:");

    JLabel contact1Label            = new JLabel("Alarm Contact 1");
    JLabel contact2Label            = new JLabel("Alarm Contact 2");

    /**
     * These are the text fields for each contact's description, not containers. The constructor
     * widens them to 25 columns.
     */
    BoundedTextField contact1Panel  = new BoundedTextField();
    BoundedTextField contact2Panel  = new BoundedTextField();

    /**
     * Sits on its own row spanning all nine layout columns, above both contact sections.
     */
    JCheckBox enableAllCheckBox     = new JCheckBox("Enable all alarm contacts");
    JCheckBox contact1NotifyCheckBox= new JCheckBox("Enable notification sent to server");
    JCheckBox contact1RelayCheckBox = new JCheckBox("Enable relay");
    JCheckBox contact1SyslogCheckBox= new JCheckBox("Enable system logger");

    JCheckBox contact2NotifyCheckBox= new JCheckBox("Enable notification sent to server");
    JCheckBox contact2RelayCheckBox = new JCheckBox("Enable relay");
    JCheckBox contact2SyslogCheckBox= new JCheckBox("Enable system logger");

    /**
     * The major/minor/none buttons become the severity choice and the open/close buttons the
     * trigger choice once the constructor puts them in their groups.
     */
    JRadioButton contact1MajorButton = new JRadioButton("major");
    JRadioButton contact1MinorButton = new JRadioButton("minor");
    JRadioButton contact1NoneButton  = new JRadioButton("none");
    JRadioButton contact1OpenButton  = new JRadioButton("open");
    JRadioButton contact1CloseButton = new JRadioButton("close");

    JRadioButton contact2MajorButton = new JRadioButton("major");
    JRadioButton contact2MinorButton = new JRadioButton("minor");
    JRadioButton contact2NoneButton  = new JRadioButton("none");
    JRadioButton contact2OpenButton  = new JRadioButton("open");
    JRadioButton contact2CloseButton = new JRadioButton("close");

    /**
     * A ButtonGroup makes selection exclusive among its members. Because no button is selected
     * here, every group starts with nothing chosen.
     */
    ButtonGroup  contact1SeverityGroup = new ButtonGroup();
    ButtonGroup  contact1StateGroup    = new ButtonGroup();

    ButtonGroup  contact2SeverityGroup = new ButtonGroup();
    ButtonGroup  contact2StateGroup    = new ButtonGroup();

    public AlarmSettingsPanel() {
        // Sets the preferred width in character columns, so each description field is about 25
        // characters wide in the form.
        contact1Panel.setColumns(25);
        contact2Panel.setColumns(25);

        // Grouping must happen per contact. If one group held both contacts' buttons, choosing a
        // severity for contact 2 would clear contact 1's choice.
        contact1SeverityGroup.add(contact1MajorButton);
        contact1SeverityGroup.add(contact1MinorButton);
        contact1SeverityGroup.add(contact1NoneButton);

        contact1StateGroup.add(contact1OpenButton);
        contact1StateGroup.add(contact1CloseButton);

        contact2SeverityGroup.add(contact2MajorButton);
        contact2SeverityGroup.add(contact2MinorButton);
        contact2SeverityGroup.add(contact2NoneButton);

        contact2StateGroup.add(contact2OpenButton);
        contact2StateGroup.add(contact2CloseButton);

        // Nine columns: five pref columns separated by four lgap columns, with the last one
        // growing to take extra width. The spans of 9 and 5 used below are counted against these
        // columns.
        FormBuilder builder=new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, " +
                                            "lgap,pref:grow", this, true);


        builder.appendSeparator(" System alarm contact settings");
        builder.appendSpanning(enableAllCheckBox,9);

        builder.appendSeparator(" Alarm Contact 1");
        // Severity row: the label followed by the three severity buttons in consecutive columns.
        builder.appendComponents(contact1SeverityLabel, contact1MajorButton, contact1MinorButton,contact1NoneButton);
        builder.appendTriple(contact1TriggerLabel, contact1OpenButton, contact1CloseButton);
        // The description label goes in first, and the field after it spans five columns, so the
        // field stretches across the rest of the row.
        builder.append(contact1DescriptionLabel);
        builder.appendSpanning(contact1Panel, 5);
        // The action checkboxes are placed in the order relay, syslog, notify, which differs from
        // the order the fields are declared in.
        builder.appendComponents(input1SignalLabel,contact1RelayCheckBox,contact1SyslogCheckBox,contact1NotifyCheckBox);

        builder.appendSeparator(" Alarm Contact 2");
        builder.appendComponents(contact2SeverityLabel, contact2MajorButton, contact2MinorButton,contact2NoneButton);
        builder.appendTriple(contact2TriggerLabel, contact2OpenButton, contact2CloseButton);
        builder.append(contact2DescriptionLabel);
        builder.appendSpanning(contact2Panel, 5);
        builder.appendComponents(input2SignalLabel,contact2RelayCheckBox,contact2SyslogCheckBox,contact2NotifyCheckBox);

        // Called only after every row has been appended, so it runs once the form's contents are
        // complete.
        builder.finishLayout();
    }
}
