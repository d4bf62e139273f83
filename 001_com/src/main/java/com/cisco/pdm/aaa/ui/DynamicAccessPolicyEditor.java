/*
 * Edits one dynamic access policy through a form panel. initialize records the mode and calls
 * loadPolicy, which fills the choice combos from the current device's access lists, bookmark lists
 * and port-forward lists. It then copies either a new policy or a clone of the given one into the
 * widgets. Button, radio, tab and list-selection events maintain four string list models and
 * enable or disable the matching controls. isActive validates the form before the dialog may
 * accept it, or in test mode runs a device attribute test instead; values typed into the form
 * reach editedPolicy only through reset, which getEditedValue and isModified3 then read.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.timezone.HelpManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.nat.AclManagerDialog;
import com.cisco.pdm.nat.AclManagerPanel2;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.vpn.ui.AttributeRefEditor;
import com.cisco.pdm.vpn.ui.PortForwardingListPage;
import com.cisco.pdm.webvpn.bookmark.BookmarkListPage;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.accesslist.WebTypeAce;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.accesspolicy.AaaAttribute;
import com.cisco.pdm.pdmdata.accesspolicy.RegisteredObjectManager;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.webvpn.ServerEntryList;
import com.cisco.pdm.support.DeviceContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance listens to every control on its panel, so each handler tells controls apart by
 * comparing the event source with the panel's fields.
 */
