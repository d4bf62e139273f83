/*
 * Builds the QoS actions tab of a service policy rule editor: priority, input and output policing,
 * and traffic shaping with an optional child priority policy when the device feature tested in the
 * constructor is on. disable fills the controls from the rule being edited. apply validates the
 * form and rejects conflicting settings, stopping at the first problem. populate writes only the
 * differences back into the inherited policyRule and sets locked when anything changed. Item and
 * action listeners keep control enablement in step with the check boxes. Static helpers scan the
 * current device's interfaces and policy maps for priority, shape and queue settings.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PoliceRule;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.PolicyMapTable;
import com.cisco.pdm.pdmdata.policy.FlowPriority;
import com.cisco.pdm.pdmdata.policy.ConfigObject;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicy2;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.ShapeRule;
import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.nat.PolicyRulesPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

public class QosRulePanel extends AbstractRulePanel implements ItemListener,
																ValueSource, ActionListener{
	private QosPolicyPanel form;
	/**
	 * Read once in the constructor. It shapes the form and decides whether populate touches shape
	 * and child-policy actions.
	 */
	private boolean featureEnabled;
	

	public QosRulePanel(ManagerApplet context) {
		super(context);
		
		// Evaluated against the device that is current when the panel is built.
		featureEnabled = MainFrameController.currentDevice().isFeatureEnabled(132); 
		form = new QosPolicyPanel(featureEnabled);
		name = "QoS";
		description = "spr_wiz_rule_actions_iqos_tab";
		form.policingBox.addItemListener(this);
		form.priorityBox.addItemListener(this);
		
		// populate the combo boxes
		form.conformAction.addItem("transmit");
		// Each action combo offers the same two choices. disable then selects either the loaded
		// rule's action or the PoliceRule defaults.
		form.conformAction.addItem("drop");
		form.exceedAction.addItem("transmit");
		form.exceedAction.addItem("drop");
		form.outputConformAction.addItem("transmit");
		form.outputConformAction.addItem("drop");
		form.outputExceedAction.addItem("transmit");
		form.outputExceedAction.addItem("drop");
		
		// The two direction boxes use action listeners, which toggle only their own panels. The
		// master policing box uses an item listener, which re-evaluates everything.
		form.inputPolicingBox.addActionListener(this);
		form.outputPolicingBox.addActionListener(this);
		form.configureButton.addActionListener(this);
		form.shapingBox.addItemListener(this);
		form.enforcePriorityBox.addItemListener(this);
		// Sets enablement to match the unticked boxes before any rule has been loaded.
		refreshState();
	}
	
	@Override
	public JComponent getComponent() {
		return form;
	}
	
	@Override
	public void disable() {
		super.disable();
		
		// The default class hides the priority box and shows shape controls only when
		// isDefaultClassSafe allows it. Every other class hides the shape controls.
		if (policyRule.getObjectKey().equals("class-default")){
			//For Default Class Hiding the Priority Check box
			form.priorityBox.setVisible(false);
			setShapeControlsVisible(isDefaultClassSafe());
		} else {
			setShapeControlsVisible(false);
		}
		ServicePolicyRule displayPolicyRule;
		
		// When the rule is edited through a protocol filter with an original rule, the form shows
		// that rule's source rather than the working policyRule.
		if (protocolFilter != null && protocolFilter.getOriginalRule() != null) {
			displayPolicyRule = protocolFilter.getOriginalRule().getSource(); 
		} else {
			displayPolicyRule = policyRule;
		}
		
		FlowPriority priority = displayPolicyRule.getQosPriority();
		PoliceRule police = displayPolicyRule.getInputPoliceRule();
		PoliceRule outputPolice = displayPolicyRule.getOutputPoliceRule();
		
		// set the check box
		form.priorityBox.setSelected(priority != null);
			
		ShapeRule shapeRule = displayPolicyRule.getShapeRule();
		form.shapingBox.setSelected(shapeRule != null);
	
		if(shapeRule != null){
			String averageRate = String.valueOf(shapeRule.getAverageRate());
			String shapeSize =   String.valueOf(shapeRule.getBurstRate());
			form.averageRateField.setText(averageRate);
			// A burst rate of 0 or less leaves whatever text the burst field already held.
			if(shapeRule.getBurstRate()>0){
				form.burstSizeField.setText(shapeSize);
			}
		}
		ServicePolicy2 policy2  = displayPolicyRule.getServicePolicy2();
		form.enforcePriorityBox.setSelected(policy2 != null);
		// The master box is ticked if either direction has a police rule.
		form.policingBox.setSelected(police != null || outputPolice != null);
		
		// set the data values
		String committedRate;
		String burstSize;
		String conformAction;
		String exceedAction;
		if (police != null) {
			committedRate = String.valueOf(police.getCommittedRate());
			burstSize = String.valueOf(police.getBurstSize());
			conformAction = police.getConformAction();
			exceedAction = police.getExceedAction();
			form.inputPolicingBox.setSelected(true);
		} 
		else {
			// With no input police rule, the fields get an empty rate and the default burst and
			// actions, so ticking the box later shows these defaults.
			committedRate = "";
			burstSize = String.valueOf(PoliceRule.DEFAULT_BURST_SIZE);
			conformAction = PoliceRule.DEFAULT_CONFORM_ACTION;
			exceedAction = PoliceRule.DEFAULT_EXCEED_ACTION;
			form.inputPolicingBox.setSelected(false);
		}
		
		form.committedRateField.setText(committedRate);
		form.burstField.setText(burstSize);
		form.conformAction.setSelectedItem(conformAction);
		form.exceedAction.setSelectedItem(exceedAction);
		
		setInputPolicingEnabled(form.inputPolicingBox.isSelected());
		
		if (outputPolice != null) {
			committedRate = String.valueOf(outputPolice.getCommittedRate());
			burstSize = String.valueOf(outputPolice.getBurstSize());
			conformAction = outputPolice.getConformAction();
			exceedAction = outputPolice.getExceedAction();
			form.outputPolicingBox.setSelected(true);
		} 
		else {
			committedRate = "";
			burstSize = String.valueOf(PoliceRule.DEFAULT_BURST_SIZE);
			conformAction = PoliceRule.DEFAULT_CONFORM_ACTION;
			exceedAction = PoliceRule.DEFAULT_EXCEED_ACTION;
			form.outputPolicingBox.setSelected(false);
		}
		
		form.outputCommittedRateField.setText(committedRate);
		form.outputBurstField.setText(burstSize);
		form.outputConformAction.setSelectedItem(conformAction);
		form.outputExceedAction.setSelectedItem(exceedAction);
		
		setOutputPolicingEnabled(form.outputPolicingBox.isSelected());
		
		// Applied last so that an unticked master box overrides the per-direction states set
		// above.
		updateFieldStates();
	}
	
	@Override
	public boolean apply() {
		// The protocol filter's map name overrides the service filter's interface name. An empty
		// name means a global policy, and priority is refused there if any active unit's
		// class-default already shapes.
		if (form.priorityBox.isSelected()) {
			String intfcName ="";
			if(serviceFilter != null){
				if(serviceFilter.matchPage.getRule() != null){
					intfcName = serviceFilter.matchPage.getRule().getNameIf();
				}
			}
			if(protocolFilter != null){
				intfcName = protocolFilter.getPolicyMapName();
			}
			if(intfcName.equals("")){
				if(isShapeOnAnyInterface()){
					StandardDialog2.showMessage(
							            form, 
							            "Priority cannot be configured for this global policy as Shape is " +
							            "enabled on one of the interfaces.", 
							            2);
					return false;
				}
			}
		String intfcNameP = getTargetPolicyName();
		TypedRepository QueueDB = MainFrameController.getInstance2().getCurrentDevice().getExtraSettings().getPriorityQueues();
		// getTargetPolicyName gives "" for a global policy or an unresolved interface. In that
		// case priority also needs at least one configured priority queue, checked through
		// isEmpty4.
		if (intfcNameP.equals("") && QueueDB.isEmpty4()){
			StandardDialog2.showMessage(
		            form, "Priority (LLQ) works only when the priority queue limit is configured on " +
		            		"any one of the interfaces. To configure priority queue limit on an interface, go to " +
		            		"Configuration > Properties > Priority Queue.", 
		            2);
		   return false;
		}
	}
		// Priority and policing are mutually exclusive. This check runs only after the priority
		// checks above have passed.
		if (form.policingBox.isSelected() && form.priorityBox.isSelected())
		{
			StandardDialog2
            .showMessage(form, "Priority and Police cannot be enabled together",
                    2);
			return false;
		}
		
		if (form.policingBox.isSelected() && form.inputPolicingBox.isSelected()) {
			// Input policing is refused when computeFlags has both 0x10 and 0x100 set.
			int flags = computeFlags();
	    	if(((flags & 0x10) != 0) && ((flags & 0x100) != 0)){
	    		StandardDialog2
                .showMessage(
                    form,
                    "Input policing can only be enabled if match flow destination IP address is not enabled on the Tunnel Group screen.",
                    2);
	    		return false;
	    	}
	    	if (!FormValidator.validateIntegerFieldWithDefault(form, form.committedRateField, 
		    		PoliceRule.MIN_COMMITTED_RATE, PoliceRule.MAX_COMMITTED_RATE))
		        	return false;
	    	// An empty burst field is filled with "1500" without range validation. populate later
	    	// parses this text.
	    	if(form.burstField.getText().equals(""))
				form.burstField.setText("1500");
		    else if (!FormValidator.validateIntegerFieldWithDefault(form, form.burstField,
		    		PoliceRule.MIN_BURST_SIZE, PoliceRule.MAX_BURST_SIZE))
		    		return false;
		}
		
		if (form.policingBox.isSelected() && form.outputPolicingBox.isSelected()) {
	    	if (!FormValidator.validateIntegerFieldWithDefault(form, form.outputCommittedRateField, 
		    		PoliceRule.MIN_COMMITTED_RATE, PoliceRule.MAX_COMMITTED_RATE))
		        	return false;
		    if(form.outputBurstField.getText().equals(""))
				form.outputBurstField.setText("1500");
		    else if (!FormValidator.validateIntegerFieldWithDefault(form, form.outputBurstField, 
		    		PoliceRule.MIN_BURST_SIZE, PoliceRule.MAX_BURST_SIZE))
		    		return false;
		}
		// Shaping rules in order: no priority anywhere in the global policy; an average rate in
		// 64000..154400000 that is a multiple of 8000 (96000 passes, 100000 fails since 100000 %
		// 8000 = 4000); and, if given, a burst in 2048..154400000 that is a multiple of 128 (4096
		// passes, 3000 fails with remainder 56). Non-numeric text becomes -1 and fails the range
		// check.
		if(form.shapingBox.isSelected()){
				if(isPriorityOnGlobalPolicy())
				{
					StandardDialog2.showMessage(
			                form, 
			                "Priority is applied on the global service policy. To configure shape on " +
			                "this policy, disable priority on the global service policy.", 2);
					form.averageRateField.requestFocus();
					return false;
				}
			if(form.averageRateField.getText().trim().equals(""))
			{
				StandardDialog2.showMessage(
		                form, "Specify the Average Rate value. Average rate value cannot be empty.", 2);
				form.averageRateField.requestFocus();
				return false;
			}
			int value;
			try {
				value = Integer.parseInt(form.averageRateField.getText().trim());
			} catch (NumberFormatException ex) {
				value = -1;
			}
			if(value < 64000 || value > 154400000)
			{
				StandardDialog2.showMessage(
	                    form, "Average Rate value should be between 64000 and 154400000." +
	                    		" \n The value should be in multiples of 8000.", 2);
				form.averageRateField.requestFocus();
				return false;
			} else {
				if(value % 8000 != 0)
				{
					StandardDialog2.showMessage(
		                    form, "Average Rate value should be in multiples of 8000.", 
		                    2);
					form.averageRateField.requestFocus();
					return false;
				}
			}
			if(!form.burstSizeField.getText().trim().equals("")){
				int burstSize;
				try {
					burstSize = Integer.parseInt(form.burstSizeField.getText().trim());
				} catch (NumberFormatException ex) {
					burstSize = -1;
				}
				if(burstSize < 2048 || burstSize > 154400000)
				{
					StandardDialog2.showMessage(
	                        form, "Burst Size value should be between 2048 and 154400000." +
	                        		"\n The value should be in multiples of 128.", 
	                        2);
					form.burstSizeField.requestFocus();
					return false;
				} else {
					if(burstSize % 128 != 0)
					{
						StandardDialog2.showMessage(
			                    form, "Burst Size should be in multiples of 128.", 
			                    2);
						form.burstSizeField.requestFocus();
						return false;
					}
				}
			}
			
				// Enforcing priority needs a child policy already attached to policyRule, which
				// the Configure button creates.
				if(form.enforcePriorityBox.isSelected() && policyRule.getServicePolicy2() == null)
				{
					StandardDialog2.showMessage(
			                form, "Traffic priority is not enforced. Click on Configure... and " +
			                "specify the priority traffic.", 2);
					form.configureButton.requestFocus();
					return false;
				}	
		}
		
		// The master policing box needs at least one direction ticked.
		if(form.policingBox.isSelected()){
			if(!form.inputPolicingBox.isSelected() && !form.outputPolicingBox.isSelected()){
				StandardDialog2.showMessage(
                        form, "Select either input or output policing checkbox. If none is required, do not select \"Enable policing\" checkbox.", 
                        2);
				return false;
			}
		}
		return true;
	}
	
	@Override
	public int getValue() {
		
		// enforcePriorityBox cannot count on its own, because updateShapeFields clears it whenever
		// shaping is off.
		if (!form.priorityBox.isSelected() && !form.policingBox.isSelected() && 
				!form.shapingBox.isSelected()) {
			return 0;
		}
		else {
			return 1;
		}
	}
	
	@Override
	public void populate() {
		// Resets locked so it ends true only if some action was added, removed or replaced below.
		// The parseInt calls below rely on apply having accepted the text and throw
		// NumberFormatException otherwise.
		locked = false;
		boolean priorityChange = false, policeChange = false, outputPoliceChange = false;
		boolean shapeChange = false , policyChange = false;
		
		// priority
		FlowPriority priority = policyRule.getQosPriority();
		boolean priorityEnabled = form.priorityBox.isSelected();
		// An existing priority that stays ticked is left alone. A newly ticked priority on an
		// interface-bound policy also registers a PriorityQueueConfig for the target interface,
		// unless a queue with the same key is already stored.
		if (priority != null && priorityEnabled == false) {
			priorityChange = true;
			policyRule.removeObject(priority);
		}
			else if (priority == null && priorityEnabled == true) {
				priorityChange = true;
				policyRule.addPriority(true);
				String intfcName = getTargetPolicyName();
                TypedRepository QueueDB = MainFrameController.getInstance2().getCurrentDevice().getExtraSettings().getPriorityQueues();
                if (!intfcName.equals("")){
                    PriorityQueueConfig queue = new PriorityQueueConfig(intfcName);
                    if (!containsObject(QueueDB, queue))
                    	QueueDB.addItem(queue);
                }
			}
		
		// Shape
		 if(featureEnabled)
		 {
			 ShapeRule shapeRule = policyRule.getShapeRule();
			 ServicePolicy2 policy2 = policyRule.getServicePolicy2();
			 boolean shapeEnabled = form.shapingBox.isSelected();
		     boolean qosPriority = form.enforcePriorityBox.isSelected();
		     int avgRate = -1;
		     int shapeSize = -1;
			 // An existing shape that stays ticked is always removed and rebuilt, even with
			 // unchanged values, so it always marks the rule as changed.
			 if (shapeRule != null) {
				if (shapeEnabled == false){
					shapeChange = true;
					policyRule.removeObject(shapeRule);
				}else{
					 avgRate = Integer.parseInt(form.averageRateField.getText().trim());
		     		if(!form.burstSizeField.getText().trim().equals("")){
		     			shapeSize = Integer.parseInt(form.burstSizeField.getText().trim());
		             }
					
					ShapeRule shaping;
					if (form.burstSizeField.getText().trim().equals(""))
						{
						shaping = new ShapeRule(avgRate);
						shapeChange = true;
						}
					else
						{
						shaping = new ShapeRule(avgRate,shapeSize);
						shapeChange = true;
						}
					if(shapeChange == true){
			    		policyRule.removeObject(shapeRule);
			    		policyRule.addAction(shaping);
			    	}
				}
			
				}else if (shapeEnabled == true){
					shapeChange = true;
					avgRate = Integer.parseInt(form.averageRateField.getText().trim());
		     		if(!form.burstSizeField.getText().trim().equals("")){
		     			shapeSize = Integer.parseInt(form.burstSizeField.getText().trim());
		             }
					
		     		if(form.burstSizeField.getText().trim().equals("")){
			     			policyRule.addShape(avgRate);
			     		}else
			     			policyRule.addShapeWithCir(avgRate,shapeSize);
		     	}
			 // The child policy is detached whenever enforce priority is cleared, whether or not
			 // a shape already existed.
			 if (policy2 != null) {
				if (qosPriority == false){
					policyChange = true;
			    	policyRule.removeObject(policy2);
			    	PolicyRulesPanel.ensurePolicyExists(policy2.getPolicyName());
				}
			 }
		     }	
		
		// first check the input policies
		boolean enablePolicing = form.inputPolicingBox.isSelected() && form.policingBox.isSelected();
		PoliceRule police = policyRule.getInputPoliceRule();
		PoliceRule newPolice = null;
		if (enablePolicing == true) {
			int committedRate = Integer.parseInt(form.committedRateField.getText());
			int burstSize = Integer.parseInt(form.burstField.getText());
			String conformAction = (String) form.conformAction.getSelectedItem();
			String exceedAction = (String) form.exceedAction.getSelectedItem();
			String direction = PoliceRule.INPUT_DIRECTION;
			newPolice = new PoliceRule(direction, committedRate, burstSize, conformAction, exceedAction);			
		}
		
		if (police != null && enablePolicing == false) {
			policeChange = true;
			policyRule.removeObject(police);
		}
		else if (police != null && enablePolicing == true && police.equals(newPolice) == false) {
			policeChange = true;
			policyRule.removeObject(police);
			policyRule.addAction(newPolice);
		}
		else if (police == null && enablePolicing == true) {
			policeChange = true;
			policyRule.addAction(newPolice);
		} 

		//---------Now check the output policies
		enablePolicing = form.outputPolicingBox.isSelected() && form.policingBox.isSelected();
		police = policyRule.getOutputPoliceRule();
		newPolice = null;
		if (enablePolicing == true) {
			int committedRate = Integer.parseInt(form.outputCommittedRateField.getText());
			int burstSize = Integer.parseInt(form.outputBurstField.getText());
			String conformAction = (String) form.outputConformAction.getSelectedItem();
			String exceedAction = (String) form.outputExceedAction.getSelectedItem();
			String direction = PoliceRule.OUTPUT_DIRECTION;
			newPolice = new PoliceRule(direction, committedRate, burstSize, conformAction, exceedAction);			
		}
		
		if (police != null && enablePolicing == false) {
			outputPoliceChange = true;
			policyRule.removeObject(police);
		}
		else if (police != null && enablePolicing == true && police.equals(newPolice) == false) {
			outputPoliceChange = true;
			policyRule.removeObject(police);
			policyRule.addAction(newPolice);
		}
		else if (police == null && enablePolicing == true) {
			outputPoliceChange = true;
			policyRule.addAction(newPolice);
		} 
		
		locked = priorityChange || policeChange || outputPoliceChange || shapeChange || policyChange;
	}
	
	/**
	 * Returns the keys of policy maps in which every rule has exactly one action and has a QoS
	 * priority. A map with no rules qualifies because the inner loop never runs. A rule holding
	 * priority plus police (two actions) disqualifies its map.
	 */
	public Vector getEligibleMapNames() {
		
		boolean disqualified;
		
		PolicyMapTable ptable = MainFrameController.currentDevice().getPolicyMaps();
		Vector eligible = new Vector();
		
		for (Enumeration e = ptable.getValueEnumeration(); e.hasMoreElements(); ) {
			PolicyMap map = (PolicyMap) e.nextElement();
			disqualified = false;
			// Stops scanning a map at its first disqualifying rule.
			for (KeyedCollection.
					CollectionEnumerator en = 
					map.getValueEnumeration(); en.hasMoreElements() && 
							disqualified == false;
                 ) {
				ServicePolicyRule r = (ServicePolicyRule) en.nextElement();
				if (r.getActionArray().length != 1) {
					disqualified = true;
				}
				else if (r.getQosPriority() == null) {
					disqualified = true;
				}
			}
			if (disqualified == false) {
				eligible.add(map.getObjectKey());
			}
		}
		
		return(eligible);
	}
	/**
	 * Returns false with no filter or an empty name. Returns true when the named interface is not
	 * found or has an empty sub-id. Otherwise returns false if another interface with the same
	 * base name has an attached policy whose class-default holds a shape. For example, a
	 * subinterface whose sibling's class-default shapes gives false.
	 */
	private boolean isDefaultClassSafe(){
		String intf_Name ="";
		FirewallInterface safeIntfc = null;
		FirewallInterface[] intrfcArr = MainFrameController.currentDevice().getNamedInterfaces();
		if(protocolFilter != null){
			intf_Name = protocolFilter.getPolicyMapName();
		}else if(serviceFilter != null){
			intf_Name = serviceFilter.getRuleName();
		}else{
			return false;
		}
		if(intf_Name.equals("")){
			return false;
		}
		safeIntfc = MainFrameController.currentDevice().findInterface(intf_Name);
		if(safeIntfc == null || safeIntfc.getSubId().equals("")){
			return true;
		}
		for (int i = 0; i < intrfcArr.length; i++) {
			ServicePolicy policy = intrfcArr[i].getIkeOwner();
			if(!intrfcArr[i].getNameIf().equals(safeIntfc.getNameIf()) && !safeIntfc.getSubId().equals(""))
			{
				if(intrfcArr[i].getBaseName().equals(safeIntfc.getBaseName()) &&
						policy != null && policy.getPolicyMap() != null)
				{
			      ServicePolicyRule policyduledfltclass = policy.getPolicyMap().getItem("class-default");
			      if(policyduledfltclass != null)
			      {
			      ConfigObject shape = policyduledfltclass.getItem(ShapeRule.getShapeKeyword());
			      if(shape != null)
			      {
			    	  return false;
			      }
			      }
				}
			}
			
		}
		
		return true;
	}
	
	/**
	 * Matches on object key alone, so a queue for the same interface counts as present whatever
	 * its other settings. A null repository gives false.
	 */
	private static boolean containsObject(TypedRepository QueueDB,
            PriorityQueueConfig queue) {
		if (QueueDB != null){
			for (Enumeration e = QueueDB.getValueEnumeration(); e.hasMoreElements();) {
				PriorityQueueConfig existingQueue = (PriorityQueueConfig) e.nextElement();
				// need to compare only interface names
				if (existingQueue.getObjectKey().equals((queue.getObjectKey()))) {
					return true;
				}
			}
		return false;
		}else
			return false;
			
	}
	
	/**
	 * True as soon as any class of the global policy map holds a FlowPriority item. Without a
	 * global policy the result is false.
	 */
	private static boolean isPriorityOnGlobalPolicy(){
		ServicePolicy globalPolicy = MainFrameController.currentDevice().getGlobalPolicy();
		if(globalPolicy != null){
			PolicyMap policyMap = globalPolicy.getPolicyMap(); 
			  for (Enumeration e = policyMap.getKeyEnumeration(); e
			  .hasMoreElements();) {
				  ServicePolicyRule policyduledfltclass = policyMap.getItem((String) e.nextElement());
				  if(policyduledfltclass.getItem(FlowPriority.getKeyName()) != null){
					  return true;
				  }
			  }
		}
		return false;
	} 
	
	/**
	 * Looks only at each active unit's attached policy and only at its class-default entry.
	 */
	private static boolean isShapeOnAnyInterface(){
		FirewallInterface[] intfArr = MainFrameController.currentDevice().getActiveUnits();
		for (int i = 0; i < intfArr.length; i++) {
			FirewallInterface intf = intfArr[i];
			if(intf.getIkeOwner() != null){
				PolicyMap policyMap = intf.getIkeOwner().getPolicyMap(); 
				for (Enumeration e = policyMap.getKeyEnumeration(); e
				  .hasMoreElements();) {
					ServicePolicyRule policyduledfltclass = policyMap.getItem((String) e.nextElement());
					if(policyduledfltclass.getObjectKey().equals("class-default")){
						if(policyduledfltclass.getItem(ShapeRule.getShapeKeyword()) != null){
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The master policing box re-derives only the policing controls. The shape-related boxes
		// re-derive both groups.
		if (e.getSource() == form.policingBox) {
			updateFieldStates();
		} 
		if(e.getSource() == form.shapingBox || e.getSource() == form.enforcePriorityBox){
			refreshState();
		}
	}

	private void updateFieldStates() {
		// When the master box is on, each direction panel follows its own box. When it is off,
		// both panels are disabled.
		if (form.policingBox.isSelected()) {
			setInputPolicingEnabled(form.inputPolicingBox.isSelected());
			setOutputPolicingEnabled(form.outputPolicingBox.isSelected());
		} else {
			setInputPolicingEnabled(form.policingBox.isSelected());
			setOutputPolicingEnabled(form.policingBox.isSelected());
		}
		
		// This must come after the calls above, because those re-enable the direction boxes and
		// this line then applies the master box to them.
		form.inputPolicingBox.setEnabled(form.policingBox.isSelected());
		form.outputPolicingBox.setEnabled(form.policingBox.isSelected());
	}
	
	private void updateShapeFields() {
	    final boolean shaping = form.shapingBox.isSelected();
	    final boolean enforcePriority = form.enforcePriorityBox.isSelected();
	    
	    form.averageRateLabel.setEnabled(shaping);
	    form.averageRateField.setEnabled(shaping);
	    form.burstSizeLabel.setEnabled(shaping);
	    form.burstSizeField.setEnabled(shaping);
	    form.enforcePriorityBox.setEnabled(shaping);
	    // Clearing shaping also clears enforce-priority, so re-ticking shaping leaves it unticked.
	    // Configure is usable only when both are ticked.
	    form.enforcePriorityBox.setSelected(shaping && enforcePriority);
	    form.configureButton.setEnabled(shaping && enforcePriority);
		}
	
	

	private void setInputPolicingEnabled(boolean enable) {
		FormValidator.setEnabledRecursively(form.policingPanel, enable);
		// The direction box is enabled again after the recursive call so that disabling its panel
		// never leaves the box itself disabled.
		form.inputPolicingBox.setEnabled(true);
	}
	
	private void setOutputPolicingEnabled(boolean enable) {
		FormValidator.setEnabledRecursively(form.outputPanel, enable);
		form.outputPolicingBox.setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		
		// Configure opens a child rule editor. If no child policy exists, it first creates a
		// uniquely named policy map and class map plus a rule carrying priority, and attaches that
		// policy to policyRule. Otherwise it takes the first rule of the existing child map.
		if (obj == form.inputPolicingBox) {
			setInputPolicingEnabled(form.inputPolicingBox.isSelected());
		}
		else if (obj == form.outputPolicingBox) {
			setOutputPolicingEnabled(form.outputPolicingBox.isSelected());
		}
		else if (obj == form.configureButton) {
			PolicyRuleTabs handler;
		
			handler = new PolicyRuleTabs(context, true);
		
			// get the service policy rule 
			ServicePolicyRule rule = null;
			ServicePolicy2 pol = policyRule.getServicePolicy2();
			ExtendedAccessRule access = null;
			boolean newObjects = false; 
			PolicyMap pmap;
			ClassMap cmap;
			
			if (pol == null) {
				String name = QosRulePanel.newChildPolicyName();
				pmap = MainFrameController.currentDevice().createPolicyMap(name);
				String cname = QosRulePanel.newChildClassName();
				cmap = new ClassMap(cname);
				// newObjects is set only when the class map was actually added to the table here.
				if (MainFrameController.currentDevice().getClassMapTable().getItem(cname) == null) {
					MainFrameController.currentDevice().getClassMapTable().addItem(cmap);
					newObjects = true;
				}
				rule = new ServicePolicyRule(cmap);
				rule.addPriority(true);
				pmap.addClass(rule);
				
				policyRule.addServicePolicyAction(name);
			}
			else {
				// The existing child policy map is looked up through findNatRule by its name.
				pmap = MainFrameController.currentDevice().findNatRule(pol.getPolicyName());
				if (pmap != null) {
					rule = (ServicePolicyRule) pmap.getValueEnumeration().nextElement();
				}
			}
			// Pre-selects the first entry of the class map's match ACL for the editor, if there is
			// one.
			if (rule != null) {
				cmap = rule.getClassMap();
				if (cmap != null) {
					ExtendedAccessList acl = cmap.getMatchAcl();
					if (acl != null) {
						ExtendedAccessRule[] rules = acl.getEntries();
						if (rules.length > 0) {
							access = rules[0];
						}
					}
				}
			}
			
			int rc = handler.saveRule(null, rule, access, "Edit Child Service Policy Rule");
			
			// When saveRule returns -1 and this click created the objects, the child policy action
			// is detached from policyRule again.
			if (rc == -1) {
				if (newObjects == true && policyRule.getServicePolicy2() != null) {
					String name = policyRule.getServicePolicy2().getPolicyName();
					policyRule.removeObject(policyRule.getServicePolicy2());
					PolicyRulesPanel.ensurePolicyExists(name);
				}
			}
		}
	}
	
	/**
	 * A protocol filter's map name takes precedence over the service filter's interface. A
	 * non-physical interface is resolved to the port of its base name. Any name that cannot be
	 * resolved gives "".
	 */
	private String getTargetPolicyName() {
		
		String policyName ="";
		Firewall config = MainFrameController.currentDevice();
		if (serviceFilter != null) {
			if(serviceFilter.matchPage.getRule() != null){
				policyName = serviceFilter.matchPage.getRule().getNameIf();
			}
		}
		if(protocolFilter != null){
			policyName = protocolFilter.getPolicyMapName();
		}
		if (policyName.equals("")) {
			return "";
		}
		FirewallInterface inf = config.findInterface(policyName);
		if (inf != null) {
			if (inf.isPhysical()) {
				return policyName;
			}
			else {
				inf = config.findPort(inf.getBaseName());
				if (inf != null) {
					return inf.getNameIf();
				}
			}
		}
		return "";					
	}
	
	/**
	 * Returns the base name if free, else appends the first free number. If the base and the base
	 * plus "1" are both taken, the result is the base plus "2".
	 */
	private static String newChildPolicyName() {
		Firewall config = MainFrameController.currentDevice();
		String name = "DM_INLINE_Child-Policy";
		if (config.getPolicyMaps().getItem(name) != null) {
			int n = 1;
			while (config.getPolicyMaps().getItem(name + n) != null) {
				n++;
			}
			name += n;
		}
		return name;
	}
	
	/**
	 * Same numbering scheme as newChildPolicyName, applied to the class map table.
	 */
	private static String newChildClassName() {
		Firewall config = MainFrameController.currentDevice();
		String name = "DM_INLINE_Child-Class";
		if (config.getClassMapTable().getItem(name) != null) {
			int n = 1;
			while (config.getClassMapTable().getItem(name + n) != null) {
				n++;
			}
			name += n;
		}
		return name;
	}
	
	 /**
	  * Policing state first, then shape state. Both depend only on the current check box
	  * selections.
	  */
	 private void refreshState() {
		    updateFieldStates();
		    updateShapeFields();
	 }
	 
	 /**
	  * Shows or hides the whole shape group together, including the child-policy Configure button
	  * and enforce-priority box.
	  */
	 private void setShapeControlsVisible(boolean visible) {
		    form.shapingBox.setVisible(visible);
		    form.averageRateLabel.setVisible(visible);
		    form.averageRateField.setVisible(visible);
		    form.burstSizeLabel.setVisible(visible);
		    form.burstSizeField.setVisible(visible);
		    form.configureButton.setVisible(visible);
		    form.enforcePriorityBox.setVisible(visible);
	    }
}
