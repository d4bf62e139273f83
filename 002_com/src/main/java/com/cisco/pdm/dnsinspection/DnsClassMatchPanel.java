/*
 * Builds a Swing form for matching the DNS class field in one of two ways: by name, using the
 * fixed "Internet" label beside the first radio, or by number. In number mode, a nested radio pair
 * chooses between a single value and a lower/upper range. The fields are package-private, so other
 * classes in this package can attach listeners and read them. The panel adds no listeners itself,
 * so the three text fields stay disabled and read-only until other code enables them.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

///////////////////////////////////////////////////////////////////////////////////////////////////
public class DnsClassMatchPanel extends JPanel {
    ///////////////////////////////////////////////////////////////////////////////////////////////
    JRadioButton        classNameRadio = new JRadioButton("DNS Class Field Name:");
    JRadioButton        classValueRadio = new JRadioButton("DNS Class Field Value:");
    ButtonGroup         classGroup = new ButtonGroup();
    JLabel              internetLabel = new JLabel("Internet");
    JRadioButton        valueRadio = new JRadioButton("Value:");
    JRadioButton        rangeRadio = new JRadioButton("Range:");
    ButtonGroup         valueRangeGroup = new ButtonGroup();
    BoundedTextField  classValueField = new BoundedTextField();
    BoundedTextField  lowerLimitField = new BoundedTextField();
    BoundedTextField  upperLimitField = new BoundedTextField();
    JSeparator          separator = new JSeparator();
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public DnsClassMatchPanel() {
        // If layout fails, the exception is printed and swallowed, so construction still finishes
        // and the hints below are set either way.
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        classValueField.hint("Class Value");
        lowerLimitField.hint("Lower limit");
        upperLimitField.hint("Upper limit");
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void buildLayout() throws Exception {
        // Six columns keep the two range fields narrow, so both fit on one row with the separator
        // between them.
        lowerLimitField.setColumns(6);
        upperLimitField.setColumns(6);
        // Name mode is the default, so every number-entry field starts both disabled and
        // non-editable.
        classNameRadio.setSelected(true);
        classValueField.setEnabled(false);
        classValueField.setEditable(false);
        lowerLimitField.setEnabled(false);
        lowerLimitField.setEditable(false);
        upperLimitField.setEnabled(false);
        upperLimitField.setEditable(false);
        classGroup.add(classNameRadio);
        classGroup.add(classValueRadio);
        // Within number mode, a single value is the default over a range.
        valueRadio.setSelected(true);
        valueRangeGroup.add(valueRadio);
        valueRangeGroup.add(rangeRadio);
        // The outer form puts the radio and its companion side by side, and the last row spans all
        // four column slots so the nested number form sits under the value radio.
        FormBuilder builder = new FormBuilder("pref, lgap, pref, filler", this);
        builder.appendPair(classNameRadio, internetLabel);
        builder.appendRow(classValueRadio);
        FormBuilder innerBuilder = new FormBuilder("indent, pref, lgap, pref, lgap, 5dlu, lgap, pref");
        innerBuilder.useIndent();
        innerBuilder.appendPair(valueRadio, classValueField);
        // The range row holds the radio, the lower field, a separator sized by the 5dlu column,
        // and then the upper field.
        innerBuilder.appendQuad(rangeRadio, lowerLimitField, separator, upperLimitField);
        builder.appendSpanned(innerBuilder.getPanel(), 4);
    }
}
