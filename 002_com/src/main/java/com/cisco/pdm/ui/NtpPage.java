/*
 * Settings page for the list of NTP servers and an authentication check box. getModel picks the
 * system-wide NTP config in multi-context mode and the current device's config otherwise, and the
 * entry handler, load, validate and save all work on that choice. In the system context, load also
 * fetches interface names by passing the page to CommandRunner under a wait cursor; the
 * Activatable callbacks loadData and restoreCursor do the fetch and reset the cursor, and the
 * names are cached on the main window. deleteSelectedEntry and validate together stop
 * authentication from staying on with no servers configured.
 */
package com.cisco.pdm.ui;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.common.tasks.DnsNameUtil;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.settings.NtpConfig;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Config Page for NTP settings
 * 
 */
public class NtpPage extends SettingsPanelBase implements ItemListener, Activatable {
	
	public NtpPage(PageHost host, ManagerApplet context) {
		super(host, context, new NtpSettingsPanel());
		setMultiContextMode(AsdmMainWindow.isMultiContextMode());
		
        // Mark the page as changed when the authentication check box is toggled.
        ((NtpSettingsPanel) formPanel).authCheck.addItemListener(this);
        
        // Set column widths.
        int[] colWidths = new int[] {90, 80, 80, 80, 80};
        table.setColumnWidths(colWidths);
        
        setPageHandler(new PageHandler(this));
	}
	
	/**
	 * This method returns the table model that is used to display the 
	 * rows of data in the Table Panel.
	 */
	@Override
	protected AbstractTableModel createFormModel() {
		return new NtpServerTableModel();
	}
	
	
	@Override
	protected ModelContainer getModel() {
		// The mode is checked on every call, so whichever mode is active at that moment decides
		// which config is used.
		return AsdmMainWindow.isMultiContextMode() ? 
		        getPageContext().getSystemDevice().getSystemNtpConfig() 
		        : AsdmMainWindow.getFirePowerDevice().getTrustedNetworkDeviceManagerModel().getNtpConfig();
	}

	@Override
	protected ConfigPage createDialogHelper() {
        return new NtpServerEntryHandler((NtpConfig)getModel());
	}
	
	@Override
	public void load() {
		// The fetch runs only while the main window has no cached names. loadInterfaceNames stores
		// nothing when the command returns null or blank text, so in that case the next load tries
		// again.
		if (AsdmMainWindow.getMainWindow().isSystemContext() && AsdmMainWindow.getMainWindow().getSavedCommands() == null) {
		    DnsNameUtil.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), formPanel);
		    CommandRunner.run(this);
		}
		NtpConfig config = (NtpConfig)getModel();
		NtpSettingsPanel settingsPanel = (NtpSettingsPanel) formPanel;
		settingsPanel.authCheck.setSelected(config.getAuthenticationEnabled());
		super.load();
	}
	
    @Override
	protected void deleteSelectedEntry() {
           int selectedRow = table.getSelectedRow();
           // With no row selected there is nothing to delete and no warning is shown.
           if (selectedRow == -1) {
               return;
           }
           NtpSettingsPanel form = (NtpSettingsPanel) formPanel;
           // Deleting the only row while authentication is on tells the user and unchecks the box;
           // that fires itemStateChanged, which turns on Apply.
           if (form.authCheck.isSelected() && table.getRowCount() == 1) {
               JOptionPane.showMessageDialog(formPanel,
				   "You are deleting the last NTP server.\n"
				   + "NTP authentication will therefore be disabled.",
				   "Information", JOptionPane.INFORMATION_MESSAGE);
               form.authCheck.setSelected(false);
           }
           super.deleteSelectedEntry();
    }
    
    /*
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        getApplyButton().setEnabled(true);
    }

    @Override
	public boolean validate() {
        NtpSettingsPanel form = (NtpSettingsPanel) formPanel;
        // Blocks saving authentication with an empty server table, the same rule that
        // deleteSelectedEntry applies when the last server is removed.
        if (form.authCheck.isSelected() && table.getRowCount() == 0) {
            JOptionPane.showMessageDialog(formPanel, 
				    "You have enabled NTP Authentication without configuring an NTP server.\n"
					+ " Please configure at least one NTP server or uncheck NTP Authentication.",
					"Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    
    @Override
	public void save() {
        // Only the authentication flag is written here.
        NtpConfig config = (NtpConfig) getModel(); 
        config.setAuthenticationEnabled(((NtpSettingsPanel) formPanel).authCheck.isSelected());
    }

    /**
     * Runs "show nameif" through the multi-context command set when one exists, or the device's
     * own session otherwise. It drops the first line of the output as a header and keeps the
     * second whitespace-separated token of each remaining line, so a line "eth0 inside 100"
     * contributes "inside". A line with a single token adds nothing. When the command returns null
     * or blank text nothing is stored; output with only the header line stores an empty list,
     * which still counts as cached.
     */
    private void loadInterfaceNames() {
        
        String command = "show nameif";
        
        Session faultGroupCommands = AsdmMainWindow.getFirePowerDevice().getDatabase();
        Session multiContextCommands = faultGroupCommands.getMultiContextCommandSet();
        if (multiContextCommands != null)
            faultGroupCommands = multiContextCommands;
        String result = AsdmMainWindow.getCliRunner().runCommand(command, false, 
                faultGroupCommands);
        
        if (result == null || result.trim().length() == 0) {
            return;
        }
        
        Vector list = new Vector();
        StringTokenizer st = new StringTokenizer(result, "\n");
        // skip the first line
        st.nextToken();
        while (st.hasMoreTokens()) {
           String line = st.nextToken();
           StringTokenizer lineST = new StringTokenizer(line);
           lineST.nextToken();
           if (lineST.hasMoreTokens())
               list.add(lineST.nextToken());
        }
        AsdmMainWindow.getMainWindow().setSavedCommands(list);
    }
    
    @Override
    public void restoreCursor(boolean iscommit, boolean isMessage) {
        // The cursor is reset whatever values the two flags carry.
        DnsNameUtil.setCursor(Cursor.getDefaultCursor(), formPanel); 
    }
    
    @Override
    public void loadData(Object param) throws Exception {
        loadInterfaceNames();
    }
}
