/*
 * Builds the threat detection settings screen once, in the constructor, from nested
 * ExtendedFormBuilder layouts. Which rows appear depends on single-context mode, on the
 * limitThreatDetection flag and on device features 183, 175 and 137. In single-context mode the
 * screen shows basic and scanning detection, shun options, statistics radios and checkboxes, and
 * rate combos. Otherwise only the description, the TCP Intercept parts and the rate rows remain.
 * The widgets are package-level fields with no listeners or values set here, so loading, enabling
 * and saving happen in other code.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class ThreatDetectionPanel extends JPanel {

    /**
     * Used as the top description when not in single-context mode; single-context mode uses the
     * scanning summary instead.
     */
    static private final String basicThreatSummary = "Threat detection detects activity that might be related to an attack, " + " such as a DoS attack.";

    static private final String scanningThreatSummary = "Threat detection detects activity that might be related to an attack, "
            + "such as a DoS attack or a scanning attack. ";
    
    /**
     * HTML with explicit br breaks, shown through an InfoOverlayButton beside the description, and
     * only in single-context mode.
     */
    static private final String basicThreatHelp = 
        "<html>Basic threat detection detects activity that might be related to an<br> "
      + "attack, including DoS attacks, inspection drops, access-list<br> "
      + "denies, and other types of events. When a rate limit is exceeded,<br> "
      + "a system log message is generated.<br><br>Scanning threat detection detects scanning attacks. The security <br>"
      + "appliance automatically sends a system log message and  optionally <br>"
      + "shuns the attacker. It also sets the duration of a shun for an attacking <br>"
      + "host.<br><BR>Caution: The scanning threat detection feature can affect the security<br>"
      + "appliance performance and memory significantly while it creates <br>"
      + "and gathers host and subnet-based data structure and information.</html>";

   
    static private final String scanningStatisticsHelp =
        "<html>Scanning threat statistics let you monitor both valid and invalid<br>" 
      + "traffic rates including top 10 services, access rules and hosts.<br><br><br>Caution: Enabling statistics can affect the security appliance <br>"
      + "performance, depending on the type of statistics enabled.<br>"
      + "Host statistics affect performance in a significant way; if you <br>"
      + "have a high traffic load, you might consider enabling this type of<br>"
      + "statistics temporarily. Other statistics have a  modest impact.</html>";

    private static final String tcpInterceptHelp =
        "<html>TCP intercept history statistics module adopts a rate-based mechanism.<br> "
      + "Used to accurately reflect whether servers are under attacks and how <br>"
      + "TCP intercept mechanism protects servers. <br><br>You can configure the size of monitoring window size, average threshold <br>"
      + "and burst threshold rate. A WARNING syslog will be generated when the<br>"
      + "average rate or the current burst rate exceeds the configured threshold.</html>";
    
    /**
     * Wrapped in html so the WrappingLabel renders it as a note above the excluded-networks field.
     */
    private static final String excludedHostsHint = "<html>Hosts, networks or network groups separated by commas.</html>";
    
    JLabel noteLabel = new JLabel();
    JLabel descriptionLabel = new JLabel();
    WrappingLabel excludedHostsNote = new WrappingLabel();
    WrappingLabel trailingNote = new WrappingLabel();
    /**
     * Final and created in the constructor because ServiceEditor needs the ManagerApplet; it must
     * exist before initLayout adds it.
     */
    final ServiceEditor excludedNetworksField;

    JCheckBox basicThreatCheckBox = new JCheckBox("Enable basic threat detection");
    JCheckBox scanningThreatCheckBox = new JCheckBox("Enable scanning threat detection");
    JCheckBox shunHostsCheckBox = new JCheckBox("Shun hosts detected by scanning threat");
    JCheckBox shunDurationCheckBox = new JCheckBox("Specify shun duration");

    JRadioButton disableStatsRadio = new JRadioButton("Disable all statistics");
    JRadioButton enableAllStatsRadio = new JRadioButton("Enable all statistics");
    JRadioButton enableSelectedStatsRadio = new JRadioButton("Enable only following statistics");

    JCheckBox portStatsCheckBox = new JCheckBox("Port");
    JCheckBox protocolStatsCheckBox = new JCheckBox("Protocol");
    /**
     * Left without text here; initLayout labels it "Top 10 Hosts" or "Host" depending on feature
     * 183.
     */
    JCheckBox hostStatsCheckBox = new JCheckBox();
    JCheckBox topHostsCheckBox = new JCheckBox("Top 200 Hosts");
    JCheckBox accessRulesCheckBox = new JCheckBox("Access rules");
    JCheckBox tcpInterceptCheckBox = new JCheckBox("TCP Intercept");

    JComboBox hostCombo = new JComboBox<>();
    JComboBox portCombo = new JComboBox<>();
    JComboBox protocolCombo = new JComboBox<>();

    JLabel hostLabel = new JLabel("Host:");
    JLabel portLabel = new JLabel("Port:");
    JLabel protocolLabel = new JLabel("Protocol:");

    JLabel monitorWindowLabel = new JLabel("Monitoring Window Size: ");
    JLabel averageThresholdLabel = new JLabel("Average Threshold Rate: ");
    JLabel burstThresholdLabel = new JLabel("Burst Threshold Rate: ");
    /**
     * The ranges in these unit labels are display text only; nothing in this panel checks the
     * numeric fields against them.
     */
    JLabel minutesLabel = new JLabel("minutes (Range: 1-1440)");
    JLabel averageRateUnitLabel = new JLabel("attacks/sec (Range: 25-2147483647)");
    JLabel burstRateUnitLabel = new JLabel("attacks/sec (Range: 25-2147483647)");
    
    JLabel excludedNetworksLabel = new JLabel("Networks excluded from shun:");    
    JLabel shunDurationLabel = new JLabel("Shun Duration:");
    JLabel shunSecondsLabel = new JLabel("seconds (10-2592000)");
    
    JButton monitorWindowDefaultButton = new JButton("Set Default");
    JButton averageRateDefaultButton = new JButton("Set Default");
    JButton burstRateDefaultButton = new JButton("Set Default");
    JButton shunDurationDefaultButton = new JButton("Set Default");


    
    NumericField windowSizeField = new NumericField();
    NumericField averageRateField = new NumericField();
    NumericField burstRateField = new NumericField();
    NumericField shunDurationField = new NumericField();

    /**
     * Built in initLayout in every mode. It holds the monitoring window, burst and average
     * threshold rows, each with its own default button.
     */
    com.cisco.ui.forms.ExtendedFormBuilder ratesLayout;
    JScrollPane scrollPane;
    /** The TCP Intercept note row; the screen hides it where the device lacks TCP Intercept. */
    ExtendedFormBuilder tcpInterceptSection = new ExtendedFormBuilder("pref, rgap, pref", true);

    /**
     * Same as passing false for limitThreatDetection, so no Traffic Zone notes are shown.
     */
    public ThreatDetectionPanel(ManagerApplet baseManager) {
        this(false, baseManager);
    }

    /**
     * If initLayout throws, the error is printed and the panel may be incomplete, but the
     * statistics radios are still grouped afterward so only one can be selected.
     */
    public ThreatDetectionPanel(boolean limitThreatDetection, ManagerApplet baseManager) {
        excludedNetworksField = new ServiceEditor(baseManager);
        try {
            this.initLayout(limitThreatDetection);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ButtonGroup group = new ButtonGroup();
        group.add(disableStatsRadio);
        group.add(enableAllStatsRadio);
        group.add(enableSelectedStatsRadio);
    }

    private void initLayout(boolean limitThreatDetection) throws Exception {

        excludedNetworksField.setName("Networks excluded from shun");
        excludedNetworksField.setColumns(134);
        windowSizeField.setColumns(15);
        burstRateField.setColumns(15);
        averageRateField.setColumns(15);
        shunDurationField.setColumns(10);

        // outerBuilder holds everything that scrolls. allBuilder collects the statistics
        // selections, rate combos, TCP Intercept note and rate rows, and is appended to
        // outerBuilder last.
        ExtendedFormBuilder outerBuilder = new ExtendedFormBuilder("indent, default:grow");
        outerBuilder.indent();
        ExtendedFormBuilder allBuilder = new ExtendedFormBuilder("indent, pref:grow", false);
        allBuilder.indent();

        // The device is read once; every feature check below uses this snapshot.
        Firewall config = MainFrameController.currentDevice();
        if (MainFrameController.isSingleContextMode()) {
            // Warns at the very top that threat detection cannot be enabled; a second,
            // informational note is added later under the statistics separator.
            if (limitThreatDetection) {
                ExtendedFormBuilder restrictiveNoteBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");
                restrictiveNoteBuilder.append(new JLabel(ImageResources.disableIcon));
                restrictiveNoteBuilder.appendLine(new JLabel("One or more interfaces have been associated with Traffic Zone. Threat detection cannot be enabled."));
                outerBuilder.appendLine(restrictiveNoteBuilder.getPanel());
            }

            descriptionLabel.setText(scanningThreatSummary);

            // All three rate combos get the same fixed 110x20 preferred size so they line up
            // across the row.
            hostCombo.setPreferredSize(new Dimension(110, 20));
            portCombo.setPreferredSize(new Dimension(110, 20));
            protocolCombo.setPreferredSize(new Dimension(110, 20));

            JPanel basicPanel = new JPanel();
            basicPanel.setLayout(new BoxLayout(basicPanel, BoxLayout.X_AXIS));
            basicPanel.add(basicThreatCheckBox);

            outerBuilder.appendLine(basicPanel);

            JPanel scanningPanel = new JPanel();
            scanningPanel.setLayout(new BoxLayout(scanningPanel, BoxLayout.X_AXIS));
            scanningPanel.add(scanningThreatCheckBox);

            outerBuilder.appendLine(scanningPanel);

            ExtendedFormBuilder scanningBuilder = new ExtendedFormBuilder("indent, pref:grow", true);
            scanningBuilder.indent();
            scanningBuilder.appendLine(shunHostsCheckBox);

            // The note spans 3 columns, which after the indent covers pref, lgap and
            // max(100;pref), the full row width.
            ExtendedFormBuilder hostBuilder = new ExtendedFormBuilder("indent, pref, lgap, max(100;pref)", false);
            hostBuilder.indent();
            excludedHostsNote.setText(excludedHostsHint);
            hostBuilder.appendLineWithSpan(excludedHostsNote, 3);

            JPanel excludedHostsPanel = new JPanel();
            excludedHostsPanel.setLayout(new BoxLayout(excludedHostsPanel, BoxLayout.X_AXIS));
            excludedHostsPanel.add(excludedNetworksLabel);
            excludedHostsPanel.add(excludedNetworksField);
            hostBuilder.appendLine(excludedHostsPanel);
            
            scanningBuilder.appendLine(hostBuilder.getPanel());
            
            ExtendedFormBuilder durationBuilder = new ExtendedFormBuilder("indent, pref", false);
            durationBuilder.indent();
            durationBuilder.append(shunDurationCheckBox);
            
            scanningBuilder.appendLine(durationBuilder.getPanel());
            
            // One row: label, seconds field, range text and default button, with lgap between the
            // four cells.
            ExtendedFormBuilder secondsBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref, lgap, max(100;pref)", true);            
            secondsBuilder.indent();
            secondsBuilder.append(shunDurationLabel);
            secondsBuilder.append(shunDurationField);
            secondsBuilder.append(shunSecondsLabel);
            secondsBuilder.appendLine(shunDurationDefaultButton);
            
            scanningBuilder.appendLine(secondsBuilder.getPanel());

            outerBuilder.appendLine(scanningBuilder.getPanel());

            JPanel descriptionPanel = new JPanel();
            descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.X_AXIS));
            descriptionPanel.add(new JLabel("Threat detection statistics are used to monitor host/port/protocol access."));
            descriptionPanel.add(new InfoOverlayButton(scanningStatisticsHelp, SwingConstants.LEFT));

            outerBuilder.appendSeparator("Threat Detection Statistics");

            if (limitThreatDetection) {
                ExtendedFormBuilder restrictiveNoteBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");
                restrictiveNoteBuilder.append(new JLabel(ImageResources.informationalIcon));
                restrictiveNoteBuilder.append(new JLabel("One or more interfaces have been associated withTraffic Zone. "
                        + "Some of the statistics could not be enabled."));

                outerBuilder.appendLine(restrictiveNoteBuilder.getPanel());
            }

            outerBuilder.appendLine(descriptionPanel);

            outerBuilder.appendLine(disableStatsRadio);
            outerBuilder.appendLine(enableAllStatsRadio);
            outerBuilder.appendLine(enableSelectedStatsRadio);

            // Six pref columns with rgap between them. With feature 183 six checkboxes fill them
            // (host, top hosts, access rules, port, protocol, TCP Intercept); without it there are
            // five.
            ExtendedFormBuilder statsSelectBuilder = new ExtendedFormBuilder("pref,rgap, pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref", false);

            if (config.isFeatureEnabled(183)) {
                hostStatsCheckBox.setText("Top 10 Hosts");
                statsSelectBuilder.append(hostStatsCheckBox);
                statsSelectBuilder.append(topHostsCheckBox);
            } else {
                hostStatsCheckBox.setText("Host");
                statsSelectBuilder.append(hostStatsCheckBox);
            }
            statsSelectBuilder.append(accessRulesCheckBox);

            statsSelectBuilder.append(portStatsCheckBox);

            statsSelectBuilder.append(protocolStatsCheckBox);

           statsSelectBuilder.append(tcpInterceptCheckBox);
            
           allBuilder.appendLine(statsSelectBuilder.getPanel());
           allBuilder.appendParagraphGap();
           
           allBuilder.appendSeparatorAt("Rate Intervals", 2, allBuilder.getColumnCount() - 1);
            
            // Host is always shown; the port and protocol label/combo pairs are added only when
            // feature 175 is enabled.
            ExtendedFormBuilder ratesBuilder = new ExtendedFormBuilder("pref, lgap, 75dlu, urgap, pref, lgap, 75dlu, urgap, pref, lgap, 75dlu", true);
               ratesBuilder.append(hostLabel, hostCombo);
            if(config.isFeatureEnabled(175)) 
               {   
            ratesBuilder.append(portLabel, portCombo);
               ratesBuilder.append(protocolLabel, protocolCombo);
               }
           allBuilder.appendLine(ratesBuilder.getPanel());
           allBuilder.appendParagraphGap();
        

        } else {
            descriptionLabel.setText(basicThreatSummary);
        }
        
        // This check runs in both modes, so the TCP Intercept note can appear even outside
        // single-context mode. It is built in the tcpInterceptSection field so other code can hide
        // that row.
        if(config.isFeatureEnabled(137)){
        allBuilder.appendSeparatorAt("TCP Intercept Threat Detection", 2, allBuilder.getColumnCount() - 1);
                 
                ExtendedFormBuilder interceptBuilder = tcpInterceptSection;
                interceptBuilder.append("TCP Intercept can be used to examine whether servers are under attacks.", new InfoOverlayButton(tcpInterceptHelp, SwingConstants.LEFT));
                allBuilder.appendLine(interceptBuilder.getPanel());
        }
             
        // Outside single-context mode the TCP Intercept checkbox gets a longer label and goes
        // straight into outerBuilder. In single-context mode it sits among the statistics
        // checkboxes, so it appears in only one place either way.
        if (!MainFrameController.isSingleContextMode()) {
            tcpInterceptCheckBox.setText("Enable TCP Intercept threat detection");
            outerBuilder.append(tcpInterceptCheckBox);
            
        }
            
            
        // Each row is label, field, unit text and default button; appendLine ends the row after
        // the button.
        ratesLayout = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, max(100;pref)", true);
        ratesLayout.append(monitorWindowLabel);
        ratesLayout.append(windowSizeField);
        ratesLayout.append(minutesLabel);
        ratesLayout.appendLine(monitorWindowDefaultButton);

        // Both unit labels have identical text, so which label lands on which row makes no
        // difference to what is shown.
        ratesLayout.append(burstThresholdLabel);
        ratesLayout.append(burstRateField);
        ratesLayout.append(averageRateUnitLabel);
        ratesLayout.appendLine(averageRateDefaultButton);
        
        ratesLayout.append(averageThresholdLabel);
        ratesLayout.append(averageRateField);
        ratesLayout.append(burstRateUnitLabel);
        ratesLayout.appendLine(burstRateDefaultButton);

        // The rate rows come after any TCP Intercept note inside allBuilder, and allBuilder is the
        // last block in outerBuilder.
        allBuilder.appendLine(ratesLayout.getPanel());

        outerBuilder.appendLine(allBuilder.getPanel());

        // Only vertical scrolling is allowed, so content wider than the view is not scrolled
        // sideways. The small preferred height leaves the final grow row spec to size the pane.
        scrollPane = new JScrollPane(outerBuilder.getPanel(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(750, 50));
        scrollPane.setBorder(null);

        // Lays out into this panel: description row, an empty label line as spacing, then the
        // scroll pane.
        com.cisco.ui.forms.ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);

        JPanel descriptionPanel = new JPanel();
        descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.X_AXIS));
        descriptionPanel.add(descriptionLabel);
        // The basic-threat help button appears only in single-context mode, next to the scanning
        // summary.
        if (MainFrameController.isSingleContextMode())
            descriptionPanel.add(new InfoOverlayButton(basicThreatHelp, SwingConstants.LEFT));

        builder.appendLine(descriptionPanel);
        builder.appendLabelLine("");
        builder.append(scrollPane);
        // The row spec is set after the scroll pane is appended, so it applies to the scroll
        // pane's row and lets that row grow.
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
    }
}
