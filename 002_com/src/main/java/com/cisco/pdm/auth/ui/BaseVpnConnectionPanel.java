/*
 * Base settings page for the device's tunnel groups, taken from its VPN data. The options
 * constructor attaches the subclass's interface table model and, on 9.16 or later, warns when a
 * true cell in column 1 is clicked. It also takes over the bypass check box, which mirrors bit 0x4
 * of the sysopt VPN flags. Both constructors register a ModelListener so that model changes reload
 * the page. Add, edit and delete switch that listener off around their own changes.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.model.IndexedItems;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.settings.SysoptSettings;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroups;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JCheckBox;

public abstract class BaseVpnConnectionPanel extends SettingsPanelBase
{
  protected InterfaceAccessModel tableModel;
  private static final String DEPRECATED_MESSAGE = "The clientless SSL VPN feature was deprecated in 9.16, and will be removed in an upcoming release.";
  protected ModelListener modelListener = new ModelListener();

  public BaseVpnConnectionPanel(PageHost pageHost, ManagerApplet context, VpnAdvancedOptions options) {
    super(pageHost, context, options);
    tableModel = createTableModel();
    // Callers of this constructor must override createTableModel. The default returns null, and
    // construction then fails with an IllegalAccessError.
    if (tableModel == null) {
      throw new IllegalAccessError("Please implement createInterfaceTableModel.");
    }
 
	options.getInterfaceTable().setModel(tableModel);
	
	// The warning is installed only when compareVersion against 9.16 is non-negative. It reads the
	// table's selected row and column, not the clicked point.
	if(AsdmMainWindow.getFirePowerDevice().compareVersion(9.16f, 0 , 0)>=0)
	{
		options.getInterfaceTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
		      ListTable table = (ListTable)e.getSource();
		      int col = table.getSelectedColumn();
		      if (col == 1) {
		        int row = table.getSelectedRow();
		        boolean check = ((Boolean)table.getValueAt(row, col)).booleanValue();
		        if (check) {
		          MessageDialogs.showMessage(options, DEPRECATED_MESSAGE, 0);
		        }
		      }
		    }
		  });
	}
   
    // Every listener already on the bypass box is removed, so the handler below is the only one
    // that reacts to clicks on it.
    for (ActionListener listener : options.getBypassCheckBox().getActionListeners())
    {
      options.getBypassCheckBox().removeActionListener(listener);
    }

    options.getBypassCheckBox().addActionListener(new ActionListener(){
        @Override
        public void actionPerformed(ActionEvent e) {
        JCheckBox source = (JCheckBox)e.getSource();
        // The check compares against the device's running flags, not the box's previous state.
        // Confirmation is asked only when bit 0x4 is set on the device and the user unchecks the
        // box. Any answer other than 1 re-checks the box and leaves Apply untouched.
        boolean enabled = (AsdmMainWindow.getFirePowerDevice().getRunningConfig().getSysopt().getVpnFlags() & 0x4) == 4;
        if ((enabled) && 
          (!source.isSelected()) && 
          (BaseVpnConnectionPanel.this.confirmDisableIpsec(source) != 1))
        {
          source.setSelected(true);
          return;
        }
        BaseVpnConnectionPanel.this.getApplyAction().setEnabled(true);
        }
      });
    rebuildModelListeners();
    finishInit();
  }

  public BaseVpnConnectionPanel(PageHost pageHost, ManagerApplet context, ButtonTablePanel buttonPanel)
  {
    super(pageHost, context, buttonPanel);
    rebuildModelListeners();
    finishInit();
  }

  protected InterfaceAccessModel createTableModel() {
    return null;
  }

  @Override
  protected TunnelGroups getDataModel() {
    return AsdmMainWindow.getFirePowerDevice().getVpnData().getTunnelGroups();
  }

  @Override
  public void loadFromDevice() {
    super.loadFromDevice();
    // After a reload, the last row of a non-empty list is selected.
    if (listTable.getRowCount() > 0) {
      listTable.selectRow(listTable.getRowCount() - 1);
    }
    if (tableModel != null) {
      tableModel.loadInterfaces();
    }
    if (!(contentPanel instanceof VpnAdvancedOptions))
      return;
    byte options = AsdmMainWindow.getFirePowerDevice().getRunningConfig().getSysopt().getVpnFlags();

    // Flag 4 of the VPN flags backs the bypass check box.
    ((VpnAdvancedOptions)contentPanel).getBypassCheckBox().setSelected((options & 0x4) == 4);
  }

  @Override
  public void saveToDevice()
  {
    super.saveTableChanges();

    if (!(contentPanel instanceof VpnAdvancedOptions)) {
      return;
    }
    SysoptSettings options = AsdmMainWindow.getFirePowerDevice().getRunningConfig().getSysopt();
    byte status = options.getVpnFlags();
    // Only bit 0x4 changes. With flags 0x07, selecting the box keeps 0x07; clearing it gives 0x07
    // & 0xFFFFFFFB = 0x03, and the byte cast keeps the low eight bits.
    if (((VpnAdvancedOptions)contentPanel).getBypassCheckBox().isSelected())
      status = (byte)(status | 0x4);
    else {
      status = (byte)(status & 0xFFFFFFFB);
    }
    options.setVpnFlags(status);
  }

  @Override
  protected void deleteSelected()
  {
    int selectedRow = listTable.getSelectedRow();
    if (selectedRow == -1) return;
    TunnelGroup tg_sel = (TunnelGroup)listTable.getListModel().getItem(selectedRow);
    String tgName = tg_sel.getName();

    if (!InputValidator.canModify(23, tgName, "VPN Connection")) {
      return;
    }
    // The listener is off during the superclass change, so the page does not reload itself halfway
    // through its own edit. addEntry and editEntry use the same pairing.
    modelListener.setListening(false);
    super.deleteSelected();
    modelListener.setListening(true);
  }

  @Override
  protected void addEntry(Object entry)
  {
    modelListener.setListening(false);
    super.addEntry(entry);
    modelListener.setListening(true);
  }

  @Override
  protected void editEntry(Object paramObject, int paramInt)
  {
    modelListener.setListening(false);
    super.editEntry(paramObject, paramInt);
    modelListener.setListening(true);
  }

  @Override
  protected void updateActions()
  {
    super.updateActions();
    Action action = getAction("Delete");
    // Delete stays disabled for the three built-in names in isDefaultGroup, even when the
    // superclass allows it. The match there is exact and case-sensitive.
    if (action.isEnabled()) {
      int row = listTable.getSelectedRow();
      action.setEnabled(!isDefaultGroup(((TunnelGroup)listTable.getListModel().getItem(row)).getName()));
    }
  }

  protected static boolean isDefaultGroup(String tunnelGroupName) {
    return (tunnelGroupName.equals("DefaultL2LGroup")) || 
      (tunnelGroupName.equals("DefaultRAGroup")) || 
      (tunnelGroupName.equals("DefaultWEBVPNGroup"));
  }

  protected void rebuildModelListeners() {
    RuleHolder ruleHolder = AsdmMainWindow.getFirePowerDevice().getVpnData().getTunnelGroups().getRuleHolder();

    // Items that the rule holder returns for ModelListener.class are removed before this panel's
    // listener is added. Each constructor calls this method once.
    Iterator iRmv = ruleHolder.getFailuresOfType(ModelListener.class).iterator();
    while (iRmv.hasNext()) {
      IndexedItems listener = (IndexedItems)iRmv.next();
      ruleHolder.removeRule(listener);
    }

    ruleHolder.addRule(modelListener);
  }

  public int confirmDisableIpsec(JCheckBox cb)
  {
    // Only the shared bypass panel's box shows the warning. Any other box gets 1 at once, which
    // the caller treats as permission to proceed.
    if (cb == VpnAdvancedOptions.bypassPanel.getCheckBox()) {
      return DialogHelper.showOptionDialog(contentPanel, "Warning", "Disabling this option could disrupt traffic flowing through the IPSec/SSL VPN connections. To avoid service disruption, make sure that the VPN traffic is explicitly allowed on all required interfaces.\nWould you like to continue?", 1, "Yes", "No", null, null, null);
    }
    return 1;
  }

  // Reloads the panel when the tunnel group data changes, unless listening is suspended.
  class ModelListener implements IndexedItems
  {
    /**
     * Starts true, so the listener reacts as soon as rebuildModelListeners registers it.
     */
    private boolean enabled = true;

    ModelListener()
    {
    }

    @Override
    public void modelChanged(RuleHolder fi) {
      if (enabled)
        BaseVpnConnectionPanel.this.loadFromDevice();
    }

    @Override
    public void modelCleared(RuleHolder fi)
    {
    }

    @Override
    public int getPriority(RuleHolder fi) {
      return 1;
    }

    public void setListening(boolean enabled) {
      this.enabled = enabled;
    }
  }
}
