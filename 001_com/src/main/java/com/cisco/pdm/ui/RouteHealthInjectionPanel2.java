/*
 * Table page for route health injection entries, with a checkbox that turns the feature on or off.
 * BaseTablePane drives the page through createBoundModel, getModelData and createEntryController.
 * onOpen loads the checkbox from the current device's flag and onUpdate stores it back. Unchecking
 * the box asks for confirmation: accepting clears all entries and disables the panel, while
 * declining re-checks the box. The nested model shows one row per RouteRedistribution, with Type
 * and Value grouped under a Filter header.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.RouteRedistribution;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.widgets.ConfirmDialog;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.table.TableColumnModel;

/**
 * Route Health Injection panel.
 */
public class RouteHealthInjectionPanel2 extends BaseTablePane implements ItemListener
{
  /**
   * Cast to RouteHealthInjectionPanel so its routeTable and enableCheckBox can be reached
   * directly.
   */
  RouteHealthInjectionPanel routeHealthPanel =
      (RouteHealthInjectionPanel) this.createContent();
  /**
   * This field has no initialiser. If createBoundModel runs during the superclass constructor, its
   * assignment is not reset to null when the field initialisers run.
   */
  RouteDerivationTableModel derivationModel;

  /**
   * Widths in model column order: interface, derivation, type, value.
   */
  private static int[] columnWidths = new int[] { 50, 30, 70, 70 };

  /**
   * Constructor.
   * 
   * @param tabPage TabPage object that contains this panel
   * @param context Context for this panel
   */
  public RouteHealthInjectionPanel2(TabPage tabPage, ManagerApplet context)
  {
    super(tabPage, context, new RouteHealthInjectionPanel());
    // The model comes from createBoundModel, and the widths are applied after it is set so they
    // match its four columns.
    routeHealthPanel.routeTable.setModel(derivationModel);
    routeHealthPanel.routeTable.setColumnWidths(columnWidths);

    routeHealthPanel.enableCheckBox.addItemListener(this);
    // The grouping reads columns 2 and 3, so it must run after the model is set.
    addFilterGroup();
  }

  public void addFilterGroup()
  {
     TableColumnModel columnModel =
        routeHealthPanel.routeTable.getColumnModel();
    
    // Type (column 2) and Value (column 3) share one Filter header.
    TableColumnGroup filterGroup = new TableColumnGroup("Filter");    
    filterGroup.add(columnModel.getColumn(2));
    filterGroup.add(columnModel.getColumn(3));
    
    // The nested header is turned on before the cast below, which needs the header to be a
    // NestedTableHeader.
    routeHealthPanel.routeTable.setNestedTableHeader(true);
    
    ((NestedTableHeader)table.getTableHeader()).addColumnGroup(filterGroup);
    
  }


  /** {@inheritDoc} */
  @Override
  protected BoundTableModel createBoundModel()
  {
    // The model is also kept in derivationModel so the constructor can set it on routeTable.
    derivationModel = new RouteDerivationTableModel();
    return derivationModel;
  }


  @Override
  protected KeyedCollection getModelData()
  {
    // Row data is the redistribute manager held by the Firewall singleton.
    return Firewall.getInstance().getRedistributeManager();
  }

  @Override
  protected EditableItem createEntryController()
  {
    // Each call creates a new RouteHealthInjectionEditor bound to the shared routeHealthPanel.
    return new RouteHealthInjectionEditor(routeHealthPanel, context);
  }

  @Override
  public void onOpen()
  {
    super.onOpen();
    // The listener is removed while the box is loaded from the device, so loading does not trigger
    // itemStateChanged and its confirmation dialog.
    routeHealthPanel.enableCheckBox.removeItemListener(this);
    routeHealthPanel.enableCheckBox.setSelected(MainFrameController.getCurrentDevice()
        .isPublicKeyAuthEnabled());
    routeHealthPanel.enableCheckBox.addItemListener(this);

    // The whole panel is enabled only when the device flag is on.
    if (MainFrameController.getCurrentDevice().isPublicKeyAuthEnabled())
    {
      routeHealthPanel.setEnabled(true);
    }
    else
    {
      routeHealthPanel.setEnabled(false);
    }
  }

