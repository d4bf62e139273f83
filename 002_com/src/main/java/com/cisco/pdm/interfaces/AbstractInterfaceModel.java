/*
 * Abstract dialog base for interface pages: subclasses supply the port configuration (single and
 * list) and the interface data model, while the header text defaults to empty, row updates are
 * ignored and hasChanges reports false unless overridden.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.pages.BaseDialog;

import java.util.Vector;

public abstract class AbstractInterfaceModel extends BaseDialog{
	
	public AbstractInterfaceModel(ManagerApplet context) {
		super(context);
	}
	
	public abstract InterfaceBase getPortConfig();
	public abstract Vector<InterfaceBase> getPortConfigs();
	public abstract InterfaceData getModel();
	@Override
	public String getHeaderText() {
		return "";
	}
	
	@Override
	public void rowUpdated(int row, Object data,Object oldData) {
	}
	@Override
	public boolean hasChanges() {
		return false;
	}
}
