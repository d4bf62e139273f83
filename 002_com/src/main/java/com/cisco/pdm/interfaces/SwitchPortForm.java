/*
 * Lays out a form that turns an interface into a switch port, inside a borderless scroll pane that
 * fills the panel. The port security, MAC limit, sticky MAC, power-efficient Ethernet, storm
 * control, static MAC and monitor sections are added only when the device reports feature 460
 * enabled. The switch-port check, the access/trunk mode with its VLAN fields and the
 * protected-port check always appear. This class only builds and arranges components; it attaches
 * no listeners, data loading or validation. The fields are package-private so other classes in the
 * package can read and fill them.
 */
package com.cisco.pdm.interfaces;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A switch port form built with ExtendedFormBuilder and shown inside a borderless scroll pane.
 */
public class SwitchPortForm extends JPanel
{
    JCheckBox switchPortCheck = new JCheckBox("Configure an interface to be a Switch Port");

    JCheckBox portSecurityCheck = new JCheckBox("Enable Port Security");

    NumericField maxMacField = new NumericField(5);

    JLabel maxMacLabel = new JLabel("Maximum number of MAC Addresses");

    JCheckBox stickyMacCheck = new JCheckBox("Enable Mac Address Sticky");

    JButton addStaticMacButton = new JButton("Add");

    JButton deleteStaticMacButton = new JButton("Delete");

    JButton editStaticMacButton = new JButton("Edit");

    ListTable staticMacTable = new ListTable();

    JScrollPane staticMacScroll = new JScrollPane(staticMacTable);

    JCheckBox autoPowerCheck = new JCheckBox("Enable AUTO power efficienct Ethernet");

    JButton addMonitorButton = new JButton("Add");

    JButton deleteMonitorButton = new JButton("Delete");

    JButton editMonitorButton = new JButton("Edit");

    ListTable monitorTable = new ListTable();

    JScrollPane monitorScroll = new JScrollPane(monitorTable);

    JLabel broadcastLabel = new JLabel("Broadcast");

    JLabel multicastLabel = new JLabel("Multicast");

    JLabel unicastLabel = new JLabel("Unicast");

    NumericField broadcastField = new NumericField(4);

    NumericField multicastField = new NumericField(4);

    NumericField unicastField = new NumericField(4);

    JCheckBox protectedPortCheck = new JCheckBox("Set this switch port as protected");

    JRadioButton accessRadio = new JRadioButton("Access");

    JRadioButton trunkRadio = new JRadioButton("Trunk");

    JLabel portModeLabel = new JLabel("Port Mode:");

    JLabel accessVlanLabel = new JLabel("Access VLAN ID:");

    JLabel nativeVlanLabel = new JLabel("Trunk Native VLAN ID:");

    JLabel allowedVlanLabel = new JLabel("Trunk Allowed VLAN IDs:");

    ButtonGroup modeGroup = new ButtonGroup();

    NumberField accessVlanField = new NumberField(6, 6);

    NumberField nativeVlanField = new NumberField(6, 6);

    /**
     * The range labels are display text only, and this class applies the bound they show to no
     * field.
     */
    JLabel accessRangeLabel = new JLabel("(1 - 4070)");

    JLabel nativeRangeLabel = new JLabel("(1 - 4070)");

    /**
     * Allowed VLAN ids are typed as free text, so a list of several ids fits in one field.
     */
    JTextField allowedVlanField = new JTextField(50);

    JLabel allowedRangeLabel = new JLabel("(1 - 4070)");

    /**
     * This is evaluated during field initialisation, before the constructor body runs. It
     * therefore needs the device from MainFrameController to already exist, and the flag is fixed for
     * the life of the panel.
     */
    boolean hasSwitchPortFeature = MainFrameController.currentDevice().isFeatureEnabled(460);

    JScrollPane mainScroll = new JScrollPane();

