/*
 * Builds a fixed form for choosing which device identifier syslog messages carry. The form has a
 * description, an enable check box and an indented subpanel of five mutually exclusive radio
 * choices. Two of those choices have an indented follow-up row: an interface combo with a note,
 * and a free-text ID field. The constructor runs build once, and any exception from layout is only
 * printed, so the panel can be left partly built. The panel attaches no listeners and reads or
 * writes no values; its widgets are package-visible fields.
 */
package com.cisco.pdm.syslog.ui;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.ui.widgets.WrappingLabel;

public class DeviceIdPanel extends JPanel
{
	WrappingLabel description = new WrappingLabel(
	"Configure syslog messages to include a device ID.  If this feature is enabled, the device ID will be " +
	"included in all non-EMBLEM formatted syslog messages.");

    JCheckBox enableCheck = new JCheckBox("Enable syslog device ID");
    /**
     * Holds the radio rows built by idBuilder and is then nested as the last row of this panel,
     * under the enable check box.
     */
    JPanel idPanel = new JPanel();
	JRadioButton hostnameRadio = new JRadioButton("Hostname");
    JRadioButton contextRadio = new JRadioButton("Context name");
    /**
     * One group spans all five radios, so at most one ID source can be selected; none is selected
     * at first.
     */
    ButtonGroup idGroup = new ButtonGroup();
	JRadioButton ipRadio = new JRadioButton("Interface IP address");
    JLabel interfaceLabel = new JLabel("Interface Name:");
    JComboBox interfaceCombo = new JComboBox();
    /**
     * A check box widget used as a note row under the interface choice, not as an ID choice of its
     * own.
     */
    WrappingCheckBox clusterNote = new WrappingCheckBox(
        "In an ASA cluster, always use the master's IP address for the selected interface.");
    JRadioButton stringRadio = new JRadioButton("String");
    JLabel userIdLabel = new JLabel("User-Defined ID:");
    JTextField userIdField = new JTextField();
    JRadioButton clusterRadio = new JRadioButton("ASA cluster name");


	public DeviceIdPanel()
    {
		try
        {
			build();
        }
        catch (Exception ex)
        {
			ex.printStackTrace();	
        }
	}

    void build() throws Exception
    {
        // Every radio must be added here; a radio left out of the group could be selected together
        // with another.
        idGroup.add(this.hostnameRadio);
        idGroup.add(this.contextRadio);
        idGroup.add(this.ipRadio);
        idGroup.add(this.stringRadio);
        idGroup.add(this.clusterRadio);

        // Fixes the combo's preferred size instead of letting its items decide the width.
        interfaceCombo.setPreferredSize(new Dimension(20, 20));

        this.userIdField.setColumns(20);
        this.description.setWrapWidth(80);

        ExtendedFormBuilder idBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref",
                                                                this.idPanel, true);

        idBuilder.appendSeparator("Device ID");
        idBuilder.appendLineWithSpan(this.hostnameRadio, 3);
        idBuilder.appendLineWithSpan(this.contextRadio, 3);
        idBuilder.appendLineWithSpan(this.ipRadio, 4);
        // The indent and unindent calls bracket the rows that belong to the interface choice; the
        // same bracket is used again for the user-defined ID row.
        idBuilder.indent();
        idBuilder.appendLinePair(this.interfaceLabel, this.interfaceCombo);
        idBuilder.appendLineWithSpan(this.clusterNote, 3);
        idBuilder.unindent();
        idBuilder.appendLineWithSpan(this.stringRadio, 3);
        idBuilder.indent();
        idBuilder.appendLinePair(this.userIdLabel, this.userIdField);
        idBuilder.unindent();
        idBuilder.appendLineWithSpan(this.clusterRadio, 4);

		// This second builder lays out directly into this panel with a two-column spec, unlike
		// idBuilder, which fills idPanel.
		ExtendedFormBuilder mainBuilder =
			new ExtendedFormBuilder("indent, pref:grow", this, false);
        mainBuilder.appendLineWithSpan(this.description, 2);
        mainBuilder.appendParagraphGap();
		mainBuilder.appendLineWithSpan(this.enableCheck, 2);
        mainBuilder.indent();
        // Added after indent(), so the whole ID subpanel sits offset beneath the enable check box.
        mainBuilder.appendLine(idBuilder.getPanel());
	}
}
