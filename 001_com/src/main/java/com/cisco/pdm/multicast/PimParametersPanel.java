/*
 * A fixed-layout Swing view for PIM parameters: a description label, a scrollable table and a
 * single Edit button. It implements ToolbarButtons so shared table code can find its widgets. Only
 * the table and Edit button are offered; the add and delete getters return null, so callers must
 * handle missing buttons.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.dnd.EnhancedTable;

public class PimParametersPanel  extends JPanel implements ToolbarButtons
{
    JLabel descriptionLabel = new JLabel();
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);
    JButton editButton = new JButton();


    public PimParametersPanel()
        {
        // Any exception from building the widgets is printed and swallowed, leaving a possibly
        // incomplete panel.
        try
            {
            initComponents();
            }

        catch(Exception e)
            {
            e.printStackTrace();
            }
        }

    private void initComponents() throws Exception
        {
        setSize(new Dimension(580, 380));
        setLayout(null);

        scrollPane.setBounds(9, 61, 466, 284);
        descriptionLabel.setText("Configure Protocol Independent Multicast (PIM) parameters.");
        descriptionLabel.setBounds(new Rectangle(6, 25, 402, 23));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(485, 62, 90, 28));
        add(scrollPane);
        // The null constraint has no effect under the null layout; placement comes only from each
        // widget's bounds.
        add(editButton, null);
        add(descriptionLabel, null);
        }

    @Override
    public EnhancedTable getTable() {return this.table;}
    /**
     * No Add button exists on this panel, so null is returned.
     */
    @Override
    public AbstractButton getAddButton(){return null;}
    @Override
    public AbstractButton getEditButton(){return this.editButton;}
    @Override
    public AbstractButton getDeleteButton(){return null;}



    }
