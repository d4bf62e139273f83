/*
 * Builds two titled sections stacked vertically. Field offers a choice between a predefined combo
 * filled from fieldList and a regular expression combo with a Manage button. Value hosts a
 * caller-supplied editor panel that replaceValueComponent can swap later.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ValueSourcePanel extends JPanel {
    TitledPanel fieldLabel = new TitledPanel("Field");
    JRadioButton predefinedRadio = new JRadioButton("Predefined:");
    JComboBox predefinedCombo = new JComboBox();
    JRadioButton regexRadio = new JRadioButton("Regular Expression:");
    JComboBox regexCombo = new JComboBox();
    ButtonGroup buttonGroup = new ButtonGroup();
    JButton manageButton = new JButton("Manage...");

    TitledPanel valueLabel = new TitledPanel("Value");
    /**
     * Built as a field initializer after valueLabel, so the Value section already exists when the
     * constructor appends into it.
     */
    ExtendedFormBuilder valueLayout =
        new ExtendedFormBuilder("pref:grow", valueLabel, true);
    JPanel valueComponent;

    public ValueSourcePanel(JPanel valueComponent, String[] fieldList) {
        try {
            buildLayout();
            // The value panel is stored and appended only after buildLayout has placed the Value
            // section, and an empty label line is added beneath it.
            this.valueComponent = valueComponent;
            valueLayout.appendLine(valueComponent);
            valueLayout.appendLabelLine("");
            for (int i = 0; i < fieldList.length; i++) {
                predefinedCombo.addItem(fieldList[i]);
            }
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    private void buildLayout() throws Exception {
        buttonGroup.add(predefinedRadio);
        buttonGroup.add(regexRadio);
        ExtendedFormBuilder fieldLayout = new ExtendedFormBuilder(
            "pref, lgap, pref:grow, rgap, pref", fieldLabel, true);
        fieldLayout.appendLinePair(predefinedRadio, predefinedCombo);
        fieldLayout.appendLineTriple(regexRadio, regexCombo, manageButton);
        fieldLayout.appendLabelLine("");

        ExtendedFormBuilder layout = new ExtendedFormBuilder("pref:grow", this);
        layout.appendLine(fieldLabel);
        layout.appendLine(valueLabel);
    }

    // Swaps the value editor in place, keeping its bounds and layout cell.
    public void replaceValueComponent(JPanel newPanel) {
        // Bounds and cell constraints are read before removal, because FormLayout drops a
        // component's constraints when the component is removed. The copied bounds let the new
        // panel appear at the old spot until the revalidated layout runs, and fitDialog then
        // resizes the dialog to fit it.
        Rectangle bounds = valueComponent.getBounds();
        CellConstraints cc = valueLayout.getLayout().getConstraints(
            valueComponent);
        valueLabel.remove(valueComponent);
        valueComponent = newPanel;
        newPanel.setBounds(bounds);
        valueLabel.add(newPanel, cc);

        revalidate();
        UiUtil.fitDialog(this);
    }
}
