package com.cisco.dmcommon.gui.widgets;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.text.DateFormat;

import com.cisco.dmcommon.util.ComponentUtils;

/**
 * Multi-column list with helpers for rows, cells, sorting, searching
 * and printing.
 */
public class PagedTable extends symantec.itools.widgets.Multilist {

  // the sort filters for different sort types
  private static OrderedComparator orderedSort     = new OrderedComparator();
  /**
   * One instance of each comparator is shared by every PagedTable, so state set on a comparator in
   * one table is seen by the others.
   */
  private static DefaultComparator defaultSort     = 
                                     new DefaultComparator();
  private static NumberComparator  numberSort      = 
                                     new NumberComparator();
  private static DateComparator    dateSort        = new DateComparator();
  private static StringComparator  stringSort      =
                                     new StringComparator();
  private static IntComparator     intSort         = new IntComparator();

  /**
   * Create one of me
   */
  public PagedTable() {

    // Handle special font properties
    try {
      setCellFont(com.cisco.dmcommon.gui.GuiConstants.DIALOG_FONT);
      setFont(com.cisco.dmcommon.gui.GuiConstants.DIALOG_FONT);
      setDefaultColumnAlignment(1);
    } catch (PropertyVetoException pve) { }

    // Use the ordered sort filter by default
    setDefaultColumnStyle(orderedSort);

    /*
     * We cannot use normal scrollbars because they can receive focus!
     */
    verticalScrollBar = new Scrollbar(Scrollbar.VERTICAL) {
      public boolean isFocusTraversable() {
        return false;
      }
    };
    add(verticalScrollBar);

    horizontalScrollBar = new Scrollbar(Scrollbar.HORIZONTAL) {
      public boolean isFocusTraversable() {
        return false;
      }
    };
    add(horizontalScrollBar);

    setCenterAllText(true);

  } // ctor

  /**
   * Override isFocusTraversable to only get focus when the
   * control has rows.
   */ 
  public boolean isFocusTraversable() {
    return rowCount() > 0;
  }

	public void insertRow(int row) {
		this.insertRows(row, 1);
	}

  /**
   * Inserts num empty rows starting at the given index.
   */
	public void insertRows(int row, int num) {
		// Rows are inserted one at a time at consecutive indices, so they end up in order starting
		// at row. A num of zero or less inserts nothing.
		for (int i = 0; i < num; i++) {
      cells.insertRow(row + i);
			// Each new row starts with an empty label in column 0.
			setCell(row + i, 0, "");
		}
	}

  /**
   * Inserts a row and, if select is true, selects it.
   */
	public void insertRowSelect(int row, boolean select) {
		this.insertRowsSelect(row, 1, select);
	}

	public void insertRowsSelect(int row, int num, boolean select) {
		insertRows(row, num);
		if (select) {
			addRowToSelection(row);
		}
	}

  /**
   * Append the desired number of rows at the end of the table.
   */
  public void appendRows(int count) {
    // Inserting at index rowCount() places the rows after the last one.
    insertRows(rowCount(), count);
  }

  /**
   * Move row 1 to row 2; the current contents of row 2 will be shifted down.
   */
	public void moveRow(int fromRow, int toRow) {

    // Out-of-range indices and a move onto the same row are ignored without any error.
    if (fromRow < 0 || fromRow >= rowCount() ||
        toRow < 0 || toRow >= rowCount() ||
        fromRow == toRow) 
      return;

    // The value returned here is passed back to try__2 after the copy.
    boolean notify = setUpdatesSuspended(true);

    // Insert and then ask for removal of from row number.
    if (fromRow > toRow)
      fromRow++;
    else
      toRow++;

    // Inserting at or above the source pushes the source down one row, so fromRow was bumped
    // first. Example: moving 5 to 2 inserts at 2 and copies from row 6. Moving down bumps toRow
    // instead, so the copy lands below the original target.
    insertRow(toRow);

		// Copies text, value and for__6 of every column. The colour passed is always the table
		// background.
		for (int col=0; col < getColumnCount(); col++) {
			setCell(toRow, col, cellText(fromRow, col), cellValue(fromRow, col),
              getCellImage(fromRow, col), getBackground());
		}
	
    setUpdatesSuspended(notify);
    removeRow(fromRow);
	}

