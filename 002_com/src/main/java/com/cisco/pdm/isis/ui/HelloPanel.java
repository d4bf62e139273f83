/*
 * Builds the IS-IS hello settings form. It starts with a hello padding checkbox, which is
 * preselected. Next come per-level checkbox and number-field pairs for minimal holdtime, hello
 * interval and hello multiplier, each field followed by a label showing its range. Last is a
 * circuit-type checkbox above three mutually exclusive level radio buttons. Two inner builders
 * produce the option grid and the radio row, and an outer single-column builder stacks these under
 * the padding and circuit-type checkboxes. The controls are package-private finals that carry no
 * listeners here.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class HelloPanel extends JPanel
{

    /**
     * Each interval and multiplier checkbox pairs with the number field for the same level in the
     * form row that follows.
     */
    final JCheckBox  helloPaddingCheck,
                     minHoldtimeLevel1Check,
                     minHoldtimeLevel2Check,
                     helloIntervalLevel1Check,
                     helloIntervalLevel2Check,
                     selectLevel1Check,
                     selectLevel2Check,
                     helloMultiplierLevel1Check,
                     helloMultiplierLevel2Check,
                     circuitTypeCheck,
                     circuitLevel1Check,
                     circuitLevel2Check;
    final NumberField helloIntervalLevel1Field,
                      helloIntervalLevel2Field,  
                      helloMultiplierLevel1Field,
                      helloMultiplierLevel2Field;
    final JLabel selectLevelLabel;
    final JRadioButton circuitTypeLevel1Radio,
                       circuitTypeLevel12Radio,
                       circuitTypeLevel2Radio;
    final ButtonGroup circuitTypeGroup;

    final IsisLevelSelectPanel levelSelectPanel;

    public HelloPanel() {
        this.helloPaddingCheck = new JCheckBox("Hello Padding");
        // Hello padding starts checked, while the holdtime, interval, multiplier and circuit-type
        // checkboxes start unchecked.
        helloPaddingCheck.setSelected(true);
        this.minHoldtimeLevel1Check = new JCheckBox("Minimal holdtime 1 second for Level-1");
        this.minHoldtimeLevel2Check = new JCheckBox("Minimal holdtime 1 second for Level-2");
        this.helloIntervalLevel1Field = new NumberField(5);
        this.helloIntervalLevel2Field = new NumberField(5);
        this.helloIntervalLevel1Check = new JCheckBox("Hello Interval for level-1:");
        this.helloIntervalLevel2Check = new JCheckBox("Hello Interval for level-2:");
        this.levelSelectPanel = new IsisLevelSelectPanel();
        this.selectLevel1Check = new JCheckBox("level-1");
        selectLevel1Check.setSelected(true);
        this.selectLevel2Check = new JCheckBox("level-2");
        selectLevel2Check.setSelected(true);
        this.selectLevelLabel = new JLabel("Select Level");
        this.helloMultiplierLevel1Check = new JCheckBox("Hello Multiplier for level-1:");
        this.helloMultiplierLevel1Field = new NumberField(5);
        this.helloMultiplierLevel2Check = new JCheckBox("Hello Multiplier for level-2:");
        this.helloMultiplierLevel2Field = new NumberField(5);
        this.circuitTypeCheck = new JCheckBox("Configure Circuit Type");
        this.circuitTypeLevel1Radio = new JRadioButton("Level-1");
        // Each action command equals its button's text. After a choice,
        // circuitTypeGroup.getSelection().getActionCommand() yields that string, for example
        // "level-2-only", so the chosen type can be read from the group alone.
        circuitTypeLevel1Radio.setActionCommand("Level-1");
        this.circuitTypeLevel12Radio = new JRadioButton("level-1-2");
        circuitTypeLevel12Radio.setActionCommand("level-1-2");
        this.circuitTypeLevel2Radio = new JRadioButton("level-2-only");
        circuitTypeLevel2Radio.setActionCommand("level-2-only");
        this.circuitLevel1Check = new JCheckBox("level-1");
        circuitLevel1Check.setSelected(true);
        this.circuitLevel2Check = new JCheckBox("level-2");
        circuitLevel2Check.setSelected(true);

        // Adding the radios to one group keeps at most one selected, and none is selected
        // initially. The order of adding differs from the left-to-right order of layout, which
        // does not affect exclusivity.
        this.circuitTypeGroup = new ButtonGroup();
        circuitTypeGroup.add(circuitTypeLevel1Radio);
        circuitTypeGroup.add(circuitTypeLevel2Radio);
        circuitTypeGroup.add(circuitTypeLevel12Radio);

        // The layout has six columns: checkbox, gap, field, gap, range label and filler. Spanning
        // 6 stretches each holdtime checkbox across the whole width.
        FormBuilder helloFb = new FormBuilder("pref, lgap, pref, lgap, pref,filler");
        helloFb.appendSpanning(minHoldtimeLevel1Check, 6);
        // The range text is display only, and nothing in this class checks a field's value against
        // it.
        helloFb.appendThree(helloIntervalLevel1Check, helloIntervalLevel1Field,new JLabel("(1-65535)"));
        helloFb.appendSpanning(minHoldtimeLevel2Check, 6);
        helloFb.appendThree(helloIntervalLevel2Check, helloIntervalLevel2Field,new JLabel("(1-65535)"));
        helloFb.appendThree(helloMultiplierLevel1Check, helloMultiplierLevel1Field,new JLabel("(3-1000)"));
        helloFb.appendThree(helloMultiplierLevel2Check, helloMultiplierLevel2Field,new JLabel("(3-1000)"));

        // skipColumns(1) leaves the indent column empty, so the three radios start under the
        // circuit-type checkbox. The first radio gets a fixed 40dlu column.
        FormBuilder circuitTypeFb = new FormBuilder("indent, 40dlu, lgap, pref, lgap, pref, filler");
        circuitTypeFb.skipColumns(1);
        circuitTypeFb.appendThree(circuitTypeLevel1Radio, circuitTypeLevel12Radio, circuitTypeLevel2Radio);

        // The outer builder fills this panel with one growing column. Its rows stack top to bottom
        // in the order appended: padding, the hello grid, the circuit-type checkbox, then the
        // radios.
        FormBuilder fb = new FormBuilder("default:grow", this);
        fb.appendFullRow(InputValidator.wrapInPanel(helloPaddingCheck));
        fb.appendFullRow(helloFb.getPanel());
        fb.appendFullRow(InputValidator.wrapInPanel(circuitTypeCheck));
        fb.appendFullRow(circuitTypeFb.getPanel());
    }
}
