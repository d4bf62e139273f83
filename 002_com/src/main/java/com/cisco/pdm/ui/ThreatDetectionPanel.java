/*
 * Builds the threat-detection settings form: check boxes for basic and scanning detection and
 * shunning, statistics radio buttons and check boxes, rate-interval combo boxes and threshold
 * fields with default buttons. The constructor assigns the excluded-networks field, calls
 * layoutPanels, then groups the three statistics radios. layoutPanels picks its layout from the
 * full-feature-set flag, the traffic-zone flag and numbered feature checks on the firewall. The
 * components are package-visible fields and hold no values set here, so loading and reading
 * settings happens through them from other code.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.widgets.AlwaysOnNoticePanel;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class ThreatDetectionPanel extends JPanel{
    /**
     * Description shown when the full feature set is off; the scanning description replaces it
     * otherwise.
     */
    private static final String basicThreatDetectionShortDesc = "Threat detection detects activity that might be related to an attack, " + 
    " such as a DoS attack.";
    
    private static final String scanningThreatDetectionDesc = "Threat detection detects activity that might be related to an attack, such as a DoS attack or a scanning attack. ";

    /**
     * HTML with br tags so the notice popup keeps its manual line breaks; shown only in
     * full-feature mode.
     */
    private static final String threatDetectionHelpText = "<html>Basic threat detection detects activity that might be related to an<br> attack, including DoS attacks, inspection drops, access-list<br> denies, and other types of events. When a rate limit is exceeded,<br> a system log message is generated.<br><br>" + 
        "Scanning threat detection detects scanning attacks. The security <br>appliance automatically sends a system log message and  optionally <br>shuns the attacker. It also sets the duration of a shun for an attacking <br>host.<br>"
        + "<BR>Caution: The scanning threat detection feature can affect the security<br>appliance performance and memory significantly while it creates <br>and gathers host and subnet-based data structure and information.</html>";

    private static final String scanningStatisticsHelpText = "<html>Scanning threat statistics let you monitor both valid and invalid<br>traffic rates including top 10 services, access rules and hosts.<br><br>"
        + "<br>Caution: Enabling statistics can affect the security appliance <br>performance, depending on the type of statistics enabled.<br>Host statistics affect performance in a significant way; if you "
        + "<br>have a high traffic load, you might consider enabling this type of<br>statistics temporarily. Other statistics have a  modest impact.</html>";
    
    
    private static final String tcpInterceptHelpText = "<html>TCP intercept history statistics module adopts a rate-based mechanism.<br> Used to accurately reflect whether servers are under attacks and how <br>TCP intercept mechanism protects servers. <br><br>"
        + "You can configure the size of monitoring window size, average threshold <br>and burst threshold rate. A WARNING syslog will be generated when the<br>"
        + "average rate or the current burst rate exceeds the configured threshold.</html>";
    /**
     * Hint placed above the excluded-networks field, telling the user the field takes a
     * comma-separated list.
     */
    private static final String networkListHelpText="<html>Hosts, networks or network groups separated by commas.</html>";
    
    
    JLabel statusLabel = new JLabel();
    JLabel threatDetectionLabel = new JLabel();
    WrappedLabel excludedHintField = new WrappedLabel();
    WrappedLabel unusedHintField = new WrappedLabel();
    /**
     * Final and created in the constructor, not at declaration, because AddressField2 needs the
     * applet context.
     */
    final AddressField2 excludedNetworksField;
  
    JCheckBox basicThreatCheck = new JCheckBox("Enable basic threat detection");
    JCheckBox scanningThreatCheck = new JCheckBox("Enable scanning threat detection");
    JCheckBox shunHostsCheck = new JCheckBox("Shun hosts detected by scanning threat");    
    JCheckBox shunDurationCheck = new JCheckBox("Specify shun duration");

    JRadioButton disableStatsRadio = new JRadioButton("Disable all statistics");
    JRadioButton enableAllStatsRadio = new JRadioButton("Enable all statistics");
    JRadioButton enableSomeStatsRadio = new JRadioButton("Enable only following statistics");
    JCheckBox portStatsCheck = new JCheckBox("Port");
    JCheckBox protocolStatsCheck = new JCheckBox("Protocol");
    /**
     * Label is set in layoutPanels: "Top 10 Hosts" when feature 183 is on, otherwise "Host".
     */
    JCheckBox hostStatsCheck = new JCheckBox();
    JCheckBox top200HostsCheck = new JCheckBox("Top 200 Hosts");
    JCheckBox accessRulesCheck = new JCheckBox("Access rules");
    JCheckBox tcpInterceptCheck = new JCheckBox("TCP Intercept");

    JComboBox hostCombo = new JComboBox();
    JComboBox portCombo = new JComboBox();
    JComboBox protocolCombo = new JComboBox();
    JLabel hostLabel = new JLabel("Host:");
    JLabel portLabel = new JLabel("Port:");
    JLabel protocolLabel = new JLabel("Protocol:");
    JLabel windowSizeLabel = new JLabel("Monitoring Window Size: ");
    JLabel avgThresholdLabel = new JLabel("Average Threshold Rate: ");
    JLabel burstThresholdLabel = new JLabel("Burst Threshold Rate: ");
    /**
     * The range texts are labels only; nothing in this class checks the entered numbers against
     * them.
     */
    JLabel minutesLabel = new JLabel("minutes (Range: 1-1440)");
    JLabel burstUnitLabel = new JLabel("attacks/sec (Range: 25-2147483647)");
    JLabel avgUnitLabel = new JLabel("attacks/sec (Range: 25-2147483647)");
    JLabel excludedNetworksLabel = new JLabel("Networks excluded from shun:");
    JLabel shunDurationLabel = new JLabel("Shun Duration:");
    JLabel shunSecondsLabel = new JLabel("seconds (10-2592000)");
    
    JButton windowDefaultButton = new JButton("Set Default");    
    JButton burstDefaultButton = new JButton("Set Default");
    JButton avgDefaultButton = new JButton("Set Default");
    JButton shunDefaultButton = new JButton("Set Default");
    NumberField windowSizeField = new NumberField();
    NumberField avgThresholdField = new NumberField();
    NumberField burstThresholdField = new NumberField();
    NumberField shunDurationField = new NumberField();

    /**
     * Kept as a field after layout, unlike the other forms, which are local to layoutPanels.
     */
    FormBuilder thresholdForm;
    JScrollPane scrollPane;
    

    public ThreatDetectionPanel(ManagerApplet context) {
        this(false, context);
    }    

    /**
     * When checkTrafficZone is true and the full feature set is on, error and warning rows are
     * added telling the user threat detection and some statistics cannot be enabled.
     */
    public ThreatDetectionPanel(boolean checkTrafficZone, ManagerApplet context) {
    	// Must run before layoutPanels, which configures and places this final field.
    	excludedNetworksField = new AddressField2(context);
        // A layout failure is only printed, so the panel is still built, possibly with part of its
        // rows missing.
        try {
            layoutPanels(checkTrafficZone);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Grouping makes the three statistics choices mutually exclusive; none is selected here.
        ButtonGroup statsRadios = new ButtonGroup();
        statsRadios.add(disableStatsRadio);
        statsRadios.add(enableAllStatsRadio);
        statsRadios.add(enableSomeStatsRadio);
    }


    private void layoutPanels(boolean trafficZone) throws Exception {
        excludedNetworksField.setName("Networks excluded from shun");
        // Restricts which address kinds the field accepts; the value is passed through
        // unexplained.
        excludedNetworksField.setAllowedTypes(134);
        
        windowSizeField.setColumns(15);        
        burstThresholdField.setColumns(15);
        avgThresholdField.setColumns(15);
        shunDurationField.setColumns(10);

        //Layout dialog content
        FormBuilder mainForm = new FormBuilder("indent, default:grow");
        mainForm.useLeadingIndent();
        
        FormBuilder statsForm = new FormBuilder("indent, pref:grow",false);
        statsForm.useLeadingIndent();

        // Fetched once and used for the feature checks in both branches below, including feature
        // 137 outside the full-feature branch.
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        if (AsdmMainWindow.isFullFeatureSet()) {
            // The error row goes first so it sits above the enable check boxes it applies to.
            if (trafficZone) {
                FormBuilder labelForm = new FormBuilder("pref, lgap, pref:grow");
                labelForm.append(new JLabel(IconResources.ERROR_ICON));
                labelForm.appendRow(new JLabel(
                        "One or more interfaces have been associated with Traffic Zone. Threat detection cannot be enabled."));
                mainForm.appendRow(labelForm.getPanel());
            }

            threatDetectionLabel.setText(scanningThreatDetectionDesc);

            hostCombo.setPreferredSize(new Dimension(110, 20));
            portCombo.setPreferredSize(new Dimension(110, 20));
            protocolCombo.setPreferredSize(new Dimension(110, 20));
            
            JPanel basicCheckPanel = new JPanel();
            basicCheckPanel.setLayout(new BoxLayout(basicCheckPanel,BoxLayout.X_AXIS));
            basicCheckPanel.add(basicThreatCheck);
            mainForm.appendRow(basicCheckPanel);
            
            JPanel checkPanel = new JPanel();
            checkPanel.setLayout(new BoxLayout(checkPanel,BoxLayout.X_AXIS));
            checkPanel.add(scanningThreatCheck);
            mainForm.appendRow(checkPanel);

            
            // The shun check box, the excluded-networks rows and the shun-duration rows are nested
            // here so they line up under the scanning check box.
            FormBuilder threatDetectionForm = new FormBuilder("indent, pref:grow",true);

            threatDetectionForm.useLeadingIndent();
            threatDetectionForm.appendRow(shunHostsCheck);
            
            // The hint spans 3 columns, covering "pref, lgap, max(100;pref)" after the indent
            // column.
            FormBuilder shunNetworksForm = new FormBuilder("indent, pref, lgap, max(100;pref)", false);
            shunNetworksForm.useLeadingIndent();
            
            excludedHintField.setText(networkListHelpText);
            shunNetworksForm.appendSpanned(excludedHintField, 3);

            
            JPanel networkPanel = new JPanel();
            networkPanel.setLayout(new BoxLayout(networkPanel, BoxLayout.X_AXIS));
            networkPanel.add(excludedNetworksLabel);         
            networkPanel.add(excludedNetworksField);
            
            shunNetworksForm.appendRow(networkPanel);
            
            threatDetectionForm.appendRow(shunNetworksForm.getPanel());
                       
            FormBuilder durationForm = new FormBuilder("indent, pref",false);
            durationForm.useLeadingIndent();
            durationForm.append(shunDurationCheck);
            threatDetectionForm.appendRow(durationForm.getPanel());
            // Seven columns hold label, field, unit text and default button with gaps between, one
            // shun-duration row.
            FormBuilder shunForm = new FormBuilder("indent, pref, lgap, pref, lgap, pref, lgap, max(100;pref)", true);
            shunForm.useLeadingIndent();
            shunForm.append(shunDurationLabel);
            shunForm.append(shunDurationField);
            shunForm.append(shunSecondsLabel);
            shunForm.appendRow(shunDefaultButton);
            threatDetectionForm.appendRow(shunForm.getPanel());
            mainForm.appendRow(threatDetectionForm.getPanel());     


            // Places the statistics caption beside a notice panel that shows
            // scanningStatisticsHelpText.
            JPanel scanningStatisticsPanel = new JPanel();
            scanningStatisticsPanel.setLayout(new BoxLayout(scanningStatisticsPanel,BoxLayout.X_AXIS));
            scanningStatisticsPanel.add(new JLabel("Threat detection statistics are used to monitor host/port/protocol access."));
            scanningStatisticsPanel.add(new AlwaysOnNoticePanel(scanningStatisticsHelpText, 2));
            
            mainForm.appendSeparator("Threat Detection Statistics");
            // Warning about statistics goes right under the separator, ahead of the radio buttons
            // it concerns.
            if (trafficZone) {
                FormBuilder labelForm = new FormBuilder("pref, lgap, pref:grow");
                labelForm.append(new JLabel(IconResources.WARNING_ICON));
                labelForm.append(new JLabel(
                        "One or more interfaces have been associated withTraffic Zone. Some of the statistics could not be enabled."));
                mainForm.appendRow(labelForm.getPanel());
            }
            mainForm.appendRow(scanningStatisticsPanel);
            mainForm.appendRow(disableStatsRadio);
            mainForm.appendRow(enableAllStatsRadio);
            mainForm.appendRow(enableSomeStatsRadio);
            
            // Six pref columns with rgaps between fit every statistics check box: with feature 183
            // on there are six (two host boxes plus access rules, port, protocol, TCP intercept),
            // otherwise five and the last column stays empty.
            FormBuilder toShowPortProtForm = new FormBuilder("pref,rgap, pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref",false);
            if(firewall.isFeatureEnabled(183)) {
                hostStatsCheck.setText("Top 10 Hosts");
                toShowPortProtForm.append(hostStatsCheck);
                toShowPortProtForm.append(top200HostsCheck);
            }else {                
                hostStatsCheck.setText("Host");
                toShowPortProtForm.append(hostStatsCheck);
            }
            toShowPortProtForm.append(accessRulesCheck);            
            toShowPortProtForm.append(portStatsCheck);
            toShowPortProtForm.append(protocolStatsCheck);            
            toShowPortProtForm.append(tcpInterceptCheck);
            statsForm.appendRow(toShowPortProtForm.getPanel());
              
            statsForm.appendGapRow();            
            // Section title over the rate-interval combo boxes, spanning the form width after the
            // indent column.
            statsForm.appendTitledSeparator("Rate Intervals", 2, statsForm.getColumnCount() - 1);
            // Three label-and-combo pairs of 75dlu each; with feature 175 off only the host pair
            // is added and the rest of the row is empty.
            FormBuilder hostPortProtocolForm = new FormBuilder("pref, lgap, 75dlu, urgap, pref, lgap, 75dlu, urgap, pref, lgap, 75dlu", true);
            hostPortProtocolForm.append(hostLabel, hostCombo);            
            if(firewall.isFeatureEnabled(175)) {
                hostPortProtocolForm.append(portLabel, portCombo);
                hostPortProtocolForm.append(protocolLabel, protocolCombo);
            }
            statsForm.appendRow(hostPortProtocolForm.getPanel());
            statsForm.appendGapRow();            
            
        } else {
            threatDetectionLabel.setText(basicThreatDetectionShortDesc);  
        }

        // Independent of the feature-set flag, so the TCP intercept section and notice can appear
        // in either mode.
        if (firewall.isFeatureEnabled(137)) {
            statsForm.appendTitledSeparator("TCP Intercept Threat Detection", 2, statsForm.getColumnCount() - 1);
            FormBuilder toShowTcpInterceptForm = new FormBuilder("pref, rgap, pref",true);
            toShowTcpInterceptForm.append("TCP Intercept can be used to examine whether servers are under attacks.",
                    new AlwaysOnNoticePanel(tcpInterceptHelpText, 2));
            statsForm.appendRow(toShowTcpInterceptForm.getPanel());
        }
        
        // Without the full feature set the TCP intercept box is relabeled and placed directly on
        // the main form, since the statistics check-box row that would hold it was not built.
        if(!AsdmMainWindow.isFullFeatureSet()) {
            tcpInterceptCheck.setText("Enable TCP Intercept threat detection");
            mainForm.append(tcpInterceptCheck);
        }

    	// Four cells per row (label, field, unit text, default button) across the seven-column
    	// spec; three rows cover window size, burst and average rates, and are added in both
    	// modes.
    	thresholdForm = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, max(100;pref)", true);
    	thresholdForm.append(windowSizeLabel);
    	thresholdForm.append(windowSizeField);
    	thresholdForm.append(minutesLabel);
    	thresholdForm.appendRow(windowDefaultButton);
    	thresholdForm.append(burstThresholdLabel);
    	thresholdForm.append(burstThresholdField);
    	thresholdForm.append(burstUnitLabel);
    	thresholdForm.appendRow(burstDefaultButton);
    	thresholdForm.append(avgThresholdLabel);
    	thresholdForm.append(avgThresholdField);
    	thresholdForm.append(avgUnitLabel);
    	thresholdForm.appendRow(avgDefaultButton);
        statsForm.appendRow(thresholdForm.getPanel());
        mainForm.appendRow(statsForm.getPanel());

        // Only vertical scrolling, so the wide rows must fit the panel width; a preferred height
        // of 50 leaves the real height to the enclosing layout.
        scrollPane = new JScrollPane(mainForm.getPanel(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(750, 50));
        scrollPane.setBorder(null); // Clear the default border
        FormBuilder layoutForm = new FormBuilder("default:grow", this);
        JPanel labelPanel = new JPanel();        
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
        labelPanel.add(threatDetectionLabel);
        // The help notice beside the description is shown only in full-feature mode, matching the
        // scanning description text.
        if (AsdmMainWindow.isFullFeatureSet()) {
            labelPanel.add(new AlwaysOnNoticePanel(threatDetectionHelpText, 2));
        }
        // The description row stays outside the scroll pane, so it is visible while the settings
        // scroll.
        layoutForm.appendRow(labelPanel);
        layoutForm.appendTitle("");
        layoutForm.append(scrollPane);
        layoutForm.setAlignment(FormAlignment.DEFAULT);
    }

}
