/*
 * Builds a form for matching the DNS type field, either by a name picked from a combo box or by
 * number. In number mode, nested radios choose between a single value and a lower/upper range. The
 * structure mirrors DnsClassMatchPanel, with the combo box in place of that panel's fixed label.
 * The combo box is created empty and no listeners are attached here, so filling it and toggling
 * the number fields falls to code that reaches these package-visible fields.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

///////////////////////////////////////////////////////////////////////////////////////////////////
public class DnsTypeMatchPanel extends JPanel {
    ///////////////////////////////////////////////////////////////////////////////////////////////
    JRadioButton        dnsTypeNameRadio = new JRadioButton("DNS Type Field Name:");
    JRadioButton        dnsTypeValueRadio = new JRadioButton("DNS Type Field Value:");
    ButtonGroup         dnsTypeGroup = new ButtonGroup();
    JComboBox           dnsTypeCombo = new JComboBox();
    JRadioButton        valueRadio = new JRadioButton("Value:");
    JRadioButton        rangeRadio = new JRadioButton("Range:");
    ButtonGroup         valueRangeGroup = new ButtonGroup();
    BoundedTextField  typeValueField = new BoundedTextField();
    BoundedTextField  lowerLimitField = new BoundedTextField();
    BoundedTextField  upperLimitField = new BoundedTextField();
    JSeparator          separator = new JSeparator();
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public DnsTypeMatchPanel() {
        // If layout fails, the exception is printed and swallowed, so the panel is still
        // constructed and the hints below are still applied.
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        typeValueField.hint("Type Value");
        lowerLimitField.hint("Lower limit");
        upperLimitField.hint("Upper limit");
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void buildLayout() throws Exception {
        // Six columns keep both range fields short enough to share one row with the separator.
        lowerLimitField.setColumns(6);
        upperLimitField.setColumns(6);
        // Name mode is selected by default, so all three number fields start disabled and
        // non-editable.
        dnsTypeNameRadio.setSelected(true);
        typeValueField.setEnabled(false);
        typeValueField.setEditable(false);
        lowerLimitField.setEnabled(false);
        lowerLimitField.setEditable(false);
        upperLimitField.setEnabled(false);
        upperLimitField.setEditable(false);
        dnsTypeGroup.add(dnsTypeNameRadio);
        dnsTypeGroup.add(dnsTypeValueRadio);
        // Single value is the default choice within number mode.
        valueRadio.setSelected(true);
        valueRangeGroup.add(valueRadio);
        valueRangeGroup.add(rangeRadio);
        // The name row pairs the radio with the combo box, and the nested number form later spans
        // all four slots under the value radio.
        FormBuilder builder = new FormBuilder("pref, lgap, pref, filler", this);
        builder.appendPair(dnsTypeNameRadio, dnsTypeCombo);
        builder.appendRow(dnsTypeValueRadio);
        FormBuilder innerBuilder = new FormBuilder("indent, pref, lgap, pref, lgap, 5dlu, lgap, pref");
        innerBuilder.useIndent();
        innerBuilder.appendPair(valueRadio, typeValueField);
        // The 5dlu column gives the separator its width between the lower and upper fields.
        innerBuilder.appendQuad(rangeRadio, lowerLimitField, separator, upperLimitField);
        builder.appendSpanned(innerBuilder.getPanel(), 4);
    }
}
