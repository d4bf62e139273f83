/*
 * Lays out the hardware bypass settings form with FormBuilder: check boxes and status labels for
 * two port groups, plus a boot-delay option. The constructor creates every widget and assembles
 * each port group into its own sub-form. Those sub-forms are stacked into this panel only when
 * Firewall.getInstance().isSecondaryState() is true, and the second group is added only for
 * devices in the SSM family. The constructor sets no check box values and leaves the status labels
 * empty.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BypassPanel extends JPanel {

    /**
     * Fields ending in 1 belong to the Gigabitethernet 1/1-1/2 section and those ending in 2 to
     * the 1/3-1/4 section. They are package-private, so other classes in this package can reach
     * them.
     */
    JCheckBox enableBypassPowerDown1;
    JCheckBox stayInBypass1;
    JCheckBox bypassNow1;
    JLabel    bypassStatusLabel1;
    JLabel bypassStatusValue1;
    JCheckBox enableBypassPowerDown2;
    JCheckBox stayInBypass2;
    JCheckBox bypassNow2;
    JLabel    bypassStatusLabel2;
    JLabel bypassStatusValue2;
    JCheckBox bootDelayCheck;

    public BypassPanel() {

        enableBypassPowerDown1 = new JCheckBox("Enable Bypass during Power Down");
        stayInBypass1 = new JCheckBox("Stay in Bypass after Power Up");
        bypassNow1    = new JCheckBox("Bypass Immediately");
        bypassStatusLabel1  = new JLabel("Bypass Status:");
        bypassStatusValue1  = new JLabel();
        enableBypassPowerDown2 = new JCheckBox("Enable Bypass during Power Down");
        stayInBypass2 = new JCheckBox("Stay in Bypass after Power Up");
        bypassNow2    = new JCheckBox("Bypass Immediately");
        bypassStatusLabel2  = new JLabel("Bypass Status:");
        bypassStatusValue2  = new JLabel();
        bootDelayCheck = new JCheckBox("Stay in Bypass until after the ASA Firepower Module Boots Up");

        FormBuilder line = new FormBuilder("pref, lgap, pref");

        line.append(bypassStatusLabel1, bypassStatusValue1);

        FormBuilder line1 = new FormBuilder("pref, lgap, pref");

        line1.append(bypassStatusLabel2, bypassStatusValue2);

        // The builder has four columns. appendLineWithSpan(..., 4) lets the power-down and
        // immediate-bypass boxes cover the whole row, and the indent()/unindent() pair wraps only
        // the stay-in-bypass box, so it alone is indented as a sub-line.
        FormBuilder group1 = new FormBuilder("indent, pref, default, filler");
        group1.appendLineWithSpan(MessageDialogs.wrap(enableBypassPowerDown1), 4);
        group1.indent();
        group1.appendLine(stayInBypass1);
        group1.unindent();
        group1.appendLineWithSpan(bypassNow1, 4);

        FormBuilder group2 = new FormBuilder("indent, pref, default, filler");
        group2.appendLineWithSpan(MessageDialogs.wrap(enableBypassPowerDown2), 4);
        group2.indent();
        group2.appendLine(stayInBypass2);
        group2.unindent();
        group2.appendLineWithSpan(bypassNow2, 4);

        // Builds straight into this panel in one growing column, so the sub-forms appended below
        // become its rows in call order.
        FormBuilder form = new FormBuilder("default:grow", this, true);

        if(Firewall.getInstance().isSecondaryState()) {
            form.appendSeparator("Bypass Configuration for Gigabitethernet 1/1-1/2");
            form.appendParagraphGap();
            form.appendParagraphGap();
            form.appendLine(line.getPanel());
            form.appendLine(group1.getPanel());
            if(MainFrameController.currentDevice().isSsmFamily()) {
                form.appendSeparator("Bypass Configuration for Gigabitethernet 1/3-1/4");
                form.appendParagraphGap();
                form.appendParagraphGap();
                form.appendLine(line1.getPanel());
                form.appendLine(group2.getPanel());
            }
            form.appendSeparator("Boot-delay Controller");
            form.appendParagraphGap();
            form.appendParagraphGap();
            form.appendLine(bootDelayCheck);
        }

        // This is checked separately from the isSecondaryState() test, so when both hold, the note
        // appears after the bypass sections.
        if (MainFrameController.currentDevice().isPrimaryState()) {
            form.appendLabelLine("Hardware bypass configuration is not supported in Routed Firewall mode");
        }
    }

}
