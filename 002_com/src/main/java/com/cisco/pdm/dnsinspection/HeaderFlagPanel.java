/*
 * Lays out the header flag editor. An Equals/Contains pair comes first. Under Match Value, a name
 * radio sits above an indented column of five flag checkboxes, and a value radio sits above an
 * indented hex field behind a fixed "0x" label. The class only builds and groups widgets;
 * HeaderFlagCriterion attaches the listeners and decides which part is enabled.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

///////////////////////////////////////////////////////////////////////////////////////////////////
public class HeaderFlagPanel extends JPanel {
    ///////////////////////////////////////////////////////////////////////////////////////////////
    JRadioButton    headerFlagNameRadio = new JRadioButton("Header Flag Name");
    JRadioButton    headerFlagValueRadio = new JRadioButton("Header Flag Value");
    /**
     * Each ButtonGroup makes its two radios mutually exclusive, and no default selection is set
     * here; HeaderFlagCriterion and its loadValue choose the selections.
     */
    ButtonGroup     headerFlagGroup = new ButtonGroup();
    JCheckBox       aaCheck = new JCheckBox("AA - Authoritative Answer");
    JCheckBox       qrCheck = new JCheckBox("QR - Query");
    JCheckBox       raCheck = new JCheckBox("RA - Recursion Available");
    JCheckBox       rdCheck = new JCheckBox("RD - Recursion Desired");
    JCheckBox       tcCheck = new JCheckBox("TC - Truncation");
    BoundedTextField  flagValueField = new BoundedTextField();
    JRadioButton    equalsRadio = new JRadioButton("Equals");
    JRadioButton    containsRadio = new JRadioButton("Contains");
    ButtonGroup     matchGroup = new ButtonGroup();
    JLabel          hexPrefixLabel = new JLabel("0x");
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public HeaderFlagPanel() {
        // If layout fails, the exception is printed and swallowed, so the panel is still returned.
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void buildLayout() throws Exception {
        headerFlagGroup.add(headerFlagNameRadio);
        headerFlagGroup.add(headerFlagValueRadio);
        matchGroup.add(equalsRadio);
        matchGroup.add(containsRadio);
        flagValueField.setName("Header Flag Value");
        // Six columns is enough for the four hex digits the validator accepts.
        flagValueField.setColumns(6);
        // The checkbox list and the hex row are each built as their own indented panel so they sit
        // under their radios.
        FormBuilder checkBuilder = new FormBuilder("indent, pref");
        checkBuilder.useIndent();
        checkBuilder.appendRow(aaCheck);
        checkBuilder.appendRow(qrCheck);
        checkBuilder.appendRow(raCheck);
        checkBuilder.appendRow(rdCheck);
        checkBuilder.appendRow(tcCheck);
        FormBuilder valueBuilder = new FormBuilder("indent, pref, lgap, pref");
        valueBuilder.useIndent();
        valueBuilder.appendPair(hexPrefixLabel, flagValueField);
        // The Match Value rows leave the label column empty after the first, and span the three
        // remaining slots so the nested panels line up under the radios.
        FormBuilder builder = new FormBuilder("pref, lgap, pref, rgap, pref:grow", this);
        builder.appendLabeledPair("Match Option:", equalsRadio, containsRadio);
        builder.appendLabeledSpanned("Match Value:", headerFlagNameRadio, 3);
        builder.appendLabeledSpanned("", checkBuilder.getPanel(), 3);
        builder.appendLabeledSpanned("", headerFlagValueRadio, 3);
        builder.appendLabeledSpanned("", valueBuilder.getPanel(), 3);
        // A trailing empty label adds one more row at the bottom.
        builder.appendLabel("");
    }
}
