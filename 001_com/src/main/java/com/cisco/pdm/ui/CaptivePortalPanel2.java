/*
 * Builds the captive portal form: a description, a master checkbox, and two mutually exclusive
 * choices beneath it, a device-wide option with a port field and a default-port button, and a
 * per-interface option with a rules table and Add, Edit and Delete buttons. The ToolbarButtons
 * getters return those same three buttons and the table, so whatever drives the table's actions
 * works through this panel's own widgets. The constructor only creates and lays out components. It
 * attaches no listeners and neither reads nor writes configuration, so filling and saving values
 * happen outside this class.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/** CaptivePortalPanel2 presents the fields necessary to define captive portal configuration */
final class CaptivePortalPanel2 extends JPanel implements ToolbarButtons {

    static private final String description =
            "Define captive portal which will allow administrators to configure Identity Policies that" +
                    " enforce authentication through the network device, which ensures accurate application of user identities";

     /** The 'description' label */
    final WrappingLabel descriptionArea = new WrappingLabel(description);

    final JCheckBox enablePortalCheckBox = new JCheckBox("Configure Captive Portal");

    final JRadioButton globalPortalRadio = new JRadioButton("Enable Captive Portal global to the device and port is ");
    final JRadioButton interfacePortalRadio = new JRadioButton("Enable Captive Portal on interface wise");

    /**
     * The argument 0xffff equals 65535, the largest TCP/UDP port number.
     */
    final NumberField portField = new NumberField(0xffff);

    final JButton setDefaultPortButton = new JButton("Set Default Port");

    final JButton addButton = new JButton("Add");
    final JButton deleteButton = new JButton("Delete");
    final JButton editButton = new JButton("Edit");

    final EnhancedTable rulesTable = new EnhancedTable();
    
    CaptivePortalPanel2() {
        portField.setColumns(5);
        portField.setName("port");

        // Grouping the radios means selecting one clears the other. Neither starts selected, so
        // the form opens with no mode chosen.
        ButtonGroup group = new ButtonGroup();
        group.add(globalPortalRadio);
        group.add(interfacePortalRadio);

        // The scroll pane gets the same three buttons that the ToolbarButtons getters return, so
        // the buttons shown beside the table and the ones handed out are identical.
        ScrollPaneFormBuilder scrollPane = new ScrollPaneFormBuilder(new JScrollPane(rulesTable), addButton, editButton, deleteButton);
        scrollPane.setGrowRow();

        // appendLineTriple fills the three pref columns in order: radio, port field, default
        // button, with lgap spacing between them.
        ExtendedFormBuilder globalLayout = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
        globalLayout.appendLineTriple(globalPortalRadio, portField, setDefaultPortButton);

        // The leading indent column lets the rules table sit indented under the interface radio,
        // which spans every column of its row.
        ExtendedFormBuilder interfaceLayout = new ExtendedFormBuilder("indent, pref:grow");
        interfaceLayout.appendLineWithSpan(interfacePortalRadio, interfaceLayout.getColumnCount());
        interfaceLayout.indent();
        interfaceLayout.append(scrollPane.getPanel());
   
        // Passing this makes the builder lay its rows out directly into this panel. The global and
        // interface sub-panels are appended after the indent, so both sit under the master
        // checkbox.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref:grow", this);
        builder.appendLineWithSpan(descriptionArea, builder.getColumnCount());        
        builder.appendParagraphGap();
        builder.appendLineWithSpan(enablePortalCheckBox, builder.getColumnCount());
        builder.indent();
        builder.appendLine(globalLayout.getPanel());
        builder.append(interfaceLayout.getPanel());
    }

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
        return rulesTable;
    }

}
