/*
 * Shows a placeholder row for a crypto map entry with no traffic selected. The first match column
 * shows a warning icon and text, the other match columns and the list column are blank, and every
 * other column falls through to the parent row. Each column index is first converted to its model
 * index, so the answers follow the model column even after the view reorders columns.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ListItem;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;

import javax.swing.table.TableColumnModel;

class NoTrafficTable extends PolicyRow2 {

	protected static final int TRAFFIC_COLUMN = 1;
	protected static final String WARNING_TEXT = "      !!Warrning: no traffic is selected!!";

	NoTrafficTable(CryptoMapStaticEntry detail, TableColumnModel columnModel) {		

		// Passes null as the second argument to the parent row.
		super(detail,null,columnModel);

	}

	public Class getCellClassAt(int columnIndex) {
		columnIndex=columnModel.getColumn(columnIndex).getModelIndex();
		switch (columnIndex) {
		case 1:
			return ListItem.class;
		case 2:
		case 3:
		case 4:
		case 5:
			return String.class;
		default:
			if(columnIndex==LIST_COLUMN)
				return String.class;
			return super.getCellClassAt(columnIndex);
		}
	}

	public Object getValueAt(int columnIndex) {
		columnIndex=columnModel.getColumn(columnIndex).getModelIndex();
		switch (columnIndex) {
		case 1:
			// A new ListItem with the warning image and text is built on each call.
			return new ListItem(ImageResources.warnImage, WARNING_TEXT);
		case 2:
		case 3:
		case 4:
		case 5:
			return "";
		default:
			if(columnIndex==LIST_COLUMN)
				return "";
			return super.getValueAt(columnIndex);
		}

	}
	
	boolean isMatchColumn(int columnIndex){
		columnIndex=columnModel.getColumn(columnIndex).getModelIndex();
		// Match columns are model indexes 1 to 5, that is TRAFFIC_COLUMN plus up to four, which
		// matches the count of 5 returned below.
		return columnIndex >= TRAFFIC_COLUMN && columnIndex <= TRAFFIC_COLUMN+4;
	}
	static int getMatchColumnCount(){
		return 5;
	}
}