    public SwitchPortForm()
    {
        // The layout has an indent column and a growing column. Components spanned over 2 take the
        // full width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, default:grow", true);

        builder.setDefaultDialogBorder();

        builder.appendSpanned(switchPortCheck, 2);
        builder.startNewRow();

        // The feature flag was fixed at construction, so enabling the feature later adds none of
        // these rows until a new form is built.
        if (hasSwitchPortFeature)
        {
            builder.appendIndented(portSecurityCheck);

            maxMacField.setColumns(5);
            // A nested builder keeps the label and its wrapped field together on one row of the
            // main form.
            ExtendedFormBuilder maxMacBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, rgap, pref");
            maxMacBuilder.append(maxMacLabel, InputValidator.wrapInPanel(maxMacField));
            builder.appendIndented(maxMacBuilder.getPanel());

            builder.appendIndented(stickyMacCheck);

            builder.appendIndented(autoPowerCheck);

            builder.appendSeparator("Storm Control Threshold Level");
            // The three storm-control levels each get a labeled row in their own nested panel,
            // which is then indented as one block under the separator.
            ExtendedFormBuilder stormBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, rgap, pref");
            stormBuilder.appendLabeled(broadcastLabel, InputValidator.wrapInPanel(broadcastField));
            stormBuilder.appendLabeled(multicastLabel, InputValidator.wrapInPanel(multicastField));
            stormBuilder.appendLabeled(unicastLabel, InputValidator.wrapInPanel(unicastField));
            builder.appendIndented(stormBuilder.getPanel());

            builder.appendSeparator("Configures a static MAC address");
            // Each table's scroll pane gets a preferred size of 500 by 200 pixels, which sets its
            // size in the form.
            staticMacScroll.setPreferredSize(new Dimension(500, 200));
            // Both tables use the same order: build the button bar around the scroll pane, arrange
            // its Add, Edit and Delete buttons, then add the bar's panel.
            ButtonBar2 staticMacButtonBar = new ButtonBar2(staticMacScroll, new JButton[] { addStaticMacButton,
                    editStaticMacButton, deleteStaticMacButton });
            staticMacButtonBar.arrangeButtons();
            builder.appendIndented(staticMacButtonBar.getPanel());

            builder.appendSeparator("Configures Switch Port Monitor");
            monitorScroll.setPreferredSize(new Dimension(500, 200));
            ButtonBar2 monitorButtonBar = new ButtonBar2(monitorScroll, new JButton[] { addMonitorButton,
                    editMonitorButton, deleteMonitorButton });
            monitorButtonBar.arrangeButtons();
            builder.appendIndented(monitorButtonBar.getPanel());
        }

        // Both radios share one group, so only one mode can be selected. Access starts selected,
        // so the group never starts with no mode.
        modeGroup.add(accessRadio);
        modeGroup.add(trunkRadio);
        accessRadio.setSelected(true);
        ExtendedFormBuilder modeBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler");
        // Each appendLineTriple adds one row of a label, its control and a trailing component,
        // here the two mode radios and then each VLAN field with its range label.
        modeBuilder.appendLineTriple(portModeLabel, accessRadio, trunkRadio);
        modeBuilder.appendLineTriple(accessVlanLabel, accessVlanField, accessRangeLabel);
        modeBuilder.appendLineTriple(nativeVlanLabel, nativeVlanField, nativeRangeLabel);
        ExtendedFormBuilder vlanBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler");
        vlanBuilder.appendLineTriple(allowedVlanLabel, allowedVlanField, allowedRangeLabel);
        builder.appendSpanned(modeBuilder.getPanel(), 2);
        builder.appendSpanned(vlanBuilder.getPanel(), 2);

        builder.appendIndented(protectedPortCheck);

        // The whole form is the scroll view, so a form taller than the panel scrolls instead of
        // being cut off. add with no constraint places the scroll pane in BorderLayout's center,
        // so it fills this panel.
        mainScroll.setViewportView(builder.getPanel());
        mainScroll.setBorder(null);
        setLayout(new BorderLayout());
        add(mainScroll);
    }
}
