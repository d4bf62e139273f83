/*
 * Declares what TableEnhancer and the table models in this package use to get per-row colors, cell
 * tooltip text, column removal and row height updates, along with shared Class constants used as
 * column classes. TableEnhancer.getCellTooltip passes the results of rowAtPoint and columnAtPoint
 * to getCellText and uses any non-null text as the tooltip. BaseTreeTableModel returns null for
 * colors and text, and DelegatingSortableTableModel converts sorted rows with getActualRowAt
 * before asking its delegate. Most constants are aliases assigned from an earlier constant, so
 * every name in a group is the same Class object and compares equal with ==. The eight nested
 * token classes have no members; only their Class identities are used here.
 */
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
	 * Base column classes that the alias groups below are assigned from, so changing one of these
	 * changes every alias built on it; interface fields are implicitly public static final.
	 */
	static final public Class STRING_CLASS        = String.class;
	static final public Class INTEGER_CLASS       = Integer.class;
	/**
	 * COLUMN_TOKEN_CLASS and trailingTextType hold the same Class object, so a renderer or
	 * comparator registered under either name is found under the other.
	 */
	static final public Class COLUMN_TOKEN_CLASS  = ColumnToken.class;
	static final public Class LONG_CLASS          = Long.class;
	/**
	 * FilterToken backs FILTER_TOKEN_CLASS, stackedListType and the whole MULTI_LINE group below,
	 * which are all one Class object.
	 */
	static final public Class FILTER_TOKEN_CLASS  = FilterToken.class;
	
	/**
	 * IpAddress and IpAddress2 are different classes; MASK_CLASS, NETWORK_CLASS and every other
	 * address alias below resolve to IpAddress, never to IpAddress2.
	 */
	static final public Class IP_ADDRESS_CLASS    = IpAddress.class;
	static final public Class IP_ADDRESS2_CLASS   = IpAddress2.class;
	static final public Class FOLDER_CLASS        = Folder.class;
	/**
	 * Set.class is an interface type, and the yes/no, boolean and flag aliases below resolve to it
	 * rather than to Boolean.class, so BOOLEAN_CLASS == Boolean.class is false.
	 */
	static final public Class SET_CLASS           = Set.class;
	
	static final public Class GROUP_TOKEN_CLASS   = GroupToken.class;
	static final public Class HEADER_TOKEN_CLASS  = HeaderToken.class;
	/**
	 * EditorToken also backs rawLongType, a different Class from LONG_CLASS, which is Long.class.
	 */
	static final public Class EDITOR_TOKEN_CLASS  = EditorToken.class;
	static final public Class DATA_TOKEN_CLASS    = DataToken.class;
	static final public Class HYPERLINK_LABEL_CLASS = HyperlinkLabel.class;
	/**
	 * An array class: ListItem[].class and ListItem.class are distinct Class objects, so a lookup
	 * keyed on one does not find an entry keyed on the other.
	 */
	static final public Class LIST_ITEM_ARRAY_CLASS = ListItem[].class;
	static final public Class LIST_ITEM_CLASS       = ListItem.class;
	/**
	 * Same object as DATA_TOKEN_CLASS; KEY_TYPE and DATA_CLASS below are a third and fourth name
	 * for it.
	 */
	static final public Class DATA_TOKEN_ALIAS_CLASS = DataToken.class;
	/**
	 * IndexToken also backs numericOrTextType and the port, level and id aliases below.
	 */
	static final public Class INDEX_TOKEN_CLASS     = IndexToken.class;
	/**
	 * Column classes that LookAndFeelSetup registers renderers and comparators for, each one of the
	 * distinct token classes.
	 */
	static final public Class trailingTextType  = ColumnToken.class;
	static final public Class stackedListType   = FilterToken.class;
	static final public Class percentType       = GroupToken.class;
	/**
	 * rawIntegerType and rawLongType are token classes, not Integer.class or Long.class, so they
	 * form column kinds separate from INTEGER_CLASS and LONG_CLASS.
	 */
	static final public Class rawIntegerType    = HeaderToken.class;
	static final public Class rawLongType       = EditorToken.class;
	/**
	 * BorderToken has no matching *_CLASS constant; prefixNumberType is its only name in this
	 * interface.
	 */
	static final public Class prefixNumberType  = BorderToken.class;
	/**
	 * numericOrTextType has to stay declared above PORT_CLASS and its group, because reading a
	 * later field by simple name in an initializer is an illegal forward reference and does not
	 * compile.
	 */
	static final public Class numericOrTextType = IndexToken.class;
	/**
	 * The key column class ContextUsageChart registers its number comparator for.
	 */
	static final public Class KEY_TYPE = DataToken.class;
	/**
	 * Other names callers give the plain text column class.
	 */
	static final public Class TEXT_CLASS             = STRING_CLASS;
	/**
	 * Every name from TEXT_CLASS through iconColumnClass holds String.class, so picking one of
	 * these names over another makes no difference at run time.
	 */
	static final public Class TEXT_TYPE              = STRING_CLASS;
	static final public Class TEXT_COLUMN            = STRING_CLASS;
	/** A text column given extra width (CertificatePanel2's Usage column). */
	static final public Class WIDE_TEXT_COLUMN       = STRING_CLASS;
	/**
	 * WIDE_TEXT_COLUMN above also holds String.class, so its value alone cannot tell a wide column
	 * from any other text column.
	 */
	static final public Class TEXT                   = STRING_CLASS;
	static final public Class TEXT_COLUMN_CLASS      = STRING_CLASS;
	static final public Class TEXT_RENDERER          = STRING_CLASS;
	static final public Class STRING_TYPE            = STRING_CLASS;
	static final public Class STRING_COLUMN          = STRING_CLASS;
	static final public Class DEFAULT_COLUMN_CLASS   = STRING_CLASS;
	static final public Class DEFAULT_COLUMN_KIND    = STRING_CLASS;
	static final public Class DEFAULT_COLUMN_TYPE    = STRING_CLASS;
	static final public Class DEFAULT_TYPE           = STRING_CLASS;
	static final public Class COLUMN_CLASS           = STRING_CLASS;
	static final public Class FIRST_COLUMN_CLASS     = STRING_CLASS;
	static final public Class CELL_CLASS             = STRING_CLASS;
	static final public Class CELL_TYPE              = STRING_CLASS;
	static final public Class CHOICE_CLASS           = STRING_CLASS;
	static final public Class VALUE_COLUMN           = STRING_CLASS;
	static final public Class VALUE_COLUMN_CLASS     = STRING_CLASS;
	static final public Class VALUE_CLASS            = STRING_CLASS;
	/**
	 * KEY_CLASS is String.class, while KEY_TYPE above is DataToken.class; the two similar names
	 * hold different classes.
	 */
	static final public Class KEY_CLASS              = STRING_CLASS;
	static final public Class LABEL_CLASS            = STRING_CLASS;
	static final public Class LABEL_COLUMN           = STRING_CLASS;
	static final public Class NAME_CLASS             = STRING_CLASS;
	static final public Class DESCRIPTION_CLASS      = STRING_CLASS;
	static final public Class STATE_TYPE             = STRING_CLASS;
	static final public Class ENUM_COLUMN            = STRING_CLASS;
	static final public Class PROTOCOL_CLASS         = STRING_CLASS;
	static final public Class DURATION_CLASS         = STRING_CLASS;
	static final public Class HEX_CLASS              = STRING_CLASS;
	static final public Class HEX_TYPE               = STRING_CLASS;
	static final public Class CLASS_TEXT             = STRING_CLASS;
	static final public Class COLUMN_TYPE_TEXT       = STRING_CLASS;
	static final public Class COLUMN_TYPE_CHOICE     = STRING_CLASS;
	static final public Class CRITERION_TYPE         = STRING_CLASS;
	static final public Class textClass              = STRING_CLASS;
	static final public Class textColumnClass        = STRING_CLASS;
	static final public Class textColumnType         = STRING_CLASS;
	static final public Class textType               = STRING_CLASS;
	static final public Class shortTextColumnType    = STRING_CLASS;
	static final public Class stringClass            = STRING_CLASS;
	static final public Class stringColumnClass      = STRING_CLASS;
	static final public Class stringType             = STRING_CLASS;
	static final public Class middleStringClass      = STRING_CLASS;
	static final public Class defaultColumnClass     = STRING_CLASS;
	static final public Class defaultColumnType      = STRING_CLASS;
	static final public Class alternateColumnType    = STRING_CLASS;
	static final public Class fallbackClass          = STRING_CLASS;
	static final public Class plainColumnType        = STRING_CLASS;
	static final public Class primaryColumnType      = STRING_CLASS;
	static final public Class labelClass             = STRING_CLASS;
	static final public Class nameColumnClass        = STRING_CLASS;
	static final public Class valueColumnClass       = STRING_CLASS;
	static final public Class valueClass             = STRING_CLASS;
	static final public Class keyColumnClass         = STRING_CLASS;
	static final public Class keywordColumnClass     = STRING_CLASS;
	static final public Class conditionsColumnClass  = STRING_CLASS;
	static final public Class choiceColumnClass      = STRING_CLASS;
	static final public Class actionColumnClass      = STRING_CLASS;
	static final public Class actionColumnType       = STRING_CLASS;
	static final public Class modeColumnClass        = STRING_CLASS;
	static final public Class statusColumnClass      = STRING_CLASS;
	static final public Class redirectClass          = STRING_CLASS;
	static final public Class protocolType           = STRING_CLASS;
	static final public Class interfaceClass         = STRING_CLASS;
	static final public Class interfaceColumnClass   = STRING_CLASS;
	static final public Class filterClass            = STRING_CLASS;
	static final public Class directionColumnType    = STRING_CLASS;
	static final public Class rulesColumnType        = STRING_CLASS;
	static final public Class networksColumnClass    = STRING_CLASS;
	static final public Class timeColumnClass        = STRING_CLASS;
	/**
	 * iconColumnClass holds String.class, not an icon type.
	 */
	static final public Class iconColumnClass        = STRING_CLASS;
	/**
	 * Other names callers give the number column class.
	 */
	static final public Class NUMBER_CLASS           = INTEGER_CLASS;
	/**
	 * Every alias from NUMBER_CLASS through processColumnClass is Integer.class; none of them
	 * equals LONG_CLASS or rawIntegerType.
	 */
	static final public Class NUMBER_TYPE            = INTEGER_CLASS;
	static final public Class NUMBER_COLUMN          = INTEGER_CLASS;
	static final public Class NUMBER_COLUMN_CLASS    = INTEGER_CLASS;
	static final public Class NUMBER_RENDERER        = INTEGER_CLASS;
	static final public Class NUMERIC                = INTEGER_CLASS;
	static final public Class NUMERIC_TYPE           = INTEGER_CLASS;
	static final public Class INTEGER_TYPE           = INTEGER_CLASS;
	static final public Class COUNT_TYPE             = INTEGER_CLASS;
	static final public Class numberClass            = INTEGER_CLASS;
	static final public Class numberColumnClass      = INTEGER_CLASS;
	static final public Class numberType             = INTEGER_CLASS;
	static final public Class numericClass           = INTEGER_CLASS;
	static final public Class numericColumnClass     = INTEGER_CLASS;
	static final public Class integerClass           = INTEGER_CLASS;
	/**
	 * asClass and asColumnType are also Integer.class.
	 */
	static final public Class asClass                = INTEGER_CLASS;
	static final public Class asColumnType           = INTEGER_CLASS;
	static final public Class processColumnClass     = INTEGER_CLASS;
	/**
	 * Columns of numbers or names (ports, levels, message ids): the numeric-or-text order.
	 */
	static final public Class PORT_CLASS             = numericOrTextType;
	/**
	 * Ports, levels and ids resolve to IndexToken rather than INTEGER_CLASS, so a column declared
	 * with these names is a different kind from one declared with the NUMBER aliases.
	 */
	static final public Class PORT_TYPE              = numericOrTextType;
	static final public Class LEVEL_TYPE             = numericOrTextType;
	static final public Class ID_CLASS               = numericOrTextType;
	static final public Class ID_RANGE_COLUMN_CLASS  = numericOrTextType;
	static final public Class NUMBER_STRING_CLASS    = numericOrTextType;
	static final public Class portClass              = numericOrTextType;
	static final public Class portColumnClass        = numericOrTextType;
	/**
	 * Other names callers give the address column class.
	 */
	static final public Class ADDRESS_CLASS          = IP_ADDRESS_CLASS;
	/**
	 * All fourteen address aliases from ADDRESS_CLASS through ipAddressType are the same
	 * IpAddress.class object.
	 */
	static final public Class ADDRESS_TYPE           = IP_ADDRESS_CLASS;
	static final public Class ADDRESS_COLUMN         = IP_ADDRESS_CLASS;
	static final public Class ADDRESS_COLUMN_CLASS   = IP_ADDRESS_CLASS;
	static final public Class IP_ADDRESS             = IP_ADDRESS_CLASS;
	static final public Class IP_ADDRESS_TYPE        = IP_ADDRESS_CLASS;
	static final public Class MASK_CLASS             = IP_ADDRESS_CLASS;
	static final public Class NETWORK_CLASS          = IP_ADDRESS_CLASS;
	static final public Class CLASS_ADDRESS          = IP_ADDRESS_CLASS;
	static final public Class addressClass           = IP_ADDRESS_CLASS;
	static final public Class addressColumnClass     = IP_ADDRESS_CLASS;
	static final public Class addressType            = IP_ADDRESS_CLASS;
	static final public Class ipAddressColumnClass   = IP_ADDRESS_CLASS;
	static final public Class ipAddressType          = IP_ADDRESS_CLASS;
	/**
	 * Columns shown one line per entry (the stacked list renderer).
	 */
	static final public Class MULTI_LINE             = stackedListType;
	/**
	 * Every MULTI_LINE, MULTILINE and list name through multiLineColumnType is FilterToken.class,
	 * the same as FILTER_TOKEN_CLASS.
	 */
	static final public Class MULTI_LINE_TEXT        = stackedListType;
	static final public Class MULTI_LINE_TYPE        = stackedListType;
	static final public Class MULTI_LINE_COLUMN      = stackedListType;
	static final public Class MULTILINE_CLASS        = stackedListType;
	static final public Class MULTILINE_TYPE         = stackedListType;
	static final public Class MULTILINE_TEXT_CLASS   = stackedListType;
	static final public Class MULTILINE_TEXT_TYPE    = stackedListType;
	static final public Class CLASS_MULTILINE        = stackedListType;
	static final public Class LIST_COLUMN            = stackedListType;
	/**
	 * ADDRESS_LIST_COLUMN belongs to the multi-line group, so it is FilterToken.class and not
	 * equal to ADDRESS_CLASS or any other address alias.
	 */
	static final public Class ADDRESS_LIST_COLUMN    = stackedListType;
	static final public Class multiLineClass         = stackedListType;
	static final public Class multiLineCellClass     = stackedListType;
	static final public Class multiLineColumnClass   = stackedListType;
	static final public Class multilineColumnClass   = stackedListType;
	static final public Class multiLineColumnType    = stackedListType;
	/**
	 * Yes/No and other short flag columns, shown centered (the Set renderer).
	 */
	static final public Class YES_NO_CLASS           = SET_CLASS;
	/**
	 * Every yes/no, boolean, flag, enabled and centered name through centeredClass is Set.class.
	 */
	static final public Class YES_NO_COLUMN          = SET_CLASS;
	static final public Class BOOLEAN_CLASS          = SET_CLASS;
	static final public Class ENABLED_CLASS          = SET_CLASS;
	static final public Class FLAG_TYPE              = SET_CLASS;
	static final public Class FLAG_COLUMN            = SET_CLASS;
	static final public Class yesNoClass             = SET_CLASS;
	static final public Class yesNoColumnClass       = SET_CLASS;
	static final public Class yesNoType              = SET_CLASS;
	static final public Class booleanClass           = SET_CLASS;
	static final public Class booleanColumnClass     = SET_CLASS;
	static final public Class booleanType            = SET_CLASS;
	static final public Class flagColumnClass        = SET_CLASS;
	static final public Class enabledColumnClass     = SET_CLASS;
	static final public Class centeredClass          = SET_CLASS;
	/**
	 * The data cell class (the same class as DATA_TOKEN_CLASS).
	 */
	static final public Class DATA_CLASS             = DATA_TOKEN_CLASS;
	
	/**
	 * Empty marker classes, public and static so any code can name them; the fields above may
	 * refer to them before this point because the forward-reference rule covers fields, not member
	 * classes.
	 */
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
    
    /**
     * BaseTreeTableModel does nothing here; DelegatingSortableTableModel passes the index to its
     * delegate unchanged, or does nothing when it has no delegate.
     */
    public void removeColumn(int column);

    /**
     * BaseTreeTableModel does nothing here; DelegatingSortableTableModel passes the number to its
     * delegate as given, without the getActualRowAt conversion it applies in getRowColor and
     * getCellText.
     */
    public void setRowHeightAt(int row);
}
