/*
 * Shows the details of a syslog entry in tabs at the bottom: Explanation and Recommended Action as
 * HTML, and a Details tab with the syslog header panel. A close button sits to the right. The
 * constructor first loads the SyslogMonitor style sheet and applies it to both HTML panes, then
 * builds the tabs. Callers fill the tabs with setExplanation and setRecommendedAction, and clear
 * restores the placeholder text.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DetailsPanel extends JPanel {
    private JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
    private HtmlPanel explanationPanel = new HtmlPanel();
    private HtmlPanel recommendedActionPanel = new HtmlPanel();
    public SyslogHeaderPanel detailsPanel = new SyslogHeaderPanel();
    
    /**
     * Makes the style sheet get assigned to the panes only once, even when initialize is called
     * again; loadStyleSheets still runs on every call.
     */
    boolean stylesApplied = false;
    
    GridBagLayout layout = new GridBagLayout();
    JPanel tabPanel = new JPanel();
    public JideButton closeButton = new JideButton();
    
    public DetailsPanel() {
        initialize();
        tabbedPane.addTab("Explanation", explanationPanel );
        tabbedPane.addTab("Recommended Action", recommendedActionPanel );
        tabbedPane.addTab("Details", detailsPanel);
        tabbedPane.setMinimumSize(new Dimension(300, 100));
        tabbedPane.setPreferredSize(new Dimension(500, 100));
        tabPanel.setLayout(new BorderLayout());
        tabPanel.add(tabbedPane, java.awt.BorderLayout.CENTER );
        this.setLayout( layout );
        // Anchor 18 is GridBagConstraints.NORTHWEST and fill 1 is BOTH. With weightx 1.0 the tab
        // panel takes all the extra space.
        this.add(tabPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        // Column 1 with weightx 0, anchor 11 (NORTH) and fill 0 (NONE), so the close button keeps
        // its own size at the top right.
        this.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 1.0D, 11, 0, new Insets(0, 0, 0, 0), 0, 0));
        closeButton.setToolTipText("Close Show Details window");
        closeButton.setIcon(new ImageIcon(ImageResources.closeButtonImage));
    }

    private void applyStyles()
    {
        if (stylesApplied)
            return;
        stylesApplied = true;

        explanationPanel.getEditorKit().setStyleSheet(SyslogMonitor.getStyleSheet());
        recommendedActionPanel.getEditorKit().setStyleSheet(SyslogMonitor.getStyleSheet());
    }
    
    public void initialize() {
        SyslogMonitor.loadStyleSheets();
        applyStyles();
    }

    public void setExplanation(String string) {
        explanationPanel.editorPane.setText(string);
        // Puts the caret at the start, so new text is shown from the top.
        explanationPanel.editorPane.select(0,0);
    }
    
    public void setRecommendedAction(String string) {
        recommendedActionPanel.editorPane.setText(string);
        recommendedActionPanel.editorPane.select(0,0);
    }
    
    /**
     * Resets all three tabs to their placeholder state, with no entry selected.
     */
    public void clear() {
        setExplanation("Please select a syslog entry to see the explanation");
        setRecommendedAction("Please select a syslog entry to see the recommended action");
        detailsPanel.clearDetails();
    }
    
}
