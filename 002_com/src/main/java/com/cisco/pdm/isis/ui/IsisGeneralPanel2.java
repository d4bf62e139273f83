/*
 * Lays out the per-interface IS-IS form: the selected interface name, shutdown/enable/IPv6 check
 * boxes, level-1 and level-2 priority rows, tag and CSNP interval rows, and adjacency filter
 * options. Fields are package-private so other classes in the package can fill and read them; this
 * class adds no listeners and loads no data. Each range label is built from an IsisValueRanges
 * MIN/MAX pair through MessageFormat.
 */
package com.cisco.pdm.isis.ui;

import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.IsisValueRanges;
import com.cisco.pdm.ui.widgets.fields.NumericField;

public class IsisGeneralPanel2 extends JPanel {

	/**
	 * Paired with interfaceNameLabel, which starts empty and is filled in by other code.
	 */
	final JLabel selectedInterfaceLabel = new JLabel("Selected Interface: ");
	final JLabel interfaceNameLabel = new JLabel();
	final JCheckBox level1PriorityCheck = new JCheckBox("Priority for level-1:");
	final JCheckBox level2PriorityCheck = new JCheckBox("Priority for level-2:");
	final NumericField level1PriorityField = new NumericField(3);
	final NumericField level2PriorityField = new NumericField(3);
	final JLabel level1PriorityRangeLabel;
	final JLabel level2PriorityRangeLabel;
	final JCheckBox level1Check;
	final JCheckBox level2Check;
	final JCheckBox shutdownCheck = new JCheckBox("Shutdown ISIS on this interface");
	final JCheckBox enableCheck = new JCheckBox("Enable ISIS on this interface");
	final JCheckBox ipv6Check = new JCheckBox("Enable IPv6 ISIS routing on this interface");
	final JCheckBox tagCheck = new JCheckBox("Tag:");
	final NumericField tagField = new NumericField(10);
	final JLabel tagRangeLabel;
	final JCheckBox csnpLevel1Check;
	final NumericField csnpLevel1Field;
	final JLabel csnpLevel1RangeLabel;
	final JCheckBox csnpLevel2Check;
	final NumericField csnpLevel2Field;
	final JLabel csnpLevel2RangeLabel;
	final JCheckBox adjacencyFilterCheck;
	final JTextField adjacencyFilterField;
	final JCheckBox matchAreaCheck;
	/**
	 * MessageFormat replaces {0} and {1} with the minimum and maximum. If those are numbers,
	 * MessageFormat groups them by locale, so 65535 shows as "65,535" in an English locale.
	 */
	private static final String rangeFormat = "({0} - {1})";

	public IsisGeneralPanel2() {
		level1PriorityRangeLabel = new JLabel(
				MessageFormat.format(rangeFormat, IsisValueRanges.IntRange0To127.MIN, IsisValueRanges.IntRange0To127.MAX));
		level2PriorityRangeLabel = new JLabel(
				MessageFormat.format(rangeFormat, IsisValueRanges.IntRange0To127.MIN, IsisValueRanges.IntRange0To127.MAX));
		level1Check = new JCheckBox("level-1");
		// Both level check boxes start selected.
		level1Check.setSelected(true);
		level2Check = new JCheckBox("level-2");
		level2Check.setSelected(true);
		tagRangeLabel = new JLabel(
				MessageFormat.format(rangeFormat, IsisValueRanges.LongRange1To4G.MIN, IsisValueRanges.LongRange1To4G.MAX));
		csnpLevel1Check = new JCheckBox("CSNP Interval for level-1:");
		csnpLevel1Field = new NumericField(5);
		csnpLevel1RangeLabel = new JLabel(
				MessageFormat.format(rangeFormat, IsisValueRanges.LongRange0To65535.MIN, IsisValueRanges.LongRange0To65535.MAX));
		csnpLevel2Check = new JCheckBox("CSNP Interval for level-2:");
		csnpLevel2Field = new NumericField(5);
		csnpLevel2RangeLabel = new JLabel(
				MessageFormat.format(rangeFormat, IsisValueRanges.LongRange0To65535.MIN, IsisValueRanges.LongRange0To65535.MAX));
		adjacencyFilterCheck = new JCheckBox("Adjacency filter:");
		adjacencyFilterField = new JTextField();
		matchAreaCheck = new JCheckBox("Match all area addresses");
		FormBuilder form = new FormBuilder("default:grow, filler", this, true);
		// A small inner form holds the interface label and name on one row; it is placed with a
		// span of 2 to cover both outer columns.
		FormBuilder nicAndSelectionPanel = new FormBuilder("pref, lgap, pref");
		nicAndSelectionPanel.appendPair(selectedInterfaceLabel, interfaceNameLabel);
		form.appendSpan(nicAndSelectionPanel.getPanel(), 2);
		form.appendFullWidth(shutdownCheck);
		form.appendFullWidth(enableCheck);
		form.appendFullWidth(ipv6Check);
		// Each priority row is check box, numeric field and range label in three pref columns
		// separated by gaps.
		FormBuilder priorityPanel = new FormBuilder("pref, lgap, pref, lgap, pref");
		priorityPanel.appendTriple(level1PriorityCheck, level1PriorityField, level1PriorityRangeLabel);
		priorityPanel.appendTriple(level2PriorityCheck, level2PriorityField, level2PriorityRangeLabel);
		form.appendFullWidth(priorityPanel.getPanel());
		// Tag and both CSNP intervals share one three-column grid, so their fields and range
		// labels line up.
		FormBuilder settingsPanel = new FormBuilder("pref, lgap, pref, lgap, pref");
		settingsPanel.appendTriple(tagCheck, tagField, tagRangeLabel);
		settingsPanel.appendTriple(csnpLevel1Check, csnpLevel1Field, csnpLevel1RangeLabel);
		settingsPanel.appendTriple(csnpLevel2Check, csnpLevel2Field, csnpLevel2RangeLabel);
		form.appendFullWidth(settingsPanel.getPanel());
		// The adjacency filter check box is appended with a count of 3 and its text field takes
		// the rest of the row; nextLine then starts the row for the match-area check box, which
		// spans 4.
		FormBuilder filterPanel = new FormBuilder("indent, 60dlu, lgap, pref, filler");
		filterPanel.append(adjacencyFilterCheck, 3);
		filterPanel.appendFullWidth(adjacencyFilterField);
		filterPanel.nextLine();
		filterPanel.appendSpan(matchAreaCheck, 4);
		form.appendFullWidth(filterPanel.getPanel());
	}

}
