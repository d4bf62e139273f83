/*
 * Lays out, at fixed positions, one bordered box holding a tunnel group label, a choice list, a
 * "New..." button and a checkbox for matching the flow destination IP address. The class only
 * builds the widgets: it attaches no listeners, and its package-private fields give other classes
 * in the package access to the controls.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;

public class TunnelGroupPanel extends Panel
{

    public TunnelGroupPanel()
    {
        try
        {
            initComponents();
        }
        catch(Exception exception)
        {
            // Build errors are printed and swallowed, so a partly built panel can still be
            // returned.
            exception.printStackTrace();
        }
    }

    void initComponents()
        throws Exception
    {
        setLayout(null);
        panel.setMode(3);
        tunnelGroupLabel.setText("Tunnel Group:");
        tunnelGroupLabel.setBounds(new Rectangle(8, 0, 80, 24));
        panel.add(tunnelGroupLabel);
        tunnelGroupChoice.setBounds(new Rectangle(92, 0, 130, 28));
        panel.add(tunnelGroupChoice);
        newButton.setLabel("New...");
        newButton.setBounds(new Rectangle(230, 0, 100, 28));
        panel.add(newButton);
        matchDestCheckbox.setLabel("Match flow destination IP address");
        matchDestCheckbox.setBounds(new Rectangle(8, 40, 220, 26));
        panel.add(matchDestCheckbox);
        // The box sits at (24, 24) in this panel. Inside it, the label, choice and button share
        // the row at y = 0, and the checkbox sits below at y = 40.
        panel.setBounds(new Rectangle(24, 24, 500, 126));
        add(panel);
    }

    BorderedPanel panel = new BorderedPanel();
    Label tunnelGroupLabel = new Label();
    Choice tunnelGroupChoice = new Choice();
    Checkbox matchDestCheckbox = new Checkbox();
    Button newButton = new Button();
}
