/*
 * Lays out a form for cloud failover settings: unit, ports, poll and hold times, peer,
 * authentication and subscription, each under its own check box, with the enable check box last.
 * All widgets are public so other code reads and writes them directly. The panel adds no listeners
 * and does not check values against the ranges and defaults shown in its labels.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FailoverPanel extends JPanel{
	
	  
	  public JCheckBox failoverCheck = new JCheckBox("Enable Cloud FailOver");
	  public JCheckBox unitCheck = new JCheckBox("Unit");
	  public JLabel failoverUnitLabel = new JLabel("Failover Unit: ");
	  /**
	   * Filled in the constructor with an empty first item, so no unit is chosen until the user
	   * picks primary or secondary.
	   */
	  public JComboBox failoverUnitCombo = new JComboBox();

	  public JCheckBox portCheck = new JCheckBox("Port");
	  public JLabel controlLabel = new JLabel("Control : ");
	  /**
	   * The default labels are display text only; no value is written into controlPort, probePort
	   * or peerPortField here.
	   */
	  public JLabel defaultControlLabel = new JLabel("(Default : 44442) ");
	  public JLabel probeLabel = new JLabel("Probe : ");
	  public JLabel defaultProbeLabel = new JLabel("(Default : 44441)");
	  public JLabel interfaceLabel = new JLabel("Interface : ");
	  public JComboBox interfaceCombo = new JComboBox();
	  /**
	   * Final fixes the field references, not their contents, which stay editable.
	   */
	  public final NumericField controlPort = new NumericField();
	  public final NumericField probePort = new NumericField();
	  
	  
	  public JCheckBox timeCheck = new JCheckBox("Time");
	  public JLabel pollTimeLabel = new JLabel("Poll Time : ");
	  public JLabel pollRangeLabel = new JLabel("(Range : 1-15 sec) ");
	  public JLabel holdTimeLabel = new JLabel("Hold Time : ");
	  public JLabel holdRangeLabel = new JLabel("(Range : 3-60 sec) ");
	  /**
	   * The ranges in the poll and hold labels are not enforced by this panel.
	   */
	  public final NumericField pollTime = new NumericField();
	  public final NumericField holdTime = new NumericField();
	  
	  
	  public JCheckBox peerCheck = new JCheckBox("Peer");
	  public JLabel peerAddressLabel = new JLabel("Peer IP-Address : ");
	  public JLabel peerPortLabel = new JLabel("Peer Port : ");
	  public JLabel peerDefaultLabel = new JLabel("(Default : 44442) ");
	  public final BoundedTextField peerAddressField = new BoundedTextField();
	  public final NumericField peerPortField = new NumericField();  
	  
	  
	  public JCheckBox authCheck = new JCheckBox("Authentication");
	  public JCheckBox encryptCheck = new JCheckBox("Encrypt");
	  public JLabel applicationIdLabel = new JLabel("Application-id : ");
	  public JLabel directoryIdLabel = new JLabel("Directory-id : ");
	  public JLabel keyLabel = new JLabel("Key : ");
	  public final BoundedTextField applicationIdField = new BoundedTextField();
	  public final BoundedTextField directoryIdField = new BoundedTextField();
	  /**
	   * keyField shares its row with encryptCheck through addTriple below.
	   */
	  public final BoundedTextField keyField = new BoundedTextField();
	  
	  public JCheckBox subscriptionCheck = new JCheckBox("Subscription");
	  public JLabel subIdLabel = new JLabel("Sub-id : ");
	  public final BoundedTextField subIdField = new BoundedTextField(); 
	  
	 
	  
	  public FailoverPanel(){ 
		 
		 // The spec string joins to five pref columns separated by four lgap gaps. The widest row
		 // is the quintuple at the probe line, which fills all five, and rows appear in the order
		 // they are added.
		 FormBuilder layout = new FormBuilder("pref,lgap,pref," + "lgap,pref,lgap,pref,lgap,pref", this);
		 layout.addRow(unitCheck);
			
		 layout.addPair(failoverUnitLabel, failoverUnitCombo);
		 failoverUnitCombo.addItem("");
		 failoverUnitCombo.addItem("primary");
		 failoverUnitCombo.addItem("secondary");
		 
		 layout.addRow(portCheck);
		 layout.addTriple( controlLabel, controlPort, defaultControlLabel);
		 layout.addQuintuple( probeLabel, probePort, defaultProbeLabel, interfaceLabel, interfaceCombo);
		 layout.addGap();
			
		 layout.addRow(timeCheck);
		 // Width hints in columns: 5 for the times, 10 for the peer address, and 25 for
		 // application id and subscription id. The other fields keep their own defaults.
		 pollTime.setColumns(5);
		 holdTime.setColumns(5);
		 layout.addTriple( pollTimeLabel, pollTime, pollRangeLabel);
		 layout.addTriple( holdTimeLabel, holdTime, holdRangeLabel);
		 
		 layout.addRow(peerCheck);
		 peerAddressField.setColumns(10);
		 layout.addPair( peerAddressLabel,peerAddressField);
		 layout.addTriple( peerPortLabel,peerPortField, peerDefaultLabel);
		 
		 layout.addRow(authCheck);
		 applicationIdField.setColumns(25);
		 layout.addPair( applicationIdLabel,applicationIdField);
		 layout.addPair( directoryIdLabel,directoryIdField);
		 layout.addTriple( keyLabel,keyField,encryptCheck);
		 
		 layout.addRow(subscriptionCheck);
		 subIdField.setColumns(25);
		 layout.addPair( subIdLabel,subIdField);
		  
		 // Added last, so the enable check sits at the bottom although it is declared first.
		 layout.addRow(failoverCheck);
	  }
}