	/**
	 * moveRow ignores row 0, and the guard below skips try__3 for that case too.
	 */
	public void moveRowUp(int row) {
		moveRow(row, row - 1);
		if (row > 0) {
			selectRow(row - 1);
    }
	}

	/**
	 * The last row cannot move down; the guard skips try__3 for it.
	 */
	public void moveRowDown(int row) {
		moveRow(row, row + 1);
		if (row + 1 < rowCount())
			selectRow(row + 1);
	}

  /** 
   * Set all of the column data for the row. values[0] is the data and
   * values[1] the label of the first column; each further entry is the
   * label of the next column.
   */
  public void setRowValues(int row, Object[] values) {
    // Entry 0 is the data and entry 1 the label of column 0. Entry i then goes to column i-1.
    // Example: {d, "a", "b"} gives column 0 "a" with data d, and column 1 "b". An array of length
    // 1 throws ArrayIndexOutOfBoundsException.
    for (int i=0; i < values.length; i++) {
      if (i == 0) {
        setCell(row, 0, values[1], values[0]);
        i++;
      } else {
        setCell(row, i-1, values[i]);
      }
    }
  }


  /**
   * Sets the column headings, ignoring a veto.
   */
  public void setHeaders(String[] headers) {
    try {
      setHeadings(headers);
    } catch (PropertyVetoException pve) { }
  }

  /**
   * Sets the column names, ignoring a veto.
   */
  public void setColumnNames(String[] names) {
    try {
      setColumnSizes(names);
    } catch (PropertyVetoException pve) { }
  }

  public void cellChanged(int row, int col) { }

  /**
   * Clears the control if the row number is 0.
   */
  public void resetIfFirst(int row) {
    if (row == 0)
      clear();
  }

  public int rowCount() {
    return getRowCount();
  }

	public void selectRow(int row, boolean select) {
		super.removeRow(row);
	}

	public void selectRows(int startRow, int numRows) {
		for (int i = 0; i < numRows; i++)
		  removeRow(startRow);
	}

	public String cellText(int row, int col) {
		return getCellText(row, col);
	}
	

  public void setCell(int row, int col, Object label) {
    setCell(row, col, label, null, null);
  }

  public void setCell(int row, int col, Object label, Object data) {
    setCell(row, col, label, data, null);
  }

  public void setCell(int row, int col, Object label, Object data, 
            Color c) {
    setCell(row, col, label, data, null, c);
  }

  public void setCell(int row, int col, Object label, Image image) {
    setCell(row, col, label, null, image, null);
  }

  public void setCell(int row, int col, Object label, Object data, 
            Image image, Color c) {

    /*
     * Check the label. 
     */
    String labelString = null;
    Image imageImage = null;
    if (label == null) {
      // A null label is shown as an empty string.
      labelString = "";
    } else {
      if (label instanceof Image) {
        imageImage = (Image) label;
      } else {
        labelString = label.toString();
      }
    }
    
    /*
     * Now we check the image.
     */
    if (image == null) {
      imageImage = (label instanceof Image) ? (Image) label : null;
    } else {
      if (image instanceof Image) {
        imageImage = image;
      }
    }

    setCellContent(row, col, new TintedImageLabel(this, 
                                           labelString, 
                                           imageImage, 
                                           data, 
                                           c));
  } 

  public Object cellValue(int row, int col) {
    // Any exception, such as a bad index or a cell that is not a TintedImageLabel, yields null,
    // the same as an empty cell.
    try {
      TintedImageLabel lbl = 
          (TintedImageLabel) cells.get(row, col);
      if (lbl == null)
        return null;
      return lbl.getData();
    } catch (Exception ex) {
    }
    return null;
  }

  /**
   * Clears all of the cells of any set data.
   */
  public void clearCells() {
    // Only the data is cleared; labels and images stay. Every cell must hold a non-null
    // TintedImageLabel, or this throws.
    int rows = getRowCount();
    for (int i=0; i < rows; i++) {
      int cols = getColumnCount();
      for (int j=0; j < cols; j++) {
        TintedImageLabel lbl = (TintedImageLabel)
            cells.get(i,j);
        lbl.setData(null);
      }
    }
  }

  /**
   * Has no effect.
   */
  public void setShowGrid(boolean show) {
    ;
  }

