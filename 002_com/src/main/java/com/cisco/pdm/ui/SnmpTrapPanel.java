/*
 * Mirrors the device's SNMP trap settings into a form of check boxes and threshold fields, and
 * writes the user's choices back. loadFromDevice clones each trap-key list from the device's SNMP
 * configuration into fields and ticks one box per recognised key. save empties those same Vector
 * objects, rebuilds them from the boxes, validates the numeric fields, asks about the syslog
 * level, and only then writes everything to the configuration. Because save works on the vectors
 * that loadFromDevice creates, loadFromDevice has to run first. Every registered box and both
 * threshold fields set the dirty flag, which the constructor clears once wiring is done.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.text.events.DocumentChangeListener;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.LoggingSettings;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.event.DocumentEvent;

/**
 * Serves as the panel-list callback target and as the single item listener shared by every trap
 * box on the form.
 */
public class SnmpTrapPanel implements OrderableListListener, ItemListener
{
  public static final String TITLE = "SNMP Trap Configuration";
  /**
   * View holding all boxes, fields and sub-panels; it is built once in the constructor from the
   * seven capability flags computed there.
   */
  private SnmpTrapPanel2 form;
  /**
   * Set by any registered box or threshold-field change and cleared only at the end of
   * registerListeners; nothing here clears it after loadFromDevice or save.
   */
  private boolean dirty;
  /**
   * Working copies of the configuration's trap-key lists; save empties and refills them and then
   * passes them to the configuration setters.
   */
  private Vector enabledTraps;
  private Vector ciscoTraps;
  private Vector severityTraps;
  private Vector linkTraps;
  private Vector configTraps;
  private Vector resourceTraps;
  private Vector systemTraps;
  private Vector thresholdTraps;
  /**
   * Cached copies of the configuration's boolean trap switches; save reassigns all eight from
   * their boxes before writing them back.
   */
  private boolean syslogEnabled;
  private boolean historyEnabled;
  private boolean authEnabled;
  private boolean linkEnabled;
  private boolean coldStartEnabled;
  private boolean configEnabled;
  private boolean snmpEnabled;
  private boolean peerFlapEnabled;

  public SnmpTrapPanel()
  {
    // Each feature number is passed to the device as it stands, and each answer becomes one
    // constructor flag of the form.
    boolean hasAdvancedMonitor = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(86);
    boolean hasAcceleratedSecurityPath = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(186);
    boolean hasIps = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(205);
    boolean hasDevHa = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(272);
    // IKEv2 support comes from the configuration mode rather than a feature bit: it is true when
    // the mode equals any of the five listed modes.
    boolean hasIkeV2 = (AsdmMainWindow.getFirePowerDevice().getConfigMode() == Firewall.MODE_N) || (AsdmMainWindow.getFirePowerDevice().getConfigMode() == Firewall.MODE_V) || (AsdmMainWindow.getFirePowerDevice().getConfigMode() == Firewall.MODE_GAT) || (AsdmMainWindow.getFirePowerDevice().getConfigMode() == Firewall.MODE_L) || (AsdmMainWindow.getFirePowerDevice().getConfigMode() == Firewall.MODE_R);
    boolean hasCPUTracking = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(483);
    boolean hasSnmpTraps = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(485);
    
    form = new SnmpTrapPanel2(hasAdvancedMonitor, hasAcceleratedSecurityPath, hasIps, hasDevHa, hasIkeV2, hasCPUTracking, hasSnmpTraps);
    // Listeners are attached before init runs, and registerListeners ends by clearing dirty.
    registerListeners();
    // init has an empty body here; any exception it throws is printed and construction still
    // completes.
    try
    {
      init();
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }
  }

