package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.Route;
import com.cisco.pdm.pdmdata.RuleRegistry;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

/** This class implements AWT panel dialog used to add, edit routes
 */
public class StaticRouteEntry implements Labelled,ItemListener
{
    public final static int ADD_MODE = 0;
    public final static int EDIT_MODE = 1;

    private Route existingRoute;
    //route added by the last successful validation
    private Route addedRoute;
    private InterfaceEditPanel panel = new InterfaceEditPanel();
    private int mode;
    private static String metricErrorMessage = "Metric should be an integer between 1"
	+ "and 255";
    
    public StaticRouteEntry()
    {
	setupListeners();
    }
    
    /**
     * In transparent mode no listeners are registered, so itemStateChanged never runs there.
     */
    private void setupListeners()
    {
	if (AppContext.isTransparentMode())
	{
	    panel.hideMetricRow();
	}
	else
	{
	    panel.metricCheckbox.addItemListener(this); 
	    panel.tunneledCheckbox.addItemListener(this);
	}
    }
    public Panel getPanel()
    {
	return panel;
    }

    /** Call this method before using this class
     */
    public void setRoute(Route route)
    {
	//this will make sure to erase the previous result.
	existingRoute = route;
	// getAddedRoute returns null until pdmValidate adds a route for this setup.
	addedRoute = null;

	//lets get the interfaces list
	panel.interfaceChoice.removeAll();
	// The list is refilled on every call so edit mode can select the route's interface by name
	// below.
	FirewallUtils.populateChoice(AppContext.getDevice(), panel.interfaceChoice);
	panel.maskField.resetNetmasks();
	if (existingRoute == null)
	{
	    mode = ADD_MODE;
	    //clear the fields
	    panel.ipAddressField.setText("");
	    // A vetoed mask change is ignored here; pdmValidate reads and checks the field again.
	    try
	    {
		panel.maskField.selectItem("");
	    }
	    catch (PropertyVetoException pve)
	    {
		//ignore this
	    }
	    panel.gatewayField.setText("");
	    panel.metricField.setEnabled(true);
	    panel.metricField.setEditable(true);
	    //default value for metric ( 1 )
	    panel.metricField.setText("1");
	    panel.metricCheckbox.setState(true);
	}
	else
	{
	    mode = EDIT_MODE;
	    //the interface names list
	    panel.interfaceChoice.select(existingRoute.getRoute().getOwner().getNameIf());
	    IpAddress IpAddress = existingRoute.getRoute().getSourceAddress();
	    // The rule key holds the route's mask and is shown in the mask field.
	    IpAddress mask = existingRoute.getRoute().getRuleKey();
	    panel.ipAddressField.setText(IpAddress.toString());
	    try
	    {
		panel.maskField.selectItem(mask.toString());
	    }
	    catch (PropertyVetoException pve)
	    {
		//ignore this
	    }
	    //gateway
	    panel.gatewayField.setText(existingRoute.getNextHop().toString());
	    //metric
	    if (!existingRoute.isTunneled()) { //if not tunneled
		panel.metricField.setEnabled(true);
		panel.metricField.setEditable(true);
		panel.metricField.setText(String.valueOf(existingRoute.getMetric()));
		panel.metricCheckbox.setState(true);
	    }
	    else { //tunneled
		// A tunneled route has no user metric. The field is emptied and locked, and the route is
		// re-added with metric 255.
		panel.metricField.setText("");
		panel.metricField.setEnabled(false);
		panel.metricField.setEditable(false);
		panel.tunneledCheckbox.setState(true);
	    }
	}
    }
    