  /**
   * Has no effect.
   */
  public void setShowHeader(boolean show) {
    ;
  }

  public void selectFirstIfNone() {
    // Acts only when getSelectedRow() is -1 and the table has at least one row.
    if (getSelectedRow() == -1 && getRowCount() > 0)
      selectRow(0);
  }

  // Fields used for customizing the margins of the cell displays.
  protected Insets margins       = new Insets(0,2,0,1);

  /**
   * The Insets object itself is kept, and it is read on every paint. Left and right are taken from
   * the cell width, top and bottom from the row height.
   */
  public void setMargins(Insets it) {
    margins = it;
  }

  public Insets getMargins() {
    return margins;
  }

  /**
   * Paints numRows rows starting at startRow into the back buffer.
   */
  protected void paintRows(int startRow, int numRows, boolean screen) {

    // Row positions are relative to topRow. A start row before it, or past getVisibleRowCount()-1, paints nothing.
    int visibleRow = startRow - topRow;
    if ((visibleRow < 0) || (visibleRow > getVisibleRowCount()-1))
      return;

    symantec.itools.widgets.RowEnumerator rows = cells.iterator();
    symantec.itools.cell.CellRenderer cell = null;
    // With startRow 0 the enumeration is used from its first element.
    if (startRow > 0) {
      // Seek to our start row
      cell = (symantec.itools.cell.CellRenderer) rows.seekRow(startRow);
    }

    while (rows.hasMoreElements() || cell != null) {
      int left = 2;
      boolean onRow = selection.get(startRow);
      // Adds a 2-pixel offset only when headingHeight is 0. Example: headingHeight=0, rowHeight=16, visibleRow 3 gives top = 2 +
      // 48 = 50.
      int top = headingHeight + (headingHeight > 0 ? 0 : 2) + (visibleRow * rowHeight);
      int columns = headings.length;
      for (int col = 0; col < columns; col++) {  
        // columnEdges must hold columns+1 entries; each width is the gap between neighbours.
        int cellWidth = columnEdges[col + 1] - columnEdges[col];
      
        if (backImage != null) {
          backGraphics.setColor(onRow ? selectionBackground : cellBackground);
          backGraphics.fillRect(left, top, cellWidth + 4, rowHeight);
          backGraphics.setColor(onRow ? selectionForeground : cellForeground);
        }

        if (cell == null) {
          cell = (symantec.itools.cell.CellRenderer)rows.nextElement();
        }
        // A cell is drawn only where the enumeration's row and column match the current position.
        // Otherwise it is held for a later column or row.
        if ((backImage != null) && (cell != null) && 
          (rows.getRow() == startRow) && 
          (rows.getIndex() == col)) {
      
          cell.draw(backGraphics, getColumnAlignment(col), 
                left + margins.left, top + margins.top, 
                cellWidth - margins.left - margins.right, 
                rowHeight - margins.top - margins.bottom, ascent);
          cell = null;
        }

        // A pending cell from a row before startRow is discarded.
        if ((cell != null) && (rows.getRow() < startRow))
          cell = null;

        left = columnEdges[col + 1];
      } //for

      // The XOR outline is drawn only on row anchorRow; paint mode is restored right after so later
      // drawing is unaffected.
      if ((focused & focusIndicatedVisually) && (backImage != null) &&
         (startRow == anchorRow)) {
        Rectangle r = backGraphics.getClipRect();
        if (r != null) {
          backGraphics.setXORMode(cellForeground);
          tea.set.AwtUtils.drawRect(backGraphics, 1, top, r.width - 3, rowHeight - 1);
          backGraphics.setPaintMode();
          backGraphics.setColor(cellForeground);
        }
      }
      if ((backImage != null) && screen) {
        Rectangle r = backGraphics.getClipRect();
        if (r != null)
          repaint(0, top, r.width, rowHeight);
      }
      // A numRows of 0 or less never reaches 0 here, so painting runs until the elements run out.
      numRows--;
      if (numRows == 0)
        break;
      startRow++;
      visibleRow++;
    }
  }

