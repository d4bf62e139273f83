/*
 * Lays out the route-filtering and prefix-limit options for a BGP neighbor. Four filter kinds
 * (access list, route map, prefix list and AS path filter) each get an incoming and an outgoing
 * combo box, paired with a Manage button. Below them, a limit check box introduces the maximum
 * prefix count and threshold percentage. A control check box introduces a choice between
 * terminating peering, with a restart interval, and only warning. The constructor builds and
 * groups widgets; it adds no listeners and sets no values beyond the default radio choice.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

final class NeighborPrefixPanel
  extends JPanel
{
  /**
   * Each combo box is paired with the Manage button declared after it, and each pair is placed
   * side by side in the same row.
   */
  final JComboBox inAccessList = new JComboBox();
  final JButton inAccessListButton = new JButton("Manage...");
  final JComboBox outAccessList = new JComboBox();
  final JButton outAccessListButton = new JButton("Manage...");
  final JComboBox inRouteMap = new JComboBox();
  final JButton inRouteMapButton = new JButton("Manage...");
  final JComboBox outRouteMap = new JComboBox();
  final JButton outRouteMapButton = new JButton("Manage...");
  final JComboBox inPrefixList = new JComboBox();
  final JButton inPrefixListButton = new JButton("Manage...");
  final JComboBox outPrefixList = new JComboBox();
  final JButton outPrefixListButton = new JButton("Manage...");
  final JComboBox inAsPath = new JComboBox();
  final JButton inAsPathButton = new JButton("Manage...");
  final JComboBox outAsPath = new JComboBox();
  final JButton outAsPathButton = new JButton("Manage...");
  final JCheckBox limitPrefixesCheck = new JCheckBox("Limit the number of prefixes allowed from the neighbor");
  final NumericField maxPrefixes = new NumericField(5);
  final NumericField thresholdLevel = new NumericField(3);
  final JCheckBox controlPrefixesCheck = new JCheckBox("Control prefixes received from the peer:");
  final JRadioButton terminateRadio = new JRadioButton("Terminate peering when prefix limit is exceeded");
  final NumericField restartInterval = new NumericField(5);
  final JRadioButton warningRadio = new JRadioButton("Give only warning message when prefix limit exceeded");
  final ButtonGroup radioGroup;
  JPanel terminateOptionsPanel;
  JPanel limitPanel;
  JPanel restartPanel;
  JPanel controlPanel;
  
  NeighborPrefixPanel()
  {
    // 4 = SwingConstants.RIGHT
    this.thresholdLevel.setHorizontalAlignment(4);
    
    this.radioGroup = new ButtonGroup();
    this.radioGroup.add(this.warningRadio);
    this.radioGroup.add(this.terminateRadio);
    // Warning is preselected, so a fresh panel has exactly one of the two behaviours chosen.
    this.warningRadio.setSelected(true);
    
    // The spec has six columns: label, gap, combo (at least 50 dlu), gap, button and a growing
    // filler.
    FormBuilder fb1 = new FormBuilder("pref, lgap, max(50dlu;pref), rgap, pref, default:grow");
    // With the six entries above, this gives 5. Each caption label then spans the label through
    // button columns and leaves the filler column alone.
    int lastColumn = fb1.getColumnCount() - 1;
    fb1.appendSpanning(new MultilineLabel("Filter routes using an access list."), lastColumn);
    fb1.appendLabeledPair("Incoming:", this.inAccessList, this.inAccessListButton);
    fb1.appendLabeledPair("Outgoing:", this.outAccessList, this.outAccessListButton);
    fb1.appendGroupGap();
    fb1.appendSpanning(new MultilineLabel("Filter routes using a route map."), lastColumn);
    fb1.appendLabeledPair("Incoming:", this.inRouteMap, this.inRouteMapButton);
    fb1.appendLabeledPair("Outgoing:", this.outRouteMap, this.outRouteMapButton);
    fb1.appendGroupGap();
    fb1.appendSpanning(new MultilineLabel("Filter routes using a prefix list."), lastColumn);
    fb1.appendLabeledPair("Incoming:", this.inPrefixList, this.inPrefixListButton);
    fb1.appendLabeledPair("Outgoing:", this.outPrefixList, this.outPrefixListButton);
    fb1.appendGroupGap();
    fb1.appendSpanning(new MultilineLabel("Filter routes using an AS path filter."), lastColumn);
    fb1.appendLabeledPair("Incoming:", this.inAsPath, this.inAsPathButton);
    fb1.appendLabeledPair("Outgoing:", this.outAsPath, this.outAsPathButton);
    fb1.appendGroupGap();
    
    FormBuilder fb = new FormBuilder("default:grow, filler", this, true);
    fb.appendBorderGap();
    fb.appendRow(fb1.getPanel());
    
    fb.appendRow(InputValidator.wrapInPanel(this.limitPrefixesCheck));
    
    FormBuilder fb3 = new FormBuilder("pref,rgap,default:grow", true);
    fb3.appendLabeled("Restart interval:", InputValidator.wrapInPanel(this.restartInterval));
    this.restartPanel = fb3.getPanel();
    
    FormBuilder fb4 = new FormBuilder("default:grow", true);
    fb4.appendRow(InputValidator.wrapInPanel(this.terminateRadio));
    // restartPanel sits between the two radios, so the restart interval lines up under the
    // terminate choice it belongs to.
    fb4.appendRow(this.restartPanel);
    fb4.appendRow(InputValidator.wrapInPanel(this.warningRadio));
    this.terminateOptionsPanel = fb4.getPanel();
    
    FormBuilder fb5 = new FormBuilder("pref,rgap,default:grow", true);
    fb5.appendRow(this.controlPrefixesCheck);
    fb5.appendRow(this.terminateOptionsPanel);
    this.controlPanel = fb5.getPanel();
    
    FormBuilder fb2 = new FormBuilder("pref, lgap, default, filler", true);
    fb2.appendLabeled("Maximum prefixes:", InputValidator.wrapInPanel(this.maxPrefixes));
    // The threshold is entered as a percentage, with "%" passed as the suffix text beside the
    // field.
    fb2.appendLabeled("Threshold level:", InputValidator.labelledPanel(this.thresholdLevel, "%"));
    this.limitPanel = fb2.getPanel();
    
    // Rows are added in order: filters, the limit check box, the limit fields, then the control
    // group wrapped in its own single-column builder.
    fb.appendRow(this.limitPanel);
    FormBuilder fb6 = new FormBuilder("default:grow", true);
    fb6.appendRow(fb5.getPanel());
    fb.appendRow(fb6.getPanel());
    
    fb.appendBorderGap();
  }
}
