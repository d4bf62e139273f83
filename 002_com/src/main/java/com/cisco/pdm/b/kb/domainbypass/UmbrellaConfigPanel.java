/*
 * Builds the page's widgets and lays them out with FormBuilder. UmbrellaConfigController reads and
 * writes the package-visible fields directly, and the ButtonTablePanel getters expose the table
 * and its Add, Edit and Delete buttons. The resolver rows, and the bypass section with the table,
 * are added only when the current device reports the matching feature as supported. On other
 * devices those widgets still exist and are still toggled by the controller, but they never appear
 * on screen. Layout exceptions are printed and leave the panel partly built.
 */
package com.cisco.pdm.b.kb.domainbypass;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.TimeOfDayField;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UmbrellaConfigPanel extends JPanel implements ButtonTablePanel {
    
    WrappedLabel umbrellaHeader = new WrappedLabel("Umbrella specific configurations...");
    JCheckBox enableUmbrellaBox = new JCheckBox("Enable Umbrella");
    JLabel tokenLabel = new JLabel("Token");
    BoundedTextField tokenField = new BoundedTextField();
    JLabel publicKeyLabel = new JLabel("Public-key");
    BoundedTextField publicKeyField = new BoundedTextField();
    JCheckBox ednsTimeoutBox = new JCheckBox("Edns Timeout");
    TimeOfDayField ednsTimeoutField = new TimeOfDayField();
    JLabel ipv4Label = new JLabel("IPV4 Resolver");
    JLabel ipv6Label = new JLabel("IPV6 Resolver");
    BoundedTextField ipv4Field = new BoundedTextField();
    BoundedTextField ipv6Field = new BoundedTextField();
    JCheckBox regexClassBox = new JCheckBox("Regular Expression Class:");
    JLabel bypassLabel = new JLabel("Local Domain Bypass RegEx");
    public JComboBox regexClassCombo = new JComboBox();
    public JComboBox regexClassCombo2 = new JComboBox();
    public JButton manageButton = new JButton("Manage...");
    public JButton manageButton2 = new JButton("Manage...");
    
    
    ListTable table = new ListTable();
    /**
     * The scroll pane, not the table, is handed to the button bar, so the table scrolls inside the
     * bar's panel.
     */
    JScrollPane tableScroll = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public UmbrellaConfigPanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        
        table.setPreferredWidth(450);
   
        // ButtonBar2 places the three buttons beside the scrolled table; build runs here, before
        // the bar's panel is appended to the form below.
        ButtonBar2 buttonBar = new ButtonBar2(tableScroll, new JButton[] {
                addButton, editButton, deleteButton,
        });
        buttonBar.build();

        tokenField.setColumns(20);
        publicKeyField.setColumns(20);
        FormBuilder fb = new FormBuilder(" indent, pref, lgap, pref, lgap,pref, lgap,  pref:grow", this);
        fb.append(umbrellaHeader, 6);
        fb.appendRow();
        fb.appendGap();
        // The enable box spans five columns on its own row, above the inputs that depend on it.
        fb.appendSpanned(enableUmbrellaBox, 5);
        fb.nextLine();
        
        // Dependents of Enable Umbrella Check box
        fb.append(tokenLabel);
        fb.appendField(tokenField);
        
        fb.append(publicKeyLabel);
        fb.appendField(publicKeyField);

        fb.appendPair(ednsTimeoutBox, ednsTimeoutField);

        // The feature checks query MainFrameController.currentDevice() while the constructor runs,
        // so the panel must be built while a current device exists.
        if (MainFrameController.currentDevice().isFeatureSupported(430) == true) {
            fb.append(ipv4Label);
            fb.appendField(ipv4Field);

            fb.append(ipv6Label);
            fb.appendField(ipv6Field);
        }
        // The bypass checkbox, its combo with the Manage button, and the table with its button bar
        // are placed only under this check.
        if (MainFrameController.currentDevice().isFeatureSupported(429) == true) {
            fb.appendSeparator("Local By-Pass Regular Expression");
            fb.append(regexClassBox);
            fb.appendPair(regexClassCombo, manageButton);
        fb.append(buttonBar.getPanel(), 5);
        }
 
    }

    @Override
    public ListTable getTable() {
        return table;
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }
}
