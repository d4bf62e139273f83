/*
 * Builds a fixed-layout panel named General, with an explanatory label above a tabbed pane that
 * starts empty and is reachable through the package-visible tabbedPane field.
 */
package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class GeneralPanel extends JPanel
{
    JTabbedPane tabbedPane = new JTabbedPane();
    ButtonGroup buttonGroup = new ButtonGroup();
    JLabel infoLabel = new JLabel();

    public GeneralPanel()
    {
        try {
            // An exception while building is printed and construction still completes, leaving the
            // panel possibly partly built.
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception
    {
        infoLabel.setText("Configure general access attributes from the following sub-tabs.");

        infoLabel.setBounds(new Rectangle(15, 20, 415, 16));
        tabbedPane.setBounds(new Rectangle(5, 45, 600, 500));
        add(tabbedPane);
        add(infoLabel);
        // With a null layout, the setBounds rectangles above place each child; the preferred size
        // copies the fixed 610x545 size so enclosing containers use it.
        setLayout(null);
        setName("General");
        setSize(new Dimension(610, 545));
        setPreferredSize(getSize());
    }
}
