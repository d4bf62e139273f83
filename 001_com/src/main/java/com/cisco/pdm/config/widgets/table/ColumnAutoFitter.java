/*
 * Sizes JTable columns to their content: each resizable column gets the larger of its header and
 * widest cell width, plus padding. Before resizing, it saves the column's current width, so
 * restoreAllColumns can put the widths back. Only the width from before the last fit is kept, so
 * fitting twice and then restoring returns the first fitted width.
 */
package com.cisco.pdm.config.widgets.table;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ColumnAutoFitter {
   private JTable table;
   private int padding;
   private boolean fitHeader;
   private boolean fitCells;
   /**
    * Width each column had just before its last fit, used by restoreColumn.
    */
   private Map<TableColumn, Integer> savedWidths = new HashMap<>();

   public ColumnAutoFitter(JTable table) {
      // Default padding is 6 pixels.
      this(table, 6);
   }

   public ColumnAutoFitter(JTable table, int padding) {
      if (table == null) {
         return;
      }

      this.table = table;
      this.padding = padding;
      setFitHeader(true);
      setFitCells(true);
   }

   public void fitAllColumns() {
      TableColumnModel model = this.table.getColumnModel();

      for(int columnIx = 0; columnIx < model.getColumnCount(); ++columnIx) {
         this.fitColumn(columnIx);
      }

   }

   public void fitColumn(int columnIndex) {
      TableColumn column = this.table.getColumnModel().getColumn(columnIndex);
      if (column.getResizable()) {
         // Example: header 40 and widest cell 55 give 55, and setColumnWidth adds the padding to
         // set 61.
         int headerWidth = this.headerWidth(columnIndex);
         int cellsWidth = this.cellsWidth(columnIndex);
         int finalWidth = Math.max(headerWidth, cellsWidth);
         this.setColumnWidth(columnIndex, finalWidth);
      }
   }

   private int headerWidth(int columnIndex) {
      if (!this.fitHeader) {
         return 0;
      } else {
         TableColumn column = this.table.getColumnModel().getColumn(columnIndex);
         Object value = column.getHeaderValue();
         TableCellRenderer renderer = column.getHeaderRenderer();
         if (renderer == null) {
            renderer = this.table.getTableHeader().getDefaultRenderer();
         }

         // The header is rendered with row -1, the Swing convention for header cells.
         Component comp = renderer.getTableCellRendererComponent(this.table, value, false, false, -1, columnIndex);
         return comp.getPreferredSize().width;
      }
   }

   private int cellsWidth(int columnIndex) {
      if (!this.fitCells) {
         return 0;
      } else {
         int preferredWidth = 0;
         int maxWidth = this.table.getColumnModel().getColumn(columnIndex).getMaxWidth();

         for(int row = 0; row < this.table.getRowCount(); ++row) {
            preferredWidth = Math.max(preferredWidth, this.cellWidth(row, columnIndex));
            // Scanning stops once a cell reaches the column's maximum width, since a wider value
            // cannot be used.
            if (preferredWidth >= maxWidth) {
               break;
            }
         }

         return preferredWidth;
      }
   }

   private int cellWidth(int row, int column) {
      TableCellRenderer renderer = this.table.getCellRenderer(row, column);
      Component comp = this.table.prepareRenderer(renderer, row, column);
      // The intercell spacing is added so the content is not clipped by the grid gap.
      return comp.getPreferredSize().width + this.table.getIntercellSpacing().width;
   }

   private void setColumnWidth(int columnIndex, int width) {
      TableColumn column = this.table.getColumnModel().getColumn(columnIndex);
      if (column.getResizable()) {
         width += this.padding;
         this.savedWidths.put(column, new Integer(column.getWidth()));
         // Marking the column as the one being resized makes the table's layout keep its new width
         // instead of spreading it over the other columns.
         this.table.getTableHeader().setResizingColumn(column);
         column.setWidth(width);
      }
   }

   public void restoreAllColumns() {
      TableColumnModel model = this.table.getColumnModel();

      for(int columnIx = 0; columnIx < model.getColumnCount(); ++columnIx) {
         this.restoreColumn(columnIx);
      }

   }

   private void restoreColumn(int columnIndex) {
      TableColumn column = this.table.getColumnModel().getColumn(columnIndex);
      Integer width = this.savedWidths.get(column);
      // Columns that were never fitted have no saved width and are left as they are.
      if (width != null) {
         this.table.getTableHeader().setResizingColumn(column);
         column.setWidth(width);
      }

   }

   public void setFitHeader(boolean fitHeader) {
      this.fitHeader = fitHeader;
   }

   public void setFitCells(boolean fitCells) {
      this.fitCells = fitCells;
   }
}
