/*
 * Builds a fixed-position form of fourteen idle-timeout entries in two columns, each a checkbox
 * paired with a text widget, except the last (the translation slot), which gets a plain label
 * because it cannot be disabled. initComponents fills timeoutCheckboxes and timeoutFields in
 * timeoutNames order, so index i in either array refers to the same setting. It also records the
 * indices of the two authentication entries and of the translation slot so that other code can
 * single them out. The panel reads and writes no timeout values itself.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.StringWidget;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;

//--------------------------------------------------------------------------------

public class IdleTimeoutPanel extends Panel {

    //--------------------------------------------------------------------------------

    public final String[] timeoutNames = { "Connection","Half-closed","UDP","ICMP","SUNRPC","H.323","H.225","MGCP","MGCP PAT","SIP",
                                           "SIP Media","Authentication absolute","Authentication inactivity",
                                           "Translation Slot" }; 

    //--------------------------------------------------------------------------------

    symantec.itools.widgets.AlignedLabel headerText = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.AlignedLabel noteText = new symantec.itools.widgets.AlignedLabel();
    Checkbox connectionCheckbox = new Checkbox();
    Checkbox halfClosedCheckbox = new Checkbox();
    Checkbox udpCheckbox = new Checkbox();
    Checkbox icmpCheckbox = new Checkbox();
    Checkbox sunrpcCheckbox = new Checkbox();
    Checkbox h323Checkbox = new Checkbox();
    Checkbox h225Checkbox = new Checkbox();
    Checkbox mgcpCheckbox = new Checkbox();
    Checkbox mgcpPatCheckbox = new Checkbox();
    Checkbox sipCheckbox = new Checkbox();
    Checkbox sipMediaCheckbox = new Checkbox();
    Checkbox authAbsoluteCheckbox = new Checkbox();
    Checkbox authInactivityCheckbox = new Checkbox();
    Label translationSlotLabel = new Label();
    StringWidget connectionField = new StringWidget();
    StringWidget halfClosedField = new StringWidget();
    StringWidget udpField = new StringWidget();
    StringWidget icmpField = new StringWidget();
    StringWidget sunrpcField = new StringWidget();
    StringWidget h323Field = new StringWidget();
    StringWidget h225Field = new StringWidget();
    StringWidget mgcpField = new StringWidget();
    StringWidget mgcpPatField = new StringWidget();
    StringWidget sipField = new StringWidget();
    StringWidget sipMediaField = new StringWidget();
    StringWidget authAbsoluteField = new StringWidget();
    StringWidget authInactivityField = new StringWidget();
    StringWidget translationSlotField = new StringWidget();

    /**
     * Sized from timeoutNames, which must stay declared above these arrays: instance field
     * initializers run in textual order, and a null timeoutNames here would throw.
     * timeoutCheckboxes is one shorter because the last name has a label instead of a checkbox.
     */
    StringWidget[] timeoutFields = new StringWidget[timeoutNames.length];
    Checkbox[] timeoutCheckboxes = new Checkbox[timeoutNames.length - 1];

    /**
     * With the current fourteen names, initComponents sets these to 13, 11 and 12.
     */
    int translationIndex;
    int authAbsoluteIndex;
    int authInactivityIndex;

    //--------------------------------------------------------------------------------

    public IdleTimeoutPanel() {
        try {
            // If initComponents throws, the stack trace is printed and the panel keeps only the
            // components added before the failure.
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------------
  
    void initComponents() throws Exception {
        int i = 0;
        // With a null layout each child sits at the exact coordinates of its own setBounds call
        // inside the 580 by 380 panel.
        this.setLayout(null);
        this.setSize(580,380);
        headerText.setText(
                  "Specify the maximum idle time intervals using the HH:MM:SS format.");
        add(headerText);
        headerText.setBounds(36,3,450,21);
        noteText.setText("Disabling a timeout setting reverts it to the default value.  The "
            + "translation slot timeout cannot be disabled.  If both absolute and "
            + "inactivity authentication timeouts are set to 00:00:00, the user will have to "
            + "re-authenticate on every new connection.");
        add(noteText);
        noteText.setBounds(36,25,500,85);
        // Each entry follows one pattern: label the checkbox with timeoutNames[i] and store it at
        // timeoutCheckboxes[i], then store the field at timeoutFields[i] and advance i. The
        // post-increment must stay on the field assignment, or checkbox and field would land at
        // different indices.
        connectionCheckbox.setLabel(timeoutNames[i]);
        add(connectionCheckbox);
        connectionCheckbox.setBounds(36,124,90,28);
        timeoutCheckboxes[i] = connectionCheckbox;

        //  Setup most of the simple fields:

        add(connectionField);
        // Left column: checkboxes at x 36 and fields at x 140, with rows 36 pixels apart from y
        // 124; the seventh entry, H.225, lands at 124 + 6 × 36 = 340.
        connectionField.setBounds(140,124,100,28);
        timeoutFields[i++] = connectionField;
        halfClosedCheckbox.setLabel(timeoutNames[i]);
        add(halfClosedCheckbox);
        halfClosedCheckbox.setBounds(36,160,90,28);
        timeoutCheckboxes[i] = halfClosedCheckbox;
        add(halfClosedField);
        halfClosedField.setBounds(140,160,100,28);
        timeoutFields[i++] = halfClosedField;
        udpCheckbox.setLabel(timeoutNames[i]);
        add(udpCheckbox);
        udpCheckbox.setBounds(36,196,80,28);
        timeoutCheckboxes[i] = udpCheckbox;
        add(udpField);
        udpField.setBounds(140,196,100,28);
        timeoutFields[i++] = udpField;

        icmpCheckbox.setLabel(timeoutNames[i]);
        add(icmpCheckbox);
        icmpCheckbox.setBounds(36,232,80,28);
        timeoutCheckboxes[i] = icmpCheckbox;
        add(icmpField);
        icmpField.setBounds(140,232,100,28);
        timeoutFields[i++] = icmpField;

        sunrpcCheckbox.setLabel(timeoutNames[i]);
        add(sunrpcCheckbox);
        sunrpcCheckbox.setBounds(36,268,80,28);
        timeoutCheckboxes[i] = sunrpcCheckbox;
        add(sunrpcField);
        sunrpcField.setBounds(140,268,100,28);
        timeoutFields[i++] = sunrpcField;

        h323Checkbox.setLabel(timeoutNames[i]);
        add(h323Checkbox);
        h323Checkbox.setBounds(36,304,80,28);
        timeoutCheckboxes[i] = h323Checkbox;
        add(h323Field);
        h323Field.setBounds(140,304,100,28);
        timeoutFields[i++] = h323Field;

        h225Checkbox.setLabel(timeoutNames[i]);
        add(h225Checkbox);
        h225Checkbox.setBounds(36,340,80,28);
        timeoutCheckboxes[i] = h225Checkbox;
        add(h225Field);
        h225Field.setBounds(140,340,100,28);
        timeoutFields[i++] = h225Field;

        mgcpCheckbox.setLabel(timeoutNames[i]);
        add(mgcpCheckbox);
        // The right column starts again at y 124, with checkboxes at x 300 and fields at x 450,
        // and holds entries 7 through 13.
        mgcpCheckbox.setBounds(300,124,100,28);
        timeoutCheckboxes[i] = mgcpCheckbox;
        add(mgcpField);
        mgcpField.setBounds(450,124,100,28);
        timeoutFields[i++] = mgcpField;

        mgcpPatCheckbox.setLabel(timeoutNames[i]);
        add(mgcpPatCheckbox);
        mgcpPatCheckbox.setBounds(300,160,100,28);
        timeoutCheckboxes[i] = mgcpPatCheckbox;

        add(mgcpPatField);
        mgcpPatField.setBounds(450,160,100,28);
        timeoutFields[i++] = mgcpPatField;

        sipCheckbox.setLabel(timeoutNames[i]);
        add(sipCheckbox);
        sipCheckbox.setBounds(300,196,100,28);
        timeoutCheckboxes[i] = sipCheckbox;
        add(sipField);
        sipField.setBounds(450,196,100,28);
        timeoutFields[i++] = sipField;

        sipMediaCheckbox.setLabel(timeoutNames[i]);
        add(sipMediaCheckbox);
        sipMediaCheckbox.setBounds(300,232,100,28);
        timeoutCheckboxes[i] = sipMediaCheckbox;
        add(sipMediaField);
        sipMediaField.setBounds(450,232,100,28);
        timeoutFields[i++] = sipMediaField;

        // Taken before the increment, so it is the index of the absolute entry itself, 11 with the
        // current names.
        authAbsoluteIndex = i;

        authAbsoluteCheckbox.setLabel(timeoutNames[i]);
        add(authAbsoluteCheckbox);
        // This checkbox and the next are 150 wide rather than 100 to fit their longer labels.
        authAbsoluteCheckbox.setBounds(300,268,150,28);
        timeoutCheckboxes[i] = authAbsoluteCheckbox;
        add(authAbsoluteField);
        authAbsoluteField.setBounds(450,268,100,28);
        timeoutFields[i++] = authAbsoluteField;

        authInactivityIndex = i;

        authInactivityCheckbox.setLabel(timeoutNames[i]);
        add(authInactivityCheckbox);
        authInactivityCheckbox.setBounds(300,304,150,28);
        timeoutCheckboxes[i] = authInactivityCheckbox;
        add(authInactivityField);
        authInactivityField.setBounds(450,304,100,28);
        timeoutFields[i++] = authInactivityField;

        // Index 13, the last one; no checkbox is stored for it, and timeoutCheckboxes has no slot
        // at this index.
        translationIndex = i;

        // The label shows the name followed by a colon and is shifted to x 315 so that it ends
        // near the field at x 450.
        translationSlotLabel.setText(timeoutNames[i] + ":");
        add(translationSlotLabel);
        translationSlotLabel.setBounds(315,340,130,28);

        add(translationSlotField);
        translationSlotField.setBounds(450,340,100,28);
        // Afterwards i is 14, equal to timeoutNames.length, so every slot of timeoutFields is
        // filled; a name added without a matching block here would leave a null slot.
        timeoutFields[i++] = translationSlotField;
    }

    //--------------------------------------------------------------------------------

} // end of class IdleTimeoutPanel
