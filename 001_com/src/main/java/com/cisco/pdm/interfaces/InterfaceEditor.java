/*
 * Edits one firewall interface's hardware settings (media type, speed, duplex) and its pause-frame
 * flow control on a PortSettingsPanel. The constructor loads the interface and fills the combo
 * boxes according to the device model. For names starting with "G" on models KIND_F to KIND_L, it
 * instead submits this object as a WorkerTask: doWork runs "sh interface" and onComplete reads the
 * Hardware line to choose the speed and duplex lists. registerListeners refills speed and duplex
 * when the media type changes and wires the pause-frame checkboxes. isActive validates the input
 * and writes changed values back to the FirewallInterface, while pauseSettings carries the
 * pause-frame values between loading, editing and applying.
 */
package com.cisco.pdm.interfaces;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.PortSettingsPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class InterfaceEditor implements ReorderableItems,
				ItemListener, WorkerCallback, ActionListener {
	PanelController parentDialog;
	PortSettingsPanel view;
	FirewallInterface iface;
	//Output from command
	String showOutput;
	/**
	 * Empty until onComplete finds a token; isActive skips writing duplex when it is "4F".
	 */
	String hardwareType = "";
	String[] moduleChoices;
	String[] speedChoices;
	String[] duplexChoices;
	/**
	 * When true, the pause-frame controls are neither editable nor applied.
	 */
	boolean readOnly;

	/**
	 * Evaluated once when the editor is created.
	 */
	boolean flowControlSupported = InterfaceEditPage.isAllowed();
	InterfaceSettings pauseSettings = new InterfaceSettings();

	public InterfaceEditor(PanelController controller,  
			PortSettingsPanel view, String interfaceName, boolean readOnly_) {
		parentDialog = controller;
		this.view = view;
		readOnly = readOnly_;
		// The combo boxes are filled before the listeners are attached, so adding the first media
		// item, which selects it and fires an item event, does not trigger the media listener that
		// clears speed and duplex.
		loadInterface(interfaceName);
		registerListeners();
	}
	
	@Override
	public void doWork(Object data) throws Exception {
	    // If the worker was interrupted, no command runs and showOutput stays null, so onComplete
	    // changes nothing.
	    if(WorkerTask.isInterrupted2()) return;
	    try{
	    	String interfaceName = iface.getDisplayName();
			showOutput = MainFrameController.getConfigHelper().handle("sh interface " + 
					interfaceName).trim();
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	@Override
	public void onComplete(boolean successNotInterrupted, boolean userRequest) {
	    // With no output, the speed and duplex combos stay empty.
	    if(showOutput != null && showOutput.length() != 0){
	    	BufferedReader in = new BufferedReader(new StringReader(showOutput));
			try{
				String line = in.readLine();
				// skip blank and "Interface" lines, then inspect only the first other line
				while(line != null) {
					if(!line.equals("") && !line.startsWith("Interface")) {
						if(line.trim().startsWith("Hardware")){
				    		// Splits on spaces only and scans until a token is exactly "4CU" or
				    		// "4F"; if neither appears, the last token remains and the port is
				    		// treated as non-4F.
				    		StringTokenizer st = new StringTokenizer(line," ");
				    		hardwareType = st.nextToken();
				    		while(!hardwareType.equals("4CU") && !hardwareType.equals("4F") && 
				    				st.hasMoreElements()) {
				    			hardwareType = st.nextToken();
				    		}
				    		// 4F hardware gets the negotiate speed list and a disabled, empty
				    		// duplex combo; every other value gets the gigabit speeds and the
				    		// standard duplex modes.
				    		if(hardwareType.equals("4F")){
				    			view.duplexCombo.setEnabled(false);
				    			speedChoices = InterfaceBase.NEGOTIATE_SPEEDS;
				    		}else{
				    			speedChoices = InterfaceBase.GIGABIT_SPEEDS;
				    			// duplex choices
								duplexChoices = InterfaceBase.DUPLEX_MODES;
								for(int i = 0; i < duplexChoices.length; i++) {
									view.duplexCombo.addItem(duplexChoices[i]);
								}
								view.duplexCombo.setSelectedItem(iface.getJbwDuplex());
				    		}
				    		// speed choices
							
							for(int i = 0; i < speedChoices.length; i++) {
								view.speedCombo.addItem(speedChoices[i]);
							}
							view.speedCombo.setSelectedItem(iface.getSpeed());
				    	}
						// The loop stops after the first non-blank line that does not start with
						// "Interface", whether or not that line held hardware data.
						break;
					}
					line = in.readLine();
				}
			}catch(Exception e){
				e.printStackTrace();
			} finally {
			    try {
			        in.close();
			    } catch (Exception ex) {
			        ex.printStackTrace();
			    }
			}
	    }
	}
	
	private void loadInterface(String interfaceName) {
		// Get the currently selected interface
        iface = (MainFrameController.currentDevice().findInterface(interfaceName));
        // The failover configuration is consulted twice: to lock speed and duplex, and to hide the
        // pause-frame panel.
        FailoverData failover = MainFrameController.currentDevice().getRouteConfig();

                            
        // With no matching interface, the view is left as it is.
        if (iface == null) {
        		return;
        }
	
        // Special models hide the hardware port, media, duplex and speed rows entirely.
        if(iface.isSpecialModel()){
        	ExtendedFormBuilder.setRowVisible(view.hardwarePortLabel, false);
        	ExtendedFormBuilder.setRowVisible(view.mediaTypeLabel, false);
    		ExtendedFormBuilder.setRowVisible(view.duplexLabel, false);
    		ExtendedFormBuilder.setRowVisible(view.speedLabel, false);
        }else{
        	view.hardwarePortNameLabel.setText(iface.getDisplayName());
            int kindFW =  MainFrameController.currentDevice().getModelId();

            // On models in this range, media type cannot be changed; gigabit-named ports wait for
            // the background command, and all others use the fast Ethernet speeds.
            if(kindFW >= Firewall.KIND_F && kindFW <= Firewall.KIND_L){
				view.mediaTypeCombo.setEnabled(false);
				if(iface.getDisplayName().startsWith("G")){
					// The speed and duplex combos stay empty until onComplete fills them.
					WorkerTask.submit(this);
				}else{
					// speed choices
					speedChoices = InterfaceBase.FAST_ETHERNET_SPEEDS;
					for(int i = 0; i < speedChoices.length; i++) {
						view.speedCombo.addItem(speedChoices[i]);
					}
					view.speedCombo.setSelectedItem(iface.getSpeed());
					// duplex choices
					duplexChoices = iface.getDuplexOptions(!iface.isCopper());
					for(int i = 0; i < duplexChoices.length; i++) {
						view.duplexCombo.addItem(duplexChoices[i]);
					}
					view.duplexCombo.setSelectedItem(iface.getJbwDuplex());
				}
			}else{
				// media types
	            moduleChoices = iface.getMediaChoices();
	            for(int i = 0; i < moduleChoices.length; i++) {
	            	view.mediaTypeCombo.addItem(moduleChoices[i]);
	            }
	            view.mediaTypeCombo.setSelectedItem(iface.getMediaType());

	            // speed choices
	            speedChoices = iface.getSpeedChoices(!iface.isCopper());
	            for(int i = 0; i < speedChoices.length; i++) {
	                view.speedCombo.addItem(speedChoices[i]);
	            }
	            view.speedCombo.setSelectedItem(iface.getSpeed());
	            
	            duplexChoices = iface.getDuplexOptions(!iface.isCopper());
	            for(int i = 0; i < duplexChoices.length; i++) {
	                view.duplexCombo.addItem(duplexChoices[i]);
	            }
	            view.duplexCombo.setSelectedItem(iface.getJbwDuplex());
			}

            // speed and duplex are fixed for GigabitEthernet1/9 on large models
            if(iface.getDisplayName().equalsIgnoreCase("GigabitEthernet1/9") && 
            		MainFrameController.currentDevice().isLargeModel()){
            	ExtendedFormBuilder.setRowEnabled( view.duplexLabel, false);
        		ExtendedFormBuilder.setRowEnabled( view.speedLabel, false);
            }
            
            if (iface.isFixedMedia()) {
                view.mediaTypeCombo.setEnabled(false);
            }
		        
            if (iface.getUnitText() != null) {
                view.unitLabel.setText(iface.getUnitText());
            }
            
            // A port used by failover, or one with fixed speed and duplex, gets both combos
            // disabled.
            if (failover.matchesAnyFailoverInterface(iface) || iface.isSpeedDuplexFixed()) {
                view.speedCombo.setEnabled(false);
                view.duplexCombo.setEnabled(false);
            }
            
            // The speed listener is attached after the speed list is filled, and the null call
            // then sets the initial visibility of the units label.
            view.speedCombo.addItemListener( this );
            
            itemStateChanged( null );
        }
        

        // These model flags come from Firewall.getInstance(), while the code above asks
        // MainFrameController.currentDevice().
        boolean htl = Firewall.getInstance().isMidModel();
        boolean aol = Firewall.getInstance().isSpecialModel();
 
        // Pause Frame watermark ranges
        if (iface != null) {
        		// The first matching branch sets both range labels: a special-model interface
        		// shows 0-511, and a mid model with a small pause buffer shows 0-20; when no
        		// branch matches, the labels keep their text.
        		if(iface.isSpecialModel()){
        			view.lowWatermarkRange.setText("(0-511)");
        			view.highWatermarkRange.setText("(0-511)");
        		}else if(htl && (iface.hasSmallPauseBuffer() || iface.supportsPauseWatermarks())){
					view.lowWatermarkRange.setText("(0-20)");
					view.highWatermarkRange.setText("(0-20)");
				}else if(htl && iface.hasMediumPauseBuffer()){
					view.lowWatermarkRange.setText("(0-64)");
					view.highWatermarkRange.setText("(0-64)");
				}else if(!aol){
					view.lowWatermarkRange.setText("(0-32)");
					view.highWatermarkRange.setText("(0-32)");
				}else if(Firewall.getInstance().isSpecialModel() && iface.supportsPauseWatermarks()){
        			view.lowWatermarkRange.setText("(0-20)");
					view.highWatermarkRange.setText("(0-20)");
        		}
        }
        
        // The pause-frame panel stays usable only if the interface supports flow control, the
        // editor is writable, the feature is allowed and the port is not used by failover;
        // otherwise it is hidden.
        if (iface.isFlowControlSupported() && !readOnly && flowControlSupported && 
                !failover.matchesAnyFailoverInterface(iface)){
        		// Special models without watermark support show only the pause-frame checkbox.
        		if(Firewall.getInstance().isSpecialModel() && !iface.supportsPauseWatermarks()){
        			ExtendedFormBuilder.setRowVisible(view.useDefaultsCheck, false);
        	        ExtendedFormBuilder.setRowVisible(view.lowWatermarkField, false);
        	        ExtendedFormBuilder.setRowVisible(view.highWatermarkField, false);
        	        ExtendedFormBuilder.setRowVisible(view.pauseTimeField, false);
        	        
            		view.pauseFrameCheck.setSelected(iface.getUseFlowControl());
            		ExtendedFormBuilder.setRowEnabled(view.pauseFrameCheck, true);
            		if (iface.getUseFlowControl()) {
                        pauseSettings.useFlowControl = true;
                    }
        		}else{
        			view.pauseFrameCheck.setSelected(iface.getUseFlowControl());
            		if (iface.getUseFlowControl()) {
	                    pauseSettings.useFlowControl = true;
	                    pauseSettings.useDefaults = iface.getUseDefaults();
	
	                    view.useDefaultsCheck.setSelected(iface.getUseDefaults());
	                    if (iface.getUseDefaults()) {
	                        // if "use defaults" is already checked, then disable 
	                    	// all the text fields
	                        view.setFlowControlEnabled(false);
	                    }
	                    else {
	                        // The shown values also become the pauseSettings baseline used later.
	                        view.lowWatermarkField.setText(iface.getLowWatermark()+"");
	                        view.highWatermarkField.setText(iface.getHighWatermark()+"");
	                        view.pauseTimeField.setText(iface.getPauseTime()+"");
	                        
	                        pauseSettings.lowWatermark = iface.getLowWatermark();
	                        pauseSettings.highWatermark = iface.getHighWatermark();
	                        pauseSettings.pauseTime = iface.getPauseTime();
	                    }
	                }	// if iface.getUseFlowControl
	                else{
	                    // flow control is disabled
	                    view.useDefaultsCheck.setEnabled(false);
	                    view.setFlowControlEnabled(false);
	                }
        		}
        }
        else {
            //disable the pause frame panel
        	view.pauseFramePanel.setVisible(false);
        }

	}
	
	private void registerListeners() {
	    // media type listener
        view.addMediaTypeListener(
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent event) {
                        // The combos are cleared and refilled for the new media; for non-SFP
                        // "auto" is selected, while for SFP the first item added becomes the
                        // selection.
                        boolean isSFP = view.mediaTypeCombo.getSelectedItem().equals("SFP");
                        
                        view.speedCombo.removeAllItems();
                        view.duplexCombo.removeAllItems();
                        
                        for (String choice: iface.getSpeedChoices(isSFP)) 
                            view.speedCombo.addItem(choice);
                            
                        if (!isSFP)
                            view.speedCombo.setSelectedItem("auto");
                        
                        for (String choice: iface.getDuplexOptions(isSFP)) 
                            view.duplexCombo.addItem(choice);
                        if (!isSFP)
                            view.duplexCombo.setSelectedItem("auto");
                    }
                }
        );
        // The pause checkboxes only get listeners when they can be applied.
        if (!readOnly && flowControlSupported) {
            view.pauseFrameCheck.addActionListener(this);
            view.useDefaultsCheck.addActionListener(this);
        }
    }
	
	@Override
	public void itemStateChanged( ItemEvent evt ) {
        
        // A combo change fires DESELECTED for the old item and SELECTED for the new one, so only
        // the second is handled; the null call from loadInterface passes through.
        if( null != evt && ItemEvent.DESELECTED == evt.getStateChange() )
            return;
        
        String speed = (String)view.speedCombo.getSelectedItem();
        boolean isAuto = "auto".equals( speed );
        // The units label is hidden when speed is "auto" and shown for a numeric speed.
        view.mbitsLabel.setVisible( !isAuto );
    }

	@Override
	public boolean isActive() {
		
		// Special models skip the hardware settings and go straight to pause frames.
		if (!iface.isSpecialModel()) {
			Firewall fg = MainFrameController.currentDevice();
						
			// Get the values and parse the values to find actual numbers
			String speed = (String) view.speedCombo.getSelectedItem();
			String duplex = (String) view.duplexCombo.getSelectedItem();
			String mediaType = (String) view.mediaTypeCombo.getSelectedItem();
			// Half duplex is refused for EtherChannel members before anything is written.
			if("half".equals(duplex) && iface.isEtherChannelMember()) {
				MessageDialogs.showErrorAndFocus( view,
						view.duplexCombo,
						"Half duplex is not supported in " +
						"EtherChannel member.");
				return false;
			}
			String selectedIface = iface.getDisplayName();
			
			List modList = fg.getInterfacesNamed(selectedIface);
			// More than one logical interface on this hardware port triggers a confirmation; a
			// dialog result of 0 returns false without applying anything.
			if (modList.size() > 1) {
	            // this is a shared hardware port, requires special message
            	int selected = FrameDialog.showOptionDialog(view, "Shared Hardware Port", 
                        "There are multiple logical interfaces configured on this hardware port. " +
                        "Changes you are about to make will affect all those logical interfaces. " +
                        "Do you still wish to proceed?", 1, "Yes", "No", null, null, null);
	            if (0 == selected)
	                return false;
	        }

	            
			// warn if changes to this interface may cut connectivity
            if (InterfaceEditor2.hasInterfaceNamed( selectedIface )) {
                String msg = "Changes to interface " + iface.getDisplayName() + 
                    " may cause a loss of " + AsdmDeviceUtils.getProductName() + " connectivity.";
            	StandardDialog2.showMessageOn(MainFrameController.instance, msg, JOptionPane.INFORMATION_MESSAGE);
            }
			
			// Each setting is written only when it differs from the interface's current value; a
			// null selection from an empty combo is skipped.
			if (speed != null && !speed.equals(iface.getSpeed())) {
				iface.setSpeed(speed);
			}
			// Duplex is not written for 4F hardware, whose duplex combo was disabled and left
			// empty.
			if(!hardwareType.equals("4F")){
				if(duplex != null && !duplex.equals(iface.getJbwDuplex())){
					 iface.setDuplex(duplex);
				}
			}
			// Media type is not written on KIND_F models.
			if(MainFrameController.currentDevice().getModelId() != Firewall.KIND_F){
				if (mediaType != null && !mediaType.equals(iface.getMediaType())) {
					iface.setMediaType(mediaType);
				}
			}
		}
		
		if (!readOnly && flowControlSupported) {
		    pauseSettings.useFlowControl = view.pauseFrameCheck.isSelected();
		    
		    boolean aol = Firewall.getInstance().isSpecialModel();
		    // Special models without watermark support only write the flow-control flag, and only
		    // while the panel is visible.
		    if(aol && !iface.supportsPauseWatermarks()){
		    	if (view.pauseFramePanel.isVisible()) {
		    		iface.setUseFlowControl(pauseSettings.useFlowControl);
		    	}
		    }else{
			    // The checkbox must be both visible and enabled for any pause settings to be
			    // applied.
			    if (view.pauseFrameCheck.isVisible() && view.pauseFrameCheck.isEnabled()) {
			    	
			        if ( !pauseSettings.useFlowControl) {
			            iface.setUseFlowControl(pauseSettings.useFlowControl);
			        } else {
			            // we can edit fields so lets store the values
			            pauseSettings.useDefaults = view.useDefaultsCheck.isSelected();
			
			            // With defaults, only the two flags are written and the stored watermark
			            // values are left alone.
			            if (pauseSettings.useDefaults) {
			                // use defaults, so run 2 commands
			                iface.setUseFlowControl(pauseSettings.useFlowControl);
			                iface.setUseDefaults(pauseSettings.useDefaults);
			                
			            } else {
			                // here we need to verify the values the user has entered.
			                // and we need to make sure the low water mark is less than the high water mark
			                // first we need to check low 
			                boolean htl = Firewall.getInstance().isMidModel();
			                boolean valid = true;
			                
			                String LowWaterMark = view.lowWatermarkField.getText();
			                int lowwatermark = 0;
			                // An empty field keeps 0, so an empty low with a high of 10 passes; if
			                // both are empty, the low-less-than-high check fails because 0 >= 0.
			                if (LowWaterMark.length() > 0) {
				                try {
				                    lowwatermark = Integer.parseInt(LowWaterMark);
				                    // now check the recommended range for low watermark
				                    if(lowwatermark < 0
				                    		|| (iface.isSpecialModel() && lowwatermark > 511) 
				                			|| (htl && (iface.hasSmallPauseBuffer() || iface.supportsPauseWatermarks()) && lowwatermark > 20)
				                			|| (htl && iface.hasMediumPauseBuffer() && lowwatermark > 64)
				                			|| (!htl && !aol && iface.hasStandardPauseBuffer() && lowwatermark > 32) 
				                			|| (Firewall.getInstance().isSpecialModel() && 
				                					iface.supportsPauseWatermarks() && lowwatermark > 20)) {
				                    	MessageDialogs.showErrorAndFocus( view, 
				                                view.lowWatermarkField, 
				                                "Invalid pause frame low watermark value");
				                        valid = false;
				                    }
				                } catch(Exception e) {
				                    MessageDialogs.showErrorAndFocus( view, 
				                           view.lowWatermarkField, 
				                           "Invalid pause frame low watermark value");
				                        valid = false;
				                }
			                }
			
			                String HighWaterMark = view.highWatermarkField.getText();
			                int highwatermark = 0;
			                if (HighWaterMark.length() > 0) {
				                try {
				                	highwatermark = Integer.parseInt(HighWaterMark);
				                    // now check the recommended range for high watermark
				                	if(highwatermark < 0
					                    		|| (iface.isSpecialModel() && highwatermark > 511) 
					                			|| (htl && (iface.hasSmallPauseBuffer() || iface.supportsPauseWatermarks()) && highwatermark > 20)
					                			|| (htl && iface.hasMediumPauseBuffer() && highwatermark > 64)
					                			|| (!htl && !aol && iface.hasStandardPauseBuffer() && highwatermark > 32) 
					                			|| (Firewall.getInstance().isSpecialModel() && 
					                					iface.supportsPauseWatermarks() && highwatermark > 20)) {
				                    	MessageDialogs.showErrorAndFocus( view, 
				                                view.highWatermarkField, 
				                                "Invalid pause frame high watermark value");
				                        valid = false;
				                    }
				                } catch(Exception e) {
				                    MessageDialogs.showErrorAndFocus( view, 
				                           view.highWatermarkField, 
				                           "Invalid pause frame high watermark value");
				                        valid = false;
				                }
			                }
			                
			                if(valid) {
			                	
			                	// the low watermark must be lesser that the high watermark value
			                    if (lowwatermark >= highwatermark) {
			                    	MessageDialogs.showErrorAndFocus( view, 
			                                view.highWatermarkField, 
			                                "The low watermark value must be lesser than the high watermark value.");
			                        return false;
			                    }
			                	
			                    String PauseTime = view.pauseTimeField.getText();
			                    int pausetime = 0;
			                    
			                    if (PauseTime.length() > 0) {
				                    try {
				                    	pausetime = Integer.parseInt(PauseTime);
				                    	
				                        // The pause time must be from 0 to 65535; an empty field
				                        // means 0.
				                        if (pausetime < 0 || pausetime > 65535) {
				                        	MessageDialogs.showErrorAndFocus( view, 
				                                    view.pauseTimeField, 
				                                    "Invalid pause time value");
				                            valid = false;
				                        }
				                    } catch(Exception e) {
				                        MessageDialogs.showErrorAndFocus( view, 
				                               view.pauseTimeField, 
				                               "Invalid pause time value");
				                            valid = false;
				                    }
			                    }
				                if(valid) {
						                // watermarks are valid, so apply values and
						                // run the commands only if values are different
						                pauseSettings.lowWatermark = lowwatermark;
						                pauseSettings.highWatermark = highwatermark;
						                pauseSettings.pauseTime = pausetime;
						
						                // The interface is changed only when some value differs
						                // from its current setting, and then all five values are
						                // written together.
						                if ((pauseSettings.useFlowControl != iface.getUseFlowControl()) ||
						                	(pauseSettings.useDefaults != iface.getUseDefaults()) ||
						                	((pauseSettings.lowWatermark != -1) && pauseSettings.lowWatermark != iface.getLowWatermark()) ||
						                	((pauseSettings.highWatermark != -1) && pauseSettings.highWatermark != iface.getHighWatermark()) ||
						                	((pauseSettings.pauseTime != -1) && pauseSettings.pauseTime != iface.getPauseTime())) {
						                    
						                	// values have changed, so tell the model
						                    applyPauseSettings();
						                }
				                }
			                }
					// Returns false after any watermark or pause-time error, so the caller sees
					// the failed check.
					return valid;
			            }
			        }
			    }
		    }
		}
		
		return true;
	}
	
	
	@Override
	public boolean isCancelAllowed(){
        return true;
    }
	
	@Override
	public String getCaption() {
        // The caption key depends on the device's phase flag.
        if (MainFrameController.currentDevice().isPhaseOne())
            return "interfaces";
        else
            return "interfaces_context";
    }
	
	@Override
	public void actionPerformed(ActionEvent event)  {
	    // Special models without watermark support ignore checkbox actions, since only the
	    // pause-frame checkbox is shown for them.
	    if(Firewall.getInstance().isSpecialModel() && !iface.supportsPauseWatermarks())
	    {
	    	return;
	    }
		Object source = event.getSource();

        if (source == view.useDefaultsCheck) {
            boolean enable = !view.useDefaultsCheck.isSelected();
            view.setFlowControlEnabled(enable);
            
            // Unchecking "use defaults" refills the fields from the interface; checking it clears
            // them.
            if (enable) {
                // reset the values back to the interfaces values
                view.lowWatermarkField.setText(iface.getLowWatermark() + "");
                view.highWatermarkField.setText(iface.getHighWatermark() + "");
                view.pauseTimeField.setText(iface.getPauseTime() + "");
            }
            else {
                view.lowWatermarkField.setText("");
                view.highWatermarkField.setText("");
                view.pauseTimeField.setText("");
            }
        }
        else if (source == view.pauseFrameCheck) {
            boolean enable = view.pauseFrameCheck.isSelected();
            
            // Turning pause frames on also turns on "use defaults", so the watermark fields stay
            // disabled until defaults are unchecked; turning it off disables both.
            view.useDefaultsCheck.setEnabled(enable);
            view.useDefaultsCheck.setSelected(enable);
            view.setFlowControlEnabled(false);
        }
    }
	
	/**
	 * Writes all five pause values at once, used by isActive only after validation and a detected
	 * change.
	 */
	private void applyPauseSettings() {
        iface.setUseFlowControl(pauseSettings.useFlowControl);
        iface.setUseDefaults(pauseSettings.useDefaults);
        iface.setLowWatermark(pauseSettings.lowWatermark);
        iface.setHighWatermark(pauseSettings.highWatermark);
        iface.setPauseTime(pauseSettings.pauseTime);
    }
}

