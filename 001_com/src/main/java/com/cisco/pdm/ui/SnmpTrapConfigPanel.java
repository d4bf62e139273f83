/*
 * Edits the current device's SNMP trap settings through an SnmpTrapsPanel form. The constructor
 * builds the form with sections chosen from the device's features and platform type. It then
 * registers this object as listener, so any checkbox or threshold text edit sets the modified
 * flag. loadConfig copies the trap keyword vectors and flags from the device's SnmpConfig into
 * fields and ticks the matching checkboxes. isActive rebuilds those vectors from the checkboxes,
 * validates the numeric fields, confirms the syslog and logging level pairing, and only then
 * writes everything back. loadConfig must run before isActive, because the vectors stay null until
 * it does.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.pdmdata.PlatformType;
import com.cisco.pdm.pdmdata.config.LoggingSettings;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.event.DocumentEvent;

public class SnmpTrapConfigPanel implements ReorderableItems, ItemListener
{
   public static final String TITLE = "SNMP Trap Configuration";
   
   /**
    * Built once in the constructor; every method here reads or changes its public components
    * directly.
    */
   private SnmpTrapsPanel form;
   
   /**
    * Set to true by the item and document listeners. It is cleared at the end of addItemListeners
    * and of loadConfig.
    */
   private boolean modified;

   
   /**
    * Working copy of the keywords read by getGeneralTraps and written back with setGeneralTraps.
    */
   private Vector systemTraps;
   
   /**
    * Working copy of the keywords from getEntityTraps, written back with setEntityTraps.
    */
   private Vector interfaceTraps;
   
   /**
    * Working copy of the keywords from getIpsecTraps, written back with setIpsecTraps.
    */
   private Vector connectionTraps;
   
   /**
    * Working copy of the keywords from getIkev2Traps, written back with setIkev2Traps.
    */
   private Vector environmentTraps;
   
   /**
    * Working copy of the keywords from getRemoteAccessTraps, written back with
    * setRemoteAccessTraps.
    */
   private Vector authenticationTraps;
   
   /**
    * Working copy of the keywords from getResourceTraps, written back with setResourceTraps.
    */
   private Vector ciscoTraps;
   
   /**
    * Working copy of the keywords from getNatTraps, written back with setNatTraps.
    */
   private Vector ipTraps;
   /**
    * Working copy of the keywords from getCpuTraps, written back with setCpuTraps.
    */
   private Vector thresholdTraps;

   /**
    * Mirrors SnmpConfig.isSyslogEnabled and the syslogTrapsBox checkbox.
    */
   private boolean syslogTrapsEnabled;

   /**
    * The four flags hold, in order, the SnmpConfig settings for connection limit reached, memory
    * threshold, interface threshold and config traps. Each maps to one checkbox in loadConfig and
    * isActive.
    */
   private boolean bitOptionOne;
   private boolean bitOptionTwo;
   private boolean bitOptionThree;
   private boolean bitOptionFour;
   
   public SnmpTrapConfigPanel()
   {

        // Feature numbers are passed as they are to isFeatureSupported; each result only tells
        // SnmpTrapsPanel whether to build an optional trap group.
        boolean useConnectionEvents = MainFrameController.currentDevice().isFeatureSupported(86);
        boolean useLbEvents = MainFrameController.currentDevice().isFeatureSupported(186);
        boolean useRaEvents = MainFrameController.currentDevice().isFeatureSupported(205);
        boolean useNfrEvents = MainFrameController.currentDevice().isFeatureSupported(272);
        // IKEv2 traps are shown only when the platform type is one of these five values.
        boolean showIkev2Traps =
            MainFrameController.currentDevice().getPlatformType() == PlatformType.APPLIANCE
            || MainFrameController.currentDevice().getPlatformType() == PlatformType.SERVICE_MODULE
            || MainFrameController.currentDevice().getPlatformType() == PlatformType.SMALL_OFFICE
            || MainFrameController.currentDevice().getPlatformType() == PlatformType.DATA_CENTER
            || MainFrameController.currentDevice().getPlatformType() == PlatformType.VIRTUAL;
       
      form = new SnmpTrapsPanel(useConnectionEvents,
                                useLbEvents,
                                useRaEvents,
                                useNfrEvents,
                                showIkev2Traps);

        // Listeners are attached right after the form is built and before initComponents. Any
        // exception from initComponents is printed and the constructor still completes.
        addItemListeners();
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
   
   /**
    * Registers this object as ItemListener on each trap checkbox, on the syslog and server trap
    * boxes and on the threshold box. It also adds a document listener to the interface threshold
    * field, so edits of either kind reach the modified flag.
    */
   private void addItemListeners()
   {
      form.authenticationTrap.addItemListener(this);
      form.coldStartTrap.addItemListener(this);
      form.linkDownTrap.addItemListener(this);
      form.linkUpTrap.addItemListener(this);
      form.syslogTrapsBox.addItemListener(this);
      form.configChangeTrap.addItemListener(this);
      form.fruInsertTrap.addItemListener(this);
      form.fruRemoveTrap.addItemListener(this);

      form.ipsecStartTrap.addItemListener(this);
      form.ipsecStopTrap.addItemListener(this);
      form.ikev2StartTrap.addItemListener(this);
      form.ikev2StopTrap.addItemListener(this);
      form.sessionThresholdTrap.addItemListener(this);

      form.alarmClearedTrap.addItemListener(this);
      form.alarmAssertedTrap.addItemListener(this);
      form.redundancySwitchoverTrap.addItemListener(this);
      form.resourceLimitTrap.addItemListener(this);
      form.connectionLimitTrap.addItemListener(this);
      form.memoryThresholdTrap.addItemListener(this);
      form.interfaceThresholdTrap.addItemListener(this);
      form.snmpServerTrapsBox.addItemListener(this);
      form.warmStartTrap.addItemListener(this);
      form.powerSupplyTrap.addItemListener(this);
      form.criticalCpuTempTrap.addItemListener(this);
      form.fanFailureTrap.addItemListener(this);

      form.chassisTempTrap.addItemListener(this);
      form.acceleratorCpuTempTrap.addItemListener(this);
      form.chassisFanFailureTrap.addItemListener(this);

      form.rateLimitTrap.addItemListener(this);
      form.cpuRisingThresholdTrap.addItemListener(this);
      
      DocumentUpdateListener dl = createDocumentListener();
      form.snmpInterfaceThresholdField.addDocumentListener(dl);
      
      form.packetDiscardedTrap.addItemListener(this);
      
      form.thresholdIntervalBox.addItemListener(this);
      
      // Applies the enabled state of the resource, entity MIB and NAT panels before any
      // configuration is loaded.
      updateEnabledState();

      modified = false;
   }

   /**
    * Returns a listener that marks the panel modified whenever the interface threshold field
    * reports a document change.
    */
   DocumentUpdateListener createDocumentListener()
   {
      DocumentUpdateListener dl = new DocumentUpdateListener()
      {
         @Override
         public void documentChanged(DocumentEvent event)
         {
            modified = true;
         }
      };
      
      return dl;
   }

   public SnmpTrapsPanel getForm() {
      return form;
   }
   

   public boolean isModified() {
      return modified;
   }
   
   /**
    * Loads the device's SnmpConfig into the working fields and the form. It clears modified at the
    * end, because the setSelected and setText calls below fire this object's own listeners.
    */
   public void loadConfig()
   {
      SnmpConfig config = MainFrameController.currentDevice().getConfiguration().getSnmpConfig();
      
      // When online and not editable, the entity MIB panel is disabled before values are loaded
      // into it.
      if (!MainFrameController.getInstance().getConfigModel().isOffline() && !MainFrameController.getInstance().getConfigModel().isEditable())
      {
         FormValidator.setEnabledRecursively(form.entityMibPanel,false);
      }
      
      // Store the current config.
      systemTraps = (Vector) config.getGeneralTraps().clone();
      // Each vector is cloned, so edits made in isActive change only these copies until the
      // setters at its end hand them back.
      interfaceTraps = (Vector) config.getEntityTraps().clone();
      connectionTraps = (Vector) config.getIpsecTraps().clone();
      environmentTraps = (Vector) config.getIkev2Traps().clone();
      authenticationTraps = (Vector) config.getRemoteAccessTraps().clone();
      ciscoTraps = (Vector) config.getResourceTraps().clone();
      ipTraps = (Vector) config.getNatTraps().clone();
      thresholdTraps = (Vector) config.getCpuTraps().clone();
      // The five boolean settings are copied before the form is filled, then applied to their
      // checkboxes directly after the general trap loop.
      syslogTrapsEnabled = config.isSyslogEnabled();
      bitOptionOne = config.isConnectionLimitReachedEnabled();
      bitOptionTwo = config.isMemoryThresholdEnabled();
      bitOptionThree = config.isInterfaceThresholdEnabled();
      bitOptionFour = config.isConfigTrapsEnabled();

      // Configure the form.
      for (int i = 0; i < systemTraps.size(); i++)
      {
         // Each element is compared with the keyword getTrapKeyword builds from a category number
         // and an action. isActive uses the same category and checkbox pairs, so a load followed
         // by a save keeps the same boxes selected. An element that matches no checkbox ticks
         // nothing, and isActive drops it when it clears and rebuilds the vector.
         if (systemTraps.elementAt(i).equals(
             SnmpConfig.getTrapKeyword(1,
                                       SnmpConfig.ACTION_NONE)))
         {
            form.authenticationTrap.setSelected(true);
         }
         else if (systemTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(1,
                                              SnmpConfig.ACTION_ADD)))
         {
            form.linkUpTrap.setSelected(true);
         }
         else if (systemTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(1,
                                              SnmpConfig.ACTION_REMOVE)))
         {
            form.linkDownTrap.setSelected(true);
         }
         else if (systemTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(1,
                                              SnmpConfig.ACTION_REPLACE)))
         {
            form.coldStartTrap.setSelected(true);
         }
         else if (systemTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(1,
                                              SnmpConfig.ACTION_QUERY)))
         {
            form.warmStartTrap.setSelected(true);
         }
      }
      form.syslogTrapsBox.setSelected(syslogTrapsEnabled);
      form.connectionLimitTrap.setSelected(bitOptionOne);
      form.memoryThresholdTrap.setSelected(bitOptionTwo);
      form.interfaceThresholdTrap.setSelected(bitOptionThree);
      form.snmpServerTrapsBox.setSelected(bitOptionFour);

      // IPsec start and stop keywords are matched under category 3, the same number isActive uses
      // when writing them.
      for (int i = 0; i < connectionTraps.size(); i++)
      {
         if (connectionTraps.elementAt(i).equals(
             SnmpConfig.getTrapKeyword(3,
                                       SnmpConfig.IPSEC_START)))
         {
            form.ipsecStartTrap.setSelected(true);
         }
         else if (connectionTraps.elementAt(i).equals(SnmpConfig.getTrapKeyword(3,SnmpConfig.IPSEC_STOP)))
         {
            form.ipsecStopTrap.setSelected(true);
         }
      }

      for (int i = 0; i < environmentTraps.size(); i++)
      {
         // IKEv2 start and stop keywords are matched under category 13.
         if (environmentTraps.elementAt(i).equals(SnmpConfig.getTrapKeyword(13,SnmpConfig.IKEV2_START)))
         {
            form.ikev2StartTrap.setSelected(true);
         }
         else if (environmentTraps.elementAt(i).equals(SnmpConfig.getTrapKeyword(13,SnmpConfig.IKEV2_STOP)))
         {
            form.ikev2StopTrap.setSelected(true);
         }
      }

      // All entity keywords use category 4 and can select up to twelve checkboxes. Each element
      // selects at most one of them, because the branches are exclusive.
      for (int i = 0; i < interfaceTraps.size(); i++)
      {
         if (interfaceTraps.elementAt(i).equals(
             SnmpConfig.getTrapKeyword(4,
                                       SnmpConfig.ENTITY_CONFIG_CHANGE)))
         {
            form.configChangeTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_FRU_INSERT)))
         {
            form.fruInsertTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_FRU_REMOVE)))
         {
            form.fruRemoveTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_ALARM_ASSERTED)))
         {
            form.alarmAssertedTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_ALARM_CLEARED)))
         {
            form.alarmClearedTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_REDUN_SWITCHOVER)))
         {
            form.redundancySwitchoverTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_POWER_SUPPLY)))
         {
            form.powerSupplyTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_CPU_TEMPERATURE)))
         {
            form.criticalCpuTempTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_FAN_FAILURE)))
         {
            form.fanFailureTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_CHASSIS_TEMPERATURE)))
         {
            form.chassisTempTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_ACCELERATOR_TEMPERATURE)))
         {
        	 form.acceleratorCpuTempTrap.setSelected(true);
         }
         else if (interfaceTraps.elementAt(i).equals(
                    SnmpConfig.getTrapKeyword(4,
                                              SnmpConfig.ENTITY_CHASSIS_FAN_FAILURE)))
         {
        	 form.chassisFanFailureTrap.setSelected(true);
         }
      }

      // Only the session threshold keyword, under category 5, is recognised in this vector.
      for (int i = 0; i < authenticationTraps.size(); i++)
      {
         if (authenticationTraps.elementAt(i).equals(
             SnmpConfig.getTrapKeyword(5,
                                       SnmpConfig.REMOTE_ACCESS_SESSION_THRESHOLD)))
         {
            form.sessionThresholdTrap.setSelected(true);
         }
      }

      // Resource limit and rate limit keywords share category 7.
      for (int i = 0; i < ciscoTraps.size(); i++)
      {
         if (ciscoTraps.elementAt(i).equals(
             SnmpConfig.getTrapKeyword(7,
                                       SnmpConfig.RESOURCE_LIMIT_REACHED)))
         {
            form.resourceLimitTrap.setSelected(true);
         }
         else if (ciscoTraps.elementAt(i)
             .equals(SnmpConfig.getTrapKeyword(7,
                                               SnmpConfig.RESOURCE_RATE_LIMIT_REACHED)))
         {
            form.rateLimitTrap.setSelected(true);
         }
      }

      for (int i = 0; i < ipTraps.size(); i++)
      {
         if (ipTraps.elementAt(i).equals(
             SnmpConfig.getTrapKeyword(9,
                                       SnmpConfig.NAT_PACKET_DISCARD)))
         {
            form.packetDiscardedTrap.setSelected(true);
         }
      }

      for (int i = 0; i < thresholdTraps.size(); i++)
      {
         // Only the CPU rising keyword is matched here. The extra "threshold" element that
         // isActive puts before it matches nothing and is skipped.
         if (thresholdTraps.elementAt(i).equals(
             SnmpConfig.getTrapKeyword(8,
                 SnmpConfig.CPU_RISING)))
         {
            form.cpuRisingThresholdTrap.setSelected(true);
         }
      }
      
      
      // -1 means no interface threshold is configured
      if (config.getInterfaceThreshold() != -1)
      {
          // A configured threshold, for example 75, ticks the box. setThresholdEnabled may first
          // put the default 70 into an empty field, and the next line replaces it with 75.
          form.thresholdIntervalBox.setSelected(true);
          setThresholdEnabled(true);
          form.snmpInterfaceThresholdField.setText(config.getInterfaceThreshold()+"");
       }
       else
       {
          // With no threshold, setThresholdEnabled(false) can still fill an empty field with 70,
          // so the field is emptied again right after.
          form.thresholdIntervalBox.setSelected(false);
          setThresholdEnabled(false);
          form.snmpInterfaceThresholdField.setText("");
       }
      
      // The CPU threshold and interval are shown as plain decimal text, with no range check on
      // load.
      form.cpuThresholdField.setText(config.getCpuRisingThreshold()+"");
      form.monitoringIntervalField.setText(config.getCpuInterval()+"");

      modified = false;
   }
   
   /**
    * Accepts the form. It rebuilds the working vectors and flags from the checkboxes, validates
    * three numeric fields and asks for confirmation when syslog and the logging level disagree.
    * Only then does it write everything to the device's SnmpConfig. Every false return happens
    * before the first SnmpConfig setter is called.
    */
   @Override
   public boolean isActive()
   {
      // Clearing first makes each vector hold exactly the keywords of the boxes selected now, in
      // the order they are tested below.
      systemTraps.removeAllElements();
      interfaceTraps.removeAllElements();
      connectionTraps.removeAllElements();
      environmentTraps.removeAllElements();
      authenticationTraps.removeAllElements();
      ciscoTraps.removeAllElements();
      ipTraps.removeAllElements();
      thresholdTraps.removeAllElements();
      syslogTrapsEnabled = false;
      bitOptionOne = false;
      bitOptionTwo = false;
      bitOptionThree = false;
      
      // The category and keyword for each checkbox must match loadConfig, or a saved trap would
      // show as unselected on the next load.
      if (form.authenticationTrap.isSelected())
      {
         systemTraps.addElement(
            SnmpConfig.getTrapKeyword(1,
                                      SnmpConfig.ACTION_NONE));
      }
      
      if (form.linkUpTrap.isSelected())
      {
         systemTraps.addElement(
            SnmpConfig.getTrapKeyword(1,
                                      SnmpConfig.ACTION_ADD));
      }
      
      if (form.linkDownTrap.isSelected())
      {
         systemTraps.addElement(
            SnmpConfig.getTrapKeyword(1,
                                      SnmpConfig.ACTION_REMOVE));
      }
      
      if (form.coldStartTrap.isSelected())
      {
         systemTraps.addElement(
            SnmpConfig.getTrapKeyword(1,
                                      SnmpConfig.ACTION_REPLACE));
      }
      
      if (form.warmStartTrap.isSelected())
      {
         systemTraps.addElement(
            SnmpConfig.getTrapKeyword(1,
                                      SnmpConfig.ACTION_QUERY));
      }
      
      if (form.ipsecStartTrap.isSelected())
      {
         connectionTraps.addElement(
            SnmpConfig.getTrapKeyword(3,
                                      SnmpConfig.IPSEC_START));
      }
      
      if (form.ipsecStopTrap.isSelected())
      {
         connectionTraps.addElement(
            SnmpConfig.getTrapKeyword(3,
                                      SnmpConfig.IPSEC_STOP));
      }
      
      if (form.ikev2StartTrap.isSelected())
      {
         environmentTraps.addElement(SnmpConfig.getTrapKeyword(13,SnmpConfig.IKEV2_START));
      }
      
      if (form.ikev2StopTrap.isSelected())
      {
         environmentTraps.addElement(SnmpConfig.getTrapKeyword(13,SnmpConfig.IKEV2_STOP));
      }
      
      if (form.configChangeTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_CONFIG_CHANGE));
      }
      
      if (form.fruInsertTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_FRU_INSERT));
      }
      
      if (form.fruRemoveTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_FRU_REMOVE));
      }
      
      if (form.alarmAssertedTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_ALARM_ASSERTED));
      }
      
      if (form.alarmClearedTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_ALARM_CLEARED));
      }
      
      if (form.redundancySwitchoverTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_REDUN_SWITCHOVER));
      }
      
      if (form.powerSupplyTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_POWER_SUPPLY));
      }
      
      if (form.criticalCpuTempTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_CPU_TEMPERATURE));
      }
      
      if (form.fanFailureTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_FAN_FAILURE));
      }
      
      if (form.chassisTempTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_CHASSIS_TEMPERATURE));
      }
      
      if (form.acceleratorCpuTempTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_ACCELERATOR_TEMPERATURE));
      }
      
      if (form.chassisFanFailureTrap.isSelected())
      {
         interfaceTraps.addElement(
            SnmpConfig.getTrapKeyword(4,
                                      SnmpConfig.ENTITY_CHASSIS_FAN_FAILURE));
      }
      
      if (form.sessionThresholdTrap.isSelected())
      {
         authenticationTraps.addElement(
            SnmpConfig.getTrapKeyword(5,
                                      SnmpConfig.REMOTE_ACCESS_SESSION_THRESHOLD));
      }
      
      if (form.resourceLimitTrap.isSelected())
      {
         ciscoTraps.addElement(
            SnmpConfig.getTrapKeyword(7,
                                      SnmpConfig.RESOURCE_LIMIT_REACHED));
      }
      
      if (form.rateLimitTrap.isSelected())
      {
         ciscoTraps.addElement(
            SnmpConfig.getTrapKeyword(7,
                                      SnmpConfig.RESOURCE_RATE_LIMIT_REACHED));
      }
      
      if (form.packetDiscardedTrap.isSelected())
      {
         ipTraps.addElement(
            SnmpConfig.getTrapKeyword(9,
                                      SnmpConfig.NAT_PACKET_DISCARD));
      }
      
      // A selected CPU rising trap adds two elements, "threshold" followed by the category 8
      // keyword, so the vector becomes ["threshold", keyword].
      if (form.cpuRisingThresholdTrap.isSelected())
      {
         thresholdTraps.addElement("threshold");
         thresholdTraps.addElement(
              SnmpConfig.getTrapKeyword(8,
                  SnmpConfig.CPU_RISING));
      }

      String cpuThresholdStr = form.cpuThresholdField.getText();
      String monitoringIntervalStr = form.monitoringIntervalField.getText();
      
      // -1 stays for any value that is not entered. For the interface threshold it is the same
      // marker that loadConfig reads as no threshold configured.
      int cpuThreshold = -1;
      int monitoringInterval = -1;
      int snmpInterfaceThreshold = -1;
      
      // The interface threshold is read only when its box is ticked and the trimmed text is not
      // empty; otherwise it stays -1.
      if (form.thresholdIntervalBox.isSelected())
      {
         String inputStr = form.snmpInterfaceThresholdField.getText().trim();
         if (inputStr.length() != 0)
         {
            // The field must pass validateInputField with bounds 30 and 99 before parseInt runs on
            // the trimmed text.
            boolean valid = FormValidator.validateInputField(form, form.snmpInterfaceThresholdField,30,99);
            if (!valid)
            {
               return false;
            }       
            
            snmpInterfaceThreshold = Integer.parseInt(inputStr);
         }
      }
      
      // The CPU threshold is checked against bounds 10 and 94 and the monitoring interval against
      // 1 and 60, each before its text is parsed. The first failure returns false without checking
      // the rest.
      boolean valid = FormValidator.validateInputField(form, form.cpuThresholdField,10,94);
      if (!valid)
      {
         return false;
      }       
      cpuThreshold = Integer.parseInt(cpuThresholdStr);
      
      valid = FormValidator.validateInputField(form, form.monitoringIntervalField,1,60);
      if (!valid)
      {
         return false;
      }       
      monitoringInterval = Integer.parseInt(monitoringIntervalStr);

      // Cancelling the mismatch dialog stops the save in the same way a failed field check does.
      valid = confirmTrapLevels();
      if (!valid)
      {
         return  false;
      }
     
      // The five boolean settings are read from the form only after every check has passed.
      syslogTrapsEnabled = form.syslogTrapsBox.isSelected();
      bitOptionOne = form.connectionLimitTrap.isSelected();
      bitOptionTwo = form.memoryThresholdTrap.isSelected();
      bitOptionThree = form.interfaceThresholdTrap.isSelected();
      bitOptionFour = form.snmpServerTrapsBox.isSelected();
      
      // Hands this object's working vectors and flags to the device's SnmpConfig.
      SnmpConfig config = MainFrameController.currentDevice().getConfiguration().getSnmpConfig();
      config.setGeneralTraps(systemTraps);
      config.setSyslogEnabled(syslogTrapsEnabled);
      config.setConnectionLimitReachedEnabled(bitOptionOne);
      config.setMemoryThresholdEnabled(bitOptionTwo);
      config.setInterfaceThresholdEnabled(bitOptionThree);
      config.setConfigTrapsEnabled(bitOptionFour);
      config.setEntityTraps(interfaceTraps);
      config.setIpsecTraps(connectionTraps);
      config.setIkev2Traps(environmentTraps);
      config.setRemoteAccessTraps(authenticationTraps);
      config.setResourceTraps(ciscoTraps);
      config.setNatTraps(ipTraps);
      config.setCpuTraps(thresholdTraps);
      
      config.setCpuInterval(monitoringInterval);
      config.setCpuRisingThreshold(cpuThreshold);
      // Stores -1 when the box is unticked or the field is blank, which is the value loadConfig
      // reads as no interface threshold.
      config.setInterfaceThreshold(snmpInterfaceThreshold);
      
      return true;
   }
   
   /**
    * Acts only on devices where feature 86 is supported; otherwise the panels keep their current
    * state.
    */
   public void updateEnabledState()
   {
      if (MainFrameController.currentDevice().isFeatureSupported(86))
      {
         // Online restricted sessions get the NAT panel disabled; nothing in this method enables
         // it again.
         if(!MainFrameController.getInstance().getConfigModel().isOffline() &&
            MainFrameController.getInstance().getConfigModel().isRestricted())
         {
              FormValidator.setEnabledRecursively(form.natPanel,false);
         }
      
         // The condition amounts to offline or editable. In that case the resource and entity MIB
         // panels are enabled; otherwise both are disabled.
         if(MainFrameController.getInstance().getConfigModel().isOffline() ||
            (!MainFrameController.getInstance().getConfigModel().isOffline() &&
             MainFrameController.getInstance().getConfigModel().isEditable()))
         {
              FormValidator.setEnabledRecursively(form.resourcePanel,true);
              FormValidator.setEnabledRecursively(form.entityMibPanel,true);
         }
         else
         {
              FormValidator.setEnabledRecursively(form.resourcePanel,false);
              FormValidator.setEnabledRecursively(form.entityMibPanel,false);
         }
      }
   }
   
   // Warns when the syslog trap setting and the "history" logging level disagree.
   boolean confirmTrapLevels()
   {
      // Reads the logging class entry keyed "history". A value type of 0 is the case the first
      // dialog describes as a disabled level.
      LoggingSettings settings  = MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getClassSettings().getEntry("history");
      
      if (form.syslogTrapsBox.isSelected() &&
          settings.getValueType() == 0)
      {
         int result = FrameDialog.showOptionDialog(form,
                                        "Different trap / level settings",
                                        "You have enabled syslog traps, but the level is disabled. No messages will be sent based on this configuration. Do you want to continue?",
                                        0,
                                        "OK",
                                        "Cancel",
                                        null,
                                        null,
                                        null);
         // Only RESULT_CANCEL stops the save; any other result from the dialog lets it continue.
         if (result == FrameDialog.RESULT_CANCEL)
         {
            return false;
         }
      }
      else if (!form.syslogTrapsBox.isSelected() &&
               (settings.getValueType() != 0))
      {
         // This branch covers the opposite mismatch: syslog traps are off while the history entry
         // has a non-zero value type.
         String message =
            " You have disabled syslog traps, but a level is specified." +
            " No messages will be sent based on this configuration. Do you want to continue?";

         int result = FrameDialog.showOptionDialog(form,
                                        "Different trap / level settings",
                                        message,
                                        1,
                                        "OK",
                                        "Cancel",
                                        null,
                                        null,
                                        null);
         if (result == FrameDialog.RESULT_CANCEL)
         {
            return false;
         }
      }
      // When the two settings agree, no dialog is shown and the method returns true.
      return true;
   }

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      // Toggling the threshold box also enables or disables the threshold field and its labels.
      if (e.getSource() == form.thresholdIntervalBox)
      {
         setThresholdEnabled(form.thresholdIntervalBox.isSelected());
      }
      
      // Any item change from a registered box marks the panel modified, including changes made
      // programmatically by setSelected.
      modified = true;
   }
   
   /**
    * Sets the editable and enabled state of the interface threshold field and its two labels. A
    * blank field gets 70 whether the value passed is true or false.
    */
   public void setThresholdEnabled(boolean value)
   {
      form.snmpInterfaceThresholdField.setEditable(value);
      form.snmpInterfaceThresholdField.setEnabled(value);

      if (form.snmpInterfaceThresholdField.getText().trim().length() == 0)
      {
         form.snmpInterfaceThresholdField.setText("70");
      }
      
      form.snmpInterfaceThresholdLabel.setEnabled(value);
      form.snmpPercentLabel.setEnabled(value);
   }
   
   /**
    * This panel never blocks a cancel.
    */
   @Override
   public boolean isCancelAllowed()
   {
      return true;
   }

   /**
    * Returns a caption key, not the TITLE text.
    */
   @Override
   public String getCaption() {
      return "snmp_trap_configuration";
   }

   /**
    * Called once from the constructor, after the listeners are attached; any exception it throws
    * is only printed there.
    */
   private void initComponents() throws Exception
   {
   }
}
