/*
 * Builds an AWT panel for picking a graph or table to print: an instruction message, a name label
 * beside a choice list, and Print and Cancel buttons. It only creates and places the widgets,
 * adding no listeners or choice items itself; the fields are package-visible, so classes in this
 * package can fill the choice and handle the buttons.
 */
package com.cisco.pdm.graph;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

public class PrintPanel extends Panel
{
    AlignedLabel                  messageText     = new AlignedLabel();
    Button              printButton     = new Button();
    Button              cancelButton    = new Button();
    Choice              graphChoice     = new Choice();
    Label               nameLabel       = new Label();

    public PrintPanel()
    {
        // With no layout manager, each widget is placed by its own setBounds call in pixels inside
        // the 450 by 230 panel.
        setLayout(null);
        getInsets();
        setSize(450, 230);

        try
        {
            // setText is declared to throw PropertyVetoException; if it does, the message stays
            // empty.
            messageText.setText(
"Select name of the graph or table to be printed from the choice list and click the Print button.");
        }
        catch (PropertyVetoException pve)
        {
        }
        
        add(messageText);
        messageText.setBounds(30, 25, 378, 50);
        
        printButton.setLabel("Print");
        add(printButton);
        printButton.setBounds(100, 160, 100, 28);

        cancelButton.setLabel("Cancel");
        add(cancelButton);
        cancelButton.setBounds(250, 160, 100, 28);

        add(graphChoice);
        graphChoice.setBounds(180, 90, 200, 25);

        nameLabel.setText("Graph/Table Name");
        add(nameLabel);
        nameLabel.setBounds(30, 89, 120, 28);

    }

} // end PrintPanel class********************************
