/*
 * Swing panel of SNMP trap checkboxes and threshold fields, built once in the constructor. The
 * layout depends on five constructor flags and on the current device's model, features and type.
 * layoutComponents first fills one FormBuilder per section, then appends the chosen section panels
 * to this panel in a fixed order, so a section can be built yet never shown. The controls are
 * package-private, so other classes in this package read and set their values directly. Any
 * exception during layout is printed and swallowed, which can leave the panel partly built.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.swing.field.TypedTextField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SnmpTrapsPanel extends JPanel {
   JCheckBox authenticationTrap = new JCheckBox("Authentication");
   JCheckBox linkUpTrap = new JCheckBox("Link up");
   JCheckBox linkDownTrap = new JCheckBox("Link down");
   JCheckBox coldStartTrap = new JCheckBox("Cold start");
   JCheckBox configChangeTrap = new JCheckBox("Configuration change");
   JCheckBox fruInsertTrap = new JCheckBox("FRU insert");
   JCheckBox fruRemoveTrap = new JCheckBox("FRU remove");
   JCheckBox warmStartTrap = new JCheckBox("Warm start");
   JCheckBox connectionLimitTrap = new JCheckBox("Connection limit reached");
   JCheckBox memoryThresholdTrap = new JCheckBox("Memory threshold reached");
   JCheckBox interfaceThresholdTrap = new JCheckBox("Interface threshold reached");
   JCheckBox powerSupplyTrap = new JCheckBox("Power supply failure");
   JCheckBox fanFailureTrap = new JCheckBox("Fan failure");
   JCheckBox criticalCpuTempTrap = new JCheckBox("Critical CPU temperature");
   JCheckBox chassisTempTrap = new JCheckBox("Chassis temperature");
   JCheckBox acceleratorCpuTempTrap = new JCheckBox("Accelerator CPU temperature");
   JCheckBox chassisFanFailureTrap = new JCheckBox("Chassis Fan Failure");
   /**
    * The IKEv2 and IPsec boxes share the labels "Start" and "Stop"; only their section separators
    * tell them apart on screen.
    */
   JCheckBox ikev2StartTrap = new JCheckBox("Start");
   JCheckBox ikev2StopTrap = new JCheckBox("Stop");
   JCheckBox ipsecStartTrap = new JCheckBox("Start");
   JCheckBox ipsecStopTrap = new JCheckBox("Stop");
   JCheckBox sessionThresholdTrap = new JCheckBox("Session threshold exceeded");
   JCheckBox syslogTrapsBox = new JCheckBox("Enable syslog traps");
   WrappingLabel syslogInfoText = new WrappingLabel("To configure syslog trap severity level, go to Configuration > Device Management > Logging > Logging Filters.");
   /**
    * These three panels are handed to their builders as target containers, while the other
    * builders create their own panels.
    */
   JPanel entityMibPanel = new JPanel();
   JPanel resourcePanel = new JPanel();
   JPanel natPanel = new JPanel();
   JCheckBox alarmAssertedTrap = new JCheckBox("Alarm asserted");
   JCheckBox redundancySwitchoverTrap = new JCheckBox("Redundancy switchover");
   JCheckBox alarmClearedTrap = new JCheckBox("Alarm cleared");
   JCheckBox resourceLimitTrap = new JCheckBox("Resource limit reached");
   JCheckBox rateLimitTrap = new JCheckBox("Rate limit reached");
   JCheckBox packetDiscardedTrap = new JCheckBox("Packet discarded");
   JCheckBox cpuRisingThresholdTrap = new JCheckBox("CPU rising threshold reached");
   JLabel cpuThresholdLabel = new JLabel("CPU Utilization threshold:");
   JLabel monitoringIntervalLabel = new JLabel("Monitoring interval:");
   /**
    * The CPU threshold and interval fields are plain text fields, unlike the typed
    * interface-threshold field.
    */
   JTextField cpuThresholdField = new JTextField();
   JTextField monitoringIntervalField = new JTextField();
   JLabel cpuPercentLabel = new JLabel("%");
   JLabel minutesLabel = new JLabel("minutes");
   JCheckBox snmpServerTrapsBox = new JCheckBox("Snmp-Server traps configuration");
   JCheckBox thresholdIntervalBox = new JCheckBox("Configure threshold and interval");   
   JLabel snmpInterfaceThresholdLabel = new JLabel("SNMP interface threshold:");
   TypedTextField snmpInterfaceThresholdField = new TypedTextField();
   JLabel snmpPercentLabel = new JLabel("%");
   /**
    * These flags must be assigned before layoutComponents runs, since it reads them to decide
    * which controls to place.
    */
   private boolean entityMibEnabled = false;
   private boolean advancedTrapsEnabled = false;
   private boolean environmentTrapsEnabled = false;
   private boolean snmpServerTrapsEnabled = false;
   private boolean legacyChassisMode = false;

	public SnmpTrapsPanel(boolean entityMibEnabled, boolean advancedTrapsEnabled, boolean environmentTrapsEnabled, boolean snmpServerTrapsEnabled, boolean legacyChassisMode) {
      try {
        this.entityMibEnabled = entityMibEnabled;
        this.advancedTrapsEnabled = advancedTrapsEnabled;
        this.environmentTrapsEnabled = environmentTrapsEnabled;
        this.snmpServerTrapsEnabled = snmpServerTrapsEnabled;
        this.legacyChassisMode = legacyChassisMode;
            layoutComponents();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   void layoutComponents() throws Exception {
	   // Ten columns set each field's preferred width, which the "pref" layout columns then use.
	   cpuThresholdField.setColumns(10);
	   monitoringIntervalField.setColumns(10);
	   snmpInterfaceThresholdField.setColumns(10);

      FormBuilder builder = new FormBuilder("pref, urgap, pref, urgap, "+
                                "pref, urgap, pref, urgap, "+
                                "pref:grow", true);
      builder.appendSeparator("Standard SNMP Traps");
      builder.append(authenticationTrap, linkUpTrap);
      builder.append(linkDownTrap, coldStartTrap);
      // Warm start appears only with advanced traps, on its own row.
      if(advancedTrapsEnabled) {
         builder.appendLine(warmStartTrap);
      }
      
      FormBuilder entityPanelBuilder = new FormBuilder("pref, urgap, pref, urgap, "+
                                        "pref, urgap, pref:grow", entityMibPanel, true);

      entityPanelBuilder.appendSeparator("Entity MIB Notifications");
      // With entity MIB enabled, FRU, alarm and redundancy traps are paired. Legacy-chassis and
      // ASAv devices get only configuration change. All others get FRU insert, configuration
      // change and FRU remove.
      if (entityMibEnabled) {
         entityPanelBuilder.append(fruInsertTrap, alarmAssertedTrap);
         entityPanelBuilder.appendLinePair(fruRemoveTrap, alarmClearedTrap);
         entityPanelBuilder.appendLinePair(configChangeTrap, redundancySwitchoverTrap);
      }
      else if(legacyChassisMode || MainFrameController.currentDevice().isAsav()){
			entityPanelBuilder.appendLine(configChangeTrap);
      } else {
         entityPanelBuilder.append(fruInsertTrap, configChangeTrap);
         entityPanelBuilder.appendLine(fruRemoveTrap);
      }
      
      FormBuilder envrPanelBuilder = new FormBuilder("pref, urgap, pref, urgap, "+
                                        "pref, urgap, pref:grow", true);
      envrPanelBuilder.appendSeparator("Environment Traps");
		if(MainFrameController.currentDevice().getModelId() == Firewall.KIND_J || MainFrameController.currentDevice().getModelId() == Firewall.KIND_K) {
         envrPanelBuilder.appendLineAll(criticalCpuTempTrap, chassisTempTrap, acceleratorCpuTempTrap, chassisFanFailureTrap);
		} else if(MainFrameController.currentDevice().getModelId() == Firewall.KIND_G || MainFrameController.currentDevice().getModelId() == Firewall.KIND_H || MainFrameController.currentDevice().getModelId() == Firewall.KIND_I) {
         envrPanelBuilder.appendLineTriple(criticalCpuTempTrap, chassisTempTrap, acceleratorCpuTempTrap);
		} else {
         envrPanelBuilder.appendLineTriple(powerSupplyTrap, criticalCpuTempTrap, fanFailureTrap);
		}

      FormBuilder ipsecPanelBuilder = new FormBuilder("pref, urgap, pref:grow", true);
	     ipsecPanelBuilder.appendSeparator("IPsec Traps");
     	ipsecPanelBuilder.appendLinePair(ipsecStartTrap, ipsecStopTrap);
        
      FormBuilder ikev2PanelBuilder = new FormBuilder("pref, urgap, pref:grow", true);
      ikev2PanelBuilder.appendSeparator("Ikev2 Traps");
      ikev2PanelBuilder.appendLinePair(ikev2StartTrap, ikev2StopTrap);
      
      FormBuilder sessionPanelBuilder = new FormBuilder("pref:grow", true);
      sessionPanelBuilder.appendSeparator("Remote Access Traps");
      sessionPanelBuilder.appendLine(sessionThresholdTrap);
         
      FormBuilder resourcePanelBuilder = new FormBuilder("pref, urgap, pref, urgap, "+
                                           "pref:grow", resourcePanel, true);
      resourcePanelBuilder.appendSeparator("Resource Traps");
      // Resource traps are added one at a time by flag and feature, so the section can hold only
      // its separator. It is shown only in the entity-MIB or advanced case below.
      if(entityMibEnabled){
         resourcePanelBuilder.append(resourceLimitTrap, rateLimitTrap);
      }
      if(MainFrameController.currentDevice().isFeatureEnabled(206)){
         resourcePanelBuilder.append(connectionLimitTrap);
      }
      if(advancedTrapsEnabled){
         resourcePanelBuilder.append(memoryThresholdTrap);
      }
      // Feature 208 also controls the SNMP interface threshold section appended at the end.
      if(MainFrameController.currentDevice().isFeatureEnabled(208)){
         resourcePanelBuilder.append(interfaceThresholdTrap);
      }      
       
      FormBuilder natPanelBuilder = new FormBuilder("pref:grow", natPanel, true);
      natPanelBuilder.appendSeparator("NAT Traps");
      natPanelBuilder.appendLine(packetDiscardedTrap);
 
      FormBuilder cpuRisingBuilder = new FormBuilder("pref:grow", true);
      cpuRisingBuilder.appendSeparator("CPU Utilization Traps");
      cpuRisingBuilder.appendLine(cpuRisingThresholdTrap);
  
      FormBuilder syslogTraps = new FormBuilder("pref:grow", true);
      syslogTraps.appendSeparator("Syslog");
      syslogTraps.appendLine(syslogTrapsBox);
      syslogTraps.appendLine(syslogInfoText);

  	  // The leading indent column offsets the label, field and unit triple from the section
  	  // separator above it.
  	  FormBuilder cpuThresholdPanelBuilder = new FormBuilder("indent, pref, lgap, pref, "+
                                                "lgap, pref", false);
      cpuThresholdPanelBuilder.indent();
 	  cpuThresholdPanelBuilder.appendLineTriple( cpuThresholdLabel, cpuThresholdField, cpuPercentLabel);       
   	  cpuThresholdPanelBuilder.appendLineTriple( monitoringIntervalLabel, monitoringIntervalField, minutesLabel);

      FormBuilder cpuRisingMonitoringBuilder = new FormBuilder("pref:grow", true);
	  cpuRisingMonitoringBuilder.appendSeparator("CPU Utilization and Monitoring Interval");
	  // The threshold sub-panel is nested as one line so it sits under this section's separator.
	  cpuRisingMonitoringBuilder.appendLine(cpuThresholdPanelBuilder.getPanel());
	  
	  FormBuilder snmpInterfacePanelBuilder = new FormBuilder("indent, pref, lgap, pref, lgap, pref", false);
	  snmpInterfacePanelBuilder.indent();
	  snmpInterfacePanelBuilder.appendLineTriple(snmpInterfaceThresholdLabel, snmpInterfaceThresholdField, snmpPercentLabel);
	  
	  FormBuilder snmpInterfaceThresholdBuilder = new FormBuilder("pref:grow", true);
	  snmpInterfaceThresholdBuilder.appendSeparator("SNMP interface threshold");
	  snmpInterfaceThresholdBuilder.appendLine(thresholdIntervalBox);
	  snmpInterfaceThresholdBuilder.appendLine(snmpInterfacePanelBuilder.getPanel());
      
      FormBuilder mainPanel = new FormBuilder("pref, urgap, pref, urgap, "+
                               "pref, urgap, pref:grow",
                               this, true);

      mainPanel.appendLabel("Select the events to notify through SNMP traps.", 3);
      mainPanel.appendParagraphGap();
      
      // The Snmp-Server box goes above every section, directly after the intro label and gap.
      if(snmpServerTrapsEnabled) {
         mainPanel.appendLine(snmpServerTrapsBox);
      }
      
      // Sections are appended in this order: standard, environment, IKEv2, entity, IPsec and
      // remote access, and then the trailing group.
      mainPanel.appendLine(builder.getPanel());
      if (environmentTrapsEnabled) {
         mainPanel.appendLine(envrPanelBuilder.getPanel());
      }
      if (advancedTrapsEnabled) {
         mainPanel.appendLine(ikev2PanelBuilder.getPanel());
      }
      mainPanel.appendLine(entityPanelBuilder.getPanel());
      
      // Old ASA service modules omit both the IPsec and remote access sections.
      if(!MainFrameController.currentDevice().isOldAsaSm()) {
	    mainPanel.appendLine(ipsecPanelBuilder.getPanel());
        mainPanel.appendLine(sessionPanelBuilder.getPanel());
      }
      // With neither entity MIB nor advanced traps, only syslog follows. For example, flags
      // (false, false, false, false, false) on a non-old-SM device give standard, entity, IPsec,
      // remote access and syslog sections, while the resource, NAT and CPU sections are built but
      // left off.
      if (!entityMibEnabled && !advancedTrapsEnabled) {
         mainPanel.appendLine(syslogTraps.getPanel());
      }
      else {
         mainPanel.appendLine(resourcePanelBuilder.getPanel());
         mainPanel.appendLine(natPanelBuilder.getPanel());
         mainPanel.appendLine(syslogTraps.getPanel());
         mainPanel.appendLine(cpuRisingBuilder.getPanel());
         mainPanel.appendLine(cpuRisingMonitoringBuilder.getPanel());     
         // The interface threshold section is shown only with feature 208 and only in this branch.
         if(MainFrameController.currentDevice().isFeatureEnabled(208)){
         mainPanel.appendLine(snmpInterfaceThresholdBuilder.getPanel());     
         }
      }
   }
}