public class DynamicAccessPolicyEditor implements EditableItem,
												  ActionListener,
												  ChangeListener,
												  ListSelectionListener {

	/**
	 * Kept only for the owning dialog; the editor does not use it beyond passing it to helper
	 * editors and dialogs.
	 */
	private ManagerApplet applet;
	/**
	 * 2 means editing an existing policy; getTitle treats every other value as adding, and
	 * isActive checks 0 explicitly when looking for duplicate names.
	 */
	private int mode;

	/**
	 * The policy handed to initialize, or null when adding; only loadPolicy assigns it, and the
	 * editor writes changes to editedPolicy instead.
	 */
	private DynamicAccessPolicy currentPolicy = null;
	/**
	 * Working copy that reset fills from the widgets; it starts as a clone of currentPolicy or as
	 * a new DynamicAccessPolicy.
	 */
	private DynamicAccessPolicy editedPolicy = null;
	private DapPolicyPanel panel = new DapPolicyPanel();
	/**
	 * Each of the four models holds plain String names, and reset casts every element back to
	 * String when copying them into the policy.
	 */
	DefaultListModel urlListModel = new DefaultListModel();
	DefaultListModel portForwardListModel = new DefaultListModel();
	DefaultListModel networkAclModel = new DefaultListModel();
	DefaultListModel webtypeAclModel = new DefaultListModel();

	/**
	 * setEditorsFromPolicy loads this table from the policy's web bookmarks collection, and reset
	 * stores its current entry back there.
	 */
	private EntryTablePanel endpointTable;
	/**
	 * Loaded from and saved to the policy's file shares collection.
	 */
	private RuleEditor aaaRuleEditor;

	private AttributeRefEditor attributeEditor;
	
	/**
	 * Placeholder item that loadUrlLists strips from the bookmark combo after the shared fill
	 * routine adds it.
	 */
	protected static final String NONE_ITEM = "-- None --";
	
	/**
	 * Index of the tab shown before the latest change; a ChangeEvent does not carry the previous
	 * index, so stateChanged needs this to know which tab the user is leaving.
	 */
	private int lastTabIndex = 0;

	/**
	 * Static, so every editor instance shares it; the single-argument constructor resets it to
	 * false, which is why the two-argument constructor assigns it after chaining.
	 */
	public static boolean testMode = false;

	/**
	 * Holds the most recent duplicate-name message built by isActive.
	 */
	String lastError = "";

	/**
	 * The chained constructor clears testMode, so the flag is set afterwards and only then is the
	 * result area shown.
	 */
	public DynamicAccessPolicyEditor(ManagerApplet applet, boolean testMode)
	{
		this(applet);
		DynamicAccessPolicyEditor.testMode = testMode;
		if (DynamicAccessPolicyEditor.testMode)
		{
			panel.showTestResults();
		}
	}

	/**
	 * Creates a new Dynamic Access Policy editor
	 */
	public DynamicAccessPolicyEditor(ManagerApplet applet)
	{
		// Sub-editors are built before listeners are added so they attach to the same panel
		// instance.
		this.applet = applet;
		testMode = false;
		// Both helper editors receive the panel and applet; reset and runTest later read their
		// current entries.
		endpointTable = new EntryTablePanel(panel, applet);		
		aaaRuleEditor = new RuleEditor(panel, applet);
		attributeEditor = new AttributeRefEditor(
				panel.anyConnectAttributesPanel, applet);

		// Wires every button, radio and checkbox to actionPerformed and every list's selection
		// model to valueChanged, so the enabled state of Add and Delete tracks the lists.
		panel.guideButton.addActionListener(this);
		panel.continueRadio.addActionListener(this);
		panel.quarantineRadio.addActionListener(this);
		panel.terminateRadio.addActionListener(this);
		panel.mainTabs.addChangeListener(this);
		// Lists are bound to the editor's own models here, so adding or removing model elements
		// updates the lists directly.
		panel.bookmarkList.setModel(urlListModel);
		panel.portForwardList.setModel(portForwardListModel);
		panel.networkAclList.setModel(networkAclModel);
		panel.webtypeList.setModel(webtypeAclModel);

		panel.networkAclAddButton.addActionListener(this);
		panel.networkAclDeleteButton.addActionListener(this);
		panel.networkAclList.getSelectionModel().addListSelectionListener(this);
		panel.webtypeList.getSelectionModel().addListSelectionListener(this);
		panel.bookmarkList.getSelectionModel().addListSelectionListener(this);
		panel.portForwardList.getSelectionModel().addListSelectionListener(this);
		panel.logicalOpButton.addActionListener(this);
		panel.bookmarkAddButton.addActionListener(this);
		panel.bookmarkDeleteButton.addActionListener(this);
		panel.bookmarksCheck.addActionListener(this);

		panel.portForwardAddButton.addActionListener(this);
		panel.portForwardDeleteButton.addActionListener(this);
		panel.portForwardAutoStartRadio.addActionListener(this);
		panel.portForwardEnableRadio.addActionListener(this);
		panel.portForwardDisableRadio.addActionListener(this);
		panel.portForwardUnchangedRadio.addActionListener(this);

		panel.webtypeAddButton.addActionListener(this);
		panel.webtypeDeleteButton.addActionListener(this);

		// Seed the tab tracker with the initially selected tab so the first stateChanged has a
		// valid previous index.
		lastTabIndex = panel.mainTabs.getSelectedIndex();
		
		panel.manageNetworkAclButton.addActionListener(this);
		panel.manageWebtypeButton.addActionListener(this);
		panel.newPortForwardButton.addActionListener(this);
		panel.manageBookmarksButton.addActionListener(this);
	}

	/**
	 * In test mode the title is the same regardless of mode.
	 */
	@Override
	public String getTitle()
	{
		if (testMode)
		{
			return "Test Dynamic Access Policies";
		}
		else
		{
			return mode != 2 ? "Add Dynamic Access Policy"
					: "Edit Dynamic Access Policy";
		}
	}

	/**
	 * A new scroll pane wraps the same panel on each call.
	 */
	@Override
	public Component getComponent2()
	{
		return new JScrollPane(panel);
	}

	@Override
	public void reset()
	{
		// reset writes every field from the widgets into editedPolicy and does not touch
		// currentPolicy.
		editedPolicy.setName(panel.policyNameField.getText().trim());
		// The priority text is parsed with new Integer, which throws NumberFormatException for
		// text that is not an integer, so this relies on isActive having validated the field
		// first.
		editedPolicy.setPriority(new Integer(panel.priorityField.getText()));
		editedPolicy.setDescription(panel.descriptionField.getText().trim());
		// Newlines become spaces so the stored message is one line; isActive measures the same
		// transformed text against its 490-character limit.
		String message = panel.userMessageArea.getText().trim()
			.replaceAll("\n", " ");
		editedPolicy.setUserMessage(message);
		editedPolicy.setAaaValue(panel.expressionText.getText().trim());
		// The three checks are independent; if no action radio is selected, the action already in
		// editedPolicy is kept.
		if (panel.continueRadio.isSelected())
			editedPolicy.setAction("continue");
		if (panel.quarantineRadio.isSelected())
			editedPolicy.setAction("quarantine");
		if (panel.terminateRadio.isSelected())
			editedPolicy.setAction("terminate");

		editedPolicy.setDefaultPortal(getClientType());
		// File browsing, file entry and URL entry have no auto-start radio, so null is passed and
		// getRadioChoice never returns "auto-start" for them.
		editedPolicy.setFileBrowsing(getRadioChoice(
				panel.fileBrowsingUnchangedRadio,
				panel.fileBrowsingEnableRadio,
				panel.fileBrowsingDisableRadio,
				null));

		editedPolicy.setFileEntry(getRadioChoice(
				panel.fileEntryUnchangedRadio,
				panel.fileEntryEnableRadio,
				panel.fileEntryDisableRadio,
				null));

		editedPolicy.setHttpProxy(getRadioChoice(
				panel.proxyUnchangedRadio,
				panel.proxyEnableRadio,
				panel.proxyDisableRadio,
				panel.proxyAutoStartRadio));

		editedPolicy.setUrlEntry(getRadioChoice(
				panel.urlEntryUnchangedRadio,
				panel.urlEntryEnableRadio,
				panel.urlEntryDisableRadio,
				null));
		
		editedPolicy.setPortForwardName(getRadioChoice(
				panel.portForwardUnchangedRadio,
				panel.portForwardEnableRadio,
				panel.portForwardDisableRadio,
				panel.portForwardAutoStartRadio));
		
		
		// Each combo item text, including the trailing "... ", must match loadMatchMode exactly;
		// if no text matches, the match mode already in editedPolicy is left unchanged.
		if (panel.matchModeCombo.getSelectedItem()
				.equals("User has ANY of the following AAA Attributes values... "))
		{
			editedPolicy.setAaaMatchMode("match-any");
		}
		else if (panel.matchModeCombo.getSelectedItem()
			.equals("User has ALL of the following AAA Attributes values... "))
		{
			editedPolicy.setAaaMatchMode("match-all");
		}
		else if (panel.matchModeCombo.getSelectedItem()
			.equals("User has NONE of the following AAA Attributes values... "))
		{
			editedPolicy.setAaaMatchMode("match-none");
		} else if (panel.matchModeCombo.getSelectedItem()
			.equals("Ignore the following AAA Attributes values... "))
		{
			editedPolicy.setAaaMatchMode("match-ignore");
		}

		// Any state other than the AND radio selected is stored as "or".
		if (panel.andRadio.isSelected()) {
			editedPolicy.setAaaOperator("and");
		} else {
			editedPolicy.setAaaOperator("or");
		}

		// The two helper editors' entries are cast to KeyedCollection and stored as web bookmarks
		// and file shares.
		editedPolicy.setWebBookmarks(
				(KeyedCollection) endpointTable
						.getCurrentEntry());

		editedPolicy.setFileShares(
				(KeyedCollection) aaaRuleEditor
						.getCurrentEntry());

		// An unchecked bookmarks box stores the explicit "none" setting rather than an empty list.
		if (!panel.bookmarksCheck.isSelected())
		{
			editedPolicy.setUrlListNone();
		}
		else
		{
			Vector urlListItems = new Vector();
			for (Enumeration e = urlListModel.elements(); e.hasMoreElements();)
			{
				urlListItems.addElement((String) e.nextElement());
			}
			editedPolicy.setUrlList(urlListItems);
		}
		
		// Port-forward names are kept only when Enable or Auto-start is chosen; with Unchanged or
		// Disable the list is cleared even if the model still holds names.
		if(!panel.portForwardEnableRadio.isSelected() && !panel.portForwardAutoStartRadio.isSelected()){
			editedPolicy.clearPortForwards();
		}
		else
		{
			Vector portForwardItems = new Vector();
			for (Enumeration e = portForwardListModel.elements(); e.hasMoreElements();)
			{
				portForwardItems.addElement((String) e.nextElement());
			}
			editedPolicy.setPortForwards(portForwardItems);
		}
		
		// Both ACL lists are always copied, so an empty model stores an empty Vector.
		Vector networkAclItems = new Vector();
		for (Enumeration e = networkAclModel.elements(); e.hasMoreElements();)
		{
			networkAclItems.addElement((String) e.nextElement());
		}
		editedPolicy.setNetworkAcls(networkAclItems);

		Vector webtypeAclItems = new Vector();
		for (Enumeration e = webtypeAclModel.elements(); e.hasMoreElements();)
		{
			webtypeAclItems.addElement((String) e.nextElement());
		}
		editedPolicy.setApplAcls(webtypeAclItems);

		editedPolicy.setAlwaysOnVpn(getEndpointAction());
	}

	/**
	 * Maps the always-on radios to policy values; with neither radio selected it returns "", the
	 * same value setRadioChoice maps back to the Unchanged radio.
	 */
	private String getEndpointAction()
	{
		if (panel.alwaysOnUseProfileRadio.isSelected())
		{
			return "profile-setting";
		}		
		else if(panel.alwaysOnDisableRadio.isSelected())
		{
			// "profile-setting" and "disable" round-trip through setRadioChoice, which selects the
			// enable-position radio for "profile-setting".
			return "disable";
		}
		else
		{			
			return "";				
		}	
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Each list's selection model is compared by identity to decide which Add/Delete pair to
		// refresh.
		if (e.getSource() == panel.networkAclList.getSelectionModel())
		{
			updateButtonStates(panel.networkAclCombo, panel.networkAclList, panel.networkAclAddButton, panel.networkAclDeleteButton);
		}
		else if (e.getSource() == panel.webtypeList.getSelectionModel())
		{
			updateButtonStates(panel.webtypeAclCombo, panel.webtypeList, panel.webtypeAddButton, panel.webtypeDeleteButton);
		}
		else if (e.getSource() == panel.bookmarkList.getSelectionModel())
		{
			updateButtonStates(panel.bookmarksCombo, panel.bookmarkList, panel.bookmarkAddButton, panel.bookmarkDeleteButton);
		}
		else if (e.getSource() == panel.portForwardList.getSelectionModel())
		{
			updateButtonStates(
					panel.portForwardListCombo, panel.portForwardList, panel.portForwardAddButton, panel.portForwardDeleteButton);
		}
	}
	
	/**
	 * Add depends only on the combo having items and Delete only on a list selection; for example,
	 * an empty combo with a selected row gives Add disabled and Delete enabled. It does not
	 * consider whether the section as a whole is switched off.
	 */
	private void updateButtonStates(JComboBox combo, JList list, JButton addButton, JButton deleteButton)
	{
		if(combo.getItemCount() == 0)
		{
			addButton.setEnabled(false);
		}
		else
		{
			addButton.setEnabled(true);
		}
		if(-1 == list.getSelectedIndex())
		{
			deleteButton.setEnabled(false);
		}
		else
		{
			deleteButton.setEnabled(true);
		}
	}

	/**
	 * Converts the selected radio into a string (used by DAP)
	 *
	 * @param unchanged The unchanged option (a.k.a. the "do nothing" option)
	 * @param autoStart Optional auto-start option, may be <code>null</code>
	 *
	 * @return String for setting in the DAP, empty if nothing should be changed
	 */
	public String getRadioChoice(JRadioButton unchanged,
                              JRadioButton enable,
							 JRadioButton disable,
							 JRadioButton autoStart
	)
	{
		// Checks run in a fixed order, so the first selected radio wins; with autoStart null and
		// Enable selected the result is "enable", and if nothing matches the result is "", the
		// same as Unchanged.
		if (unchanged.isSelected())
		{
			return "";
		}
		if (enable.isSelected())
		{
			return "enable";
		}
		if (disable.isSelected())
		{
			return "disable";
		}
		if (autoStart != null && autoStart.isSelected()) {
			return "auto-start";
		}
		return "";
	}


	/**
	 * Selects one of the radios depending on the DAP value
	 *
	 * @param unchanged The unchanged option (a.k.a. the "do nothing" option)
	 * @param enable Selected for "enable" and "profile-setting"
	 * @param autostart Optional auto-start option, may be <code>null</code>
	 */
	public void setRadioChoice(String value, JRadioButton unchanged,
								 JRadioButton enable,
								 JRadioButton disable,
                         JRadioButton autostart
	)
	{
		// value must not be null. An unknown value, or "auto-start" with no auto-start radio,
		// selects nothing and leaves the previous selection in place.
		if (value.equals(""))
		{
			unchanged.setSelected(true);
		}
		else if (value.equals("enable") || value.equals("profile-setting"))
		{
			enable.setSelected(true);
		}
		else if (value.equals("disable"))
		{
			disable.setSelected(true);
		}
		else if (value.equals("auto-start"))
		{
			if(autostart != null){autostart.setSelected(true);}
		}
	}

	/**
	 * Sets the clients type
	 */
	public void setClientType(String type)
	{
		// Unknown type strings leave the access radios as they were.
		if (type.equals("rasclient"))
		{
			panel.accessAnyConnectRadio.setSelected(true);
		}
		else if (type.equals("web-portal"))
		{
			panel.accessWebPortalRadio.setSelected(true);
		}
		else if (type.equals("both-default-client"))
		{
			panel.accessBothAnyConnectRadio.setSelected(true);
		}
		else if (type.equals("both-default-portal"))
		{
			panel.accessBothWebPortalRadio.setSelected(true);
		}
		else if (type.equals(""))
		{
			panel.accessUnchangedRadio.setSelected(true);
		}
	}

	/**
	 * Gets the selected client type
	 */
	public String getClientType()
	{
		// Unchanged and the fall-through both give "", so setClientType("") and getClientType
		// round-trip.
		if (panel.accessAnyConnectRadio.isSelected())
		{
			return "rasclient";
		}
		else if (panel.accessWebPortalRadio.isSelected())
		{
			return "web-portal";
		}
		else if (panel.accessBothAnyConnectRadio.isSelected())
		{
			return "both-default-client";
		}
		else if (panel.accessBothWebPortalRadio.isSelected())
		{
			return "both-default-portal";
		}
		else if (panel.accessUnchangedRadio.isSelected())
		{
			return "";
		}
		return "";
	}

	@Override
	public void initialize(int mode, Object value, Object input)
	{
		// Mode is stored before loading so later calls to getTitle and isActive see it.
		this.mode = mode;

		// For the policy named DfltAccessPolicy in edit mode, the criteria form and the priority
		// controls are hidden, and isActive later skips the priority range check for that name.
		if (mode == 2)
		{
			DynamicAccessPolicy policy = (DynamicAccessPolicy)value;
			if(policy != null && policy.getName().equals("DfltAccessPolicy"))
			{
				panel.criteriaForm.getPanel().setVisible(false);
				panel.priorityField.setEnabled(false);
				panel.priorityField.setVisible(false);
				panel.priorityLabel.setVisible(false);
			}
		}
		// value may be null; loadPolicy treats null as adding a new policy.
		loadPolicy((DynamicAccessPolicy) value);
	}

	public void loadPolicy(
			DynamicAccessPolicy policy)
	{
		// The choice combos are refilled before the form is populated, so the button refresh at
		// the end sees the current device lists.
		currentPolicy = policy;
		loadNetworkAcls();
		loadPortForwardLists();
		loadWebtypeAcls();
		loadUrlLists();
		if (null == policy)
		{
			// New policy path: every widget is set to its neutral default, and editedPolicy is a
			// fresh object.
			editedPolicy = new DynamicAccessPolicy();

			// resetAttributeEditors reads editedPolicy, so it must run after the new policy is
			// assigned.
			resetAttributeEditors();
			attributeEditor.applyValue(editedPolicy);

			panel.descriptionField.setText("");
			panel.priorityField.setText("0");
			panel.userMessageArea.setText("");

			panel.continueRadio.setSelected(true);

			urlListModel.removeAllElements();
			// New policies start with the bookmark section enabled and the port-forward radio on
			// Unchanged.
			panel.bookmarksCheck.setSelected(true);
			setAaaEnabled(true);
			portForwardListModel.removeAllElements();

			setEndpointEnabled(true);
			panel.portForwardUnchangedRadio.setSelected(true);

			panel.fileBrowsingUnchangedRadio.setSelected(true);
			panel.fileEntryUnchangedRadio.setSelected(true);
			panel.proxyUnchangedRadio.setSelected(true);
			panel.urlEntryUnchangedRadio.setSelected(true);

			networkAclModel.removeAllElements();
			webtypeAclModel.removeAllElements();

			panel.andRadio.setSelected(true);

			panel.matchModeCombo.setSelectedIndex(0);
			panel.expressionText.setText("");
			
			setClientType("");
		}
		else
		{
			// Edit path: editedPolicy starts as a clone, and isModified3 later compares it against
			// the untouched currentPolicy.
			editedPolicy = (DynamicAccessPolicy)currentPolicy.clone();
			editedPolicy.setOwner(null);

			// The default policy's name is locked; disabling the field also makes isActive skip
			// all name validation.
			if(this.currentPolicy.getName().equals("DfltAccessPolicy")){
				panel.policyNameField.setEditable(false);
				panel.policyNameField.setEnabled(false);
			}
			
			panel.policyNameField.setText(currentPolicy.getName());
			panel.priorityField.setText(currentPolicy.getPriority() + "");
			panel.descriptionField.setText(currentPolicy.getDescription() + "");
			panel.userMessageArea.setText(currentPolicy.getUserMessage() + "");

			// The helper editors are loaded from currentPolicy here, while the new-policy path
			// loads them from editedPolicy.
			setEditorsFromPolicy();
			attributeEditor.applyValue(editedPolicy);
			
			loadMatchMode(policy);

			// The advanced pane is expanded only when a non-empty AAA expression exists.
			if (currentPolicy.getAaaValue() != null
					&& currentPolicy.getAaaValue().length() > 0)
			{
				panel.advancedPane.collapse(false);
			}

			panel.expressionText.setText(currentPolicy.getAaaValue());

			// An action other than the three known strings leaves the radios unchanged.
			if (currentPolicy.getAction().equals("continue"))
			{
				panel.continueRadio.setSelected(true);
			}
			else if (currentPolicy.getAction().equals("quarantine"))
			{
				panel.quarantineRadio.setSelected(true);
			}
			else if (currentPolicy.getAction().equals("terminate"))
			{
				panel.terminateRadio.setSelected(true);
			}

			setClientType(currentPolicy.getDefaultPortal());

			setRadioChoice(currentPolicy.getFileBrowsing(),
					panel.fileBrowsingUnchangedRadio,
					panel.fileBrowsingEnableRadio,
					panel.fileBrowsingDisableRadio,
					null);

			setRadioChoice(currentPolicy.getFileEntry(),
					panel.fileEntryUnchangedRadio,
					panel.fileEntryEnableRadio,
					panel.fileEntryDisableRadio,
					null);

			setRadioChoice(currentPolicy.getHttpProxy(),
					panel.proxyUnchangedRadio,
					panel.proxyEnableRadio, panel.proxyDisableRadio,
					panel.proxyAutoStartRadio);

			setRadioChoice(currentPolicy.getUrlEntry(),
					panel.urlEntryUnchangedRadio,
					panel.urlEntryEnableRadio, panel.urlEntryDisableRadio,
					null);
			
			setRadioChoice(currentPolicy.getPortForwardName(),
					panel.portForwardUnchangedRadio,
					panel.portForwardEnableRadio, 
					panel.portForwardDisableRadio,
					panel.portForwardAutoStartRadio);
			
			setRadioChoice(currentPolicy.getAlwaysOnVpn(),
					panel.alwaysOnUnchangedRadio,
					panel.alwaysOnUseProfileRadio, panel.alwaysOnDisableRadio,
					null);

			// isUrlListNone maps to an unchecked box with the bookmark controls disabled;
			// otherwise the stored names are copied into the model in order.
			if (currentPolicy.isUrlListNone())
			{
				urlListModel.removeAllElements();
				panel.bookmarksCheck.setSelected(false);
				setAaaEnabled(false);
			}
			else
			{
				panel.bookmarksCheck.setSelected(true);
				setAaaEnabled(true);
				urlListModel.removeAllElements();
				for (int i = 0; i < currentPolicy.getUrlList().size(); i++)
				{
					String url = (String)currentPolicy.getUrlList()
						.elementAt(i);
					urlListModel.addElement(url);
				}
			}
			
			// Port-forward names are loaded only when the stored setting is "enable" or
			// "auto-start", matching what reset keeps; in all other cases the model stays empty
			// and the section is disabled.
			portForwardListModel.removeAllElements();
			if(!currentPolicy.getPortForwardName().equals("auto-start") && !currentPolicy.getPortForwardName().equals("enable")){
				setEndpointEnabled(false);
			}
			else{
				setEndpointEnabled(true);
				for(int i = 0; i < currentPolicy.getPortForwards().size(); i++)
				{
					String url = (String)currentPolicy.getPortForwards()
						.elementAt(i);
					portForwardListModel.addElement(url);
				}
			}
			
			
			// ACL models are rebuilt from scratch so no names from an earlier load remain.
			networkAclModel.removeAllElements();
			for (int i = 0; i < currentPolicy.getNetworkAcls().size(); i++)
			{
				String acl = (String)currentPolicy.getNetworkAcls().elementAt(i);
				networkAclModel.addElement(acl);
			}

			webtypeAclModel.removeAllElements();
			for (int i = 0; i < currentPolicy.getApplAcls().size(); i++)
			{
				String acl = (String)currentPolicy.getApplAcls().elementAt(i);
				webtypeAclModel.addElement(acl);
			}

		}
		
		// Refresh all four Add/Delete pairs now that both the combos and the models are filled.
		updateButtonStates(panel.networkAclCombo, panel.networkAclList, panel.networkAclAddButton, panel.networkAclDeleteButton);
		updateButtonStates(panel.webtypeAclCombo, panel.webtypeList, panel.webtypeAddButton, panel.webtypeDeleteButton);
		updateButtonStates(panel.bookmarksCombo, panel.bookmarkList, panel.bookmarkAddButton, panel.bookmarkDeleteButton);
		updateButtonStates(
				panel.portForwardListCombo, panel.portForwardList, panel.portForwardAddButton, panel.portForwardDeleteButton);

		// updateButtonStates ignores whether a section is switched off, so these checks turn Add
		// back off for a disabled bookmark or port-forward section.
		if(!panel.bookmarksCheck.isSelected()){
			panel.bookmarkAddButton.setEnabled(false);
		}
		if(panel.portForwardUnchangedRadio.isSelected() || panel.portForwardDisableRadio.isSelected()){
			panel.portForwardAddButton.setEnabled(false);
		}
	}

	/**
	 * Switches the whole bookmark section on or off. When it is switched on with no list row
	 * selected, Delete is turned back off, since !enable is false on that branch.
	 */
	public void setAaaEnabled(boolean enable)
	{
		panel.bookmarksCombo.setEnabled(enable);
		panel.bookmarkList.setEnabled(enable);
		panel.bookmarkAddButton.setEnabled(enable);
		panel.bookmarkDeleteButton.setEnabled(enable);
		panel.manageBookmarksButton.setEnabled(enable);
		if(enable)
		{
			if(panel.bookmarkList.getSelectedIndex() == -1)
			{
				panel.bookmarkDeleteButton.setEnabled(!enable);
			}
		}
	}
	
	/**
	 * Same pattern for the port-forward section: enabling it still leaves Delete off until a row
	 * is selected.
	 */
	public void setEndpointEnabled(boolean enable)
	{
		panel.portForwardListCombo.setEnabled(enable);
		panel.portForwardList.setEnabled(enable);
		panel.portForwardAddButton.setEnabled(enable);
		panel.portForwardDeleteButton.setEnabled(enable);
		panel.newPortForwardButton.setEnabled(enable);
		if(enable)
		{
			if(panel.portForwardList.getSelectedIndex() == -1)
			{
				panel.portForwardDeleteButton.setEnabled(!enable);
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The chains are independent if-blocks, but each control matches only one branch, so each
		// event runs a single action.
		Object object = e.getSource();
		if (object == panel.networkAclAddButton)
		{
			addNetworkAcl(e);
		}
		else if (object == panel.networkAclDeleteButton)
		{
			removeNetworkAcl(e);
		}
		
		if (object == panel.webtypeAddButton)
		{
			addWebtypeAcl(e);
		}
		else if (object == panel.webtypeDeleteButton)
		{
			removeWebtypeAcl(e);
		}
		
		if (object == panel.bookmarkAddButton)
		{
			addUrlListEntry(e);
		}
		else if (object == panel.bookmarkDeleteButton)
		{
			removeUrlListEntry(e);
		}
		
		// The checkbox's new state directly enables or disables the bookmark section.
		if (object == panel.bookmarksCheck)
		{
			if (panel.bookmarksCheck.isSelected())
			{
				setAaaEnabled(true);
			}
			else
			{
				setAaaEnabled(false);
			}
		}
		
		if (object == panel.portForwardAddButton)
		{
			addPortForwardEntry(e);
		}
		else if (object == panel.portForwardDeleteButton)
		{
			removePortForwardEntry(e);
		}
		// Enable and Auto-start open the port-forward list; Disable and Unchanged close it,
		// matching what reset saves.
		if (object == panel.portForwardEnableRadio || object == panel.portForwardAutoStartRadio)
		{
			setEndpointEnabled(true);
		}
		else if (object == panel.portForwardDisableRadio || object == panel.portForwardUnchangedRadio)
		{
			setEndpointEnabled(false);
		}
		
		
		// Each manage/new button opens a device-level dialog and then reloads the related combo.
		if (object == panel.manageNetworkAclButton)
		{
			refreshNetworkAcls();
			
		}
		else if (object == panel.manageWebtypeButton)
		{
			refreshWebtypeAcls();
		}
		else if (object == panel.newPortForwardButton)
		{
			addPortForwardList();
		}
		else if (object == panel.manageBookmarksButton)
		{
			resolveUrlList();
		}        

		if (object == panel.guideButton)
		{
			HelpManager.showHelp("dap_guide");
		}
		
		if (object == panel.logicalOpButton)
		{
			// The warning is only informational; openOperatorDialog runs whether or not
			// isDapSupported returns true.
			if(!DapSelectionManager.getInstance(applet).isDapSupported())
			{
			    String message = "With CSD disabled, you can configure logical operations only for the following endpoint attributes; AnyConnect Identification Extensions, Application and NAC." +
			                     "\nHowever, configuring all other endpoint attributes require CSD/Hostscan to be enabled.\n" +
			                     "To enable CSD, go to Configuration > Remote Access VPN > Secure Desktop Manager > Setup";
			    StandardDialog2.showMessage(MainFrameController.getInstance2()
		                .getFrame(), message, 0);
			}
            openOperatorDialog();
		}
	}

    /**
     * The operator panel loads from editedPolicy and saves only when the dialog returns RESULT_OK;
     * Cancel discards its changes.
     */
    public void openOperatorDialog()
    {
        LogicalOpPanel logicalOp = new LogicalOpPanel(applet);
        logicalOp.load(editedPolicy);
        if(FrameDialog.showDialog(panel, "Operator For Endpoint Category", logicalOp.operatorPanel, logicalOp) == FrameDialog.RESULT_OK)
        {
            logicalOp.save();
        }
    }

    private void addWebtypeAcl(ActionEvent e)
	{
		// The Add button is disabled when the combo is empty, so a selected item is expected here;
		// containsEntry calls equals on it.
		String newEntry = (String) panel.webtypeAclCombo.getSelectedItem();
		if (containsEntry(newEntry, webtypeAclModel))
		{
			// A duplicate name is rejected with a message and focus goes back to Add; the model
			// stays unchanged.
			StandardDialog2.showMessage(this, "The Webtype ACL entry \"" + newEntry + "\" already exists.", 2);
			panel.webtypeAddButton.requestFocus();
			return;
		}
		// Names longer than 240 characters are rejected.
		if (newEntry.length() > 240)
		{
			StandardDialog2.showMessage(this, "The Webtype ACL name should not be greater than 128 characters.", 2);
			panel.webtypeAddButton.requestFocus();
			return;
		}

		// Selecting the new last row fires valueChanged, which enables Delete.
		webtypeAclModel.addElement(newEntry);
		panel.webtypeList.setSelectedIndex(webtypeAclModel.getSize() - 1);
	}

	/**
	 * After removal the last remaining row is selected rather than the neighbour; for example,
	 * removing index 0 of three rows selects index 1, the new last row. With nothing selected it
	 * does nothing.
	 */
	private void removeWebtypeAcl(ActionEvent e)
	{
		int sel = panel.webtypeList.getSelectedIndex();
		if (sel == -1)
		{
			return;
		}
		webtypeAclModel.removeElementAt(sel);
		if (webtypeAclModel.getSize() != 0)
		{
			panel.webtypeList.setSelectedIndex(webtypeAclModel.getSize() - 1);
		}
	}

	/**
	 * Same duplicate and 240-character checks as the webtype ACL add, applied to the network ACL
	 * model.
	 */
	private void addNetworkAcl(ActionEvent e)
	{
		String newEntry = (String) panel.networkAclCombo.getSelectedItem();
		if (containsEntry(newEntry, networkAclModel))
		{
			StandardDialog2.showMessage(this, "The Network ACL entry \"" + newEntry + "\" already exists.", 2);
			panel.networkAclAddButton.requestFocus();
			return;
		}
		if (newEntry.length() > 240)
		{
			StandardDialog2.showMessage(this, "The Network ACL name should not be greater than 128 characters.", 2);
			panel.networkAclAddButton.requestFocus();
			return;
		}

		networkAclModel.addElement(newEntry);
		panel.networkAclList.setSelectedIndex(networkAclModel.getSize() - 1);
	}

	/**
	 * Mirrors removeWebtypeAcl for the network ACL list.
	 */
	private void removeNetworkAcl(ActionEvent e)
	{
		int sel = panel.networkAclList.getSelectedIndex();
		if (sel == -1)
		{
			return;
		}
		networkAclModel.removeElementAt(sel);
		if (networkAclModel.getSize() != 0)
		{
			panel.networkAclList.setSelectedIndex(networkAclModel.getSize() - 1);
		}
	}
	
	/**
	 * Check if list model contains value
	 *
	 * @param newEntry
	 * @param listModel
	 * @return boolean
	 */
	public boolean containsEntry(String newEntry, DefaultListModel listModel)
	{
		// Linear scan using exact, case-sensitive String.equals; newEntry must not be null.
		for (Enumeration e = listModel.elements(); e.hasMoreElements();)
		{
			if (newEntry.equals(e.nextElement()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Rejects duplicates, then checks the combined length of all names joined by commas.
	 */
	private void addUrlListEntry(ActionEvent e)
	{
		String newEntry = (String) panel.bookmarksCombo.getSelectedItem();
		if (containsEntry(newEntry, urlListModel))
		{
			StandardDialog2.showMessage(this, "The URL list entry \"" + newEntry + "\" already exists.", 2);
			panel.bookmarkAddButton.requestFocus();
			return;
		}
		
		
		// Each existing name is followed by a comma before the new name is appended; for example,
		// "ab" and "cd" plus "efg" gives "ab,cd,efg", length 9, which is compared with 491.
		String urls = "";
		for(int i=0;i<urlListModel.size();i++){
			urls = urls + (String)urlListModel.getElementAt(i) + ",";
		}
		
		if ((urls+newEntry).length() > 491)
		{
			StandardDialog2
			.showMessage(
				this,
				"The combined length of all the URL list names should not be greater than 491 characters. " +
				"Either use  shorter names or fewer names.",
							2);
			panel.bookmarkAddButton.requestFocus();
			return;
		}

		urlListModel.addElement(newEntry);
		panel.bookmarkList.setSelectedIndex(urlListModel.getSize() - 1);
	}

	private void removeUrlListEntry(ActionEvent e)
	{
		int sel = panel.bookmarkList.getSelectedIndex();
		if (sel == -1)
		{
			return;
		}
		urlListModel.removeElementAt(sel);
		if (urlListModel.getSize() != 0)
		{
			panel.bookmarkList.setSelectedIndex(urlListModel.getSize() - 1);
		}
	}

	/**
	 * Same duplicate and combined-length rules as addUrlListEntry, applied to port-forward names.
	 */
	private void addPortForwardEntry(ActionEvent e)
	{
		String newEntry = (String) panel.portForwardListCombo.getSelectedItem();
		if (containsEntry(newEntry, portForwardListModel))
		{
			StandardDialog2.showMessage(this, "The port forward list entry \"" + newEntry + "\" already exists.", 2);
			panel.portForwardAddButton.requestFocus();
			return;
		}
		
		String portForwards = "";
		for(int i=0;i<portForwardListModel.size();i++){
			portForwards = portForwards + (String) portForwardListModel.getElementAt(i) + ",";
		}
		
		if ((portForwards+newEntry).length() > 491)
		{
			StandardDialog2
			.showMessage(
				this,
				"The combined length of all the Port forward list names should not be greater than 491 characters. " +
				"Either use  shorter names or fewer names.",
							2);
			panel.portForwardAddButton.requestFocus();
			return;
		}

		portForwardListModel.addElement(newEntry);
		panel.portForwardList.setSelectedIndex(portForwardListModel.getSize() - 1);
	}

	/**
	 * Mirrors the other remove handlers: the last remaining row is selected afterwards.
	 */
	private void removePortForwardEntry(ActionEvent e)
	{
		int sel = panel.portForwardList.getSelectedIndex();
		if (sel == -1)
		{
			return;
		}
		portForwardListModel.removeElementAt(sel);
		if (portForwardListModel.getSize() != 0)
		{
			panel.portForwardList.setSelectedIndex(portForwardListModel.getSize() - 1);
		}
	}
	
	@Override
	public void stateChanged(ChangeEvent e) 
	{
		// Blocks leaving the port-forward tab while Enable or Auto-start is chosen and the list is
		// empty.
		int previous = lastTabIndex;
		int current = panel.mainTabs.getSelectedIndex();
		
		if(previous == panel.mainTabs.indexOfTab(DapPolicyPanel.portForwardTabTitle) && 
				!panel.mainTabs.getTitleAt(current).equals(DapPolicyPanel.portForwardTabTitle) && 
				(panel.portForwardEnableRadio.isSelected() || panel.portForwardAutoStartRadio.isSelected())
				){		
			if(portForwardListModel.getSize() == 0){		
				StandardDialog2.showMessage(this, "The port forward list cannot be empty.", 2);
				// Reselecting the port-forward tab fires stateChanged again from inside this call;
				// in that inner call previous and current are both that tab, so the title check
				// fails, lastTabIndex stays on it, and the outer call then returns without
				// updating lastTabIndex.
				panel.mainTabs.setSelectedIndex(panel.mainTabs.indexOfTab(DapPolicyPanel.portForwardTabTitle));
				return;
			}
		}
		// Only reached when the move is allowed, so lastTabIndex always holds the tab the user is
		// actually on.
		lastTabIndex = current;
		
	}

	public void loadMatchMode(
			DynamicAccessPolicy policy)
	{
		// Uses the same item texts that reset matches; an unknown mode leaves the combo selection
		// as it was.
		if (policy.getAaaMatchMode().equals("match-any"))
		{
			panel.matchModeCombo.setSelectedItem("User has ANY of the following AAA Attributes values... ");
		}
		else if (policy.getAaaMatchMode().equals("match-all"))
		{
			panel.matchModeCombo.setSelectedItem("User has ALL of the following AAA Attributes values... ");
		}
		else if (policy.getAaaMatchMode().equals("match-none"))
		{
			panel.matchModeCombo.setSelectedItem("User has NONE of the following AAA Attributes values... ");
		} 
		else if (policy.getAaaMatchMode().equals("match-ignore"))
		{
			panel.matchModeCombo.setSelectedItem("Ignore the following AAA Attributes values... ");
		}

		// The operator is compared case-insensitively, and both radios are set explicitly so the
		// pair stays consistent.
		if (policy.getAaaOperator().equalsIgnoreCase("and"))
		{
			panel.andRadio.setSelected(true);
			panel.orRadio.setSelected(false);
		}
		else
		{
			panel.andRadio.setSelected(false);
			panel.orRadio.setSelected(true);
		}
	}

	private void setEditorsFromPolicy()
	{
		// Loads both helper editors from currentPolicy, and is used only on the edit path.
		KeyedCollection rules = currentPolicy
				.getWebBookmarks();

		endpointTable.setModel(rules);
		endpointTable.setRowData(rules);

		KeyedCollection files = currentPolicy
				.getFileShares();
		
		aaaRuleEditor.setModel(files);
		aaaRuleEditor.setEntry(files);
	}

   /**
    * Same loading as setEditorsFromPolicy, but from editedPolicy, for the new-policy path.
    */
   private void resetAttributeEditors() {
		KeyedCollection rules = editedPolicy
				.getWebBookmarks();

		endpointTable.setModel(rules);
		endpointTable.setRowData(rules);

		KeyedCollection filesShares = editedPolicy
				.getFileShares();

		aaaRuleEditor.setModel(filesShares);
		aaaRuleEditor.setEntry(filesShares);
	}


	@Override
	public boolean isModified3()
	{
		// Relies on DynamicAccessPolicy.equals; before reset runs, a clone and its source are
		// compared.
		return !editedPolicy.equals(currentPolicy);
	}

	@Override
	public Object getEditedValue()
	{
		return editedPolicy;
	}

	public void runTest()
	{
		// Builds the device test command list: enter attribute test mode, remove stored
		// attributes, add the AAA attributes, then add the endpoint attributes, then hand the list
		// to runDapTest.
		Vector endpointCommands = new Vector();
		Vector aaaCommands = new Vector();

		// The collection named endpoint comes from aaaRuleEditor and is read as
		// EndpointAttribute entries. The one named aaa comes from endpointTable and is read as
		// AaaAttribute entries. These are the same editors reset() saves into file shares and web
		// bookmarks.
		KeyedCollection endpoint = (KeyedCollection)aaaRuleEditor
				.getCurrentEntry();
		KeyedCollection aaa = (KeyedCollection)endpointTable
				.getCurrentEntry();
		
		// With both collections empty there is nothing to send, so a message is shown and no
		// commands run.
		if(endpoint.size5() == 0 && aaa.size5() == 0){
			StandardDialog2.showMessage(this, "No AAA and Endpoint attributes are added for testing.", 2);
			return;
		}

		for (Enumeration e = aaa.getValueEnumeration(); e.hasMoreElements();)
		{
			AaaAttribute attr = (AaaAttribute)e
					.nextElement();

			String attrName = attr.getQualifiedName();
			String attrValue = attr.getValue();
			// A value containing an inner space is quoted; for example, Sales Team becomes "Sales
			// Team". Leading or trailing spaces alone do not trigger quoting because the check
			// runs on the trimmed text.
			if(attrValue.trim().indexOf(" ") != -1)
			{
				attrValue = "\"" + attrValue + "\"";
			}

			String cmd = "attribute aaa." + attrName + " " + attrValue;

			// Each command is recorded through DeviceContext and queued without a response parser.
			DeviceContext.recordCommand(cmd);
			aaaCommands.addElement(new ConfigSetting(cmd, null, null));
		}

		for (Enumeration e = endpoint.getValueEnumeration(); e.hasMoreElements();)
		{
			EndpointAttribute rule = (EndpointAttribute)e
					.nextElement();

			// The name is the category followed directly by the attribute path; this code adds no
			// separator.
			String attrName = "";
			if (rule.isCoreCategory())
			{
				attrName = rule.getCategory() + rule.getAttributePath();
			}
			else
			{
				attrName = rule.getCategory() + rule.getAttributePath();
			}

			String cmd1 = "attribute endpoint." + attrName;

			for (int j = 0; j < rule.values.length; j++)
			{
				EndpointAttribute.AttributeValue attr = rule.values[j];

				// Empty values are skipped, so an attribute with only empty values produces no
				// command.
				if ("".equals(attr.getValue()))
				{
					continue;
				}

				String attrValue = attr.getValue();
				if(attrValue.trim().indexOf(" ") != -1)
				{
					attrValue = "\"" + attrValue + "\"";
				}

				// For the "exists" value, a "!=" operation sends "false" in place of the stored
				// value.
				if(attr.getName().equals("exists")){
					if(rule.getOperation("exists").equals("!=")){
						attrValue = "false";
					}
					
				}
				// cmd1 and the value name are joined without a separator, followed by a space and
				// the value.
				String cmd = cmd1 + attr.getName() + " " + attrValue;

				DeviceContext.recordCommand(cmd);
				endpointCommands.addElement(new ConfigSetting(cmd,
						ResponseParser.DEFAULT_PARSER,
						null));
			}
		}
		
		// Order matters: the test-mode command comes first, then the removals of the device's
		// stored attributes, so the new values replace rather than add to them.
		Vector commands = new Vector();
		commands.addElement(new ConfigSetting("test dynamic-access-policy attributes", null, null));
		

		AsdmDeviceUtils.appendAll(commands, getCurrentAttributeCommands());
		AsdmDeviceUtils.appendAll(commands, aaaCommands);
		AsdmDeviceUtils.appendAll(commands, endpointCommands);
		
		// The result area is cleared first and filled only when runDapTest returns a non-null
		// string.
		panel.testResultArea.setText("");

		String result = DapSelectionManager.getInstance(applet).runDapTest(commands);

		if(result != null)
		{
			panel.testResultArea.setText(result);
		}
	}

	/**
	 * Builds commands that remove the attributes currently stored on the device for testing.
	 */
	private Vector<ConfigSetting> getCurrentAttributeCommands()
	{
		try
		{
			// Asks the device to display its stored test attributes and turns every output line
			// into a "no attribute" command.
			String[] COMMANDS = new String[]{
					"test dynamic-access-policy attributes",
					"display"
			};

			String result = MainFrameController
				.getInstance2().getConnectionSettings().runCommands(COMMANDS);
			Vector<ConfigSetting> commands = new Vector<ConfigSetting>();
			String[] lines = result.split("\n");
			for (String line : lines)
			{
				// Each line is trimmed and its value quoted if needed before being prefixed with
				// "no attribute ".
				line = line.trim();
				line = formatAttributeCommand(line);
				commands.addElement(new ConfigSetting("no attribute " + line, null, null));
			}
			return commands;
		}
		catch (Exception e)
		{
			return new Vector<ConfigSetting>();
		}
	}


	/**
	 * Quotes the value part of an attribute line when it contains spaces.
	 */
	private static String formatAttributeCommand(String attribute)
	{
		// Splits at the first space into name and value. For example, "aaa.ldap.memberOf Sales
		// Team" has value "Sales Team", whose space is at index 5, which is greater than 0, so the
		// result is aaa.ldap.memberOf "Sales Team". A line without spaces comes back unchanged
		// because indexOf gives -1 and the value is the whole line.
		int firstSpaceIndex = attribute.indexOf(' ');
		String value = attribute.substring(firstSpaceIndex + 1);
		if (value.indexOf(' ') > 0)
		{
			String name = attribute.substring(0, firstSpaceIndex);
			return name + " \"" + value + '"';
		}
		return attribute;
	}

	@Override
	public boolean isActive()
	{
		// In test mode, accepting runs the test and returns false so the dialog stays open to show
		// the results.
		if (testMode)
		{
			runTest();
			return false;
		}
		else if (panel.policyNameField.isEnabled())
		{
			// The minimum passed to validateInputField is 3 when
			// DynamicAccessPolicy.isSupportedVersion accepts the current device, otherwise 7, with
			// a maximum of 64.
			int minVersion = 7;
			if(DynamicAccessPolicy.isSupportedVersion(MainFrameController.currentDevice()))
			{
				minVersion = 3;
			}

			if (!MessageDialogs
					.validateInputField(this, panel.policyNameField,
							64, minVersion))
			{
				return false;
			}
			
			String policyNameValue = panel.policyNameField.getText().trim();
			if(policyNameValue.indexOf("<") != -1 || policyNameValue.indexOf(">") != -1 || policyNameValue.indexOf("&") != -1 )
			{
				StandardDialog2.showMessage(this, "The following characters > < & are not allowed in the Dynamic Access Policy name.", 2);
				return false;
			}
			
			// Separately from validateInputField, names shorter than 4 characters after trimming
			// are rejected.
			if (panel.policyNameField.getText().trim()
					.length() < 4)
			{
				StandardDialog2.showMessage(this, "A minimum of 4 characters are required for Dynamic Access Policy name.", 2);
				return false;
			}

			String name = panel.policyNameField.getText().trim();

			RegisteredObjectManager store = MainFrameController.currentDevice()
					.getFeatureConfig().getWebvpnSettings().getPolicyList();

			// When adding, any existing policy with the name is a conflict; when editing, only a
			// changed name is looked up, so keeping the original name passes.
			if ((mode == 0 || !name.equals(currentPolicy.getName())) 
					&& store.findByRegistration(name) != null)
			{
				lastError = "Dynamic Access Policy with the name \"" + panel.policyNameField.getText()
						+ "\"already exists.";

				StandardDialog2.showMessage(this, lastError, 2);

				return false;
			}
		}

		// A temporary text field carries the priority text and field name into
		// validateIntegerRange, which accepts 0 through Integer.MAX_VALUE.
		JTextField priorityField = new JTextField(panel.priorityField.getText());
		priorityField.setName(panel.priorityField.getFieldName());

		// priority can be anything for DfltAccessPolicy
		if (!"DfltAccessPolicy"
				.equals(panel.policyNameField.getText().trim())
				&& !MessageDialogs.validateIntegerRange(
				panel,
				priorityField,
				0,
				Integer.MAX_VALUE))
		{
			// The real field's text is selected only when it is enabled, since the default
			// policy's priority field is disabled and hidden.
			if(panel.priorityField.isEnabled()){
				panel.priorityField.getTextField().selectAll();
			}
			return false;
		}
		
		// The description is limited to 80 characters, with 1 passed as the other bound.
		if (!MessageDialogs
				.validateInputField(
					this, 
                panel.descriptionField,
						80,					 
					1					
			))
		{
			return false;
		}

		// Same newline-to-space transform as reset, so the length checked here is the length that
		// gets stored.
		String message = panel.userMessageArea.getText().trim()
			.replaceAll("\n", " ");
		if(message.length() > 490){
			StandardDialog2.showMessage(this, 
					"The user message length cannot be more than 490 characters.", 2);
			return false;
		}
		
		// Repeats the tab-change rule so the dialog cannot be accepted with Enable or Auto-start
		// and an empty port-forward list, even without leaving that tab.
		if((panel.portForwardEnableRadio.isSelected() || panel.portForwardAutoStartRadio.isSelected())){
			if(portForwardListModel.getSize() == 0){		
			StandardDialog2.showMessage(this, "The port forward list cannot be empty.", 2);
			return false;
			}
		}
		return true;
	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	@Override
	public String getCaption()
	{
		return "ae_dap";
	}
	
	private void refreshNetworkAcls()
	{
		// After the ACL manager closes, the combo is rebuilt and the earlier choice is restored;
		// JComboBox ignores setSelectedItem for an item that is no longer in a non-editable list.
		AclManagerDialog.showDialog(
				panel,
				applet);
		
		String selected = (String) panel.networkAclCombo.getSelectedItem();
		loadNetworkAcls();
		if(selected != null)
		{
			panel.networkAclCombo.setSelectedItem(selected);
		}
		
	}
	
	private void loadNetworkAcls()
	{
		try
		{
			// Rebuilds the network ACL combo from two device list types; any exception is
			// swallowed, which can leave the combo partly filled.
			panel.networkAclCombo.removeAllItems();

			boolean isEsp40Enabled = MainFrameController
				.currentDevice().isFeatureEnabled(275);

			// Service-type extended lists are offered when feature 275 is enabled or all their
			// rules share one action, and never when they hold an Iri or Psi entry.
			for (ExtendedAccessList acl : (Vector<ExtendedAccessList>) (Vector) MainFrameController
				.currentDevice().getAccessListManager().objectsOfType(
					AccessListManager.TYPE_SERVICE))
			{
				if ((isEsp40Enabled || isUniformRule(acl))
						&& (!(acl.hasIriEntry() || acl.hasPsiEntry())))
				{
					panel.networkAclCombo.addItem(acl.getName());
				}
			}

			// Standard-type objects that are not AccessList instances are skipped; the rest pass
			// on the same feature-or-uniform rule.
			for (Object obj : MainFrameController
				.currentDevice().getAccessListManager().objectsOfType(
                AccessListManager.TYPE_STANDARD))
			{
				if (!(obj instanceof AccessList))
				{
					continue;
				}

				AccessList acl = (AccessList)obj;

				if (isEsp40Enabled || isUniformAcl(acl))
				{
					panel.networkAclCombo.addItem(acl.getName());
				}
			}
			
			updateButtonStates(panel.networkAclCombo, panel.networkAclList, panel.networkAclAddButton, panel.networkAclDeleteButton);
		}
		catch (Exception ex)
		{
		}
	}
	
	public void loadUrlLists()
	{
		// The shared fill adds NONE_ITEM, which is removed here; an exception from the removal is
		// ignored.
		BookmarkListPage.fillBookmarkCombo(panel.bookmarksCombo);
		try{
		panel.bookmarksCombo.removeItem(NONE_ITEM);
		}catch(Exception ex){}
		updateButtonStates(panel.bookmarksCombo, panel.bookmarkList, panel.bookmarkAddButton, panel.bookmarkDeleteButton);
	}

	private void resolveUrlList()
	{
		// The list returned by exportBookmarkConfig is compared case-insensitively with the
		// current choice; only a different name triggers a refill, a new selection and an enabled
		// Add button.
		String selected="";
		if(panel.bookmarksCombo.getSelectedItem() != null)
		{
			selected = panel.bookmarksCombo.getSelectedItem().toString();
		}
		String newList = BookmarkListPage.exportBookmarkConfig(applet, selected);
		if(!selected.equalsIgnoreCase(newList))
		{
		BookmarkListPage.fillBookmarkCombo(panel.bookmarksCombo);
		panel.bookmarksCombo.setSelectedItem(newList);
		panel.bookmarkAddButton.setEnabled(true);
		}
	}
	
	public void loadPortForwardLists()
	{
		// The port-forward choices are the keys of the device's getBookmarks() collection, in its
		// key enumeration order.
		panel.portForwardListCombo.removeAllItems();
		
		for(Enumeration e=MainFrameController.currentDevice().getWebVpnConfig().getBookmarks().getKeyEnumeration(); e.hasMoreElements();)
		{
			panel.portForwardListCombo.addItem(e.nextElement().toString());
		}
		updateButtonStates(panel.portForwardListCombo, panel.portForwardList, panel.portForwardAddButton, panel.portForwardDeleteButton);
	}
	
	private void addPortForwardList()
	{		
		PortForwardingListPage page = new PortForwardingListPage(applet);
		// The page runs in add mode (0) against the device collection; the new list is stored only
		// when the dialog returns OK and the page reports a change, and it is then selected in the
		// refreshed combo.
		page.initialize(0, null, 
				MainFrameController.currentDevice().getWebVpnConfig().getBookmarks());
		int code = FrameDialog.showDialog(panel, "Add Port Forwarding List", page.getComponent2(), page);
		if(code == FrameDialog.RESULT_OK && page.isModified3()){
			ServerEntryList entryList = (ServerEntryList)page.getEditedValue();
			MainFrameController.currentDevice().getWebVpnConfig().getBookmarks().addPortForward(entryList);
			loadPortForwardLists();
			panel.portForwardListCombo.setSelectedItem(entryList.getKey());
		}
	}

	public boolean isUniformAcl(AccessList acl)
	{
		// True when every entry has the same action code (0 or not 0) as the first; an empty list
		// gives true. For example, actions 0, 0, 1 give false. A null first entry leaves the
		// reference as not-0.
		boolean isPermitStd = false;

		if (acl.size3() != 0)
		{
			StandardAce firstRule = (StandardAce)acl
					.get(0);
			if (firstRule != null)
			{
				isPermitStd = (firstRule.getAction() == 0);
			}
			for (int i = 1, ruleLen = acl.size3(); i < ruleLen; i++)
			{
				StandardAce ace = (StandardAce)acl
						.get(i);
				if (isPermitStd != (ace.getAction() == 0))
				{
					return false;
				}
			}
		}
		return true;
	}
	
	public void loadWebtypeAcls(){
		// Offers only webtype lists of TYPE_NETWORK that pass isUniformWebtypeAcl.
		panel.webtypeAclCombo.removeAllItems();
		
		for(AccessList wa : (Vector<AccessList>) (Vector) MainFrameController
			.currentDevice().getAccessListManager().objectsOfType(
				AccessListManager.TYPE_NETWORK))
		{
			if(isUniformWebtypeAcl(wa))
			{
				panel.webtypeAclCombo.addItem(wa.getName());
			}
		}
		updateButtonStates(panel.webtypeAclCombo, panel.webtypeList, panel.webtypeAddButton, panel.webtypeDeleteButton);
	}
	
	private void refreshWebtypeAcls()
	{
		// Same pattern as refreshNetworkAcls: open the manager, reload, then restore the earlier
		// choice if it is still present.
		AclManagerPanel2.showAclManager(
				panel,
				applet);
		
		String selected = (String) panel.webtypeAclCombo.getSelectedItem();
		loadWebtypeAcls();
		if(selected != null)
		{
			panel.webtypeAclCombo.setSelectedItem(selected);
		}
	}
	
	// True if every entry of the ACL has the same permit/deny action
	public boolean isUniformWebtypeAcl(AccessList acl)
	{
		// Same comparison as isUniformAcl, but the entries are cast to WebTypeAce.
		boolean isPermitStd = false;

		if (acl.size3() != 0)
		{
			WebTypeAce firstRule = (WebTypeAce)acl
					.get(0);
			if (firstRule != null)
			{
				isPermitStd = (firstRule.getAction() == 0);
			}
			for (int i = 1, ruleLen = acl.size3(); i < ruleLen; i++)
			{
				WebTypeAce ace = (WebTypeAce)acl
						.get(i);
				if (isPermitStd != (ace.getAction() == 0))
				{
					return false;
				}
			}
		}
		return true;
	}

	public boolean isUniformRule(ExtendedAccessList extAcl)
	{
		// Uses getMaxSize as the rule count and isPermit as the action; a zero count gives true,
		// and the first rule's permit state is the reference that every later rule must match.
		boolean isPermitStd = false;

		if (extAcl.getMaxSize() != 0)
		{
			ExtendedAccessRule firstRule = extAcl
					.get(0);
			if (firstRule != null)
			{
				isPermitStd = firstRule.isPermit();
			}
			for (int i = 1, ruleLen = extAcl.getMaxSize(); i < ruleLen; i++)
			{
				if (isPermitStd != extAcl.get(i).isPermit())
				{
					return false;
				}
			}
		}

		return true;
	}
	
}
