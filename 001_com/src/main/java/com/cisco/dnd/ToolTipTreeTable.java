/*
 * A tree table that delegates tooltips, popup actions, scrolling, column widths, row padding and
 * preferences to a TableEnhancer built in the constructor. A tooltip comes from the helper first,
 * then from the tree column's actual renderer, then from the superclass. Preferred viewport size
 * combines a fixed or header width with a row count or default height. Action listeners are kept
 * in the component's own listener list.
 */
package com.cisco.dnd;

import com.jgoodies.forms.util.DefaultUnitConverter;
import com.jidesoft.grid.TreeExpandablePanel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ToolTipTreeTable extends TreeTable implements PopupTarget {
    
    /**
     * Null while the superclass constructor runs, because fields are assigned only after super
     * returns. Overrides the superclass may call therefore check for null.
     */
    protected TableEnhancer helper;
    protected JPopupMenu popupMenu = null;
    protected int preferredWidth = -1;
    protected int defaultHeight = 250;
    protected int visibleRowCount = -1;
    
    public ToolTipTreeTable() {
        this(new DefaultTableModel());
    }
    
    /**
     * Double-click handling is off and rows auto-resize. The terminateEditOnFocusLost property
     * makes the table stop editing when focus leaves.
     */
    public ToolTipTreeTable(final TableModel model) {
        super(model);
        helper = new TableEnhancer(this);
        setDoubleClickEnabled(false);
        setRowAutoResizes(true);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }
    
    /**
     * The helper is unbound while the old model is still set and bound once the new one is in
     * place.
     */
    public void setModel(final TableModel model) {
        if (helper != null) {
            helper.unbindModel();
        }
        super.setModel(model);
        if (helper != null) {
            helper.bindModel();
        }
    }
                
    public void setPopupAction(Action action) {helper.setAction(action);}
    public Action getPopupAction() {return  helper.getAction();}
    
    public void setLabel(String label) {helper.setActionCommand(label); }
    public String getLabel() {return helper.getActionCommand();}
    
    /**
     * The first non-null result wins.
     */
    public String getToolTipText(MouseEvent e) {
        String tip = helper.getCellTooltip(e);
        if (tip != null) {
            return tip;
        }
        tip = getRendererToolTip(e);
        if (tip != null) {
            return tip;
        }
        return super.getToolTipText(e);
    }
    
    public Point getToolTipLocation(MouseEvent e) {
        return helper.getTooltipLocation(e);
    }

    /**
     * Only the tree column, index 0, is checked. Its renderer is a TreeExpandablePanel that wraps
     * the real renderer, and that renderer is asked for the tooltip. A miss outside any row, or a
     * renderer that is not a JComponent, gives null.
     */
    protected String getRendererToolTip(MouseEvent e) {
        Component xp;
        Point p = e.getPoint();
        
        int col = columnAtPoint(p);
        if (col != 0) {
            return null;
        }
        int row = rowAtPoint(p);
        if (row == -1) {
            return null;
        }

        TableCellRenderer renderer = getCellRenderer(row, col);
        Component comp = prepareRenderer(renderer, row, col);
        if (!(comp instanceof TreeExpandablePanel)) {
           return null;
        } else {
           xp = ((TreeExpandablePanel) comp).getActualRenderer();
        }
        if (!(xp instanceof JComponent)) {
            return null;
        }

        // The event must be translated to be in the coordinate system of the item component.
        Rectangle cellRect = getCellRect(row, col, false);
        // For example, a hit at (130, 45) in a cell at (0, 40) becomes (130, 5).
        p.translate(-cellRect.x, -cellRect.y);
        MouseEvent acev = new MouseEvent(xp, e.getID(), e.getWhen(), e.getModifiers(), p.x, p.y,
                          e.getClickCount(), e.isPopupTrigger()); 

        return ((JComponent) xp).getToolTipText(acev);
    }
 
    @Override
    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }
    @Override
    public JPopupMenu getPopupMenu() {return this.popupMenu;}

    @Override
    public void scrollToRow(int row) {   helper.scrollToRow(row); }

    // Other names callers use for selecting a row and scrolling to it.
    public void selectRow(int row) { scrollToRow(row); }
    public void selectRowAt(int row) { scrollToRow(row); }
    public void setSelectedRow(Row row) {
        // A row that is not shown (collapsed away or not in the model) selects nothing.
        int index = getRowIndex(row);
        if (index >= 0)
            scrollToRow(index);
    }
    
    public void setColumnWidthsPixels(final int[] value) {
        helper.setFixedWidthsAndResize(value);
    }
    
    public void setColumnWidths(final int[] value) { setColumnWidthsPixels(value); }

    /**
     * Each width is in dialog units. The JGoodies converter turns it into pixels for this
     * component, and the result is applied like pixel widths.
     */
    public void setColumnWidthsDlu(final int[] value) {
        int[] dluWidths = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            dluWidths[i] = DefaultUnitConverter.getInstance().dialogUnitXAsPixel(value[i], this);
        }
        setColumnWidthsPixels(dluWidths);
    }
               
    /**
     * Width is preferredWidth if positive, else the header's preferred width, else the superclass
     * width. Height is rowHeight times visibleRowCount if positive, else defaultHeight, so 10 rows
     * of 20 pixels give 200 and the defaults give 250.
     */
    public Dimension getPreferredScrollableViewportSize() {
        int wt = 0;
        if (preferredWidth > 0) {
            wt = preferredWidth;
        } else if (getTableHeader() != null) {
            wt = getTableHeader().getPreferredSize().width;
        } else {
            wt = super.getPreferredScrollableViewportSize().width;
        }
        int ht = 0;
        if (visibleRowCount > 0) {
            ht = getRowHeight() * visibleRowCount;
        } else {
            ht = defaultHeight;
        }
        return new Dimension(wt, ht);
    }
    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }
    public int getPreferredWidth() {return this.preferredWidth;}

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }
    public int getDefaultHeight() {return this.defaultHeight;}
 
    public void setPadding(int t, int b) {helper.bindRowLimits(t, b);}
        
    public void setVisibleRowCount(int visibleRowCount) {
        this.visibleRowCount = visibleRowCount;
    }
    
    public int getVisibleRowCount() {return this.visibleRowCount; }

    public void setInteractive(boolean b) {
        helper.setInteractive(b);
    }    
    public boolean getInteractive() {
        return helper.getInteractive();
    }
 
    /**
     * Forwards to the helper's savePreferences; setColumnFlag below forwards to
     * installPreferences.
     */
    public void setSomeFlag(int flag) {
        helper.savePreferences(flag);
    }
    
    public void setColumnFlag(int flag, boolean pioneer) {
        helper.installPreferences(flag, pioneer);
    }

    /**
     * If this runs during construction, the helper is still null and the widths are left
     * unadjusted.
     */
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        if(helper != null) {
            helper.adjustColumnWidths();
        }
    }

    /**
     * The per-row grid color comes from the model when it is a BaseTreeTableModel, else from the
     * superclass.
     */
    public Color getGridColor(int rowNumber) {
        TableModel model = getTreeTableModel();
        if (model instanceof BaseTreeTableModel) {
            BaseTreeTableModel bmodel = (BaseTreeTableModel) model;
            return bmodel.getRowColor(rowNumber);
        } else {
            return super.getGridColor(rowNumber);
        }
    }
    
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        // An UPDATE event ending at Integer.MAX_VALUE is what Swing fires for a whole-table data
        // change. For a table that is not sortable, the first cell is then selected through
        // TableEnhancer.
        if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() == Integer.MAX_VALUE && !isSortable()) {
            TableEnhancer.selectFirstCell(this);
        } 
    }

    /**
     * Listeners are stored in the inherited listenerList under ActionListener.class, which is
     * where getActionListeners reads them.
     */
    @Override
    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }
    
    public void removeActionListener(ActionListener listener) {
        listenerList.remove(ActionListener.class, listener);
    }

    public ActionListener[] getActionListeners() {
        return listenerList.getListeners(ActionListener.class);
    }
}
