/*
 * Builds the two right-click menus for a rule table panel and supplies the Swing actions behind
 * their items. Most actions, when fired, call back into the panel held in `panel`, mostly through
 * onCellChanged with a rule code and one of the OP_ codes, so the panel does the real work. The
 * constructor stores the panel, adds tooltips and shortcut keys, then fills rulePopupMenu and
 * cellPopupMenu once, according to the panel's model type. Cut, copy and paste do not touch table
 * data here; they post a synthetic shortcut key event to the panel's table. Static helpers turn an
 * operation code into label text and tell which rule types support IPv6, filtering and packet
 * trace.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.TableTransferable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.PreferencesDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * The same Action objects are added to both popups; Swing builds a menu item from each and keeps
 * it listening to the action, so changing an action's enabled state or name changes every item
 * made from it.
 */
public final class RuleMenus
{
    // types of rule.
    public static final int RULE_TYPE_ACCESS             = 1;
    public static final int RULE_TYPE_MANAGEMENT_ACCESS  = 2;
    public static final int RULE_TYPE_AAA                = 3;
    public static final int RULE_TYPE_NAT                = 4;
    public static final int RULE_TYPE_FILTER             = 5;
    public static final int RULE_TYPE_SERVICE_POLICY     = 6;
    public static final int RULE_TYPE_ETHERTYPE          = 7;
    public static final int RULE_TYPE_ACL                = 8;
    public static final int RULE_TYPE_PER_SESSION_NAT    = 9;
    public static final int RULE_TYPE_ACL_IPV6           = 10;
    public static final int RULE_TYPE_ACE                = 11;
    public static final int RULE_TYPE_NAT_OBJECT         = 12;
    public static final int RULE_TYPE_NAT_PER_SESSION_ALT = 13;
    public static final int RULE_TYPE_PREFIX_LIST        = 14;

    // operation for dialogs.
    public static final int OP_ADD                       = 1;
    /**
     * Operation codes travel as the second argument of panel.onCellChanged and choose the label
     * prefix in withOperationPrefix, where OP_DELETE, OP_MOVE, OP_COPY and OP_ADD_NAT have no
     * prefix.
     */
    public static final int OP_INSERT                    = 2;
    public static final int OP_INSERT_AFTER              = 3;
    public static final int OP_EDIT                      = 4;
    public static final int OP_DELETE                    = 5;
    public static final int OP_MOVE                      = 6;
    public static final int OP_COPY                      = 7;
    public static final int OP_PASTE                     = 8;
    public static final int OP_PASTE_AFTER               = 9;
    public static final int OP_ADD_IPV6                  = 10;
    public static final int OP_ADD_NAT                   = 11;
    
	/**
	 * Action bodies read `panel` only when fired, which is after the constructor has assigned it;
	 * field initializers run before the constructor body, so anything here that used `panel` at
	 * construction would see null.
	 */
	AbstractAction insertAction = new AbstractAction("Insert...", new ImageIcon(ImageResources.insertBeforeImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			// Insert passes 0 as the first argument instead of a rule code, and only the operation
			// code tells it apart from Insert After.
			panel.onCellChanged(0, OP_INSERT);
		}
	};

	AbstractAction insertAfterAction = new AbstractAction("Insert After...", new ImageIcon(ImageResources.insertAfterImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			panel.onCellChanged(0, OP_INSERT_AFTER);
		}
	};

	/**
	 * One shared toggle action backs the Enable check box in the cell menu; its selected state
	 * lives in the action, not in the menu item.
	 */
	EnableToggleAction enableAction = new EnableToggleAction("Enable");

	AbstractAction editAction = new AbstractAction("Edit...", new ImageIcon(ImageResources.editImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			panel.editCurrentRow();
		}
	};

	AbstractAction deleteAction = new AbstractAction("Delete", new ImageIcon(ImageResources.deleteImage)){
		public void actionPerformed(ActionEvent e)
		{
			panel.deleteCurrentRow();
		}
	};

	AbstractAction moveUpAction = new AbstractAction("Move Up", ImageResources.moveUpRuleIcon)
	{
		public void actionPerformed(ActionEvent e)
		{
			// true moves the current row up; moveDownAction passes false to move it down.
			panel.moveCurrentRow( true);
		}
	};

