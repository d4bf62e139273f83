/*
 * Builds the customization page editor frame: a name row at the top left, three buttons at the top
 * right, and a tabbed pane filling everything below. The outer GridBagLayout places the name
 * panel, the button panel and the tabbed pane. The name and button panels each have their own
 * GridBagLayout to place their children. The no-argument constructor builds all of this and prints
 * any exception instead of throwing it.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class PageManagementPanel extends JPanel {
    JTabbedPane tabbedPane = new JTabbedPane();
    GridBagLayout layout = new GridBagLayout();
    JPanel buttonPanel = new JPanel();
    JButton resetAllButton = new JButton();
    GridBagLayout buttonPanelLayout = new GridBagLayout();
    JButton resetCurrentButton = new JButton();
    JButton quickStyleButton = new JButton();
    JTextField nameField = new JTextField();
    JLabel nameLabel = new JLabel();
    JPanel namePanel = new JPanel();
    GridBagLayout namePanelLayout = new GridBagLayout();

    public PageManagementPanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        this.setPreferredSize(new Dimension(770, 650));
        this.setLayout(layout);
        // Maximum, minimum and preferred sizes are all 133 by 24, so the button keeps a fixed size
        // whatever space the layout offers.
        resetAllButton.setMaximumSize(new Dimension(133, 24));
        resetAllButton.setMinimumSize(new Dimension(133, 24));
        resetAllButton.setPreferredSize(new Dimension(133, 24));
        resetAllButton.setToolTipText("");
        resetAllButton.setText("Reset All Pages ");
        // setLabel is the deprecated AbstractButton alias for setText, so the button ends with
        // this same string.
        resetAllButton.setLabel("Reset All Pages ");
        buttonPanel.setLayout(buttonPanelLayout);
        resetCurrentButton.setMaximumSize(new Dimension(149, 24));
        resetCurrentButton.setMinimumSize(new Dimension(149, 24));
        resetCurrentButton.setPreferredSize(new Dimension(149, 24));
        resetCurrentButton.setToolTipText("");
        resetCurrentButton.setLabel("Reset Current Page");
        quickStyleButton.setMaximumSize(new Dimension(195, 24));
        quickStyleButton.setMinimumSize(new Dimension(195, 24));
        quickStyleButton.setOpaque(true);
        quickStyleButton.setPreferredSize(new Dimension(195, 24));
        quickStyleButton.setToolTipText("");
        // buttonConfig is the value a listener gets from ActionEvent.getActionCommand for this
        // button.
        quickStyleButton.setActionCommand("buttonConfig");
        quickStyleButton.setLabel("Quick Style Configuration...");
        quickStyleButton.addActionListener(new QuickStyleListener());
        // With preferred width 170 and minimum 140, GridBagLayout can fall back to 140 when there
        // is not room for the preferred width.
        nameField.setPreferredSize(new Dimension(170, 24));
        nameField.setMinimumSize(new Dimension(140, 24));
        nameLabel.setMaximumSize(new Dimension(38, 24));
        nameLabel.setMinimumSize(new Dimension(38, 24));
        nameLabel.setPreferredSize(new Dimension(38, 24));
        nameLabel.setText("Name:");
        namePanel.setLayout(namePanelLayout);


        // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the tabbed pane
        // takes all rows and columns from row 1 on. Weight 1.0 in both directions with BOTH fill
        // gives it all spare space.
        this.add(tabbedPane, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0
            , GridBagConstraints.SOUTH, GridBagConstraints.BOTH
            , new Insets(5, 5, 0, 5), 0, 0));
        // Column 1 of row 0, anchored east, puts the buttons to the right of the name panel.
        this.add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE
            , new Insets(0, 15, 2, 4), 0, 0));
        buttonPanel.add(quickStyleButton, new GridBagConstraints(0, 0, 1, 1,
            0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(5, 5, 5, 5), 0, 0));
        // Grid x 2 places Reset All after Reset Current at x 1, even though Reset All is added
        // first. Add order does not set grid position.
        buttonPanel.add(resetAllButton, new GridBagConstraints(2, 0, 1, 1, 0.0,
            0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE
            , new Insets(5, 5, 5, 5), 0, 0));
        buttonPanel.add(resetCurrentButton, new GridBagConstraints(1, 0, 1, 1,
            0.0, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE
            , new Insets(5, 5, 5, 5), 0, 0));
        // Horizontal weight 1.0 lets the name panel take the spare width in row 0, which pushes
        // the fixed-size button panel to the right.
        this.add(namePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 0, 2, 4), 0, 0));
        namePanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(5, 5, 5, 5), 0, 0));
        // The field's weight 1.0 stretches it within the name panel, and the 30-pixel right inset
        // keeps it clear of the buttons.
        namePanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(5, 5, 5, 30), 0, 0));




    }

    class QuickStyleListener implements ActionListener {

        public void actionPerformed(ActionEvent ev) {

        }
    }

}