  /**
   * Routes the trap boxes to itemStateChanged and both threshold fields to one document listener,
   * then applies access restrictions and clears dirty, so the wiring itself does not count as an
   * edit.
   */
  private void registerListeners() 
  {
    form.authTrapBox.addItemListener(this);
    form.coldStartBox.addItemListener(this);
    form.linkDownBox.addItemListener(this);
    form.linkUpBox.addItemListener(this);
    form.syslogTrapsBox.addItemListener(this);
    form.clusterTrapsBox.addItemListener(this);
    form.configChangeBox.addItemListener(this);
    form.fruInsertBox.addItemListener(this);
    form.fruRemoveBox.addItemListener(this);
    form.ipsecStartBox.addItemListener(this);
    form.ipsecStopBox.addItemListener(this);
    form.ikev2StartBox.addItemListener(this);
    form.ikev2StopBox.addItemListener(this);
    form.environmentTraps.addItemListener(this);
    
    form.alarmClearedBox.addItemListener(this);
    form.alarmAssertedBox.addItemListener(this);
    form.redundancySwitchoverBox.addItemListener(this);
    form.resourceLimitBox.addItemListener(this);
    form.connectionLimitBox.addItemListener(this);
    form.memoryThresholdBox.addItemListener(this);
    form.interfaceThresholdBox.addItemListener(this);
    form.snmpServerTrapsBox.addItemListener(this);
    form.peerFlapTrapsBox.addItemListener(this);
    
    form.warmStartBox.addItemListener(this);
    form.powerSupplyFailureBox.addItemListener(this);
    form.criticalCpuTempBox.addItemListener(this);
    form.fanFailureBox.addItemListener(this);
    form.chassisTempBox.addItemListener(this);
    form.acceleratorCpuTempBox.addItemListener(this);
    form.chassisFanFailureBox.addItemListener(this);
    form.powerSupplyTempBox.addItemListener(this);
    form.rateLimitBox.addItemListener(this);
    form.cpuRisingBox.addItemListener(this);
    // One listener instance serves both threshold fields, since both only need to set dirty.
    DocumentChangeListener listener = createDirtyListener();
    form.snmpInterfaceThresholdField.addDocumentChangeListener(listener);
    form.snmpMemoryThresholdField.addDocumentChangeListener(listener);
    form.packetDiscardedBox.addItemListener(this);
    form.interfaceThresholdConfigBox.addItemListener(this);
    form.memoryThresholdConfigBox.addItemListener(this);
    
    // Enables or disables whole sub-panels according to access rights; it does not change any
    // selection.
    refreshAccessState();
    // Cleared last, so that any events fired during wiring or the access refresh are not taken as
    // user edits.
    dirty = false;
  }

  // Marks the panel as modified whenever a threshold field's text changes.
  DocumentChangeListener createDirtyListener() 
  {
    // The anonymous class writes the outer dirty field directly and ignores which document fired
    // or what kind of change it was.
    return new DocumentChangeListener() 
    {
      @Override
      public void documentChanged(DocumentEvent e) 
      {
        dirty = true;
      }
    };
  }

  public SnmpTrapPanel2 getForm() 
  {
    return form;
  }

  public boolean isDirty() 
  {
    return dirty;
  }

