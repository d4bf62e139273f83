/*
 * Builds a fixed-size Swing panel with a description label and a titled "Access Points to Drop"
 * group that holds a name field, Add and Delete buttons and a scrolling table. It attaches no
 * listeners, so another class has to wire up the buttons and the table.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AccessPointDropPanel extends JPanel
{
    /**
     * The components are package-private, so classes in the same package can reach them directly.
     */
    WrappingLabel description = new WrappingLabel();
    TextField accessPointName = new TextField();
    TitledPanel accessPointsPanel = new TitledPanel();
    JButton addButton = new JButton();
    JButton deleteButton = new JButton();
    JLabel nameLabel = new JLabel();
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);
    private static final String DESCRIPTION_TEXT = "Specify Access Point names to drop.";

    public AccessPointDropPanel()
    {

        try
        {
            // Any exception thrown during layout is printed and swallowed, which leaves a partly
            // built panel rather than a failed constructor.
            layoutComponents();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void layoutComponents()
            throws Exception
    {
        // With a null layout every child needs explicit bounds, and the children added to the
        // titled panel are positioned relative to that panel, not to this one.
        setLayout(null);
        setSize(435, 410);


        description.setText(DESCRIPTION_TEXT);
        description.setBounds(6, 58, 412, 49);
        add(description);

        accessPointsPanel.setBounds(0, 112, 432, 201);
        accessPointsPanel.setTitle("Access Points to Drop");
        add(accessPointsPanel);
        accessPointName.setBounds(10, 89, 137, 28);
        accessPointName.setText("");
        accessPointName.setLabel("Access Point Name");
        accessPointsPanel.add(accessPointName);
        addButton.setText("Add >>");
        addButton.setBounds(159, 74, 75, 28);
        accessPointsPanel.add(addButton);
        deleteButton.setText("Delete");
        deleteButton.setBounds(159, 107, 75, 28);
        accessPointsPanel.add(deleteButton);
        nameLabel.setText("Name:");
        nameLabel.setBounds(10, 56, 47, 28);
        accessPointsPanel.add(nameLabel);
        scrollPane.setBounds(243, 20, 174, 162);
        accessPointsPanel.add(scrollPane);
    }
}
