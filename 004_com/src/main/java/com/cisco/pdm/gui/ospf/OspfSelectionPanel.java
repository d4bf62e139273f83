/*
 * Lays out, at absolute positions, an OSPF process choice, an interface choice and a neighbor text
 * field, each with a label. The constructor calls initLayout and only prints the stack trace if it
 * throws. The widgets start empty, and no listeners are attached here.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public final class OspfSelectionPanel extends Panel
{
    Label processLabel = new Label();
    Choice processChoice = new Choice();
    Choice interfaceChoice = new Choice();
    Label interfaceLabel = new Label();
    Label neighborLabel = new Label();
    TextField neighborField = new TextField();

    public OspfSelectionPanel()
    {
        try
        {
            initLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

    void initLayout() throws Exception
    {
        this.setLayout(null);
        this.setSize(new Dimension(455, 126));

        processLabel.setText("OSPF Process:");
        add(processLabel);
        processLabel.setBounds(new Rectangle(21, 24, 86, 24));
        // Bounds are set before the components are added further down; with a null layout the
        // order of add calls does not affect placement.
        processChoice.setBounds(new Rectangle(111, 28, 100, 21));
        interfaceChoice.setBounds(new Rectangle(309, 80, 127, 21));
        add(interfaceChoice);

        interfaceLabel.setText("Interface :");
        interfaceLabel.setBounds(new Rectangle(245, 78, 59, 24));
        add(interfaceLabel);

        neighborLabel.setText("Neighbor :");
        neighborLabel.setBounds(new Rectangle(22, 76, 68, 21));
        add(neighborLabel);
        add(processChoice);
        add(neighborField);


        
        neighborField.setBounds(new Rectangle(111, 74, 123, 24));

    }

}
