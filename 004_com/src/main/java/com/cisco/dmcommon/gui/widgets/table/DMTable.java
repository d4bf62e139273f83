package com.cisco.dmcommon.gui.widgets.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * DMTable is a simple extension of JTable intending to increase easy of use
 * across the development of DM gui programs.
 */
public class DMTable extends JTable {

  /**
   * ActionEvents carry this field as it is, so with no command set their command is null, while
   * getActionCommand returns "".
   */
  protected String actionCommand; // used to fire actionListeners on double-click

  /**
   * JTable's own constructor calls setModel and tableChanged before these field initializers run,
   * so during that call this flag, autoRowHeight and autoHeaderHeight are still false and
   * proxyModel is still null; that is why setModel then goes straight to super.setModel.
   */
  protected boolean                   proxyEnabled     = true;    // is proxy model enabled?
  protected boolean autoRowHeight      = true;  // should row heights automatically adjust?
  protected boolean autoHeaderHeight   = true;    // should the table's header height adjust?
  protected ProxyTableModel    proxyModel;              // the proxy table model that sits inbetween the dataModel and table
  protected TableCellRenderer  defaultHeaderRenderer;   // header renderer assigned if proxy model is disabled
  /**
   * Entry i is the preferred width of column i, and an empty array means no hints.
   */
  protected int[]              columnWidths     = new int[0];   // if set, default column widths are specified using this array

  // These vectors maintain the color and font settings for every row in the table
  protected boolean rowBgEnabled = false;  // is this table permitting per-row background coloring?
  /**
   * Each vector holds one entry per model row, and null means the row uses the table's default.
   * Insert and delete events keep an enabled vector in step with the model.
   */
  protected Vector  rowBackgrounds = new Vector();
  protected boolean rowFgEnabled = false;  // is this table permitting per-row foreground coloring?
  protected Vector  rowForegrounds = new Vector();
  protected boolean rowFontEnabled = false; // is this table permitting per-row fonts?
  protected Vector  rowFonts = new Vector();
  protected boolean rowGridEnabled = false; // is this table permitting per-row grid showing/hiding?
  protected Vector  rowGridlines = new Vector();



