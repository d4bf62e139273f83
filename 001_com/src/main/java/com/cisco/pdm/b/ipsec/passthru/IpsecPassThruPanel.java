/*
 * Lays out the IPsec pass-through parameter form: for ESP and then AH, an allow box with a nested
 * per-client limit and a nested idle timeout, each behind its own check box. The components are
 * package-private so IpsecPassThruEditor can read and enable them directly; this class holds no
 * behaviour beyond layout.
 */
package com.cisco.pdm.b.ipsec.passthru;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.pdmdata.k.c.ipsec.IpsecPassThruPolicy;
import com.cisco.pdm.ui.db.TimeInputPanel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IpsecPassThruPanel extends JPanel {
    /**
     * Each group is a parent allow box, a limit box with label and number field, and an idle box
     * with label and time input.
     */
    JCheckBox allowEspBox = new JCheckBox("Allow ESP");
    JCheckBox limitEspBox = new JCheckBox("Limit ESP flows per client");
    JLabel espMaxLabel = new JLabel("Maximum:");
    NumberField espMaxField = new NumberField(5);
    JCheckBox espIdleBox = new JCheckBox("Apply ESP idle timeout");
    JLabel espIdleLabel = new JLabel("Timeout:");
    /**
     * The time input only accepts durations between the policy's IDLE_TIMEOUT_MIN and
     * IDLE_TIMEOUT_MAX.
     */
    TimeInputPanel espIdleField = new TimeInputPanel("ESP Idle Timeout", IpsecPassThruPolicy.IDLE_TIMEOUT_MIN,
    IpsecPassThruPolicy.IDLE_TIMEOUT_MAX, false);

    JCheckBox allowAhBox = new JCheckBox("Allow AH");
    JCheckBox limitAhBox = new JCheckBox("Limit AH flows per client");
    JLabel ahMaxLabel = new JLabel("Maximum:");
    NumberField ahMaxField = new NumberField(5);
    JCheckBox ahIdleBox = new JCheckBox("Apply AH idle timeout");
    JLabel ahIdleLabel = new JLabel("Timeout:");
    TimeInputPanel ahIdleField = new TimeInputPanel("AH Idle Timeout", IpsecPassThruPolicy.IDLE_TIMEOUT_MIN,
    IpsecPassThruPolicy.IDLE_TIMEOUT_MAX, false);

    public IpsecPassThruPanel() {
        // A layout failure is printed and swallowed, so the panel is still constructed, possibly
        // with an incomplete layout.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void buildLayout() throws Exception {
        this.setName("Parameters");
        espMaxField.setName("Maximum ESP Flows per Client");
        ahMaxField.setName("Maximum AH Flows per Client");
        // Five columns: two indent columns, then label, gap and field. Span counts drop from 5 to
        // 4 after each indent so every line still reaches the last column.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, indent, pref, lgap, pref", this, true);
        
        builder.appendLineWithSpan(allowEspBox, 5);
        builder.indent();
        builder.appendLineWithSpan(limitEspBox, 4);
        builder.indent();
        builder.appendLinePair(espMaxLabel, espMaxField);
        builder.unindent();
        builder.appendLineWithSpan(espIdleBox, 4);
        builder.indent();
        builder.appendLinePair(espIdleLabel, espIdleField);
        // Returns to the left edge so the AH group starts level with Allow ESP.
        builder.unindent(2);
        builder.appendParagraphGap();
        
        builder.appendLineWithSpan(allowAhBox, 5);
        builder.indent();
        builder.appendLineWithSpan(limitAhBox, 4);
        builder.indent();
        builder.appendLinePair(ahMaxLabel, ahMaxField);
        builder.unindent();
        builder.appendLineWithSpan(ahIdleBox, 4);
        builder.indent();
        builder.appendLinePair(ahIdleLabel, ahIdleField);
        builder.appendParagraphGap();
    }
}
