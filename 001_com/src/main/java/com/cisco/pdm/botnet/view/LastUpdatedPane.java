/*
 * Shows a collapsible section whose title is a label reading "Last updated: " plus a
 * caller-supplied time text, with caller components placed in an inner BorderLayout panel. The
 * constructor installs the label as the title component and puts the inner panel in the section's
 * content pane, so addComponent targets that inner panel rather than the content pane itself.
 */
package com.cisco.pdm.botnet.view;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.pdm.threatstats.ClusterStats;
import com.cisco.pdm.threatstats.ThreatDetectionConstants;
import com.cisco.pdm.threatstats.ThreatStatistics;
import com.cisco.ui.widgets.CollapsibleSection;

public class LastUpdatedPane extends CollapsibleSection implements ThreatDetectionConstants
{

    /**
     * Anonymous subclass so the title colour follows the theme painter each time the look and feel
     * is refreshed; setFont(null) makes the label take its font from its parent.
     */
    JLabel titleLabel = new JLabel("Last updated: ")
            {
                    public void updateUI()
                    {
                    	super.updateUI();
                    	setFont(null);
                        ThemePainter painter = (ThemePainter)UIDefaultsLookup.get("Theme.painter");
                        // JLabel has no isEmphasized, so this calls the enclosing section's
                        // method, not the emphasized field.
                        if(isEmphasized())
                            setForeground(painter.getCollapsiblePaneTitleForegroundEmphasized());
                        else
                            setForeground(painter.getCollapsiblePaneTitleForeground());
                    }
            };
    
    JPanel contentPanel = new JPanel(new BorderLayout());
    boolean emphasized;

    public LastUpdatedPane(String title) {
        this(title, false);
    }
    
    public LastUpdatedPane(String title, boolean emphasized) {
        super(title);
        this.emphasized = emphasized;
        setTitleComponent(titleLabel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel);
    }
    
    public void addComponent(JComponent component) {
        contentPanel.add(component);
    }
    
    public void setLastUpdated(String text) {
        // A null text leaves only the prefix, while "10:05" shows as "Last updated: 10:05".
        if (text != null) {
            titleLabel.setText("Last updated: " + text);
        }
        else {
            titleLabel.setText("Last updated: ");
        }
    }
    
    protected ThreatStatistics getPaneStyle() {
        return emphasized ? ClusterStats.getClusterInstance() : ThreatStatistics.getInstance();
    }
}