  /**
   * Constructor.  Automatically assigns the default cell renderers for the
   * different column types.
   */
  public DMTable() {
    setGridColor(SystemColor.control);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // setColumnWidths relies on columns being rebuilt from the model, through the override that
    // reapplies the width hints.
    setAutoCreateColumnsFromModel(true);

    // When a JViewport is added to this table, make sure the viewport's color
    // matches the table's background.
    addHierarchyListener(new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent ev) {
        // The flags are compared for equality, not masked, so an event that also carries other
        // change bits does not match. The background is copied once when the table is attached,
        // and later background changes do not reach the viewport.
        if(ev.getChangeFlags() == HierarchyEvent.PARENT_CHANGED) {
          if(ev.getChangedParent() instanceof JViewport) {
            ((JViewport)(ev.getChangedParent())).setBackground(getBackground());
          }
        }
      }
    });

    // Fire action on a double-click
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent mev) {
        // A click count of 2 or more fires, so a triple click fires again. Clicks that leave no
        // row selected are ignored.
        if(mev.getClickCount() >= 2  &&  getSelectedRow() != -1) {
          fireActionPerformed();
        }
      }
    });

    // Set the renderers
    setDefaultRenderer((objectClass==null) ?
                           objectClass=classForName("java.lang.Object") : objectClass,
                       TableRenderers.defaultRenderer);
    setDefaultRenderer((numberClass==null) ?
                           numberClass=classForName("java.lang.Number") : numberClass,
                       TableRenderers.numberRenderer);
    setDefaultRenderer((longClass==null) ?
                           longClass=classForName("java.lang.Long") : longClass,
                       TableRenderers.longRenderer);
    setDefaultRenderer((integerClass==null) ?
                           integerClass=classForName("java.lang.Integer") : integerClass,
                       TableRenderers.integerRenderer);
    setDefaultRenderer((imageIconClass==null) ?
                           imageIconClass=classForName("javax.swing.ImageIcon") : imageIconClass,
                       TableRenderers.iconRenderer);
    setDefaultRenderer((booleanClass==null) ?
                           booleanClass=classForName("java.lang.Boolean") : booleanClass,
                       TableRenderers.checkBoxRenderer);
    setDefaultRenderer(dateClass==null ?
                           dateClass=classForName("java.util.Date") : dateClass,
                       TableRenderers.dateRenderer);
    setDefaultRenderer(DMTableModel.setType, TableRenderers.centerRenderer);
    setDefaultRenderer(DMTableModel.multiLineTextType, TableRenderers.baseCellRenderer);
    setDefaultRenderer(DMTableModel.decoratedTextType, TableRenderers.decoratedTextRenderer);
    setDefaultRenderer(DMTableModel.rightAlignedTextType, TableRenderers.rightRenderer);

    // Save a reference to the current renderer so it can be replaced
    // if the proxy model is disabled.
    defaultHeaderRenderer = getTableHeader().getDefaultRenderer();

    // the proxy model attaches a logical model to the table's model
    // and is attached to the table's header
    proxyModel = new ProxyTableModel(getModel());
    // The proxy passes the instanceof test, so it is installed directly. The default model JTable
    // created becomes the proxy's source.
    setModel(proxyModel);
    proxyModel.attachHeader(getTableHeader());
  }






  //======================//
  //==== TABLE MODEL =====//
  //======================//

  /**
   * Maps the special column types to the renderer of the base class they
   * are displayed with; any other type gets the renderer set for it.
   *
   * @return Renderer for request column; null if column
   *         type cannot be found (colType == null)
   */
  public TableCellRenderer getDefaultRenderer(Class colType) {
    // A null type returns null instead of reaching JTable's lookup.
    if(colType == null) return null;

    // If the column type is one of the special types which must use a
    // base renderer derived from a default class, set it here.
    if(colType == DMTableModel.ipAddressType  ||
        colType == DMTableModel.userPriviledgeType  ||
        colType == DMTableModel.fileNameType  ||
        colType == DMTableModel.fileTimeType  ) {
      // These types are sent to the string renderer before any lookup, so setDefaultRenderer
      // registered for one of these types is never used.
      return super.getDefaultRenderer(DMTableModel.stringType);
    }
    else if(colType == DMTableModel.fileSizeType) {
      // A file size shows with the renderer registered for Number, which is numberRenderer unless
      // it has been replaced.
      return super.getDefaultRenderer((numberClass==null) ?
                                          numberClass=classForName("java.lang.Number")
                                          : numberClass);
    }

    return super.getDefaultRenderer(colType);
  }




  /**
   * While the proxy model is enabled, a new model is loaded into the proxy
   * model instead of being set into the table directly.
   */
  public void setModel(TableModel newModel) {
    // If the newModel is already a ProxyTableModel instance or the proxy model is disabled,
    // set it as a normal model.
    if(newModel instanceof ProxyTableModel || !proxyEnabled)
      super.setModel(newModel);

    // Load into proxy model
    else
      proxyModel.setSourceModel(newModel);
  }





  /**
   * Enable or disable the proxy model, which places itself
   * between the JTable and the TableModel.
   */
  public void setProxyEnabled(boolean enabled) {
    // Repeating the current state is ignored, so the source model and the header renderer are not
    // swapped a second time.
    if(proxyEnabled == enabled) return;  // already set, ignore

    proxyEnabled = enabled;

    // Load proxy model with previous model and attach to this table's header
    if(proxyEnabled) {
      // The model set directly while the proxy was off becomes the proxy's source.
      proxyModel.setSourceModel(getModel());
      setModel(proxyModel);
      proxyModel.attachHeader(getTableHeader());
    }

    // Enable generic table behavior
    else {
      // proxyEnabled is already false here, so this setModel call installs the source model
      // directly instead of loading it back into the proxy.
      setModel(proxyModel.getSourceModel());
      getTableHeader().setDefaultRenderer(defaultHeaderRenderer);
    }
  }

  /** Returns true if the proxy model is enabled */
  public boolean isProxyEnabled() { return proxyEnabled; }

  /**
   * Returns the custom model installed in this object.
   */
  public ProxyTableModel getProxyModel() {
    return proxyModel;
  }


  /**
   * Returns the table's model (the proxy model's source while the proxy is enabled) as a
   * DMTableModel, or null (after printing a stack trace) if the model is not a DMTableModel.
   */
  public DMTableModel getDMModel() {
    TableModel model = proxyEnabled ? proxyModel.getSourceModel() : getModel();
    try {
      // A model of another type gives null rather than an exception; the thrown exception only
      // serves to print the stack trace.
      if(!(model instanceof DMTableModel))  throw new IllegalAccessException("Table model is not an instance of DMTableModel!");
    }
    catch(IllegalAccessException exc) {
      exc.printStackTrace();
      return null;
    }
    return (DMTableModel)model;
  }







  //====================//
  //==== SELECTION =====//
  //====================//

  /** Set a fixed action command for this table to use in its action events */
  public void setActionCommand(String cmd) { actionCommand = cmd; }

  /** Returns the table's current action command, or "" if none is set */
  public String getActionCommand() {
    return ( (actionCommand == null) ? "" : actionCommand );
  }


  /**
   * Selects the specified column.  Also scroll the table to ensure the
   * column is visible.
   */
  public void selectColumn(int colNum) {
    // colNum is a view column index. JTable throws IllegalArgumentException when it is out of
    // range.
    setColumnSelectionInterval(colNum, colNum);

    // If autoscroll is set, scroll so the selected item is visible
    if(getAutoscrolls() == true) {
      // Row 0 is used only to find the column's horizontal position for scrolling.
      Rectangle rect = getCellRect(0, colNum, false);  // location to scroll to
      if(rect != null)  scrollRectToVisible(rect);
    }
  }


  /**
   * Selects the specified row.  Also scroll the table to ensure the
   * data row is visible.
   * If proxy model is in use, the row is mapped from the logical to view row.
   */
  public void selectRow(int row) {
    // If the proxy model is being used, then the
    // selected row must be mapped from the logical to view row
    row = proxyEnabled ? proxyModel.convertRow(row) : row;

    setRowSelectionInterval(row, row);

    // If autoscroll is set, scroll so the selected item is visible
    if(getAutoscrolls() == true) {
      Rectangle rect = getCellRect(row, 0, false);  // row/column location to scroll to
      if(rect != null)  scrollRectToVisible(rect);
    }
  }


  /**
   * Selects all specified rows.  Also scroll the table to ensure the
   * first selected row is visible.
   * If proxy model is in use, the rows are mapped from the logical to view rows.
   */
  public void selectRows(int[] rows) {
    // addRowSelectionInterval adds to the existing selection, so the old selection must be cleared
    // first or it would stay selected alongside the new rows.
    clearSelection();  // renew selection
    if(rows.length == 0) return;

    // Special selection methodology needs to be invoked so that
    // the rows do not become cumulative.  Since originally empty,
    // user begins by adding each consecutive sequence of rows
    int consecutive1 = proxyEnabled ? proxyModel.convertRow(rows[0]) : rows[0],  // row mapped from logical to view
        consecutive2 = consecutive1;               // end of consecutive sequence

    if(rows.length == 0) {
      addRowSelectionInterval(consecutive1, consecutive1);
    }
    else {
      // Each run of view rows that rise by one becomes one selection interval. For example, rows
      // {2,3,4,7,8} add [2,4] and then [7,8]. Rows {5,4} add [5,5] and then [4,4], and a duplicate
      // such as {3,3} adds [3,3] twice.
      for(int i=1; i < rows.length; i++) {
      // Map row from logical to view in use
        int row = proxyEnabled ? proxyModel.convertRow(rows[i]) : rows[i];

      // Another consecutive?
        if(row == consecutive2+1)  consecutive2++;
        else {
        addRowSelectionInterval(consecutive1, consecutive2);    // finish last consecutive block
        consecutive2 = consecutive1 = row;    // set next consecutive
        }
      }
    }
    // add last consecutive block
    addRowSelectionInterval(consecutive1, consecutive2);

    // If autoscroll is set, scroll so the first selected item is visible
    if(getAutoscrolls() == true) {
      Rectangle rect = getCellRect(proxyEnabled ? proxyModel.convertRow(rows[0]) : rows[0], 0, false);  // row/column location to scroll to
      if(rect != null)  scrollRectToVisible(rect);
    }
  }



  //======================//
  //==== DISPLAY SIZE ====//
  //======================//

  /**
   * Set the ideal width for a particular column.
   *
   * NOTE: This does not physically widen the column, simply sets a "guide" hint
   *       as to how to size the column upon creation.  If the table is already
   *       created, a resize event must be invoked to shape the columns around
   *       this column's width.
   */
  public void setColumnWidth(int colNum, int width) {
    // This only changes the column object. It is not recorded in columnWidths, so the width is
    // lost when the columns are rebuilt from the model.
    getColumnModel().getColumn(colNum).setPreferredWidth(width);
  }

  /**
   * Sets the width for every column of the table in order specified by the
   * array.
   *
   * NOTE: This does not physically widen the column, simply sets a "guide" hint
   *       as to how to size the column upon creation.  If the table is already
   *       created, a resize event must be invoked to shape the columns around
   *       this array of widths.
   */
  public void setColumnWidths(int[] sizes) {
    // The caller's array is kept, not copied, so later changes to it show up in every later
    // applyColumnWidths.
    columnWidths = sizes;

    // If the width request has more columns than the table, increase
    // the column count of the model.  This way the table can handle automatic creation
    // of columns from the model instead of trying to do it here.
    int colCount = getColumnModel().getColumnCount();
    // A width request longer than the column list grows the model instead. For example, with 3
    // columns and 5 sizes, the model gets 5 columns, the columns are rebuilt, and the overridden
    // createDefaultColumnsFromModel applies all 5 widths. If the model is neither of the two
    // types, the widths are only stored and wait for the next column rebuild.
    if(sizes.length > colCount) {
      boolean changed = false;

      if(dataModel instanceof ProxyTableModel) {
        ((ProxyTableModel)dataModel).setColumnCount(sizes.length);
        changed = true;
      }
      else if(dataModel instanceof DMTableModel) {
        ((DMTableModel)dataModel).setColumnCount(sizes.length);
        changed = true;
      }

      if(changed  &&  getAutoCreateColumnsFromModel() == true)  createDefaultColumnsFromModel();
    }

    // If the table is larger than the column width request, set those columns which
    // have a size specified in the request.
    else {
      applyColumnWidths();
    }
  }


  /**
   * Sets the width for every column of the table in order specified by
   * by the current columnWidths array.
   */
  protected void applyColumnWidths() {
    int colCount = getColumnModel().getColumnCount();

    // Both lengths bound the loop, so columns beyond the array keep their current width and extra
    // entries in the array are ignored.
    for(int i=0; i < colCount && i < columnWidths.length; i++) {
      getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
    }
  }


  /** Remove the column at columnNum, both from view and the datamodel. */
  public void removeColumnAt(int columnNum) {
    // The same index is used for the view column, the width array and the model column.
    getColumnModel().removeColumn(getColumnModel().getColumn(columnNum));

    // If there is a stored size for this column, remove the size too
    if(columnNum < columnWidths.length) {
      // For example, widths {50,60,70} with column 1 removed become {50,70}.
      int[] newColumnSizes = new int[columnWidths.length - 1];
      System.arraycopy(columnWidths, 0, newColumnSizes, 0, columnNum);
      // When the last stored width is removed, nothing follows it, so the second copy is skipped.
      if(columnNum < newColumnSizes.length)
        System.arraycopy(columnWidths, columnNum+1, newColumnSizes, columnNum, newColumnSizes.length - (columnNum));
      columnWidths = newColumnSizes;
    }

    getDMModel().removeColumn(columnNum);
  }





  //=============================//
  //==== COSMETIC FUNCTIONS =====//
  //=============================//

  /** Sets if users are allowed to reorder columns with drag-drop */
  public void setColumnReordering(boolean enable) {
    getTableHeader().setReorderingAllowed(enable);
  }

  /** Returns true if column reordering is permitted in this table */
  public boolean isColumnReordering() { return getTableHeader().getReorderingAllowed(); }



  /**
   * setSize pads with nulls or cuts off entries to match the model's row count. Disabling keeps
   * the stored colors, but getRowBackground then returns null.
   */
  public void setRowBgEnabled(boolean enabled) {
    rowBgEnabled = enabled;

    // Size the vector to the table's current row count
    rowBackgrounds.setSize(dataModel.getRowCount());
  }

  /** Returns true if per-row background coloring is enabled */
  public boolean isRowBgEnabled() { return rowBgEnabled; }

  /** Set background color for specified row */
  public void setRowBackground(int row, Color bg) {
    if(rowBgEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row background color is disabled.  Use setRowBgEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }
    // When per-row backgrounds are disabled, the check above only prints a stack trace and
    // returns, so nothing is stored and no event is fired.
    putRowValue(rowBackgrounds, row, bg, getBackground());

    // Update display.  Go to logical model since update is going directly to logical table
    getDMModel().fireTableRowsUpdated(row, row);
  }



  /** Set background color for all listed rows */
  public void setRowBackgrounds(int[] rows, Color bg) {
    if(rowBgEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row background color is disabled.  Use setRowBgEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }
    if(rows.length == 0)  return;

    // The update event spans from the first listed row to the last one, so rows should be passed
    // in ascending order for the event to cover them all.
    for(int i=0; i < rows.length; i++)  putRowValue(rowBackgrounds, rows[i], bg, getBackground());

    // Update display.  Go to logical model since update is going directly to logical table
    getDMModel().fireTableRowsUpdated(rows[0], rows[rows.length-1]);
  }

  public void clearRowBackgrounds() {
    if(rowBgEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row background color is disabled.  Use setRowBgEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }

    // clear all rows of special backgrounds
    if(! rowBackgrounds.isEmpty())  Collections.fill(rowBackgrounds, null);

    // update display to reset backgrounds
    if(getRowCount() > 0)   getDMModel().fireTableRowsUpdated(0, getRowCount()-1);
  }


  /** Returns the background color for the specified row */
  public Color getRowBackground(int row) {
    return rowBgEnabled ?
              (Color)rowBackgrounds.get(row) :
              null;
  }



  public void setRowFgEnabled(boolean enabled) {
    rowFgEnabled = enabled;

    // Size the vector to the table's current row count
    rowForegrounds.setSize(dataModel.getRowCount());
  }

  /** Returns true if per-row foreground coloring is enabled */
  public boolean isRowFgEnabled() { return rowFgEnabled; }

  /** Set text color for specified row */
  public void setRowForeground(int row, Color fg) {
    if(rowFgEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row foreground color is disabled.  Use setRowFgEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }
    putRowValue(rowForegrounds, row, fg, getForeground());

    // Update display.  Go to logical model since update is going directly to logical table
    getDMModel().fireTableRowsUpdated(row, row);
  }

  /** Set text color for all listed rows */
  public void setRowForegrounds(int[] rows, Color fg) {
    if(rowFgEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row foreground color is disabled.  Use setRowFgEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }
    if(rows.length == 0)  return;

    for(int i=0; i < rows.length; i++)  putRowValue(rowForegrounds, rows[i], fg, getForeground());

    // Update display.  Go to logical model since update is going directly to logical table
    getDMModel().fireTableRowsUpdated(rows[0], rows[rows.length-1]);
  }

  public void clearRowForegrounds() {
    if(rowFgEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row foreground color is disabled.  Use setRowFgEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }

    // clear all rows of special foregrounds
    if(! rowForegrounds.isEmpty())  Collections.fill(rowForegrounds, null);

    // update display to reset foregrounds
    if(getRowCount() > 0)   getDMModel().fireTableRowsUpdated(0, getRowCount()-1);
  }


  /** Returns the foreground color for the specified row */
  public Color getRowForeground(int row) {
    return rowFgEnabled ?
              (Color)rowForegrounds.get(row) :
              null;
  }



  public void setRowFontEnabled(boolean enabled) {
    rowFontEnabled = enabled;

    // Size the vector to the table's current row count
    rowFonts.setSize(dataModel.getRowCount());
  }

  /** Returns true if per-row font is enabled */
  public boolean isRowFontEnabled() { return rowFontEnabled; }

  /** Set font for specified row */
  public void setRowFont(int row, Font font) {
    if(rowFontEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row fonts is disabled.  Use setRowFontEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }
    putRowValue(rowFonts, row, font, getFont());

    // Update display.  Go to logical model since update is going directly to logical table
    getDMModel().fireTableRowsUpdated(row, row);
  }

  /** Set font for all listed rows */
  public void setRowFonts(int[] rows, Font font) {
    if(rowFontEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row fonts is disabled.  Use setRowFontEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }
    if(rows.length == 0)  return;

    for(int i=0; i < rows.length; i++)  putRowValue(rowFonts, rows[i], font, getFont());

    // Update display.  Go to logical model since update is going directly to logical table
    getDMModel().fireTableRowsUpdated(rows[0], rows[rows.length-1]);
  }

  public void clearRowFonts() {
    if(rowFontEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row fonts is disabled.  Use setRowFontEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }

    // clear all rows of special fonts
    if(! rowFonts.isEmpty())  Collections.fill(rowFonts, null);

    // update display to reset fonts
    if(getRowCount() > 0)   getDMModel().fireTableRowsUpdated(0, getRowCount()-1);
  }


  /** Returns the font for the specified row */
  public Font getRowFont(int row) {
    return rowFontEnabled ?
              (Font)rowFonts.get(row) :
              null;
  }



  public void setRowGridEnabled(boolean enabled) {
    rowGridEnabled = enabled;

    // Size the vector to the table's current row count
    rowGridlines.setSize(dataModel.getRowCount());
  }

  /** Returns true if per-row grid visibility hinting is enabled */
  public boolean isRowGridEnabled() { return rowGridEnabled; }

  /** Set grid visibility hint for specified row */
  public void setRowGridVisible(int row, boolean visible) {
    if(rowGridEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row gridlines is disabled.  Use setRowGridEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }
    // The default for gridlines is hidden, so a hidden row is stored as null, the same as a row
    // with no setting.
    putRowValue(rowGridlines, row, new Boolean(visible), new Boolean(false));

    // Update display.  Go to logical model since update is going directly to logical table
    getDMModel().fireTableRowsUpdated(row, row);
  }


  /** Set grid visibility hint for all listed rows */
  public void setRowGridsVisible(int[] rows, boolean visible) {
    if(rowGridEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row gridlines is disabled.  Use setRowGridEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }
    if(rows.length == 0)  return;
    Boolean visibleVal = new Boolean(visible),
            hiddenVal = new Boolean(false);

    for(int i=0; i < rows.length; i++)  putRowValue(rowGridlines, rows[i], visibleVal, hiddenVal);

    // Update display.  Go to logical model since update is going directly to logical table
    getDMModel().fireTableRowsUpdated(rows[0], rows[rows.length-1]);
  }

  public void clearRowGrids() {
    if(rowGridEnabled == false) {
      try { throw new IllegalAccessException("Ability to set per-row gridlines is disabled.  Use setRowGridEnabled() to enable it."); }
      catch(IllegalAccessException ex) {
        ex.printStackTrace();
        return;
      }
    }

    // clear all rows of special grids
    if(! rowGridlines.isEmpty())  Collections.fill(rowGridlines, null);

    // update display to reset visibility of all grids
    if(getRowCount() > 0)   getDMModel().fireTableRowsUpdated(0, getRowCount()-1);
  }


  /** Returns the grid visibility hint for the specified row */
  public boolean isRowGridVisible(int row) {
    // if per-row grids are disabled or the row has no override, the gridline is hidden
    if(rowGridEnabled == false || rowGridlines.get(row) == null) return false;

    // A null entry was returned as false above, so only a stored true reaches here.
    return ((Boolean)rowGridlines.get(row)).booleanValue();
  }



  /** creates default columns (see super), then applies any size hints specified */
  public void createDefaultColumnsFromModel() {
    // Rebuilding the columns resets their preferred widths, so the stored hints must be applied
    // again afterwards.
    super.createDefaultColumnsFromModel();
    applyColumnWidths();
  }


  /**
   * Puts newVal in the collection only if it does not equal defaultVal.  This
   * frees up space used by setting "default values" for those parts of the table
   * which are changing.
   */
  protected void putRowValue(Vector collection, int row, Object newVal, Object defaultVal) {
    // newVal must not be null, since equals is called on it, and row must be below the vector's
    // size, since set does not grow the vector. A value equal to the default is stored as null, so
    // a row set to the table background keeps following the table if that background later
    // changes.
    collection.set(row, newVal.equals(defaultVal) ? null : newVal);
  }



  /** Remove all info regarding specified row */
  protected void removeRowState(int row) {
    // Only enabled vectors shift. A disabled vector keeps its old layout until its
    // setRow...Enabled call resizes it to the row count.
    if(rowBgEnabled)  rowBackgrounds.remove(row);
    if(rowFgEnabled)  rowForegrounds.remove(row);
    if(rowFontEnabled)  rowFonts.remove(row);
    if(rowGridEnabled)  rowGridlines.remove(row);
  }

  /** Insert null row state data for specified row */
  protected void insertRowState(int row) {
    if(rowBgEnabled)  rowBackgrounds.insertElementAt(null, row);
    if(rowFgEnabled)  rowForegrounds.insertElementAt(null, row);
    if(rowFontEnabled)  rowFonts.insertElementAt(null, row);
    if(rowGridEnabled)  rowGridlines.insertElementAt(null, row);
  }

  /** Clear all row state data */
  protected void clearRowStates() {
    // All four vectors are cleared whether or not their feature is enabled.
    rowBackgrounds.clear();
    rowForegrounds.clear();
    rowFonts.clear();
    rowGridlines.clear();
  }

  /** Set all enabled row states to size */
  protected void resizeRowStates(int size) {
    if(rowBgEnabled)  rowBackgrounds.setSize(size);
    if(rowFgEnabled)  rowForegrounds.setSize(size);
    if(rowFontEnabled)  rowFonts.setSize(size);
    if(rowGridEnabled)  rowGridlines.setSize(size);
  }






  //==========================//
  //==== ROW HEIGHT AUTO =====//
  //==========================//

  /** Turns automatic row height adjustment on or off; turning it on updates all rows */
  public void setAutoRowHeight(boolean auto) {
    // Turning this off leaves the current row heights unchanged.
    if(autoRowHeight != auto) {
      autoRowHeight = auto;
      if(autoRowHeight)  updateAllRowHeights();
    }
  }

  public boolean isAutoRowHeight() { return autoRowHeight; }


  /** Updates each row of the table to have its correct height */
  public void updateAllRowHeights() {
    int rows = getRowCount();
    for(int row=0; row < rows; row++)   updateRowHeight(row);
  }

  /**
   * Set the row to its preferred height, based on the preferred heights
   * of its rendered cells
   */
  public void updateRowHeight(int row) {
    // Rows outside the model's row count are ignored.
    if(row < 0 || row > dataModel.getRowCount()-1)   return;

    int rowHeight = 0;
    int col,
        cols = getColumnCount();
    Component comp;

    // Pick largest height of all in that row
    for(col=0; col < cols; col++) {
      // prepareRenderer fills the component with the cell's value and state, so its preferred size
      // reflects the actual content. With no columns the height stays 0, which setRowHeight
      // rejects with IllegalArgumentException.
      comp = prepareRenderer(getCellRenderer(row, col), row, col);
      rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
    }

    setRowHeight(row, rowHeight);
  }





  //==============================//
  //==== HEADER HEIGHT / SIZE ====//
  //==============================//

  /** Turns automatic header height adjustment on or off; turning it on updates the header */
  public void setAutoHeaderHeight(boolean auto) {
    if(autoHeaderHeight != auto) {
      autoHeaderHeight = auto;
      if(autoHeaderHeight)  updateHeaderHeight();
    }
  }


  public boolean isAutoHeaderHeight() { return autoHeaderHeight; }


  /**
   * Updates the header to adjust its height to be at least high enough to show
   * all text fully (specifically, if the font is bigger than the normal, this would
   * make room for header rows with that font size).
   * <P>
   * This method just resets the preferred hieght of the header (which will apply to all columns).
   */
  public void updateHeaderHeight() {
    JTableHeader header = getTableHeader();
    int headerHeight = 0;
    int col,
        cols;

    // Use each column's own header renderer, or the header's default renderer if it has none.
    TableCellRenderer renderer;
    TableColumn column;
    TableColumnModel colModel;
    Component comp;
    Object value;

    // This local hides the field of the same name: it is the header's current default renderer,
    // not the one saved in the constructor.
    TableCellRenderer defaultHeaderRenderer = header.getDefaultRenderer();

    colModel = header.getColumnModel();
    cols = colModel.getColumnCount();

    // Pick largest height of all header cells
    for(col=0; col < cols; col++) {

      // Get embedded renderer if it exists
      column = colModel.getColumn(col);
      if((renderer=column.getHeaderRenderer()) == null)  renderer = defaultHeaderRenderer;

      value = column.getHeaderValue();
      // Row -1 is passed because a header cell belongs to no data row.
      comp = renderer.getTableCellRendererComponent(this, value, false, false, -1, col);
      headerHeight = Math.max(headerHeight, comp.getPreferredSize().height);
    }

    // Only the height is taken from the renderers; the width comes from the table's own preferred
    // width.
    header.setPreferredSize(new Dimension(getPreferredSize().width, headerHeight));
  }



  //======================================//
  //==== TABLE CHANGE MANAGEMENT =====//
  //======================================//

  /**
   * Keeps the per-row state, the row heights and the header height in step
   * with the changes of the model.
   */
  public void tableChanged(TableModelEvent e) {
    // JTable must process the event first, so its columns and selection match the model before the
    // row state is adjusted.
    super.tableChanged(e);

    // Model changes can alter header size
    if(autoHeaderHeight  &&  e.getFirstRow() == TableModelEvent.HEADER_ROW)   updateHeaderHeight();

    // when row is added/removed, add/remove corresponding row background attribute
    int rows = dataModel.getRowCount();

    // A delete returns here, so deleted rows trigger no row-height update and no repaint from this
    // method.
    if(e.getType() == TableModelEvent.DELETE) {

      // If all rows deleted, clear all at once
      if(rows == 0)  clearRowStates();

      // otherwise, remove range of rows specified by event
      else {
        for(int row=e.getFirstRow(); row <= e.getLastRow(); row++) {
          removeRowState(e.getFirstRow());
        }
      }
      return;
    }

    boolean reportTruncation = false;

    // If the event is to update all data, clear the row states and
    // re-expand them to the model's new size
    if(e.getType() == TableModelEvent.UPDATE  &&
        e.getLastRow() == Integer.MAX_VALUE) {

      // A last row of Integer.MAX_VALUE marks a whole-table update. Every per-row override is
      // dropped and each enabled vector is refilled with nulls up to the new row count.
      clearRowStates();
      resizeRowStates(rows);    // re-expand space to correct new size
    }




    // Only add row state additional rows when row is added - column is not an issue
    // with our functionality.
    // Set the additional rows to null
    if(e.getType() == TableModelEvent.INSERT) {
      int start = e.getFirstRow(),
          end = e.getLastRow();
      boolean addingToEnd = (end == rows-1);

      // Rows are inserted in ascending order, so each new row gets a null at its own index. For
      // example, inserting rows 2 to 3 into five rows puts nulls at 2 and 3 and moves the old row
      // 2 to index 4.
      for(int row=start; row <= end; row++)  insertRowState(row);


    }



    // Update the row heights for the edited rows
    if(autoRowHeight  &&  e.getFirstRow() != TableModelEvent.HEADER_ROW) {
      // The row < rows bound also covers the whole-table event, whose last row is
      // Integer.MAX_VALUE. For example, with 40 rows, rows 0 to 39 are measured.
      for(int row=e.getFirstRow(); row <= e.getLastRow() && row < rows; row++) {
        updateRowHeight(row);
      }

      reportTruncation = true;
    }


    // A change has been made, repaint the table
    repaint();
  }











  //============================//
  //==== TABLE FUNCTIONALITY ===//
  //============================//

  /**
   * Search the JTable from the row after the currently selected row to the bottom,
   * and then again from the top until the original row.  This prevents
   * a match from ever being missed no matter which way the search
   * continues.
   *
   * Returns true if a match was found (and selected), false if no
   * match was found.
   * A match must occur somewhere in the row, it does not have to be the whole string.
   * A case-insensitive comparison is used.
   */
  public boolean findNext(String searchText) {
    // Rows passed to findInRange are logical rows. When the selection is on the last row or there
    // is none, the search starts at row 0.
    if(getRowCount() == 0)  return false;

    // Start searching one increment after the current selected row.
    // If no selected row or at end of list, search wraps directly around to 0.
    int row = ((getSelectedRow() == -1  ||  getSelectedRow() == getRowCount()-1) ?
        0 :
        getSelectedRow()+1 );

    // Search for match, return true if found
    if(findInRange(searchText, row, getRowCount() - 1))   return true;

    // Search wraps around to the top
    else if(findInRange(searchText, 0, row))  return true;

    // No match found
    return false;
  }



  /**
   * Search the JTable for a match over a fixed range of rows.  Returns
   * true if a match was found (and selected), false if no match was found.
   * A match must occur somewhere in the row, it does not have to be the whole string.
   * A case-insensitive comparison is used.
   */
  protected boolean findInRange(String searchText, int row, int endRow) {
    int cols = getColumnCount();

    // Loop through the data, testing each one for a match
    for(; row <= endRow; row++) {
      // map desired row from logical to view row
      int viewRow = proxyEnabled ? proxyModel.convertRow(row) : row;

      // test across all columns of the row
      for(int col=0; col < cols; col++) {

        // Search for match regardless of case
        // Store the row value in a temp variable to speed up response time
        Object cellVal = getModel().getValueAt(viewRow, convertColumnIndexToModel(col));
        if(cellVal == null)  continue;
        String rowVal = cellVal.toString();

        // Every non-null cell value is compared through toString after both strings are lowercased, so the
        // match ignores case.
        if(rowVal.toLowerCase().indexOf(searchText.toLowerCase()) != -1) {
      selectRow(row);
      return true;
        }
      }
    }

    return false;   // no match found
  }






  //=======================//
  //==== ACTION EVENTS ====//
  //=======================//

  /**
   * Registers a listener that is notified when a selected row is double-clicked.
   */
  public void addActionListener(ActionListener theListener) {
    // Action listeners share the table's listenerList, keyed by the ActionListener class.
    listenerList.add((actionListenerClass==null) ? actionListenerClass=classForName("java.awt.event.ActionListener") : actionListenerClass, theListener);
  }
  public void removeActionListener(ActionListener theListener) {
    listenerList.remove((actionListenerClass==null) ? actionListenerClass=classForName("java.awt.event.ActionListener") : actionListenerClass, theListener);
  }
  public ActionListener[] getActionListeners() {
    return (ActionListener[])(listenerList.getListeners((actionListenerClass==null) ? actionListenerClass=classForName("java.awt.event.ActionListener") : actionListenerClass));
  }


  /**
   * Notify all listeners that have registered interest for
   * notification on this event type.
   */
  protected void fireActionPerformed() {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying those
    // that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      // The listener list stores pairs of class and listener, so it is walked two at a time from
      // the end, and the listener registered last is notified first.
      if (listeners[i]==((actionListenerClass == null) ? actionListenerClass=classForName("java.awt.event.ActionListener") : actionListenerClass)) {
        ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                  actionCommand);
        ((ActionListener)listeners[i+1]).actionPerformed(actionEvent);
      }
    }
  }






  //===================//
  //==== CONSTANTS ====//
  //===================//

  @SuppressWarnings("unchecked")
  static Class classForName(String name) {
    // A missing platform class would be a broken runtime, so the checked exception becomes an
    // Error.
    try { return Class.forName(name); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  /**
   * These classes are looked up once and then cached. If two threads fill the same slot, both
   * store the same Class object.
   */
  static Class objectClass,
               numberClass,
               longClass,
               integerClass,
               imageIconClass,
               booleanClass,
               dateClass,
               actionListenerClass;
}
