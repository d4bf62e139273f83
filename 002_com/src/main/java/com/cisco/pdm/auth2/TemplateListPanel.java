/*
 * Lists the device's BFD templates in a five-column table and lets the user add, edit or delete
 * them through TemplateController, with TemplateEditor opened for entries. Deleting is refused
 * while any BFD map or interface still names the template. promptTemplateName reuses the same
 * panel inside a selection dialog so other editors can pick a template name. loadData must run
 * before rows load, since it supplies the template list the controller reads.
 */
package com.cisco.pdm.auth2;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bfd.BfdConfig;
import com.cisco.pdm.pdmdata.bfd.BfdInterface;
import com.cisco.pdm.pdmdata.bfd.BfdMap;
import com.cisco.pdm.pdmdata.bfd.BfdTemplate;
import com.cisco.pdm.pdmdata.bfd.BfdTemplates;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;

import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;

public class TemplateListPanel extends ConfigPanel
{
  /**
   * Five widths for the five columns, in column order.
   */
  private static final int[] columnWidths = {
    100, 80, 80, 100, 60 };

  private final BfdTemplateListPanel tablePanel = new BfdTemplateListPanel();
  /**
   * Depends on tablePanel being declared and initialized above this field.
   */
  private final ListTable table = this.tablePanel.table;

  private BfdConfig dataSet = null;
  /**
   * Null until loadData; loadRows iterates it, so rows can load only after loadData.
   */
  private BfdTemplates templates = null;

  private final TemplateController controller;

  public TemplateListPanel(PageHost host, ManagerApplet context)
  {
    super(host, context);

    this.table.setAutoResizeMode(0);
    this.table.setColumnAutoResizable(true);
    this.table.setColumnWidths(columnWidths);

    this.table.setName("BFDTemplateConfigTableCtrl");
    // Only column 1, Template Mode, is marked sortable.
    this.table.setColumnSortable(1, true);

    this.controller = new TemplateController();
    this.controller.setFilter(createFilter());
  }

  @Override
  public Container getView() {
    return this.tablePanel;
  }

  @Override
  public void loadData()
  {
    // The template list shown comes from Firewall.getInstance, while the delete checks read maps
    // and interfaces from MainFrameController.currentDevice.
    this.dataSet = Firewall.getInstance().getBfdConfig();
    this.templates = this.dataSet.getTemplates();
    this.controller.setData(this.templates);
    this.controller.setFilter(createFilter());
    refreshTable();
  }

  @Override
  public boolean canApply() {
    return true;
  }

  @Override
  public void onSave()
  {
  }

  /**
   * Builds a panel with no page host just to embed its table in a SelectionHelper. Only when
   * showDialog returns 1 is the dialog committed and its value read; a null value or any other
   * result returns currentName unchanged, for example currentName A and a confirmed pick of B
   * gives B, a cancel gives A.
   */
  public static String promptTemplateName(ManagerApplet context, String currentName) {
    TemplateListPanel panel = new TemplateListPanel(null, context);
    SelectionHelper dialog = new SelectionHelper(panel, panel.table, "bfd_Template");
    dialog.setInitialValue(currentName);
    int result = DialogHelper.showDialog("Configure BFD Template Name", dialog.getOwnerComponent(), dialog);

    String name = currentName;
    if (result == 1) {
      dialog.commit();
      String selected = dialog.getValue();
      if (selected != null) {
        name = selected;
      }
    }
    return name;
  }

  private final class TemplateController extends DataTableController
  {
    public TemplateController()
    {
      super(
        new ActionButtonSet(
        TemplateListPanel.this.tablePanel.table,
        TemplateListPanel.this.tablePanel.addButton,
        TemplateListPanel.this.tablePanel.editButton,
        TemplateListPanel.this.tablePanel.deleteButton),
        TemplateListPanel.this.pageHost);
    }

    @Override
    protected void loadRows(Object filter)
    {
      // Every template is copied in iteration order; the filter argument is not consulted.
      Vector rows = new Vector();

      for (Iterator iterator = TemplateListPanel.this.templates.iterator(); iterator.hasNext(); ) { BfdTemplate template = (BfdTemplate)iterator.next();
        rows.add(template);
      }
      getTableModel().setRows(rows);
    }

    @Override
    protected TemplateEditor createEditor()
    {
      return new TemplateEditor(TemplateListPanel.this.pageHost);
    }

    @Override
    protected EntryTableModel<BfdTemplate> createTableModel()
    {
      return new TemplateListPanel.TemplateTableModel();
    }

    private TemplateListPanel.TemplateTableModel getTableModel() {
      return (TemplateListPanel.TemplateTableModel)this.tableModel;
    }

    @Override
    public void onDelete()
    {
      // Returns early with -1, meaning no row is selected.
      int i = TemplateListPanel.this.tablePanel.table.getSelectedRow();
      if (i == -1) {
        return;
      }
      BfdTemplate template = getTableModel().getRow(i);

      // a template still referenced by a map or an interface cannot be removed
      for(final BfdMap map : MainFrameController.currentDevice().getBfdConfig().getMaps()){

        // Maps are matched on getVrf, the same value MapListPanel shows under Template Name; the
        // first match shows an error and stops the delete.
        if((null != map.getVrf()) && (map.getVrf().equals(template.getName())) ){
          InputValidator.showErrorAndFocus(TemplateListPanel.this.tablePanel, TemplateListPanel.this.tablePanel.table, " Template cannot be deleted because it is being used by one or more BFD map.");
          return;
        }

      }

    for(BfdInterface intf : MainFrameController.currentDevice().getBfdConfig().getInterfaces()){

       // Interfaces are matched on their template name; an entry saved with manual timers has an
       // empty name and never matches.
       if((null != intf.getTemplateName()) && (intf.getTemplateName().equals(template.getName()))){
          InputValidator.showErrorAndFocus(TemplateListPanel.this.tablePanel, TemplateListPanel.this.tablePanel.table, " Template cannot be deleted because it is being used by one or more BFD interface.");
          return;
        }
    }
    // Removed from the template list before the base delete runs, and only after both checks pass.
    TemplateListPanel.this.templates.removeObject(template);
        super.onDelete();
      }
    }

  private static final class TemplateTableModel extends EntryTableModel<BfdTemplate>
  {
    private static final int NAME_COLUMN = 0;
    private static final int MODE_COLUMN = 1;
    private static final int INTERVAL_COLUMN = 2;
    private static final int AUTH_COLUMN = 3;
    private static final int ECHO_COLUMN = 4;

    public TemplateTableModel()
    {
      super("Template Name", "Template Mode", "Interval Type", "Authentication Type", "Echo");
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
      switch (column) {
      case 0:
        return String.class;
      case 1:
        return String.class;
      case 2:
        return String.class;
      case 3:
        return String.class;
      case 4:
        // Echo is the only Boolean column, matching the Boolean that getValueAt returns for column
        // 4.
        return Boolean.class;
      }
      return super.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
      // Columns map to name, hop type, interval unit, authentication type and echo flag.
      BfdTemplate template = getRow(row);
      switch (column) {
      case 0:
        return template.getName();
      case 1:
        return template.getHopType();
      case 2:
        return template.getIntervalUnit();
      case 3:
        return template.getAuthType();
      case 4:
        return Boolean.valueOf(template.isEcho());
      }
      return null;
    }
  }
}
