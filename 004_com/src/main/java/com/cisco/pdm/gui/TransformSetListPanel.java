/*
 * Lays out a titled list of transform sets with a grid bag: a title across the top, a table in the
 * main cell, and an Add, Edit and Delete button column to its right. It attaches no listeners and
 * loads no rows.
 */
package com.cisco.pdm.gui;


import java.awt.GridBagConstraints;
import java.awt.Button;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

//--------------------------------------------------------------------------------

class TransformSetListPanel extends Panel {

    //--------------------------------------------------------------------------------

    symantec.itools.widgets.AlignedLabel titleLabel = new symantec.itools.widgets.AlignedLabel();
    Panel spacerPanel = new Panel();
    Panel bottomPanel = new Panel();
    com.cisco.pdm.gui.widgets.SimpleWidget transformSetTable = new com.cisco.pdm.gui.widgets.SimpleWidget();
    Panel buttonPanel = new Panel();
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();
    Panel filterPanel = new Panel();
    com.cisco.pdm.gui.widgets.ImagePanel filterField = new com.cisco.pdm.gui.widgets.ImagePanel();
    Label filterLabel = new Label();
    com.cisco.pdm.gui.widgets.ImagePanel sortField = new com.cisco.pdm.gui.widgets.ImagePanel();
    Label sortLabel = new Label();

    //--------------------------------------------------------------------------------

    public TransformSetListPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------------

    void initComponents() throws Exception {

        this.setLayout(new GridBagLayout());
        this.setSize(580,404);
        titleLabel.setText("Specify Transform Sets");
        // Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL; the setBounds that follows is replaced
        // by the grid bag's own placement at layout time.
        add(titleLabel,new GridBagConstraints(0,0,1,1,1.0,0.0,18,2,new Insets(6,12,3,12),0,0));
        titleLabel.setBounds(8,6,500,25);
        // Anchor 10 (CENTER), fill 1 (BOTH) and both weights 1.0, so the table takes up all spare
        // space.
        add(transformSetTable,new GridBagConstraints(0,1,1,1,1.0,1.0,10,1,
              new Insets(6,6,6,6),0,0));
        // The button panel uses a null layout, so the three 60 by 28 buttons stay at y 10, 58 and
        // 106, 48 pixels apart.
        buttonPanel.setLayout(null);
        // Anchor 13 (EAST) and fill 3 (VERTICAL) with weightx 0, so the button column stretches in
        // height but does not widen.
        add(buttonPanel,new GridBagConstraints(1,1,1,1,0.0,1.0,13,3,new Insets(6,6,6,6),0,0));
        buttonPanel.setBounds(540,52,60,300);
        buttonPanel.add(addButton);
        addButton.setBounds(0,10,60,28);
        addButton.setLabel("Add");
        buttonPanel.add(editButton);
        editButton.setBounds(0,58,60,28);
        editButton.setLabel("Edit");
        buttonPanel.add(deleteButton);
        deleteButton.setBounds(0,106,60,28);
        deleteButton.setLabel("Delete");

    }

    //--------------------------------------------------------------------------------

} // end of class TransformSetListPanel