  @Override
  public void onUpdate()
  {
    // Writes the checkbox state into the same device flag that onOpen reads.
    MainFrameController.getCurrentDevice().setPublicKeyAuthEnabled(
        routeHealthPanel.enableCheckBox.isSelected());
  }

  @Override
  public void itemStateChanged(ItemEvent event)
  {
    if (event.getSource() == routeHealthPanel.enableCheckBox)
    {
      // Choosing Yes returns RESULT_OK, clears the entries and disables the panel. Choosing No
      // re-checks the box, which fires this listener again through the enable branch.
      if (!routeHealthPanel.enableCheckBox.isSelected())
      {
        // the second option ("No") keeps the entries
        if (ConfirmDialog.showOptionResultFull(container, "Route Health Injection",
            "You are about to disable route health injection. This "
                + " will delete all the health inject entries from your " + AsdmDeviceUtils.getFirewallType() + "." 
                + " Would you like to continue?",
            0, "Yes", "No", null, null, null) == ConfirmDialog.RESULT_OK)
        {
          MainFrameController.getCurrentDevice().getRedistributeManager().clearEntries();
          routeHealthPanel.setEnabled(false);
        }
        else
        {
          routeHealthPanel.enableCheckBox.setSelected(true);
        }
      }
      else
      {
        routeHealthPanel.setEnabled(true);
      }
      // super.onOpen is rerun after the change, and Apply is enabled whichever branch ran.
      super.onOpen();
      getApplyButton().setEnabled(true);
    }
  }

  /**
   * A TableModel for the RouteHealth derivation object.
   */
  static class RouteDerivationTableModel extends BoundTableModel
  {
    /**
     * These indices match columnWidths and the Filter group, which uses columns 2 and 3.
     */
    public static final int INTERFACE_COLUMN = 0;
    public static final int DERIVATION_COLUMN = 1;
    public static final int TYPE_COLUMN = 2;
    public static final int VALUE_COLUMN = 3;
    
    public static final String STANDARD_ACCESS_LIST_TYPE = "Standard Access List";
    public static final String GLOBAL_POOL_TYPE = "Global Pool";
    public static final String ROUTE_MAP_TYPE = "Route Map";
    

    /**
     * Construct a new table model.
     */
    RouteDerivationTableModel()
    {
      super();
      setColumnNames(new String[] { "Interface", "Route Derivation", "Type", "Value" });
      // Only the first two columns get explicit classes; Type and Value keep the model's default.
      setColumnClass(INTERFACE_COLUMN, interfaceColumnClass);
      setColumnClass(DERIVATION_COLUMN, textColumnClass);
    }

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(int row, int col)
    {
      // Type and Value test the same order: access list, then global pool, then route map. A field
      // counts as set when it isn't "INVALID", or for the pool when it isn't -1. For example, list
      // "INVALID" and pool 3 give Type "Global Pool" and Value "3".
      RouteRedistribution rule = (RouteRedistribution)getRowAt(row);
      String list = rule.getAccessList();
      int pool    = rule.getGlobalPoolId();
      String rm   = rule.getRouteMap();
      switch (col)
      {
        case INTERFACE_COLUMN:
          return rule.getInterfaceName();
        case DERIVATION_COLUMN:
          return (rule.typeLabel(rule.getType()));
        case TYPE_COLUMN:
          if (!list.equals("INVALID"))
          {
            return STANDARD_ACCESS_LIST_TYPE;
          }
          else if (pool != -1)
          {
            return GLOBAL_POOL_TYPE;
          }
          else if (!rm.equals("INVALID"))
          {
            return ROUTE_MAP_TYPE;
          }
          else
          {
            return "";
          }
        case VALUE_COLUMN:
          if (!list.equals("INVALID"))
          {
            return list;
          }
          else if (pool != -1)
          {
            return (pool + "");
          }
          else if (!rm.equals("INVALID"))
          {
            return rm;
          }
          else
          {
            return "";
          }
        default:
          return "";
      }
    }
  }
}