	AbstractAction moveDownAction = new AbstractAction("Move Down", ImageResources.moveDownRuleIcon)
	{
		public void actionPerformed(ActionEvent e)
		{
			panel.moveCurrentRow( false);
		}
	};

	AbstractAction cutAction = new AbstractAction("Cut", new ImageIcon(ImageResources.cutImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			// Cut, copy and paste replay the menu shortcut on the table, so choosing the menu item
			// and pressing the keys go through the same key handling.
			postShortcutKey(KeyEvent.VK_X, 'x');
		}
	};

	AbstractAction copyAction = new AbstractAction("Copy", ImageResources.copyIcon)
	{
		public void actionPerformed(ActionEvent e)
		{
			postShortcutKey(KeyEvent.VK_C, 'c');
		}
	};

	AbstractAction pasteAction = new AbstractAction("Paste...", new ImageIcon(ImageResources.pasteImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			postShortcutKey(KeyEvent.VK_V, 'v');
		}
	};

	AbstractAction pasteAfterAction = new AbstractAction("Paste After...", new ImageIcon(ImageResources.pasteAfterImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			// The lock is set synchronously, before the paste key event is queued, so it is
			// already in place when the table handles the posted event later.
			panel.selectionLocked = true;
			postShortcutKey(KeyEvent.VK_V, 'v');
		}
	};

	AbstractAction findAction = new AbstractAction("Find", new ImageIcon(ImageResources.tableInspectionImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			// The source must be a button or menu item with a selected state, such as a toggle
			// button or check box item; its state after the click decides visibility, and any
			// other source type throws ClassCastException.
			AbstractButton source = (AbstractButton)e.getSource();
			panel.setFindVisible(source.isSelected());
		}
	};

	AbstractAction diagramAction = new AbstractAction("Diagram", new ImageIcon(ImageResources.ruleDiagramImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			AbstractButton source = (AbstractButton)e.getSource();
			panel.setDiagramVisible(source.isSelected());
		}
	};

	AbstractAction packetTraceAction = new AbstractAction("Packet Trace...", new ImageIcon(ImageResources.packetTracerImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			panel.beforeAddRow();
		}
	};

	AbstractAction clearHitCountAction = new AbstractAction("Clear Hit Count...", new ImageIcon(ImageResources.clearHitcountImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			panel.afterDelete();
		}
	};

	AbstractAction renameAclAction = new AbstractAction("Rename ACL...", new ImageIcon(ImageResources.renameAclImage))
	{
		public void actionPerformed(ActionEvent e)
		{
			panel.renameRow();
		}
	};

	AbstractAction ruleTableSettingsAction = new AbstractAction("Rule Table Settings...")
	{
		public void actionPerformed(ActionEvent e)
		{
			PreferencesDialog.showPage(1);
		}
	};

	AbstractAction csvExportAction = new AbstractAction("Comma Separated Values...")
	{
		public void actionPerformed(ActionEvent e) {
		    // The two export actions differ only in the flavor they hand to
		    // panel.setTransferFlavor.
		    panel.setTransferFlavor(TableTransferable.csvFlavor);
		}
	};

	AbstractAction htmlExportAction = new AbstractAction("HTML...")
	{
		public void actionPerformed(ActionEvent e) {
		    panel.setTransferFlavor(TableTransferable.htmlFlavor);
		}
	};
    
	AbstractAction addAccessRuleAction = new AbstractAction("Add Access Rule...", new ImageIcon(ImageResources.newImage))
	{
		public void actionPerformed(ActionEvent e) {
			// Access rules and their IPv6 variant send the same rule code and differ only in the
			// operation, OP_ADD against OP_ADD_IPV6.
			panel.onCellChanged(RULE_TYPE_ACCESS, OP_ADD);
		}
	};
	
