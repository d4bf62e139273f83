/*
 * Builds the header form for a route-map entry: required name and sequence number fields, permit
 * and deny radios with permit preselected, and an empty tabbed pane exposed as a field. The entry
 * form sits above the tabs in one growing column on this panel.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.VetoableTabbedPane;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * A panel for editing route map entries.
 */
final class RouteMapEntryPanel extends JPanel
{
    final JRadioButton denyRadio = new JRadioButton("Deny");
    final JRadioButton permitRadio = new JRadioButton("Permit", true);

    final TextField routeMapNameField = new TextField(3, 58);
    final NumberField sequenceNumberField;

    final JTabbedPane tabPane;

    public RouteMapEntryPanel()
    {        
        routeMapNameField.setColumns(58);
        routeMapNameField.setRequired(true);
        // Width comes from the digit count of 65535, which is 5; the field is right-aligned for
        // numbers and required.
        sequenceNumberField = new NumberField(FormValidator.digitCount(65535));
        sequenceNumberField.setHorizontalAlignment(SwingConstants.RIGHT);
        sequenceNumberField.setRequired(true);
        
        // VetoableTabbedPane is used as the JTabbedPane, and it starts with no tabs.
        tabPane = new VetoableTabbedPane();
        
        // Grouping makes deny and permit mutually exclusive; permit starts selected because of the
        // true passed to its constructor.
        ButtonGroup group = new ButtonGroup();
        group.add(denyRadio);
        group.add(permitRadio);
        
        ExtendedFormBuilder radioButtonPanel = new ExtendedFormBuilder("pref, rgap, pref");
        radioButtonPanel.appendLinePair(permitRadio, denyRadio);
        
        ExtendedFormBuilder entryPanel = new ExtendedFormBuilder("pref, lgap, pref");
        entryPanel.appendLabelledLine("Route Map Name:",
                                      FormValidator.wrapComponent(routeMapNameField));
        entryPanel.appendLabelledLine("Sequence Number:",
                                      FormValidator.wrapComponent(sequenceNumberField));
        entryPanel.appendLabelledLine("Redistribution:",
                                      radioButtonPanel.getPanel());
               
        // The outer builder lays out onto this panel itself, stacking the entry form over the
        // tabs.
        ExtendedFormBuilder mainPanel = new ExtendedFormBuilder("default:grow", this);
        mainPanel.appendLine(entryPanel.getPanel());
        mainPanel.appendLine(tabPane);
    }
}
