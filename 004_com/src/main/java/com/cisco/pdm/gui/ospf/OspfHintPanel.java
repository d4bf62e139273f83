/*
 * Lays out a fixed 580 by 380 panel holding a one-line OSPF setup hint above a Folder, which fills
 * most of the area.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Label;
import java.awt.Panel;

import tea.set.Folder;

public final class OspfHintPanel extends Panel

{

	    Folder folder;
    //Construct the panel
    public OspfHintPanel()
    {
        try
        {
            layoutComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    //Component initialization
    void layoutComponents() throws Exception
    {
        this.setSize(580, 380);
        // With no layout manager, the setBounds calls place each child: the label covers y 0 to 13
        // and the folder starts at y 17.
        this.setLayout(null);

        Label label = new Label();
        label.setText("Enable at least one OSPF Process Instance and define areas and area networks.");

        label.setBounds(10,0,500,13);

        add(label);
        folder=new Folder();
        folder.setBounds(5,17,570,340);
        add(folder);
    }
}
