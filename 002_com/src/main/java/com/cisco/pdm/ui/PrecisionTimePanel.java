/*
 * Lays out a precision time protocol form: a domain value field with a "(0-255)" hint, a
 * transparent clock check box, and a table with Enable and Disable buttons stacked beside it. It
 * only builds components; no listeners are attached here, and the package-private fields are
 * reachable from other classes in the package.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.ui.swing.form.FormPanelBuilder;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PrecisionTimePanel extends JPanel {

    JLabel domainLabel = new JLabel(" Domain value :");
    NumberField domainValueField = new NumberField(5);
    JCheckBox transparentClockCheckBox = new JCheckBox("Enable End-to-End Transparent Clock Mode");
    ListTable timeTable = new ListTable();
    JScrollPane timeScroll = new JScrollPane(timeTable);
    JButton enableButton = new JButton("Enable");
    JButton disableButton = new JButton("Disable");

    public PrecisionTimePanel() {
        FormPanelBuilder timeBuilder = new FormPanelBuilder("pref, lgap, pref, lgap, pref:grow");
        timeBuilder.appendSeparator("Precision Time Protocol");

        // The range is only shown as a label; nothing here limits the value.
        timeBuilder.appendFields(domainLabel, domainValueField, new JLabel("(0-255)"));
        // Spanning five columns lets the check box stretch across the label, gap and field columns
        // of the row above.
        timeBuilder.appendSpanning(transparentClockCheckBox, 5);

        // The table column takes the larger of 400 and its preferred width, with the button stack
        // in the column after the gap.
        FormPanelBuilder tableBuilder = new FormPanelBuilder("max(400;pref), rgap, pref, filler");
        ButtonStackBuilder builder = new ButtonStackBuilder();
        builder.addButtons(new JButton[]{enableButton, disableButton});
        tableBuilder.nextRow();
        tableBuilder.append(timeScroll, builder.getPanel());
        tableBuilder.setAlignment(FormAlignment.GROW);

        FormPanelBuilder mainBuilder = new FormPanelBuilder("default:grow", this, true);
        mainBuilder.appendPanel(timeBuilder.getPanel());
        mainBuilder.appendPanel(tableBuilder.getPanel());
    }
}
