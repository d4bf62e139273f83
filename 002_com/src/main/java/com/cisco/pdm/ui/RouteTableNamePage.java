/*
 * Add and edit page for a route table entry made of a name and a subscription id. setFormData
 * fills the panel from the chosen FailoverCloudRoute, or clears it for a new one. validate checks
 * the fields and stores the trimmed text, prepareResult turns that text into a new
 * FailoverCloudRoute, and getResult hands it out, so the host must call them in that order.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.util.HashSet;

public class RouteTableNamePage implements ConfigPage{
	private RouteTableNamePanel panel;
	private FailoverCloudRoute originalRoute;
	private FailoverCloudRoute selectedRoute;
	/**
	 * Both are filled only by validate, so prepareResult run before a passing validate builds a
	 * route from null or stale text.
	 */
	private String routeTableName;
	private String routeDescription;
	

	public RouteTableNamePage(){
		panel = new RouteTableNamePanel();
	}
	@Override
	public Component getComponent() {
		return panel;
	}

	@Override
	public boolean validate() {
		HashSet<String> routeTables = new HashSet<String>();
		routeTableName = panel.routeTableNameField.getText().trim();
		routeDescription = panel.subIdField.getText().trim();
	    
		
		if(routeTableName.isEmpty()){
			InputValidator.showErrorAndFocus(panel, panel.routeTableNameField, "Route Name cannot be empty.");
			return false;
		}
		
		KeyedObjectStore store = MainFrameController.currentDevice().getExtraSettings().getRouteTables();
		routeTables.addAll(store.getKeys());
		
		// A name and subscription id pair clashes with a stored route unless that route is the one
		// being edited; for example, editing rt1/s1 and keeping both values passes, while adding
		// rt1/s1 fails.
		for (String routeTab: routeTables){
			String subId = ((FailoverCloudRoute) store.get(routeTab)).getSubscriptionId();
			if(routeTableName.equals(routeTab) && routeDescription.equals(subId)
					&& !(selectedRoute != null && routeTab.equals(selectedRoute.getRouteTable()) && subId.equals(selectedRoute.getSubscriptionId()))){
				InputValidator.showErrorAndFocus(panel, panel.routeTableNameField, "Route Name already exists");
				return false;
			}
		}
		
		return true;
	}

	@Override
	public void setFormData(int operation, Object item, Object parentItem) {
		
		// A null item means add mode; getTitle and isModified also test this field.
		selectedRoute = (FailoverCloudRoute) item;
		
		if(selectedRoute == null){
			//add
			panel.routeTableNameField.setText("");
			panel.routeTableNameField.setEnabled(true);
			panel.subIdField.setText("");
			panel.subIdField.setEnabled(true);
		}else{
			//edit value
			panel.routeTableNameField.setText(selectedRoute.getRouteTable());
			panel.routeTableNameField.setEnabled(true);
			panel.subIdField.setText(selectedRoute.getSubscriptionId());
			panel.subIdField.setEnabled(true);
		}
	}

	@Override
	public Object getResult() {
		return originalRoute;
	}

	@Override
	public boolean cancel() {
		selectedRoute = null;
		return true;
	}

	@Override
	public String getHelpKey() {
		return "";
	}

	@Override
	public boolean isModified() {
		// Always true in add mode; in edit mode it is true unless the prepared result equals the
		// selected route.
		if(selectedRoute == null || ! selectedRoute.equals(originalRoute)){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public String getTitle() {
	    return selectedRoute == null ? "Add Route Table Name" : "Edit Route Table Name";
	}

	@Override
	public void prepareResult() {
		originalRoute = new FailoverCloudRoute(routeTableName, routeDescription);
		
	}

}
