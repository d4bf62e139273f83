/*
 * Builds a fixed-position form that creates or edits one active/standby MAC address pair on a
 * physical interface, either for a failover group or for Active/Standby failover. Both
 * constructors call layoutPanel first and then add either a fixed interface label or an interface
 * choice. pdmValidate parses both address fields with parseMacAddress and reports any errors. On
 * success, saveMacPair either creates a FailoverMacPair and adds it as a rule, or updates the
 * edited pair in place. getMacPair then returns the result.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.InterfaceMacPairs;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.context.ContextNameSet;
import com.cisco.pdm.pdmdata.context.FailoverGroup;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public final class MacAddressPanel extends Panel implements Labelled,
							     ActionListener,
                                                             ItemListener
{
  private AlignedLabel description = new AlignedLabel();
  private Label groupLabel = new Label("Failover Group Number:");
  private TextField groupNumberField = new TextField();
  private Label groupNumberValue = new Label();

  private Label interfaceLabel = new Label("Physical Interface:");
  private Label interfaceValue = new Label();
  private Choice interfaceChoice = new Choice();

  private BorderedPanel macPanel  = new BorderedPanel("MAC Addresses");

  private AlignedLabel macHelpText = new AlignedLabel();

  private Label activeLabel = new Label("Active Interface:");
  private PairWidget activeMacField = new PairWidget(); 

  private Label standbyLabel = new Label("Standby Interface:");
  private PairWidget standbyMacField = new PairWidget();

  /**
   * Stays null in create mode until saveMacPair builds a pair; being null is what selects the
   * create path in saveMacPair.
   */
  private FailoverMacPair macPair = null;
  private ContextNameSet groupInterfaces = null;
  /**
   * Set by layoutPanel: null means Active/Standby failover, while a FailoverGroup instance selects
   * the group text, the group number row and the group help key.
   */
  private InterfaceMacPairs failoverGroup = null;
  /**
   * Filled by pdmValidate and read by saveMacPair; standbyMac is only refreshed when the active
   * field parsed.
   */
  private MacAddress activeMac = null;
  private MacAddress standbyMac = null;

  /**
   * Create mode: with exactly one interface name that name is fixed as a label, otherwise a choice
   * lists every name in iteration order.
   */
  public MacAddressPanel(InterfaceMacPairs failoverGroup,
                         ContextNameSet groupInterfaces) 
  {
    this.groupInterfaces = groupInterfaces;
    layoutPanel("Create", failoverGroup);

    // support single-interface context for which the interface for a new
    // MAC address-pair rule can only be the context's interface
    //
    if (groupInterfaces.size() == 1) 
      {
        String ifName = (String) groupInterfaces.first(); // the only
        interfaceValue.setText(ifName);
        add(interfaceValue);
      } 
    else 
      {
        for (Object ifname : groupInterfaces) 
          {
            interfaceChoice.add((String) ifname);
          }
        add(interfaceChoice);
      }
  }

  /**
   * Edit mode: the interface is fixed to the pair's id and both fields start with the pair's
   * current addresses; groupInterfaces stays null here.
   */
  public MacAddressPanel(InterfaceMacPairs failoverGroup,
                         FailoverMacPair macPair)
  {
    this.macPair = macPair;
    layoutPanel("Edit", failoverGroup);

    interfaceValue.setText(macPair.getInterfaceId());
    add(interfaceValue);

    // set the text in the MAC address fields
    activeMacField.setText(macPair.getActiveMacAddress().toString());
    standbyMacField.setText(macPair.getStandbyMacAddress().toString());
  }

  /**
   * Uses absolute positioning on a 600x250 panel. The interface label and the choice get the same
   * bounds at (120,75), so whichever one the constructor adds fills that spot.
   */
  protected void layoutPanel(String createOrEdit,
                             InterfaceMacPairs failoverGroup)
  {
    setLayout(null);

    setSize(600,250);

    // description depends on type of rules
    // (failover-group vs. "active/standby" will be passed in)
    if (failoverGroup != null &&
        (failoverGroup instanceof FailoverGroup)) 
      {
        // Only group rules get the group number row across the top.
        FailoverGroup fg = (FailoverGroup) failoverGroup;
        try 
          {
            description.setText(createOrEdit + 
			    " active and standby MAC address associations " +
			    "to a physical interface of the failover group.");
          } 
        catch(PropertyVetoException ex)
          {
            ex.printStackTrace();
          }
        groupLabel.setBounds(15, 2, 145, 24);
        add(groupLabel);
        groupNumberValue.setText(fg.getGroupName());
        groupNumberValue.setBounds(160, 2, 80, 24);
        add(groupNumberValue);
      }
    else 
      {
        // active/standby failover
        try
          {
            description.setText(createOrEdit + 
		" active and standby MAC address associations " +
		"to a physical interface of Active/Standby failover.");
          } 
        catch(PropertyVetoException ex)
          {
            ex.printStackTrace();
          }
      }

    description.setBounds(15, 32, 575, 40);
    add(description);

    // physical interface is a label or choice
    // depending on new vs. edit
    interfaceLabel.setBounds(15, 75, 100, 15);
    add(interfaceLabel);
    interfaceChoice.setBounds(120, 75, 180, 15);
    interfaceValue.setBounds(120, 75, 180, 15);

    // MAC addresses
    macPanel.setBounds(12, 120, 550, 120);
    add(macPanel);

    try
      {
        macPanel.setLeftMargin(0);
        macPanel.setBottomMargin(0);
        macPanel.setTopMargin(0);
        macPanel.setRightMargin(0);
        macPanel.setOption(0);
      } 
    catch(PropertyVetoException ex)
      {
        ex.printStackTrace();
      }

    macPanel.setLayout(null);
    macPanel.add(macHelpText);
    macHelpText.setBounds(5, 5, 450, 48);
    try
      {
        macHelpText.setText("Enter MAC addresses for the active and standby interfaces " +
	             "in hexadecimal format (for example 0123.4567.89AB).");
      } 
    catch(PropertyVetoException ex)
      {
        ex.printStackTrace();
      }

    activeMacField.setName("active MAC address");
    standbyMacField.setName("standby MAC address");

    activeLabel.setBounds(5, 60, 90, 24);
    macPanel.add(activeLabel);
    activeMacField.setBounds(100, 60, 130, 24);
    macPanel.add(activeMacField);

    standbyLabel.setBounds(280, 60, 100, 24);
    macPanel.add(standbyLabel);
    standbyMacField.setBounds(390, 60, 130, 24);
    macPanel.add(standbyMacField);
    
    this.failoverGroup = failoverGroup; // used to know if a group or not
  }

  public void itemStateChanged(ItemEvent e)
  {
    Object o = e.getSource();
  }

  public void actionPerformed(ActionEvent e)
  {
    Object o = e.getSource();
  }

  /**
   * Checks the shape before parsing. After trimming, the text must be 14 characters with dots at
   * indexes 4 and 9, and only then is it handed to MacAddress. Each failure adds an error on the
   * widget and returns null.
   */
  public static MacAddress parseMacAddress(ValidationErrorSet es,
                                           PairWidget pw)
  {
    String fieldName = pw.getName();
    String text = pw.getText().trim();
    // Example: " 0123.4567.89AB " trims to 14 characters with dots at 4 and 9 and passes this
    // test; "0123456789AB" has 12 characters and is rejected here.
    if (text.length() != 14 ||
        text.charAt(4) != '.' || text.charAt(9) != '.') 
      {
        es.addComponentError(pw,
             "The " + fieldName + " should be XXXX.XXXX.XXXX where each " +
	     "X is a hexadecimal character " +
             "[0123456789abcdefABCDEF].\n");
        return null;
      }
    MacAddress ethernet = null;
    try 
      {
        ethernet = new MacAddress(text);
      } 
    catch (NumberFormatException ex)
      {
        es.addComponentError(pw,
             "Incorrect " + fieldName + ", " + text + 
             ".  Should be XXXX.XXXX.XXXX where each " +
             "X is a hexadecimal character " +
             "[0123456789abcdefABCDEF].\n");
        return null;
      }

      // A multicast address is recorded as an error but still returned, so blocking the save rests
      // on the error set, not on a null result.
      if (ethernet.isMulticast()) 
        {
          es.addComponentError(pw, "The " + fieldName + " " + 
			     ethernet.toString() + 
                             " must not set the multicast bit, 0100.0000.0000.\n ");
        }
    return ethernet;
  }

  /**
   * The standby field is parsed only when the active one parsed, so standby errors appear only
   * once the active address is valid. The same-address check needs both values. The pair is saved
   * and true returned only when reportErrorsIf(true) returns true.
   */
  public boolean pdmValidate()
  {
    ValidationErrorSet es = new ValidationErrorSet();

    activeMac = parseMacAddress(es, activeMacField);
    if (activeMac != null) 
      {
        standbyMac = parseMacAddress(es, standbyMacField);
        if (standbyMac != null && activeMac.matches(standbyMac)) 
          {
            es.addComponentError(activeMacField,
				 "The active and standby MAC addresses should not be the same.\n");
          }
      }

    if (es.reportErrorsIf(true)) 
      {
        saveMacPair();
        return true;
      } 
    else 
      {
        return false;
      }
  }

  public boolean pdmCancel()
  {
    return true;
  }

  /**
   * The help key follows the same group/non-group split as the description text.
   */
  public String pdmGetHelpURL()
  {
    if (failoverGroup instanceof FailoverGroup)
      return "ae_interface_mac_address_group";

    return "ae_interface_mac_address";
  }

  /**
   * In create mode the interface is the label text, or the choice selection when that label is
   * empty (the several-interface case). Without a group, the pair is added to the system device's
   * root object only when the interface is found in groupInterfaces. With a group, it goes into
   * the group's rules. Edit mode updates the existing pair in place.
   */
  private void saveMacPair() 
  {
    if (macPair == null) // create
      { 
        // interface is the label text, else the choice selection
        String intf = interfaceValue.getText();
        if (intf.equals("")) 
          {
            intf = interfaceChoice.getSelectedItem(); 
          }

	macPair = new FailoverMacPair(intf, activeMac, standbyMac); 
        if (failoverGroup == null) 
          { // no fg, interface must be one in context
	    for (Object ifname : groupInterfaces) 
              {
                if (ifname == intf) 
                  {
                    // interface is one in context
                    AppContext.getSystemDevice().getRootObject().addRule(macPair);
                    return;
                  }
              }
            // bad rule
            System.out.println("Bad MAC pair: " + macPair.toString());
            // Resetting to null makes getMacPair report that no rule was added.
            macPair = null;
          } 
        else 
          {
	    failoverGroup.addRule(macPair);
	  }
      } 
    else 
      {
	// edit, set the possibly new address value
	macPair.setActiveMacAddress(activeMac);
	macPair.setStandbyMacAddress(standbyMac);
      }
  }

  /**
   * Returns the created or edited pair after a successful pdmValidate, or null in create mode when
   * nothing was saved.
   */
  public FailoverMacPair getMacPair()
  {
    return macPair;
  }
}
