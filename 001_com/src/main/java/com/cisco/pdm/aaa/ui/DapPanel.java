/*
 * Shows the table of dynamic access policy records for the current device and drives adding,
 * editing and deleting them through DynamicAccessPolicyEditor dialogs. The rows come from the
 * device's WebVPN policy list, and sorting is turned off when the panel opens. editEntry therefore
 * places each saved record itself: edited records by priority and new ones by key comparison.
 * onOpen defers device checks to the event queue; these set the CSD and host scan notes and report
 * a DAP XML read error, which is then cleared. checkDirectoryExists runs a device dir command on a
 * worker thread while a status dialog blocks the caller.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** DAP master panel, displaying list of all DAP records and related UI objects & dynamic states. */
public class DapPanel extends BaseTablePane implements ActionListener {
     /**
      * Editor panel taken from createContent in the constructor; the handlers below reach its
      * buttons and notes through it.
      */
     DynamicAccessPolicyPanel form;  
     String message = "";
     FlashFileBrowser controller2;

    public DapPanel( TabPage tabPage, ManagerApplet applet ) {
        super( tabPage, applet, new DynamicAccessPolicyPanel() );
        // Widths for the five table columns, in column order.
        table.setColumnWidths( 50, 150, 150, 150, 225 );
        this.form = (DynamicAccessPolicyPanel)createContent();
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        form.testButton.addActionListener(this);
    }

