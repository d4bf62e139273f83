/*
 * Controls a dynamic DNS page with two table-edit panes and three radios for the global update
 * mode. The constructor links each pane to its table, add/edit/delete buttons and the page's Apply
 * button, and in monitor-only mode hides add/delete and relabels edit as "View". onOpen loads the
 * current device's DDNS global settings into both tables and the radios; onUpdate writes the radio
 * choice back as a mode number. Inner table models turn each row object into column values.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.DdnsGlobalSettings;
import com.cisco.pdm.pdmdata.config.DdnsInterfaceSettings;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DynamicDnsPage extends PanelController implements ActionListener
{
    DhcpDnsPanel form = null;
    DdnsPanel ddnsPanel = null;
    DhcpPanel dhcpPanel = null;

    public DynamicDnsPage(TabPage tab, ManagerApplet ctx)
    {
        super(tab, ctx);
        form = new DhcpDnsPanel();
        // The pane gets the page's Apply button so its table edits can enable saving.
        ddnsPanel = new DdnsPanel(new ActionButtonSet
                (form.updateTable, form.addUpdateButton,
                        form.editInterfaceButton, form.deleteUpdateButton),
                        ctx, getApplyButton());
        dhcpPanel = new DhcpPanel(new ActionButtonSet
                (form.interfaceTable, form.addInterfaceButton,
                        form.editUpdateButton, form.deleteInterfaceButton),
                        ctx, getApplyButton());
     /*
      * In monitor mode hide the add and delete buttons and
      * relabel the edit buttons as "View".
      */
     if(MainFrameController.getInstance2().isMonitorOnly())
     {
          form.addUpdateButton.setVisible(false);
          form.editInterfaceButton.setText("View");
          form.deleteUpdateButton.setVisible(false);
          form.addInterfaceButton.setVisible(false);
          form.editUpdateButton.setText("View");
          form.deleteInterfaceButton.setVisible(false);
     }
        
        // Radio clicks only enable Apply; the mode is stored in onUpdate.
        form.bothRadio.addActionListener(this);
        form.noneRadio.addActionListener(this);
        form.defaultRadio.addActionListener(this);
    }

    @Override
    public Container createContent()
    {
        return form;
    }

    /**
     * Mode 0 selects "both", 2 selects "default" and any other value selects "none".
     */
    @Override
    public void onOpen()
    {
        DdnsGlobalSettings settings = MainFrameController.currentDevice().getConfiguration().getDdnsGlobalSettings();
        ddnsPanel.showEntry(settings.getPtrRecords());
        dhcpPanel.showEntry(settings.getARecords());
        if (settings.getUpdateMode() == 0)
            form.bothRadio.setSelected(true);
        else if (settings.getUpdateMode() == 2)
            form.defaultRadio.setSelected(true);
        else
            form.noneRadio.setSelected(true);
    }

    @Override
    public void onUpdate()
    {
        // Reverses onOpen's mapping: both = 0, default = 2, none = 1.
        DdnsGlobalSettings settings = MainFrameController.currentDevice().getConfiguration().getDdnsGlobalSettings();
        if (form.bothRadio.isSelected())
            settings.setUpdateMode(0);
        else if (form.defaultRadio.isSelected())
            settings.setUpdateMode(2);
        else
            settings.setUpdateMode(1);
    }

    @Override
    public boolean isValid()
    {
        // No page-level checks; the entry editors handle validation.
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Any radio click enables Apply, even if it reselects the current choice.
        if (e.getSource() == form.bothRadio || e.getSource() == form.noneRadio ||
                e.getSource() == form.defaultRadio)
            getApplyButton().setEnabled(true);
    }
    
    /**
     * Table pane whose rows are DdnsUpdateMethod objects, edited with DdnsUpdateMethodPage.
     */
    class DdnsPanel extends TableEditPane
    {
        com.cisco.pdm.pdmdata.config.DdnsUpdateMethod entry;

        public DdnsPanel(ActionButtonSet buttons, ManagerApplet context, EnterKeyButton button)
        {
            super(buttons, context);
            installPopupMenu(new TableContextMenu(this));
            // One width per column of DdnsTableModel.
            buttons.getTable().setColumnWidths(60, 150, 80);
            setSaveButton(button);
        }

        @Override
        protected EditableItem createEntryController()
        {
            return new DdnsUpdateMethodPage();
        }

        @Override
        protected BoundTableModel createBoundModel()
        {
            return new DdnsTableModel();
        }

        class DdnsTableModel extends BoundTableModel
        {
            String[] columnNames =
                { "Method Name", "Interval", "Update DNS \nServer Records" };
            static final int COL_METHOD = 0;
            static final int COL_INTERVAL = 1;
            static final int COL_UPDATE_DNS = 2;

            public DdnsTableModel()
            {
                super();
                setColumnNames(columnNames);
                // Declares the third column boolean so the table treats it as a true/false value.
                setColumnClass(COL_UPDATE_DNS, booleanClass);
            }

            @Override
            public Object getValueAt(int row, int column)
            {
                // Rows must be DdnsUpdateMethod objects or the cast fails.
                com.cisco.pdm.pdmdata.config.DdnsUpdateMethod entry = (com.cisco.pdm.pdmdata.config.DdnsUpdateMethod) getRows().get(row);
                switch (column)
                {
                    case COL_METHOD:
                        return entry.getMethodName();
                    case COL_INTERVAL:
                        return entry.describeInterval();
                    case COL_UPDATE_DNS:
                        return entry.getUpdateDNSRecords();
                }
                // An unknown column shows a single space.
                return " ";
            }
        }
    }

    /**
     * Table pane whose rows are DdnsInterfaceSettings objects, edited with DdnsInterfaceEditor.
     */
    class DhcpPanel extends TableEditPane
    {
        public DhcpPanel(ActionButtonSet buttons, ManagerApplet context, EnterKeyButton button)
        {
            super(buttons, context);
            installPopupMenu(new TableContextMenu(this));
            buttons.getTable().setColumnWidths(60, 75, 75, 60);
            setSaveButton(button);
        }

        @Override
        protected void updateActionStates()
        {
            super.updateActionStates();
            // At most one row per interface: Add is disabled once the row count reaches the
            // device's interface count, e.g. three interfaces and three rows.
            getAction("Add").setEnabled(getView().getTable().getModel().getRowCount() < MainFrameController.currentDevice().getInterfaces().length);
        }

        @Override
        protected BoundTableModel createBoundModel()
        {
            return new DhcpTableModel();
        }

        @Override
        protected EditableItem createEntryController()
        {
            return new DdnsInterfaceEditor();
        }

        class DhcpTableModel extends BoundTableModel
        {
            static final int COL_INTERFACE = 0;
            static final int COL_METHOD = 1;
            static final int COL_HOSTNAME = 2;
            static final int COL_UPDATE_DHCP = 3;

            String[] columnNames =
                { "Interface", "Method Name", "Hostname", "Update DHCP \nServer Records" };

            public DhcpTableModel()
            {
                super();
                setColumnNames(columnNames);
                setColumnClass(COL_UPDATE_DHCP, booleanClass);
            }

            @Override
            public Object getValueAt(int row, int column)
            {
                // Rows must be DdnsInterfaceSettings objects or the cast fails.
                DdnsInterfaceSettings entry = (DdnsInterfaceSettings) getRows().get(row);
                switch (column)
                {
                    case COL_INTERFACE:
                        return entry.getInterfaceName();
                    case COL_METHOD:
                        return entry.getMethodName();
                    case COL_HOSTNAME:
                        return entry.getHostname();
                    case COL_UPDATE_DHCP:
                        return entry.getUpdateDnsRecords();
                }
                return " ";
            }
        }
    }
}
