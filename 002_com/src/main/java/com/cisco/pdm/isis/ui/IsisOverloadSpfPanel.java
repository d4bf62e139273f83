/*
 * Builds a scrollable Swing form for tuning IS-IS route calculation: partial route calculation
 * timers, SPF timers for level 1 and level 2, and overload-bit options. Each timer field sits
 * beside a unit label and a range text, and that text is only displayed; nothing here enforces it.
 * FormBuilder panels nest from the inside out. The overload-time block goes into the options
 * block, and the options, PRC timers and SPF timer block all go into prcPanel, placed below the
 * spacer and a separator. No values are loaded and no listeners are added here.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class IsisOverloadSpfPanel extends JPanel
{
    /**
     * The two overload choices share overloadGroup, so at most one can be selected; neither is
     * selected when the panel is built.
     */
    final JRadioButton untilConvergedRadio;
    final JRadioButton afterRebootRadio;
    final ButtonGroup overloadGroup;
    final NumericField overloadTimeField;
    final NumericField prcIntervalField;
    final NumericField prcInitialField;
    final NumericField prcMinField;
    final NumericField l1SpfIntervalField;
    final NumericField l1SpfInitialField;
    final NumericField l1SpfMinField;
    final NumericField l2SpfIntervalField;
    final NumericField l2SpfInitialField;
    final NumericField l2SpfMinField;
    final JCheckBox useLevel1ValuesCheck;
    final JCheckBox honourExternalCheck;
    final JCheckBox ignoreHopCheck;
    final JCheckBox startupBehaviourCheck;
    final JCheckBox noProtocolPrefixCheck;
    final JCheckBox noLevelPrefixCheck;
    final JScrollPane scrollPane;
    /**
     * Range hints: secondsRange goes beside each interval field, millisRange beside each
     * initial-wait field, minWaitRange beside each minimum-wait field and overloadRange beside the
     * overload time.
     */
    final String secondsRange;
    final String millisRange;
    final String minWaitRange;
    final String overloadRange;
    final JPanel prcPanel;
    final HelpLabelPanel spacer;
    
    public IsisOverloadSpfPanel() {
        this.secondsRange = new String("(1 - 120)");
        this.millisRange = new String("(1 - 120000)");
        this.minWaitRange = new String("(1 - 120000)");
        this.overloadRange = new String("(5 - 86400)");
        this.prcPanel = new JPanel();
        this.spacer = new HelpLabelPanel();
        this.afterRebootRadio = new JRadioButton("Specify time to advertise ourself as overloaded after reboot");
        this.untilConvergedRadio = new JRadioButton("Advertise ourself as overloaded until BGP has converged");
        (this.overloadGroup = new ButtonGroup()).add(this.untilConvergedRadio);
        this.overloadGroup.add(this.afterRebootRadio);
        // The width arguments follow the digit count of each range's top value: 3 for 120, 6 for
        // 120000 and 5 for 86400.
        this.prcIntervalField = new NumericField(3);
        this.prcInitialField = new NumericField(6);
        this.prcMinField = new NumericField(6);
        this.l1SpfIntervalField = new NumericField(3);
        this.l1SpfInitialField = new NumericField(6);
        this.l1SpfMinField = new NumericField(6);
        this.l2SpfIntervalField = new NumericField(3);
        this.l2SpfInitialField = new NumericField(6);
        this.l2SpfMinField = new NumericField(6);
        this.overloadTimeField = new NumericField(5);
        // Only a checkbox; nothing here copies or disables the level-2 fields when it is ticked.
        this.useLevel1ValuesCheck = new JCheckBox("Use level 1 values also for level 2");
        this.ignoreHopCheck = new JCheckBox("Signal other routers not to use this router as an intermediate hop in their SPF calculations");
        this.startupBehaviourCheck = new JCheckBox("Specify on-startup behaviour");
        this.noProtocolPrefixCheck = new JCheckBox("Don't advertise IP prefixes learned from other protocols when overload bit is set");
        this.noLevelPrefixCheck = new JCheckBox("Don't advertise IP prefixes learned from another ISIS level when overload bit is set");
        this.honourExternalCheck = new JCheckBox("Honour external metrics during SPF calculations");
        this.scrollPane = new JScrollPane();
        // Two full-span radio rows come first, then an indented row holding the overload time
        // field with its seconds label and range.
        final FormBuilder timeBuilder = new FormBuilder("indent, pref, lgap, pref, lgap, pref, filler");
        timeBuilder.appendSpanning(this.untilConvergedRadio, timeBuilder.getColumnCount());
        timeBuilder.appendSpanning(this.afterRebootRadio, timeBuilder.getColumnCount());
        timeBuilder.indent();
        timeBuilder.appendLabeledPair("Time to advertise ourself as overloaded", this.overloadTimeField, InputValidator.labelledPanel(new JLabel("Seconds"), this.overloadRange));
        timeBuilder.outdent();
        // The level 1 and level 2 blocks have the same three timer rows; level 2 adds the
        // use-level-1-values checkbox above them.
        final FormBuilder spfBuilder = new FormBuilder("indent, pref, lgap, pref, lgap, pref, filler");
        spfBuilder.appendSpanningTitle("Configure Parameters for level 1", spfBuilder.getColumnCount() - 1);
        spfBuilder.indent();
        spfBuilder.appendLabeledPair("SPF calculation interval", this.l1SpfIntervalField, InputValidator.labelledPanel(new JLabel("Seconds"), this.secondsRange));
        spfBuilder.appendLabeledPair("Initial wait for SPF calculation", this.l1SpfInitialField, InputValidator.labelledPanel(new JLabel("Milliseconds"), this.millisRange));
        spfBuilder.appendLabeledPair("Minimum wait between first and second SPF calculation", this.l1SpfMinField, InputValidator.labelledPanel(new JLabel("Milliseconds"), this.minWaitRange));
        spfBuilder.outdent();
        spfBuilder.appendSectionGap();
        spfBuilder.appendSpanningTitle("Configure Parameters for level 2", spfBuilder.getColumnCount() - 1);
        spfBuilder.indent();
        spfBuilder.appendFullWidth(this.useLevel1ValuesCheck);
        spfBuilder.appendLabeledPair("SPF calculation interval", this.l2SpfIntervalField, InputValidator.labelledPanel(new JLabel("Seconds"), this.secondsRange));
        spfBuilder.appendLabeledPair("Initial wait for SPF calculation", this.l2SpfInitialField, InputValidator.labelledPanel(new JLabel("Milliseconds"), this.millisRange));
        spfBuilder.appendLabeledPair("Minimum wait between first and second SPF calculation", this.l2SpfMinField, InputValidator.labelledPanel(new JLabel("Milliseconds"), this.minWaitRange));
        spfBuilder.outdent();
        // The indents nest the options. The intermediate-hop checkbox is at the top, the startup
        // checkbox one step in and the overload-time block two steps in. After one outdent, both
        // prefix checkboxes sit back at the startup checkbox's level.
        final FormBuilder spfOptionsBuilder = new FormBuilder("indent, indent, pref, filler");
        spfOptionsBuilder.appendSpanning(this.ignoreHopCheck, spfOptionsBuilder.getColumnCount());
        spfOptionsBuilder.indent();
        // Each indent step lowers the span by one column so the row still ends at the same right
        // edge.
        spfOptionsBuilder.appendSpanning(this.startupBehaviourCheck, spfOptionsBuilder.getColumnCount() - 1);
        spfOptionsBuilder.indent();
        spfOptionsBuilder.appendSpanning(timeBuilder.getPanel(), spfOptionsBuilder.getColumnCount() - 2);
        spfOptionsBuilder.outdent();
        spfOptionsBuilder.appendSpanning(this.noProtocolPrefixCheck, spfOptionsBuilder.getColumnCount() - 1);
        spfOptionsBuilder.appendSpanning(this.noLevelPrefixCheck, spfOptionsBuilder.getColumnCount() - 1);
        spfOptionsBuilder.outdent();
        // Fills prcPanel in this screen order: the honour-external checkbox, the options block,
        // the PRC timer rows and then the SPF timer block.
        final FormBuilder prcBuilder = new FormBuilder("indent, pref, lgap, pref, urgap, pref, filler", this.prcPanel);
        prcBuilder.appendSpanning(this.honourExternalCheck, prcBuilder.getColumnCount());
        prcBuilder.appendSpanning(spfOptionsBuilder.getPanel(), prcBuilder.getColumnCount());
        // Titles span all but the first column, and the rows after indent start one column further
        // in.
        prcBuilder.appendSpanningTitle("Minimum interval between partial route calculations", prcBuilder.getColumnCount() - 1);
        prcBuilder.indent();
        prcBuilder.appendLabeledPair("PRC interval", this.prcIntervalField, InputValidator.labelledPanel(new JLabel("Seconds"), this.secondsRange));
        prcBuilder.appendLabeledPair("Initial wait for PRC", this.prcInitialField, InputValidator.labelledPanel(new JLabel("Milliseconds"), this.millisRange));
        prcBuilder.appendLabeledPair("Minimum wait between first and second PRC", this.prcMinField, InputValidator.labelledPanel(new JLabel("Milliseconds"), this.minWaitRange));
        prcBuilder.outdent();
        prcBuilder.appendSectionGap();
        prcBuilder.appendSpanningTitle("Minimum interval between SPF calculations", prcBuilder.getColumnCount() - 1);
        prcBuilder.indent();
        prcBuilder.appendSpanning(spfBuilder.getPanel(), prcBuilder.getColumnCount() - 1);
        prcBuilder.outdent();
        // The spacer spans both columns; the separator and prcPanel sit one indent in.
        final FormBuilder contentBuilder = new FormBuilder("indent, filler");
        contentBuilder.appendSpanning(this.spacer, contentBuilder.getColumnCount());
        contentBuilder.indent();
        contentBuilder.appendSeparator("Shortest Path First");
        contentBuilder.appendFullWidth(this.prcPanel);
        this.scrollPane.setViewportView(contentBuilder.getPanel());
        // With the border and the horizontal scroll bar removed, only a vertical scroll bar can
        // appear.
        this.scrollPane.setBorder(null);
        this.scrollPane.setHorizontalScrollBar(null);
        this.setLayout(new BorderLayout());
        this.add(this.scrollPane);
    }
}
