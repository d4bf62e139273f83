package com.cisco.dnd;

import com.cisco.ipcalc.net.Folder;
import com.cisco.ipcalc.net.IpAddress;
import com.cisco.ipcalc.net.IpAddress2;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.Color;
import java.util.Set;

/**
 * An interface to show a generic method of retrieving data
 * from a row by column.
 *
 */
public interface RowDataProvider {
	/**
	 * Class values for declaring column classes. The nested token classes carry no state; they
	 * serve only as distinct Class values.
	 */
	static final public Class STRING_CLASS        = String.class;
	static final public Class INTEGER_CLASS       = Integer.class;
	static final public Class COLUMN_TOKEN_CLASS  = ColumnToken.class;
	static final public Class LONG_CLASS          = Long.class;
	static final public Class FILTER_TOKEN_CLASS  = FilterToken.class;
	
	static final public Class IP_ADDRESS_CLASS    = IpAddress.class;
	static final public Class IP_ADDRESS2_CLASS   = IpAddress2.class;
	static final public Class FOLDER_CLASS        = Folder.class;
	static final public Class SET_CLASS           = Set.class;
	
	static final public Class GROUP_TOKEN_CLASS   = GroupToken.class;
	static final public Class HEADER_TOKEN_CLASS  = HeaderToken.class;
	static final public Class EDITOR_TOKEN_CLASS  = EditorToken.class;
	static final public Class DATA_TOKEN_CLASS    = DataToken.class;
	static final public Class HYPERLINK_LABEL_CLASS = HyperlinkLabel.class;
	/**
	 * The array class of ListItem, distinct from LIST_ITEM_CLASS.
	 */
	static final public Class LIST_ITEM_ARRAY_CLASS = ListItem[].class;
	static final public Class LIST_ITEM_CLASS       = ListItem.class;
	/**
	 * Same class as DATA_TOKEN_CLASS, so a column declared with either compares equal.
	 */
	static final public Class DATA_TOKEN_ALIAS_CLASS = DataToken.class;
	static final public Class INDEX_TOKEN_CLASS     = IndexToken.class;
	/**
	 * Column classes that LookAndFeelSetup registers renderers and comparators for, each one of the
	 * distinct token classes.
	 */
	static final public Class trailingTextType  = ColumnToken.class;
	static final public Class stackedListType   = FilterToken.class;
	static final public Class percentType       = GroupToken.class;
	static final public Class rawIntegerType    = HeaderToken.class;
	static final public Class rawLongType       = EditorToken.class;
	static final public Class prefixNumberType  = BorderToken.class;
	static final public Class numericOrTextType = IndexToken.class;
	/**
	 * The key column class ContextUsageChart registers its number comparator for.
	 */
	static final public Class KEY_TYPE = DataToken.class;
	
	static public class ColumnToken { }
	static public class FilterToken { }
	static public class GroupToken  { }
	static public class HeaderToken { }
	static public class EditorToken { }
	static public class DataToken   { }
	static public class BorderToken { }
	static public class IndexToken  { }

    /** Get the cell tooltip text for the given row and column. */
    public String getCellText (int row, int col);

    /** Return the row color to be used in the table model for the requested row.
     */
    public Color getRowColor(int row);
    
    public void removeColumn(int column);

    public void setRowHeightAt(int row);
}