	AbstractAction addIpv6AccessRuleAction = new AbstractAction("Add IPv6 Access Rule...", new ImageIcon(ImageResources.newImage))
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(RULE_TYPE_ACCESS, OP_ADD_IPV6);
		}
	};
	
	AbstractAction showLogAction = new AbstractAction("Show Log...", ImageResources.logIcon)
	{
		public void actionPerformed(ActionEvent e) {
			// Only an AccessRulesPanel can show syslogs for a rule; on any other panel this action
			// does nothing.
			if (panel instanceof AccessRulesPanel) {
				((AccessRulesPanel)panel).showSyslogsForRule();
			}
		}
	};
	
	AbstractAction addManagementAccessRuleAction = new AbstractAction("Add Management Access Rule...", new ImageIcon(ImageResources.newImage))
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(RULE_TYPE_ACCESS, OP_ADD);
		}
	};

	AbstractAction addIpv6ManagementAccessRuleAction = new AbstractAction("Add IPv6 Management Access Rule...", new ImageIcon(ImageResources.newImage))
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(RULE_TYPE_ACCESS, OP_ADD_IPV6);
		}
	};

	AbstractAction addAuthenticationRuleAction = new AbstractAction("Add Authentication Rule...", ImageResources.authenticationIcon)
	{
		public void actionPerformed(ActionEvent e) {
			// From here on most add actions pass a literal number as the rule code rather than a
			// RULE_TYPE constant; onCellChanged gives each its meaning, so these values must stay
			// exactly as they are.
			panel.onCellChanged(8, OP_ADD);
		}
	};

	AbstractAction addAuthorizationRuleAction = new AbstractAction("Add Authorization Rule...", ImageResources.authorizationIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(RULE_TYPE_NAT, OP_ADD);
		}
	};

	AbstractAction addAccountingRuleAction = new AbstractAction("Add Accounting Rule...", ImageResources.accountingIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(16, OP_ADD);
		}
	};

	AbstractAction addMacExemptRuleAction = new AbstractAction("Add MAC Exempt Rule...", ImageResources.accountingIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(1024, OP_ADD);
		}
	};
	
	AbstractAction addStaticNatRuleAction = new AbstractAction("Add Static NAT Rule...", ImageResources.staticNatIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(512, OP_ADD);
		}
	};

	AbstractAction addDynamicNatRuleAction = new AbstractAction("Add Dynamic NAT Rule...", ImageResources.dynamicNatIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(256, OP_ADD);
		}
	};

	AbstractAction addIdentityNatRuleAction = new AbstractAction("Add Identity NAT Rule...", ImageResources.dynamicNatIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(536871168, OP_ADD);
		}
	};

	AbstractAction addNatExemptRuleAction = new AbstractAction("Add NAT Exempt Rule...", new ImageIcon(ImageResources.natBlueImage))
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(128, OP_ADD);
		}
	};

	AbstractAction addStaticPolicyNatRuleAction = new AbstractAction("Add Static Policy NAT Rule...", ImageResources.staticPolicyNatIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(268435968,OP_ADD);
		}
	};

	AbstractAction addDynamicPolicyNatRuleAction = new AbstractAction("Add Dynamic Policy NAT Rule...", ImageResources.dynamicPolicyNatIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(268435712,OP_ADD);
		}
	};

	AbstractAction addNatRuleBeforeAction = new AbstractAction("Add NAT Rule Before \"Network Object\" NAT Rules...", new ImageIcon(ImageResources.natBlueImage))
	{
		public void actionPerformed(ActionEvent e) {
			// Before and After pass the same code, Integer.MIN_VALUE, and differ only in the
			// operation: OP_ADD here, OP_ADD_NAT in the next action.
			panel.onCellChanged(Integer.MIN_VALUE,OP_ADD);
		}
	};

	AbstractAction addNatRuleAfterAction = new AbstractAction("Add NAT Rule After \"Network Object\" NAT Rules...", new ImageIcon(ImageResources.natBlueImage))
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(Integer.MIN_VALUE,OP_ADD_NAT);
		}
	};

	AbstractAction addNetworkObjectNatRuleAction = new AbstractAction("Add \"Network Object\" NAT Rule...", new ImageIcon(ImageResources.natBlueImage))
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(1073741824,OP_ADD);
		}
	};

	AbstractAction addPerSessionNatRuleAction = new AbstractAction("Add Per-session NAT Rule...", new ImageIcon(ImageResources.newImage))
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(4194304, OP_ADD);
		}
	};

	AbstractAction addFilterActiveXRuleAction = new AbstractAction("Add Filter ActiveX Rule...", ImageResources.filterIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(2048, OP_ADD);
		}
	};

	AbstractAction addFilterJavaRuleAction = new AbstractAction("Add Filter Java Rule...", ImageResources.filterIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(4096, OP_ADD);
		}
	};

	AbstractAction addFilterHttpRuleAction = new AbstractAction("Add Filter HTTP Rule...", ImageResources.filterIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(8192, OP_ADD);
		}
	};

	AbstractAction addFilterHttpsRuleAction = new AbstractAction("Add Filter HTTPS Rule...", ImageResources.filterIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(32768, OP_ADD);
		}
	};

	AbstractAction addFilterFtpRuleAction = new AbstractAction("Add Filter FTP Rule...", ImageResources.filterIcon)
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(16384, OP_ADD);
		}
	};

	AbstractAction addServicePolicyRuleAction = new AbstractAction("Add Service Policy Rule...", new ImageIcon(ImageResources.newImage))
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(65536, OP_ADD);
		}
	};

	AbstractAction addManagementServicePolicyRuleAction = new AbstractAction("Add Management Service Policy Rule...", new ImageIcon(ImageResources.newImage))
	{
		public void actionPerformed(ActionEvent e) {
			panel.onCellChanged(131072, OP_ADD);
		}
	};
	
	AbstractAction addEthertypeRuleAction = new AbstractAction("Add Ethertype Rule...",new ImageIcon(ImageResources.newImage))
    {
        public void actionPerformed(ActionEvent e) {
            panel.onCellChanged(RULE_TYPE_ACCESS, OP_ADD);
        }
    };
    
    AbstractAction addGenericItemAction = new AbstractAction("Add...",new ImageIcon(ImageResources.newImage))
    {
        public void actionPerformed(ActionEvent e) {
            panel.onCellChanged(32, OP_ADD);
        }
    };
    
    AbstractAction addStaticNatItemAction = new AbstractAction("Add...",new ImageIcon(ImageResources.newImage))
    {
        public void actionPerformed(ActionEvent e) {
            panel.onCellChanged(512, OP_ADD);
        }
    };


    AbstractAction addAclAction = new AbstractAction("Add ACL...", new ImageIcon(ImageResources.newImage))
    {
        public void actionPerformed(ActionEvent e) {
            panel.onCellChanged(8, OP_ADD);
        }
    };

    AbstractAction addIpv6AclAction = new AbstractAction("Add IPv6 ACL...", new ImageIcon(ImageResources.newImage))
    {
        public void actionPerformed(ActionEvent e) {
            // Like the access-rule pair, the two ACL actions share the code and differ only in
            // OP_ADD against OP_ADD_IPV6.
            panel.onCellChanged(8, OP_ADD_IPV6);
        }
    };
    
    AbstractAction addAceAction = new AbstractAction("Add ACE...", new ImageIcon(ImageResources.newImage))
    {
        public void actionPerformed(ActionEvent e) {
            panel.onCellChanged(4, OP_ADD);
        }
    };

    AbstractAction addPrefixListAction = new AbstractAction("Add Prefix List...", new ImageIcon(ImageResources.newImage))
    {
        public void actionPerformed(ActionEvent e) {
            panel.onCellChanged(RULE_TYPE_ACCESS, OP_ADD);
        }
    };

    AbstractAction addPrefixRuleAction = new AbstractAction("Add Prefix Rule...", new ImageIcon(ImageResources.newImage))
    {
        public void actionPerformed(ActionEvent e) {
            panel.onCellChanged(2, OP_ADD);
        }
    };

	/**
	 * Filled once by buildRuleMenu; it holds add items and table-wide entries but no per-row items
	 * such as Edit or Delete.
	 */
	JPopupMenu rulePopupMenu = new JPopupMenu();

	/**
	 * Filled once by buildCellMenu with add items plus the per-row editing, clipboard and tool
	 * items.
	 */
	JPopupMenu cellPopupMenu = new JPopupMenu();

	/**
	 * The panel every action works on; it also supplies the model type that shapes both menus and
	 * the table that receives posted shortcut keys.
	 */
	ExpandableTablePanel panel;

	/**
	 * `panel` must be non-null and is stored first because both build methods call
	 * panel.getModelType(); the menus are built only here, so they reflect the model type and
	 * device features as they were at construction.
	 */
	public RuleMenus(ExpandableTablePanel panel) {
		this.panel = panel;
		// The platform's menu modifier, Ctrl on Windows and Linux and Command on macOS;
		// postShortcutKey uses the same mask, so the shown accelerators match the posted events.
		int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		// Short descriptions become tooltips on any button made from these actions; only these
		// eight actions get one.
		moveUpAction.putValue(Action.SHORT_DESCRIPTION, "Move Up");
		moveDownAction.putValue(Action.SHORT_DESCRIPTION, "Move Down");
		cutAction.putValue(Action.SHORT_DESCRIPTION, "Cut");
		// The accelerators make the menu items show the shortcut text beside Cut, Copy and Paste.
		cutAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, menuMask));
		copyAction.putValue(Action.SHORT_DESCRIPTION, "Copy");
		copyAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, menuMask));
		pasteAction.putValue(Action.SHORT_DESCRIPTION, "Paste");
		pasteAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, menuMask));
		showLogAction.putValue(Action.SHORT_DESCRIPTION, "Show Logs generated by this Rule");
		packetTraceAction.putValue(Action.SHORT_DESCRIPTION, "Show Packet Trace for this Rule");
		clearHitCountAction.putValue(Action.SHORT_DESCRIPTION, "Clear hit count for this Rule");
		buildRuleMenu();
		buildCellMenu();
	}

	/**
	 * Fills the rule menu: first the add items for the model type, then a separator, an Export
	 * submenu for access rules only, and the settings item, which every type gets; a type matching
	 * none of the constants gets just the separator and settings.
	 */
	private void buildRuleMenu() {
		int type = panel.getModelType();

		if (type == RULE_TYPE_ACCESS) {
			// Each branch adds only add actions, plus Rename ACL for some types; editing and
			// clipboard items belong to the cell menu alone.
			rulePopupMenu.add(addAccessRuleAction);
			rulePopupMenu.add(addIpv6AccessRuleAction);
			// currentDevice() must return a device here; Rename ACL appears for access rules and
			// ACE tables only when feature 161 is enabled, while the IPv6 ACL table always gets
			// it.
			if (MainFrameController.currentDevice().isFeatureEnabled(161))
			{
			    rulePopupMenu.add(renameAclAction);
			}
		}
		else if (type == RULE_TYPE_MANAGEMENT_ACCESS) {
			rulePopupMenu.add(addManagementAccessRuleAction);
			rulePopupMenu.add(addIpv6ManagementAccessRuleAction);
		}
		else if (type == RULE_TYPE_AAA) {
			rulePopupMenu.add(addAuthenticationRuleAction);
			rulePopupMenu.add(addAuthorizationRuleAction);
			rulePopupMenu.add(addAccountingRuleAction);
			rulePopupMenu.add(new JSeparator());
			rulePopupMenu.add(addMacExemptRuleAction);
		}
		else if (type == RULE_TYPE_FILTER) {
			rulePopupMenu.add(addFilterActiveXRuleAction);
			rulePopupMenu.add(addFilterJavaRuleAction);
			rulePopupMenu.add(addFilterHttpRuleAction);
			rulePopupMenu.add(addFilterHttpsRuleAction);
			rulePopupMenu.add(addFilterFtpRuleAction);
		}
		else if (type == RULE_TYPE_SERVICE_POLICY) {
		    rulePopupMenu.add(addServicePolicyRuleAction);
		    rulePopupMenu.add(addManagementServicePolicyRuleAction);
		}
		else if (type == RULE_TYPE_NAT) {
		    rulePopupMenu.add(addStaticNatRuleAction);
			rulePopupMenu.add(addDynamicNatRuleAction);
			rulePopupMenu.add(addNatExemptRuleAction);
			rulePopupMenu.addSeparator();
			rulePopupMenu.add(addStaticPolicyNatRuleAction);
			rulePopupMenu.add(addDynamicPolicyNatRuleAction);
		}
		else if (type == RULE_TYPE_NAT_OBJECT) {
            rulePopupMenu.add(addNatRuleBeforeAction); 
		    rulePopupMenu.add(addNetworkObjectNatRuleAction);
            rulePopupMenu.add(addNatRuleAfterAction);
		}
		else if (type == RULE_TYPE_NAT_PER_SESSION_ALT) {
		    rulePopupMenu.add(addPerSessionNatRuleAction);
		}
		else if (type == RULE_TYPE_ACL) {
		    rulePopupMenu.add(addEthertypeRuleAction);
		}
		else if (type == RULE_TYPE_ETHERTYPE) {
		    rulePopupMenu.add(addGenericItemAction);
		}
		else if (type == RULE_TYPE_PER_SESSION_NAT) {
		    rulePopupMenu.add(addStaticNatItemAction);
		}
		else if (type == RULE_TYPE_ACL_IPV6) {
		    rulePopupMenu.add(addAclAction);
		    rulePopupMenu.add(addIpv6AclAction);
		    rulePopupMenu.add(addAceAction);
		    rulePopupMenu.addSeparator();
		    rulePopupMenu.add(renameAclAction);
		}
		else if (type == RULE_TYPE_ACE) {
            rulePopupMenu.add(addAclAction);
            rulePopupMenu.add(addAceAction);
            if (MainFrameController.currentDevice().isFeatureEnabled(161))
            {
                rulePopupMenu.addSeparator();
                rulePopupMenu.add(renameAclAction);
            }
        }
		else if (type == RULE_TYPE_PREFIX_LIST) {
            rulePopupMenu.add(addPrefixListAction);
        }
		// This separator is added for every type, so an unmatched type's menu begins with it.
		rulePopupMenu.addSeparator();
		if (type == RULE_TYPE_ACCESS) {
		    // A new submenu is built, but it holds the same shared export actions as the cell
		    // menu's Export submenu.
		    JMenu exportMenu = new JMenu("Export");
	        exportMenu.add(csvExportAction);
	        exportMenu.add(htmlExportAction);
	        rulePopupMenu.add(exportMenu);
		}
		rulePopupMenu.add(ruleTableSettingsAction);
	}

	/**
	 * Builds the cell menu in fixed groups: add items, Insert and Insert After, Enable, Edit and
	 * Delete, clipboard items, per-rule tools, then Export and settings, each gated by type. For
	 * example FILTER (5) skips the insert group and Enable, gets Cut, Copy and Paste without Paste
	 * After, then the tools separator and Packet Trace because it is trace-capable.
	 */
	private void buildCellMenu() {
		int type = panel.getModelType();

		if (type == RULE_TYPE_ACCESS) {
			cellPopupMenu.add(addAccessRuleAction);
			cellPopupMenu.add(addIpv6AccessRuleAction);
		}
		else if (type == RULE_TYPE_MANAGEMENT_ACCESS) {
			cellPopupMenu.add(addManagementAccessRuleAction);
			cellPopupMenu.add(addIpv6ManagementAccessRuleAction);
		}
		else if (type == RULE_TYPE_AAA) {
			cellPopupMenu.add(addAuthenticationRuleAction);
			cellPopupMenu.add(addAuthorizationRuleAction);
			cellPopupMenu.add(addAccountingRuleAction);
			cellPopupMenu.addSeparator();
			cellPopupMenu.add(addMacExemptRuleAction);
		}
		else if (type == RULE_TYPE_FILTER) {
			cellPopupMenu.add(addFilterActiveXRuleAction);
			cellPopupMenu.add(addFilterJavaRuleAction);
			cellPopupMenu.add(addFilterHttpRuleAction);
			cellPopupMenu.add(addFilterHttpsRuleAction);
			cellPopupMenu.add(addFilterFtpRuleAction);
		}
		else if (type == RULE_TYPE_SERVICE_POLICY) {
		    cellPopupMenu.add(addServicePolicyRuleAction);
		    cellPopupMenu.add(addManagementServicePolicyRuleAction);
		}
		else if (type == RULE_TYPE_NAT) {
		    cellPopupMenu.add(addStaticNatRuleAction);
			cellPopupMenu.add(addDynamicNatRuleAction);
			cellPopupMenu.add(addNatExemptRuleAction);
			cellPopupMenu.addSeparator();
			cellPopupMenu.add(addStaticPolicyNatRuleAction);
			cellPopupMenu.add(addDynamicPolicyNatRuleAction);
		}
		else if (type == RULE_TYPE_NAT_OBJECT) {
            cellPopupMenu.add(addNatRuleBeforeAction); 
		    cellPopupMenu.add(addNetworkObjectNatRuleAction);
            cellPopupMenu.add(addNatRuleAfterAction);
		}
		else if (type == RULE_TYPE_NAT_PER_SESSION_ALT) {
		    cellPopupMenu.add(addPerSessionNatRuleAction);
		}
		else if (type == RULE_TYPE_ACL) {
            cellPopupMenu.add(addEthertypeRuleAction);
        }
		else if (type == RULE_TYPE_ETHERTYPE) {
            cellPopupMenu.add(addGenericItemAction);
        }
		else if (type == RULE_TYPE_PER_SESSION_NAT) {
            cellPopupMenu.add(addStaticNatItemAction);
        }
		else if (type == RULE_TYPE_ACL_IPV6) {
            cellPopupMenu.add(addAclAction);
            cellPopupMenu.add(addIpv6AclAction);
            cellPopupMenu.add(addAceAction);
        }
		else if (type == RULE_TYPE_ACE) {
            cellPopupMenu.add(addAclAction);
            cellPopupMenu.add(addAceAction);
        }
		else if (type == RULE_TYPE_PREFIX_LIST) {
            // Prefix lists get Add Prefix Rule only in this menu; the rule menu offers just Add
            // Prefix List.
            cellPopupMenu.add(addPrefixListAction);
            cellPopupMenu.add(addPrefixRuleAction);
        }
		// Filter and prefix-list tables get no Insert items; below, Paste After is also withheld
		// from both, and prefix lists lose all clipboard items.
		if (type != RULE_TYPE_FILTER && type != RULE_TYPE_PREFIX_LIST)  {
			cellPopupMenu.add(new JSeparator());
			cellPopupMenu.add(insertAction);
			cellPopupMenu.add(insertAfterAction);
		}
		cellPopupMenu.add(new JSeparator());
		// The Enable check box is limited to these five types; building it from the shared action
		// keeps its tick in step with the action's selected state.
		if (type == RULE_TYPE_AAA || type == RULE_TYPE_ACCESS || type == RULE_TYPE_ACL_IPV6 || 
		        type == RULE_TYPE_NAT_OBJECT || type == RULE_TYPE_NAT_PER_SESSION_ALT) {
			cellPopupMenu.add(new JCheckBoxMenuItem(enableAction));
		}
		// Edit and Delete appear for every type.
		cellPopupMenu.add(new JMenuItem(editAction));
		cellPopupMenu.add(new JMenuItem(deleteAction));
		if (type != RULE_TYPE_PREFIX_LIST) {
			cellPopupMenu.add(new JSeparator());
			cellPopupMenu.add(new JMenuItem(cutAction));
			cellPopupMenu.add(new JMenuItem(copyAction));
			cellPopupMenu.add(new JMenuItem(pasteAction));
			if (type != RULE_TYPE_FILTER)
			{
				cellPopupMenu.add(new JMenuItem(pasteAfterAction));
			}
		}
		// The tools separator is keyed to the same types that can receive tool items below; access
		// rules are also trace-capable.
		if (type == RULE_TYPE_ACCESS || isTraceCapable(type)) {
			cellPopupMenu.add(new JSeparator());
		}
		// Clear Hit Count and Show Log are added for access rules only.
		if (type == RULE_TYPE_ACCESS)
		{
			cellPopupMenu.add(new JMenuItem(clearHitCountAction));
		}
		if (type == RULE_TYPE_ACCESS)
        {
            cellPopupMenu.add(new JMenuItem(showLogAction));
        }
		// Packet Trace is left out when the firewall type string equals this literal; a null type
		// does not match, so the item is kept.
		if (isTraceCapable(type)
		        && !"FWSM".equals( AsdmDeviceUtils.getFirewallType()) )
		{
			cellPopupMenu.add(new JMenuItem(packetTraceAction));
		}
        cellPopupMenu.addSeparator();
        if (type == RULE_TYPE_ACCESS)
        {
            JMenu exportMenu = new JMenu("Export");
            exportMenu.add(csvExportAction);
            exportMenu.add(htmlExportAction);
            cellPopupMenu.add(exportMenu);
        }
        // Settings ends the menu for every type.
        cellPopupMenu.add(ruleTableSettingsAction);
	}

	/**
	 * Joins the operation prefix, RuleType.nameFor(type) and the suffix " Rule"; for OP_EDIT the
	 * result is "Edit " plus the type name plus " Rule".
	 */
	public static String describeRule(int type, int operation) {
		String typeDescription = RuleType.nameFor(type);
		return withOperationPrefix(typeDescription, operation) + " Rule";
	}

	/**
	 * Prepends a phrase chosen by the operation: ("Access", OP_INSERT_AFTER) gives "Insert After
	 * Access", while OP_DELETE, OP_MOVE, OP_COPY, OP_ADD_NAT or an unknown code add nothing, so
	 * ("Access", OP_MOVE) gives "Access". A null description becomes the text "null" through
	 * string concatenation.
	 */
	public static String withOperationPrefix(String description, int operation)
	{
		String prefix = "";
		switch (operation) {
		case OP_ADD: prefix = "Add "; break;
		case OP_EDIT: prefix = "Edit "; break;
		case OP_INSERT: prefix = "Insert "; break;
		case OP_INSERT_AFTER: prefix = "Insert After "; break;
		case OP_PASTE: prefix = "Paste "; break;
		case OP_PASTE_AFTER: prefix = "Paste After "; break;
		case OP_ADD_IPV6: prefix = "Add IPv6 "; break;
		}
		prefix += description;
		return prefix;
	}

	/**
	 * Sends a shortcut as if typed on the table, so cut, copy and paste run through whatever key
	 * bindings the table has for the menu modifier plus that key.
	 */
	protected void postShortcutKey(int keyCode, char keyChar)
	{
		// Send the menu shortcut to the table as if it had been typed.
		panel.table.requestFocus();
		// Focus is requested before posting because key events are routed to the focus owner;
		// without it the shortcut could reach another component. Only a KEY_PRESSED event is
		// built, carrying the menu modifier, key code and character.
		KeyEvent event = new KeyEvent( panel.table,
				KeyEvent.KEY_PRESSED, System.currentTimeMillis()
				, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), keyCode, keyChar);
		// postEvent only queues the event, so it is handled after the current action returns, not
		// inside it.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
	}

	/**
	 * True for eight of the fourteen types; MANAGEMENT_ACCESS, ACL, PER_SESSION_NAT, ACE,
	 * NAT_PER_SESSION_ALT and PREFIX_LIST return false.
	 */
	public static boolean isIpv6Capable( int type) {
		if (type == RULE_TYPE_ACCESS ||
			type == RULE_TYPE_AAA ||
			type == RULE_TYPE_NAT ||
			type == RULE_TYPE_NAT_OBJECT  ||
			type == RULE_TYPE_FILTER  ||
			type == RULE_TYPE_SERVICE_POLICY  ||
			type == RULE_TYPE_ETHERTYPE ||
			type == RULE_TYPE_ACL_IPV6){
			return true;
		}
		return false;
	}
		
	/**
	 * The same set as isIpv6Capable without ACL_IPV6, so seven types; ACL_IPV6 (10) returns false
	 * here.
	 */
	public static boolean isFilterCapable( int type) {
		if (type == RULE_TYPE_ACCESS ||
			type == RULE_TYPE_AAA ||
			type == RULE_TYPE_NAT ||
			type == RULE_TYPE_NAT_OBJECT  ||
			type == RULE_TYPE_FILTER  ||
			type == RULE_TYPE_SERVICE_POLICY  ||
			type == RULE_TYPE_ETHERTYPE){
			return true;
		}
		return false;
	}
	
	/**
	 * Seven types; compared with isFilterCapable it drops ETHERTYPE and adds NAT_PER_SESSION_ALT.
	 * buildCellMenu uses it for the tools separator and Packet Trace.
	 */
	public static boolean isTraceCapable(int type) {
		if (type == RULE_TYPE_ACCESS ||
			type == RULE_TYPE_AAA ||
			type == RULE_TYPE_NAT  ||
			type == RULE_TYPE_NAT_OBJECT  ||
			type == RULE_TYPE_FILTER  ||
			type == RULE_TYPE_SERVICE_POLICY  ||
			type == RULE_TYPE_NAT_PER_SESSION_ALT){
			return true;
		}
		return false;
	}

	/**
	 * Non-static so actionPerformed can reach the outer panel; its selected flag is stored under
	 * Action.SELECTED_KEY, which a JCheckBoxMenuItem made from it reads and writes.
	 */
	class EnableToggleAction extends AbstractAction {

		EnableToggleAction(String name) { super(name); }

		/**
		 * On a click the check box stores its new state in SELECTED_KEY before firing, so
		 * isSelected() here already reports the state after the click.
		 */
		public void actionPerformed(ActionEvent e) {
			panel.applyToCurrentRow(isSelected());
		}

		public boolean isSelected() {
			// An unset value reads as false, since null is not Boolean.TRUE.
			return Boolean.TRUE.equals(getValue(SELECTED_KEY));
		}

		/**
		 * The boolean is autoboxed, and putValue notifies listeners, so a check box made from this
		 * action updates to match.
		 */
		public void setSelected(boolean b) {
			putValue(SELECTED_KEY, b);
		}

	}	// end EnableToggleAction
}
