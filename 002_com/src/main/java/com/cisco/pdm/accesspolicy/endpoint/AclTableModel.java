package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.JTable;

/**
 * Table model for dynamic access policies. Every entry is cast to DynamicAccessPolicy, so entries
 * of any other type fail in getValueAt and setValueAt.
 */
class AclTableModel extends AbstractTableModel
{
    /**
     * Column indexes. They must follow the header order set in the constructor.
     */
    public static final int ENABLED_COLUMN = 0;
    public static final int PRIORITY_COLUMN = 1;
    public static final int NAME_COLUMN = 2;
    public static final int NETWORK_LIST_COLUMN = 3;
    public static final int WEBTYPE_LIST_COLUMN = 4;
    public static final int DESCRIPTION_COLUMN = 5;

    /**
     * Construct the dynamic access policy table model.
     */
    AclTableModel()
    {
	super();
	setHeaders("#", "ACL Priority", "Name", "Network ACL List", "Webtype ACL List", "Description");
	// The two ACL list columns return newline-joined text, so they use the multi-line column
	// class.
	setColumnClass(NETWORK_LIST_COLUMN, EntryTableModel.MULTI_LINE);
	setColumnClass(WEBTYPE_LIST_COLUMN, EntryTableModel.MULTI_LINE);
    }

    static {
	// Runs once per class load. The check box renderer and editor are registered under a private
	// context, so only cells that return that context get them.
	BooleanRenderer r = new BooleanRenderer();
	CellRendererManager.registerRenderer(boolean.class, r, BooleanRenderer.CONTEXT);
	CellEditorFactory cef = new CellEditorFactory()
	{ @Override public CellEditor create() { return new BooleanCheckBoxCellEditor();}};
	CellEditorManager.registerEditor(boolean.class, cef, BooleanRenderer.CONTEXT);
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column){
	// Column 0 always uses the check box context; other columns defer to the base model.
	if(column == 0)
	    return BooleanRenderer.CONTEXT;
	return super.getEditorContextAt(row, column);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
	// Column 0 is always editable, whatever the base model says.
	if(column == 0)
	    return true;
	return super.isCellEditable(row, column);
    }

    private static class BooleanRenderer extends BooleanCheckBoxCellRenderer{
	static final EditorContext CONTEXT = new EditorContext("CheckBox2");

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						       boolean hasFocus, int row, int column) {
	    // Greys out the box whenever the cell is not editable.
	    setEnabled(table.isCellEditable(row, column));
	    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

    }

    /**
     * Get column data for the specified row, column.
     *
     * @param row    Row to get data for.
     * @param column Column to get data for.
     *
     * @return Column data for the specified row, column.
     */
    @Override
    public Object getValueAt(int row, int column)
    {
	DynamicAccessPolicy eAttr = (DynamicAccessPolicy)this.getEntry(row);

	switch(column)
        {
	// Column 0 reads the pending-delete flag, the same flag setValueAt writes.
	case ENABLED_COLUMN:
	    //ENABLED
	    return eAttr.isPendingDelete();

	// The policy named DfltAccessPolicy shows a dash instead of a priority.
	case PRIORITY_COLUMN:
	    //priority
	    if(eAttr.getName().equals("DfltAccessPolicy"))
		return "-";
	    else {
		return eAttr.getPriority() + "";
	    }

	case NAME_COLUMN:
	    //policy name
	    return eAttr.getName();

	case NETWORK_LIST_COLUMN:
	    // Network ACLs
	    String name = new String();
	    // Each ACL name is followed by a newline, so names "a" and "b" give "a\nb\n". No ACLs give
	    // an empty string.
	    for(Enumeration x=eAttr.getNetworkAcls().elements(); x.hasMoreElements();)
		{
		    name += (String)x.nextElement()+"\n";
		}
	    return name;

	case WEBTYPE_LIST_COLUMN:
	    // web-type ACLs
	    String wname = new String();
	    for(Enumeration x=eAttr.getApplAcls().elements(); x.hasMoreElements();)
		{
		    wname += (String)x.nextElement()+"\n";
		}
	    return wname;

	case DESCRIPTION_COLUMN:
	    // description
	    return eAttr.getDescription();

	default:
	    return "";
        }
    }

    /**
     * Set the model to use.
     *
     * @param _model The model to use.
     */
    @Override
    public void setDataModel ( ModelContainer _model )
    {
	model = _model;
	// Keyed maps are shown in reverse key order: keys A, B, C become rows C, B, A. Other
	// containers keep their value order.
	if(_model instanceof TypedKeyMap){//order of policies
	    Vector v = new Vector();
	    for(Enumeration e = _model.keyEnumeration(); e.hasMoreElements(); ){
		v.addElement(model.get(e.nextElement().toString()));
	    }
	    Vector newVec = new Vector();
	    int i = 0;
	    for(int n = v.size() -1 ; n >= 0 ; n--){
		newVec.addElement(v.elementAt(n));
		i++;
	    }
	    setEntryList(newVec);
	}
	else
	    setEntryEnumeration(model.valueEnumeration());
    }

    /**
     * Set column data for the specified row, column.
     *
     * @param value  The data to set for the specified row, column.
     * @param row    Row to set data for.
     * @param column Column to set data for.
     */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
	DynamicAccessPolicy eAttr = (DynamicAccessPolicy)this.getEntry(row);
	// Only the check box column writes back, and value must then be a Boolean. Edits to other
	// columns are ignored.
	if(column == 0)
	    eAttr.setPendingDelete(((Boolean)value).booleanValue());
    }
}
