/*
 * Provides the intrusion-prevention tab of a rule wizard. disable fills the sensor combo and sets
 * the controls from existing IpsSettings, taken from the protocol filter's original rule when
 * there is one and otherwise from policyRule. populate writes the controls back to policyRule: it
 * updates, adds or removes its IpsSettings and sets locked whenever it changes something. The
 * enable checkbox drives itemStateChanged, which turns the mode panel's controls on or off to
 * match.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.IpPoolConfig;
import com.cisco.pdm.pdmdata.policy.IpsSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JComponent;

public
class IpsRuleActionsPanel extends AbstractRulePanel implements ItemListener, ValueSource
{
   private IpsPanel idsPanel  = new IpsPanel();
   
   public IpsRuleActionsPanel(ManagerApplet applet)
   {
      super(applet);
      this.name = "Intrusion Prevention";
      this.description  = "spr_wiz_rule_actions_ids_tab";
      // Registering here makes each toggle of the enable checkbox re-run itemStateChanged and
      // enable or disable the mode panel.
      this.idsPanel.enableIpsCheckBox.addItemListener(this);
   }


   @Override
   public JComponent getComponent()
   {
      return(this.idsPanel);
   }

   @Override
   public void disable()
   {
      IpsSettings ips;
      // Prefers the settings of the original rule's source when the protocol filter carries one;
      // populate always writes to policyRule instead.
      if(this.protocolFilter!=null && this.protocolFilter.getOriginalRule()!=null)
          ips = this.protocolFilter.getOriginalRule().getSource().getIpsSettings();
      else   
          ips = this.policyRule.getIpsSettings();
      final IpPoolConfig conf = MainFrameController.currentDevice().getIpsSensors();
      // The default sensor name is added first, followed by every entry from the device's IPS
      // sensors. The combo is not cleared beforehand.
      this.idsPanel.sensorCombo.addEntry( (IpsSettings.DEFAULT_SENSOR_NAME));
      // Sensor names come from the pool names of the current device's IPS sensors.
      for (final Enumeration e = conf.getPoolNames(); e
          .hasMoreElements();) 
      {
          this.idsPanel.sensorCombo.addEntry( e.nextElement().toString());
      }
      if(ips!=null)
        {
        this.idsPanel.enableIpsCheckBox.setSelected( true );
        // INLINE selects the inline button and any other action selects promiscuous; FAIL_OPEN
        // selects permit and anything else selects close.
        this.idsPanel.modeGroup.setSelected((ips.getAction()==IpsSettings.INLINE) ?
                                         this.idsPanel.inlineModeButton.getModel() : this.idsPanel.promiscuousModeButton.getModel(),true);
        this.idsPanel.failGroup.setSelected((ips.getFailAction()==IpsSettings.FAIL_OPEN)?
                                         this.idsPanel.permitButton.getModel() : this.idsPanel.closeButton.getModel(),true);
        this.idsPanel.sensorCombo.setSelectedItem(ips.getSensorName());  
        }
      else
        {
        // Without existing settings the checkbox is cleared, and inline with permit are chosen as
        // defaults.
        this.idsPanel.enableIpsCheckBox.setSelected( false );
        this.idsPanel.inlineModeButton.setSelected(true);
        this.idsPanel.permitButton.setSelected(true);  
        }
      // Called with a null event to bring the mode panel's enabled state in line with the
      // checkbox; the event argument is never read.
      itemStateChanged(null);
      // When the current device does not report feature 102 enabled, the fail-action panel and
      // sensor separator are hidden.
      if (!MainFrameController.currentDevice().isFeatureEnabled(102))
          {
              this.idsPanel.failPanel.setVisible(false);
              this.idsPanel.sensorSeparator.setVisible(false);
          }
          
   }


   @Override
   public boolean apply()
   {
       // Always succeeds; all writing happens in populate.
       return true;
   }


   @Override
   public int getValue()
   {
       // Reports 1 when intrusion prevention is checked and 0 otherwise.
       return this.idsPanel.enableIpsCheckBox.isSelected() ? 1 : 0;
   }


   @Override
   public void populate()
   {
      final IpsSettings ips = this.policyRule.getIpsSettings();
      final boolean enableIps=this.idsPanel.enableIpsCheckBox.isSelected();
      final int action=this.idsPanel.inlineModeButton.isSelected()? 
                 IpsSettings.INLINE : IpsSettings.PROMISCUOUS;
      final int failAction=this.idsPanel.permitButton.isSelected()?
                 IpsSettings.FAIL_OPEN : IpsSettings.FAIL_CLOSE;  
      // With no sensor selected, an empty name is used.
      final String  sensor=(this.idsPanel.sensorCombo.getSelectedItem()!=null)?
                 this.idsPanel.sensorCombo.getSelectedItem().toString(): "";
      // Four cases: enabled with settings updates only the values that differ; enabled without
      // settings adds new ones; disabled with settings removes them; disabled without settings
      // does nothing.
      if(enableIps && ips!=null)
        {
        if(ips.getAction()!=action)
            {
            ips.setAction(action);
            this.locked = true;            
            }
        if(ips.getFailAction()!=failAction)
            {
            ips.setFailAction(failAction);
            this.locked = true;
            }
        // The sensor is written, and locked set, only when the name changes.
        if(!(ips.getSensorName().equals(sensor)))
           {
           ips.setSensorName(sensor);     
           this.locked = true;      
           }
        }
      else if(enableIps)//new settings
        {
        this.policyRule.addAction(new IpsSettings(action, failAction,sensor));
        this.locked = true;
        }
      else if(ips!=null)//enableIps==false && ips!=null
        {
        this.policyRule.removeObject(ips);
        this.locked = true;
        }
   }


   @Override
   public void itemStateChanged(final ItemEvent e)
   {
      MessageDialogs.setEnabledRecursively( this.idsPanel.modePanel, this.idsPanel.enableIpsCheckBox.isSelected() );
   }

}
