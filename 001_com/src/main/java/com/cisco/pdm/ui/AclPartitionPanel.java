/*
 * Builds a form panel with an ACL partition table, an Edit button, a summary line of partition
 * sizes read from the device configuration, and a fixed-layout row for the partition count and a
 * note. The constructor runs the whole build once. The table and Edit button are then handed out
 * through the ToolbarButtons getters, and this panel has no Add or Delete button.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * ACL partition panel.
 */
public class AclPartitionPanel extends JPanel implements ToolbarButtons
{
    JButton editButton = new JButton("Edit");
    EnhancedTable rowTable = new EnhancedTable();
    JScrollPane tableScrollPane = new JScrollPane(rowTable);
    JLabel totalLabel = new JLabel();
    JLabel countLabel = new JLabel();
    JTextField countField = new JTextField();
    JLabel rangeLabel = new JLabel();
    JLabel noteLabel = new JLabel();

    public AclPartitionPanel()
    {
        // Any exception from the build, including one from reading the device configuration, is
        // only printed, so the panel keeps whatever was added before the failure.
        try {
            initPartitions();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initPartitions() throws Exception
    {
        //Calculate Total Partition
        SystemConfig sysconfig = MainFrameController.getInstance2().getConfigModel().getDeviceConfig();
        // The available amount is sysId minus contextLimit, computed as a number inside its own
        // parentheses before being joined into the text; for example 12 and 4 give "(12) ... (4)
        // ... (8)". The HTML wrapper makes the JLabel render the line bold at font size 4.
        String totalString = "<html><b color=BLACK><font size=4>" + " Total Partition size ("
            + sysconfig.getSysId() + ")" + " - Configured size ("
            + sysconfig.getContextLimit() + ")"
            +" = Available to allocate ("
            +(sysconfig.getSysId() - sysconfig.getContextLimit())
            +")"
            +"</font></b></html>";
        totalLabel.setText(totalString);

        JButton[] buttons = { editButton };
        ScrollPaneFormBuilder formBuilderScroll = new ScrollPaneFormBuilder(tableScrollPane, buttons, true);
        // The single pref:grow column stacks everything into this panel in order: caption, table
        // with its button, summary line, then the count row, with paragraph gaps between.
        ExtendedFormBuilder formBuilderBase = new ExtendedFormBuilder("pref:grow", this);
        formBuilderBase.appendLabelLine("Configurable ACL Partitions.");
        formBuilderBase.appendLine(formBuilderScroll.getPanel());
        formBuilderBase.appendParagraphGap();
        formBuilderBase.appendParagraphGap();
        formBuilderBase.appendLine(totalLabel);
        formBuilderBase.appendParagraphGap();
        formBuilderBase.appendParagraphGap();
        formBuilderBase.appendParagraphGap();
        formBuilderBase.append( createCountPanel());
    }

    /**
     * ACL partition count panel.
     */
    private JPanel createCountPanel()
    {
        countLabel.setText("Number of ACL Partitions:");
        rangeLabel.setText("(1 - 12)");
        noteLabel.setText("Note: Changing the number of ACL partitions causes "
            + "repartitioning of the ACL memory.  This change will take effect "
            + "only after a reboot.");
        // With a null layout the panel cannot work out a size from its children, so both preferred
        // and minimum size are fixed at 500 by 60 to give the form builder a definite row height.
        JPanel countPanel = new JPanel() {
            @Override
            public Dimension getPreferredSize()
            {
                return new Dimension(500, 60);
            }
            @Override
            public Dimension getMinimumSize()
            {
                return new Dimension(500, 60);
            }
        };
        // Each child is placed in pixels by the setBounds call just before it is added. The label,
        // field and range text share the top row, and the note sits 35 pixels down.
        countPanel.setLayout( null );
        countLabel.setBounds( 0, 0, 150, 28 );
        countPanel.add(countLabel);
        countField.setBounds( 155, 0, 40, 26);
        countPanel.add(countField);
        rangeLabel.setBounds( 200, 0, 50, 28);
        countPanel.add( rangeLabel );
        noteLabel.setBounds( 0, 35, 700, 25);
        countPanel.add( noteLabel );
        return countPanel;
    }

    ///
    // ToolbarButtons implementation
    ///

    @Override
    public EnhancedTable getTable()
    {
        return rowTable;
    }

    @Override
    public AbstractButton getAddButton()
    {
        // No Add button exists in this panel, so callers of the ToolbarButtons interface get null
        // here and from getDeleteButton.
        return null;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return null;
    }
}
