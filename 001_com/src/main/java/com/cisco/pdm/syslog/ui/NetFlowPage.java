/*
 * Shows and saves the flow export settings of the current device: collectors, timeouts, a flow
 * creation delay, and whether the syslog messages made redundant by flow export are disabled.
 * legacyMode is fixed at construction and picks the controls in use. These are either two
 * collector editors with an enable box, or the delay box and field plus what super.onOpen loads.
 * onOpen detaches the listeners, fills the form from the device settings, and attaches them again.
 * This happens at once, or, when the static list of redundant syslog IDs is still empty, in
 * onComplete after doWork fetches that list from the device. isValid checks the fields and asks
 * for confirmation, and onUpdate writes the form back into the same settings object.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.applet.support.Utils;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.pdmdata.config.SyslogConfig;
import com.cisco.pdm.pdmdata.config.SyslogMessage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class NetFlowPage extends BaseTablePane implements
        ActionListener, KeyListener, ItemListener, WorkerCallback {

    NetFlowPanel form;
    MessageIdTablePanel redundantPanel;
    SyslogIdTableModel redundantModel;
    NetFlowCollectorEditor firstFilterPanel;
    NetFlowCollectorEditor secondFilterPanel;
    /**
     * Holds the command reply between doWork and onComplete. Null means nothing was fetched, and
     * onComplete sets it back to null after parsing.
     */
    String fetchedSyslogText = null;
    /**
     * Read once when the page is built; every later branch on legacyMode uses this value.
     */
    boolean legacyMode = 
        MainFrameController.getInstance().getFirewall().
        isFeatureEnabled(113);

    public NetFlowPage(TabPage parentTab, ManagerApplet context) {
        super(parentTab, context, new NetFlowPanel(context, parentTab == null));
        form = (NetFlowPanel) this.createContent();
        // Both editors share the page's apply button; each one works on its own subpanel,
        // collector1 or collector2.
        firstFilterPanel = new NetFlowCollectorEditor(form.collector1, getApplyButton(), context);
        secondFilterPanel = new NetFlowCollectorEditor(form.collector2, getApplyButton(), context);        
    }

    @Override
    public void onOpen() {
        // Listeners come off before the form is filled, so the setSelected calls below cannot
        // reach itemStateChanged, which can open a warning and enable the apply button. They go
        // back on at the end of onOpen or in onComplete.
        removeListeners();
        NetflowSettings settings = MainFrameController.currentDevice().getSystemSettings().getNetflowSettings();

        if (!legacyMode) {
            form.enableNetFlowCheckBox.setSelected(settings.isFlowExportEnabled());
            form.configureCollector1CheckBox.setSelected(false);
            form.configureCollector2CheckBox.setSelected(false);
            // Only the first two collectors from the enumeration are loaded, one per editor. An
            // editor without a collector is cleared and its subpanel disabled.
            int cnt = settings.getCollectors().size();
            if (cnt > 0) {
                Enumeration en = settings.getCollectors().getValueEnumeration();
                NetflowSettings.NetflowCollector param = 
                    (NetflowSettings.NetflowCollector)en.nextElement();
                form.configureCollector1CheckBox.setSelected(true);
                // 2: edit mode
                firstFilterPanel.initialize(2, param, settings);    
                MessageDialogs.setEnabledRecursively(form.collector1, true); 
                
                if (cnt > 1) {
                    param = (NetflowSettings.NetflowCollector)en.nextElement();
                    form.configureCollector2CheckBox.setSelected(true);
                    secondFilterPanel.initialize(2, param, settings); 
                    MessageDialogs.setEnabledRecursively(form.collector2, true); 
                } else {
                    secondFilterPanel.clearFields();
                    MessageDialogs.setEnabledRecursively(form.collector2, false);
                }    
            } else {
                firstFilterPanel.clearFields();     
                secondFilterPanel.clearFields();                
                MessageDialogs.setEnabledRecursively(form.collector1, false);
                MessageDialogs.setEnabledRecursively(form.collector2, false);
            }
        } else {
            form.enableNetFlowCheckBox.setVisible(false);
            // A delay of -1 means no delay is set: the box stays unchecked and the field keeps its
            // text. onUpdate writes -1 back when the box is unchecked.
            form.delayCheckBox.setSelected(settings.getFlowCreateDelay() != -1);
            MessageDialogs.setEnabledRecursively(form.delayPanel, form.delayCheckBox.isSelected());
            if (form.delayCheckBox.isSelected()) {
                form.delayField.setText(Integer.toString(settings.getFlowCreateDelay()));
            }  
            super.onOpen();
        }
        form.templateTimeoutField.setText("" + settings.getTemplateTimeoutRate());
        // feature 239 enables the flow update interval
        if (MainFrameController.getInstance().getFirewall().isFeatureEnabled(239)) {
            form.flowUpdateIntervalField.setText("" + settings.getFlowUpdateInterval());
        }

        // The tri-state box starts out shown; syncSyslogState decides which of the two boxes stays
        // visible.
        form.disableRedundantTriCheckBox.setVisible(true);
        form.disableRedundantCheckBox.setVisible(false);
        // The ID list is static, so one fetch is shared by every page. While the list is empty,
        // the fetch runs as a WorkerTask, and syncSyslogState and addListeners wait for
        // onComplete.
        if (NetflowSettings.FLOW_EXPORT_SYSLOG_IDS.isEmpty()) {
            WorkerTask.submit(this);
        } else {
        	syncSyslogState();
        	addListeners();
        }
    }

	/**
	 * Shows the tri-state check box when the redundant syslog messages are not
	 * all in the same state, the plain check box otherwise.
	 */
	private void syncSyslogState() {
        NetflowSettings settings = MainFrameController.currentDevice().getSystemSettings().getNetflowSettings();
        // Settings that are not yet defined get applyUndefinedObjects before any syslog message is
        // read.
        if (!settings.isDefined()) {
            settings.applyUndefinedObjects();
		}
		form.disableRedundantTriCheckBox.setSelected(true);
		boolean firstState = true;
		SyslogConfig syslogOptionsConfig = MainFrameController.currentDevice().getSystemSettings().getLoggingConfig()
				.getLoggingOptions();
		// Each message's disabled flag is compared with the first one's. For example, flags true,
		// true, false stop at index 2 in the mixed state, while false, false, false leave
		// firstState false and the plain box unchecked.
		for (int i = 0; i < NetflowSettings.FLOW_EXPORT_SYSLOG_IDS.size(); i++) {
			SyslogMessage current = syslogOptionsConfig
					.getMessage(NetflowSettings.FLOW_EXPORT_SYSLOG_IDS.get(i)
							.toString());
			if (i == 0) {
				firstState = current.isDisabled();
			} else {
				if (firstState != current.isDisabled()) {
					form.disableRedundantCheckBox.setVisible(false);
					form.disableRedundantTriCheckBox.setVisible(true);
					// 2: mixed state
					form.disableRedundantTriCheckBox.setState(2);
					// saveSyslogEntries runs only in the mixed case and clearSavedSyslogEntries
					// only in the uniform case, so after each sync the saved entries match the box
					// in use.
					MainFrameController.currentDevice().getSystemSettings().getNetflowSettings().saveSyslogEntries();
					// The loop stops at the first mismatch, since later messages cannot change the
					// result.
					break;
				}
			}
		}
		// The loop sets state 2 only on a mismatch. With an empty ID list the loop does nothing,
		// and firstState stays true.
		if (form.disableRedundantTriCheckBox.getState() != 2) {
			form.disableRedundantCheckBox.setVisible(true);
			form.disableRedundantTriCheckBox.setVisible(false);
			form.disableRedundantCheckBox.setSelected(firstState);
			settings.clearSavedSyslogEntries();
		}
	}    
    
   @Override
   public void onUpdate() {
        NetflowSettings settings = MainFrameController.currentDevice().getSystemSettings().getNetflowSettings();

        if (!legacyMode) {
            settings.setFlowExportEnabled(form.enableNetFlowCheckBox.isSelected());            
            // The collector list is emptied and rebuilt from the checked editors only, so
            // unchecking an editor's box removes its collector on save.
            settings.getCollectors().clearEntries();
            if (form.configureCollector1CheckBox.isSelected()) {
                settings.addCollector((NetflowSettings.NetflowCollector) firstFilterPanel.getEditedValue());                
            }
            if (form.configureCollector2CheckBox.isSelected()) {
                settings.addCollector((NetflowSettings.NetflowCollector) secondFilterPanel.getEditedValue());               
            }           
        } else {
            if (form.delayCheckBox.isSelected()) {
                // parseInt throws NumberFormatException on text that is not an integer; isValid
                // checks this field for the range 1 to 180 when the box is checked.
                settings.setFlowCreateDelay(Integer.parseInt(
                    form.delayField.getText().trim()));
            } else {
                settings.setFlowCreateDelay(-1);
            }
        }
        settings.setTemplateTimeoutRateFromString(form.templateTimeoutField.getText());
        if (MainFrameController.getInstance().getFirewall().isFeatureEnabled(239)) {
            settings.setFlowUpdateIntervalFromString(form.flowUpdateIntervalField.getText());
        }
        // The value is 0, 1 or 2, taken from currentRedundancyMode.
        settings.setSyslogMode(currentRedundancyMode());
    }
    
    // Maps the state of the redundant syslog check boxes to the syslog mode of the settings.
    private int currentRedundancyMode() {
        // For example, the tri box visible in state 2 gives 0, state 1 gives 1, and any other
        // state gives 2; the plain box gives 1 when checked and 2 when not.
        if (form.disableRedundantTriCheckBox.isVisible()) {
          	if (form.disableRedundantTriCheckBox.getState() == 2) {
              	return 0;
            } else if (form.disableRedundantTriCheckBox.getState() == 1) {
              	return 1;
            } else {
              	return 2;
            }
        } else {            	
            return form.disableRedundantCheckBox.isSelected() ? 
             	1 :
             	2;           
        }        
    }
    
    @Override
    public boolean isValid() {
        // Field ranges are checked first, and the first failure returns false, so the dialogs
        // further down appear only when the fields are in range. The timeout must lie between 1
        // and 3600.
        if (!MessageDialogs.validateInputField(this, form.templateTimeoutField, 1, 60 * 60)) {
            return false;
        }
        if (MainFrameController.getInstance().getFirewall().isFeatureEnabled(239)) {
        // The range is 1 to 60; validateUpdateInterval multiplies this value by 60 before
        // comparing it with the delay.
        if (!MessageDialogs.validateInputField(this, form.flowUpdateIntervalField, 1, 60)) {
            return false;
        }
        }  
        
        if (!legacyMode) {
            // Only checked editors are validated. isActive also copies each editor's fields into
            // the value that onUpdate reads later.
            if(form.configureCollector1CheckBox.isSelected() && 
                !firstFilterPanel.isActive()) {                
                return false;
            }
            
            if(form.configureCollector2CheckBox.isSelected() && 
                !secondFilterPanel.isActive()) {                
                return false;
            }
            
            // The warning appears only when export is off and the plain box is visible and
            // checked. The dialog's answer becomes the result, and in the mixed tri-box case there
            // is no prompt.
            if (!form.enableNetFlowCheckBox.isSelected() && form.disableRedundantCheckBox.isVisible()) {
                if (form.disableRedundantCheckBox.isSelected()) {
                    return ConfirmDialog.showOptionResult(form, "Warning", "Both the transmission of NetFlow packets" +
                                    " and the redundant syslog messages are disabled.  Unless you enable either NetFlow or the" +
                                    " syslog messages, you will not be able to monitor the corresponding events.\n" +
                                    "Do you still want to continue?", 1) == ConfirmDialog.RESULT_OK;
                }
            }    
        } else {
            if (form.delayCheckBox.isSelected()) {
                if (!MessageDialogs.validateInputField(this, form.delayField, 1, 180)) {
                    return false;
                }
            }
            // This runs after the delay range check, so a checked delay box means the delay field
            // already holds a number in range.
            if (MainFrameController.getInstance().getFirewall().isFeatureEnabled(239)) {
              if (!validateUpdateInterval()) {
                return false;
              }    
            }  
        }
        
        return true;
    }
    
    public boolean validateUpdateInterval() {
        if (form.delayCheckBox.isSelected()) {
            // The delay is in seconds, and the interval field is multiplied by 60. For example, an
            // interval of 1 gives 60, so a delay of 56 leaves a delta of 4 and triggers the
            // warning, while 55 leaves 5 and passes.
            int creationDelay = Integer.parseInt(form.delayField.getText().trim());
            int updateInterval = Integer.parseInt(form.flowUpdateIntervalField.getText().trim()) * 60;
            int delta = updateInterval - creationDelay;
            if (delta < 5) {
                return ConfirmDialog.showOptionResult(form, "Warning", "With the current" +
                    " combination of the flow update interval and the flow creation delay, flow update events" +
                    " might appear before flow creation events.  To avoid this problem, set the update interval" +
                    " to be at least 5 seconds longer than that of flow creation delay.\nDo you still want to continue?", 1) ==
                    1;
            }
        }

        return true;
    }

    /**
     * addListeners and removeListeners touch the same controls for the same legacyMode, so pairing
     * them keeps one registration per control across repeated opens.
     */
    private void addListeners() {
        if (!legacyMode) {
            form.enableNetFlowCheckBox.addActionListener(this);
            form.configureCollector1CheckBox.addActionListener(this);
            form.configureCollector2CheckBox.addActionListener(this);
        } else {
            form.delayCheckBox.addActionListener(this);
            form.delayField.addKeyListener(this);
        }
        form.templateTimeoutField.addKeyListener(this);
        form.flowUpdateIntervalField.addKeyListener(this);
        form.disableRedundantTriCheckBox.addItemListener(this);
        form.disableRedundantCheckBox.addItemListener(this);
        form.showRedundantButton.addActionListener(this);
    }

    private void removeListeners() {
        if (!legacyMode) {
            form.enableNetFlowCheckBox.removeActionListener(this);
            form.configureCollector1CheckBox.removeActionListener(this);
            form.configureCollector2CheckBox.removeActionListener(this);
        } else {
            form.delayCheckBox.removeActionListener(this);
            form.delayField.removeKeyListener(this);
        }
        form.templateTimeoutField.removeKeyListener(this);
        form.flowUpdateIntervalField.removeKeyListener(this);
        form.disableRedundantTriCheckBox.removeItemListener(this);
        form.disableRedundantCheckBox.removeItemListener(this);
        form.showRedundantButton.removeActionListener(this);
    }

    @Override
    public void doWork(Object param) throws Exception {
        try {
            // An exception here is only printed and leaves fetchedSyslogText null, which
            // onComplete treats as nothing fetched.
            fetchedSyslogText = MainFrameController.getConfigHelper().handle("show logging flow-export-syslogs");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete(boolean success, boolean cancelled) {
        // With nothing fetched, the method attaches the listeners again and returns early. The
        // cursor and syslog state are left as they were, and the ID list stays empty, so the next
        // open fetches again.
        if (fetchedSyslogText == null) {
            addListeners();
            return;
        }
        StringTokenizer tokenizer = new StringTokenizer(fetchedSyslogText, "\n");
        String current = null;
        try {
            while (tokenizer.hasMoreTokens()) {
                current = tokenizer.nextToken();
                // A line starting with ERROR ends the parse. The catch then clears the list, so
                // IDs from earlier lines are dropped too and applyUndefinedObjects is skipped.
                if (current.startsWith("ERROR")) {
                    throw new IllegalArgumentException();
                }
                // Header lines starting with "Syslog ID" are skipped. From any other line the
                // first whitespace-separated token becomes an ID, so a line "A B C" adds "A".
                if (current != null && !current.startsWith("Syslog ID")) {
                    StringTokenizer temp = new StringTokenizer(current);
                    if (temp.hasMoreTokens()) {
                        NetflowSettings.FLOW_EXPORT_SYSLOG_IDS.add(temp.nextToken());
                    }
                }
            }
            MainFrameController.currentDevice().getSystemSettings().getNetflowSettings().applyUndefinedObjects();
        } catch (IllegalArgumentException ex) {
            NetflowSettings.FLOW_EXPORT_SYSLOG_IDS.clear();
        }
        Utils.setCursorRecursive(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), form);
        fetchedSyslogText = null;
        // After parsing, it takes the same two steps onOpen takes when the list is already filled.
        syncSyslogState();
        addListeners();        
    }

    public static String editCollectors(ManagerApplet manager, String selected) {
        // Builds a separate page with no parent tab, so the panel is constructed in its
        // stand-alone form, to be shown inside a dialog.
        SelectionHelper helper = new SelectionHelper(new NetFlowPage(null, manager), "logging_NetFlow");
        NetFlowPanel form = (NetFlowPanel) helper.getContainer();
        form.collectorDescription.setText(form.collectorDescription.getText());
        form.doLayout();
        helper.selectKey(selected);
        int result = FrameDialog.showDialog("Manage NetFlow Collectors", helper.getContainer(), helper);
        if (result == FrameDialog.RESULT_OK) {
            helper.prepare();
            String newValue = helper.getSelectedKey();
            // On OK this returns the new selection, or the given key when nothing is selected; any
            // other dialog result returns the given key unchanged.
            return (newValue != null) ? newValue : selected;
        }
        return selected;
    }

    public static boolean confirmRedundantSyslogs() {
        // With the preference off, this returns false without asking, so the redundant syslog
        // boxes are left as they are.
        if (!UserPreferences.getBoolean("servicetable.netflowalert")) {
            return false;
        }
        ConfirmDialog dialog = ConfirmDialog.showPanelDialog(
                DeviceContext.sessionLabel(),
                "Redundant Syslogs",
                "Enabling NetFlow to export flow information makes some syslogs redundant." +
                        " In the interest of performance, it is advised to disable the redundant syslogs as the same information is" +
                        " exported through NetFlow.\nDo you want to disable redundant syslog messages?",
                0, "Yes", "No", true);
        int result = dialog.showAndGetResult();
        // Choosing not to show the dialog again turns the preference off, but the answer given
        // still counts for this call.
        if (dialog.isDontShowAgainSelected()) {
            UserPreferences.setBoolean("servicetable.netflowalert", false);
        }
        return result == ConfirmDialog.RESULT_OK;
    }

    @Override
    protected void updateSaveButton() {
        // The button is enabled without comparing the form with the stored settings; the null
        // check covers a page that has no apply button.
        if (this.getApplyButton() != null) {
            this.getApplyButton().setEnabled(true);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == form.enableNetFlowCheckBox) {
            if (form.enableNetFlowCheckBox.isSelected()) {
               // The prompt is skipped only when the tri box is in state 1 and the plain box is
               // checked. On a Yes, whichever redundant box is visible gets checked.
               if (!(form.disableRedundantTriCheckBox.getState() == 1 &&    
                  form.disableRedundantCheckBox.isSelected())) {
	                if (confirmRedundantSyslogs()) {
                        if (form.disableRedundantTriCheckBox.isVisible()) {
	                        // Checking a box here raises itemStateChanged; because export is
	                        // already checked by then, no warning appears.
	                        form.disableRedundantTriCheckBox.setSelected(true);
                        } else {
	                        form.disableRedundantCheckBox.setSelected(true);
                        }  
                    }
                }
            }
            updateSaveButton();
        }

        if (source == form.delayCheckBox) {
            // The whole container of the delay field is enabled or disabled, not just the field.
            MessageDialogs.setEnabledRecursively(form.delayField.getParent(), form.delayCheckBox.isSelected());
            updateSaveButton();
        }

        if (source == form.configureCollector1CheckBox) {
            MessageDialogs.setEnabledRecursively(form.collector1, form.configureCollector1CheckBox.isSelected());
            updateSaveButton();
        }

        if (source == form.configureCollector2CheckBox) {
            MessageDialogs.setEnabledRecursively(form.collector2, form.configureCollector2CheckBox.isSelected());
            updateSaveButton();
        }

        if (source == form.showRedundantButton) {
            // The panel and its model are created on first use and then reused; the display mode
            // is refreshed on every click.
            if (redundantPanel == null) {
                redundantPanel = new MessageIdTablePanel();
                redundantPanel.table.setModel(redundantModel = new SyslogIdTableModel());
            }
            redundantModel.setDisplayMode(currentRedundancyMode());
            ConfirmDialog.showOkCancelHelp(form, "Redundant Syslog Messages", redundantPanel, null, "logging_NetFlow");
        }
    }

    @Override
    public void itemStateChanged(ItemEvent arg0) {
        // The plain-box test applies only outside legacy mode; the tri-box test applies when that
        // box is visible and in state 1.
        if ((!legacyMode && form.disableRedundantCheckBox.isVisible() && form.disableRedundantCheckBox.isSelected()) ||
          (form.disableRedundantTriCheckBox.isVisible() && form.disableRedundantTriCheckBox.getState() == 1)) {
            if (!form.enableNetFlowCheckBox.isSelected()) {
            // Any result other than 1 unchecks the visible box. For the plain box, that change
            // raises a second item event, which fails the outer test and only enables the apply
            // button.
            if (ConfirmDialog.showOptionResultFull(form, "Warning",
                 "Transmission of NetFlow packets has not been enabled.  If you disable" +
                 " redundant syslog messages now, you will not be able to monitor the corresponding" +
                 " events.\nDo you still want to disable redundant syslog messages?",
                 1, "Disable Redundant Syslog Messages", "Cancel", null, null, null) !=
                 1) {
                    if (form.disableRedundantCheckBox.isVisible()) {                    
                        form.disableRedundantCheckBox.setSelected(false);
                    } else {
                        form.disableRedundantTriCheckBox.setSelected(false);
                   	}
                }
            }
        }
        updateSaveButton();
    }

    @Override
    public void keyTyped(KeyEvent arg0) {
        updateSaveButton();
    }

    @Override
    public void keyPressed(KeyEvent arg0) {
    }

    @Override
    public void keyReleased(KeyEvent arg0) {
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new SyslogServerTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        // Each call returns a new editor, separate from the two editors embedded in the form.
        return new NetFlowCollectorEditor(getContext());
    }

    @Override
    protected KeyedCollection getModelData() {
        NetflowSettings settings = MainFrameController.currentDevice().getSystemSettings().getNetflowSettings();
        return settings.getCollectors();
    }

    @Override
    protected void updateActionStates() {
        super.updateActionStates();
        // Add stays enabled only while the table has fewer than 5 rows; at 5 rows it is disabled.
        setActionEnabled(getAction("Add"), getTable().getRowCount() < 5);
    }

    @Override
    public void deleteEntry() {
        // -1 means no row is selected, so there is nothing to delete.
        int row = controller.getTable().getSelectedRow();
        if (row == -1) {
            return;
        }
        // The first column of the row is passed to validateName as text, and a false result
        // abandons the deletion.
        String colName = String.valueOf(table.getModel().getValueAt(row, 0));
        if ((colName != null) && !(MessageDialogs.validateName(39, colName, "Collector "))) {
            return;
        }
        super.deleteEntry();
    }

}

