/*
 * Lays out a fixed 504 by 260 panel for picking hosts and networks. A HostNetworkPanel selector
 * sits on the left, Add and Delete buttons in the middle, and a list of chosen entries on the
 * right. Only the layout is built here; no listeners are attached to the buttons or the list.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.HostNetworkPanel;

import java.awt.Button;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.beans.PropertyVetoException;

public class HostNetworkSelectionPanel extends Panel
{
    HostNetworkPanel hostSelector = new HostNetworkPanel();
    Button addButton = new Button();
    Button deleteButton = new Button();
    Label selectedLabel = new Label();
    List selectedList = new List(4);

    public HostNetworkSelectionPanel()
    {
        // With no layout manager, every child needs explicit bounds, which the calls below supply.
        setLayout(null);
        setSize(504, 260);
        // Each property setter sits in its own try, so a veto of one still lets the others apply.
        // A vetoed property keeps the selector's default.
        try
        {
            hostSelector.setRightMargin(0);
        }
        catch (PropertyVetoException ex)
        {
        }
        try
        {
            hostSelector.setLeftMargin(0);
        }
        catch (PropertyVetoException ex1)
        {
        }
        try
        {
            hostSelector.setTitle("Host/Network to Be Added");
        }
        catch (PropertyVetoException ex2)
        {
        }
        try
        {
            hostSelector.setInnerBottom(2);
        }
        catch (PropertyVetoException ex3)
        {
        }
        try
        {
            hostSelector.setBottomMargin(0);
        }
        catch (PropertyVetoException ex4)
        {
        }
        try
        {
            hostSelector.setTopMargin(0);
        }
        catch (PropertyVetoException ex5)
        {
        }
        try
        {
            hostSelector.setOption(0);
        }
        catch (PropertyVetoException ex6)
        {
        }
        try
        {
            hostSelector.setInnerLeft(2);
        }
        catch (PropertyVetoException ex7)
        {
        }
        hostSelector.setLayout(null);
        add(hostSelector);
        // The selector spans x 0 to 268, the buttons sit at 280 to 326, and the list starts at
        // 338, leaving a 12 pixel gap on each side.
        hostSelector.setBounds(0, 4, 268, 216);
        addButton.setLabel("Add >>");
        add(addButton);
        addButton.setBounds(280, 78, 46, 24);
        deleteButton.setLabel("Delete");
        add(deleteButton);
        deleteButton.setBounds(280, 118, 46, 24);
        selectedLabel.setText("Selected Hosts/Networks:");
        add(selectedLabel);
        selectedLabel.setBounds(338, 0, 144, 24);
        add(selectedList);
        selectedList.setBounds(338, 24, 144, 190);
    }
}
