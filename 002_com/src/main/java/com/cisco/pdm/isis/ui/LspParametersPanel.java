/*
 * Builds a vertically scrollable form of IS-IS link-state packet settings. It has checkboxes for
 * ignoring LSP errors, flooding before SPF and suppressing prefixes, per-level LSP generation
 * interval fields, and size, refresh and lifetime fields. Each field shows its unit and a range
 * hint. Separate builders nest inside one another: the interval and size grids go into the main
 * grid fb, fb goes under a titled separator in lspPanel, and a final builder stacks summaryPanel
 * above lspPanel. That result becomes the scroll pane's view, and the scroll pane fills this
 * panel.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LspParametersPanel extends JPanel
{
    /**
     * These options start unchecked, and no listeners are attached to them here.
     */
    final JCheckBox floodBeforeSpfCheck,
                    ignoreLspErrorsCheck,
                    suppressPrefixesCheck,
                    noAdvertiseOtherProtocolsCheck,
                    noAdvertiseOtherLevelCheck;

    final NumericField floodCountField,
                       level1CalcIntervalField,
                       level1InitialWaitField,
                       level2InitialWaitField,
                       level1MinWaitField,
                       level2CalcIntervalField,
                       level2MinWaitField;

    final JCheckBox    level1ParamsForLevel2Check;
    final NumericField maxLspSizeField,
                       refreshIntervalField,
                       lifetimeField;

    final JScrollPane scrollPane;
    final HelpLabelPanel summaryPanel;
    final JPanel lspPanel;

    /**
     * These hint strings are shown beside the fields as plain text, and nothing here validates
     * input against them. new String produces a separate String equal to the literal, so the
     * initial-wait and minimum-wait hints are distinct objects with the same text.
     */
    final String floodingHint = new String("(1 - 15)");
    final String lspCalcHint = new String("(1 - 120)");
    final String initialWaitHint = new String("(1 - 120000)");
    final String minWaitHint = new String("(1 - 120000)");
    final String maxLspSizeHint = new String("(128 - 4352)");
    final String refreshHint = new String("(1 - 65535)");
    final String lifetimeHint = new String("(1 - 65535)");

    public LspParametersPanel() {
        // LSP Generation Panel
        this.floodBeforeSpfCheck = new JCheckBox("Flood LSPs before running SPF");
        this.ignoreLspErrorsCheck = new JCheckBox("Ignore LSP errors");
        this.suppressPrefixesCheck = new JCheckBox("Suppress IP prefixes");
        this.noAdvertiseOtherProtocolsCheck = 
        new JCheckBox("Don't advertise IP prefixes learned from " +
                      "other protocols when ran out of LSP fragments");
        this.noAdvertiseOtherLevelCheck = 
        new JCheckBox("Don't advertise IP prefixes learned from another " +
                      "ISIS level when ran out of LSP fragments");
        // The flood count field is the only one built with the no-argument constructor.
        this.floodCountField = new NumericField();
        this.level1CalcIntervalField = new NumericField(3);
        this.level1InitialWaitField = new NumericField(6);
        this.level1MinWaitField = new NumericField(6);
        this.level2CalcIntervalField = new NumericField(3);
        this.level2InitialWaitField = new NumericField(6);
        this.level2MinWaitField = new NumericField(6);
        this.level1ParamsForLevel2Check = new JCheckBox("Use level 1 parameters also for level 2");
        this.maxLspSizeField = new NumericField(4);
        this.refreshIntervalField = new NumericField(5);
        this.lifetimeField = new NumericField(5);
        scrollPane = new JScrollPane();
        lspPanel = new JPanel();
        summaryPanel = new HelpLabelPanel();

        // The layout has eight columns. Each appendLabeledWithHint row fills the label, the field
        // and a panel that joins the unit label with its range hint.
        FormBuilder lspPanelFb = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler");
        lspPanelFb.appendLabeledWithHint("Maximum LSP size",
                   maxLspSizeField,
                   InputValidator.labelledPanel(new JLabel("Bytes"), maxLspSizeHint));
        lspPanelFb.appendLabeledWithHint("LSP refresh interval",
                   refreshIntervalField,
                   InputValidator.labelledPanel(new JLabel("Seconds"), refreshHint));
        lspPanelFb.appendLabeledWithHint("Maximum LSP lifetime",
                   lifetimeField,
                   InputValidator.labelledPanel(new JLabel("Seconds"), lifetimeHint));

        FormBuilder intervalFb = new FormBuilder("indent, pref, lgap, pref, lgap, pref");
        // intervalFb has six columns, so getColumnCount()-1 makes the title span five of them.
        intervalFb.appendTitleSpanning("LSP Interval parameters for Level 1", intervalFb.getColumnCount()-1);
        intervalFb.beginIndent();
        intervalFb.appendLabeledWithHint("LSP calculation interval", 
                   level1CalcIntervalField,
                   InputValidator.labelledPanel(new JLabel("Seconds"), lspCalcHint));
        intervalFb.appendLabeledWithHint("Initial wait for LSP calculation",
                   level1InitialWaitField,
                   InputValidator.labelledPanel(new JLabel("Milliseconds"), initialWaitHint));
        intervalFb.appendLabeledWithHint("Minimum wait between first and second LSP calculation",
                   level1MinWaitField,
                   InputValidator.labelledPanel(new JLabel("Milliseconds"), minWaitHint));
        // Ending the indent before the gap lets the Level 2 title line up with the Level 1 title.
        intervalFb.endIndent();
        intervalFb.appendSectionGap();
        intervalFb.appendTitleSpanning("LSP Interval parameters for Level 2", intervalFb.getColumnCount()-1);
        intervalFb.beginIndent();
        // The checkbox spans getColumnCount()-2, which is four columns in this six-column layout.
        intervalFb.appendSpanning(level1ParamsForLevel2Check, intervalFb.getColumnCount()-2);
        intervalFb.appendLabeledWithHint("LSP calculation interval",
                   level2CalcIntervalField,
                   InputValidator.labelledPanel(new JLabel("Seconds"), lspCalcHint));
        intervalFb.appendLabeledWithHint("Initial wait for LSP calculation",
                   level2InitialWaitField,
                   InputValidator.labelledPanel(new JLabel("Milliseconds"), initialWaitHint));
        intervalFb.appendLabeledWithHint("Minimum wait between first and second LSP calculation",
                   level2MinWaitField,
                   InputValidator.labelledPanel(new JLabel("Milliseconds"), minWaitHint));

        // fb has seven columns. Unindented rows span all seven, while rows inside
        // beginIndent/endIndent span getColumnCount()-1, which is six, so they fit after the
        // indent column.
        FormBuilder fb = new FormBuilder("indent, pref, lgap, pref, urgap, pref, filler");
        fb.appendSpanning(ignoreLspErrorsCheck, fb.getColumnCount());
        fb.appendSpanning(floodBeforeSpfCheck, fb.getColumnCount());
        fb.beginIndent();
        // The flood count row sits indented under the flood-before-SPF checkbox.
        fb.appendLabeledWithHint("Number of LSPs to be flooded", floodCountField, new JLabel(floodingHint));
        fb.endIndent();
        fb.appendSpanning(suppressPrefixesCheck, fb.getColumnCount());
        fb.beginIndent();
        fb.appendSpanning(noAdvertiseOtherLevelCheck, fb.getColumnCount()-1);
        fb.appendSpanning(noAdvertiseOtherProtocolsCheck, fb.getColumnCount()-1);
        fb.endIndent();
        fb.appendSectionGap();
        fb.appendTitleSpanning("LSP generation interval", fb.getColumnCount());
        fb.beginIndent();
        // The whole Level 1 and Level 2 interval grid becomes a single cell spanning six columns
        // under the generation interval title.
        fb.appendSpanning(intervalFb.getPanel(), fb.getColumnCount()-1);
        fb.endIndent();
        fb.appendSectionGap();
        // The size, refresh and lifetime grid is appended last, spanning the full seven columns.
        fb.appendSpanning(lspPanelFb.getPanel(), fb.getColumnCount());

        // This builder lays out straight into lspPanel: a "Link-State Packet" separator, a line
        // gap, then fb's panel indented under it.
        FormBuilder lspPanelFb2 = new FormBuilder("indent, filler", lspPanel);
        lspPanelFb2.appendSeparator("Link-State Packet");
        lspPanelFb2.beginIndent();
        lspPanelFb2.appendLineGap();
        lspPanelFb2.appendFullRow(fb.getPanel());

        // The single filler column stacks summaryPanel above lspPanel. summaryPanel is created
        // empty, and this class adds nothing to it.
        FormBuilder mainFb = new FormBuilder("filler");
        mainFb.appendFullRow(summaryPanel);
        mainFb.appendFullRow(lspPanel);

        // The border is cleared and the horizontal scroll bar is removed, leaving vertical
        // scrolling as the only way to move through the form.
        scrollPane.setViewportView(mainFb.getPanel());
        scrollPane.setBorder(null);
        scrollPane.setHorizontalScrollBar(null);
        // Under BorderLayout, add with no constraint places the scroll pane in the center, so it
        // fills this whole panel.
        super.setLayout(new BorderLayout());
        add(scrollPane);
    }
}
