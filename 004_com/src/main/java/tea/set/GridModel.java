/*
 * Declares every operation a grid model must provide: row, column and header counts, structural
 * edits, sizing and gaps, ruling and 3D modes, and selection of rows, columns and regions. It also
 * covers per-cell components, spanning, alignment, colors and fonts, visibility, frozen and root
 * positions, highlighting, popup menus and suspension. The int constants are the argument values
 * these methods share, and the nested Region carries a cell range by its start and end row and
 * column. Interface fields are implicitly public, static and final, so code reads them as
 * GridModel.NONE and so on.
 */
package tea.set;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.PopupMenu;

/**
   Model object for grid components. GridModel is an interface
   which abstracts the grid model.
   User can implement own model if necessary.
*/ 
public interface GridModel { 
	/** reserve value = -1 */
	final static int NONE = -1;
	/** reserve value = -99 */
	final static int UNDEFINED = -99;
	/** reserve value = 0 */
	final static int DEFAULT = 0;

	/** = 1 */
	final static int HORIZONTAL = 1;
	/** = 2 */
	final static int VERTICAL = 2;
	/** = 3 */
	final static int BOTH = 3;

	// set3D() 
	/**
	 * Disable 3D effect.
	 * @see GridModel#set3D(int)
	 */
	final static int OFF = 0;

	/**
	 * Enable 3D effect.
	 * @see GridModel#set3D(int)
	 */ 
	final static int ON = 1;

	/**
	 * Automatically enable/disable 3D effect.
	 * @see GridModel#set3D(int)
	 */ 
	final static int AUTO = 2;

	/** = 4 */ 
	final static int OPTION_4 = 4;
	/** = 8 */
	final static int OPTION_8 = 8;
	/** = 16 */
	final static int OPTION_16 = 16;
	/** = 32 */
	final static int OPTION_32 = 32;
	/** = 64 */
	final static int OPTION_64 = 64;

	// bitmask
	/** = 1 */
	final static int FLAG_1 = 1;
	/** = 2 */
	final static int FLAG_2 = 2;
	/** = 4 */
	final static int FLAG_4 = 4;
	/** = 8 */
	final static int FLAG_8 = 8;
	/** = 16 */
	final static int FLAG_16 = 16;
	/** = 32 */
	final static int FLAG_32 = 32;

	// ruling
	/**
	 * @see GridModel#setRuling(int)
	 * @see GridModel#setRuling(int,int,int)
	 * @see GridModel#getRuling(int,int)
	 */
	final static int FLAG_NONE = 0;

	/**
	 * @see GridModel#setRuling(int)
	 * @see GridModel#setRuling(int,int,int)
	 * @see GridModel#getRuling(int,int)
	 */
	final static int OPTION_8_FLAG_1 = OPTION_8 | FLAG_1;

	/**
	 * @see GridModel#setRuling(int)
	 * @see GridModel#setRuling(int,int,int)
	 * @see GridModel#getRuling(int,int)
	 */
	final static int OPTION_16_FLAG_1 = OPTION_16 | FLAG_1;

	/**
	 * @see GridModel#setRuling(int)
	 * @see GridModel#setRuling(int,int,int)
	 * @see GridModel#getRuling(int,int)
	 */
	final static int OPTION_32_FLAG_1 = OPTION_32 | FLAG_1;

	/**
	 * @see GridModel#setRuling(int)
	 * @see GridModel#setRuling(int,int,int)
	 * @see GridModel#getRuling(int,int)
	 */
	final static int OPTION_8_FLAG_2 = OPTION_8 | FLAG_2;

	/**
	 * @see GridModel#setRuling(int)
	 * @see GridModel#setRuling(int,int,int)
	 * @see GridModel#getRuling(int,int)
	 */
	final static int OPTION_16_FLAG_2 = OPTION_16 | FLAG_2;

	/**
	 * @see GridModel#setRuling(int)
	 * @see GridModel#setRuling(int,int,int)
	 * @see GridModel#getRuling(int,int)
	 */
	final static int OPTION_32_FLAG_2 = OPTION_32 | FLAG_2;

	/**
	 * @see GridModel#setRuling(int)
	 * @see GridModel#setRuling(int,int,int)
	 * @see GridModel#getRuling(int,int)
	 */
	final static int OPTION_8_FLAG_4 = OPTION_8 | FLAG_4;