    /** Performs validation. If validation fails, it pops up a message dialog
     * and returns false. If validation is successful, it adds a route and
     * returns true.
     */
    public boolean pdmValidate()
    {
        FirewallConfig device;
        String selectedItem = panel.interfaceChoice.getSelectedItem();
	IpAddress IpAddress = null, gateway = null;
	SubnetMask mask=null;
	int metric=0, equalCostRoutes = 0;
	boolean isTunneled = panel.tunneledCheckbox.getState();
        //if we get number format exception, we show the current message
        String message = "";
        StringBuffer buffer = new StringBuffer();
	try
	{
	    // message is set before each step that can fail, so the single catch reports the failing
	    // field. Empty fields throw on purpose to reach the same handler.
	    message = panel.ipAddressField.getText().trim();
	    if (message.length()==0) {
		message="Enter a valid IP address";
		throw new NumberFormatException();
	    }
	    message = "Cannot interpret the IP address: "+message;
	    IpAddress = new IpAddress(panel.ipAddressField.getText().trim());
	    
	    
	    message = panel.maskField.getSelectedText().trim();
	    if (message.length()==0) {
		message="Enter a valid network mask";
		throw new NumberFormatException();
	    }
	    message = "Cannot interpret the address mask: "+message;
	    mask = new SubnetMask(panel.maskField.getSelectedText().trim());

	    message = panel.gatewayField.getText().trim();
	    if (message.length()==0) {
		message="Enter a valid gateway IP";
		throw new NumberFormatException();
	    }
	    message = "Cannot interpret the IP address: "+message;
	    gateway = new IpAddress(panel.gatewayField.getText().trim());

	    if (panel.metricCheckbox.getState()) {
		String metricText = panel.metricField.getText();
		message = StaticRouteEntry.metricErrorMessage;
		metric = Integer.parseInt(metricText);
	    }
	    else {
		// With the metric box unchecked the route gets 255 and the range check below is skipped.
		metric = 255;
	    }

	}
	catch(NumberFormatException e)
	{
	    PromptDialog.displayMessage(panel, message, 2);
	    return false;
	}

        //beyond this, we check the individual conditions
        //validate the mask
	if(!SubnetMask.isContiguous(mask))
	{
		FeatureFlags.showErrorAndFocus
			(panel, panel.maskField, 
				"The mask "+ mask+ " is not a legal network mask");
	    return false;
	}
	//validate the address against mask
	if (!IpAddress.equalsAddress(IpAddress.and(mask))) {
	    FeatureFlags.showErrorAndFocus(panel, panel.maskField,
		"The address mask does not match the IP address. \nTo "+
		    "specify a host, use address mask 255.255.255.255." +
		    " To specify a network, for example 192.168.0.0/16, " +
		    "use address mask 255.255.0.0.");
		return false;
	}
	//validate the gateway
	if(gateway.equalsAddress(IpAddress.ANY)) {
	    FeatureFlags.showErrorAndFocus(panel, panel.gatewayField,
		    gateway+ " is not a legal IP address for gateway");
	    return false;
	}
	//validate the metric
	if (panel.metricCheckbox.getState() &&
	    Route.validateMetric(metric) != 0)
	{
		FeatureFlags.showErrorAndFocus(panel, panel.metricField, metricErrorMessage);
	    return false;
	}
	
	boolean IpZero = IpAddress.equalsString("0.0.0.0");
	boolean MaskZero = mask.equalsString("0.0.0.0");
	boolean isDefaultRoute = (IpZero && MaskZero) ? true : false;
	if(!isDefaultRoute && panel.tunneledCheckbox.getState()) {
	    FeatureFlags.showErrorAndFocus(panel, panel.tunneledCheckbox,
		    "Tunneled option can be used only for default route.");
	    return false;
	} 
	//device and routing table
        device = AppContext.getDevice();
	RuleRegistry routingTable = device.routingTable;
	Enumeration enu = routingTable.valueEnumerator();
	// Each pass gets its own enumeration; the tunnel check must finish before the duplicate pass
	// starts.
	Enumeration tunnelEnu = routingTable.valueEnumerator();
	while(tunnelEnu.hasMoreElements()) {
	    Route temp = (Route) tunnelEnu.nextElement();
	    // In edit mode the route being edited is skipped so it does not conflict with itself.
	    if (mode==ADD_MODE || temp != existingRoute) {
		if (panel.tunneledCheckbox.getState() && temp.isTunneled()) {
		PromptDialog.displayMessage(panel, "You can have only one default tunneled gateway per device.", 
						       2);	
		return false;
		}
	    }
	}
	while (enu.hasMoreElements()) {
	    Route temp = (Route) enu.nextElement();
	    boolean sameMetric = (metric == temp.getMetric()) ? true : false;

	    if (temp.getRoute().getSourceAddress().equalsAddress(IpAddress) && 
		temp.getRoute().getRuleKey().equalsMask(mask)) {
		if ((mode==ADD_MODE || temp != existingRoute)) {
		    //then it is same address and mask
		    if (temp.getNextHop().equalsAddress(gateway)) {
			buffer.append("You have another route configured for this network ");
			buffer.append(IpAddress).append("/").append(mask).append(" which has ");
			if (sameMetric) {
			    buffer.append("same gateway ").append(gateway)
				.append(" and same metric ").append(metric)
				.append(".You cannot add a duplicate route.");
			}
			else {
			    buffer.append("same gateway.To modify, select existing route and edit it.");
			}
			//get the message and show
			String str = buffer.toString();
			PromptDialog.displayMessage(panel, str, 
							   2);	
			return false;
		    }
		    else {
			//same subnet, different gateway: up to three equal cost
			//routes are allowed on the same interface
			if (sameMetric) {
			    // Counts existing same-metric routes on this interface with other gateways. Two
			    // existing routes pass and the new one makes three; a third existing route fails.
			    if (temp.getRoute().getOwner().getNameIf().equals(selectedItem)) {
				equalCostRoutes ++;
				// if maximum then complain that we have exceeded the maximum
				// count
				if (equalCostRoutes > 2) {
				    PromptDialog.displayMessage(panel, "The maximum number of equal cost route allowed is 3.", 2);
				    return false;
				}
				continue;
			    }
			    else {
				 buffer.append("You have another route configured to this network ").append(IpAddress)
				    .append("/").append(mask).append(" on a different " )
				    .append(" interface with same metric.")
				    .append(" Cannot add route entry.");
			    }
			} else {
			    // A different metric to another gateway is allowed and not counted.
			    continue;
			}
			// Reached only from the different-interface case above.
			String str = buffer.toString();
			PromptDialog.displayMessage(panel, str, 2);	
			return false;
		    }
		}
	    }
	}
	//when editing, the old entry is deleted unless nothing changed
	if (mode==EDIT_MODE) {
	    boolean sameMetric = true;

	    // A tunneled route's metric is not compared, since its field is empty.
	    if (existingRoute.isTunneled()) {
		sameMetric = true;
	    }
	    else {
		sameMetric = (existingRoute.getMetric() == metric) ? true : false;
	    }
	    
	    NetworkObjectNode existing = existingRoute.getRoute();	    
	    // When all six properties match, this returns true without touching the table, and
	    // addedRoute stays null.
	    if (existing.getOwner().getNameIf().equals(selectedItem) &&
		existing.getSourceAddress().equalsAddress(IpAddress)    &&
		existing.getRuleKey().equalsMask(mask)    &&
		existingRoute.getNextHop().equalsAddress(gateway)       &&
		sameMetric &&
		existingRoute.isTunneled() == isTunneled) {
		//then nothing changed
		return true;
	    }
		//first delete it from routing table
	    routingTable.addEntryInternal(existingRoute);
	    // Logged as a delete before the replacement is logged as an add below.
	    existing.getOwner().routeHolder.fireActionEvent(existing, "Delete");
	}
	//add the route to the interface named by the selected item and to the routing table
        Interface intf = device.findInterfaceByNameliteral(selectedItem);
	NetworkObjectNode source = intf.addRoute
	    (new NetworkObjectNode("",intf,IpAddress,mask));
	// The tunnel flag is set only for the default route, and always with metric 255.
	if (isDefaultRoute && isTunneled) { //tunneled gw
	    addedRoute = routingTable.addRuleWithFlag(source, 
		gateway, 255, isTunneled);
	}
	else { //normal gw
	    addedRoute = routingTable.addRule(source,gateway,metric);
	}

	if (addedRoute == null) {
	    String str = "Route not added " + source + " " + gateway + " " + metric;
	    PromptDialog.displayMessage(panel, str, 2);
	    return false;
	}

	//log change added route
	source.getOwner().routeHolder.fireActionEvent(source,"Add");
	return true;
    }
    
    /** Called by the listener
     */
    public void itemStateChanged(ItemEvent e)
    {
	// Both checkboxes share this handler; only the metric box state is read.
	boolean enabled = panel.metricCheckbox.getState();
	if (!enabled) {
	    //its disabled so set the field to empty
	    panel.metricField.setText("");
	}
	panel.metricField.setEnabled(enabled);
	panel.metricField.setEditable(enabled);
    }
    
    public Route getAddedRoute()
    {
	return addedRoute;
    }
    
    public boolean pdmCancel()
    {
	// Drops the route being edited; addedRoute is left unchanged.
	existingRoute = null;
	return true;
    }

    public String pdmGetHelpURL() {
        return "ae_static_route";
    }
}
