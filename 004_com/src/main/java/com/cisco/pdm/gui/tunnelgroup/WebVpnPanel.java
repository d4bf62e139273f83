package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * WebVpnPanel contains the panels for all of the WebVPN tunnel group 
 * attributes.  These panels are all stored in a tabbed pane.
 */
public class WebVpnPanel extends JPanel
{
    /** Tabbed pane that holds the panels for all of the WebVPN attributes. */
    JTabbedPane tabbedPane = new JTabbedPane();

    /** Button group. */
    ButtonGroup buttonGroup = new ButtonGroup();
    
    /** WebVPN access description label. */
    JLabel descriptionLabel = new JLabel();

    /**
     * Default Constructor
     */
    public WebVpnPanel()
    {
        // Exceptions during setup are printed and swallowed, so the panel may be left partly
        // built.
        try
        {
            initComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Init and layout the components on the panel. */
    private void initComponents() throws Exception
    {
        descriptionLabel.setText("Configure WebVPN access attributes from the following sub-tabs.");
        descriptionLabel.setBounds(new Rectangle(15, 20, 415, 16));
        // The tabbed pane fills the panel below the description: 45 + 500 = 545 in height and 5 +
        // 600 + 5 = 610 in width. It starts with no tabs.
        tabbedPane.setBounds(new Rectangle(5, 45, 600, 500));
        this.add(tabbedPane);
        this.add(descriptionLabel);
        // A null layout keeps the absolute bounds above. The preferred size matches the 610x545
        // size.
        this.setLayout(null);
        this.setName("WebVPN");
        this.setSize(new Dimension(610, 545));
        this.setPreferredSize(this.getSize());
    }
}