	/**
	 * @see GridModel#setRuling(int)
	 * @see GridModel#setRuling(int,int,int)
	 * @see GridModel#getRuling(int,int)
	 */
	final static int OPTION_16_FLAG_4 = OPTION_16 | FLAG_4;
	/**
	 * Equals 32 | 4 = 36. Each ruling value combines one OPTION bit (8, 16, 32) with one FLAG bit
	 * (1, 2, 4). The groups share no bits, so grid & 7 yields the FLAG part and grid & 56 the
	 * OPTION part; e.g. OPTION_16_FLAG_2 = 18 gives 2 and 16. Values also repeat across groups: 0
	 * is DEFAULT, OFF and FLAG_NONE, 1 is HORIZONTAL, ON and FLAG_1, 2 is VERTICAL, AUTO and
	 * FLAG_2, and BOTH = HORIZONTAL | VERTICAL = 3.
	 */
	final static int OPTION_32_FLAG_4 = OPTION_32 | FLAG_4;


	// methods
	int getRowCount();
	/**
	 * No method here declares a checked exception, so an implementation can reject an argument
	 * only with an unchecked exception or by ignoring it.
	 */
	void setRowCount(int crows);
	int getColCount();
	void setColCount(int ccols);
	int headerRow(int row);
	int headerCol(int col);
	void setHeaderRowCount(int headerRows);
	int getHeaderRowCount();
	void setHeaderColCount(int headerCols);
	int getHeaderColCount();
	/**
	 * addRow and addCol take only a count; insert and remove take a start index and a count, and
	 * move takes a source and a destination index.
	 */
	void addRow(int rows);
	void insertRow(int index, int rows);
	void removeRow(int index, int rows);
	void moveRow(int src, int dest);
	void addCol(int cols);
	void insertCol(int index, int cols);
	void removeCol(int index, int cols);
	void moveCol(int src, int dest);
	/**
	 * setGap and getGap are keyed by the same rowgap and colgap pair, and setRuling(int,int,int)
	 * takes that pair too, ahead of the ruling value.
	 */
	void setGap(int rowgap, int colgap, Insets gap);
	Insets getGap(int rowgap, int colgap);
	void setAbsolute(int mode);
	int getAbsolute();
	void setPixelScroll(boolean use);
	boolean isPixelScroll(); 
	void setResizable(int mode);
	int getResizable(); 
	void setReorderable(int mode);
	int getReorderable();
	void setInPlaceResize(boolean inplace);
	boolean isInPlaceResize();
	void setGridRowHeight(int height);
	int getGridRowHeight();
	void setGridColWidth(int width);
	int getGridColWidth();
	void setGridMinRowHeight(int height);
	int getGridMinRowHeight();
	void setGridMinColWidth(int width);	
	int getGridMinColWidth();
	/**
	 * Minimum sizes exist grid-wide and per row or column. Row heights and column widths can be
	 * set one index at a time or as a whole array, and are read back only as an array.
	 */
	void setMinRowHeight(int row, int height);
	int getMinRowHeight(int row);	
	void setMinColWidth(int col, int width);
	int getMinColWidth(int col);
	void setRowHeight(int row, int height);
	void setRowHeight(int heights[]);
	int[] getRowHeight();
	void setColWidth(int col, int width);
	void setColWidth(int widths[]);
	int[] getColWidth();
	/**
	 * Takes FLAG_NONE or one of the OPTION_n_FLAG_m values, whose javadoc points here; getRuling
	 * also has a per (row, col) form.
	 */
	void setRuling(int grid);
	void setRuling(int rowgap, int colgap, int grid);
	int getRuling();
	int getRuling(int row, int col);
	/**
	 * Takes OFF, ON or AUTO, the values whose javadoc points to this method.
	 */
	void set3D(int ThreeD);
	int get3D();
	void setLineWidth(int linewidth);
	int getLineWidth();	
	void setMultiSelect(boolean multi);
	boolean isMultiSelect();
	void setRowSelectable(boolean enable);
	void setRowSelectable(boolean enable, boolean exclusive);
	void setRowHeaderSelect(boolean enable);
	boolean isRowHeaderSelect();
	void setColSelectable(boolean enable);
	void setColSelectable(boolean enable, boolean exclusive);
	void setColHeaderSelect(boolean enable);
	boolean isColHeaderSelect();
	boolean isRowSelectable();
	boolean isColSelectable();
	void setRegionSelectable(boolean enable);
	boolean isRegionSelectable();
	boolean isMenuIndicator();
	void setMenuIndicator(boolean enable);
	/**
	 * Menus can be set for all rows or columns at once or for a single index, and both forms have
	 * matching getters.
	 */
	void setRowMenu(PopupMenu menu);
	PopupMenu getRowMenu();
	void setColMenu(PopupMenu menu);
	PopupMenu getColMenu();
	void setRowMenu(int row, PopupMenu menu);
	PopupMenu getRowMenu(int row);
	void setColMenu(int col, PopupMenu menu);
	PopupMenu getColMenu(int col);
	void setHeader(int row, int col, String text);
	String getHeader(int row, int col);
	/**
	 * Header texts can be set per index or as a whole String[], and the no-argument getters return
	 * them as an array.
	 */
	void setRowHeader(int row, String text);
	void setRowHeader(String texts[]);
	String[]getRowHeader();
	String getRowHeader(int row);
	boolean isRowHeaderExist();	
	void setColHeader(int col, String text);
	void setColHeader(String texts[]);
	String[]getColHeader();
	String getColHeader(int col);
	boolean isColHeaderExist();	
	/**
	 * Size arguments come height first, then width, mirroring the row-then-column order of the
	 * coordinates. setSpanning also accepts the sizes as a Dimension, and getSpanning returns one.
	 */
	void setCell(int row, int col, Component cell);
	void setCell(int row, int col, Component cell, int height, int width);	
	Component getCell(int row, int col);
	void setSpanning(int row, int col, int height, int width);
	void setSpanning(int row, int col, Dimension span);
	Dimension getSpanning(int row, int col);
	void setAlignment(int alignment);
	void setAlignment(int row, int col, int alignment);
	int getAlignment();
	int getAlignment(int row, int col);
	void setColor(int row, int col, Color color);
	Color getColor(int row, int col);
	void setFont(int row, int col, Font font);
	Font getFont(int row, int col);	
	void setRowColor(int row, Color color);
	Color getRowColor(int row);	
	void setColColor(int col, Color color);
	Color getColColor(int col);
	void hideRow(int row);
	void showRow(int row);
	void showRow(int row, boolean select);
	boolean isVisibleRow(int row);
	void hideCol(int col);
	void showCol(int col);
	void showCol(int col, boolean select);
	boolean isVisibleCol(int col);
	void deselectRow(int row);
	void deselectCol(int col);
	void selectRow(int row);
	void selectRow(int row, boolean add);
	void selectCol(int col);
	void selectCol(int col,  boolean add);
	int getSelectedRow();
	int[] getSelectedRows();
	int getSelectedCol();
	int[] getSelectedCols();
	Object[] getSelectedObjects();	
	boolean isSelectedRow(int row);
	boolean isSelectedCol(int col);
	void deselect();
	void selectRegion(Region region);
	void deselectRegion();
	Region getSelectedRegion();
	boolean isSelected(int row, int col);
	void setRowRoot(int row);
	void setColRoot(int col);
	int getRowRoot();
	int getColRoot();
	void setFrozenRow(int row);
	void setFrozenCol(int col);
	int getFrozenRow();
	int getFrozenCol();
	void setAutoRepaint(boolean enable);
	boolean isAutoRepaint();
	void setHighlightFG(Color color);
	Color getHighlightFG();
	void setHighlightBG(Color color);
	Color getHighlightBG();
	void highlight(int row, int col, boolean onoff);  	// ON/OFF
	boolean isHighlighted(int row, int col);
	void highlightRow(int row, boolean on);
	boolean isHighlightedRow(int row);
	void highlightCol(int col, boolean on);
	boolean isHighlightedCol(int col);
	void registerMenu(MenuItem menu);
	void setSuspended(boolean suspended);
	boolean isSuspended();

	/**
	   Cell region object used in grid model, described by its
	   start and end row and column.
	*/
	public interface Region { 
		/**
		 * The four bounds are independent settable ints; nothing in the interface ties start to
		 * end, so any ordering is up to implementations.
		 */
		int getStartRow();
		void setStartRow(int startRow);
		int getStartCol();
		void setStartCol(int startCol);
		int getEndRow();
		void setEndRow(int endRow);
		int getEndCol();
		void setEndCol(int endCol);
	}
}
