/*
 * Keeps a working list of interface prefixes behind the prefix table and its Add, Edit and Delete
 * buttons. When loadExisting is set, the list starts from the store's prefixes. The inner table
 * model reads that list directly, so every change is followed by fireTableDataChanged. Add and
 * Edit open a PrefixEditor on the same list, and that editor validates the entry and appends it
 * when adding. saveTo later pushes the list into an Ipv6InterfaceInfo, while the button states
 * follow the table selection.
 */
package com.cisco.pdm.ipv6;

import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class PrefixListController implements ActionListener, ListSelectionListener
  {
    /**
     * These indices follow the order of COLUMN_NAMES.
     */
    private static final int COLUMN_ADDRESS = 0, COLUMN_PREFERRED = 1, COLUMN_VALID = 2;
    private final static String COLUMN_NAMES[] =
      { "Address", "Preferred Lifetime/Date", "Valid Lifetime/Date" };

    /**
     * Holds the rows the table displays; it is also handed to each editor for its duplicate and
     * single-default checks.
     */
    private final List<IPV6Prefix> prefixes = new ArrayList<IPV6Prefix>();
    private final Ipv6Panel owner;
    private final PrefixTableModel tableModel;

    /**
     * Chooses both whether the list starts from store and which save strategy saveTo uses.
     */
    private final boolean loadExisting;

    private final Ipv6InterfaceInfo store;

    /**
     * loadPrefixes must run before initView builds its row vector, and tableModel must exist
     * before initView installs it. Edit and Delete start disabled until a row is selected.
     */
    PrefixListController(final Ipv6Panel owner, final Ipv6InterfaceInfo store,
      final boolean loadExisting)
      {
        this.owner = owner;
        this.loadExisting = loadExisting;
        this.store = store;
        loadPrefixes();
        tableModel = new PrefixTableModel();
        setButtonsEnabled(true, false, false);
        initView();
      }

    @Override
    public void actionPerformed(ActionEvent e)
      {
        final Object source = e.getSource();

        if(source == owner.getPrefixes().addButton)
          {
            showEditor(false);
          }
        else if(source == owner.getPrefixes().editButton)
          {
            showEditor(true);
          }
        else if(source == owner.getPrefixes().deleteButton)
          {
            final int[] selected = owner.getPrefixes().table.getSelectedRows();

            // With no selection, Delete does nothing.
            if(selected.length == 0) return;

            // Only the first selected row is removed, even when several are selected.
            prefixes.remove(selected[0]);
            tableModel.fireTableDataChanged();
          }
        else if(source == owner.getPrefixes().table)
          {
            // An action event from the table is handled the same way as Edit.
            showEditor(true);
          }
      }

    private void initView()
      {
        owner.getPrefixes().addButton.addActionListener(this);
        owner.getPrefixes().deleteButton.addActionListener(this);
        owner.getPrefixes().editButton.addActionListener(this);

        owner.getPrefixes().table.setFixedWidth(4);
        owner.getPrefixes().table.setModel(tableModel);
        
        tableModel.setRowHeightAt(COLUMN_NAMES.length);
        tableModel.setColumnNames(COLUMN_NAMES);

        // setRows gets a snapshot vector, but getRowCount and getValueAt read prefixes, so later
        // list changes appear without rebuilding it.
        final Vector<IPV6Prefix> rows = new Vector<IPV6Prefix>();
        for(IPV6Prefix p : prefixes)
        {
            rows.add(p);
        }

        tableModel.setRows(rows);
        // In read-only mode, Add and Delete are hidden and Edit is relabelled View.
        if(MainFrameController.getInstance2().getConfigModel().isReadOnly())
          {
            owner.getPrefixes().addButton.setVisible(false);
            owner.getPrefixes().editButton.setText("View");
            owner.getPrefixes().deleteButton.setVisible(false);
          }

        owner.getPrefixes().table.getSelectionModel().addListSelectionListener(this);
        owner.getPrefixes().table.addActionListener(this);
      }

    /**
     * Edit takes its row from getSelectedRow, so it relies on a selection existing; Add starts
     * from an IPV6Prefix built from an empty string. The editor appends added entries itself, so
     * this method only refreshes the table once the dialog call returns.
     */
    private void showEditor(final boolean isEdit)
      {

        final PrefixEditor editor = new PrefixEditor();
        editor.loadPrefix(isEdit?
          prefixes.get(owner.getPrefixes().table.getSelectedRow()) : new IPV6Prefix(""),
          isEdit, prefixes);
        ConfirmDialog.showOkCancelNoParent(isEdit?
          "Edit IPv6 Prefix for Interface" : "Add IPv6 Prefix for Interface",
          editor.getComponent(), editor);
        tableModel.fireTableDataChanged();
      }  
    
    @Override
    public void valueChanged(final ListSelectionEvent e)
      {
        boolean anyRowSelected = false;

        if(owner.getPrefixes().table.getSelectedRows().length != 0)
          {
            anyRowSelected = true;
          }

        // Add stays enabled at all times; Edit and Delete follow whether any row is selected.
        setButtonsEnabled(true, anyRowSelected, anyRowSelected);
      }

    private void loadPrefixes()
      {
        if(loadExisting)
          {
            for(IPV6Prefix p :store.getPrefixes())
            {
              // Each stored prefix is wrapped in a new IPV6Prefix built from it, so the working
              // list holds objects distinct from the store's own.
              prefixes.add(new IPV6Prefix(p));
            }
          }
      }

    private void setButtonsEnabled(final boolean add, final boolean edit, 
      final boolean delete)
      {
        owner.getPrefixes().addButton.setEnabled(add);
        owner.getPrefixes().editButton.setEnabled(edit);
        owner.getPrefixes().deleteButton.setEnabled(delete);
      }

    public void resetButtons()
      {
        setButtonsEnabled(true, false, false);
      }

    /**
     * Returns whether info changed. With loadExisting, entries reporting isModified are passed to
     * addPrefix, and any prefix in info whose key matches no working entry is then removed. For
     * example, with A and B stored, A edited and B deleted, the method calls addPrefix(A), removes
     * B and returns true. Otherwise every working entry is added, and the result is true even for
     * an empty list.
     */
    boolean saveTo(final Ipv6InterfaceInfo info)
      {
        if(loadExisting)
          {
            boolean changed = false;
            for(IPV6Prefix p : prefixes)
            {
              if(p.isModified()){
                    info.addPrefix(p);
                    changed  = true;
              }
             }
             
            // Removing through the iterator keeps the walk over info's collection valid.
            for(final Iterator<IPV6Prefix> it = info.getPrefixes().iterator(); it.hasNext();){
                IPV6Prefix p = it.next();
                boolean found = false;
                for(IPV6Prefix prefix : prefixes){
                    if(p.keyEquals(prefix)){
                        found = true;
                        break;
                    }
                }                
                if(!found){
                    it.remove();
                    changed = true;
                }
            }                        
            return changed;
          }
        else
          {
            for(IPV6Prefix p : prefixes)
             {
                info.addPrefix(p);
              }
            return true;
          }        
      }

    /**
     * Row count and cell values come from the outer prefixes list, not from the vector passed to
     * setRows.
     */
    private final class PrefixTableModel
    extends VectorTableModel<IPV6Prefix>
    {
        @Override
        public Class<?> getColumnClass(final int columnIndex)
          {
            return String.class;
          }

        @Override
        public int getRowCount()
          {
            return prefixes.size();
          }

        @Override
        public Object getValueAt(final int row, final int column)
          {
            Object value = "";
            
            // A row index past the end of the list yields an empty string instead of an exception.
            if(row < prefixes.size())
              {
                final IPV6Prefix prefix = prefixes.get(row);

                switch(column)
                  {
                    case COLUMN_ADDRESS:
                      {
                        value = (prefix.isDefault())? "default" : prefix.getAddress();
                        break;
                      }
                    case COLUMN_PREFERRED:
                      {
                        // Prefixes marked no-advertise show blank lifetime columns.
                        if(prefix.isNoAdvertise()) value = "";
                        else
                          {
                            if(prefix.isDuration())
                              {
                                value = prefix.isPreferredLifetimeInfinite()?
                                  "Infinite" : Long.toString(prefix.getPreferredLifetime());
                              }
                            else
                              {
                                final String[] time = prefix.getAtPreferredDate();
                                // Date parts are shown in the order 3, 0, 1, 2, separated by
                                // spaces.
                                value = time[3] +" "+ time[0] +" "+ time[1] +" "+ time[2];
                              }
                          }
                        break;
                      }
                    case COLUMN_VALID:
                      {
                        if(prefix.isNoAdvertise()) value = "";
                        else
                          {
                            if(prefix.isDuration())
                              {
                                value = prefix.isValidLifetimeInfinite()?
                                  "Infinite" : Long.toString(prefix.getValidLifetime());
                              }
                            else
                              {
                                final String[] time = prefix.getAtValidDate();
                                value = time[3] +" "+ time[0] +" "+ time[1] +" "+ time[2];
                              }
                          }
                        break;
                      }
                  }
              }

            return value;
          }
    }

  }
