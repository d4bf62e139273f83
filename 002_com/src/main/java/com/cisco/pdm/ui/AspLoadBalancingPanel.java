/*
 * Settings page that edits the device's ASP load balancing flag and, where either of two firewall
 * features is on, a dynamic variant that depends on it. loadSettings copies both attribute values
 * into the check boxes and saveSettings writes both back. The item listener keeps the dynamic box
 * disabled and cleared while the main box is off, and it turns on the Apply button on any change.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.pages.SettingsPanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class AspLoadBalancingPanel extends SettingsPanel implements ItemListener
{
   private final String ASP_LOAD_BALANCING_DESC = "Enable ASP load balancing. On ASA models with"
         + " multiple cores, if you see many packet drops but CPU usage is significantly below 100%,"
         + " then you should enable the load balancing option.";
   private final String DYNAMIC_ASP_DESC = " The dynamic ASP load balancing option would enable the ASA to "
         + "enable or disable ASP load balancing automatically based on traffic monitoring.";
   /**
    * Evaluated once per panel instance; it decides both the description text and whether
    * dynamicCheckBox is placed in the form.
    */
   boolean dynamicSupported = Firewall.getInstance().isFeatureEnabled(278)
         || Firewall.getInstance().isFeatureEnabled(389);
   WrappedLabel descriptionText = new WrappedLabel();
   JCheckBox enableCheckBox = new JCheckBox("Enable ASP load balancing");
   JCheckBox dynamicCheckBox = new JCheckBox("Dynamically enable or disable ASP load balancing based on traffic monitoring");

   public AspLoadBalancingPanel(PageHost parent, ManagerApplet context)
   {
      super(parent, context);
      descriptionText.setText(dynamicSupported ? ASP_LOAD_BALANCING_DESC
            + DYNAMIC_ASP_DESC : ASP_LOAD_BALANCING_DESC);
      FormBuilder builder = new FormBuilder("indent, pref, filler", this);
      builder.add(descriptionText, 3);
      builder.add(enableCheckBox, 3);
      builder.endRow();
      if (dynamicSupported)
      {
         builder.add(dynamicCheckBox, 2);
         // Uses enableCheckBox's state at construction; later changes reach this box through
         // itemStateChanged.
         dynamicCheckBox.setEnabled(enableCheckBox.isSelected());
      }
      enableCheckBox.addItemListener(this);
      dynamicCheckBox.addItemListener(this);
   }

   @Override
   public void loadSettings()
   {
      boolean activate = AsdmMainWindow.getFirePowerDevice().getAttributes().getAspLoadBalancing();
      // Setting the main box first matters: if its item event clears dynamicCheckBox, the dynamic
      // value read next overwrites that instead of being lost.
      enableCheckBox.setSelected(activate);
      activate = AsdmMainWindow.getFirePowerDevice().getAttributes().getDynamicAspLoadBalancing();
      dynamicCheckBox.setSelected(activate);
   }

   @Override
   public void saveSettings()
   {
      AsdmMainWindow.getFirePowerDevice().getAttributes().setAspLoadBalancing(enableCheckBox.isSelected());
      // The dynamic value is written even on devices where its box was not added to the form.
      AsdmMainWindow.getFirePowerDevice().getAttributes().setDynamicAspLoadBalancing(dynamicCheckBox.isSelected());
   }

   @Override
   public boolean isInputValid()
   {
      return true;
   }

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      getApplyButton().setEnabled(true);
      if (e.getSource() == enableCheckBox)
      {
         dynamicCheckBox.setEnabled(enableCheckBox.isSelected());
         // Clearing the dynamic box when load balancing is turned off keeps the pair from being
         // saved as dynamic-on with load balancing off.
         if (!enableCheckBox.isSelected())
            dynamicCheckBox.setSelected(false);
      }
   }
}
