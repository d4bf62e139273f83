/*
 * Shows cluster members in a table whose model belongs to the shared ClusterMemberPanel instance.
 * Add opens a ClusterPanel dialog in mode 2 and listens for cluster events. Delete asks for
 * confirmation, then runs RemoveUnitCallback on a worker to send "cluster remove unit" while a
 * wait dialog is shown. onEvent refreshes the Add button and, after a removal event, reports it
 * and reloads cluster information before unregistering. updateActionStates enables Add only on a
 * device that is not a known model and is below the member cap, and enables Delete only for a
 * selected SLAVE row.
 */
package com.cisco.pdm.cluster;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.cluster.monitor.ClusterMemberInfo;
import com.cisco.pdm.panel.TabPage;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Panel for Member configuration Table panel
 * 
 */
public class ClusterMemberPanel2 extends BaseTablePane implements
    ClusterEventListener
{
    private TabPage parentWindow;

    private ManagerApplet m_context;

    /**
     * Holds the most recent dialog built by createEntryController. A new one replaces it on each
     * call.
     */
    private ClusterPanel addMemberDialog;

    /**
     * Passed to each ClusterPanel built here. It is 0 until addEntry first sets it to 2.
     */
    private int dialogMode;

    private String addDialogTitle = "";

    public ClusterMemberPanel2( TabPage view, ManagerApplet controller)
    {
        // The model comes from the ClusterMemberPanel singleton, so every instance of this pane
        // shows the same data.
        super( view, controller, ClusterMemberPanel.getInstance());

        parentWindow = view;
        table.setHeaderReorderable( false);
        m_context = controller;
        ClusterMemberPanel.getInstance().fitRowHeights();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected BoundTableModel createBoundModel()
    {
        return ClusterMemberPanel.getInstance().getModel();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected KeyedCollection getModelData()
    {
        // Casts whatever createContent returns, so that content must be a ClusterMemberPanel or a
        // ClassCastException is thrown.
        return ((ClusterMemberPanel) createContent()).getModel().getData();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected EditableItem createEntryController()
    {
        addDialogTitle = "Add Cluster Member";
        // The dialog is opened in edit mode (true) with the current dialogMode, and onOpen loads
        // it before it is returned.
        addMemberDialog = new ClusterPanel( parentWindow, m_context, true,
            dialogMode);
        addMemberDialog.setHelpId( addDialogTitle);
        addMemberDialog.onOpen();
        return addMemberDialog;
    }

    @Override
    protected void addEntry()
    {
        // dialogMode is set before the entry action so that any createEntryController call made
        // during it passes mode 2.
        dialogMode = 2;
        // The listener lets onEvent see the resulting cluster event. onEvent removes it again
        // after one event.
        ClusterManager.addListener( this);
        // The apply button state is getting changed by Cluster panel
        EnterKeyButton btn = getApplyButton();
        // When there is no apply button, bFlag stays false but is never applied.
        boolean bFlag = false;

        if ( btn != null)
        {
            bFlag = btn.isEnabled();
        }

        super.executeEntryAction( null, 2);

        if ( btn != null)
        {
            btn.setEnabled( bFlag);
        }
    }

    public String getMemberHelpKey()
    {
        return "asa_cluster_master";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cisco.pdm.cluster.ClusterEventListener#onEvent(com.cisco.pdm.ui.cluster
     * .ClusterEvent)
     */
    @Override
    public void onEvent( final ClusterEvent e)
    {
        // Recomputed for every event, whatever its code, so Add follows the current member count
        // after any cluster change.
        ClusterMemberPanel.getInstance().addButton
            .setEnabled( !MainFrameController.currentDevice().isKnownModel()
                && !ClusterManager.isMemberCountAtMax());

        // A removed unit is reported, then the cluster information is reloaded.
        if ( e.getCode() == 3)
        {
            StandardDialog2
                .showMessage(
                    null,
                    "The slave unit \"" + e.getMessage()
                        + "\" has been removed from the cluster successfully.",
                    0);
            e.cancel();

            StatusDialog waitDialog = ClusterManager
                .createWaitDialog( "Please wait while ASDM is updating cluster information...");
            // The dialog is shown after the connect task is submitted, so the reload is already
            // running when it appears.
            WorkerTask.submitWithData( ClusterManager.createConnectTask( waitDialog,
                false, null, true), null);
            waitDialog.setVisible( true);
        }
        // Unregistering after any event means one registration covers one event.
        ClusterManager.removeListener( this);
    }

    /**
     * Worker callback for deleting a member. doWork receives the ClusterMemberInfo passed as
     * submit data. onComplete hides the wait dialog and unregisters the pane whether or not
     * onEvent ran.
     */
    class RemoveUnitCallback implements WorkerCallback
    {
        StatusDialog waitDialog;

        public boolean done = false;

        public RemoveUnitCallback( StatusDialog dialog)
        {
            waitDialog = dialog;
        }

        @Override
        public void doWork( Object result) throws Exception
        {
            String unitName = ((ClusterMemberInfo) result).getName();
            int cmdType;

            // The command type passed to applyCommandsFull depends on standalone mode: 3 when
            // standalone, otherwise 1.
            if ( isStandalone())
            {
                cmdType = 3;
            }
            else
            {
                cmdType = 1;
            }
            Vector commands = new Vector();

            // One command per removal. For a unit named "unitB" it reads "cluster remove unit
            // unitB", and clusterParser parses the reply.
            commands.addElement( new ConfigSetting( "cluster remove unit "
                + unitName, ResponseParser.clusterParser, null));
            MainFrameController.getInstance2().applyCommandsFull( commands,
                false, false, false,
                0, cmdType);
        }

        @Override
        public void onComplete( boolean dirty, boolean needsRefresh)
        {
            waitDialog.setVisible( false);
            ClusterManager.removeListener( ClusterMemberPanel2.this);
        }
    }

    /**
     * Reuses the StatusDialog instance for the session label, with an indeterminate bar, an empty
     * status line and the given text as the phase line.
     */
    private static StatusDialog buildWaitDialog( String errorMsg)
    {
        StatusDialog waitDialog = StatusDialog
            .getInstance( DeviceContext.sessionLabel());
        waitDialog.getProgressBar().setIndeterminate( true);
        waitDialog.setStatusText( "");
        waitDialog.setPhaseText( errorMsg);
        waitDialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
        return waitDialog;
    }

    @Override
    protected void deleteEntry()
    {
        // Delete is enabled only for a selected SLAVE row, so a selection is expected here.
        final int row = table.getSelectedRow();
        ClusterMemberInfo memberInfo = (ClusterMemberInfo) table
            .getSortableModel().getRowItem( row);

        Object[] options = { "Yes", "No" };

        String message = "You are about to remove slave unit \""
            + memberInfo.getName() + "\" from the cluster. Do you want to continue?";
        int i = JOptionPane.showOptionDialog( parentWindow, message,
            "Information", JOptionPane.DEFAULT_OPTION,
            JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

        // showOptionDialog returns the index of the chosen option. "Yes" is index 0, which matches
        // YES_OPTION. "No" returns 1 and closing the dialog returns -1, and both do nothing.
        if ( i == JOptionPane.YES_OPTION)
        {
            StatusDialog waitDialog = buildWaitDialog( "Please wait while system is removing the selected member from the cluster...");
            // Registered before the task starts, so the removal event cannot arrive before the
            // listener exists.
            ClusterManager.addListener( this);
            WorkerTask.submitWithData(
                new ClusterMemberPanel2.RemoveUnitCallback( waitDialog),
                memberInfo);
            waitDialog.setVisible( true);
        }
    }

    @Override
    protected void registerActions( ToolbarButtons toolbar)
    {
        // Actions are registered by name and looked up again with getAction("Add") and
        // getAction("Delete").
        registerAction( new AbstractAction( "Add", new ImageIcon(
            ImageResources.newImage))
        {
            @Override
            public void actionPerformed( final ActionEvent e)
            {
                addEntry();
            }
        });

        registerAction( new AbstractAction( "Delete", new ImageIcon(
            ImageResources.deleteImage))
        {
            @Override
            public void actionPerformed( final ActionEvent e)
            {
                deleteEntry();
            }
        });

        bindButton( toolbar.getAddButton(), getAction( "Add"));
        bindButton( toolbar.getDeleteButton(), getAction( "Delete"));
    }

    @Override
    protected void updateActionStates()
    {
        // On a known model Add is disabled and the method returns early, so Delete keeps whatever
        // state it last had.
        if ( MainFrameController.currentDevice().isKnownModel())
        {
            ClusterMemberPanel.getInstance().addButton.setEnabled( false);
            return;
        }
        ClusterMemberPanel.getInstance().addButton
            .setEnabled( !ClusterManager.isMemberCountAtMax());

        int row = table.getSelectedRow();

        if ( row != -1)
        {
            ClusterMemberInfo memberInfo = (ClusterMemberInfo) table
                .getSortableModel().getRowItem( row);

            // A missing item or a null role disables Delete. Only the exact role string "SLAVE"
            // enables it.
            if ( memberInfo != null && memberInfo.getRole() != null)
            {
                getAction( "Delete").setEnabled(
                    memberInfo.getRole().equals( "SLAVE"));
            }
            else
            {
                getAction( "Delete").setEnabled( false);
            }
        }
        else
        {
            getAction( "Delete").setEnabled( false);
        }

    }

    protected void onSelectionCleared()
    {
    }

    public Object getSelectionKey()
    {
        return null;
    }

    @Override
    protected void updateSaveButton()
    {
        // Apply is only ever enabled here, when the top of the model data is modified. It is never
        // disabled here.
        if ( getModelData() != null)
        {
            if ( (getModelData().getTop().isModified()))
            {
                if ( getApplyButton() != null)
                {
                    getApplyButton().setEnabled( true);
                }
            }
        }
    }
}