  /**
   * Forwards this list's action events to the button.
   */
  public void forwardButtonEvents(final Button button) {
    // Each list action dispatches a fresh ActionEvent from the button, carrying the button's own
    // action command.
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED,
                               button.getActionCommand()));
      }
    });
  }

  /**
   * Sort the specified column with the default sort filter.
   */ 
  public void sortByDefault(int column) {
    setColumnStyle(column, defaultSort);
  }

  /**
   * Sort the specified column with the int sort filter. 
   */
  public void sortByInt(int column) {
    setColumnStyle(column, intSort);
  }

  /**
   * Sort the specified column with the number sort filter.
   */
  public void sortByNumber(int column) {
    setColumnStyle(column, numberSort);
  }

  /**
   * Sort the specified column with the date sort filter.
   */
  public void sortByDate(int column) {
    setColumnStyle(column, dateSort);
  }

  /**
   * Sort the specified column with the string sort filter.
   */
  public void sortByString(int column) {
    setColumnStyle(column, stringSort);
  }

  /**
   * The PrintLayout class holds data that is used by the printing
   * routines.
   */
  protected class PrintLayout {
    /**
     * 72 points make an inch, so pages get one-inch top and bottom margins and half-inch side
     * margins.
     */
    public final int defaultMargin = 72; // points
    PrintJob   job;        // the job opened for printing
    String     header;     // header text
    String     footer;     // formatted date
    Font       font;       // the current font
    Insets     pageMargins;// page margins

    int        pageWidth;  // page width
    int        pageHeight; // page height

    int[]      rowHeights; // largest height of cells in each row
    int[]      columnWidths;// similar but for columns
    int        cellPadding = 1;

    int        cellVerticalPadding = 1;
    
    int        pageNumber = 1; // the number of the current page.
    int        rowCount;       // the number of rows
    int        columnCount;    // the number of columns

    /**
     * Starting at -1 makes the first page begin with the heading row.
     */
    int        firstRow = -1;  // the first row on the current page
    
    public PrintLayout(PrintJob job, String header) {
      this.job     = job;
      this.header  = header;
      // Formatted once, so every page shows the time the print started.
      footer       = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                       DateFormat.SHORT).format(new java.util.Date());
      Dimension ps = job.getPageDimension();
      pageHeight   = ps.height;
      pageWidth    = ps.width;
      pageMargins  = new Insets(defaultMargin, defaultMargin / 2, 
                                defaultMargin, defaultMargin / 2);
      font         = new Font("SansSerif", Font.PLAIN, 8);
      rowCount     = getRowCount();
      columnCount  = getColumnCount();
      // Slot 0 holds the heading row (row -1); slot i+1 holds row i.
      rowHeights   = new int[rowCount + 1];
      columnWidths = new int[columnCount];
    }
  }

  protected Dimension layoutText(
        Graphics g, String text, Rectangle r, int alignment, boolean draw
  ) {
    FontMetrics fm = g.getFontMetrics();
    int         y  = r.y;
    int         w  = r.width;
    int         i  = 0;

    // Splits on '\n' and skips leading blanks of each line. A trailing '\n' adds no empty line,
    // and empty text gives height 0.
    while (i != -1 && i < text.length()) {
      while (i < text.length() && text.charAt(i) == ' ') i++; // skip leading blanks
      int    j = text.indexOf('\n', i);
      String s = null;

      if (j == -1) {
        s = text.substring(i);
        i = -1;
      } else {
        s = text.substring(i, j);
        i = j + 1;
      }

      int lw = fm.stringWidth(s);

      // The width only grows: it is the widest line, but never less than r.width.
      w = Math.max(w, lw);
      if (draw) {
        // bit 1 of the alignment centers the line
        int offset = (alignment & 1) != 0 ?
            (r.width - lw) / 2 : 0;
        
        
        g.drawString(s, r.x + offset, y + fm.getAscent());
      }
      y = y + fm.getHeight();
      }
      // r is updated in place, and the caller's rectangle sees the result.
      r.width   = w;
      r.height  = y - r.y;
      return new Dimension(r.width, r.height);
    }

    /**
     * Returns the dimension of the cell specified.
     */
    protected Dimension measureCell(Graphics g, int row, int col, int ewidth) {
      String    t = cellLabel(row, col);
      Image     i = cellImage(row, col);
      Dimension d = new Dimension(0, 0);

      if (i != null) {
        int iw = i.getWidth(this);
        int ih = i.getHeight(this);

        // Icons print at 3/4 scale, plus a 2-pixel gap. An unknown size (-1) counts as 16.
        // Example: 20x20 gives 17 wide by 15 high; unknown gives 14 by 12.
        d.width  = (iw == -1 ? 16 : iw) * 3 / 4 + 2;
        d.height = (ih == -1 ? 16 : ih) * 3 / 4;
      }
      if (t != null) {
        // With ewidth 0 the text width is just its widest line.
        Dimension td = layoutText(g, t, new Rectangle(0, 0, ewidth, 0), 0, false);

        d.width   += td.width;
        d.height  = Math.max(d.height, td.height);
      }
      return d;
    }
    
    String cellLabel(int row, int col) {
      // Row -1 is the heading row: it shows headings[col] and has no image.
      if (row < 0)
        return headings[col];
      symantec.itools.cell.Cell cell = (symantec.itools.cell.Cell) cells.get(row, col);
      return cell != null ? cell.getText() : null;
    }
    
    Image cellImage(int row, int col) {
      if (row >= 0) {
        symantec.itools.cell.Cell cell = (symantec.itools.cell.Cell) cells.get(row, col);
        return cell != null ? cell.getImage() : null;
      }
      return null;
    }
    
    protected void computeColumnWidths(Graphics g) {
      // Starting at -1 measures the headings along with the data rows.
      for (int i = -1; i < printLayout.rowCount; i++) {
        for (int j = 0; j < printLayout.columnCount; j++) {
          Dimension size = measureCell(g, i, j, 0);

          printLayout.rowHeights[i + 1] = Math.max(printLayout.rowHeights[i + 1], size.height);
          printLayout.columnWidths[j]   = Math.max(printLayout.columnWidths[j], size.width);
        }
      }
    
      // Adjust padding to fit columns
      int cw = 1;

      // Total width is 1 plus, per column, its width, two paddings and a 1-pixel rule.
      for (int i = 0; i < printLayout.columnCount; i++) {
        cw += (printLayout.columnWidths[i] + printLayout.cellPadding * 2 + 1);
      }
      int tw = printLayout.pageWidth - printLayout.pageMargins.left - printLayout.pageMargins.right;

      if (cw < tw) {
        // Spare width is split into two paddings per column. Example: tw 540, cw 440, 5 columns
        // adds 100/10 = 10. With zero columns cw stays 1, so this divides by zero and print ends
        // through its catch.
        printLayout.cellPadding += (tw - cw) / (printLayout.columnCount * 2);
      }        
    }    
    
    protected void drawHeader(Graphics g) {
      FontMetrics fm = g.getFontMetrics();
      // The header baseline sits 4 pixels plus the descent above the top margin. The title is
      // drawn left and the date right.
      int         hy = printLayout.pageMargins.top - fm.getDescent() - 4;
    
      if (printLayout.header != null) {
        g.drawString(printLayout.header, printLayout.pageMargins.left, hy);
      }
      g.drawString(printLayout.footer, printLayout.pageWidth - printLayout.pageMargins.right - 
              fm.stringWidth(printLayout.footer), hy);
    }    
    
    protected void drawPageNumber(Graphics g) {
      FontMetrics fm = g.getFontMetrics();
      String      pn = "Page " + printLayout.pageNumber;
    
      // The page number is centred just below the bottom margin.
      g.drawString(pn, (printLayout.pageWidth - fm.stringWidth(pn)) / 2, 
                   printLayout.pageHeight - printLayout.pageMargins.bottom + fm.getAscent() + 4 +
                   fm.getAscent());
    }    
    
    protected boolean drawPageRows(Graphics g) {
      // Rows are clipped to the area inside the page margins.
      g.setClip(printLayout.pageMargins.left, printLayout.pageMargins.top,
            printLayout.pageWidth - printLayout.pageMargins.left - printLayout.pageMargins.right,
            printLayout.pageHeight - printLayout.pageMargins.top - printLayout.pageMargins.bottom);
    
      int ry = printLayout.pageMargins.top + 1;
      int i  = printLayout.firstRow;
    
      for (; i < printLayout.rowCount; i++) {
        int   cx = printLayout.pageMargins.left + 1;
        int   ch = printLayout.rowHeights[i + 1] + printLayout.cellVerticalPadding * 2;
    
        for (int j = 0; j < printLayout.columnCount; j++) {
          int cw = printLayout.columnWidths[j] + printLayout.cellPadding * 2;
    
          // Only the heading row gets a grey fill.
          if (i < 0) {
            g.setColor(Color.lightGray);
            g.fillRect(cx, ry, cw, ch);
          }
          if (j == 0) {
            g.setColor(Color.black);
            g.drawLine(cx - 1, ry - 1, cx - 1, ry + ch);
          }
          g.setColor((j == printLayout.columnCount - 1 || i < 0) ? Color.black : Color.lightGray);
          g.drawLine(cx + cw, ry, cx + cw, ry + ch - (j == printLayout.columnCount - 1 ? 0 : 1));        
        
          Rectangle cr = new Rectangle(cx, ry, cw, ch);
          cr.grow(-printLayout.cellPadding, -printLayout.cellVerticalPadding);
        
          // Now actually draw the cell's text and/or icon
        
          String lbl = cellLabel(i, j);
          Image  img = cellImage(i, j);
        
          g.setColor(Color.black);
          if (img != null) {
            int w = img.getWidth(this);
            
            w = (w == -1 ? 16 : w) * 3 / 4;
            int h = img.getHeight(this);
            
            h = (h == -1 ? 16 : h) * 3 / 4;          
            try {
              // A failed image draw is ignored; its space is still reserved below.
              g.drawImage(img, cr.x, cr.y, w, h, Color.white, this);
            } catch (Exception e) {}
            cr.x     += w + 1;
            cr.width -= w + 1;
          }
          if (lbl != null) {
            // Headings are always centred (alignment 1); body cells use getColumnAlignment(j).
            layoutText(g, lbl, cr,            i < 0 ?
                     1 :
                     getColumnAlignment(j), true);
          }
          cx += cw + 1;
        }
        // The first row on each page gets its own top rule, black for headings.
        if (i == printLayout.firstRow) {
          g.setColor((i < 0) ? Color.black : Color.lightGray);
          g.drawLine(printLayout.pageMargins.left, ry - 1, cx - 1, ry - 1);
        }
        g.setColor((i == printLayout.rowCount - 1 || i < 0) ? Color.black : Color.lightGray);
        g.drawLine(printLayout.pageMargins.left + 1, ry + ch, cx - 2, ry + ch); 
        ry += ch + 1;
      
        int ny = ry;
      
        // Looks ahead one row. If the next row would cross the bottom margin, the page ends and
        // the next page starts there. At least one row is printed per page, so a very tall row
        // still advances.
        if (i < printLayout.rowCount - 1) {
          ny += printLayout.rowHeights[i + 2] + printLayout.cellVerticalPadding * 2 + 1;
        }
        if (ny > printLayout.pageHeight - printLayout.pageMargins.bottom) {
          printLayout.firstRow = i + 1;
          break;
        }
      }
      // True while rows remain for another page. After the last row it returns false, so an empty
      // table prints one page of headings.
      return i < printLayout.rowCount - 1;
    }
    
    protected PrintLayout printLayout = null;
    
    public void print(PrintJob job, String header) {
      try {
        printLayout   = new PrintLayout(job, header);
        
        boolean cwDone = false;
        boolean more   = true;
    
        while (more) {
          // Each page uses a new Graphics. Disposing it below sends that page.
          Graphics g = printLayout.job.getGraphics();
          try {
        
          g.setFont(printLayout.font);
        
          // Column widths and padding are measured once, with the first page's Graphics, and then
          // reused on every page.
          if (!cwDone) {
            computeColumnWidths(g);
            cwDone = true;
          }
          drawHeader(g);
          drawPageNumber(g);
        
          more = drawPageRows(g);
        
          g.setClip(0, 0, printLayout.pageWidth, printLayout.pageHeight);
          printLayout.pageNumber++;
          } finally {
            g.dispose();
          }
        }
      } catch (Exception e) {} finally {
        // Any exception ends printing silently. printLayout is always reset, but the job is not
        // ended here.
        printLayout = null;
      }
    }

    /**
     * Sort the list again on the same column.
     */
    public void resort() {
      // Reuses lastPressedColumn without changing it; an lastPressedColumn of -1 makes this do nothing.
      sortBy(lastPressedColumn, false);
    } //resort

    /**
     * Sort the specified column as well as remember what the sort was.
     */
    public void sortBy(int column, boolean remember) {

      // -1 means no column, so nothing is sorted.
      if (column == -1)
        return;

      //get the curret comparer
      symantec.itools.widgets.OrderedSwapFilter comparer = getColumnStyle(column);

      //inform it of what rows are marked
      comparer.setMarks(selection);

      //sort the column
      cells.resolveMatches(comparer, column);
      if (remember)
        lastPressedColumn = column;
      // l() runs after every sort, whether or not the column was remembered.
      requestRepaint();
    } //sortBy

    /**
     * Scroll to the desired row. 
     */
    public void scrollTo(int row) {

      int visibleAmount = verticalScrollBar.getVisibleAmount();

      if (((verticalScrollBar.getMaximum() - verticalScrollValue) > (visibleAmount / 2)) || 
        (row < verticalScrollValue) || (verticalScrollValue < (visibleAmount))) {
        // Places the row about half a page from the top. Example: visible 10, row 25 gives verticalScrollValue 20.
        // Rows in the first half-page scroll to the top.
        if (row > (visibleAmount / 2)) {
          verticalScrollValue = row - (visibleAmount / 2);
        } else {
          verticalScrollValue = 0;
        }
        topRow = verticalScrollValue;
        requestRepaint();
      }
    }

    /**
     * Search for text within the table, case-insensitively, starting after
     * the selected row and wrapping around to the top. The first matching
     * row is selected and scrolled to.
     */
    public boolean findText(String text) {

      boolean found = false;
      boolean around = false;
      int startRow = 0;

      // An empty table never matches.
      if (rowCount() == 0)
        return found;

      // look for the selected row and start from it, if not, then the first
      if (getSelectedRow() != -1 && getSelectedRow() != rowCount() - 1) {
        // The search starts below the selection. With no selection, or with the last row selected,
        // it starts at row 0.
        startRow = getSelectedRow() + 1;
      }

      // now look down and across.
      for (int i=startRow; i < rowCount(); i++) {
        for (int j=0; j < getColumnCount(); j++) {
          String cellText = cellText(i, j);
          // Matches case-insensitively anywhere in a cell. An empty search text matches the first
          // cell searched.
          if (cellText.toLowerCase().indexOf(text.toLowerCase()) != -1) {
            found = true;
            selectRow(i);
            scrollTo(i);
            return true;
          }
        }
      }

      
      if (!found && !around) {
        // Wraps around to the rows above the start.
        for (int i=0; i < startRow; i++) {
          for (int j=0; j < getColumnCount(); j++) {
            String cellText = cellText(i, j);
              if (cellText.toLowerCase().indexOf(text.toLowerCase()) != -1) {
              found = true;
              selectRow(i);
              scrollTo(i);
              return true;
            }
          }
        }
      }
      return false;
    }
 
    // swap test on the comparison result; if_ picks the direction
    static class OrderedComparator extends symantec.itools.cell.CellComparator {
      public boolean matches2(Object a, Object b) {
        int result = compare(a, b);
        return reversed ? result < 0 : result > 0;
      }
    }

    /*
     * Now a number of sort filters specific to a style of data or
     * ordering that we want to enable. 
     */

    static class DefaultComparator extends symantec.itools.widgets.OrderedSwapFilter {
      public int compare(Object a, Object b) {
        return ComponentUtils.compareVersions(a, b);
      }
    }

    static class NumberComparator extends symantec.itools.widgets.OrderedSwapFilter {
      public int compare(Object a, Object b) {
				return ComponentUtils.compareNumericOrAddress(a, b);
      }
    }

    static class StringComparator extends symantec.itools.widgets.OrderedSwapFilter {
      public int compare(Object a, Object b) {
        return String.valueOf(a).compareTo(String.valueOf(b));
      }
    }

    static class DateComparator extends symantec.itools.widgets.OrderedSwapFilter {
      public int compare(Object a, Object b) {
        return ComponentUtils.compareIntegers(a, b);
      }
    }

    static class IntComparator extends symantec.itools.widgets.OrderedSwapFilter {
      public int compare(Object a, Object b) {
        return ComponentUtils.compareNumericOrAddress(a, b);
      }
    }
     
} //end com.cisco.dmcommon.gui.widgets.PagedTable