  /**
   * The list loops below only select boxes for keys they find and never clear a box, whereas the
   * eight boolean switches are set to their exact value. A box left selected from an earlier load
   * therefore stays selected when its key is gone.
   */
  public void loadFromDevice()
  {
    SnmpConfig config = AsdmMainWindow.getFirePowerDevice().getAttributes().getSnmpConfig();

    // Users without admin access who are not on the active context device get the entity panel
    // disabled; refreshAccessState applies a similar rule and can enable it again.
    if ((!AsdmMainWindow.hasAdminAccess())
      && (!AsdmMainWindow.getMainWindow().isActiveContextDevice()))
    {
      InputValidator.setContainerEnabled(form.entityPanel, false);
    }

    // The clones give this panel its own Vector objects, so the form can be edited without
    // touching the configuration's lists until save.
    enabledTraps = ((Vector)config.getGeneralTraps().clone());
    ciscoTraps = ((Vector)config.getCiscoTraps().clone());
    severityTraps = ((Vector)config.getSeverityTraps().clone());
    // linkTraps is filled from the IKEv2 list, and the loop below matches it against category-13
    // keys.
    linkTraps = ((Vector)config.getIkev2Traps().clone());
    configTraps = ((Vector)config.getConfigTraps().clone());
    resourceTraps = ((Vector)config.getResourceTraps().clone());
    systemTraps = ((Vector)config.getSystemTraps().clone());
    thresholdTraps = ((Vector)config.getThresholdTraps().clone());

    syslogEnabled = config.isSyslogEnabled();
    historyEnabled = config.isHistoryEnabled();
    authEnabled = config.isAuthEnabled();
    linkEnabled = config.isLinkEnabled();
    coldStartEnabled = config.isColdStartEnabled();
    configEnabled = config.isConfigTrapsEnabled();
    snmpEnabled = config.isSnmpEnabled();
    peerFlapEnabled = config.isPeerFlapEnabled();

    // Each element is compared with a key built by SnmpConfig.trapKey from a category number and a
    // trap constant; this list uses category 1. For example, a list holding trapKey(1,
    // TRAP_LINK_UP) and trapKey(1, TRAP_AUTH) selects linkUpBox and authTrapBox in either order,
    // and unknown keys are skipped.
    for (int i = 0; i < enabledTraps.size(); i++) 
    {
      if (enabledTraps.elementAt(i).equals((SnmpConfig.trapKey(1, SnmpConfig.TRAP_AUTH)))) 
      {
        form.authTrapBox.setSelected(true);
      } 
      else if (enabledTraps.elementAt(i).equals((SnmpConfig.trapKey(1, SnmpConfig.TRAP_LINK_UP)))) 
      {
        form.linkUpBox.setSelected(true);
      } 
      else if (enabledTraps.elementAt(i).equals((SnmpConfig.trapKey(1, SnmpConfig.TRAP_LINK_DOWN)))) 
      {
        form.linkDownBox.setSelected(true);
      } 
      else if (enabledTraps.elementAt(i).equals((SnmpConfig.trapKey(1, SnmpConfig.TRAP_COLD_START)))) 
      {
        form.coldStartBox.setSelected(true);
      } 
      else if (enabledTraps.elementAt(i).equals((SnmpConfig.trapKey(1, SnmpConfig.TRAP_WARM_START)))) 
      {
        form.warmStartBox.setSelected(true);
      }
    }
    
    // The eight switches map onto boxes whose names differ from the flags. save reads the same
    // boxes back into the same flags, so the pairing must stay identical in both methods.
    form.syslogTrapsBox.setSelected(syslogEnabled);
    form.connectionLimitBox.setSelected(historyEnabled);
    form.memoryThresholdBox.setSelected(authEnabled);
    form.interfaceThresholdBox.setSelected(linkEnabled);
    form.snmpServerTrapsBox.setSelected(coldStartEnabled);
    form.clusterTrapsBox.setSelected(configEnabled);
    form.failoverTrapsBox.setSelected(snmpEnabled);
    form.peerFlapTrapsBox.setSelected(peerFlapEnabled);

    // IPsec start and stop keys use category 3; the lists below use 13 for IKEv2, 4 for the
    // hardware and alarm group, 5 for environment, 7 for resource, 9 for system and 8 for
    // threshold.
    for (int i = 0; i < severityTraps.size(); i++) 
    {
      if (severityTraps.elementAt(i).equals((SnmpConfig.trapKey(3, SnmpConfig.TRAP_IPSEC_START)))) 
      {
        form.ipsecStartBox.setSelected(true);
      } 
      else if (severityTraps.elementAt(i).equals((SnmpConfig.trapKey(3, SnmpConfig.TRAP_IPSEC_STOP)))) 
      {
        form.ipsecStopBox.setSelected(true);
      }
    }

    for (int i = 0; i < linkTraps.size(); i++) 
    {
      if (linkTraps.elementAt(i).equals((SnmpConfig.trapKey(13, SnmpConfig.TRAP_IKEV2_START)))) 
      {
        form.ikev2StartBox.setSelected(true);
      } 
      else if (linkTraps.elementAt(i).equals((SnmpConfig.trapKey(13, SnmpConfig.TRAP_IKEV2_STOP)))) 
      {
        form.ikev2StopBox.setSelected(true);
      }
    }

    // This is the largest group: thirteen keys, each mapped to its own box.
    for (int i = 0; i < ciscoTraps.size(); i++) 
    {
      if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_CONFIG_CHANGE)))) 
      {
        form.configChangeBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_FRU_INSERT)))) 
      {
        form.fruInsertBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_FRU_REMOVE)))) 
      {
        form.fruRemoveBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_ALARM_ASSERTED)))) 
      {
        form.alarmAssertedBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_ALARM_CLEARED)))) 
      {
        form.alarmClearedBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_REDUNDANCY_SWITCHOVER)))) 
      {
        form.redundancySwitchoverBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_POWER_SUPPLY_FAILURE)))) 
      {
        form.powerSupplyFailureBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_POWER_SUPPLY_TEMP)))) 
      {
        form.powerSupplyTempBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_CRITICAL_CPU_TEMP)))) 
      {
        form.criticalCpuTempBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_FAN_FAILURE)))) 
      {
        form.fanFailureBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_CHASSIS_TEMP)))) 
      {
        form.chassisTempBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_ACCELERATOR_CPU_TEMP)))) 
      {
        form.acceleratorCpuTempBox.setSelected(true);
      } 
      else if (ciscoTraps.elementAt(i).equals((SnmpConfig.trapKey(4, SnmpConfig.TRAP_CHASSIS_FAN_FAILURE)))) 
      {
        form.chassisFanFailureBox.setSelected(true);
      }
    }

    for (int i = 0; i < configTraps.size(); i++) 
    {
      if (configTraps.elementAt(i).equals((SnmpConfig.trapKey(5, SnmpConfig.TRAP_ENVIRONMENT)))) 
      {
        form.environmentTraps.setSelected(true);
      }
    }

    for (int i = 0; i < resourceTraps.size(); i++) 
    {
      if (resourceTraps.elementAt(i).equals((SnmpConfig.trapKey(7, SnmpConfig.TRAP_RESOURCE_LIMIT)))) 
      {
        form.resourceLimitBox.setSelected(true);
      } 
      else if (resourceTraps.elementAt(i).equals((SnmpConfig.trapKey(7, SnmpConfig.TRAP_RATE_LIMIT)))) 
      {
        form.rateLimitBox.setSelected(true);
      }
    }

    for (int i = 0; i < systemTraps.size(); i++) 
    {
      if (systemTraps.elementAt(i).equals((SnmpConfig.trapKey(9, SnmpConfig.TRAP_PACKET_DISCARDED)))) 
      {
        form.packetDiscardedBox.setSelected(true);
      }
    }

    // Only the category-8 key is matched; the literal "threshold" entry that save adds alongside
    // it is skipped here.
    for (int i = 0; i < thresholdTraps.size(); i++) 
    {
      if (thresholdTraps.elementAt(i).equals((SnmpConfig.trapKey(8, SnmpConfig.TRAP_CPU_RISING)))) 
      {
        form.cpuRisingBox.setSelected(true);
      }
    }

    // -1 means no interface threshold is set. setThresholdEnabled runs before setText because it
    // writes "70" into an empty field, and the following setText then replaces that with the
    // loaded value, such as "75", or with blank.
    if (config.getInterfaceThreshold() != -1)
    {
      form.interfaceThresholdConfigBox.setSelected(true);
      setThresholdEnabled(true);
      form.snmpInterfaceThresholdField.setText(config.getInterfaceThreshold() + "");
    }
    else
    {
      form.interfaceThresholdConfigBox.setSelected(false);
      setThresholdEnabled(false);
      form.snmpInterfaceThresholdField.setText("");
    }

    // The memory threshold follows the same -1 rule and the same ordering, and its field's empty
    // default is "80".
    if (config.getMemoryThreshold() != -1)
    {
      form.memoryThresholdConfigBox.setSelected(true);
      setSecondaryThresholdEnabled(true);
      form.snmpMemoryThresholdField.setText(config.getMemoryThreshold() + "");
    }
    else
    {
      form.memoryThresholdConfigBox.setSelected(false);
      setSecondaryThresholdEnabled(false);
      form.snmpMemoryThresholdField.setText("");
    }

    // Polling and monitoring periods have no unset case here; their numbers are shown as they are.
    form.cpuThresholdField.setText(config.getPollingPeriod() + "");
    form.monitoringIntervalField.setText(config.getMonitoringPeriod() + "");
  }

  /**
   * Rebuilds the lists from the boxes, validates the numeric fields and confirms the syslog level.
   * Any failure returns false before the configuration is written, but by then the working lists
   * and some cached flags have already been reset.
   */
  @Override
  public boolean save() 
  {
    // Emptied in place rather than replaced, so the same Vector objects are the ones passed to the
    // configuration below.
    enabledTraps.removeAllElements();
    ciscoTraps.removeAllElements();
    severityTraps.removeAllElements();
    linkTraps.removeAllElements();
    configTraps.removeAllElements();
    resourceTraps.removeAllElements();
    systemTraps.removeAllElements();
    thresholdTraps.removeAllElements();
    
    // All eight flags are reassigned from the boxes after validation, so these resets only matter
    // when save returns early.
    syslogEnabled = false;
    historyEnabled = false;
    authEnabled = false;
    linkEnabled = false;
    configEnabled = false;
    snmpEnabled = false;
    
    // Each selected box adds one key, in the fixed order of these checks. For example, ticking
    // only linkDownBox and warmStartBox gives [trapKey(1, TRAP_LINK_DOWN), trapKey(1,
    // TRAP_WARM_START)].
    if (form.authTrapBox.isSelected()) 
    {
      enabledTraps.addElement(SnmpConfig.trapKey(1, SnmpConfig.TRAP_AUTH));
    }
    if (form.linkUpBox.isSelected()) 
    {
      enabledTraps.addElement(SnmpConfig.trapKey(1, SnmpConfig.TRAP_LINK_UP));
    }
    if (form.linkDownBox.isSelected()) 
    {
      enabledTraps.addElement(SnmpConfig.trapKey(1, SnmpConfig.TRAP_LINK_DOWN));
    }
    if (form.coldStartBox.isSelected()) 
    {
      enabledTraps.addElement(SnmpConfig.trapKey(1, SnmpConfig.TRAP_COLD_START));
    }
    if (form.warmStartBox.isSelected()) 
    {
      enabledTraps.addElement(SnmpConfig.trapKey(1, SnmpConfig.TRAP_WARM_START));
    }

    if (form.ipsecStartBox.isSelected()) 
    {
      severityTraps.addElement(SnmpConfig.trapKey(3, SnmpConfig.TRAP_IPSEC_START));
    }
    if (form.ipsecStopBox.isSelected()) 
    {
      severityTraps.addElement(SnmpConfig.trapKey(3, SnmpConfig.TRAP_IPSEC_STOP));
    }

    if (form.ikev2StartBox.isSelected()) 
    {
      linkTraps.addElement(SnmpConfig.trapKey(13, SnmpConfig.TRAP_IKEV2_START));
    }
    if (form.ikev2StopBox.isSelected()) 
    {
      linkTraps.addElement(SnmpConfig.trapKey(13, SnmpConfig.TRAP_IKEV2_STOP));
    }

    if (form.configChangeBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_CONFIG_CHANGE));
    }
    if (form.fruInsertBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_FRU_INSERT));
    }
    if (form.fruRemoveBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_FRU_REMOVE));
    }
    if (form.alarmAssertedBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_ALARM_ASSERTED));
    }
    if (form.alarmClearedBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_ALARM_CLEARED));
    }
    if (form.redundancySwitchoverBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_REDUNDANCY_SWITCHOVER));
    }
    if (form.powerSupplyFailureBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_POWER_SUPPLY_FAILURE));
    }
    if (form.powerSupplyTempBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_POWER_SUPPLY_TEMP));
    }
    if (form.criticalCpuTempBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_CRITICAL_CPU_TEMP));
    }
    if (form.fanFailureBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_FAN_FAILURE));
    }
    if (form.chassisTempBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_CHASSIS_TEMP));
    }
    if (form.acceleratorCpuTempBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_ACCELERATOR_CPU_TEMP));
    }
    if (form.chassisFanFailureBox.isSelected()) 
    {
      ciscoTraps.addElement(SnmpConfig.trapKey(4, SnmpConfig.TRAP_CHASSIS_FAN_FAILURE));
    }

    if (form.environmentTraps.isSelected())
    {
      configTraps.addElement(SnmpConfig.trapKey(5, SnmpConfig.TRAP_ENVIRONMENT));
    }

    if (form.resourceLimitBox.isSelected()) 
    {
      resourceTraps.addElement(SnmpConfig.trapKey(7, SnmpConfig.TRAP_RESOURCE_LIMIT));
    }
    if (form.rateLimitBox.isSelected()) 
    {
      resourceTraps.addElement(SnmpConfig.trapKey(7, SnmpConfig.TRAP_RATE_LIMIT));
    }

    if (form.packetDiscardedBox.isSelected()) 
    {
      systemTraps.addElement(SnmpConfig.trapKey(9, SnmpConfig.TRAP_PACKET_DISCARDED));
    }

    // CPU rising adds two elements: the literal "threshold" first, then the category-8 key.
    // thresholdTraps therefore has size 2 when the box is ticked and 0 otherwise.
    if (form.cpuRisingBox.isSelected()) 
    {
      thresholdTraps.addElement("threshold");
      thresholdTraps.addElement(SnmpConfig.trapKey(8, SnmpConfig.TRAP_CPU_RISING));
    }

    // The raw texts are read now but parsed only after their fields pass validation.
    String pollingTime = form.cpuThresholdField.getText();
    String monitorTime = form.monitoringIntervalField.getText();

    int pollingPeriod = -1;
    int monitoringPeriod = -1;

    // Stays -1 when the box is off or the trimmed text is blank, which is the unset value
    // loadFromDevice checks for. With the box ticked and text " 85 ", the trimmed "85" is checked
    // against 30..99 and parsed to 85.
    int perThresholdInt = -1;
    if (form.interfaceThresholdConfigBox.isSelected())
    {
      String intPerThreshold = form.snmpInterfaceThresholdField.getText().trim();
      if (intPerThreshold.length() != 0) 
      {
        if (!InputValidator.validateIntFieldDefault(form, form.snmpInterfaceThresholdField, 30, 99)) 
        {
          return false;
        }

        perThresholdInt = Integer.parseInt(intPerThreshold);
      }
    }

    // Memory threshold uses the same -1 rule with a range of 50..95.
    int memThresholdInt = -1;
    if (form.memoryThresholdConfigBox.isSelected())
    {
      String memPerThreshold = form.snmpMemoryThresholdField.getText().trim();
      if (memPerThreshold.length() != 0) 
      {
        if (!InputValidator.validateIntFieldDefault(form, form.snmpMemoryThresholdField, 50, 95)) 
        {
          return false;
        }

        memThresholdInt = Integer.parseInt(memPerThreshold);
      }
    }

    // The polling value must lie in 10..94 and the monitoring interval in 1..60. Unlike the
    // thresholds these have no blank-means-unset branch and are parsed straight from the texts
    // read above.
    if (!InputValidator.validateIntFieldDefault(form, form.cpuThresholdField, 10, 94)) 
    {
      return false;
    }

    pollingPeriod = Integer.parseInt(pollingTime);
    if (!InputValidator.validateIntFieldDefault(form, form.monitoringIntervalField, 1, 60)) 
    {
      return false;
    }

    monitoringPeriod = Integer.parseInt(monitorTime);

    // The syslog confirmation comes after all field checks, so the user is asked only once every
    // field has passed; declining stops the save.
    if(!confirmTrapLevels())
    {
      return false;
    }
    
    // Same box-to-flag pairing as in loadFromDevice.
    syslogEnabled = form.syslogTrapsBox.isSelected();
    historyEnabled = form.connectionLimitBox.isSelected();
    authEnabled = form.memoryThresholdBox.isSelected();
    linkEnabled = form.interfaceThresholdBox.isSelected();
    coldStartEnabled = form.snmpServerTrapsBox.isSelected();
    configEnabled = form.clusterTrapsBox.isSelected();
    snmpEnabled = form.failoverTrapsBox.isSelected();
    peerFlapEnabled = form.peerFlapTrapsBox.isSelected();

    // This point is reached only after every check has passed, so the configuration receives
    // either all of these values or none of them.
    SnmpServerConfig config = AsdmMainWindow.getFirePowerDevice().getAttributes().getSnmpConfig();
    config.setEnabledTraps(enabledTraps);
    config.setSyslogEnabled(syslogEnabled);
    config.setConfigEnabled(configEnabled);
    config.setSnmpEnabled(snmpEnabled);
    config.setPeerFlapEnabled(peerFlapEnabled);
    config.setHistoryEnabled(historyEnabled);
    config.setAuthEnabled(authEnabled);
    config.setLinkEnabled(linkEnabled);
    config.setColdStartEnabled(coldStartEnabled);
    config.setCiscoTraps(ciscoTraps);
    config.setSeverityTraps(severityTraps);
    config.setLinkTraps(linkTraps);
    config.setConfigTraps(configTraps);
    config.setResourceTraps(resourceTraps);
    config.setSystemTraps(systemTraps);
    config.setThresholdTraps(thresholdTraps);
    config.setMonitoringPeriod(monitoringPeriod);
    config.setPollingPeriod(pollingPeriod);
    config.setInterfaceThreshold(perThresholdInt);
    config.setMemoryThreshold(memThresholdInt);

    return true;
  }

  /**
   * Does nothing unless feature 86 is enabled, the same number passed to the form as
   * hasAdvancedMonitor. natPanel is disabled for a managed device in system context and is not
   * re-enabled here. The resource and entity panels are disabled together for a non-admin user
   * when the device is unmanaged or not the active context; otherwise both are enabled.
   */
  public void refreshAccessState()
  {
    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(86))
    {
      if ((AsdmMainWindow.getMainWindow().isDeviceManaged()) && 
        (AsdmMainWindow.getMainWindow().isSystemContext())) 
      {
        InputValidator.setContainerEnabled(form.natPanel, false);
      }

      if ((!AsdmMainWindow.hasAdminAccess()) && ((!AsdmMainWindow.getMainWindow().isDeviceManaged()) || 
        (!AsdmMainWindow.getMainWindow().isActiveContextDevice())))
      {
        InputValidator.setContainerEnabled(form.resourcePanel, false);
        InputValidator.setContainerEnabled(form.entityPanel, false);
      }
      else 
      {
        InputValidator.setContainerEnabled(form.resourcePanel, true);
        InputValidator.setContainerEnabled(form.entityPanel, true);
      }
    }
  }

  /**
   * Compares the syslog-traps box with the "history" logging destination, whose value type 0 is
   * the case the dialog text calls disabled. A mismatch in either direction shows a confirm
   * dialog. A dialog result of 0 returns false, which stops save; any other result, or no
   * mismatch, returns true.
   */
  boolean confirmTrapLevels()
  {
    LoggingSettings history = (LoggingSettings)AsdmMainWindow.getFirePowerDevice().getAttributes().getLoggingSettings().getDestinations().get("history");
    if((form.syslogTrapsBox.isSelected()) && (history.getValueType() == 0)) 
    {
      if(DialogHelper.showConfirmDialog(form, "Different trap / level settings", "You have enabled syslog traps, but the level is disabled. No messages will be sent based on this configuration. Do you want to continue?", 0, "OK", "Cancel", null, null, null) == 0) 
      {
        return false;
      }
    }
    else if((!form.syslogTrapsBox.isSelected()) && (history.getValueType() != 0))
    {
      if(DialogHelper.showConfirmDialog(form, "Different trap / level settings", " You have disabled syslog traps, but a level is specified. No messages will be sent based on this configuration. Do you want to continue?", 1, "OK", "Cancel", null, null, null) == 0) 
      {
        return false;
      }
    }
    
    return true;
  }

  /**
   * Any change from a registered box, selection or deselection, sets dirty. The two threshold
   * boxes also enable or disable their fields to match.
   */
  @Override
  public void itemStateChanged(ItemEvent event)
  {
    Object source = event.getSource();

    if (source == form.interfaceThresholdConfigBox) 
    {
      setThresholdEnabled(form.interfaceThresholdConfigBox.isSelected());
    }

    if (source == form.memoryThresholdConfigBox) 
    {
      setSecondaryThresholdEnabled(form.memoryThresholdConfigBox.isSelected());
    }

    dirty = true;
  }

  /**
   * Enables or disables the interface-threshold field and both labels together. An empty field
   * gets "70" whether enabling or disabling, so a cleared field shows 70 afterwards.
   */
  public void setThresholdEnabled(boolean f)
  {
    form.snmpInterfaceThresholdField.setEditable(f);
    form.snmpInterfaceThresholdField.setEnabled(f);
    if (form.snmpInterfaceThresholdField.getText().trim().length() == 0) 
    {
      form.snmpInterfaceThresholdField.setText("70");
    }

    form.snmpInterfaceThresholdLabel.setEnabled(f);
    form.snmpInterfacePercentLabel.setEnabled(f);
  }

  /**
   * Same pattern for the memory threshold, with an empty-field default of "80".
   */
  public void setSecondaryThresholdEnabled(boolean f) 
  {
    form.snmpMemoryThresholdField.setEditable(f);
    form.snmpMemoryThresholdField.setEnabled(f);
    if (form.snmpMemoryThresholdField.getText().trim().length() == 0) 
    {
      form.snmpMemoryThresholdField.setText("80");
    }

    form.snmpMemoryThresholdLabel.setEnabled(f);
    form.snmpMemoryPercentLabel.setEnabled(f);
  }

  /**
   * Returns true unconditionally; the real checks happen in save.
   */
  @Override
  public boolean isComplete() 
  {
    return true;
  }
  
  /**
   * Fixed key used to look up this panel's help.
   */
  @Override
  public String getHelpKey()
  {
    return "snmp_trap_configuration";
  }

  /**
   * Empty body; the constructor still calls it inside a try/catch.
   */
  private void init() throws Exception
  {
  }
}
