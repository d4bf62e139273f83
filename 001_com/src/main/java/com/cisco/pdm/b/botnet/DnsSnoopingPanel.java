/*
 * Lays out a DNS snooping form: an interface, source and destination fields, a choice between the
 * default DNS inspect map and a chosen one, and a checkbox that enables snooping. It holds widgets
 * only and reads or writes no settings.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.nat.RuleDescriptionArea;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Subpanel to control DNS snooping */
public class DnsSnoopingPanel extends JPanel {
    protected InterfaceComboBox interfaceSelector = new InterfaceComboBox();

    ButtonGroup ruleGroup = new ButtonGroup();

    ButtonGroup actionGroup = new ButtonGroup();

    ServiceEditor sourceField;

    ServiceEditor destinationField;

    RuleDescriptionArea dnsMapPanel = new RuleDescriptionArea();

    JRadioButton defaultMapRadio = new JRadioButton("Use default map");

    JRadioButton specifyMapRadio = new JRadioButton("Specify DNS map");

    ButtonGroup dnsMapGroup = new ButtonGroup();

    JComboBox dnsMapCombo = new JComboBox();

    JButton manageButton = new JButton("Manage...");

    JCheckBox snoopingCheckBox = new JCheckBox();

    public DnsSnoopingPanel(ManagerApplet pdm) {
        // The service editors need the applet, so they are made here instead of as field
        // initializers, and before buildLayout adds them.
        sourceField = new ServiceEditor(pdm);
        destinationField = new ServiceEditor(pdm);
        try {
            buildLayout();
        }
        catch (Exception ex) {
            // Layout errors are only printed.
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        snoopingCheckBox.setText("Enable BTF DNS snooping");
        // Source and destination start out disabled.
        sourceField.setEnabled(false);
        destinationField.setEnabled(false);

        ExtendedFormBuilder form = new ExtendedFormBuilder(
            "pref, lgap, left:pref:grow");

        form.appendLabelledLine("Interface:", interfaceSelector);
        form.appendLabelledLine("Source:", sourceField);
        form.appendLabelledLine("Destination:", destinationField);
        ExtendedFormBuilder mapBuilder = new ExtendedFormBuilder(
            "pref, urgap, pref, urgap, max(90dlu;pref), urgap, pref");
        mapBuilder.append("DNS Inspect Map:");
        mapBuilder.appendLine(defaultMapRadio);
        // The empty label keeps the second radio in the same column as the first.
        mapBuilder.append("", specifyMapRadio);
        mapBuilder.appendLinePair(dnsMapCombo, manageButton);
        mapBuilder.appendLineWithSpan(snoopingCheckBox, 7);

        // The outer builder lays out on this panel itself and stacks the field form above the map
        // form.
        ExtendedFormBuilder masterBuilder = new ExtendedFormBuilder(
            "pref:grow", this);

        masterBuilder.appendLine(form.getPanel());
        masterBuilder.appendParagraphGap();
        masterBuilder.appendLine(mapBuilder.getPanel());

        dnsMapGroup.add(defaultMapRadio);
        dnsMapGroup.add(specifyMapRadio);
        // Grouping makes the two map radios exclusive, and preselecting the default means one of
        // them is always chosen.
        defaultMapRadio.setSelected(true);

    }

}
