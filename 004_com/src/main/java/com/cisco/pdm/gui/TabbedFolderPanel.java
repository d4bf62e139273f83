/*
 * Wraps a single tab folder in a fixed-size panel. The folder field is package-visible, so classes
 * in this package, AaaPanel among them, add tabs to it and listen to it directly.
 */
package com.cisco.pdm.gui;

import java.awt.Dimension;
import java.awt.Panel;

import tea.set.Folder;

//--------------------------------------------------------------------------------

public class TabbedFolderPanel extends Panel {

    //--------------------------------------------------------------------------------

    Folder tabFolder;

    //--------------------------------------------------------------------------------
    //  Constructor and initialization:
    //--------------------------------------------------------------------------------

    public TabbedFolderPanel() {
        try {
            // The folder is created inside initComponents, so if that fails tabFolder stays null.
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // end of TabbedFolderPanel()

    //--------------------------------------------------------------------------------

    void initComponents() throws Exception {
        this.setSize(new Dimension(596,466));
        // With a null layout the folder keeps its given bounds: 572 by 400 at offset 5,5.
        this.setLayout(null);
        tabFolder = new Folder();
        tabFolder.setBounds(5,5,572,400);
        this.add(tabFolder);
    } // end of initComponents()

    //--------------------------------------------------------------------------------

} // end of class TabbedFolderPanel
