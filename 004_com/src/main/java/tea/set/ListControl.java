/*
 * Declares a selectable list control whose items each hold an array of strings. It offers per-item
 * and per-cell colors, fonts and icons, selection modes, ordering, comparators, drag support and
 * index lookup by point. Because it extends ItemSelectable, implementers also supply
 * getSelectedObjects and item-listener registration.
 */
package tea.set;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.ItemSelectable;

/**
 * @serial exclude
 */ 
public interface ListControl extends ItemSelectable { 
	// SelectionMode constants
	/** = 0 */
	final static int MODE_NONE = 0;

	/** = 1 */ 
	final static int MODE_SINGLE = 1;

	/** = 2 */ 
	final static int MODE_MULTI = 2;

	/** = 1 */ 
	final static int STATE_1 = 1;

	/** = 2 */ 
	final static int STATE_2 = 2;

	/**
	 * The MODE_ constants run from 0 to 2. STATE_1 and STATE_2 share the values of MODE_SINGLE and
	 * MODE_MULTI, so an int alone doesn't show which group it came from.
	 */
	void setSelectionMode(int selectionMode);
	int getSelectionMode();
	void setItemBackground(int i, Color color);
	Color getItemBackground(int i);
	void setCellBackground(int i, int j, Color color);
	Color getCellBackground(int i, int j);
	void setCellForeground(int i, int j, Color color);
	Color getCellForeground(int i, int j);
	void setCellFont(int i, int j, Font font);
	Font getCellFont(int i, int j);	
	void setCellIcon(int i, int j, Image image);
	Image getCellIcon(int i, int j);
	void setShowIcons(boolean showIcons);
	boolean isShowIcons();
	void setVisibleCount(int visibleCount);
	int getVisibleCount();
	/**
	 * setItems and setItemsAt each have a form that takes one Image alongside the strings.
	 */
	void setItems(String items[]);
	void setItems(String items[], Image image);
	void setSelectedIndex(int index);
	int getSelectedIndex();
	int[]getSelectedIndices();
	void setSelectedIndices(int indices[]);
	public void setItemOrder(int order[]);
	void setItemsAt(int index, String item[]);
	void setItemsAt(int index, String item[], Image image);
	void clearItems();
	void setTopIndex(int index);
	void clearSelection();
	void setFocusIndex(int index);
	int getFocusIndex();
	void setDragEnabled(boolean drag);
	boolean isDragEnabled();
	void setComparator(int i, CollatorComparator comparator);
	CollatorComparator getComparator(int i);
	void setHeaders(String headers[]);
	int getItemCount();
	int[] getVisibleIndices();
	public void setAnchor(int index);
	public void setItemSelected(int index, boolean selected);
	public void setLeadIndex(int index);
	public int getLeadIndex();
	public void setMaxVisible(int maxvisible);
	public String[]getItemsAt(int index);
	void setLimit(int limit);
	public void setSelectedAt(int i, boolean select);
	public int indexAt(int x, int y);
}
