/*
 * Edits the access list that the PIM config names as its accept-register list, showing each of its
 * rules as a row with action, source and destination. Each row carries its AccessControlRule as
 * the value of the action column; add, edit, insert before and insert after change both that list
 * and the table through a RegisterFilterEditor dialog, and delete removes the rule from both. The
 * first saved rule creates the list and links its name into the PIM config. reset unlinks a
 * missing or empty list and offers to enable multicast routing when rules exist.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;
import com.cisco.pdm.pdmdata.multicast.PimConfig;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;

public class PimRegisterFilterPanel extends ChangeApplier implements ActionListener, ItemListener{
	/* The MVC view component */
	private RendezvousFilterPanel panel;
	/**
	 * Dialog fields and their editor, built together on the first add, edit or insert and reused
	 * after that.
	 */
	private AclEntryPanel dialogModel = null;
    private RegisterFilterEditor  editor = null;

   	/* Editor modes */
    public final static int MODE_ADD    = 0;
    public final static int MODE_EDIT   = 1;
    public final static int MODE_APPEND = 2;
    public final static int MODE_INSERT = 3;

    private final static int COLUMN_ACTION        = 0;
    private final static int COLUMN_SOURCE        = 1;
    private final static int COLUMN_DESTINATION   = 2;

	/**
	 * Base name handed to createUniqueEntryAt when no accept-register list exists yet.
	 */
	private final static String ACL_NAME = "PIM_ACCPTREG_ACL";

	/**
	 * Construct the PIM register filter panel
	 */
	public PimRegisterFilterPanel(BasePanel2 parent) {
		super(parent);

    	panel = new RendezvousFilterPanel();

		initialize();
	}

	/**
	 * Initialize the panel.
	 */
	private void initialize( ) {
		// A failure while building the description is printed and ignored, so the listeners below
		// are still added.
		try {
			panel.description.setText(
				"If your " + FirewallUtils.getPlatformName()+
				" is acting as Rendezvous Point, specify how the PIM " +
                "register messages from various sources " +
                "should be filtered.");
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
		panel.addButton.addActionListener(this);
		panel.editButton.addActionListener(this);
		panel.insertAfterButton.addActionListener(this);
		panel.insertBeforeButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
		panel.ruleTable.addItemListener(this);
		panel.ruleTable.forwardButtonEvents(panel.editButton);
	} 
	
	/**
	 * Without a selection only Add is usable; with one, all five buttons are enabled.
	 */
	private void updateButtonStates() {
		if(panel.ruleTable.getSelectedRow() < 0) {
			panel.addButton.setEnabled(true);
			panel.editButton.setEnabled(false);
			panel.insertAfterButton.setEnabled(false);
			panel.insertBeforeButton.setEnabled(false);
			panel.deleteButton.setEnabled(false);				
		} else {
			panel.deleteButton.enable(true);
			panel.insertAfterButton.enable(true);
			panel.insertBeforeButton.enable(true);
			panel.editButton.enable(true);
			panel.addButton.enable(true);
		}
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == panel.addButton) {
			applyChange(MODE_ADD);
		} else if (source == panel.editButton) {
			applyChange(MODE_EDIT);
		} else if(source == panel.insertAfterButton) {
			applyChange(MODE_APPEND);
		} else if(source == panel.insertBeforeButton) {
			applyChange(MODE_INSERT);
		} else if(source == panel.deleteButton) {
			deleteRule();
		}
		updateButtonStates();
	}

	public void itemStateChanged(ItemEvent e) {
		updateButtonStates();
	}

	/**
	 * Shared by add, edit, insert before and insert after; the selected row is read before the
	 * dialog opens and is used as the anchor afterwards. Nothing changes unless the dialog ends
	 * with OK.
	 */
	private void applyChange(int action) {
        String title = "Request Filter Entry";
		String actionString = null;
		AccessControlList acl = null;
		AccessControlRule rule1 = null;
		String name = null;		
		FirewallConfig config = AppContext.getDevice();
		AccessControlRule resultRule = null;
		int currentRow = -1;

		currentRow = panel.ruleTable.getSelectedRow();
        if(null == editor) {
            // Setup the panel and the editor
	        dialogModel = new AclEntryPanel();
	        editor = new RegisterFilterEditor(dialogModel);
        }
    
		if(action == MODE_EDIT) {
			// Only edit preloads the dialog with the selected rule; other modes start from empty
			// fields.
			rule1 = (AccessControlRule)panel.ruleTable.cellValue(currentRow, COLUMN_ACTION);
		}
		String acl_name = AppContext.getDevice().getPoolConfig().getPimComponent().getAcceptRegisterList();
		// An empty accept-register name means no list is linked yet, so acl stays null and the
		// editor has no list to check duplicates against.
		if(acl_name.compareTo("") != 0) {
	    	acl = (AccessControlList)AppContext.getDevice().getAccessControlConfig().findEntry( acl_name );
		}
        editor.loadRule(acl, rule1);
        if(FrameDialog.showDefaultDialogNoParentNoHelp(title, dialogModel, editor) 
 		              == FrameDialog.RESULT_OK) {
			AclEntryList acl_list = acl;
			AclEntry target = null;
			if (null == acl_list) {
				// First save creates the list and stores its returned name in the PIM config, so
				// later calls find it by that name.
				acl_list = config.getAccessControlConfig().createUniqueEntryAt( ACL_NAME, AclManager.TYPE_REMARK, 0x8000 );
				AppContext.getDevice().getPoolConfig().getPimComponent().setAcceptRegisterList(acl_list.getName());
			}
			
			resultRule = editor.getRule();
			// For every mode but add, target is the selected row's entry, which insert, append and
			// edit use as their anchor.
			if(action != MODE_ADD) {
				target = (AclEntry)panel.ruleTable.cellValue(currentRow, COLUMN_ACTION);
			}
			
			int index = currentRow;
			// Insert puts the rule before the anchor, so it takes the anchor's row; append puts it
			// after, one row down; add appends to the list end and the table end. Edit adds the
			// new rule after the old one, removes the old one, and drops its table row, so the new
			// rule re-enters at the same index.
			switch (action) {
	            case MODE_INSERT:
					acl_list.insertAceBefore(resultRule, target);
				break;
				case MODE_APPEND:
					acl_list.insertAceAfter(resultRule, target);
					index++;
				break;
				case MODE_ADD:
					acl_list.addAce(resultRule);
					index = panel.ruleTable.getRowCount();
				break;
				case MODE_EDIT:
					acl_list.insertAceAfter(resultRule, target);
					acl_list.removeAce(target);
					panel.ruleTable.removeRow(currentRow);

				break;
			} 
            AclEntry source = null;
            target = null;
            source = resultRule;

			// Shift the following rows down by one, starting with the new rule
			for(int i = index; i < panel.ruleTable.getRowCount(); i++) {
				target = (AclEntry)panel.ruleTable.cellValue(i, COLUMN_ACTION);
				fillRow(i, source);
				source = target;
			}
			// The entry pushed off the end goes into a new row at getRowCount(); for an add the
			// loop never runs, so this line alone appends the new rule.
			fillRow(panel.ruleTable.getRowCount(), source);
			panel.ruleTable.selectRow(index);
			getPrimaryButton().setEnabled(true);
		}
	}

	/**
	 * Removes the selected row first, then takes the same entry off the linked list when a list
	 * name is set and the list is found. The selection moves to the same index, or back one when
	 * the last row was removed.
	 */
	private void deleteRule() {
		int index = panel.ruleTable.getSelectedRow();
		if(index >= 0) {
			AclEntry target = (AclEntry)panel.ruleTable.cellValue(index, COLUMN_ACTION);
			panel.ruleTable.removeRow(index);
			if(panel.ruleTable.getRowCount() > 0 ) {
				panel.ruleTable.selectRow((index == panel.ruleTable.getRowCount())? index-1 : index);
			}
			String acl_name = AppContext.getDevice().getPoolConfig().getPimComponent().getAcceptRegisterList();
			if(acl_name.compareTo("") != 0) {
	    		AclEntryList acl = AppContext.getDevice().getAccessControlConfig().findEntry( acl_name );
				if(null != acl) {
					acl.removeAce( target );
				}
        	}
		}
		getPrimaryButton().setEnabled(true);
		return;
	}

	private void fillRow(int row, AclEntry entry) {
		// Entries that are not AccessControlRule objects are not shown.
		if (!(entry instanceof AccessControlRule)) {
			return;
		}
		AccessControlRule result = (AccessControlRule)entry;		

		// Action 1 shows as "permit"; any other value shows as "deny  " with two trailing spaces.
		String action = (result.getAction() == 1)? "permit" : "deny  ";
		String source = result.describeSrc();
		String destination = result.describeDst();
		panel.ruleTable.setCell(row, COLUMN_SOURCE, (Object) source);
		panel.ruleTable.setCell(row, COLUMN_DESTINATION, (Object) destination);
		// The action column is set last and holds the rule as its value. Every call selects its
		// row, so after a run of fills the last row written stays selected unless the caller
		// selects another.
		panel.ruleTable.setCell(row, COLUMN_ACTION, action, result);
		panel.ruleTable.selectRow(row);
	}

	/**
	 * Fills row i from the list's i-th entry and then selects the first row if any rows were
	 * written.
	 */
	private void loadRules() {
	    String acl_name = AppContext.getDevice().getPoolConfig().getPimComponent().getAcceptRegisterList();
	    AclEntryList acl = AppContext.getDevice().getAccessControlConfig().findEntry( acl_name );
		if(null != acl) {
			for(int i=0; i<acl.countAces(); i++) {
				fillRow(i, acl.getAce(i));
			}
		}
		if(panel.ruleTable.getRowCount() > 0 ) {
			panel.ruleTable.selectRow(0);
		}
	}

    public void reset() {
    	PimConfig pim = AppContext.getDevice().getPoolConfig().getPimComponent();
	    String acl_name = pim.getAcceptRegisterList();
		// A linked name whose list is gone or has no entries is cleared, so the PIM config never
		// keeps pointing at an empty list.
		if(acl_name.compareTo("") != 0) {
	    	AclEntryList acl = AppContext.getDevice().getAccessControlConfig().findEntry( acl_name );
			if((null == acl) || (acl.countAces() == 0)) {
				pim.setAcceptRegisterList("");
			}
		}
		// Multicast routing is offered only when there are rules to apply; Yes turns it on.
		if(panel.ruleTable.getRowCount() > 0 ){
	    	if(!AppContext.getDevice().getPoolConfig().isMulticastRouting()) {
				int answer = FrameDialog.showLevelMessageWithCheckbox(
						CliContext.getFrame(), "Warning", MessageStrings.multicastRoutingNotEnabledMessage,
						0, "Yes", "No",null, null, null, false);
				if (answer == FrameDialog.RESULT_OK) {
	    			AppContext.getDevice().getPoolConfig().setMulticastRouting(true);
				}
	    	}
		}
    }

    /**
     * Rebuilds the table from the linked list on each show, then focuses Insert Before when rules
     * exist and Add when the table is empty.
     */
    public void prepare() {
    	panel.ruleTable.setRowCount(0);
    	PimConfig pim = AppContext.getDevice().getPoolConfig().getPimComponent();
		loadRules();
		updateButtonStates();
		if (panel.ruleTable.getRowCount() > 0) {
			panel.insertBeforeButton.requestFocus();
		} else {			
			panel.addButton.requestFocus();
		}
    }

	/**
	 * getView. Returns the root panel for this tab.
	 */
	public Panel getView() {
		return panel;
	}

    public boolean isBusy() {
        return true;
    }
	
	/**
	 * The dialog that gets a register filter rule from the user.
	 */
	public class RegisterFilterEditor implements Labelled {

		/**
		 * The panel holding the dialog fields
		 */
		private AclEntryPanel model = null;

        /**
         * List used only for the duplicate check in pdmValidate; null when no list is linked.
         */
        AccessControlList group = null;

		/**
		 * the rule being edited
		 */
		AccessControlRule editedRule = null;

		/**
		 * The rule built from the dialog fields.
		 */
		AccessControlRule resultRule = null;

		/**
		 * Creates an editor with the specified dialog model.
		 */
		public RegisterFilterEditor(AclEntryPanel model) {
			this.model = model;
			// Runs once per editor, so the action list holds exactly permit and deny.
			populateActionChoices();
		}

		/**
		 * Initialize the choices for ACL action. This is only called once.
		 */
		private void populateActionChoices(){
			model.actionChoice.add("permit");
			model.actionChoice.add("deny");
		}

		/**
		 * Loads the specified rule into the dialog
		 */
		public void loadRule(AccessControlList acl, AccessControlRule ruleEntry){
		    // Clears resultRule, so getRule returns null until pdmValidate succeeds again. An
		    // existing rule fills the address fields from getSrcCyc and getDstCyc and the mask
		    // lists from getSrcBk and getDstBk.
		    group    = acl;
			editedRule = ruleEntry;
			resultRule = null;

			if(null != editedRule) {
				String action = (editedRule.getAction() == 1) ? "permit" : "deny";
				String sourceAddress = editedRule.getSrcCyc().toString();
				String sourceMask = editedRule.getSrcBk().toString();
				String destAddress = editedRule.getDstCyc().toString();
				String destMask = editedRule.getDstBk().toString();

				model.actionChoice.select(action); 
				model.sourceIpField.setText(sourceAddress);
				try{
					// A vetoed mask selection is printed and the list keeps its previous choice.
					model.sourceNetmaskField.selectItem(sourceMask);
				} catch(PropertyVetoException e){
					e.printStackTrace();
				}
				model.destinationIpField.setText(destAddress);
				try{
					model.destinationNetmaskField.selectItem(destMask);
				} catch(PropertyVetoException e){
					e.printStackTrace();
				}
			} else {
				// A new rule starts as permit with empty addresses and each mask list on its first
				// entry.
				model.actionChoice.select("permit"); 
				model.sourceIpField.setText("");
				model.sourceNetmaskField.setSelectedIndex(0);
				model.destinationIpField.setText("");
				model.destinationNetmaskField.setSelectedIndex(0);
			}
		}
		/**
		 * Validates and fills in the resultRule object.
		 */
		public boolean pdmValidate() {

			// Checks run in a fixed order: source address, source mask, source address against its
			// mask, destination address and range, destination mask, destination address against
			// its mask, then duplicates. The first failure shows a message, focuses the field at
			// fault and returns false.
			String sourceIp = model.sourceIpField.getText();
			String sourceNetmask = model.sourceNetmaskField.getSelectedText();

			String destinationIp = model.destinationIpField.getText();
			String destinationNetmask = model.destinationNetmaskField.getSelectedText();
			String tail = "must be either 0.0.0.0 or a multicast address in the range of 224.x.x.x to 239.x.x.x.";
			String err_msg = tail;

			IpAddress addr = null;
			SubnetMask mask = null;
			IpAddress destAddr = null;
			SubnetMask destMask = null;
			NetworkObjectNode node = null;

			// Text that IpAddress cannot parse becomes null and is reported like an empty address.
			try{
				addr = new IpAddress( sourceIp );
			}
			catch( NumberFormatException e ) {
				addr = null;
 			}
			if(null == addr || addr.isEmpty()) {
				PromptDialog.displayMessage(this, "Source IP Address is not valid. ", 2);
				model.sourceIpField.selectAll();
				model.sourceIpField.requestFocus();
				return false;
			}
			try{
				mask = new SubnetMask( sourceNetmask );
			}
			catch( NumberFormatException e ) {
				mask = null;
 			}
			if(null == mask || mask.isEmpty()) {
				PromptDialog.displayMessage(this, "Source Netmask is not valid. ", 2);
				model.sourceNetmaskField.requestFocus();
				return false;
			}
			if (!IpAddress.isInNetwork( sourceIp, sourceNetmask ))
			{
				err_msg = "The {0} does not match the {1}. \n"+
					"To specify a host, use address mask 255.255.255.255." + " "+
					"To specify a network, for example 192.168.0.0/16, " + "use address mask 255.255.0.0.";

				// Fills the placeholders, giving "The source netmask does not match the source ip
				// address."
				err_msg = MessageFormat.format( err_msg, new String []{ "source netmask", "source ip address" } );

				PromptDialog.displayMessage(this, err_msg, 2);
				model.sourceNetmaskField.requestFocus();
				return false;
			}
			try{
				destAddr = new IpAddress( destinationIp );
			}
			catch( NumberFormatException e ) {
				destAddr = null;
 			}
			// The destination must equal IpAddress.ANY or lie from
			// MulticastRouting.BASE_MULTICAST_ADDRESS up to, but not including,
			// RESERVED_ADDRESS_RANGE.
			if(null == destAddr || destAddr.isEmpty()) {
				err_msg = "Destination IP Address is not valid. It "+ tail;
				PromptDialog.displayMessage(this, err_msg, 2);
				model.destinationIpField.selectAll();
				model.destinationIpField.requestFocus();
				return false;
			} else if (!destAddr.equalsAddress(IpAddress.ANY) && 
                      (destAddr.isLess(MulticastRouting.BASE_MULTICAST_ADDRESS) || 
                       destAddr.isGreaterOrEqual(MulticastRouting.RESERVED_ADDRESS_RANGE))) {
				err_msg = "Destination IP Address "+ tail;
				PromptDialog.displayMessage(this, err_msg, 2);
				model.destinationIpField.selectAll();
				model.destinationIpField.requestFocus();
				return false;
			}
			try{
				destMask = new SubnetMask( destinationNetmask );
			}
			catch( NumberFormatException e ) {
				destMask = null;
 			}
			if(null == destMask || destMask.isEmpty()) {
				PromptDialog.displayMessage(this, "Destination Netmask is not valid. ", 2);
				model.destinationNetmaskField.requestFocus();
				return false;
			}
			if (!IpAddress.isInNetwork( destinationIp, destinationNetmask ))
			{
				err_msg = "The {0} does not match the {1}. \n"+
					"To specify a host, use address mask 255.255.255.255." + " "+
					"To specify a network, for example 192.168.0.0/16, " + "use address mask 255.255.0.0.";

				err_msg = MessageFormat.format( err_msg, new String []{ "destination netmask", "destination ip address" } );

				PromptDialog.displayMessage(this, err_msg, 2);
				model.destinationNetmaskField.requestFocus();
				return false;
			}
			// permit maps to action 1 and deny to 2, matching the values that fillRow and loadRule
			// read back.
			int action = (model.actionChoice.getSelectedItem().compareTo("permit") == 0) ? 1 : 2;
			// Both services are ServiceSpec.PIM; source and destination become unnamed
			// NetworkObjectNode objects built from the checked addresses and masks.
			resultRule = new AccessControlRule( action, null, null, ServiceSpec.PIM, ServiceSpec.PIM );
			node = new NetworkObjectNode( "", null, addr, mask);
			resultRule.setSrcRuleObj(node);				
			
			node = new NetworkObjectNode( "", null, destAddr, destMask);
			resultRule.setDstRuleObj(node);				

            // A rule equal to one already in the linked list is refused.
            if( containsRule( group, resultRule) == true ) {
                PromptDialog.displayMessage(this, "A similar entry already exists.", 2);
                return false;
            }
			return true;
		}

        private boolean containsRule( AccessControlList acl, AccessControlRule srcRule )
        {
            // With no list or no rule there is nothing to compare, so no duplicate is reported.
            if (( acl == null) || ( srcRule == null ))
            {
                return false;
            }
            acl.getRules();
            int count = acl.getRuleCount();
            for ( int i=0; i < count; i++ )
            {
                if ( sameRule( srcRule, (AccessControlRule)acl.getRule( i )))
                {
                    return true;
                }
            }
            return false;
        }

        private boolean sameRule( AccessControlRule rule, AccessControlRule otherRule){
            // Two rules match when their action, both address and mask pairs, and both source and
            // destination objects are equal under FirewallUtils.equalObjects.
            if (rule.action == otherRule.action
                && FirewallUtils.equalObjects( rule.getSrcCyc(), otherRule.getSrcCyc())
                && FirewallUtils.equalObjects( (Object) rule.getSrcBk(), (Object) otherRule.getSrcBk())
                && FirewallUtils.equalObjects( rule.getDstCyc(), otherRule.getDstCyc())
                && FirewallUtils.equalObjects( (Object) rule.getDstBk(), (Object) otherRule.getDstBk())
                && FirewallUtils.equalObjects( rule.getSrcObj(), otherRule.getSrcObj())
                && FirewallUtils.equalObjects( rule.getDstObj(), otherRule.getDstObj())
                ){
                    return true;
            }
            return false;
        }


		/**
		 * Gets the AccessControlRule created by this dialog
		 */
		public AccessControlRule getRule() {
			return resultRule;
		}

		/**
		 * Does nothing.
		 */
		public boolean pdmCancel() {
			// Cancel is always allowed.
			return true;
		}
		
		/**
		 * pdmGetHelpURL() returns id of topic that should be
		 * displayed in help window by default.
		 */
		public String pdmGetHelpURL() {
			// Help topic id shown for this dialog.
			return "ae_pim_filter_req";
		}
	}
}
