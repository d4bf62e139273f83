/*
 * Lets the user view the ACL partition table and set how many partitions the device uses. The
 * constructor builds the base settings panel around an AclPartitionPanel2 form, then initTable
 * installs the table model, column widths and names, a mouse listener that gates the Edit button
 * and a key listener that enables Apply, and loads the stored count into the count field. save
 * validates the typed count, asks for confirmation when contexts sit above it, writes it to the
 * device model and delegates to the base save, keeping the field and savedPartition in step with
 * the outcome.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.settings.ResourcePartition;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class AclPartitionPanel extends SettingsPanelBase
{
  /**
   * Column indexes in the same order as COLUMN_NAMES.
   */
  public static final int COL_PARTITION_NUMBER  = 0;
  public static final int COL_CURRENT_SIZE = 1;
  public static final int COL_POLICY_NAT = 2;
  public static final int COL_ACL = 3;
  public static final int COL_FILTER = 4;
  public static final int COL_FIXUP = 5;
  public static final int COL_EST = 6;
  public static final int COL_AAA = 7;
  public static final int COL_CONSOLE = 8;


  /**
   * Inclusive bounds that save enforces on the typed count; they are also spliced into
   * INVALID_PARTITION_MESSAGE.
   */
  final static int MIN_PARTITION = 1;
  final static int MAX_PARTITION = 12;

  /**
   * Last count known to be stored: replaced in initTable from the device model and after each
   * successful save, and used to restore the field when the user declines the confirmation.
   */
  private int savedPartition = 12;
  private static String INVALID_PARTITION_MESSAGE =
                      "Number of ACL partitions defined is invalid.\n" +
                      "Specify an integer value between " +
                      MIN_PARTITION + " and " + MAX_PARTITION + ".";
  
  private static final String[] COLUMN_NAMES =
       new String[]{"Partition Number", "Current Configured Size", "Policy NAT", "ACL", "Filter", "Fixup", "Est", "AAA", "Console"};


  int[] COLUMN_WIDTHS = new int[]{ 40, 40, 40, 40, 40, 40, 40, 40, 40};
  /**
   * Casts the base class's view to the concrete form so the table and count field can be reached.
   */
  private AclPartitionPanel2 form =
    (AclPartitionPanel2) view;
  private ObjectTreeTableModel tableModel;

  public AclPartitionPanel(final PageHost ph,
                           final ManagerApplet cc,
                           final boolean enabled) {
    super(ph, cc, new AclPartitionPanel2());

    setPanelEnabled(enabled);

    initTable();
  }

  void initTable()
  {
    // tableModel is assigned only in buildTableModel, so this relies on that having run before
    // initTable.
    form.aclTable.setModel(tableModel);
    form.aclTable.setColumnWidths(COLUMN_WIDTHS);
    tableModel.setColumnNames(COLUMN_NAMES);

    form.aclTable.addMouseListener(new AclPartitionMouseListener());
    form.countField.addKeyListener(new AclPartitionKeyListener());

    // Seeds both savedPartition and the field from the device's stored count, so an unedited panel
    // shows the stored value.
    savedPartition = ((getDeviceModel().getAclPartitionInfo().getPartitionCount()));
    form.countField.setText(String.valueOf(savedPartition));

  }

  @Override
  protected ModelContainer getModelContainer() {
    return getDeviceModel().getAclPartitionInfo().getPartitionList();
  }

  @Override
  protected ConfigPage createEditor() {
    return new AclPartitionEditor(getDeviceModel(), getSelectedEntry());
  }
  @Override
  protected AbstractTableModel buildTableModel() {
    tableModel = new ObjectTreeTableModel();
    return tableModel;
  }

  @Override
  protected void beforeApply() {
  }

  @Override
  protected void afterApply() {
  }

  @Override
  public boolean isSavable() {
    return true;
  }

  @Override
  public boolean save() {

    int partition;

    try {
      // Any non-integer text, an empty field included, fails here and shows the same range message
      // as an out-of-range number.
      partition = Integer.parseInt(form.countField.getText());
    }
    catch (NumberFormatException nfe) {
      MessageDialogs.showMessage(view, INVALID_PARTITION_MESSAGE, 2);
      return false;
    }

    SystemConfig partitionInfo = getDeviceModel().getAclPartitionInfo();
    // Read before setPartitionCount so a failed save can put the previous count back in the field.
    int lastPartition = partitionInfo.getCurrentPartitionCount();


    // Example: 0 or 13 is rejected; 1 through 12 pass.
    if (partition < MIN_PARTITION || partition > MAX_PARTITION) {
      MessageDialogs.showMessage(view, INVALID_PARTITION_MESSAGE, 2);

      return false;
    }
    
    // Only a dialog return of 1 counts as acceptance; on any other answer the field reverts to
    // savedPartition and nothing is written.
    if (partitionInfo.hasContextsAbove(partition)) {
      boolean result = 1 ==
        DialogHelper.showConfirm(view, "ACL Partition",
                "There are contexts that are using higher partitions, once device is rebooted " +
                "those contexts will be reset to default partitions." , 1);
      if (!result)  {
         form.countField.setText(Integer.toString(savedPartition));
         return false;
      }
    }

    // The model is updated before the base save runs, so that save works with the new count.
    partitionInfo.setPartitionCount(partition);

    boolean saved = super.save();

    // On success the new count becomes the saved value; on failure the field shows the count read
    // before this save.
    if (saved)  {
      savedPartition = partition;
      form.countField.setText(Integer.toString(partition));
    } else  {
      form.countField.setText(Integer.toString(lastPartition));
    }

    return saved;
  }

  
  /**
   * Maps the selected table row to its ResourcePartition through the table's object model; the
   * mouse listener checks for a selection before calling it.
   */
  private ResourcePartition getSelectedEntry() {
    return
      (ResourcePartition) form.aclTable.getObjectModel().getObjectAt(
              form.aclTable.getSelectedRow());
  }

  /**
   * Any key released in the count field enables Apply, whether or not the text actually changed.
   */
  class AclPartitionKeyListener extends KeyAdapter
  {
    @Override
    public void keyReleased(final KeyEvent keyEvent)
    {
      if (keyEvent.getSource() == form.countField)
      {
        getApplyAction().setEnabled(true);
      }
    }
  }

  class AclPartitionMouseListener extends MouseAdapter
  {
    @Override
    public void mouseClicked(final MouseEvent mouseEvent)
    {

         // A click that leaves no row selected does not touch the Edit button.
         if (form.aclTable.getSelectedRow() < 0) {
           return;
         }
         ResourcePartition entry = getSelectedEntry();
         // The row key must be numeric text because it goes through Integer.parseInt; key 99
         // disables Edit and every other key enables it.
         String id = entry.getObjectKey();

         int selectedEntry = Integer.parseInt(id);
         if(selectedEntry == 99) {
           form.getEditButton().setEnabled(false);
         }
         else {
           form.getEditButton().setEnabled(true);
         }

    }
  }

}
