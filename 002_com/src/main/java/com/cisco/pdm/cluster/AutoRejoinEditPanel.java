/*
 * Lays out the edit form for one interface's auto rejoin settings: the interface's display name,
 * an Unlimited check box beside a maximum-attempts field, an interval field and a variation
 * choice. The panel only holds and arranges the widgets, and AutoRejoinPanel reads its
 * package-visible fields back after the dialog closes.
 */
package com.cisco.pdm.cluster;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoRejoinEditPanel extends JPanel {

    String interfaceName;

    JCheckBox unlimitedCheck = new JCheckBox("Unlimited");

    NumberField maxAttemptsField = new NumberField(5);

    NumberField intervalField = new NumberField(2);

    /**
     * Offers variations 1 to 3 as Short items; the caller turns the selected item back into a
     * short with Short.parseShort on its string form.
     */
    JComboBox<Short> variationCombo = new JComboBox<Short>(new Short[]{
            Short.valueOf((short) 1), Short.valueOf((short) 2), Short.valueOf((short) 3)
    });

    public AutoRejoinEditPanel(String name) {
        interfaceName = name;

        FormBuilder bd = new FormBuilder("indent, indent, pref, lgap, " + "pref, rgap, pref, "
                + "urgap, pref, filler", this);

        bd.appendLabel("Interface Type:", 3);

        bd.appendText(interfaceName, 5);

        bd.newLine();
        bd.appendText("Maximum Rejoin attempts:", 6);
        bd.newLine();
        bd.append(unlimitedCheck);
        bd.appendPair(maxAttemptsField, new JLabel("(Range: 0-65535)"));
        bd.newParagraph();

        bd.appendLabel("Rejoin Interval:", 2);
        bd.appendPair(intervalField, new JLabel("Minutes (Range: 2-60)"));

        bd.append(InputValidator.wrapLeft(new JLabel("Interval Variation:")), 2);

        bd.appendFullRow(InputValidator.wrapLeft(variationCombo));
    }
}
