/*
 * Connects the advanced-settings dialog of one OSPF process to its data object. showProcess copies
 * the process's values and its default-information settings into the dialog's widgets, and
 * itemStateChanged keeps the dependent controls enabled or disabled as the two watched checkboxes
 * change. pdmValidate reads every widget back and gathers all errors into one buffer. If there are
 * errors it shows them in a single prompt and rejects the input; otherwise it writes to the held
 * process only when hasChanges finds a difference. showProcess must come before pdmValidate,
 * because validation reads the process ID shown in the dialog and writes into the held process.
 * takeProcess then hands that process to the caller.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ospf.DefaultInformation;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribute;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

final class OspfProcessAdvancedController implements Labelled, ItemListener {

  /**
   * Set by each successful pdmValidate from hasChanges and reported by isChanged.
   */
  private boolean changed;
  private OspfProcess process;
  /**
   * Keeps the process last handed out by takeProcess after the current reference is cleared.
   */
  private OspfProcess lastProcess = null;
  private AdvancedSettings dialog;
  
  OspfProcessAdvancedController(AdvancedSettings ds) {
    dialog = ds;
    initControls();
  }

  /**
   * The process ID field is display-only; validateRouterId parses its text back to tell the
   * process's own router ID apart from one used by another process. The metric type choice offers
   * only "1" and "2".
   */
  protected void initControls() {

    dialog.processField.setEnabled(false);
    dialog.defaultInfoCheckbox.addItemListener(this);
    dialog.logAdjacencyCheckbox.addItemListener(this);
    dialog.metricTypeChoice.addItem("1");
    dialog.metricTypeChoice.addItem("2");

  }

  void showProcess(OspfProcess process) {

    this.process = process;

    dialog.processField.setText
      (Integer.toString(this.process.getProcessId()));

    dialog.routerIdField.setText(this.process.getRouterId());
    dialog.ignoreMospfCheckbox.setState(this.process.isIgnoreMospf());
    dialog.rfc1583Checkbox.setState(this.process.isRfc1583Compatible());
    dialog.logAdjacencyCheckbox.setState(this.process.isLogAdjChanges());
    // The details checkbox is usable only while adjacency logging is on, the same rule
    // itemStateChanged keeps on later clicks.
    dialog.logAdjacencyDetailsCheckbox.setEnabled(this.process.isLogAdjChanges());
    dialog.logAdjacencyDetailsCheckbox.setState(this.process.isLogAdjDetail());

    // Distance parameters
    //
    dialog.interAreaDistance.setText
      (Integer.toString(this.process.getInterAreaDistance()));
    dialog.intraAreaDistance.setText
      (Integer.toString(this.process.getIntraAreaDistance()));
    dialog.externalDistance.setText
      (Integer.toString(this.process.getExternalDistance()));

    // Throttling timers
    dialog.spfDelayPair.setText
      (Integer.toString(this.process.getSpfDelay()));
    dialog.spfHoldPair.setText
      (Integer.toString(this.process.getSpfHoldTime()));
    dialog.lsaPacingPair.setText
      (Integer.toString(this.process.getLsaGroupPacing()));

    // Default information originate
    //
    DefaultInformation info = this.process.getRouterConfig();

    if (info.isEnabled()) {
      setAdvancedEnabled(true);
    } else {
      setAdvancedEnabled(false);
    }

    dialog.alwaysAdvertiseCheckbox.setState(info.isAlways());
    dialog.metricValueField.setText(Integer.toString(info.getMetric()));
    dialog.metricTypeChoice.select("" + info.getMetricType());
    dialog.routeMapField.setText(info.getRouteMap());
  }

  public boolean isChanged() {
    return changed;
  }

  /**
   * Searches every process in the device's OSPF manager in key order and returns the first whose
   * router ID equals the given text, or null if none does.
   */
  private OspfProcess findProcessByRouterId(String routerId){
	   OspfManager ospfMgr = AppContext.getDevice().getReferences().getOspfManager();
	   Enumeration<String> keys = ospfMgr.keyEnumerator();
	   OspfProcess proc = null; 
	   while (keys.hasMoreElements()){
		  OspfProcess prcess = (OspfProcess)ospfMgr.get(keys.nextElement());
		  if (routerId.equals(prcess.getRouterId())){
			 proc = prcess;
			 break;
		  }
	   }
	return proc;
  }
  
  private String validateRouterId(String asString, StringBuffer msgbuffer){
	  
	  IpAddress routerid = null;
	  
	  if (asString.length() == 0 )
			 return asString;
	 
	  asString.trim();
 
	  if (!IpAddress.isValidAddress(asString)) {
			msgbuffer.append("Cannot interpret the IP address: " +
			  asString + " for Router ID.\n");
			return asString;
	  }
	try{ 
		routerid = new IpAddress(asString);
		OspfProcess used = findProcessByRouterId(asString);
		
		if (used != null){
			// check if its for same process
			int procid = Integer.parseInt(dialog.processField.getText());
			if (used.getProcessId() != procid){
				msgbuffer.append("Please enter another router id. The router id " 
					+ used.getRouterId() +" is in use by process "+used.getProcessId()+"."+ "\n");
			}
		}
	
	} catch (NumberFormatException nfe){
		msgbuffer.append("Cannot interpret the IP address: " +
				  asString + " for Router ID.\n");
	    }
	
	// The ANY-address check runs after the duplicate check, so both messages can appear for one
	// entry.
	if (asString.length() > 0)
		if (routerid != null)
			if (routerid.equalsAddress(IpAddress.ANY))
				msgbuffer.append("Please enter a valid Router ID.\n");
	
	return routerid.toString();
  }
  
  
  /**
   * Returns false after showing every error at once and leaves the process untouched. Returns true
   * when nothing differs or after the new values have been written.
   */
  public boolean pdmValidate() {
	  
	  StringBuffer str = new StringBuffer();
	  // These defaults reach hasChanges and the process whenever the metric is not parsed (default
	  // information off) or the type choice is empty.
	  int metric = 1;
	  int metricType = 2;
	  String value = null;
	  
	  boolean ignorelsa = dialog.ignoreMospfCheckbox.getState();
	  boolean compatible = dialog.rfc1583Checkbox.getState();
	  boolean logadjacency = dialog.logAdjacencyCheckbox.getState();
	  boolean logadjdetail = dialog.logAdjacencyDetailsCheckbox.getState();
	  boolean always = dialog.alwaysAdvertiseCheckbox.getState();
	  boolean redistenabled = dialog.defaultInfoCheckbox.getState();
	  
	  String asString = dialog.routerIdField.getText().trim();
	  
	  
	  String inter = dialog.interAreaDistance.getText().trim();
	  
	  String intra = dialog.intraAreaDistance.getText().trim();
	  
	  String external = dialog.externalDistance.getText().trim();
	  
	  String delay = dialog.spfDelayPair.getText().trim();
	  
	  String holdtimer = dialog.spfHoldPair.getText().trim();
	  
	  String lsapack = dialog.lsaPacingPair.getText().trim();
	  
	  asString = validateRouterId(asString,str);
  
	  // Each parse helper returns 0 when the text is acceptable; the allowed ranges are the ones
	  // named in the messages.
	  if (0 != OspfProcess.parseInterAreaDistance(inter))
		  str.append("The OSPF Inter Area Distance must be between 1 and 255.\n");
	  
	  if (0 != OspfProcess.parseIntraAreaDistance(intra))
		  str.append("The OSPF Intra Area Distance must be between 1 and 255.\n");
	  
	  if (0 != OspfProcess.parseExternalDistance(external))
		  str.append("The OSPF External Area Distance must be between 1 and 255.\n");
	  
	  if (0 != OspfProcess.parseSpfDelay(delay))
		  str.append("The OSPF SPF Delay must be between 1 and 65535.\n");
	 
	  if (0 != OspfProcess.parseSpfHoldTime(holdtimer))
		  str.append("The OSPF SPF Hold Time must be between 1 and 65535.\n");
	 
	  if (0 != OspfProcess.parseLsaGroupPacing(lsapack))
		  str.append("The OSPF LSA Group Pacing must be between 10 and 1800.\n");
	  
	  value = dialog.metricValueField.getText().trim();
	  // The metric is checked and parsed only while default information is enabled, and an empty
	  // field counts as an error then. With the box unchecked, metric stays 1.
	  if (redistenabled){
		  if (value.length() > 0) {
		  //validate the metric value
			if (0 !=  DefaultInformation.validateMetric(value)){
			   str.append(MessageStrings.ospfMetricValueMessage);
			}else
			   metric =  Integer.parseInt(value);
		  }
		  else
			  str.append(MessageStrings.ospfMetricValueMessage);
	  }
	  
	  // The metric type is read whether or not default information is enabled.
	  value = dialog.metricTypeChoice.getSelectedItem();
		if (value !=null) {
			if (value.length() == 0)
				metricType = 2;
			else {
				metricType = Integer.parseInt(value);
			}
		}
		
		// From here on, value holds the route map name, which hasChanges compares and setRouteMap
		// stores.
		value = dialog.routeMapField.getText().trim();
		if (redistenabled){
			// validation: length and no spaces
			if (value.length() > 0) {
				if (0 != OspfRedistribute.validateNameLength(value)) {
					str.append("The route map name must be between 1 and 58 characters in length.\n");
				} else if (value.indexOf(" ") != -1){
					str.append("RouteMap name cannot contain spaces. It should be a single word.");
				}
			}
		}
		
		if (str.length() > 0)
		{
			PromptDialog.displayMessage(dialog, str.toString(), 2);
			return false;
		}
	    
	    // The distance and timer texts are parsed again here; they reach this point only when
	    // their parse helper returned 0.
	    changed = hasChanges(asString, 
	    		ignorelsa, compatible, 
	    		logadjacency,logadjdetail, 
	    		Integer.parseInt(inter), 
	    		Integer.parseInt(intra), 
	    		Integer.parseInt(external), 
	    		Integer.parseInt(delay), 	    		
	    		Integer.parseInt(holdtimer), 
	    		Integer.parseInt(lsapack),
	    		redistenabled, 	    		
	    		always, 	    		
	    		metric, 
	    		metricType, 
	    		value);
	    
	    // With no difference, changed is false and the process is left exactly as it was.
	    if (!changed){
	    	return true;
	    }
	    // set the values
	    process.setRouterId(asString);
	    process.setRfc1583Compatible(compatible);
	    process.setIgnoreMospf(ignorelsa);
	    process.setLogAdjChanges(logadjacency,logadjdetail);
	    
	    process.setInterAreaDistance(Integer.parseInt(inter));
	    process.setIntraAreaDistance(Integer.parseInt(intra));
	    process.setExternalDistance(Integer.parseInt(external));
	    process.setSpfDelay(Integer.parseInt(delay));
	    process.setSpfHoldTime(Integer.parseInt(holdtimer));
	    process.setLsaGroupPacing(Integer.parseInt(lsapack));
	    
	    OspfRedistribute oredist = null;
	    DefaultInformation info = process.getRouterConfig();
	    // Turning default information off only clears its enabled flag; the stored always, metric,
	    // type and route map values are kept.
	    if (redistenabled){
	    	info.setEnabled(redistenabled);
	    	info.setAlways(always);
		    info.setMetric(metric);
		    info.setMetricType(metricType);
		    info.setRouteMap(value);
	    } else
	    	info.setEnabled(false);
	    
	    return true;
  }
  
  
  /**
   * Passes the process to the caller and clears the controller's own reference, keeping a copy in
   * lastProcess.
   */
  public OspfProcess takeProcess() {
    lastProcess = process;
    process = null;
    return lastProcess;
  }
  
   public boolean pdmCancel() {
    return true;
  }
   
   public String pdmGetHelpURL() {
    return "edit_ospf_process_advanced_properties";
  }

  /**
   * Unchecking adjacency logging also unchecks its details box before disabling it, so a hidden
   * detail setting cannot survive.
   */
  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();
    
    if (dialog.defaultInfoCheckbox == source) {
      setAdvancedEnabled(dialog.defaultInfoCheckbox.getState());
    }
    
    else if (dialog.logAdjacencyCheckbox == source) { 
      if (!dialog.logAdjacencyCheckbox.getState()) {
        dialog.logAdjacencyDetailsCheckbox.setState(false);
      }
      
      dialog.logAdjacencyDetailsCheckbox.setEnabled(dialog.logAdjacencyCheckbox.getState());
    }
  }
   
  /**
   * Sets the default-information checkbox to state, so showProcess can use this for the stored
   * value. When disabling, it also clears "always" and makes the metric and route map fields
   * uneditable.
   */
  private void setAdvancedEnabled(boolean state)
  {
    dialog.defaultInfoCheckbox.setState(state);
    dialog.alwaysAdvertiseCheckbox.setEnabled(state);
    if (!state) {
      dialog.alwaysAdvertiseCheckbox.setState(state);
    }
    dialog.metricTypeChoice.setEnabled(state);
    dialog.routeMapField.setEnabled(state);
    dialog.metricValueField.setEnabled(state);
    dialog.metricValueLabel.setEnabled(state);
    dialog.metricTypeLabel.setEnabled(state);
    dialog.routeMapLabel.setEnabled(state);
    dialog.metricValueField.setEditable(state);
    dialog.routeMapField.setEditable(state);
  }

  /**
   * Returns true if no process is held or any core field differs, and otherwise compares the
   * default-information fields, with the route map compared by equals. The passed metric is 1 when
   * the box is unchecked, so a stored metric of 5 with default information off still counts as a
   * change.
   */
  private boolean hasChanges(String routerId, boolean ignoreLsa, boolean lsa,
		  						boolean logAdjChanges, boolean detailAdjChanges,
						  		int interArea, int intraArea,
						  		int external, int spfTimer, int spfholdTimer,
						  		int lsaGroupTimer, boolean redistribute, boolean always, 
  								int metric, int metricType, String routeMap){
	  
	  
	  if (process == null)
		  return true;
	  
	  else if (!(	process.getRouterId().equals(routerId) &&
			  		process.isRfc1583Compatible() == lsa && 
					process.isIgnoreMospf() == ignoreLsa &&
					process.isLogAdjChanges() == logAdjChanges &&
					process.isLogAdjDetail() == detailAdjChanges && 
					process.getInterAreaDistance() == interArea &&
					process.getIntraAreaDistance() == intraArea &&
					process.getExternalDistance() == external &&
					process.getSpfDelay() == spfTimer &&
					process.getSpfHoldTime() == spfholdTimer &&
					process.getLsaGroupPacing() == lsaGroupTimer 

	  		)) 
		  return true;
	  
	  else
	  {
		  OspfRedistribute ot = null;
		  DefaultInformation info = process.getRouterConfig();
				  
		  if (!(info.isEnabled() == redistribute 
					&& info.isAlways() == always && 
					info.getMetric() == metric &&
					info.getMetricType() == metricType &&
					info.getRouteMap().equals(routeMap)))
			  return true;
	  }
	  
	  return false;
    }

}
