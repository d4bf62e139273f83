/*
 * Edits the cluster side of one interface: IP and MAC pool names, site-specific MAC addresses, and
 * for spanned port channels the member channel mode, VSS IDs and load balancing. load() fills the
 * view from the page model and keeps the model's InterfaceSettings object as config. activate2()
 * refreshes the pool fields and the member table. canDeactivate() validates the view and writes
 * accepted values into config and the member interfaces. applyChanges() then copies config onto
 * the interface and reports whether anything differed. load() must run before the other calls,
 * because config, model and iface are set only there.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

public class ClusterInterfaceEditor implements Panel {
         
    /**
     * Form whose rows are shown, hidden and enabled here; getComponent() returns it.
     */
    AsaClusterPanel view;
    /**
     * Settings object owned by the model; canDeactivate() writes into this same instance and
     * applyChanges() reads from it.
     */
    InterfaceSettings config;
    /**
     * Created in setupMemberTable(); stays null until then, which is why canDeactivate() checks
     * it.
     */
    SpanClusterMemberTableModel memberTableModel;
    AbstractInterfaceModel model;
    /**
     * Built in load() only when feature 300 is on outside the system frame, otherwise null.
     */
    SiteMacAddressController macController;
    InterfaceBase iface;
    /**
     * Set only by the constructor that takes the applet.
     */
    ManagerApplet applet;
    boolean multipleContext = false;
    /**
     * Channel mode shown when the member table was last filled, -1 before that; canDeactivate()
     * compares the chosen mode against it.
     */
    int previousMode = -1;
    
    public ClusterInterfaceEditor(ManagerApplet applet, boolean isMcs) {
		// Delegates so the load-balancing listener is registered on the new panel.
		this(new AsaClusterPanel(applet, isMcs));
		this.applet = applet;
	}
    
    /**
     * Construct an asa cluster editor
     * @param view
     */
    public ClusterInterfaceEditor(AsaClusterPanel view) {
        this.view = view;

        // Toggling load balancing changes the VSS panel only while spanning is on; otherwise the
        // panel is left as it was. config is read at click time, so it must already have been set
        // by load().
        view.loadBalanceCheckBox.addActionListener(new ActionListener() {

        	  @Override
        	  public void actionPerformed(ActionEvent e) {
        		  if(config.spanning)
        			  FormValidator.setEnabledRecursively(view.vssPanel, config.spanning && view.loadBalanceCheckBox.isSelected());  
        	  }
        });
    }
    
    /**
     * Load data into view
     * @param model - the interface page model
     */
    public void load(AbstractInterfaceModel model, boolean isMmc, int intfType) {

        this.multipleContext = isMmc;

        this.model = model;
        
        view.setName("Cluster");
        // Later steps read and write fields of this shared object rather than a copy.
        config = model.getInterfaceConfig();
        
        
    	iface = model.getInterface();
    	// False when there is no interface or it is not a FirewallInterface.
    	boolean managementIntf = iface != null && iface instanceof FirewallInterface ? ((FirewallInterface)iface).isManagementOnly() : false;
    	//Cluster Pools are hidden in transparent mode (except on management interfaces) and in the system context.
        if((MainFrameController.getInstance2().isTransparentMode() && !managementIntf) 
        		|| MainFrameController.getInstance2().isSystemFrame()) {

        	ExtendedFormBuilder.setRowVisible(view.ipPools, false);
        	ExtendedFormBuilder.setRowVisible(view.macPools, false);
        }
        else if(this.multipleContext){
            // In multiple-context mode both pools are seeded from the interface, the MAC pool from
            // its cluster pool name and the IP pool from its text value; other interface kinds get
            // "".
            config.macPool  = iface instanceof FirewallInterface ? ((FirewallInterface)iface).getClusterPoolName() : "";
            config.ipPool   = iface instanceof FirewallInterface ? ((FirewallInterface)iface).getTextValue() : "";
            view.macPools.getEditorField().setText(config.macPool);
            view.ipPools.getEditorField().setText(config.ipPool);
        }
        
    	// The spanning rows appear only for types 5 and 6, and stay hidden even then inside a
    	// non-system context frame.
    	if((intfType != 5 && intfType != 6)
    			|| (MainFrameController.isContextMode() && !MainFrameController.getInstance2().isSystemFrame())) {
    		ExtendedFormBuilder.setRowVisible(view.spanningPanel, false);
    	}
        else if((!view.getAsaCluster() || intfType != 11) && iface != null && iface.isPortChannel()) {
                
                this.config.loadBalancing = iface.isLoadBalance();
                view.loadBalanceCheckBox.setSelected(iface.isLoadBalance());

                // The VSS panel needs both spanning and load balancing, matching the checkbox
                // listener.
                FormValidator.setEnabledRecursively(view.spanningPanel, config.spanning);	
                FormValidator.setEnabledRecursively(view.vssPanel, config.spanning && view.loadBalanceCheckBox.isSelected());
				setupMemberTable();
        }

       boolean showMacSites = false;
    	if(Firewall.getInstance().isFeatureEnabled(300) 
    			&& !MainFrameController.getInstance2().isSystemFrame()) {
	    	// The interface's current site IDs are handed over; with no interface the controller
	    	// starts empty.
	    	macController = new SiteMacAddressController(view.siteMacEditor, 
	        		iface == null ? null : ((FirewallInterface) iface).getMacSiteIds());
	    	
	    	// Types 5 and 6 always show the site MAC rows. Otherwise they show only when the
	    	// interface name contains "Port-channel", and the editor follows the interface's
	    	// editability.
	    	if(intfType == 5 || intfType == 6){
	    		showMacSites = true;
	    	}
	    	//Enable site mac ID only on Ether Channels.
	    	else if(iface != null){
	    		showMacSites = iface.getInterfaceName().contains("Port-channel");
	    		macController.setEnabled2(((FirewallInterface) iface).isEditable());
	    	}
    	}

    	// Without feature 300 or in the system frame, showMacSites stays false and both rows are
    	// hidden.
    	ExtendedFormBuilder.setRowVisible(view.siteMacLabel, showMacSites);
    	ExtendedFormBuilder.setRowVisible(view.siteMacEditor, showMacSites);
    }
    
    private void setupMemberTable() {
    	
    	// Returns when the table's underlying model is already a VectorTableModel. Otherwise it
    	// registers the VSS ID renderer for the member-editor context, installs a fresh member
    	// model and puts a combo editor on column 1.
    	if(view.macTable.getSortableModel().getActualModel() instanceof VectorTableModel)
    		return;

		CellRendererManager.registerRenderer(RowDataProvider.CELL_TYPE, new VssIdRenderer(), SpanClusterMemberTableModel.memberEditorContext);
        memberTableModel = new SpanClusterMemberTableModel();
        view.macTable.setModel(memberTableModel);
        view.macTable.setAutoResizeMode(256);
        
        // Column 1 holds the VSS ID choice that canDeactivate() reads back per row.
        view.macTable.getColumnModel().getColumn(1).setCellEditor(new ListComboBoxCellEditor(InterfaceEditController.NONE_CHOICES));
    }

   

    /**
     * Fired on panel activation, updates view
     */
    @Override
    public void activate2() {

        // Pool fields are refreshed first, then the member table and channel mode.
        updateClusterFields();

        updateMemberInterfaces();
        
    }

    /**
     * Enables the pool fields depending on the interface settings.
     */
    private void updateClusterFields() {
    	
    	// Only an InterfaceEditPage reports track validity; with any other model the pool rows are
    	// left unchanged.
    	if(model instanceof InterfaceEditPage) {
            
    		boolean isTrackValid = ((InterfaceEditPage) model).isTrackValid();
    		
    		if(view.ipPools.isVisible()) {
    			ExtendedFormBuilder.setRowEnabled(view.ipPools, isTrackValid);
    		}
    		if(view.macPools.isVisible()) {
    			ExtendedFormBuilder.setRowEnabled(view.macPools, isTrackValid);
    		}
    		
    		// With a valid track but no interface address, the IP pool is cleared and disabled.
    		// With an address, the status label shows the range formatted from address and
    		// netmask.
    		if(view.ipPools.isVisible()) {
    			if(isTrackValid ) {
    				if(config.ipAddress == null) {
            			view.ipPools.getEditorField().setText("");
            			view.statusLabel.setText("");
            			ExtendedFormBuilder.setRowEnabled(view.ipPools, false);
    				}
    				else {
    	    			
    					view.statusLabel.setText(FormValidator.formatAddressRange(config.ipAddress, config.netmask));
    					
    					ExtendedFormBuilder.setRowEnabled(view.ipPools, true);
    				}
        		}
    			else
    				ExtendedFormBuilder.setRowEnabled(view.ipPools, false);
    		}
    	}
    }
    
    /**
     * Fills the member interface table and the channel mode.
     */
    private void updateMemberInterfaces() {
    	// Runs only when load() left the spanning rows visible.
    	if(view.spanningPanel.isVisible()) {
    		FormValidator.setEnabledRecursively(view.spanningPanel, config.spanning);	
    		FormValidator.setEnabledRecursively(view.vssPanel, config.spanning && view.loadBalanceCheckBox.isSelected());
			setupMemberTable();
			Vector memberInterfaces = model.getMemberInterfaces();

			memberTableModel.setRows(memberInterfaces);

			if(memberInterfaces != null && !memberInterfaces.isEmpty()) {
				
				// The first member's channel mode stands for the whole channel: 0 selects active,
				// 1 passive, any other value on. A null or empty member list selects active with
				// mode 0.
				int mode = ((InterfaceBase)memberInterfaces.get(0)).getChannelMode();
				
				if(mode == 0) {
					
					view.activeRadio.setSelected(true);
					
				} else if(mode == 1) {
					
					view.passiveRadio.setSelected(true);
					
				} else
					view.onRadio.setSelected(true);
				
				previousMode = mode;
				
			}
			else{
				view.activeRadio.setSelected(true);
				previousMode = 0;
			}
			TableUtils.autoResizeAllColumns(view.macTable);
			// One spare row beyond the member count, e.g. 3 members give 4 visible rows.
			view.macTable.setVisibleRows(memberTableModel.getRowCount() + 1);
    	}
    }
    
    /**
     * Resets load balancing and member states once spanning is switched off.
     */
    public void resetStates(){

    	if(AppState.isModeOne() && this.config.wasSpanning && !this.config.spanning) {
    		this.config.loadBalancing = false; //reset loadBalancing for other use-cases
    	}
    	clearMemberStates();
    }
    
    private void clearMemberStates() {
    	
    	// Null or empty member lists leave everything unchanged.
    	Vector memberInterfaces = model.getMemberInterfaces();
    	if(memberInterfaces == null || memberInterfaces.size() == 0)
    		return;
    	//clean state of memberInterfaces and loadBalancing after spanning is no longer needed
    	if(AppState.isModeOne() && this.config.wasSpanning && !this.config.spanning) {
    		InterfaceBase nextIntf = null;
    		// Each member is reset before load balancing is cleared.
    		for(Iterator it = memberInterfaces.iterator(); it.hasNext();) {
    			//reset the member interface
    			nextIntf = (InterfaceBase) it.next();
    			nextIntf.resetMemberState();
    		}
    		this.config.loadBalancing = false; //reset loadBalancing for other use-cases
    	}    	
    }
    
    /**
     * 
     * @see com.cisco.pdm.panel.Panel#canDeactivate()
     */
    @Override
    public boolean canDeactivate() {
        
        // Stays false for models other than InterfaceEditPage, so both visible pools are stored as
        // "".
        boolean isTrackValid = false;
    	if(model instanceof InterfaceEditPage) {
    	  isTrackValid = ((InterfaceEditPage) model).isTrackValid();
    	}
    	
    	if(view.ipPools.isVisible()) {
    		
    		// The IP pool is required only when the track is valid and the interface has an
    		// address; otherwise ipPool becomes "".
    		if(isTrackValid && config.ipAddress != null){
    			if(!view.ipPools.validateSelection()){
    				return false;
    			}
    			
    			String validRange = config.ipAddress == null ? "" : config.ipAddress.toString();
    			String mask = config.netmask == null ? "" : config.netmask.toString();
    			String ipRange = view.ipPools.getEditorField().getText().trim();
    			
    			if(FormValidator.isBlank(ipRange)) {
    				StandardDialog2.showMessage(view,
        				        "Cluster pool must be specified on this interface." ,
        				        2);
    				return false;
    			}
    			// Looks up the local pool by the entered name and requires it to lie in the
    			// interface's subnet without containing the interface address.
    			if(!FormValidator.isAddressInPool(Firewall.getInstance().getAclPool().findLocalPoolByName(ipRange), validRange, mask)) {
    				StandardDialog2.showMessage(view,
					        "Cluster IP pool must be within the same subnet as the IP address of this interface and the IP address must not overlap with the pool.",
					        2);
					view.ipPools.requestFocus();
					return false;
    			}

    			config.ipPool = ipRange;
    		}
    		else{
    			config.ipPool  = "";
    		}
    	}
    	if(view.macPools.isVisible()) {
    		
    		// Unlike the IP pool, the MAC pool needs no address, and its text is stored untrimmed.
    		if(isTrackValid) {
    			if(!view.macPools.validateSelection()){
    				return false;
    			}
    			config.macPool  = view.macPools.getEditorField().getText();
    		}
    		else
    			config.macPool  = "";
    	}
    	
    	if(view.siteMacEditor.isVisible() && macController != null) {
    		// Stores the controller's own map, so later edits in the site MAC table also show in
    		// config.
    		config.siteMacAddresses = macController.getMacAddresses();
    	}
    	
    	// Member rows are validated only while spanning is on and the member model exists.
    	if(view.spanningPanel.isVisible() && (config.spanning) && memberTableModel != null) {
            
	        Vector rows = memberTableModel.getRows();
	        
	        int mode = -1;
	        
			// Radio mapping mirrors updateMemberInterfaces(): active 0, passive 1, on 2.
			if(view.activeRadio.isSelected())
				mode = 0;
			else if(view.passiveRadio.isSelected())
				mode = 1;
			else
				mode = 2;

			// In the system frame of a multiple-context device, a mode change on a channel with
			// more than one member is refused once the interface is allocated to a context.
			if(MainFrameController.getInstance2().isSystemFrame() && multipleContext && previousMode != mode && rows.size() > 1) {
				if(applet.getSession().hasResourceNamed(iface.getDisplayName())) {
					StandardDialog2.showMessage(view,
									"Member interfaces mode cannot be changed on Interface " + iface.getDisplayName() +
									", because the interface has been allocated to a context",
							2);
					return false;
				}
			}

	        int vssId;
	        InterfaceBase nextVssRowIntf = null;
	        
	        // Every row gets the chosen mode, then a VSS ID from column 1: "2" gives 2, and "--
	        // None --" gives 0. "-- None --" is rejected while load balancing is checked.
	        for (int i = 0; i < rows.size(); i++) {

				nextVssRowIntf = (InterfaceBase)rows.get(i);

				nextVssRowIntf.setChannelMode(mode);

				Object idChoice = memberTableModel.getValueAt(i, 1);
				String strSelectedItem = idChoice.toString();
				if(view.loadBalanceCheckBox.isSelected() && strSelectedItem == "-- None --") {
					StandardDialog2.showMessage(view,
					        "When VSS load balancing is enabled, all member interfaces must have valid " +
					        "VSS IDs assigned to them.",
					        2);
					return false;
				}
				vssId = (strSelectedItem == "-- None --") ? 0 : Integer.parseInt(strSelectedItem);
				nextVssRowIntf.setVssId(vssId);
	        }
	        
	        config.loadBalancing = view.loadBalanceCheckBox.isSelected();
    	}
    	
        return true;
    }

    /**
     * Apply changes to model.
     * 
     * Returns true, if settings have been modified.
     */
    public boolean applyChanges() {

        boolean updated = false;

        InterfaceBase intf = model.getInterface();

        if (intf != null) {

            if (intf instanceof FirewallInterface) {

                FirewallInterface fwIface = (FirewallInterface) intf;
                if (!config.ipPool.equals(fwIface
                        .getTextValue())) {
                    fwIface.setTextValue(config.ipPool);
                    updated = true;
                }

                if (!config.macPool.equals(fwIface
                        .getClusterPoolName())) {
                    fwIface.setClusterPoolName(config.macPool);
                    updated = true;
                }
                
                // Map equality compares entries, so the same IDs and MACs count as unchanged.
                if (!config.siteMacAddresses.equals(fwIface.getMacSiteIds())) {
                	fwIface.setMacSiteIds(config.siteMacAddresses);
                	updated = true;
                }

            }
            if(intf.isPortChannel()){
	            if (config.spanning != intf.isSpanCluster()) {
	                intf.setSpanCluster(config.spanning);
	                updated = true;
	            }
	            if (config.loadBalancing != intf.isLoadBalance()) {
	                intf.setLoadBalance(config.loadBalancing);
	                updated = true;
	            }
            }
        }

        return updated;
    }

    /**
     * @see com.cisco.pdm.panel.Panel#deactivate()
     */
    @Override
    public void deactivate() {
    }

    /**
     * @see com.cisco.pdm.panel.Panel#canActivate()
     */
    @Override
    public boolean canActivate() {
        return true;
    }

    /**
     * @see com.cisco.pdm.panel.Panel#getHelpTopic()
     */
    @Override
    public String getHelpTopic() {
        return "cluster_interface_entry";
    }

    /**
     * @see com.cisco.pdm.panel.Panel#getComponent()
     */
    @Override
    public Component getComponent() {
        return view;
    }

    /**
     * @see com.cisco.pdm.panel.Panel#getSubItems()
     */
    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

	@Override
	public ManagerApplet getContext() {
		return null;
	}

}
