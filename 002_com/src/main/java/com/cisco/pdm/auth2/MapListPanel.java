/*
 * Shows the device's BFD maps in a table and edits one global slow-timers value. The constructor
 * takes the table from a BfdMapPanel and builds MapController, which drives add, edit and delete
 * through the panel's buttons and opens MapEditor for entries. loadData binds the map list and
 * fills the slow-timers field, canApply checks that field's range and onSave writes it back into
 * the BFD configuration fetched by loadData.
 */
package com.cisco.pdm.auth2;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bfd.BfdConfig;
import com.cisco.pdm.pdmdata.bfd.BfdMap;
import com.cisco.pdm.pdmdata.bfd.BfdMaps;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;

import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;

public class MapListPanel extends ConfigPanel
{
  /**
   * Widths handed to the table in column order.
   */
  private static final int[] columnWidths = {
    100, 100, 150, 150, 170, 170 };
  private final ListTable table;
  private final MapController controller;
  private BfdMapPanel mapPanel;
  /**
   * Null until loadData runs, so onSave needs loadData to have run first.
   */
  private BfdConfig dataSet;
  private BfdMap newMap;
  /**
   * Taken once in the constructor from the current device; loadData hands this same list to the
   * controller.
   */
  private BfdMaps mapList;

  public MapListPanel(PageHost host, ManagerApplet context)
  {
    super(host, context);
    BfdConfig bfdObject = MainFrameController.currentDevice().getBfdConfig();
    this.mapPanel = new BfdMapPanel();
    this.table = this.mapPanel.bfdMapTable;
    this.table.setAutoResizeMode(0);

    this.mapList = bfdObject.getMaps();
    this.newMap = new BfdMap();
    this.table.applyColumnWidths(columnWidths);


    this.table.setName("BFD Map Table");


    // Created after mapPanel, because the controller's constructor reads mapPanel's table and
    // buttons.
    this.controller = new MapController();

    this.controller.setFilter(createFilter());
    this.mapPanel.slowTimersField.setFilter(createFilter());
  }

  @Override
  public Container getView() {
    return this.mapPanel;
  }

  @Override
  public void loadData()
  {
    // The config written by onSave comes from Firewall.getInstance, while the map list came from
    // the current device in the constructor.
    this.dataSet = Firewall.getInstance().getBfdConfig();
    this.controller.setData(this.mapList);
    this.mapPanel.slowTimersField.setValue(this.dataSet.getSlowTimers());
    this.controller.setFilter(createFilter());
    refreshTable();
  }

  @Override
  public boolean canApply() {
    // The slow-timers field must fall within 1000-30000.
    if (!InputValidator.validateIntFieldDefault(this.mapPanel, this.mapPanel.slowTimersField, 1000, 30000))
    {
      return false;
    }
    return true;
  }

  @Override
  public void onSave() {
    // a blank field stores the default of 1000
    if (this.mapPanel.slowTimersField.isBlank())
    this.dataSet.setSlowTimers(1000);
    else
      this.dataSet.setSlowTimers(this.mapPanel.slowTimersField.getValue());
  }

  /**
   * Connects the map table and its Add, Edit and Delete buttons to the page host, and backs rows
   * with mapList.
   */
  public final class MapController extends DataTableController
  {
    public MapController()
    {
      super(
        new ActionButtonSet(
        MapListPanel.this.mapPanel.bfdMapTable,
        MapListPanel.this.mapPanel.addButton,
        MapListPanel.this.mapPanel.editButton,
        MapListPanel.this.mapPanel.deleteButton),
        MapListPanel.this.pageHost);
    }

    /**
     * Copies every map into a Vector in iteration order; the filter argument is not consulted, and
     * setRows runs only when the list has at least one map.
     */
    @Override
    public void loadRows(Object filter)
    {
      Vector rows = new Vector();
      if (MapListPanel.this.mapList.size() >= 1)
      {
        for (Iterator iterator = MapListPanel.this.mapList.iterator(); iterator.hasNext(); ) { BfdMap map = (BfdMap)iterator.next();
          rows.add(map);
        }
        getTableModel().setRows(rows);
      }
    }

    @Override
    public MapEditor createEditor()
    {
      return new MapEditor(MapListPanel.this.pageHost);
    }

    @Override
    public EntryTableModel<BfdMap> createTableModel()
    {
      return new MapListPanel.MapTableModel();
    }

    public MapListPanel.MapTableModel getTableModel() {
      return (MapListPanel.MapTableModel)this.tableModel;
    }

    @Override
    public void onDelete()
    {
      // Returns early with -1, meaning no row is selected; otherwise the map is removed from
      // mapList before the base delete runs.
      int i = MapListPanel.this.mapPanel.bfdMapTable.getSelectedRow();
      if (i == -1) {
        return;
      }
      BfdMap map = getTableModel().getRow(i);
      MapListPanel.this.mapList.removeObject(map);
      super.onDelete();
    }
  }

  /**
   * Four header names; column 0 shows the map's getVrf value under the Template Name header.
   */
  private static final class MapTableModel extends EntryTableModel<BfdMap>
  {
    private static final int NAME_COLUMN = 0;
    private static final int TYPE_COLUMN = 1;
    private static final int SOURCE_COLUMN = 2;
    private static final int DEST_COLUMN = 3;

    public MapTableModel()
    {
      super("Template Name", "IPv4/IPv6", " Source IP Address", " Destination IP Address");
    }

    @Override
    public Object getValueAt(int row, int column)
    {
      BfdMap map = getRow(row);
      switch (column) {
      case 0:
        return map.getVrf();
      case 1:
        if (map.isIpv4())
          return "IPv4";
        if ((!map.isIpv4()) && (!"".equals(map.getIpv6Destination()))) {
          return "IPv6";
        }
        // otherwise the source address is shown
      case 2:
        // Column 1 reaches this line too for a non-IPv4 map with an empty IPv6 destination, so
        // both columns then show getIpv6Source.
        return map.isIpv4() ? map.getIpv4Source() : map.getIpv6Source();
      case 3:
        return map.isIpv4() ? map.getIpv4Destination() : map.getIpv6Destination();
      }
      return null;
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
      return String.class;
    }
  }
}
