/*
 * Table model that shows one class map per row, with name, match type, criterion, value and
 * description columns. Each ClassMap is wrapped in a ClassMapRow that computes its display values
 * once, so an edited map shows new values only after its row is rebuilt through setRow, insertRow
 * or setRows. getValueAt serves those cached values, while getCellText rebuilds the value column's
 * text from the live class map with fuller formatting. Unless the model is read-only, row edits
 * also add to or remove from the bound entries collection; the superclass call then runs with
 * readOnly forced to true, and the previous flag is restored afterwards.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.timezone.UiUtil;
import com.cisco.dnd.ListItem;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.MatchCriterion;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.jidesoft.grid.EditorContext;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ClassMapTableModel extends BoundTableModel
{
    public static final int NAME_COLUMN = 0;
    public static final int MATCH_TYPE_COLUMN = 1;
    public static final int CRITERION_COLUMN = 2;
    public static final int VALUE_COLUMN = 3;
    public static final int DESCRIPTION_COLUMN = 4;
    
    /**
     * The icons are static and shared, so the accessible names the constructor sets on them apply
     * wherever ImageResources hands them out.
     */
    public static final ImageIcon MATCH_ICON =
    ImageResources.tableMatchIcon;
    
    public static final ImageIcon NO_MATCH_ICON =
    ImageResources.tableMatchDoNotIcon;
    
    public static final ImageIcon REGEX_ICON = ImageResources.regexIcon;
    public static final ImageIcon REGEX_MAP_ICON =
    ImageResources.regexMapIcon;
    
    /**
     * The order must match the *_COLUMN indices; getValueAt switches on the literal numbers 0 to
     * 4, so any reordering must change both.
     */
    public static final String[] COLUMN_NAMES = {"Name", "Match Type",
                                                 "Criterion", "Value",
                                                 "Description" };

    public static final EditorContext EDITOR_CONTEXT = new EditorContext("ClassMapTableModel");






    /**
     * One table row built from a class map
     */
    class ClassMapRow {
	ClassMap classMap;      
	
	String name;
	MatchConditionRenderer.MatchConditions matchType;
	String criterion;
	ListItem[] values;
	String description;
	
	ClassMapRow(ClassMap classMap)
	{
	    this.classMap = classMap;
	    name = classMap.getName();
	    matchType = createMatchType(classMap);
	    criterion = createCriterion(classMap);
	    values = createValues(classMap);
	    description = classMap.getDescription();
	}

	/**
	 * Builds one Boolean per match object holding isPositive, in list order, and pairs the array
	 * with the match-all flag for the renderer. An empty match list gives an empty array.
	 */
	MatchConditionRenderer.MatchConditions createMatchType(ClassMap classMap) {
	    ChildList chList = classMap.getMatchObjectList();
	    Boolean[] negateObjectList = new Boolean[chList.size3()];
	    for (int i = 0; i < chList.size3(); i++) {
		InspectMatch m = (InspectMatch)chList.get4(i);
		Boolean b = new Boolean(m.isPositive());
		negateObjectList[i] = b;
	    }
	    return new MatchConditionRenderer.MatchConditions(negateObjectList,
							      classMap.isMatchAll());
	}
	
	/**
	 * Joins the match types with newlines and drops the trailing one, so criteria "header" and
	 * "body" give "header\nbody", and an empty list gives "".
	 */
	String createCriterion(ClassMap classMap)
	{
	    Enumeration matches = classMap.getMatchObjectList().elements3();
	    
	    StringBuffer buf = new StringBuffer();
	    char c = '\n';
	    int count = 0;
	    while (matches.hasMoreElements())
	    {
		MatchCriterion criterion = (MatchCriterion)matches.nextElement();
		buf.append(criterion.getMatchType()); buf.append(c);
		count++;
	    }
	    if (buf.length() > 0 && buf.charAt(buf.length() - 1) == c)
	    {
		buf.deleteCharAt(buf.length() - 1);

	    }
	    return buf.toString();
	}
	
	/**
	 * A regular expression becomes a ListItem showing its name with REGEX_ICON, a regex class
	 * shows its class name with REGEX_MAP_ICON, and any other value shows its toString. List order
	 * is kept when the items are copied into the array.
	 */
	ListItem[] createValues(ClassMap classMap)
	{
	    Enumeration matches = classMap.getMatchObjectList().elements3();
	    Vector elements = new Vector();
	    while (matches.hasMoreElements())
	    {
		MatchCriterion criterion = (MatchCriterion)matches.nextElement();
		Object value = criterion.getMatchValue();
		if (value instanceof RegularExpression)
		{
		    elements.add(new ListItem(REGEX_ICON, ((RegularExpression)value).getName()));
		}
		else if (value instanceof RegexClass)
		{
		    elements.add(new ListItem(REGEX_MAP_ICON, ((RegexClass)value).getClassName()));
		}
		else
		{
		    elements.add(new ListItem(value.toString()));
		}
	    }
	    ListItem[] li = new ListItem[elements.size()];
	    for (int i = 0; i < li.length; i++)
	    {
		li[i] = (ListItem)elements.get(i);
	    }
	    return li;
	}
    }


    ClassMapTableModel()
    {
	super();
	MATCH_ICON.getAccessibleContext().setAccessibleName("match");
	NO_MATCH_ICON.getAccessibleContext().setAccessibleName("no match");
	REGEX_ICON.getAccessibleContext().setAccessibleName("regular expression");
	REGEX_MAP_ICON.getAccessibleContext().setAccessibleName("regular expression map");

	setColumnNames(COLUMN_NAMES);
	// The match type column gets the placeholder class; the criterion and value columns use the
	// multi-line cell class because they hold newline-separated entries.
	setColumnClass(MATCH_TYPE_COLUMN, MatchConditionRenderer.Placeholder.class);
	setColumnClass(CRITERION_COLUMN, multiLineCellClass);
	setColumnClass(VALUE_COLUMN, multiLineCellClass);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
	// The cast holds because setRows, setRowsFromEnumeration, insertRow and setRow all wrap class
	// maps in ClassMapRow.
	ClassMapRow r = (ClassMapRow)rows.get(row);
	switch (column)
	{
	case 0: return r.name;
	case 1: return r.matchType;
	case 2: return r.criterion;
	case 3: return r.values;
	case 4: return r.description;
	default: return "";
	}
    }



    /**
     * Returns null for the match type column; otherwise the cell
     * contents as HTML, the values column listing one value per line.
     * @param row Current row
     * @param col Current col
     * @return Returns the cell text depending on the column selected
     */
    @Override
    public String getCellText(int row, int col)
    {
        if (col == MATCH_TYPE_COLUMN)
            return null;

	// Value text is rebuilt from the live class map, not from the cached ListItems. Regex values
	// use the MessageDialogs formatters, and null becomes "". Values are joined by newlines with
	// the last one removed, so regex r1 followed by the string "x" gives formatted r1, a newline,
	// then "x", which is then converted to HTML.
	if (col == VALUE_COLUMN)
	{
	    // Despite its name, this holds the newline character code, which is cast back to char when
	    // appended.
	    int comma = '\n';
	    
	    Enumeration matches = ((ClassMap)getRow2(row)).getMatchObjectList().elements3();
	    StringBuffer buf = new StringBuffer();
	    while (matches.hasMoreElements())
	    {
		Object value = ((MatchCriterion)matches.nextElement()).getMatchValue();
		if (value instanceof RegularExpression)
		{
		    buf.append(MessageDialogs.formatRegularExpression((RegularExpression)value));
		}
		else if (value instanceof RegexClass)
		{
		    buf.append(MessageDialogs.formatRegexClass((RegexClass)value, true));
		}
		else
		{
		    buf.append(value == null ? "" : value.toString());
		}
		buf.append((char)comma);
	    }
	    if (buf.length() > 0 &&
		buf.charAt(buf.length() - 1) == comma)
	    {
		buf.deleteCharAt(buf.length() - 1);
	    }
	    return UiUtil.toHtml(buf.toString());
	}
	else
	{
	    // Other columns convert the cached value to HTML; a null value, such as a missing
	    // description, stays null.
	    return getValueAt(row, col) == null ? null : UiUtil.toHtml(getValueAt(row, col).toString());
	}
    }







    /**
     * Returns the wrapped ClassMap, not the ClassMapRow; removeRow and setRow use it to find the
     * entry to remove.
     */
    @Override
    public Object getRow2(int row) {
	ClassMapRow classMapRow = (ClassMapRow)rows.get(row);
	return classMapRow.classMap;
    }


    @Override
    public void removeRow(int row) {
	Object classMap;
	if (!readOnly) {
	    classMap = getRow2(row);
	    entries.removeObject((ConfigObject)classMap);
	}
	boolean oldReadOnly = readOnly;
	readOnly = true;
	super.removeRow(row);
	readOnly = oldReadOnly;

    }



    /**
     * Inserts a generic classmap 
     *
     * @param row The table row
     * @param o The class map to insert
     */
    @Override
    public void insertRow(int row, Object o) {
	// The entries collection gets the raw class map, while the table stores it wrapped in a new
	// ClassMapRow.
	if (!readOnly) {
	    entries.add2((ConfigObject)o);
	}
	boolean oldReadOnly = readOnly;
	readOnly = true;
	super.insertRow(row, new ClassMapRow((ClassMap)o));
	readOnly = oldReadOnly;
    }


    @Override
    public void setRow(int row, Object o)  {
	Object classMap;
	// The old map must be read before super.setRow replaces the row, since afterwards getRow2
	// would return the new map.
	classMap = getRow2(row);
	if (!readOnly) {
	    entries.removeObject((ConfigObject)classMap);
	    entries.add2((ConfigObject)o);
	}
	boolean oldReadOnly = readOnly;
	readOnly = true;
	super.setRow(row, new ClassMapRow((ClassMap)o));
	readOnly = oldReadOnly;
    }


    /**
     * Sets the rows for this table
     *
     * @param rows The list of the rows in this table
     */
    @Override
    public void setRows(Vector rows) {
	// A fresh vector of wrapped rows is built, so the caller's vector keeps its raw ClassMaps;
	// entries is not changed.
	this.rows = new Vector();
	for (int i = 0; i < rows.size(); i++)
	    this.rows.add(new ClassMapRow((ClassMap)rows.elementAt(i)));
	super.setRows(this.rows);
    }


    /**
     * Sets the rows for this table
     *
     * @param e The enumeration of the rows in this table
     */
    @Override
    public void setRowsFromEnumeration(Enumeration e) {
	// Consumes the enumeration fully; as in setRows, entries is left untouched.
	rows = new Vector();
	while (e.hasMoreElements()) {
	    ClassMapRow row = new ClassMapRow((ClassMap)e.nextElement());
	    rows.add(row);
	}
	super.setRows(rows);
    }


    @Override
    public EditorContext getEditorContextAt(int row, int col)
    {
	switch (col)
	{
	case MATCH_TYPE_COLUMN: return EDITOR_CONTEXT;
	default: return null;
	}
    }

} // ClassMapTableModel
