/*
 * Builds a fixed-position AWT form for switching IPS on for a traffic flow, picking inline or
 * promiscuous handling, and picking what happens to traffic when the IPS card fails. The
 * constructor runs initComponents once, which places every widget by absolute bounds, nests the
 * two radio pairs inside two titled bordered panels and adds everything to this panel. The widgets
 * are package-private fields, so their state can be reached from the same package; nothing here
 * reads, sets or validates a selection.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class IpsModePanel extends Panel
{
   /**
    * Makes inline and promiscuous mutually exclusive; neither is checked here, so no mode is
    * selected at first.
    */
   CheckboxGroup modeGroup = new CheckboxGroup();
   /**
    * Same exclusivity for the two failure choices, also starting with neither selected.
    */
   CheckboxGroup failureGroup = new CheckboxGroup();
   
   BorderedPanel modePanel = new BorderedPanel("Mode", 0);
   BorderedPanel failurePanel = new BorderedPanel("If IPS card fails, then", 0);

   /**
    * Not in any group, so it toggles on its own; unchecking it does not disable the nested panels.
    */
   Checkbox enableIpsCheckbox = new Checkbox();
   Checkbox inlineModeCheckbox = new Checkbox();
   Checkbox promiscuousModeCheckbox = new Checkbox();
   Checkbox permitTrafficCheckbox = new Checkbox();
   Checkbox closeTrafficCheckbox = new Checkbox();
   
   AlignedLabel inlineModeDescription = new AlignedLabel();
   AlignedLabel promiscuousModeDescription = new AlignedLabel();
   

  /**
   *  Constructor
   */
   public IpsModePanel()
   {
      try  
      {
         initComponents();
      } 
      catch (Exception e) 
      {
         // A failure during setup is only printed, so the panel may be left partly built.
         e.printStackTrace();
      }
   }


  /**
   *  Initializes panel's components.
   */ 
   void initComponents() throws Exception
   {
      // With no layout manager the bounds below are the only positioning, and resizing never
      // reflows the form.
      setLayout(null);
      
      enableIpsCheckbox.setLabel("Enable IPS for this traffic flow");
      enableIpsCheckbox.setBounds(new Rectangle(32, 32, 400, 28));

      modePanel.setLayout(null);
      modePanel.setBounds(new Rectangle(32, 68, 500, 190));

      inlineModeCheckbox.setCheckboxGroup(modeGroup);
      inlineModeCheckbox.setLabel("Inline Mode");
      // Coordinates of nested widgets are relative to modePanel, not to this panel.
      inlineModeCheckbox.setBounds(new Rectangle(0, 0, 400, 28));
      
      inlineModeDescription.setText("In this mode, a packet is directed to IPS and the packet may be dropped as a result of IPS operation.");
      // Indented 20 px so each description sits under its own radio button.
      inlineModeDescription.setBounds(new Rectangle(20, 30, 400, 40));
      
      promiscuousModeCheckbox.setCheckboxGroup(modeGroup);
      promiscuousModeCheckbox.setLabel("Promiscous Mode");
      promiscuousModeCheckbox.setBounds(new Rectangle(0, 78, 400, 28));

      promiscuousModeDescription.setText("In this mode, a packet is duplicated for IPS and the original packet cannot be dropped by IPS.");
      promiscuousModeDescription.setBounds(new Rectangle(20, 108, 400, 40));
      
      failurePanel.setLayout(null);
      // Starts at y 260, just below modePanel's bottom edge at 68 + 190 = 258.
      failurePanel.setBounds(new Rectangle(32, 260, 500, 104));

      permitTrafficCheckbox.setCheckboxGroup(failureGroup);
      permitTrafficCheckbox.setBounds(new Rectangle(0, 0, 400, 28));
      permitTrafficCheckbox.setLabel("Permit traffic");

      closeTrafficCheckbox.setCheckboxGroup(failureGroup);
      closeTrafficCheckbox.setBounds(new Rectangle(0, 36, 400, 28));
      closeTrafficCheckbox.setLabel("Close traffic");

      add(enableIpsCheckbox, null);

      modePanel.add(inlineModeCheckbox, null);
      modePanel.add(inlineModeDescription, null);
      modePanel.add(promiscuousModeCheckbox, null);
      modePanel.add(promiscuousModeDescription, null);
      
      add(modePanel, null);

      failurePanel.add(permitTrafficCheckbox, null);
      failurePanel.add(closeTrafficCheckbox, null);

      add(failurePanel, null);
   }
}
