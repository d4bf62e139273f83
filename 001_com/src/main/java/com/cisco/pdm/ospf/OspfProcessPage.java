/*
 * Shows the OSPF area filter entries in a four-column table: process, area ID, prefix list and
 * traffic direction. The page pairs an AreaFilterPanel form with a FilterEntryEditor. It refuses
 * to add an entry until some process reports an interface count above zero. Its table model builds
 * rows from the device's processes and leaves out filters whose prefix name has no entry in the
 * device's prefix list.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.AreaFilterList;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.PrefixList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.TabPage;

import java.util.Vector;

import javax.swing.JTable;

/**
 * Page listing the OSPF area filter entries (prefix lists per area network).
 */
public final class OspfProcessPage extends AbstractOspfPanel
{

  /** Construct the instance. */
  public OspfProcessPage(TabPage page, ManagerApplet applet)
  {
    super(page, applet, new AreaFilterPanel());
    enableOnCompletion();
    // The widths follow column order: process, area ID, prefix list, direction. Turning
    // auto-resize off keeps them fixed instead of stretching the columns to the viewport.
    table.setColumnWidths(90, 50, 100, 90);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  /**
   * Returns <code>true</code> if any {@link OspfProcess} of the process table
   * has at least one area defined.
   */
  private boolean hasAreas() {
	  // Returns false when the page's model data is not an OspfProcessTable.
	  OspfProcessTable ospfTable = (getModelData() instanceof OspfProcessTable ? getModelData() : null);
          if (ospfTable == null)
              return false;
          
          OspfProcess[] processes = ospfTable.toProcessArray();
          // Stops at the first process whose interface count is above zero.
          for (OspfProcess p : processes) {
            if (p.getInterfaceCount() > 0) {
              return true;
            }
          }
      return false;
    }

  /** Refuses to add an entry while no OSPF area is defined. */
  @Override
  protected void addEntry()
  {
	  // Without any area the add is blocked with a level 2 error dialog, and the base addEntry
	  // never runs.
	  if (!hasAreas()) {
          StandardDialog2.showMessageOwned(createContent(), "ERROR", 
                                           "No Area has been defined for OSPF process. To configure the Area properties and Area Networks for an OSPF Process, go to Configuration > Device Setup > Routing > OSPF > Setup and select the Area/Networks tab.",
                                           2);
		  return;
	  }
      super.addEntry();
  }

  @Override
  protected OspfFilterTableModel createBoundModel()
  {
    return new OspfFilterTableModel();
  }

  @Override
  protected FilterEntryEditor createEntryController()
  {
    return new FilterEntryEditor(getContext());
  }

  /**
   * Helper class implementing the {@link javax.swing.table.TableModel} for the
   * OSPF Process Filter table.
   */
  private static final class OspfFilterTableModel 
  extends AbstractOspfTableModel {

    private static final int COLUMN_PROCESS = 0;

    private static final int COLUMN_AREA_ID = 1;

    private static final int COLUMN_PREFIX_LIST = 2;

    private static final int COLUMN_DIRECTION = 3;

    /** Construct the instance. */
    OspfFilterTableModel()
    {
      super("OSPF Process", "Area ID", "Prefix List", "Traffic Direction");
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
      // The area ID column uses the base model's itemClass and the process and direction columns
      // its valueClass; any other index falls back to the base class.
      switch (columnIndex)
      {
      case COLUMN_AREA_ID:
        return this.itemClass;
      case COLUMN_PROCESS:
        return valueClass;
      case COLUMN_PREFIX_LIST:
        return String.class;
      case COLUMN_DIRECTION:
        return valueClass;
      }
      return super.getColumnClass(columnIndex);
    }

    /**
     * Collects the area networks whose filter prefix names an existing
     * prefix list.
     */
    @Override
    public void setData(KeyedCollection pdmDataStorage)
    {
      // Runs the base setData before the loop reads ospfConfig and its firewall.
      super.setData(pdmDataStorage);

      Vector<AreaFilterList> rows = new Vector<AreaFilterList>();

      PrefixList prefixList = ospfConfig.getFirewall()
          .getExtraSettings().getPrefixList();
      for (final OspfProcess o : ospfConfig.toProcessArray())
      {
        for (final AreaConfig i : o.getInterfaces())
        {
        	for (AreaFilterList afl : i.getFilterLists())
            if (prefixList.getEntry(afl.getFilterPrefix()) != null)
            {
              rows.addElement(afl);
            }
        }
      }
      setRows(rows);
    }
    
    @Override
    public AreaFilterList getRowAt(int row) {
    	return (AreaFilterList) super.getRowAt(row);
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      final AreaFilterList o = getRowAt(rowIndex);
      switch (columnIndex)
      {
      case COLUMN_AREA_ID:
        return o.getOwnerProcessId();
      case COLUMN_PREFIX_LIST:
        return o.getFilterPrefix();

      case COLUMN_PROCESS:
        return o.getOwnerNumber();
        
      case COLUMN_DIRECTION:
        // Converts the stored direction value to its FilterDirection for display.
        return FilterDirection.fromValue(o.getDirection());
      }
      return null;
    }

    /**
     * No per-row attach or detach work is done here; removing a filter from its router happens in
     * removeRow.
     */
    @Override
    public void attachItem(Object row)
    {
    }

    @Override
    public void detachItem(Object row)
    {
    }

    /** Removes the filter from its owning router before dropping the row. */
    @Override
    public void removeRow(int index)
    {
      // The row is read before super.removeRow shifts the indexes; the filter then leaves its
      // owning router, so the model data matches the table.
      AreaFilterList o = getRowAt(index);
      o.getOwnerRouter().removeFilterList(o);
      super.removeRow(index);
    }

  } // cls
}
