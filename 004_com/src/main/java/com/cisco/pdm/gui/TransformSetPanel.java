/*
 * Lays out a description label, an available list on the left and a selected list on the right, at
 * fixed positions in a 443 × 255 panel. Add and Remove buttons sit between the two lists. It
 * registers no listeners of its own, and the lists and buttons are package-private fields.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;

/**
 * Allows for adding and deleting of transforms in two
 * lists.
 */
public class TransformSetPanel extends Panel
{
    Label descriptionLabel = new Label();
    Label availableLabel = new Label();
    Label selectedLabel = new Label();
    List availableList = new List(0);
    Button addButton = new Button();
    Button removeButton = new Button();
    List selectedList = new List(0);

    /**
     * Any exception while building the controls is printed, and the panel is kept, possibly only
     * partly built.
     */
    public TransformSetPanel()
    {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null layout means each control needs explicit bounds. Both lists are 144 × 168 at y 60,
     * with the buttons at x 180 between them.
     */
    void initComponents() throws Exception
    {
        setLayout(null);
        getInsets();
        
        setSize(443, 255);
        descriptionLabel.setText("You may associate multiple transform sets to a tunnel policy.");
        add(descriptionLabel);
        descriptionLabel.setBounds(24, 12, 396, 24);
        availableLabel.setText("Available");
        add(availableLabel);
        availableLabel.setBounds(36, 36, 84, 24);
        selectedLabel.setText("Selected");
        add(selectedLabel);
        selectedLabel.setBounds(288, 36, 84, 24);
        add(availableList);
        availableList.setBounds(24, 60, 144, 168);
        addButton.setLabel("Add >>");
        add(addButton);
        addButton.setBounds(180, 96, 82, 24);
        removeButton.setLabel("<< Remove");
        add(removeButton);
        removeButton.setBounds(180, 144, 82, 24);
        add(selectedList);
        selectedList.setBounds(276, 60, 144, 168);
    }
    
}
