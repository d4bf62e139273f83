/*
 * Shows an instruction label above a tabbed pane that holds the General, Rule Tables and Syslog
 * preference panels, laid out with a GridBagLayout in one column.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A Preferences panel that shows all preferences
 * on one panel in tabs.
 */
public class PreferencesPanel extends JPanel {
    
    WrappingLabel infoLabel = new WrappingLabel();
    GeneralPreferencesPanel generalTab = new GeneralPreferencesPanel();
    AccessPolicySettingsPanel rulesTab = new AccessPolicySettingsPanel();
    SyslogNetFlowPanel alertsPanel = new SyslogNetFlowPanel();
    JTabbedPane tabbedPane = new JTabbedPane();
    GridBagLayout layout = new GridBagLayout();
    
    public PreferencesPanel() {
        
        try {
            // A layout failure is only printed; the panel is still created.
            buildLayout();
        }
        catch(Exception e) {
            e.printStackTrace();   
        }
    }
    
    void buildLayout() throws Exception {
        setLayout(layout);
        
        infoLabel.setText("Indicate your preferences and click OK to activate them.  To restore the default settings,\n click Default, then click OK to save them.");
        tabbedPane.addTab("General", generalTab);
        tabbedPane.addTab("Rule Tables", rulesTab);
        tabbedPane.addTab("Syslog", alertsPanel);
        
        // Row 0 has zero weights, so the label stretches only across, with a 15-pixel gap below
        // it.
        add(infoLabel,
        new GridBagConstraints(0,0,1,1,0.0,0.0,
        GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL,
        new Insets(0,10,15,10),0,0));
        // Row 1 has weights of 1.0, so the tabbed pane takes all extra width and height.
        add(tabbedPane,
        new GridBagConstraints(0,1,1,1,1.0,1.0,
        GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH,
        new Insets(0,10,0,10),0,0));
    }
}
