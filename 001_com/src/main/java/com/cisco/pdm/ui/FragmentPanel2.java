/*
 * Shows the current device's active interfaces in a fragment table. Each row's fragment settings
 * can be edited in a dialog, or the device command "show fragment" can be run in the background
 * and its output shown. The constructor wires the table, its selection model and the edit button
 * to this object, and onOpen refills the rows from the current device. The extra button set up in
 * onClose leads to the else branch of actionPerformed. That branch shows a wait dialog, disables
 * all components and starts a WorkerTask. doWork fills fragmentText, and onComplete hides the
 * dialog, re-enables components and shows either the output or a failure message.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.config.FragmentSettings;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class FragmentPanel2 extends PanelController implements ActionListener,
        ListSelectionListener, WorkerCallback {
    private FragmentPanel fragmentPanel = new FragmentPanel();
    private StatusDialog waitDialog = null;
    /**
     * Set by fetchFragment and read by onComplete. null means no output was obtained.
     */
    private String fragmentText = null;

    public FragmentPanel2(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        
        fragmentPanel.fragmentTable.setModel(new InterfaceQueueTableModel2());
        
        fragmentPanel.fragmentTable.getSelectionModel().addListSelectionListener(
            this);

        // Action events from the table take the same path as the edit button and open
        // editFragment.
        fragmentPanel.fragmentTable.addActionListener(this);
        
        fragmentPanel.editButton.addActionListener(this);
         
        if (getContext().isReadOnly()) {
            // Read-only sessions see the label View, but the same handler still opens the settings
            // dialog.
            fragmentPanel.editButton.setText("View");
        }          
    }
    
    @Override
    public Container createContent() {
        return fragmentPanel;
    }

    @Override
    public void onOpen()
    {
        FirewallInterface[] fi = MainFrameController.currentDevice().getActiveUnits();
        // The array is copied into a Vector for setRows. A non-empty list gets its first row
        // selected, and an empty one leaves nothing selected.
        Vector vec = new Vector();
        for (int i = 0; i < fi.length; i++) {
            vec.add(fi[i]);
        }
        
        fragmentPanel.fragmentTable.getTableModel().setRows(vec);

        if (vec.size() > 0)
            fragmentPanel.fragmentTable.selectRow(0);
    }

    @Override
    public void onUpdate() 
    {
    }
    
    @Override
    public boolean isValid()
    {
        // Nothing on this page needs validation, so it always reports valid.
        return true;
    }
    
    @Override
    public void onClose()
    {
        // Turns the shared extra button into the Show Fragment trigger. Its clicks reach the else
        // branch of actionPerformed.
        JButton extra = getExtraButton();
        extra.setVisible(true);
        extra.setText("Show Fragment...");
        extra.addActionListener(this);
    }
        
    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // The button state follows the first index of the changed range reported by the event.
        fragmentPanel.editButton.setEnabled(event.getFirstIndex() >= 0);
    }
        
    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == fragmentPanel.editButton ||
            event.getSource() == fragmentPanel.fragmentTable)
        {
            this.editFragment();
        }
        else {
            // Any source other than the edit button or the table, in practice the extra button,
            // starts the background fetch.
            if (waitDialog != null) {
            }

            waitDialog = StatusDialog.getInstance(fragmentPanel);
            waitDialog.progressBar.setActive(true);
            waitDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
            waitDialog.setStatusText("");
            MessageDialogs.setAllComponentsEnabled(false,
                    new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
            waitDialog.setPhaseText("Please wait while " + 
                    AsdmDeviceUtils.getProductName() + 
                    " gets fragment data for each interface...");
            // Through the WorkerCallback methods, WorkerTask.start leads to doWork and then to
            // onComplete.
            WorkerTask.start(this);
            waitDialog.setVisible(true);                
        }                
    }
    
    @Override
    public void doWork(Object argument)
    {
        fetchFragment();
    }
    
    /**
      * Implementation of the WorkerCallback interface
    */
    @Override
    public void onComplete(boolean succeeded, boolean cancelled)
    {
        // Undoes what actionPerformed set up: the wait dialog is hidden and all components are
        // enabled again with the default cursor.
        waitDialog.setVisible(false);
        MessageDialogs.setAllComponentsEnabled(true,
                new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        if (fragmentText != null)
        {
            JPanel panel = new JPanel();
            // The layout is null, so the scroll pane is placed by hand: 409 by 200 at offset 10,10
            // inside the 430 by 220 panel.
            panel.setLayout(null);
            panel.setPreferredSize(new Dimension(430, 220));
            JTextArea text = new JTextArea(fragmentText, 1, 1);
            JScrollPane scrollPane = new JScrollPane(text);
            text.setFont(UiConstants.MONOSPACED_FONT);
            text.setEditable(false);
            scrollPane.setBounds(10, 10, 409, 200);
            panel.add(scrollPane);
            
            FrameDialog.showDialog(DeviceContext.sessionLabel(), 
                    "Show Fragment", true, panel, "Close", null, 
                    "Help", null, "show_fragment");
        } else {
            StandardDialog2.showMessage(fragmentPanel,
                        "Failed to get response from \"show fragment\" command.",
                        JOptionPane.INFORMATION_MESSAGE);
        }               
    }
            
    private void fetchFragment()
    {
        String command = "show fragment";
        // Cleared first so that a failed call is not shown with the previous run's output.
        fragmentText = null;
        
        try {
            ConfigSetting cs = new ConfigSetting(command, 
                    ResponseParser.PLAIN, 
                    null);
            
            // The raw reply from the config helper is passed through the filters of a plain-parser
            // ConfigSetting before it is stored.
            fragmentText = cs.applyFilters(
                MainFrameController.getConfigHelper().handle(command));
        }
        catch(Exception ex) {
            // fragmentText stays null; onComplete reports the failure.
        }
    }
        
    /**
     * Edits a clone of the selected row's settings, so a cancelled dialog leaves the row
     * untouched. The row is replaced, and Apply enabled, only on OK with a modified clone. Without
     * a selection the method returns at once.
     */
    private void editFragment()
    {
        final String APP_TITLE = "Edit Fragment";
        int row = fragmentPanel.fragmentTable.getSelectedRow();
        FragmentSettings fragmenSettings        = null;
        FragmentSettings fragmentEditSettings   = null;
        int result;
        if (row == -1) { return; }
        FirewallInterface fi = (FirewallInterface)
                fragmentPanel.fragmentTable.getTableModel().getRow(row);
        fragmenSettings = fi.getDhcpObject();
        
        fragmentEditSettings = (FragmentSettings)fragmenSettings.clone();
        FragmentSettingsPage fragmentSettingsPage =
                new FragmentSettingsPage(fragmentEditSettings);
        
        result = FrameDialog.showDialog(APP_TITLE,
                fragmentSettingsPage.getPanel(),
                fragmentSettingsPage);
                
        if (result == FrameDialog.RESULT_OK && fragmentEditSettings.isModified()) {
            fragmentPanel.fragmentTable.getTableModel().setRow(row, fragmentEditSettings);           
            fragmentPanel.fragmentTable.selectRow(row);
            if (!getApplyButton().isEnabled())
                getApplyButton().setEnabled(true);
        }
    }
}
