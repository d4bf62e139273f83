package com.cisco.config.ui;

import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.nat.RuleDescriptionArea;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Form of a CSC traffic selection rule (TrafficRuleEditor): the interface the rule applies to,
 * the source, destination and service it matches, its description, and what happens to the
 * traffic if the CSC card fails. The fields are package-private because the editor fills and
 * reads them directly.
 */
public class AccessRulePanel extends JPanel {
    InterfaceComboBox interfaceField = new InterfaceComboBox();

    ServiceEditor sourceField;

    ServiceEditor destinationField;

    ServiceComboBox serviceField;

    RuleDescriptionArea descriptionField = new RuleDescriptionArea();

    ButtonGroup failGroup = new ButtonGroup();

    JRadioButton permitButton = new JRadioButton("Permit traffic");

    JRadioButton closeButton = new JRadioButton("Close traffic");

    /**
     * The address and service editors need the applet, so they are built before buildLayout
     * places them. Layout errors are printed and swallowed.
     */
    public AccessRulePanel(ManagerApplet context) {
        sourceField = new ServiceEditor(context);
        destinationField = new ServiceEditor(context);
        serviceField = new ServiceComboBox(context);
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // The group makes permit and close mutually exclusive; the editor selects one.
        failGroup.add(permitButton);
        failGroup.add(closeButton);

        ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, left:pref:grow");
        form.appendLabelledLine("Interface:", interfaceField);
        form.appendLabelledLine("Source:", sourceField);
        form.appendLabelledLine("Destination:", destinationField);
        form.appendLabelledLine("Service:", serviceField);
        form.appendLabelledLine("Description:", descriptionField);

        ExtendedFormBuilder failBuilder = new ExtendedFormBuilder("pref, filler");
        failBuilder.appendSeparator("If CSC Card Fails");
        failBuilder.appendLine(permitButton);
        failBuilder.appendLine(closeButton);

        ExtendedFormBuilder masterBuilder = new ExtendedFormBuilder("pref:grow", this);
        masterBuilder.appendLine(form.getPanel());
        masterBuilder.appendParagraphGap();
        masterBuilder.appendLine(failBuilder.getPanel());
    }
}
