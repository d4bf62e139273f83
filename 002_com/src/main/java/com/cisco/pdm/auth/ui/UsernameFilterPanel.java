/*
 * Builds the form for adding or editing a username script. It holds a script name, then either
 * script parameters or a custom Lua script typed into a text area. Script parameters are a value
 * for the username plus a filter: none, a substring by start and end index, or a regular
 * expression. The radios and fields are public for callers to read, and getScriptName returns the
 * trimmed name. The layout nests several sub-panels, each built with its own FormBuilder, inside
 * an outer indented form.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.NamedTextHints;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UsernameFilterPanel extends JPanel {
    /**
     * Two independent groups: one picks parameters or a custom script, the other picks the filter
     * kind.
     */
    ButtonGroup scriptModeGroup = new ButtonGroup();
    ButtonGroup filterModeGroup = new ButtonGroup();

    public JRadioButton scriptParamsButton = new JRadioButton("Select script parameters:");
    public JRadioButton customScriptButton = new JRadioButton("Use custom script in Lua format:");

    public JRadioButton noFilterButton = new JRadioButton("No Filtering");
    public JRadioButton substringFilterButton = new JRadioButton("Filter by Substring");
    public JRadioButton regexFilterButton = new JRadioButton("Filter by Regular Expression");

    public JComboBox usernameValueCombo = new JComboBox();
    public JLabel usernameValueLabel = new JLabel("Value for Username:");

    /**
     * In the layout below, indexField follows the Start Index label and startIndexField follows
     * End Index.
     */
    public JLabel startIndexLabel = new JLabel("Start Index:");
    public NumberField indexField = new NumberField(6);
    public JLabel endIndexLabel = new JLabel("End Index:");
    public JTextField startIndexField = new JTextField(6);
    public JLabel regexLabel = new JLabel("Regular Expression:");
    public JTextField regexField = new JTextField(10);

    public JTextArea customScriptArea = new JTextArea();
    JScrollPane customScriptScroll = new JScrollPane(customScriptArea);
    JPanel customScriptPanel = new JPanel();

    /**
     * Holds the name argument; only compared with 'Edit' in the constructor.
     */
    String mode;
    private JTextField scriptNameField;
    public UsernameFilterPanel(String name, String value) {
        super();
        scriptNameField = new JTextField(17);
        mode = name;
        scriptNameField.setText(value);
        // Case-insensitive, so 'edit' or 'EDIT' also lock the name; any other mode leaves it
        // editable.
        if (mode.equalsIgnoreCase("Edit")) {
            scriptNameField.setEditable(false);
        } else {
            scriptNameField.setEditable(true);
        }
        // A layout exception is printed, and the panel keeps whatever was added before it.
        try {
            layoutComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void layoutComponents() throws Exception {
        scriptModeGroup.add(scriptParamsButton);
        scriptModeGroup.add(customScriptButton);
        // Defaults: script parameters and No Filtering start selected.
        scriptParamsButton.setSelected(true);
        new NamedTextHints("-1234567890", null, startIndexField, Integer.MAX_VALUE);
        
        filterModeGroup.add(noFilterButton);
        filterModeGroup.add(substringFilterButton);
        filterModeGroup.add(regexFilterButton);
        noFilterButton.setSelected(true);

        JPanel scriptNamePanel = new JPanel();
        FormBuilder valueLayout = new FormBuilder("pref, rgap, pref, urgap, pref", scriptNamePanel);
        valueLayout.appendLabeled("Script Name:", scriptNameField);
        
        JPanel indexPanel = new JPanel();              
        FormBuilder indexLayout = new FormBuilder("indent, pref, lgap, pref, lgap, pref, lgap, pref, lgap, filler", indexPanel);
        indexLayout.skipIndent();
        // The start label, its field and the end label share one append call; startIndexField is
        // added after them by appendRow.
        indexLayout.append(startIndexLabel, indexField, endIndexLabel);
        indexLayout.appendRow(startIndexField);

        // Built with no target panel; its panel is taken with getPanel when added to the filter
        // panel.
        FormBuilder regexLayout = new FormBuilder("indent, pref, lgap, pref, filler", false);
        regexLayout.skipIndent();
        regexLayout.appendPair(regexLabel, regexField);
        
        JPanel filterParamsPanel = new JPanel();
        FormBuilder scriptLayout = new FormBuilder("indent, pref:grow", filterParamsPanel);
        scriptLayout.indent(1);
        scriptLayout.appendRow(noFilterButton);
        scriptLayout.appendRow(substringFilterButton);
        scriptLayout.appendRow(indexPanel); 
        scriptLayout.appendRow(regexFilterButton);
        scriptLayout.appendRow(regexLayout.getPanel());

        JPanel scriptValuePanel = new JPanel();
        FormBuilder paramsOuterLayout = new FormBuilder("pref, lgap, default, rgap, pref", scriptValuePanel);
        paramsOuterLayout.appendPair(usernameValueLabel, usernameValueCombo);
        paramsOuterLayout.appendRow(filterParamsPanel);
   
        // Fixed preferred size of 250 by 200 pixels for the script area's scroll pane.
        customScriptScroll.setPreferredSize(new Dimension(250, 200));
        FormBuilder customLayout = new FormBuilder("pref:grow", customScriptPanel);
        customLayout.appendRow(customScriptScroll);
        
        
        // Outer form: indent(1) shifts the parameter sub-panels under their radio, and outdent(1)
        // returns to the left column for the custom-script radio and after its panel.
        FormBuilder layout = new FormBuilder("indent, pref:grow", this, true);
        layout.appendSpan(scriptNamePanel, 2);
        layout.appendSpan(scriptParamsButton, 2);
        layout.indent(1);
        layout.appendSpan(scriptValuePanel, 2);
        layout.appendSpan(filterParamsPanel, 2);
        layout.outdent(1);
        layout.appendSpan(customScriptButton, 2);
        layout.indent(1);
        layout.appendSpan(customScriptPanel, 2);
        layout.outdent(1);
        layout.appendGap();
    }
    
    public String getScriptName() {
        return scriptNameField.getText().trim();
    }
}
