/*
 * Drives the NET pool settings page. The base class shows the device's DNS-config record service
 * in a NetPoolTableModel table and opens NetPoolEditor pages for add and edit. Edit and delete
 * first pass the pool name through InputValidator.checkObjectInUseByName, and delete also removes
 * the pool's key from the device record service after the base delete. Two static helpers open
 * standalone dialogs: one adds a single pool and one picks a list of pool names.
 */
package com.cisco.pdm.addresspools;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.RecordService;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.dialogs.ConfigDialog;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

/**
 * UI controller for the NET pool configuration.
 */
public class NetPoolController extends SettingsPanelBase
{
  public NetPoolController(PageHost pageHost, ManagerApplet ctx)
  {
    this(pageHost, ctx, new NetPoolPanel());
  }

  public NetPoolController(PageHost pageHost, ManagerApplet ctx, boolean simpleView)
  {
    this(pageHost, ctx, new NetPoolPanel(simpleView));
  }

  public NetPoolController(ManagerApplet ctx, ButtonTablePanel poolPanel)
  {
    // No page host is given on this path; editPoolNames uses it to build a controller for a
    // ConfigDialog.
    this(null, ctx, poolPanel);
  }

  public NetPoolController(PageHost pageHost, ManagerApplet ctx, ButtonTablePanel poolPanel)
  {
    super(pageHost, ctx, poolPanel);
    // A PageHandler bound to this controller is installed after the base setup.
    setPageHandler(new PageHandler(this));
  }

  /**
   * Reloads the table from the current pool configuration.
   */
  public void reloadData()
  {
    // Loads from a fresh getDataSource call, so the table reflects the device's current record
    // service.
    loadData(getDataSource());
  }

  @Override
  public void refresh()
  {
    super.refresh();
  }

  @Override
  protected void initPanel()
  {
    super.initPanel();
  }

  @Override
  protected RecordService getDataSource()
  {
    return AsdmMainWindow.getFirePowerDevice().getDnsConfig();
  }

  @Override
  protected NetPoolTableModel createTableModel()
  {
    return new NetPoolTableModel();
  }

  @Override
  protected ConfigPage createConfigPage()
  {
    return new NetPoolEditor();
  }

  @Override
  protected void deleteSelected()
  {
    ListTable assignedNetsTable = table;
    int viewRow = assignedNetsTable.getSelectedRow();
    // The row object is read before super.deleteSelected, so its name is still at hand for
    // removeKey afterwards.
    IpLocalPool poolToBeDeleted = (IpLocalPool) assignedNetsTable.getListModel().getObjectAt(viewRow);

    // Stops without deleting when checkObjectInUseByName returns false for this name; 1 is the
    // action code passed for delete.
    if (isPoolUnused(poolToBeDeleted.getPoolName(), 1)) {
      return;
    }

    super.deleteSelected();
    RecordService poolTable = AsdmMainWindow.getFirePowerDevice().getDnsConfig();
    poolTable.removeKey(poolToBeDeleted.getPoolName());
  }

  @Override
  protected void editSelected()
  {
    ListTable assignedNetsTable = table;
    int viewRow = assignedNetsTable.getSelectedRow();
    IpLocalPool poolToBeEdited = (IpLocalPool) assignedNetsTable.getListModel().getObjectAt(viewRow);

    // Same guard as in deleteSelected, with action code 3 for edit.
    if (isPoolUnused(poolToBeEdited.getPoolName(), 3)) {
      return;
    }

    super.editSelected();
  }

  private static boolean isPoolUnused(String poolName, int action)
  {
    return !InputValidator.checkObjectInUseByName(
            37, poolName, "NET address pool", action);
  }

  public static IpLocalPool addPool(ManagerApplet ctx)
  {
    ConfigPage pool = new NetPoolEditor();
    // Mode 0 with no item opens the editor as an add page with an empty form.
    pool.init(0, null, null);

    // Only a dialog result of 1 applies the page and stores the pool through a RecordService built
    // from the device config; any other result returns null.
    if (DialogHelper.showDialog(pool.getTitle(), pool.getComponent(), pool) == 1) {
      pool.applyChanges();
      IpLocalPool newPool = (IpLocalPool) pool.getResult();
      RecordService poolTable = new RecordService(AsdmMainWindow.getFirePowerDevice().getDnsConfig());
      poolTable.create(newPool);
      return newPool;
    } else {
      return null;
    }
  }

  public static String editPoolNames(ManagerApplet ctx, String poolList)
  {
    ConfigDialog dialog = new ConfigDialog(new NetPoolController(null, ctx), "net_pool_ctrl");
    dialog.setSelection(poolList);

    int selection = DialogHelper.showDialog("Configure NET pools", dialog.getContent(), dialog);

    if (selection == 1) {
      dialog.applySelection();
      String newPoolList = dialog.getSelection();

      // The incoming list is kept when the dialog is cancelled or yields no selection.
      if (newPoolList != null) {
        poolList = newPoolList;
      }
    }

    return poolList;
  }
}
