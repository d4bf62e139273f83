/*
 * Shows the device's resource partitions in a table and lets the user set the number of ACL
 * partitions in a count field. createBoundModel supplies the table model and getModelData supplies
 * the rows. initTable then binds the model to the view's table and loads the current count. Typing
 * in the field enables Apply, and applyChanges validates the count, may ask for confirmation,
 * stores it in the system config and runs the base apply. Clicking a table row enables or disables
 * the Edit button, and the editor opens on the selected sorted row.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.ResourcePartition;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class AclPartitionPanel2 extends BaseTablePane
{
    /**
     * Column indices in the same order as columnNames, from the partition number at 0 to the
     * console at 8.
     */
    public static final int COL_PARTITION_NUMBER = 0;
    public static final int COL_CURRENT_SIZE = 1;
    public static final int COL_POLICY_NAT = 2;
    public static final int COL_ACL = 3;
    public static final int COL_FILTER = 4;
    public static final int COL_FIXUP = 5;
    public static final int COL_EST = 6;
    public static final int COL_AAA = 7;
    public static final int COL_CONSOLE = 8;
    static final int MIN_PARTITION = 1;
    static final int MAX_PARTITION = 12;
    /**
     * Holds the count last loaded by initTable or last applied successfully. applyChanges writes
     * it back to the field when the user declines the confirmation. initTable replaces the initial
     * value.
     */
    private int partitionCount = MAX_PARTITION;

    /**
     * The message reads "between 1 and 12", built from the two bounds. It is shown both for text
     * that is not a number and for counts out of range.
     */
    private static String errorMessage = "Number of ACL partitions defined is invalid.\n" +
            "Specify an integer value between "+MIN_PARTITION+ " and "+MAX_PARTITION+".";

    private static final String[] columnNames = { "Partition Number", "Current Configured Size",
            "Policy NAT", "ACL", "Filter", "Fixup", "Est", "AAA", "Console" };
    /**
     * One width for each of the nine entries in columnNames.
     */
    int [] columnWidths = {40,40,40,40,40,40,40,40,40};

    /**
     * Field initializers run only after the superclass constructor returns, so this cast sees
     * container as it stands at that point.
     */
    private AclPartitionPanel partitionView = (AclPartitionPanel) container;
    /**
     * This field has no initializer, so a value that createBoundModel assigns during the
     * superclass constructor is not overwritten afterwards.
     */
    private DeviceStatusTableModel tableModel;

    public AclPartitionPanel2(TabPage tabPage, ManagerApplet context, boolean amStandalone)
    {
        super(tabPage, context, new AclPartitionPanel());
        this.setStandalone(amStandalone);
        initTable();
    }


    /**
     * Needs tableModel and partitionView to be set, so the constructor calls it only after the
     * superclass constructor and the field initializers have run.
     */
    void initTable()
    {
        partitionView.rowTable.setModel(tableModel);
        partitionView.rowTable.setColumnWidths(columnWidths);
        tableModel.setColumnNames(columnNames);
        partitionView.rowTable.addMouseListener(new PartitionTableMouseListener());
        // for checking the number of partitions available set by the user
        partitionView.countField.addKeyListener(new PartitionKeyListener());
        // set the number of gloabal partitions in the text field
        partitionCount = this.getContext().getSystemConfig().getAclPartitionId();
        partitionView.countField.setText(String.valueOf(partitionCount));
    }

    @Override
    protected KeyedCollection getModelData()
    {
        return getContext().getSystemConfig().getResourcePartitions();
    }

    /**
     * Creates the editor for the selected partition.
     */
    @Override
    protected EditableItem createEntryController()
    {
        // The row is looked up through the sorted model, so the editor gets the partition the user
        // sees as selected.
        return new ResourceRuleEditor(getContext(), getSelectedPartition());
    }

    @Override
    protected BoundTableModel createBoundModel()
    {
        tableModel = new DeviceStatusTableModel();
        return tableModel;
    }

    @Override
    protected void registerActions(ToolbarButtons view)
    {
    }

    @Override
    protected void updateActionStates()
    {
    }

    @Override
    public boolean hasChanges()
    {
        return true;
    }

    /**
     * Text that is not an integer, such as "abc", or a count outside 1 to 12, such as 15, shows
     * errorMessage and returns false. The config is left unchanged in both cases.
     */
    @Override
    public boolean applyChanges()
    {
        int partition;
        try
        {
            partition = Integer.parseInt(partitionView.countField.getText());
        } catch (NumberFormatException ne)
        {
            StandardDialog2.showMessage(container,
                    errorMessage,2);
            return false;
        }
        SystemConfig systemData = getContext().getSystemConfig();
        int currentPartition = systemData.getAclPartitionId();
        if (partition >= MIN_PARTITION && partition <= MAX_PARTITION)
        {
            if(systemData.hasContextsAbovePartition(partition))
            {
               int yesNo = FrameDialog.showConfirm (container, "ACL Partition",
                        "There are contexts that are using higher partitions," +
                        " once device is rebooted those contexts will be reset to default partitions.",
                        1);
               // Any answer other than 1 cancels and restores the count last loaded or saved.
               if ( yesNo != 1 )
               {
                   partitionView.countField.setText(Integer.toString(partitionCount));
                   return false;
               }
            }
            // The new count is stored before the base apply runs; if that apply fails, the stored
            // count and the text field are reset to the previous current partition.
            systemData.setAclPartitionId(partition);

            boolean result = super.applyChanges();
            if (result) {
               // partitionCount moves only when the apply succeeds, so a later declined
               // confirmation restores the last applied value.
               partitionCount = partition;
               partitionView.countField.setText(Integer.toString(partition));
            }
            else
            {
              systemData.setAclPartitionId(currentPartition);
              partitionView.countField.setText(Integer.toString(currentPartition));
            }
            return result;
        }
        else
        {
            StandardDialog2.showMessage(container,
                    errorMessage,2);
            return false;
        }
    }

    private ResourcePartition getSelectedPartition()
    {
        // The selected index refers to the sorted view. The mouse listener returns early when the
        // index is negative, before calling this.
        return (ResourcePartition) partitionView.rowTable.getSortedModel().getItemAt(
                partitionView.rowTable.getSelectedRow());
    }

    class PartitionKeyListener extends KeyAdapter
    {
        @Override
        public void keyReleased(KeyEvent e)
        {
            // Any key release enables Apply, whatever the text is. The value is checked only
            // later, in applyChanges.
            if(e.getSource() == partitionView.countField)
            {
                getApplyButton().setEnabled(true);
            }
        }
    }

    class PartitionTableMouseListener extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            // A click that leaves no row selected changes nothing. Otherwise the selected
            // partition's object key is parsed as an integer, and a key that is not numeric throws
            // NumberFormatException.
            if (partitionView.rowTable.getSelectedRow() < 0)
                return;
           // for partition 99 edit should be disabled
            if(Integer.parseInt(getSelectedPartition().getObjectKey()) == 99)
            {
                partitionView.getEditButton().setEnabled(false);
            }
            else
            {
                partitionView.getEditButton().setEnabled(true);
            }
        }
    }
}
