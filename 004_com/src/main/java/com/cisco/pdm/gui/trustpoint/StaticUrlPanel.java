/*
 * Lays out a static configuration form with absolute positions. Two checkboxes sit above a titled
 * box holding a list of static URLs with Add, Edit, Delete, Move Up and Move Down buttons. Only
 * creation and placement happen here; the list contents and the button behaviour are left to code
 * that uses its package-private fields.
 */
package com.cisco.pdm.gui.trustpoint;

import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;

public class StaticUrlPanel extends Panel {
    Checkbox useStaticUrlsCheckbox = new Checkbox();
    Button deleteButton = new Button();
    BorderedPanel configPanel = new BorderedPanel();
    Checkbox useCrlCheckbox = new Checkbox();
    List urlList = new List();
    Label staticUrlsLabel = new Label();
    Button moveDownButton = new Button();
    Button moveUpButton = new Button();
    Button editButton = new Button();
    Button addButton = new Button();

    /**
     * Default constructor
     */
    public StaticUrlPanel() {
        // Layout errors are printed, and the constructor still returns.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Component initialization
     *
     * @throws Exception
     */
    void buildLayout() throws Exception {
        this.setEnabled(true);
        this.setSize(new Dimension(526, 351));
        configPanel.setBounds(new Rectangle(40, 72, 460, 246));
        configPanel.setTopMargin(5);
        configPanel.setBottomMargin(2);
        configPanel.setOption(0);
        configPanel.setTitle("Static Configuration");
        deleteButton.setBounds(new Rectangle(310, 95, 119, 28));
        deleteButton.setLabel("Delete");
        useStaticUrlsCheckbox.setBounds(new Rectangle(25, 46, 242, 23));
        useStaticUrlsCheckbox.setLabel("Use Static URLs configured below");
        // Bounds set before or after this call both take effect, since a null layout never
        // recomputes them.
        this.setLayout(null);
        useCrlCheckbox.setLabel("Use CRL Distribution Point from the certificate");
        useCrlCheckbox.setBounds(new Rectangle(25, 19, 325, 23));
        urlList.setEnabled(true);
        // The list and the buttons added to the content panel use coordinates relative to the
        // box's content area.
        urlList.setBounds(new Rectangle(10, 25, 285, 167));
        staticUrlsLabel.setAlignment(Label.LEFT);
        staticUrlsLabel.setText("Static URLs:");
        staticUrlsLabel.setBounds(new Rectangle(9, 4, 70, 18));
        moveDownButton.setLabel("Move Down");
        moveDownButton.setBounds(new Rectangle(310, 164, 119, 28));
        moveUpButton.setBounds(new Rectangle(310, 130, 119, 28));
        moveUpButton.setLabel("Move Up");
        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(310, 60, 119, 28));
        addButton.setForeground(Color.black);
        addButton.setLabel("Add");
        addButton.setBounds(new Rectangle(310, 25, 119, 28));
        configPanel.getContentPanel().add(staticUrlsLabel, null);
        configPanel.getContentPanel().add(urlList, null);
        configPanel.getContentPanel().add(addButton, null);
        configPanel.getContentPanel().add(editButton, null);
        configPanel.add(deleteButton, null);
        configPanel.getContentPanel().add(moveUpButton, null);
        configPanel.getContentPanel().add(moveDownButton, null);
        // The two checkboxes sit on the outer panel above the box, at y 19 and 46, while the box
        // starts at y 72.
        this.add(useCrlCheckbox, null);
        this.add(useStaticUrlsCheckbox, null);
        this.add(configPanel, null);
    }
}
