/*
 * Edits a working copy of the device's table of SUNRPC server entries. prepare clones the table
 * from the device references, fills the grid and sets the button states. Add, edit and delete
 * change only the copy and enable the primary button. reset and pdmValidate write the copy back
 * with setClock. After each add or edit the grid is rebuilt from the copy and the new entry's row
 * selected.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.config.NatEntryTable;
import com.cisco.pdm.pdmdata.config.SunrpcServer;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public class ServiceListModel extends ChangeApplier
    implements Labelled, ActionListener, ItemListener
{

    private static final int ACTION_ADD = 0;
    private static final int ACTION_EDIT = 1;
    private SunrpcPanel form;
    /**
     * dataModel and editor are created on the first edit and reused for every later dialog.
     */
    private ServiceEntryPanel dataModel;
    private ServiceEntryDialog editor;
    /**
     * The working copy edited here; it stays null until prepare runs, and it reaches the device
     * only through reset or pdmValidate.
     */
    private NatEntryTable config;

    public ServiceListModel(BasePanel2 parent)
    {
        super(parent);
        form = new SunrpcPanel();
        initListeners();
    }

    protected void initListeners()
    {
        form.addButton.addActionListener(this);
        form.editButton.addActionListener(this);
        form.deleteButton.addActionListener(this);
        form.sunrpcTable.addItemListener(this);
        form.sunrpcTable.addActionListener(this);
    }

    public void applyServices(Vector compiledServices)
    {
        // Passes an already compiled list of services straight to the device.
        AppContext.getDevice().updateServices(compiledServices);
    }

    public Panel getView()
    {
        return form;
    }

    public void prepare()
    {
        // Cloning keeps edits away from the device's own table until it is written back.
        config = (NatEntryTable)AppContext.getDevice().getReferences().getClock().clone();
        config.setParent2(null);
        populateTable(config);
        if(form.sunrpcTable.rowCount() > 0)
        {
            form.sunrpcTable.selectFirstIfNone();
            setButtonsEnabled(true);
        } else
        {
            setButtonsEnabled(false);
        }
        form.addButton.requestFocus();
        // A fresh load has nothing pending, so the primary button starts disabled.
        getPrimaryButton().setEnabled(false);
    }

    public boolean isBusy()
    {
        // Always true, so applying is never held back by this panel.
        return true;
    }

    public void reset()
    {
        AppContext.getDevice().getReferences().setClock(config);
    }

    protected void setButtonsEnabled(boolean enabled)
    {
        form.editButton.setEnabled(enabled);
        form.deleteButton.setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent ev)
    {
        int row = 0;
        Object src = ev.getSource();
        SunrpcServer service = null;
        if(src == form.addButton)
        {
            editEntry(0);
        } else
        if(src == form.editButton)
        {
            editEntry(1);
        } else
        if(src == form.deleteButton)
        {
            row = form.sunrpcTable.getSelectedRow();
            // Column 0 holds the SunrpcServer object itself, as rowData puts it there.
            service = (SunrpcServer)form.sunrpcTable.cellValue(row, 0);
            form.sunrpcTable.selectRows(row, 1);
            // This is the same call editEntry makes on the old entry before adding its
            // replacement.
            config.setEntryObject(service);
            getPrimaryButton().setEnabled(true);
            if(form.sunrpcTable.rowCount() > 0)
            {
                // Keeps the selection in range. Example: if row was 2 and the table now has 2
                // rows, row becomes 1.
                if(row > form.sunrpcTable.rowCount() - 1)
                    row = form.sunrpcTable.rowCount() - 1;
                form.sunrpcTable.selectRow(row);
            } else
            {
                setButtonsEnabled(false);
            }
        } else
        if(src == form.sunrpcTable)
        {
            // An action from the table itself edits the selected row, the same as the edit button.
            row = form.sunrpcTable.getSelectedRow();
            form.sunrpcTable.selectRow(row);
            editEntry(1);
        }
    }

    public void editEntry(int action)
    {
        if(dataModel == null)
        {
            dataModel = new ServiceEntryPanel();
            editor = new ServiceEntryDialog(dataModel, this);
        }
        int row = -1;
        String title = null;
        String helpTopic = "ae_rpc_service";
        SunrpcServer service = null;
        // Action 0 adds, with a null current entry in the editor; any other value edits the
        // selected row's entry.
        if(action == 0)
        {
            title = "Add SUNRPC Service";
        } else
        {
            row = form.sunrpcTable.getSelectedRow();
            service = (SunrpcServer)form.sunrpcTable.cellValue(row, 0);
            title = "Edit SUNRPC Service";
        }
        editor.setCurrent(service);
        int choice = FrameDialog.showDialog(form, title, true, dataModel, "OK",
            "Cancel", "Help", editor, helpTopic);
        // On OK with changes, an edit first passes the old entry to setEntryObject, then adds the
        // entry from takePending. The grid is then rebuilt through indexOfService, which also
        // returns the row to select.
        if(choice == FrameDialog.RESULT_OK && editor.isChanged())
        {
            if(action == 1)
                config.setEntryObject(service);
            service = editor.takePending();
            config.addEntry(service);
            form.sunrpcTable.selectRow(indexOfService(config, service));
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * Clears and rebuilds every row in key enumeration order while looking for the entry with
     * equals. It returns that row, or 0 when there is no match.
     */
    private int indexOfService(NatEntryTable config, SunrpcServer service)
    {
        int index = 0;
        int retval = 0;
        form.sunrpcTable.clearCells();
        for(Enumeration e = config.keyEnumerator(); e.hasMoreElements();)
        {
            String key = (String)e.nextElement();
            SunrpcServer ss = (SunrpcServer)config.get(key);
            if(service.equals(ss))
                retval = index;
            setRow(index, ss);
            index++;
        }

        return retval;
    }

    private void populateTable(NatEntryTable config)
    {
        int index = 0;
        form.sunrpcTable.clearCells();
        // The index advances in the loop's update clause, giving one row per key in enumeration
        // order.
        for(Enumeration e = config.keyEnumerator(); e.hasMoreElements(); index++)
        {
            String key = (String)e.nextElement();
            setRow(index, (SunrpcServer)config.get(key));
        }

    }

    protected void setRow(int row, SunrpcServer service)
    {
        // A row is inserted before it is filled, so callers clear the table first; otherwise
        // existing rows would shift down.
        form.sunrpcTable.insertRows(row, 1);
        form.sunrpcTable.setRowValues(row, rowData(service));
    }

    protected Object[] rowData(SunrpcServer service)
    {
        // Column 0 carries the entry object for later lookups, and the remaining columns are its
        // displayed fields, with service number and port as text.
        return (new Object[] {
            service, service.getName(), service.getSourceAddress(), service.getSourceNetmask(), Long.toString(service.getService()), service.getProtocol(), Integer.toString(service.getPort()), service.getTimeout()
        });
    }

    public void itemStateChanged(ItemEvent ev)
    {
        // Edit and delete are enabled only while a row is selected.
        setButtonsEnabled(form.sunrpcTable.getSelectedRow() != -1);
    }

    public boolean pdmValidate()
    {
        // Writes the working copy back and always accepts.
        AppContext.getDevice().getReferences().setClock(config);
        return true;
    }

    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        return null;
    }
}
