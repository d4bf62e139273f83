/*
 * Builds the options form for the Application Access Window: a style title bar across the top, a
 * labelled warning-message text field, and a checkbox for showing application details. The
 * no-argument constructor builds the layout and prints any exception instead of throwing it, so a
 * failed build still yields a panel, possibly only partly filled. The LayoutManager constructor
 * skips the build entirely. ApplicationAccessTab reads and fills the fields directly through
 * package access, so renaming or replacing a field breaks that class.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ApplicationAccessOptionsPanel extends JPanel {
    Border etchedBorder;
    TitledBorder optionsTitleBorder;

    public ApplicationAccessOptionsPanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ApplicationAccessOptionsPanel(LayoutManager lm) {
            super(lm);
    }


    JCheckBox showDetailsCheckBox = new JCheckBox();
    Border accessEtchedBorder;
    TitledBorder accessWindowBorder;
    /**
     * One GridBagLayout is installed in initComponents, and each child's cell comes from the
     * constraints passed with it to add.
     */
    GridBagLayout layout = new GridBagLayout();
    TitleBarPanel stylePanel = new TitleBarPanel();
    JTextField warningField = new JTextField();
    JLabel warningLabel = new JLabel();

    private void initComponents() throws Exception {
        etchedBorder = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        optionsTitleBorder = new TitledBorder(etchedBorder, "Title");
        accessEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140));
        accessWindowBorder = new TitledBorder(accessEtchedBorder,
                                              "Application Access Window");
        this.setLayout(null);
        this.setPreferredSize(new Dimension(700, 220));
        this.setLayout(layout);
        showDetailsCheckBox.setText(
            "Show application details in the Application Access Window");
        warningLabel.setText("Warning Message:");
        warningField.setMinimumSize(new Dimension(100, 24));
        warningField.setPreferredSize(new Dimension(100, 24));
        // Row 0 spans three columns with horizontal weight 1.0, so the title bar takes any extra
        // width. The label in column 0 and the field in columns 1 to 2 share row 1 below it.
        this.add(stylePanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 10, 0, 10), 0, 0));
        // The field fills horizontally, but the 150-pixel right inset and the 55-pixel left inset
        // keep it from reaching either edge of its two columns.
        this.add(warningField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
            , GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL
            , new Insets(5, 55, 0, 150), 0, 0));
        this.add(warningLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(5, 15, 0, 0), 0, 0));
        // A top inset of 30 sets the checkbox apart from the warning row. NONE fill keeps it at
        // its natural width.
        this.add(showDetailsCheckBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            , GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE
            , new Insets(30, 10, 0, 0), 0, 0));

    }

}
