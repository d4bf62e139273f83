package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.webvpn.ServerUrlListDialog;
import com.cisco.pdm.gui.webvpn.SsoServerEditor;
import com.cisco.pdm.gui.webvpn.WebTypeAclPanel2;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.BooleanSetting;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;
import com.cisco.pdm.pdmdata.webvpn.BookmarkList;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/** Controller for settings on the 'Other' tab of the WebVPN group policy form.
 * Works on the WebVpnPolicy object supplied by the host panel.
 */

public class GroupPolicyOtherTab 
	implements TabbedPageController.TabPage, ActionListener
{
	private WebvpnFormPanel		host;
	private OtherPanel			form     = new OtherPanel();
	
	// bindings
	AccessModeBinding			accessBinding = null;

	// layout adjustment.
	private static final int SHIFT_WIDTH = 95;
	/**
	 * In mode 1 the container loses three rows of height: 3 * 19 = 57 pixels.
	 */
	private static final int ROW_HEIGHT = 19;

	/**
	 * While set, refresh() returns without reloading the controls. refresh() clears it when it
	 * finishes.
	 */
	private boolean			loading = false;

	///////////////////////   cons   //////////////////////

	// ctor
	GroupPolicyOtherTab(TabbedPageController 	panel,
						int						mode)
	{
		// The controller passed in must be a WebvpnFormPanel; any other type throws
		// ClassCastException here.
		host = (WebvpnFormPanel)panel;

        // compression.  Bind the inherit check box, the enable button and the disable button.
        accessBinding = new AccessModeBinding(form.inheritCompressionCheckBox,
        		form.compressionEnableRadio,
        		form.compressionDisableRadio);
        
        // The button listeners are registered in every mode. Only the hiding and shifting depend
        // on mode 1.
        initLayout(mode);
	}

	/** Registers the button listeners and, in mode 1, hides the inherit
	 * check boxes and shifts the remaining controls to the left. */
	private void initLayout(int mode) {
		// listen for new servers or filters.
		form.newServerButton.addActionListener(this);
		form.manageAclButton.addActionListener(this);
		form.newSsoButton.addActionListener(this);
		
        // Mode 1 hides the inherit check boxes. The controls to their right move 95 pixels left
        // into the freed column.
        if (mode == 1) {
            form.inheritServersCheckBox.setVisible(false);
            form.inheritAclCheckBox.setVisible(false);
            form.inheritCompressionCheckBox.setVisible(false);
            form.inheritTransactionCheckBox.setVisible(false);
            form.inheritDenyCheckBox.setVisible(false);
            form.inheritSsoCheckBox.setVisible(false);

            // adjust the combos and compress bits.
			int x = form.serversCombo.getLocation().x - SHIFT_WIDTH;
			// Both offsets are read before anything moves, so each control shifts exactly once by
			// 95.
			int x2 = form.newServerButton.getLocation().x - SHIFT_WIDTH;
			form.serversCombo.setLocation(x, form.serversCombo.getLocation().y);
			form.aclIdCombo.setLocation(x, form.aclIdCombo.getLocation().y);
			form.ssoServerCombo.setLocation(x, form.ssoServerCombo.getLocation().y);
			form.compressionEnableRadio.setLocation(x, form.compressionEnableRadio.getLocation().y);
			// This placement is relative to the enable radio after it has moved, so this line must
			// follow the one above.
			form.compressionDisableRadio.setLocation(form.compressionEnableRadio.getLocation().x + SHIFT_WIDTH, form.compressionDisableRadio.getLocation().y);
			// The field takes over the x of the hidden inherit box and sits on the label's row.
			form.transactionSizeField.setLocation(form.inheritTransactionCheckBox.getLocation().x, form.transactionSizeLabel.getLocation().y);
			// The unit label sits 3 px past the field's right edge. For example, a field at x=200
			// with width 60 puts it at 263.
			form.kbLabel.setLocation(form.transactionSizeField.getLocation().x+form.transactionSizeField.getWidth()+3, form.kbLabel.getLocation().y);
			
			// buttons
			form.newServerButton.setLocation(x2, form.newServerButton.getLocation().y);
			form.manageAclButton.setLocation(x2, form.manageAclButton.getLocation().y);
			form.newSsoButton.setLocation(x2, form.newSsoButton.getLocation().y);
			
            // narrow the main panel.
			Rectangle dim = form.mainPanel.getBounds();
			// The panel is narrowed by the same 95 pixels the controls moved.
			form.mainPanel.setBounds(dim.x, dim.y, dim.width-SHIFT_WIDTH, dim.height);

            // shrink the container.
			form.setSize(form.getSize().width, form.getSize().height-ROW_HEIGHT*3);
		}
	}

	// standard methods for the TabPage implementation.
	public String getHelpURL() {
		return "ae_internal_group_policy_webvpn_tab_other_tab";
	}

	/**
	 * Always true, so this tab never reports itself unchanged.
	 */
	public boolean isDirty() { return true; }

	public Component getComponent() { return form; }
	
	// load/save
	
	public void refresh() {
		if (loading) return;
		
		WebVpnPolicy pol = host.getSettings();

		// establish the combo list for this form.
		form.serversCombo.removeAllItems();
		// "-- None --" is always the first entry. applyChanges stores it as null.
		form.serversCombo.addItem("-- None --");
		Enumeration names = AppContext.getDevice().getWebVpn().getUrlLists().keyEnumerator();
		while (names.hasMoreElements()) {
			form.serversCombo.addItem(names.nextElement().toString());
		}

		// set the combo up for this attribute, which may change it
		WebvpnFormPanel.bindComboWithInherit(form.serversCombo, pol.getUrlList(), form.inheritServersCheckBox, form.newServerButton);

		// establish the combo list for this form.
		form.aclIdCombo.removeAllItems();
		form.aclIdCombo.addItem("-- None --");
		// Only web-type ACLs are offered.
		Iterator acls = AppContext.getDevice().getAccessControlConfig().getEntriesOfType(AclManager.TYPE_WEBTYPE).iterator();
		while (acls.hasNext()) {
			form.aclIdCombo.addItem(((AclEntryList)acls.next()).getName());
		}

		WebvpnFormPanel.bindComboWithInherit(form.aclIdCombo, pol.getFilterList(), form.inheritAclCheckBox, form.manageAclButton);
        
		// SSO servers
		form.ssoServerCombo.removeAllItems();
		form.ssoServerCombo.addItem("-- None --");
		names = AppContext.getDevice().getWebVpn().getObjectIndex().keyEnumerator();
		while (names.hasMoreElements()) {
			form.ssoServerCombo.addItem(names.nextElement().toString());
		}

		// set the combo up for this attribute, which may change it
		WebvpnFormPanel.bindComboWithInherit(form.ssoServerCombo, pol.getSsoServer(), form.inheritSsoCheckBox, form.newSsoButton);
		
		// set the compression values.
		accessBinding.load(pol.getHttpCompression());
		
		// set the values.
		WebvpnFormPanel.bindLabeledField(form.kbLabel, form.transactionSizeField, pol.getKeepAliveIgnore(), String.valueOf(4), form.inheritTransactionCheckBox);
		
		// The long text is the default deny message, passed to the binding with the area and its
		// inherit box.
		WebvpnFormPanel.bindTextWithInherit(form.denyMessageArea, pol.getDenyMessage(), "Login was successful, but because certain criteria have not been met or due to some specific group policy, you do not have permission to use any of the VPN features. Contact your IT administrator for more information.", form.inheritDenyCheckBox);
  
		loading = false;
	}
	
	public void applyChanges() {
		WebVpnPolicy pol = host.getSettings();
		
		// For each combo, a ticked inherit box marks the attribute inherited and the combo is
		// ignored. Otherwise "-- None --" is stored as null.
		if (form.inheritServersCheckBox.isSelected()) {
			pol.getUrlList().inherit();
		} else {
			String str = (String)form.serversCombo.getSelectedItem();
			pol.getUrlList().setString((str == "-- None --") ? null : str);
		}
		if (form.inheritAclCheckBox.isSelected()) {
			pol.getFilterList().inherit();
		} else {
			String str = (String)form.aclIdCombo.getSelectedItem();
			pol.getFilterList().setString((str == "-- None --") ? null : str);
		}
		if (form.inheritSsoCheckBox.isSelected()) {
			pol.getSsoServer().inherit();
		} else {
			String str = (String)form.ssoServerCombo.getSelectedItem();
			pol.getSsoServer().setString((str == "-- None --") ? null : str);
		}
		// The compression radios are written through the binding, which applies the same inherit
		// rule.
		accessBinding.save();
		
		if (form.inheritTransactionCheckBox.isSelected()) {
			pol.getKeepAliveIgnore().inherit();
		} else {
			// This depends on validate() having accepted the field. parseInt throws
			// NumberFormatException on non-numeric text.
			pol.getKeepAliveIgnore().setInt(Integer.parseInt(form.transactionSizeField.getText().trim()));
		}
		if (form.inheritDenyCheckBox.isSelected()) {
			pol.getDenyMessage().inherit();
		} else {
			// The message is stored trimmed.
			pol.getDenyMessage().setString(form.denyMessageArea.getText().trim());
		}
	}
	
	/**
	 * Fields covered by a ticked inherit box are not checked. The first failure shows a message
	 * and returns false.
	 */
	public boolean validate() {
		// validate the keepalive-ignore
		if (!form.inheritTransactionCheckBox.isSelected()) {
			PairWidget val = new PairWidget(form.transactionSizeField.getText(), form.transactionSizeLabel.getText());
			// Accepts 0 up to Integer.MAX_VALUE. The label text is paired with the value for any
			// message.
			if (!FeatureFlags.validateFieldWithRange(form, val, 0, Integer.MAX_VALUE, 4))
				return false;
		}
		// validate the deny, non-blank, and 512 chars.
		if (!form.inheritDenyCheckBox.isSelected()) {
			// Length is counted before trimming, so leading and trailing spaces count toward 512.
			if (form.denyMessageArea.getText().length()>512) {
				PromptDialog.displayMessage(form, "Deny message can not be more 512 characters.", 2);
				return false;
			}
			// Empty or whitespace-only text is rejected, since the message is stored trimmed.
			if (form.denyMessageArea.getText().trim().equals("")) {
				PromptDialog.displayMessage(form, "Deny message can not be empty.", 2);
				return false;
			}
		}

		return true;
	}	
	// listener for the actions.
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		// Dispatch is by source identity against the three registered buttons.
		if (src == form.newServerButton) {
			addServer();
		} else if (src == form.manageAclButton) {
			addAclList();
		} else if (src == form.newSsoButton) {
			addSsoServer();
		}
	}
	
	////////////////////////////  utils  ////////////////////////////
	
	// Add a new server and url list.  On Ok, the new item is added
	// to both the combo box and the url server list collection.
	private void addServer() {
		ServerUrlListDialog dlg = new ServerUrlListDialog();
		dlg.loadList(null);
		// A result of 1 together with a modified dialog is required. Otherwise neither the device
		// nor the combo changes.
		if (FrameDialog.showDefaultDialog(form, "Add Server and URL List", dlg.getView(), dlg) == FrameDialog.RESULT_OK) {
			if (dlg.isModified()) {
				BookmarkList list = dlg.takeList();
				// The list is added to the device collection before its name goes into the combo.
				AppContext.getDevice().getWebVpn().getUrlLists().addList(list);
				// update the combo.
				form.serversCombo.addItem(list.getGroupName());
				form.serversCombo.setSelectedItem(list.getGroupName());
			}
		}
	}
	
	// Edit the web type acls.  On Ok, the changes are saved and the
	// acl combo box is reloaded, keeping the current selection.
	private void addAclList() {
		WebTypeAclPanel2 wtap = new WebTypeAclPanel2();
		wtap.reset();
		if (FrameDialog.showDefaultDialog(form, "Web Type ACL", wtap.getPanel(), wtap) == FrameDialog.RESULT_OK
				&& wtap.hasChanges()) {
			wtap.save();
			
			// update the combo.
			String str = (String)form.aclIdCombo.getSelectedItem();
			// The selection is read before this line, because removeAllItems clears it. A name no
			// longer in the list does not change the selection of a non-editable combo.
			form.aclIdCombo.removeAllItems();
			form.aclIdCombo.addItem("-- None --");
			Iterator acls = AppContext.getDevice().getAccessControlConfig().getEntriesOfType(AclManager.TYPE_WEBTYPE).iterator();
			while (acls.hasNext()) {
				form.aclIdCombo.addItem(((AclEntryList)acls.next()).getName());
			}
			form.aclIdCombo.setSelectedItem(str);
		}
	}
	
	// Add a new sso server.  On Ok, the new item is added
	// to both the combo box and the sso server collection.
	private void addSsoServer() {
		SsoServerEditor srvr = new SsoServerEditor();
		srvr.loadServer(null);
		if (FrameDialog.showDefaultDialog(form, "Add SSO Server", srvr.getForm(), srvr) == FrameDialog.RESULT_OK) {
			if (srvr.isModified()) {
				SsoServer sso = srvr.commitServer();
				AppContext.getDevice().getWebVpn().getObjectIndex().add(sso);
				// update the combo.
				form.ssoServerCombo.addItem(sso.getSsoName());
				// The combo entry is the server's getSsoServer() value.
				form.ssoServerCombo.setSelectedItem(sso.getSsoName());
			}
		}
	}
	
	// binds an inherit check box and an enable/disable radio pair to a boolean attribute.
    class AccessModeBinding implements ItemListener
    {
    	JCheckBox		checkBox;
    	JRadioButton	allowRadio;
    	JRadioButton	denyRadio;
    	
    	BooleanSetting	policy;
    	/**
    	 * Radio choice restored when the inherit box is cleared. It is seeded from the default
    	 * group policy, then replaced by load() or by ticking inherit.
    	 */
    	boolean				inheritedValue;
    	
    	AccessModeBinding(JCheckBox na, JRadioButton nb, JRadioButton nc) {
    		checkBox = na;
    		allowRadio = nb;
    		denyRadio = nc;
    		
    		registerListener();
    	}
    	
    	private void registerListener() {
    		// Only the check box is listened to. Radio clicks do not update inheritedValue.
    		checkBox.addItemListener(this);
    		
    		// obtain the current default.
    		inheritedValue = DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getGeneralAttributes()
    			.getTunnelConfig().getHttpCompression().getBoolean();
    	}
    	
    	// load the given policy attribute.
    	public void load(BooleanSetting attr) {
    		policy = attr;
    		boolean inherited = attr.isInherited();
    		if (inherited)
    			form.inheritCompressionCheckBox.setSelected(true);
    		else {
    			// An inherited attribute leaves inheritedValue untouched, so clearing the box
    			// later restores the default or last loaded choice.
    			inheritedValue = attr.getBoolean();
        		if (inheritedValue) {
        			allowRadio.setSelected(true);
        		} else {
        			denyRadio.setSelected(true);
        		}
    		}
    		setRadioState(inherited);
    	}
    	
    	public void save() {
    		// With inherit cleared and no radio selected, false is saved.
    		if (checkBox.isSelected()) { // inherit
    			policy.inherit();
    		} else {
    			policy.setBoolean(allowRadio.isSelected());
    		}
    	}
    	
    	private void setRadioState(boolean inherited) {
    		// set the enables.
    		allowRadio.setEnabled(!inherited);
    		denyRadio.setEnabled(!inherited);
    		
    		if (inherited) {
    			// create a temp radio button, join it to the group, and select it.
                JRadioButton r = new JRadioButton();
                // Selecting a throwaway member of the group deselects both radios, and removing it
                // leaves the group with no selection. The allow radio must already belong to a
                // ButtonGroup.
                ButtonGroup grp = ((DefaultButtonModel)allowRadio.getModel()).getGroup();
                grp.add(r);
                r.setSelected(true);
                grp.remove(r);
            }
    	}
    	
    	// handle check box state changes.
		public void itemStateChanged(ItemEvent e) {
			// only interested in the checkbutton.
			boolean selected = checkBox.isSelected();
			
			// if not selected, restore the values prior to last inherit select.
		    if (!selected) {
		    	// Unticked: the remembered choice is reselected.
		    	if (inheritedValue) {
		    		allowRadio.setSelected(true);
		    	} else {
		    		denyRadio.setSelected(true);
		    	}
		    } else {
		    	if (selected) {
		   			// Ticked: the current choice is remembered, and no selection at all counts as
		   			// allow.
		   			inheritedValue = !(denyRadio.isSelected());
		    	}
		    }
		    // The radios are disabled and cleared while inherited.
		    setRadioState(selected);
		}
	    
    }
	
}
