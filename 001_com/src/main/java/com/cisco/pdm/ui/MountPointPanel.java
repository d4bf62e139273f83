/*
 * Manages a table of mount points with Add, Edit and Delete buttons, where each row is a
 * MountConfig of one of two kinds. The Add button opens a menu whose CIFS and FTP actions set
 * mountType before starting an add. Editing sets mountType from the selected row's type.
 * createEntryController then hands back the matching editor, and each editor is built on first use
 * and reused for later adds and edits of its kind.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.MountConfig;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class MountPointPanel extends TableEditPane implements ReorderableItems{

    private int mountType; // 1 for CIFS, 2 for FTP

    protected ContextMenu addMenu;
    protected Action cifsAction;
    protected Action ftpAction;

    protected CifsMountPointPage cifsEditor = null;
    protected FtpMountPointPanel ftpEditor = null;
    MountPointPanel2 context;


    /**
     * Create a table form with a list of mount points and three buttons - Add, Edit and Delete.
     */
    public MountPointPanel(MountPointPanel2 table, ManagerApplet applet) {
        super(new ActionButtonSet(table.getTable(), table.getAddButton(),
                            table.getEditButton(), table.getDeleteButton()), applet);
        context = table;

        initActions();
        installPopupMenu(new AddMenuPanel(this));
        addMenu = new ContextMenu( this );

    }

    @Override
    protected EditableItem createEntryController() {

        // Only value 1 picks the CIFS editor; 2 and any other value, including the initial 0, fall
        // through to the FTP editor.
        if (mountType == 1) {
            if (cifsEditor == null) {
                cifsEditor = new CifsMountPointPage();
            }
            return cifsEditor;
        } else {
            if (ftpEditor == null) {
                ftpEditor = new FtpMountPointPanel();
            }
            return ftpEditor;
        }

    }

    @Override
    protected void editEntry() {
        int index = context.table.getSelectedRow();
        MountConfig mp = (MountConfig)context.table.getTableModel().getRowEntry(index);
        // The row's type is stored before the base edit runs, so an editor obtained during that
        // edit matches the row being edited.
        mountType = mp.getType();
        super.editEntry();

    }

    @Override
    protected void deleteEntry() {

        //find the mount point name
        int index =  context.table.getSelectedRow();
        MountConfig mp = (MountConfig)context.table.getTableModel().getRowEntry(index);
        //look up the entry for the mount point name
        MainFrameController.currentDevice().getExtraSettings().getObjectService().getByKey(mp.getName());

        super.deleteEntry();

    }

    /**
     * Create a BoundTableModel instance that displays a row in the table.
     */
    @Override
    protected BoundTableModel createBoundModel() {
        return new MountPointTableModel();
    }

    private void initActions() {

        cifsAction = new AbstractAction("CIFS Mount Point...") {

            @Override
            public void actionPerformed( ActionEvent e ) {
                // Sets the kind first so the add that follows gets the CIFS editor, then refreshes
                // the save button.
                mountType = 1;
                addEntry();
                updateSaveButton();
            }

        };

        ftpAction = new AbstractAction("FTP Mount Point...") {

            @Override
            public void actionPerformed( ActionEvent e ) {
                mountType = 2;
                addEntry();
                updateSaveButton();
            }

        };

        // Pressing Add adds nothing by itself; it shows addMenu just below the button, anchored at
        // x 0 and at y equal to the source component's height.
        AbstractAction addButtonAction = new AbstractAction("Add", new ImageIcon( com.cisco.pdm.icon.ImageResources.downArrowImage ) ) {

            @Override
            public void actionPerformed( ActionEvent e ) {

                Component src = (Component)e.getSource();
                addMenu.show(src,0,src.getHeight());
            }

        };

        registerAction( addButtonAction );
        AbstractButton addButton =  context.getAddButton();
        bindButton(addButton, addButtonAction );
        // Puts the label before the down-arrow icon.
        addButton.setHorizontalTextPosition( SwingConstants.LEADING );


    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCancelAllowed() {

        return true;
    }

    @Override
    public String getCaption() {
        return "manage_mount_point";
    }

}
