/*
 * Shows the current device's mapping rules in a table with a two-level header and add, edit and
 * delete buttons. The panel takes its rule list from the device's map domain settings; an inner
 * DataTableController subclass creates the MappingRuleTableModel, loads rows from that list, opens
 * MapRuleEditor pages and removes rules on delete. refresh hands the list to the controller and
 * marks the panel clean, and applyChanges writes nothing itself.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.trafficmatch.grid.cells.CellTypes;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class MappingRulePanel extends ConfigPanel {
  private final CgnatMapPanel tableContainer;
  private ListTable           table;
  private MapDomainOwner ruleList;
  /**
   * Initialized after the super constructor returns, so the current device is read once per panel
   * and the constructor can take its rules.
   */
  private DeviceSettings settings = ((MainFrameController.currentDevice().getMapDomainSettings()));
  /**
   * Shared with the controller: assigned in createModel and then installed on the table by
   * buildColumnGroups.
   */
  private MappingRuleTableModel tableModel;
  private static final int[] COLUMN_WIDTHS = new int[] { 100, 50, 50, 50, 50, 50, 50, 50, 50, 100  };
  private MappingRuleController controller;

  public MappingRulePanel(final PageHost ph, final ManagerApplet cc) {
    super(ph, cc);
    this.ruleList = settings.getRules();
    tableContainer = new CgnatMapPanel();
    table = tableContainer.mapTable;
    // Auto-resize is off so the table does not squeeze its columns to fit the available width.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setColumnAutoResizable(true);
    // The controller is created before buildColumnGroups because tableModel is assigned only in
    // the controller's createModel.
    controller = new MappingRuleController();
    controller.setApplyAction(getApplyAction());
    this.buildColumnGroups();
  }

  /**
   * Groups columns 1 to 6 under a basic-rule heading and 7 to 8 under a default-rule heading;
   * column 0, the identifier, keeps a plain header. The grouped header is built from the table's
   * column model, so the model is set first.
   */
  private void buildColumnGroups() {
    table.setModel(tableModel);
    TableColumnModel t = table.getColumnModel();
    TableColumnGroup basic = new TableColumnGroup("Basic Mapping Rule");
    basic.add(t.getColumn(MappingRuleTableModel.COL_RULE_IPV4));
    basic.add(t.getColumn(MappingRuleTableModel.COL_RULE_IPV4_MASK));
    basic.add(t.getColumn(MappingRuleTableModel.COL_RULE_IPV6));
    basic.add(t.getColumn(MappingRuleTableModel.COL_RULE_IPV6_PREFIX));
    basic.add(t.getColumn(MappingRuleTableModel.COL_SHARING_RATIO));
    basic.add(t.getColumn(MappingRuleTableModel.COL_START_PORT));

    TableColumnGroup defaultRule = new TableColumnGroup("Default Mapping Rule");
    defaultRule.add(t.getColumn(MappingRuleTableModel.COL_DEFAULT_IPV6));
    defaultRule.add(t.getColumn(MappingRuleTableModel.COL_DEFAULT_IPV6_PREFIX));
    NestedTableHeader newHeader = new NestedTableHeader(t);
    table.setNestedTableHeader(true);
    table.setTableHeader(newHeader);
    newHeader.addColumnGroup(basic);
    newHeader.addColumnGroup(defaultRule);
  }

  @Override
  public Container getPanel() {
    return tableContainer;
  }

  @Override
  public void refresh() {
    // The same rule list is handed over on each refresh, and Apply is re-bound before the panel is
    // marked clean.
    controller.setData(ruleList);
    controller.setApplyAction(getApplyAction());
    markClean();
  }

  @Override
  public boolean needsApply() {
    // Always true, though applyChanges writes nothing; deletions are made on ruleList directly by
    // the controller.
    return true;
  }

  @Override
  public void applyChanges() {
  }

  final class MappingRuleController extends DataTableController {
    public MappingRuleController() {
      super(new ActionButtonSet(table, tableContainer.addButton, tableContainer.editButton, tableContainer.deleteButton), MappingRulePanel.this.configContext);
    }

    @Override
    protected void loadRows(final Object source) {
      Vector data = new Vector();
      for (Iterator i = ruleList.iterator(); i.hasNext();) {
        MapDomainRule rule = (MapDomainRule) i.next();
        data.add(rule);
      }
      getTableModel().setRows(data);
    }

    @Override
    protected MapRuleEditor createConfigPage() {
      // Each request gets a new editor built on the panel's config context.
      return new MapRuleEditor(MappingRulePanel.this.configContext);
    }

    @Override
    protected EntryTableModel<MapDomainRule> createModel() {
      tableModel = new MappingRuleTableModel();
      return tableModel;
    }

    private MappingRuleTableModel getTableModel() {
      return (MappingRuleTableModel) model;
    }

    @Override
    public void deleteSelected() {
      int row = table.getSelectedRow();
      if (row == -1) {
        return;
      }
      MapDomainRule selObj = getTableModel().getRow(row);
      ruleList.removeRule(selObj);
      super.deleteSelected();
    }
  }

  /**
   * Nine columns, 0 to 8; the two default-rule columns get explicit Ipv6 and numeric cell classes.
   */
  class MappingRuleTableModel extends EntryTableModel<MapDomainRule> {
    private static final int   COL_IDENTIFIER             = 0;
    private static final int   COL_RULE_IPV4              = 1;
    private static final int   COL_RULE_IPV4_MASK         = 2;
    private static final int   COL_RULE_IPV6              = 3;
    private static final int   COL_RULE_IPV6_PREFIX       = 4;
    private static final int   COL_SHARING_RATIO          = 5;
    private static final int   COL_START_PORT             = 6;
    private static final int   COL_DEFAULT_IPV6           = 7;
    private static final int   COL_DEFAULT_IPV6_PREFIX    = 8;

    public final String[] COLUMN_NAMES = { "Identifer", "Rule IPv4", "Rule IPv4 Subnet Mask", "Rule IPv6", "Rule IPv6 Prefix Length", "Sharing Ratio", "Start Port", "Rule IPv6", "Rule IPv6 Prefix Length"};

    public MappingRuleTableModel() {
      super();
      setColumnNames(COLUMN_NAMES);
      setColumnClass(COL_DEFAULT_IPV6, CellTypes.Ipv6Cell.class);
      setColumnClass(COL_DEFAULT_IPV6_PREFIX, numericClass);
    }

    /**
     * Sentinel values display as blank: a prefix length of 0, or a sharing ratio or start port of
     * -1, shows as an empty cell, so a rule with share ratio -1 and start port 1024 shows a blank
     * then 1024. The IPv4 mask column shows the raw prefix length without blanking, and an unknown
     * column returns an empty string.
     */
    @Override
    public Object getValueAt(final int r, final int c) {
      MapDomainRule entry = getRow(r);
      switch (c) {
        case COL_IDENTIFIER:
          return entry.getDomainName();
        case COL_RULE_IPV4:
          return entry.getIpv4PrefixAddress();
        case COL_RULE_IPV4_MASK:
          return entry.getIpv4PrefixLength();
        case COL_RULE_IPV6:
          return entry.getIpv6PrefixAddress();
        case COL_RULE_IPV6_PREFIX:
          return entry.getIpv6PrefixLength() == 0 ? "" : entry.getIpv6PrefixLength();
        case COL_SHARING_RATIO:
          return entry.getShareRatio() == -1 ? "" : entry.getShareRatio();
        case COL_START_PORT:
          return entry.getStartPort() == -1 ? "" : entry.getStartPort();
        case COL_DEFAULT_IPV6:
          return entry.getDefaultRuleAddress();
        case COL_DEFAULT_IPV6_PREFIX:
          return entry.getDefaultRuleLength() == 0 ? "" : entry.getDefaultRuleLength();
        default:
          return "";
      }
    }
  }
}