    /** The Test button opens the DAP editor on a placeholder record. */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if( e.getSource() == form.testButton ) {
            DynamicAccessPolicyEditor dapEditor = new DynamicAccessPolicyEditor( getContext(), true );
            // The record gets empty file-share and bookmark collections (the two the editor binds) so it works on
            // non-null collections.
            DynamicAccessPolicy testDap = new DynamicAccessPolicy("dummy");
            testDap.setFileShares(new KeyedCollection());
            testDap.setWebBookmarks(new KeyedCollection());
            // Opens in mode 2, the mode editSelected uses for an existing row, with no config data.
            dapEditor.initialize( 2, testDap, null );
            FrameDialog.showResultNoParent(dapEditor.getTitle(), true, dapEditor.getComponent2(), "Test", "Close", null, dapEditor, null);
        }
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().getPolicyList(); // the DAP records (DapConfig)
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return( new AclTableModel() );
    }

    @Override
    protected EditableItem createEntryController() {
        return( new DynamicAccessPolicyEditor( getContext() ) );
    }

    /** The default policy record cannot be deleted. */
    @Override
    protected void deleteEntry() {
        int rowNo = table.getSelectedRow();
        if( rowNo == -1 ) { return; }
	Object obj = table.getSortableModel().getValue(rowNo);
	DynamicAccessPolicy dap = (DynamicAccessPolicy) obj;
        String dapName = dap.getName();
        // The name must match exactly, including case; the message is anchored at the delete
        // button and the row stays in place.
        if (dapName.equals("DfltAccessPolicy")) {
            message = "Default Dynamic access policy record cannot be deleted.";
            MessageDialogs.showMessageAt( form, form.deleteButton, message );
            return;
        }
	boolean confirmed = MessageDialogs.confirm( 31,
            dapName, "Dynamic Access Policy" );
        if( !confirmed ) { return; }
        // The base class does the removal, and only after the user has confirmed.
        super.deleteEntry();
    }

    @Override
    protected void updateActionStates() {
        super.updateActionStates();
    }
  
    @Override
    public void onOpen() {
        super.onOpen();
        // Runs on the event queue after the rest of onOpen has run, so these checks and any error
        // dialog come afterwards.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
                // CSD data is loaded when DAP selection is enabled or a policy is already loaded.
                if (DapSelectionManager.getInstance(getContext()).isEnabled() ||
                    DapSelectionManager.getInstance(getContext()).isPolicyLoaded()) {
                    DapSelectionManager.getInstance(getContext()).loadCsdData();
                }

                // The notes change only for ASA-family devices; otherwise they keep whatever
                // visibility they had.
                if (MainFrameController.currentDevice().isAsaFamily()) {
                    if (DapSelectionManager.getInstance(getContext()).isDapSupported()) {
                        form.csdNote.setVisible(false);
                        // Because && binds tighter than ||, this reads as (non-empty inspector
                        // name) or (host scan off), so the host scan note shows only when host
                        // scan is on and no inspector name is set.
                        if (DapSelectionManager.getInstance(getContext()).inspectorName != null && DapSelectionManager.getInstance(getContext()).inspectorName.length() != 0
                            || !Firewall.getInstance().getWebvpnConfig().getHostScanEnabled()) {
                            form.hostScanNote.setVisible(false);
                        } else {
                            form.hostScanNote.setVisible(true);
                        }
                    } else {
                        form.csdNote.setVisible(true);
                        form.hostScanNote.setVisible(false);
                    }
                }
                // The error is cleared after one message, so reopening the panel does not repeat
                // it unless a new error is recorded.
                if (DapSelectionManager.getInstance(getContext()).getLastError() != null) {
                    String msg = AsdmDeviceUtils.getProductName() + " was not able to read the Dynamic " +
                        "Access Policy (DAP) XML file. You will not be able to access " +
                        "attribute data for DAP records.";
                    StandardDialog2.showMessage(form, msg, 2);
                    DapSelectionManager.getInstance(getContext()).clearLastError();
                }
            }
        });
        // Apply starts disabled; editEntry re-evaluates it through updateSaveButton.
        getApplyButton().setEnabled(false);

        // Sorting stays off because editEntry inserts rows at model indexes it computes itself.
        table.setSortingEnabled(false);

        // With no selection the view starts at the first row.
        if( table.getSelectedRow() == -1 ) {
            table.scrollToRow( 0 );
        }

        // When feature 15 is not enabled, column index 3 is hidden and the note below is also
        // shown, on every open.
        if (!MainFrameController.currentDevice().isFeatureEnabled( 15 )) {
            TableColumnChooser.hideColumn(table, 3);
        }

        if (!MainFrameController.currentDevice().isFeatureEnabled( 15 )) {
            StandardDialog2.showMessage( table, "Note: The ASA5585 No Payload Encryption (NPE) -K7 models don\'t support VPN. "
                + "Only DAP panels that control firewall Cut-Thru-Proxy functionality are applicable. All "
                + "other DAP panels that manage VPN components are not applicable and will be eliminated in a future ASDM"
                + " release (reference CSCtj54385).", 0 );
        }
    }

    @Override
    public boolean isApplicable() {
        return super.isApplicable();
    }

    /**
     * Adding uses mode 0 with no existing record.
     */
    @Override
    protected void addEntry() { editEntry( null, 0 ); }
    @Override
    protected void editSelected() {
        int selRow = table.getSelectedRow();
        if( selRow == -1 ) { return; }
        // Editing uses mode 2 with the record in the selected row.
        editEntry( table.getSortableModel().getValue(selRow), 2 );
    }

    /**
     * Opens a fresh editor for the mode and waits for the modal dialog. On OK it writes the result
     * into the table model at a position chosen by priority for edits or by key comparison for
     * adds.
     */
    protected void editEntry( Object content, int mode ) {
        EditableItem editView = createEntryController();
        int entryRow = -1; 
        // Only the mode 2 branch below reads entryRow.
        if( mode == 2 ) { entryRow = table.getSelectedRow(); }
        else if( mode == 0 ) { entryRow = table.getRowCount(); }

        int oldPriority = 0;
        // The old priority is read before the editor runs, so afterwards the code can tell whether
        // the record has to move.
        if( (mode == 2) && (content != null) ) {
            oldPriority = ((DynamicAccessPolicy)content).getPriority();
        }

        Object contData = getModelData();
        editView.initialize( mode, content, contData );
 
        boolean success = (FrameDialog.showDialog( editView.getTitle(),
            editView.getComponent2(), editView ) == FrameDialog.RESULT_OK);

        if( success ) {
            editView.reset();
            Object editedValue = editView.getEditedValue();
            // A mode 2 edit that changed nothing writes no row but still reaches updateSaveButton.
            if( (mode == 2) && editView.isModified3() ) {
                int newPriority = ((DynamicAccessPolicy)editedValue).getPriority();
                if( newPriority != oldPriority ) {
                    table.getSortableModel().removeRow( entryRow );

                    // new position: first row whose priority is not above the new one
                    int newRow;
                    // Example: remaining priorities are 10, 5 and 1, and the new priority is 7. 7
                    // >= 10 fails and 7 >= 5 holds, so the record goes in at row 1, giving 10, 7,
                    // 5, 1. With no match, newRow ends at the row count and the record is
                    // appended.
                    for( newRow = 0; newRow < table.getSortableModel().getRowCount(); newRow++ ) {
                        if( newPriority >= ((DynamicAccessPolicy) table.getSortableModel().getValue(newRow)).getPriority() ) { break; }
                    }
                    table.getSortableModel().insertRow( newRow, editedValue );
                    table.scrollToRow( newRow );
                }
                else {
                    // Same priority: the row is replaced in place.
                    table.getSortableModel().setRowAt( entryRow, editedValue );
                }
            }
            else if( (mode==0) || (mode==1) || (mode==3) ) {
                // With exactly one row the new record goes first. Otherwise only rows 0 to
                // rowCount-2 are compared, and with no match the record goes in at rowCount-1,
                // ahead of the last row. Example: with 4 rows, rows 0 to 2 are compared, and no
                // match inserts at index 3.
                if( table.getRowCount() != 1 ) {
                    int newRow=-1;
                    for( int i = 0; i < table.getRowCount()-1; i++ ) {
                        // The new record takes the index of the first compared row for which
                        // compareTokens(newKey, rowKey, -1) is positive.
                        if ((SortedCollection.compareTokens(((ConfigObject) editedValue).getObjectKey(), ((ConfigObject) table.getSortableModel().getValue(i)).getObjectKey(), -1) ) > 0) { newRow = i; break; }
                    }
                    if (newRow ==-1 ) { newRow = table.getRowCount()-1; }
                    table.getSortableModel().insertRow( newRow, editedValue );
                    table.scrollToRow( newRow );
                }
                else {
                    table.getSortableModel().insertRow( 0, editedValue );
                    table.scrollToRow( 0 );
                }
            }
            // Runs after any OK, whether or not the table changed.
            updateSaveButton();
        }
    }

    /**
     * Blocks the caller behind the status dialog until DirCheckThread hides it, then returns the
     * thread's verdict. The verdict stays true unless the thread sets it false.
     */
    public boolean checkDirectoryExists( String strDir ) {
        StatusDialog dialog = StatusDialog.getInstance( MainFrameController.getInstance2().getFrame() );
        dialog.getProgressBar().setIndeterminate( true );
        dialog.setStatusText( "" );
        dialog.setPhaseText( "Please wait while " + AsdmDeviceUtils.getProductName() +
            " checks the directory on the device." );

        final DirCheckThread dirCheckThread = new DirCheckThread( dialog, strDir );
        // Started from the event queue, so the modal dialog is already showing when the check begins.
        SwingUtilities.invokeLater( new Runnable() {
            @Override
            public void run() {
                dirCheckThread.start();
            }
        } );

        // Returns only once the worker hides the dialog, so exists has been set by then.
        dialog.setVisible( true );

        return dirCheckThread.exists;
    }

    class DirCheckThread extends Thread {
        StatusDialog progressDialog = null;
        String path, output = "";
        /**
         * Starts true; run sets it false on output that looks like an error, or on an exception.
         */
        boolean exists = true;
					
        public DirCheckThread( StatusDialog dialog, String dirPath ) {
            progressDialog = dialog;
            path = dirPath;
        }
				
        @Override
        public void run() {
            try {
                // The path is appended to the dir command as given, without quoting.
                String command = "dir " + path;
                String result = MainFrameController.getConfigHelper().handle(command);
                // The directory counts as missing when there is no output, or when the trimmed
                // output begins with Error, %Error, error or %error. It also counts as missing
                // when the output contains No such file or ERROR: anywhere.
                if( result == null || result.length() == 0 || result.trim().startsWith("Error") ||
                    result.trim().startsWith("%Error") || result.trim().startsWith("error") ||
                    result.trim().startsWith("%error") || result.indexOf("No such file") != -1 ||
                    result.indexOf("ERROR:") != -1 ) {
                    exists = false;
                }
            } 
            catch( Exception ex ) {
                ex.printStackTrace();
                exists = false;
            }
            // Reached on both the success and the exception path, so the waiting
            // checkDirectoryExists is released in either case.
            progressDialog.setVisible( false );
        }
    }
}
