/*
 * Static helpers used by the GUI panels: confirmation dialogs for changing shared access lists,
 * NAT translation checks that decide whether a rule between two interfaces can be applied and that
 * rewrite its addresses and services, validators for text, numeric, path and host name input,
 * filling of choice lists, recursive enabling of AWT containers, icon lookups and three list
 * comparators. Most methods read the current device configuration through AppContext.getDevice()
 * and report problems through PromptDialog or FrameDialog. The rule check runs from
 * validateRuleSet through validateRulesInList and showRuleValidationErrorFor into
 * computeTranslationResult. That method calls checkRulePairTranslation for each source and
 * destination member pair, and adjustRuleAddress and adjustServiceForNat then store translated
 * values on the rule. Shared state is limited to static comparator instances, message arguments
 * and panel fields.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.TextOrLabelPanel;
import com.cisco.dmcommon.gui.widgets.TintedImageLabel;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.ChoicePanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.StyledWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.AAARule;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.ConfigItem2;
import com.cisco.pdm.pdmdata.DynamicPolicyNAT;
import com.cisco.pdm.pdmdata.FilterRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.InterfaceEntry;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacExemptRule;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.PoolGroup;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.ServiceNameTables;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.vpn.TransformSet;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import symantec.itools.widgets.OrderedSwapFilter;

import tea.set.SuperGrid;

/**
 * Static helper methods shared by the GUI panels.
 */
public class FeatureFlags {

    /**
     * Returns false and shows a single-button notice when CliContext reports the applet missing,
     * so callers should abandon the requested action on false. The dialog result is ignored.
     */
    public static boolean isBrowserAvailable() {
	boolean avail = !CliContext.isAppletMissing();
	if (!avail) {
	    FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
						    "Browser Not Available",
						    "This function is not avail"
						    + "able now because the " +
						    FirewallUtils.getProductName() +
						    " browser window was closed" +
						    " or changed.  You will need to relaunch " + FirewallUtils.getProductName() +
						    " to make this function available." ,
						    0, "OK",
						    null, null, null, null);
	}
	return avail;
    }

    /**
     * Shown by checkRulePairTranslation when two different interfaces share a security level and
     * NAT control is off.
     */
    static final String NO_COMMUNICATION_MSG = "No communication is allowed between two interfaces which have the same security level.\nYou can enable communication between interfaces with the same security level by enabling the checkbox in Configuration > Interfaces.";
    /**
     * Ends with a space so that an interface name can be appended directly.
     */
    static final String NO_STATIC_NAT_MSG = "No static Network Address Translation (NAT) rule is configured for the destination host or network on interface ";
    /**
     * The single argument substituted for {0} by formatMessage. It is computed once, at class
     * load, from FirewallUtils.getPlatformName().
     */
    static final String[] messageArgs = { FirewallUtils.getPlatformName() };

    /**
     * Shared comparator instances created once at class load. The comparator classes have no
     * fields, so one instance can serve every list.
     */
    public static NameComparator nameComparator = new NameComparator();
    public static NumericComparator numericComparator = new NumericComparator();
    public static TimeComparator timeComparator = new TimeComparator();

    // flags for validateTextInput
    public static final int MAX_LENGTH_FLAG = 1;
    /**
     * The values are distinct powers of two so they can be OR-ed together. validateTextInput tests
     * each bit on its own.
     */
    public static final int REQUIRED_FLAG = 2;
    public static final int NO_SPACES_FLAG = 4;
    public static final int HOSTNAME_FLAG = 8;
    public static final int IP_ADDRESS_FLAG = 16;
    /**
     * 7 is 1|2|4: maximum length, required and no spaces.
     */
    public static final int DEFAULT_TEXT_FLAGS = 7;
    /**
     * 3 is 1|2: a length limit plus required, with spaces allowed.
     */
    public static final int MAX_LENGTH_REQUIRED_FLAGS = 3;
    /**
     * 5 is 1|4: a length limit with no spaces, and empty input allowed.
     */
    public static final int MAX_LENGTH_NO_SPACES_FLAGS = 5;

    // modes for confirmObjectDeletion
    public static final int DELETE_NOT_ALLOWED = 1;
    /**
     * DELETE_WITH_CONFIRM and CASCADE_DELETE_ACTION ask the user and may return true.
     * DELETE_NOT_ALLOWED and EDIT_NOT_ALLOWED only report the usages and return false.
     */
    public static final int DELETE_WITH_CONFIRM = 2;
    public static final int EDIT_NOT_ALLOWED = 3;
    public static final int CASCADE_DELETE_ACTION = 4;

    protected static Panel topPanel = null;
    protected static Panel centerPanel = null;
    protected static Panel bottomPanel = null;
    protected static TextArea textArea = null;

    /**
     * Fetches every access list registered under acl's name through getGlobalPoolsByType. For each
     * one other than acl, it completes any pending rename and clears the removing mark. Nothing
     * happens when the lookup returns null.
     */
    public static void deactivateOtherRules(AccessControlList acl) {
	FirewallConfig config = AppContext.getDevice();
	Vector sharedRules = config.getGlobalPoolsByType(acl.getName());
	int i = 0;
	if (null != sharedRules) {
	    int len = sharedRules.size();
	    for (i = 0; i < len; i++) {
		AccessControlList acl2 = (AccessControlList)sharedRules.elementAt(i);
		// The identity comparison skips acl itself, so only the other lists that share the name
		// are changed.
		if (null != acl2 && acl2 != acl) {
		    acl2.finishRename();
		    acl2.setRemoving(false);
		}
	    }
	}
    }

	/**
	 * A list counts as shared only when more than one list is registered under its name. A null
	 * lookup or a single entry returns false.
	 */
	public static boolean isSharedAccessList(AccessControlList acl) {
	FirewallConfig config = AppContext.getDevice();
	Vector sharedRules = config.getGlobalPoolsByType(acl.getName());
	int i = 0;
	if (null != sharedRules) {
	    int len = sharedRules.size();
	    if (len > 1) {
		return true;
			}
	}
		return false;
		}

    /**
     * isdelete picks the verb clause: 0 gives add, 1 delete and 2 edit, and any other value leaves
     * the sentence with no verb clause. messageType adds the note that a new access list must be
     * added. Example: ("out", 2, false) gives "...('out') being shared ... When you edit this
     * rule, the shared functionality will be lost.  \n\n Do you want to continue?".
     */
    private static String buildSharedAccessWarning(String acl_name, int isdelete,
						   boolean messageType)
    {
        String message;

        message = "Your Firewall configuration contains an access-list ('"
	    + acl_name + "') being shared"
	    + " by multiple features/interfaces.\n"
	    + "When you ";
        if (isdelete == 0)
            message += "add this new rule, ";
        else if (isdelete == 1)
            message += " delete this rule, ";
        else if (isdelete == 2)		// edit
            message += "edit this rule, ";

        message += "the shared functionality will be lost. ";

        if (messageType) {
            message += "Also for " + FirewallUtils.getProductName() +
            " to change this rule successfully a new Access-list" +
            " needed to be added.";
        }
        message += " \n\n Do you want to continue?";
        return message;
    }

    /**
     * Builds the warning from getSavedName() rather than getName(). Returns true only when the
     * dialog reports RESULT_OK; any other button or a closed dialog returns false.
     */
    public static boolean confirmSharedAccessChange(AccessControlList acl,
						    int isdelete,
						    boolean messageType)
    {

        int retVal = FrameDialog.showLevelMessage(CliContext.getFrame(),
						  "Shared access-list warning",
						  buildSharedAccessWarning(acl.getSavedName(), isdelete,
									   messageType),
						  1);

        if (retVal == FrameDialog.RESULT_OK)
	    return true;               // edit, accept changes to acl
	return false;
    }

    // handle OK click for edit of rules, shared state checks
    public static boolean confirmEditSharedRule(AccessControlList acl) {
        // doit stays true when no dialog is needed and turns false only when the user declines.
        boolean doit = true;
        // A pending rename is handled first, and the shared check is then skipped. Its message
        // leaves out the new-list note because messageType is false.
        if (acl.isRenamed()) {
            if (confirmSharedAccessChange(acl, 2, false)) {
                acl.finishRename();  // accept new name
            } else {
                doit = false;
            }
        } else if (isSharedAccessList(acl)) {
            // For a shared list that is not renamed, the message includes the new-access-list note
            // (messageType true). Confirming deactivates every other list with the same name.
            if (confirmSharedAccessChange(acl, 2, true)) {
                deactivateOtherRules(acl);  // disable shared
            } else {
                doit =  false;
            }
        }
        return doit;     // continue with editing
    }


	/**
	 * Follows the flow of confirmEditSharedRule but with the delete wording (isdelete 1). A
	 * confirmed rename marks the list for removal instead of committing the new name. Returns
	 * false only when the user declines a dialog.
	 */
	public static boolean confirmDeleteSharedRule(AccessControlList acl) {
        boolean doit = true;
        if (acl.isRenamed()) {
            if (confirmSharedAccessChange(acl, 1, false)) {
                acl.markRemoving();  // mark for removal
            } else {
                doit = false;
            }
        } else if (isSharedAccessList(acl)) {
            if (confirmSharedAccessChange(acl, 1, true)) {
                deactivateOtherRules(acl);  // disable shared
            } else {
                doit =  false;
            }
        }

        return doit;     // continue with editing
    }

    public static boolean confirmNewAccessList(AccessControlList acl) {
        // Starts false so that a declined dialog falls through to return false; the else branch
        // sets it true for lists that are not renamed, with no dialog.
        boolean doit = false;
        if (acl.isRenamed()) {
	    int result;
            result =  FrameDialog.showLevelMessage(CliContext.getFrame(),
						   "Create a new access-list?",
						   "Your Firewall configuration contains an access-list ('"
						   + acl.getSavedName()
						   + "') being shared"
						   + " by multiple features/interfaces.\n"
						   + "In order to add this new rule successfully  "
						   + FirewallUtils.getProductName()
						   + " needs to create a new access-list,"
						   + " which will break" + " this shared functionality."
						   + "\n\n Do you want to continue?",
						   1);
	    if (result == FrameDialog.RESULT_OK)  {// edit, accept changes to acl
		doit = true;
            // The rename is committed only after the user accepts, so a declined dialog leaves the
            // list renamed but unconfirmed.
            acl.finishRename();  // accept rename
	    }
        }
        else {
            doit = true;
        }

        return doit;


    }

        /**
     * Perform all routing checks, such as same interface and same
     * security level.
     */
    private static int checkRulePairTranslation(NetworkObjectNode srcRule, NetworkObjectNode dstRule,
						ManagedItem srcSvc, ManagedItem dstSvc,
						boolean checkAll, boolean allowSafe,
						boolean allowRedirect, boolean markUsage,
						boolean markTraffic, boolean showError, boolean singleSource)
    {
	// Result contract: 0 means the pair cannot be used, and any message was already shown when
	// showError is set. A nonzero value is the NAT result, the access result, 768, or the
	// translation type picked in a dialog, depending on markTraffic and which check matched.
	FirewallConfig config = AppContext.getDevice();

		Interface srcIf = srcRule.getOwner();
	Interface dstIf = dstRule.getOwner();
	// An endpoint without an owning interface cannot be checked, so it returns 0 with no message
	// even when showError is set.
	if (srcIf == null || dstIf == null)
            return 0;

	AppContext theApp = AppContext.getInstance();

	// Using the same interface on both sides is rejected unless the device's connection options
	// allow same-security intra-interface traffic.
	if (srcIf.getNameIf() == dstIf.getNameIf()) {
	    if (!config.getReferences().getConnectionOptions().getSameSecurityIntraInterface()) {
		if (showError) {
		    PromptDialog.displayMessage(theApp,
						"A rule cannot use the same interface as both the source and the destination.  Please select a different interface for either the source or the destination.",
						2);
		}
		return 0;
	    }
	}

	// Different interfaces with equal security levels are rejected while NAT control is off. With
	// NAT control on, the pair goes on to the NAT checks.
	if (!srcIf.equals(dstIf) && srcIf.isSameSecurityLevel(dstIf)
	    && !config.isNatControlOn()) {
	    if (showError) {
		PromptDialog.displayMessage(theApp, NO_COMMUNICATION_MSG,
					    1);
	    }
            return 0;
	}

	// A missing or non-ServiceSpec service is treated as ServiceSpec.ANY, so address-only rules
	// are checked against any traffic.
	ServiceSpec svc = (dstSvc instanceof ServiceSpec ? (ServiceSpec)dstSvc
			   : ServiceSpec.ANY);
	ServiceSpec newSvc = (srcSvc instanceof ServiceSpec ? (ServiceSpec)srcSvc
			      : ServiceSpec.ANY);

	int natResult;
	// A 0 from checkAccessNat leads to a message or to the Add NAT Rule dialog. A nonzero value is
	// kept in natResult and returned later when markTraffic is set.
	if ((natResult = config.checkAccessNat(srcRule, dstRule, newSvc, svc,
					       checkAll)) == 0) {
	    if (showError) {

		// singleSource is true when computeTranslationResult was given a single source node rather
		// than a group. Only then can the user create a NAT rule here; for a group, a plain
		// message names the source and the destination interface.
		if (singleSource) {
		    // direction stays 0 unless the interfaces share a security level. The flow-panel
		    // branch below therefore needs conflictDirection to have returned 1.
		    int direction = 0;
		    if (srcIf.isSameSecurityLevel(dstIf)) {
			direction = srcRule.conflictDirection(dstRule,
							      newSvc,
							      svc);
			// -2 and -3 always end the check with a message and 0. -1 does the same only when NAT
			// control is off; otherwise it falls through to the dialog.
			if (direction == -2) {
			    PromptDialog.displayMessage(CliContext.getFrame(),
							"You cannot configure a rule to this destination host/network because this destination host/network is configured for same-address translation.",
							2);
			    return 0;
			}
			if (direction == -3) {
			    PromptDialog.displayMessage(CliContext.getFrame(),
							"You cannot configure a rule to this destination host/network because this destination host/network is configured for dynamic translation.",
							2);
			    return 0;
			}
			if (direction == -1) {
			    if (!config.isNatControlOn()) {
				PromptDialog.displayMessage(CliContext.getFrame(),
							    "You cannot configure a rule to this destination host/network.",
							    2);
				return 0;
			    }
			}
		    }
		    // The panel model is created first and passed to the editor. With equal levels, NAT
		    // control on and direction 1, the flow panel is shown and the editor gets false as its
		    // last argument; otherwise it gets true.
		    NatRuleLayoutPanel panelModel = new NatRuleLayoutPanel();
		    NatRuleEditor dialog;
		    if (srcIf.isSameSecurityLevel(dstIf)
			&& config.isNatControlOn()
			&& direction == 1) {
			panelModel.setFlowPanelHidden(false);
			dialog = new NatRuleEditor(panelModel, srcRule,
						   dstRule, false);
		    } else {
			dialog = new NatRuleEditor(panelModel, srcRule,
						   dstRule, true);
		    }

		    int buttonNum = FrameDialog.showDefaultDialogNoParent("Add NAT Rule", panelModel,
									  dialog, "");
		    // Only OK returns the translation type chosen in the editor. Cancelling falls through
		    // to return 0.
		    if (buttonNum == FrameDialog.RESULT_OK) {
			return dialog.getTranslationType();
		    }
		} else {
		    PromptDialog.displayMessage(CliContext.getFrame(),
						new StringBuffer()
						.append("There is no Network Address Translation (NAT) rule configured for ")
						.append(srcRule).append(" to go to interface ")
						.append(dstIf.getNameIf()).append(".")
						.toString(),
						2);
		}
	    }
            return 0;
	}
	// Once NAT is present, checkAccessWithVector decides access. Its destination-service argument
	// repeats the same ANY fallback used for svc.
	int result = config.checkAccessWithVector(srcRule, dstRule, newSvc,
					      (dstSvc instanceof ServiceSpec
					       ? (ServiceSpec)dstSvc
					       : ServiceSpec.ANY),
					      allowSafe, new Vector());
	if (result != 0) {
	    // With markTraffic, the result from checkAccessNat is returned instead of the access
	    // result.
	    return markTraffic ? natResult : result;
	}
	// 768 is the translation type reported for a static translation match
	if (allowRedirect && srcIf.getNatConfig().collectMatchesByAddress(dstRule.getSourceAddress(),
									 dstRule.getRuleKey(),
									 new Vector()) > 0) {
	    // computeTranslationResult forces allowRedirect to false for group destinations, so this
	    // static-match lookup runs only for a single destination node.
	    return markTraffic ? natResult : 768;
	}
	// Without showError nothing more can be offered. The remaining branches only pick which
	// message or dialog to show before returning 0 or a chosen type.
	if (!showError)
	    return 0;

	// collideSrc is true when the source is more secure than the destination. Equal levels with
	// NAT control on never count, even if isMoreSecureThan says otherwise.
	boolean collideSrc;
	collideSrc = srcIf.isMoreSecureThan(dstIf);
	if (srcIf.isSameSecurityLevel(dstIf) && config.isNatControlOn())
	    collideSrc = false;
	if (collideSrc) {
	    PromptDialog.displayMessage(CliContext.getFrame(),
					new StringBuffer()
					.append(dstRule.toString())
					.append(" has been configured to use dynamic inbound address translation. You cannot use it as the destination in a rule.")
					.toString(),
					1);
	} else if (dstRule.getSourceAddress()
		   .equalsAddress(IpAddress.ANY)) {
	    // A destination whose address equals IpAddress.ANY gets a pointer to the Translation Rules
	    // panel instead of a dialog.
	    PromptDialog.displayMessage(CliContext.getFrame(),
					new StringBuffer()
					.append("There are no address translations for any hosts or networks on interface ")
					.append(dstIf)
					.append(". " +
						"Please go to the Translation ")
					.append("Rules panel to configure translation rules first.")
					.toString(),
					1);
	} else if (config.getAclList().hasPolicyFor(dstRule, srcRule.getOwner())) {
	    // An existing static policy NAT for the destination on the source interface blocks an
	    // automatic rule. The message asks for a specific policy rule or an exemption instead.
	    PromptDialog.displayMessage(CliContext.getFrame(),
					new StringBuffer()
					.append("A Static policy NAT is already configured for ")
					.append(dstRule)
					.append(" on interface ")
					.append(srcRule.getOwner())
					.append(".\n Please go to the Translation ")
					.append("Rules panel to configure a specific Static policy NAT "
						+ " rule for (").append(dstRule)
					.append(") to (").append(srcRule).append(")"
								+ " \nOR create a NAT exemption rule for above traffic flow.")
					.toString(),
					2);
	} else {
	    // Last case: the Add NAT Rule dialog is offered with the flow panel hidden. OK returns the
	    // chosen translation type; anything else returns 0.
	    NatRuleLayoutPanel panelModel = new NatRuleLayoutPanel();
	    panelModel.setFlowPanelHidden(true);
	    NatRuleEditor rulePanel;
            rulePanel = new NatRuleEditor(panelModel, srcRule, dstRule, false);
            int retVal = FrameDialog.showDefaultDialogNoParent("Add NAT Rule", panelModel, rulePanel,
							     "");
	    if (retVal == FrameDialog.RESULT_OK) {
		return rulePanel.getTranslationType();
	    }
	}
        return 0;
    }

    /**
     * Returns the address of the interface the entry belongs to, or its
     * standby address. Throws an IllegalArgumentException if neither is known.
     */
    private static IpAddress getInterfaceNatAddress(InterfaceEntry iface)
	throws IllegalArgumentException
    {
	// Prefers the interface's configured address, then its standby address.
	// showRuleValidationErrorFor catches the thrown exception and treats the rule as passing,
	// without rewriting it.
	IpAddress preferredAddress = null;
	Interface intf = iface.getOwner();
	if (intf.ipAddress != null) {
	    preferredAddress = intf.ipAddress;
	} else if (intf.getStandbyAddress() != null) {
	    preferredAddress = intf.getStandbyAddress();
	} else {
	    throw new IllegalArgumentException("You have defined interface NAT/PAT for the destination host/network. However, the IP address of interface "
					       + intf.getNameIf()
					       + " cannot be determined right now.");
	}
	return preferredAddress;
    }

    /**
     * Returns the interface entry itself when the device supports feature 27,
     * otherwise the resolved interface address.
     */
    public static IpAddress resolveNatAddress(InterfaceEntry iface)
	throws IllegalArgumentException
    {

	// InterfaceEntry is itself an IpAddress, so with feature 27 the entry is returned unchanged.
	// Only without that feature is it resolved to a concrete interface address.
	if (AppContext.getDevice().supportsFeature(27))
	    return iface;
	return getInterfaceNatAddress(iface);
    }

    /**
     * Replaces an interface NAT source with a new node owned by destIf that carries the resolved
     * address and the same rule key. A node without flag 32, or one whose address resolves to the
     * same object, is returned unchanged. IllegalArgumentException from getInterfaceNatAddress
     * passes through.
     */
    public static NetworkObjectNode applyInterfaceNat(NetworkObjectNode ruleSrc,
						      Interface destIf)
	throws IllegalArgumentException
    {
	IpAddress natAddr;

	// 32 marks an interface NAT object
	if (ruleSrc.hasFlag(32)) {
	    // Assumes the source address of a flagged node is an InterfaceEntry; any other type fails
	    // the cast.
	    natAddr = resolveNatAddress((InterfaceEntry)ruleSrc
					.getSourceAddress());
	    // This is an identity comparison: when resolveNatAddress hands back the same entry, no new
	    // node is built.
	    if (natAddr != ruleSrc.getSourceAddress())
		ruleSrc = new NetworkObjectNode(null, destIf, natAddr,
							ruleSrc.getRuleKey());
	}
        return ruleSrc;
    }

    /**
     * Names come from ServiceNameTables.getTcpServiceName. A number that has a name N becomes "N
     * (80)" for 80, and a number without a name becomes just its digits, e.g. "80".
     */
    public static String formatAclNumber(int aclNum) {
	String aclName = ServiceNameTables.getTcpServiceName(aclNum);
	if (aclName == null)
	    return Integer.toString(aclNum);
	return aclName + " (" + aclNum + ')';
    }

    /**
     * Works like formatAclNumber but returns only the name, or the bare number when no name
     * exists.
     */
    public static String getAclNumberName(int aclNum) {
	String aclName = ServiceNameTables.getTcpServiceName(aclNum);
	if (aclName == null)
	    aclName = Integer.toString(aclNum);
	return aclName;
    }

	/**
	 * Refills choice with the names of groups owned by intf that are top level, not referenced and
	 * have at least one member. Every element of childObjects is cast to NetworkObjectGroup.
	 */
	public static void populateRuleList(Interface intf,ChoicePanel choice){

		if (intf == null)
	    return;
		// removeAll runs only after the null check, so a null interface keeps the previous items.
		choice.removeAll();
		NetworkObjectGroup group;
			Vector peers = intf.childObjects;
			int len = peers.size();
			for (int i = 0; i < len; i++) {
				group = (NetworkObjectGroup)peers.elementAt(i);
				if(group.isTopLevel()){
					if(!group.isReferenced())
						if(group.getMemberCount() > 0){
							String gName = group.getObjectName2();
							choice.addItem(gName);
						}
				}
			}
		}

    /**
     * Computes the translated form of src as seen on the destination's interface. When bit 0 of
     * updateType is set, only interface NAT is applied to a node source, and a group source is
     * returned as it is. Otherwise the service values steer the node or group resolvers below.
     */
    public static Object adjustRuleAddress(Object src, Object dest, ManagedItem srcSvc,
					   ManagedItem destSvc, int updateType)
	throws IllegalArgumentException
    {
	Interface destIf;
	Object retVal = null;
	// destIf is the destination node's owner, or getTree() for a group. Any other destination type
	// fails the cast.
	if (dest instanceof NetworkObjectNode) {
	    destIf = ((NetworkObjectNode)dest).getOwner();
	} else {
	    destIf = ((NetworkObjectGroup)dest).getTree();
	}
	if ((updateType & 1) != 0) {
	    if (src instanceof NetworkObjectNode)
		retVal = applyInterfaceNat((NetworkObjectNode)src, destIf);
	    else
		retVal = src;
	    return retVal;
	}
	NetworkObjectNode ruleDst;
	NetworkObjectNode ruleSrc;
	int yesFlags;
	int flags2, flags;
	flags = flags2 = 0;
	// flags2 is the destination service's priority and falls back to the source priority when it
	// is 0. flags is the destination status and yesFlags the source status, all 0 for
	// non-ServiceSpec services. Example: destination priority 0 and source priority 6 give flags2
	// 6.
	if (destSvc instanceof ServiceSpec) {
	    flags2 = destSvc.getPriority();
	    flags = destSvc.getStatus();
	}
	if (srcSvc instanceof ServiceSpec) {
	    yesFlags = srcSvc.getStatus();
	    if (flags2 == 0)
		flags2 = srcSvc.getPriority();
	} else {
	    yesFlags = 0;
	}
	if (src instanceof NetworkObjectNode) {
	    ruleSrc = (NetworkObjectNode)src;
	    // For a group destination, only its first entry is used to resolve the address.
	    if (dest instanceof NetworkObjectGroup)
		ruleDst = ((NetworkObjectGroup)dest).getFirstEntry();
	    else
		ruleDst = (NetworkObjectNode)dest;
	    // check for a resolved match
	    IpAddress retAddr;
	    // Resolution order: a match against the destination, then a route match on destIf, then
	    // the source's own address.
	    retAddr = ruleSrc.resolveAddressFor(ruleDst, flags2, flags,
						yesFlags);
	    // no match, retry for any route match
	    if (retAddr == null) {
		// check for a route
		retAddr = ruleSrc.resolveRouteAddress(destIf, flags2,
						      flags);
	    }
	    if (retAddr == null) {
		// fall back to source address
		retAddr = ruleSrc.getSourceAddress();
	    }
	    // An InterfaceEntry result is resolved the same way as in applyInterfaceNat, so
	    // IllegalArgumentException can escape when the interface has no address.
	    if (retAddr != null
		&& retAddr instanceof InterfaceEntry) {
		retAddr = resolveNatAddress((InterfaceEntry)retAddr);
	    }
	    // The result is a new node owned by destIf that keeps the source's rule key, rather than a
	    // change to src.
	    retVal = new NetworkObjectNode(null, destIf, retAddr, ruleSrc.getRuleKey());
	} else {
	    FirewallConfig config;
	    config = AppContext.getDevice();
	    // A group source is resolved as a whole by the device's group resolver. The last argument
	    // is false here and true in translateRuleAddress.
	    retVal = config.getGroupResolver()
		.resolveRefGroup((NetworkObjectGroup)src, dest, flags2, flags,
				 yesFlags, false);
	}
	return retVal;
    }

    /**
     * A translated port is requested only when bit 10 or 11 of updateType is set (mask 0xc00) and
     * the rule is a single node with a ServiceSpec. A positive port yields a new ServiceSpec with
     * the same priority, 1 as the middle argument and that port. Every other case returns svc
     * itself, so callers use equals to detect a change.
     */
    public static ManagedItem adjustServiceForNat(ManagedItem svc, Object rule,
					  Interface destIf, int updateType)
    {
	ManagedItem newSvc = svc;
	if ((updateType & 0xc00) != 0) {
	    if (rule instanceof NetworkObjectNode && svc != null
		&& svc instanceof ServiceSpec) {
		int resolvedPort = ((NetworkObjectNode)rule)
		    .resolvePort(destIf, svc.getPriority(),
				 svc.getStatus());
		if (resolvedPort > 0) {
		    newSvc = new ServiceSpec(svc.getPriority(),
					     1,
					     resolvedPort);
		}
	    }
	}
	return newSvc;
    }

    /**
     * Starts like adjustRuleAddress. When no direct resolution exists, it searches for a NAT pool
     * object with findNatObject before falling back to the source address. It passes true, not
     * false, to resolveRefGroup for group sources.
     */
    public static Object translateRuleAddress(Object src, Object dest, ManagedItem srcSvc,
					      ManagedItem destSvc,
					      int updateType)
	throws IllegalArgumentException
    {
        Interface destIf;
        Object retVal = null;

        if (dest instanceof NetworkObjectNode) {
	    destIf = ((NetworkObjectNode)dest).getOwner();
        } else {
	    destIf = ((NetworkObjectGroup)dest).getTree();
        }

        if ((updateType & 1) != 0) {
	    if (src instanceof NetworkObjectNode) {
		retVal = applyInterfaceNat((NetworkObjectNode)src, destIf);
	    } else {
		retVal = src;
	    }
	    return retVal;
        }

        NetworkObjectNode ruleDst;
        NetworkObjectNode ruleSrc;

        // The service values follow the same rules as in adjustRuleAddress: destination priority
        // with fallback to the source priority, destination status and source status.
        int protType, flags, yesFlags;

        protType = flags = 0;
        if (destSvc instanceof ServiceSpec) {
	    flags = destSvc.getPriority();
	    protType = destSvc.getStatus();
        }

        yesFlags = 0;
        if (srcSvc instanceof ServiceSpec) {
	    yesFlags = srcSvc.getStatus();
	    if (flags == 0)
		flags = srcSvc.getPriority();
        }

        if (src instanceof NetworkObjectNode) {
	    ruleSrc = (NetworkObjectNode)src;
	    if (dest instanceof NetworkObjectGroup)
		ruleDst = ((NetworkObjectGroup)dest).getFirstEntry();
	    else
		ruleDst = (NetworkObjectNode)dest;

	    // check for a resolved match
	    IpAddress retAddr;

	    retAddr = ruleSrc.resolveAddressFor(ruleDst, flags,
						protType, yesFlags);

	    if (retAddr == null) {
		Object natObj;

		// The isSource argument is whether the source node's interface is less secure than destIf
		// according to isLessSecureThan2.
		natObj = findNatObject(ruleSrc, dest, srcSvc, destSvc,
				       ruleSrc.getOwner().isLessSecureThan2(destIf), destIf);
		// A pool object that is a group gets adjustRefCount(true) before it is returned. Other
		// pool objects are returned without it.
		if (natObj != null) {
		    if (natObj instanceof NetworkObjectGroup) {
			NetworkObjectGroup natObjGroup;

			natObjGroup = (NetworkObjectGroup)natObj;
			natObjGroup.adjustRefCount(true);
		    }
		    // Returning here skips building a new node, so the caller receives the pool object
		    // itself instead of a NetworkObjectNode.
		    return natObj;
		}
		// fall back to source address
		retAddr = ruleSrc.getSourceAddress();
	    }
	    if (retAddr != null
		&& retAddr instanceof InterfaceEntry) {
		retAddr = resolveNatAddress((InterfaceEntry)retAddr);
	    }
	    retVal = new NetworkObjectNode(null, destIf, retAddr, ruleSrc.getRuleKey());
        } else {
	    FirewallConfig config;
	    config = AppContext.getDevice();
	    retVal = null;
	    retVal = config.getGroupResolver()
		.resolveRefGroup((NetworkObjectGroup)src, dest, flags, protType,
				 yesFlags, true);
        }
        return retVal;
    }

    /**
     * Adds the entries of the rule's NAT pool group to the given vector.
     * Returns whether a pool group was found.
     */
    public static boolean markNatRuleUsage(NetworkObjectNode src, boolean isSource,
					   Interface session, Vector usageVector)
    {
	// The effective port for the chosen direction is used as an index into the session's NAT
	// config. Only positive values are looked up; otherwise the vector is left unchanged and false
	// is returned.
	int ruleId = src.getEffectivePort(isSource);
	if (ruleId > 0) {
	    PoolGroup pg;
	    pg = session.getNatConfig().getRuleByIndex(ruleId);
	    if (pg != null) {
		pg.collectEntries(usageVector);
		return true;
	    }
	}
	return false;
    }

    /**
     * First looks on each interface for a DynamicPolicyNAT entry matching both addresses, keys and
     * the service values, and takes the NAT id of the first match in copyInterfaces order. Without
     * a match it uses the node's effective port for the isSource direction. A positive id is
     * looked up in session's NAT config and the pool's acquire() result is returned; otherwise the
     * result is null.
     */
    public static Object findNatObject(NetworkObjectNode src, Object dest, ManagedItem srcSvc,
				       ManagedItem destSvc,
				       boolean isSource, Interface session)
    {
	int ruleId = -1;
	// The configuration comes from the source node's parent rather than from AppContext.
	FirewallConfig config = src.getParentNode();
	NetworkObjectNode ruleDst;
	if (dest instanceof NetworkObjectGroup)
	    ruleDst = ((NetworkObjectGroup)dest).getFirstEntry();
	else
	    ruleDst = (NetworkObjectNode)dest;

	int protType, flags, yesFlags;

	protType = flags = 0;
	if ((destSvc instanceof ServiceSpec)) {
	    flags = destSvc.getPriority();
	    protType = destSvc.getStatus();
	}
	yesFlags = 0;
	if ((srcSvc instanceof ServiceSpec)) {
	    yesFlags = srcSvc.getStatus();
	    if (flags == 0)
		flags = srcSvc.getPriority();
	}

	Interface[] sessioArray;
	sessioArray = config.copyInterfaces();
	for (int i = 0; i < sessioArray.length; i++) {
	    Interface s = sessioArray[i];
	    // Null slots in the copied interface array are skipped.
	    if (s == null)
		continue;

	    DynamicPolicyNAT ac;

	    ac = s.getAccessRules()
		  .findMatchingEntry(src.getSourceAddress(),
				   src.getRuleKey(),
				   ruleDst.getSourceAddress(),
				   ruleDst.getRuleKey(),
				   flags, protType, yesFlags);
	    if (ac != null) {
		ruleId = ac.getNatId();
		break;
	    }
	}
	// -1 means no policy entry matched. A matched id of 0 or less is kept as it is, so it skips
	// the fallback and leads to null.
	if (ruleId == -1)
		ruleId = src.getEffectivePort(isSource);
	if (ruleId > 0) {
	    PoolGroup pg;
	    pg = session.getNatConfig().getRuleByIndex(ruleId);
	    if (pg != null) {
		return pg.acquire();
	    }
	}
	return null;
    }

    /**
     * Compute the translation result for every pair of source and
     * destination members.
     */
    public static int computeTranslationResult(Object src, Object dest,
					       ManagedItem srcSvc,
					       ManagedItem destSvc,
					       Interface srcIf,
					       Interface destIf,
				       boolean checkAll,
				       boolean allowSafe,
				       boolean allowRedirect,
				       boolean markUsage,
				       boolean showError,
				       boolean markTraffic)
    {
	// Groups are flattened into their member nodes and single objects are wrapped in one-element
	// vectors. Every pair is then checked with checkRulePairTranslation, source by source.
	Vector srcVector, destVector;
	int i, len, j, len2;
	int result, prevResult;

	srcVector = new Vector();
	destVector = new Vector();

	boolean subGroup;

	subGroup = false;
	// subGroup is true only for a single source node. It becomes the singleSource argument, which
	// lets checkRulePairTranslation offer the Add NAT Rule dialog.
	if (src instanceof NetworkObjectGroup) {
	    subGroup = false;
	    srcVector = ((NetworkObjectGroup)src).flatten();
	} else {
	    srcVector.addElement(src);
	    subGroup = true;
	}
	if (dest instanceof NetworkObjectGroup) {
	    destVector = ((NetworkObjectGroup)dest).flatten();
	    // A group destination turns off the static-match lookup for every pair.
	    allowRedirect = false;
	} else {
	    destVector.addElement(dest);
	}
	result = prevResult = 0;
	// srcPool keeps the pool id recorded at the first pair, and destPool the id from the latest
	// pair that returned 768. Both start at -1.
	int srcPool = -1;
	int destPool = -1;
	len = srcVector.size();
	len2 = destVector.size();
	for (i = 0; i < len; i++) {
	    Object oSrc;
	    oSrc = srcVector.elementAt(i);

	    for (j = 0; j < len2; j++) {
		Object oDest;
		oDest = destVector.elementAt(j);
		result = checkRulePairTranslation((NetworkObjectNode)oSrc,
						  (NetworkObjectNode)oDest,
						  srcSvc, destSvc,
						  checkAll, allowSafe,
						  allowRedirect, markUsage,
						  markTraffic, showError,
						  subGroup);
		// destPool is the source node's effective port for the direction found by comparing its
		// owner with the destination's owner.
		if (markTraffic && result != 0 && result == 768) {
		    NetworkObjectNode oDst;
		    oDst = ((NetworkObjectNode)oSrc);
		    destPool = oDst.getEffectivePort(oDst
						     .getOwner().isLessSecureThan2(((NetworkObjectNode)oDest).getOwner()));
		}

		// Any failing pair ends the whole check with 0. Messages were already shown by
		// checkRulePairTranslation when showError is set.
		if (result == 0) {
		    return result;
		}
		// The first pair sets the reference result, and every later pair must match it exactly.
		// Example: results 768, 768 and then 1 return 0 at the third pair.
		if (i == 0 && j == 0) {
		    prevResult = result;
		    srcPool = destPool;
		} else {
		    if (result != prevResult) {
			if (showError) {
			    PromptDialog.displayMessage(CliContext.getFrame(),
							"Members of the group have different types of translation settings.  Please check your translations and try again.",
							1);
			}
			return 0;
		    }
		    if (markTraffic && result == 768) {
			// With markTraffic, pairs that report 768 must also share the first pair's pool id.
			if (destPool != srcPool) {
			    if (showError) {
				PromptDialog.displayMessage(CliContext.getFrame(),
							    new StringBuffer()
							    .append("Members of the group use different pool IDs for Dynamic NAT.  ")
							    .append(FirewallUtils.getProductName())
							    .append(" does not support this configuration for Outgoing Access Control Rules. \n"
								    +
								    "Please use network based rules instead of group based rules or normal Access Control Rules.")
							    .toString(),
							    1);
			    }
			    return 0;
			}
		    }
		}
	    }
	}
        // When either side has no members, the loops never run and 0 is returned. Otherwise this
        // is the result shared by every pair.
        return result;
    }

    /**
     * Reports an error and returns false when the rule at the given index
     * already exists (and is not the rule being edited).
     */
    public static boolean checkDuplicateRule(int index, RuleHolder ruleList,
					     boolean isEdit, Rule editedRule)
    {
	// index -1 means no matching rule was found. When editing, a match on the edited rule itself,
	// by identity, is allowed. The message is one-based: index 4 is reported as rule number 5.
	Rule existing = (index == -1 ? null : ruleList.getRule(index));
	if (existing != null && (!isEdit || existing != editedRule)) {
	    PromptDialog.displayMessage(CliContext.getFrame(),
					"The rule you are trying to create already exists or is covered by another rule. Please see rule number "
					+ (index + 1) + " in the corresponding rule group.",
					2);
	    return false;
	}
	return true;
    }

    /**
     * Checks the access, AAA and filter rule tables in incoming mode, then the dynamic NAT table
     * in outgoing mode when the NAT panel exists. It stops at the first table whose validation
     * returns false.
     */
    public static boolean validateRuleSet(RecordFilter filter) {
	AppContext theContext = AppContext.getInstance();

	if (!validateRulesInList(theContext.configView.securityPolicyController.accessRules.getRows(),
				 filter, false, true, true))
	    return false;

	if (!validateRulesInList(theContext.configView.securityPolicyController.aaaRules.getRows(),
				 filter, false, true, true))
	    return false;

	if (!validateRulesInList(theContext.configView.securityPolicyController.filterRules.getRows(),
				 filter, false, true, true))
	    return false;

	// check NAT rules
	if (theContext.configView.natPanel != null) {
	    if (!validateRulesInList(theContext.configView.natController.dynamicRules.getRows(),
				     filter, true, true, true))
		return false;
	}
	return true;
    }

    /**
     * Deleted rules, MAC exempt rules and, with checkAdvanced, read-only or flagged rules are
     * skipped. A null filter accepts every rule.
     */
    private static boolean validateRulesInList(Vector vect, RecordFilter filter,
					       boolean outgoing,
					       boolean checkAdvanced,
                                               boolean fullCheck)
    {
        for (int i = 0; i < vect.size(); i++) {
	    Rule rule = (Rule)vect.elementAt(i);
	    if (rule.isDeleted() || rule instanceof MacExemptRule) {
		continue;
	    }
	    if (checkAdvanced && (rule.isReadOnly() || rule.getFlagBit())) {
		continue;
	    }

	    if (filter == null || filter.accepts(rule)) {
		boolean ruleCompareMode;
		// An outgoing-ACL rule is always checked in outgoing, swapped mode, even when it comes
		// from an incoming table.
		ruleCompareMode = outgoing;
		if (rule instanceof AccessControlRule) {
		    if (((AccessControlRule)rule).isOutAcl())
			ruleCompareMode = true;
		}

		// If the rule fails the check, let the user decide whether to stop.
		if (!showRuleValidationErrorFor(rule, ruleCompareMode,
                                                fullCheck)
		    && !showRuleValidationError(rule, ruleCompareMode)) {
		    // The dialog is shown only when the quick check fails, because && stops early.
		    // Returning false here also stops validateRuleSet.
		    return false;
		}
            }
	}
	return true;
    }

    /**
     * Builds a message that names the rule kind, both endpoints and, where known, the service,
     * then asks the user. Returns true only when the dialog result is 0, which lets
     * validateRulesInList move on to the next rule.
     */
    private static boolean showRuleValidationError(Rule rule, boolean outgoing) {
	String message =  "Due to a change you have made, an error occurred while validating the ";
	ManagedItem svc = null;
	// In outgoing mode, a rule that is not an outgoing ACL is labelled IPSec.
	if (outgoing) {
	    if (rule instanceof AccessControlRule
		&& ((AccessControlRule)rule).isOutAcl())
		message = message + "Access Control for outgoing traffic";
	    else
		message =  message + "IPSec";
	    svc = ((AccessControlRule)rule).getSrcService();
	} else {
	    if (rule instanceof AccessControlRule) {
		message = message + "Access Control for incoming traffic";
		svc = ((AccessControlRule)rule).getDstService();
	    } else if (rule instanceof FilterRule) {
		message = message + "Filter ";
		int filtType = ((FilterRule)rule).whatToFilter();
		// Filter types other than 0, 1 and 2 add no label.
		switch (filtType) {
		case 0:
		    message = message + "ActiveX";
		    break;
		case 1:
		    message =  message + "URL";
		    break;
		case 2:
		    message =  message + "Java Applet";
		    break;
		};
	    } else if (rule instanceof AAARule) {
		AAARule aaaRule = (AAARule)rule;
		String detail = "AAA ";
		if (aaaRule.isAuthentication()) {
		    message =  message + detail + " Authentication";
		}
		else if (aaaRule.isAuthorization()) {
		    message =  message + detail + " Authorization";
		}
		else {
		    message =  message + detail + " Accounting";
		}
		svc = aaaRule.getAppliedService();
	    }
	}
	message =  message + " rule which is applied to traffic between ";

	// A group endpoint is shown by name with a "Group:" prefix, and a single endpoint through
	// describe(true).
	if (rule.isSrcGroup())
	    message += "Group:" + rule.getSrcGroup().getObjectName2();
	else
	    message += rule.getSrcRule().describe(true);

	message += " and ";

	if (rule.isDstGroup())
	    message += "Group:" + rule.getDstGroup().getObjectName2();
	else
	    message += rule.getDstRule().describe(true);

	if (svc != null) {
	    message += " when the traffic type matches " + svc.getDetail();
	}

	message += ".\n" + MessageStrings.translationRuleMessage;

	int result = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
							     "Rule Validation Error",
							     message,
							     1,
							     "Stop",
							     "Proceed",
							     null, null, null);
	if (result == 0) {
	    return true;
	}
	return false;
    }

    /**
     * Quick check to see if the rule is valid
     */
    private static boolean showRuleValidationErrorFor(Rule rule,
						      boolean outgoing,
                                                      boolean fullCheck) {

	// Read-only or flagged rules fail here, although validateRulesInList skips them first when
	// checkAdvanced is set.
	if (rule.isReadOnly() || rule.getFlagBit()) {
	    return false;
	}

	FirewallConfig config;
	config = AppContext.getDevice();

	// The getSrcObj/getDstObj objects are evaluated. The getSrcRuleObj/getDstRuleObj values are
	// the stored rule objects that the newly computed object is compared with, and may replace.
	Object oSrcRule = rule.getSrcObj();
	Object oOriSrcRule = rule.getSrcRuleObj();
	Object oDstRule = rule.getDstObj();
	Object oOriDstRule = rule.getDstRuleObj();

	Interface iSrcIf = rule.getSrcOwner();
	Interface iDstIf = rule.getDstOwner();

        ManagedItem newSrcSvc = null;                   // NAT source service
	ManagedItem newDestSvc = null;                  // NAT destination service
	ManagedItem srcSvc;
	ManagedItem dstSvc;

        // canNAT becomes the allowRedirect argument, so AAA rules never use the static-match
        // lookup.
        boolean canNAT = true;

	AccessControlRule acl = null;
	AAARule aaa = null;
	// an interface NAT source on the destination interface needs no check
        if (outgoing && oSrcRule instanceof NetworkObjectNode &&
	    ((NetworkObjectNode)oSrcRule).getOwner() == iDstIf
	    && ((NetworkObjectNode)oSrcRule).hasFlag(32))
	    return true;

	// Access rules supply original and NATed services for both ends.
	if (rule instanceof AccessControlRule) {
	    acl = (AccessControlRule)rule;

	    srcSvc = acl.getSrcService();
	    newSrcSvc = acl.getNATedSrcService();
	    dstSvc = acl.getDstService();
	    newDestSvc = acl.getNATedDstService();
	} else if (rule instanceof AAARule) {
	    // AAA rules use the source service for both the original and the NAT source. When AAA is
	    // not configured, only the quick check runs.
	    aaa = (AAARule)rule;

	    newSrcSvc = srcSvc = aaa.getSrcService();
	    dstSvc = aaa.getAppliedService();
	    newDestSvc = aaa.getNATedAppliedService();
            canNAT = false;
	    if (!config.isAaaConfigured())
		fullCheck = false;
	} else {
	    // Other rule kinds are checked with ANY services and are never rewritten.
	    srcSvc = dstSvc = ServiceSpec.ANY;
	    fullCheck = false;
	}

	// Swap for evaluation
	if (outgoing) {
	    // After the swap the rule's destination is the evaluated source. oOriDstRule takes the
	    // stored source object, because in this mode the translated object replaces the rule's
	    // source.
	    Object tmp;
            ManagedItem tmp2;

	    tmp = oSrcRule;
	    oSrcRule = oDstRule;
	    oDstRule = tmp;
	    oOriDstRule = oOriSrcRule;
	    tmp2 = srcSvc;
	    srcSvc = dstSvc;
	    dstSvc = tmp2;
	    Interface tmpIf;
	    tmpIf = iSrcIf;
	    iSrcIf = iDstIf;
	    iDstIf = tmpIf;
	}

	int retType;

	// checkAll, allowSafe and canNAT are passed in, while markUsage, showError and markTraffic are
	// false, so this quick check never opens a dialog.
	retType = computeTranslationResult(oSrcRule, oDstRule,
					   srcSvc, dstSvc,
					   iSrcIf, iDstIf,
                                           true, true, canNAT,
                                           false, false, false);
	// A zero translation result fails the rule, and validateRulesInList then asks the user whether
	// to stop.
	if (retType == 0)
	    return false;

	// Rules that only get the quick check stop here without any rewriting.
	if (!fullCheck)
	    return true;

	Object newRuleObj;
	try {
            // Computes the translated form of the evaluated destination on the evaluated source's
            // interface, using the translation type as updateType.
            newRuleObj = adjustRuleAddress(oDstRule, oSrcRule, srcSvc,
                                           dstSvc, retType);
        } catch (IllegalArgumentException e) {
            // An interface without a usable address ends the check as passed, without rewriting
            // the rule.
            return true;
        }

        // if the target has changed, then set the rule to replace
        if (!sameAddress(oOriDstRule, newRuleObj)) {
            // The translated object is the (swapped) destination: the rule's source when swapped.
            if (outgoing) {
                rule.setSrcRuleObj(newRuleObj);
            }
            else {
                rule.setDstRuleObj(newRuleObj);
            }
            // setNeedUpdate is called whenever a stored rule object or NATed service is replaced.
            rule.setNeedUpdate();
        }
        // The service rewrite is skipped for rules that have a comment and for non-ServiceSpec
        // services.
        if (dstSvc instanceof ServiceSpec && !rule.hasComment()) {
            ManagedItem newService;

            // adjustServiceForNat changes the service only when retType has bit 10 or 11 set.
            // Otherwise the same object comes back and equals is true.
            newService = adjustServiceForNat(dstSvc, oDstRule, iSrcIf,
                                             retType);
            if (!dstSvc.equals(newService)) {
                if (outgoing) {
                    // In outgoing mode only access rules store a NATed source service, so AAA
                    // rules are left as they are.
                    if (acl != null) {
                        acl.setNATedSrcService(newService);
                    }
                }
                else {
                    if (acl != null) {
                        acl.setNATedDstService(newService);
                    }
                    else if (aaa != null) {
                        aaa.setNATedAppliedService(newService);
                    }
                }
                rule.setNeedUpdate();
            }
            return true;
        }
        return true;
    }

    /**
     * Two nodes match when the first is a subset of the second by isSubsetOf, and groups match by
     * object name. Any other combination returns false, which makes the caller replace the stored
     * object.
     */
    private static boolean sameAddress(Object o1, Object o2) {
        if (o1 instanceof NetworkObjectNode) {
            if (o2 instanceof NetworkObjectNode) {
                NetworkObjectNode no1 = (NetworkObjectNode)o1;
                NetworkObjectNode no2 = (NetworkObjectNode)o2;
                return no1.isSubsetOf(no2);
            }
        }
        else if (o2 instanceof NetworkObjectGroup) {
            NetworkObjectGroup ng1 = (NetworkObjectGroup)o1;
            NetworkObjectGroup ng2 = (NetworkObjectGroup)o2;
            return (ng1.getObjectName2().equals(ng2.getObjectName2()));
        }
        return false;
    }

    /**
     * Adds encryptionDisplayNames to chtype. withNone starts at index 0; without it the list
     * starts at 1 and also drops the last name. Without feature 25 the end is fixed at 3. Example:
     * with 5 names, withNone false and the feature present, indices 1 to 3 are added; without the
     * feature, only 1 and 2.
     */
    public static void populateRuleTypeChoice(Choice chtype,
				       boolean withNone) {
        String []names = TransformSet.encryptionDisplayNames;
        int i, len;

        len = names.length;
        i = (withNone ? 0 : 1);
        if (!withNone) {
	    --len;
        }

        // Limit the list when feature 25 is not supported
        if (!AppContext.getDevice().supportsFeatureId(25))
            len = 3;

        for (; i < len; ++i) {
	    chtype.addItem(names[i]);
        }
	// The first item is selected only when items exist. An IllegalArgumentException from select is
	// ignored.
	try {
            if (chtype.getItemCount() > 0)
                chtype.select(0);
	} catch (IllegalArgumentException e) {
	}
    }

    /**
     * Adds hashDisplayNames from index 0 with withNone, or from 1 without it. Unlike
     * populateRuleTypeChoice, it keeps the last name and applies no feature check. If the Choice
     * stays empty, select(0) throws IllegalArgumentException, which is swallowed.
     */
    public static void populateSecondaryChoice(Choice choice,
						boolean withNone) {
        String []names = TransformSet.hashDisplayNames;
        int i, len;

        len = names.length;
        i = (withNone ? 0 : 1);

        for (; i < len; ++i) {
	    choice.addItem(names[i]);
        }
	try {
	    choice.select(0);
	} catch (IllegalArgumentException e) {
	}
    }

    /**
     * Adds every name of TransformSet.noneNames in order and selects the first one.
     */
    public static void populateDefaultChoice(Choice chfh) {
        String[] names = TransformSet.noneNames;
        int i, len;

        len = names.length;
        i = 0;

        for (; i < len; ++i) {
	    chfh.addItem(names[i]);
        }
	try {
            chfh.select(0);
	} catch (IllegalArgumentException e) {
	}
    }

    /**
     * Groups 1 and 2 are always added, and group 5 only when feature 26 is supported. fullLabels
     * picks descriptive labels instead of bare numbers.
     */
    public static void populateDhGroupChoice(Choice choice,
					     boolean fullLabels) {
        if (fullLabels) {
	    choice.addItem("Group 1 (768-bit)");
	    choice.addItem("Group 2 (1024-bit)");
        } else {
	    choice.addItem("1");
	    choice.addItem("2");
        }
        if (AppContext.getDevice()
            .supportsFeatureId(26)) {
	    if (fullLabels) {
                choice.addItem("Group 5 (1536-bit)");
	    } else {
                choice.addItem("5");
	    }
        }
    }

    /**
     * Recursively set the container and all child components to
     * be enabled.
     */
    public static void setContainerEnabled(Container parent, boolean enabled) {
	// Prevent duplicate events
	if (parent.isEnabled() == enabled)
	    return;

        // The early return above also stops the recursion into a subtree that is already in the
        // requested state, so children of such a container are not visited.
        parent.setEnabled(enabled);
        // Ignore combo boxes
        if (parent instanceof JComboBox)
            return;

        // Child containers recurse. Leaf components are enabled or disabled, and AWT text
        // components also have their editability set to match.
        Component kids[] = parent.getComponents();
        Component kid = null;
        int i;
        for (i = 0; i < kids.length; i++) {
            if (kids[i] instanceof Container) {
                setContainerEnabled((Container)kids[i], enabled);
            }
            else {
                kid = kids[i];
                kid.setEnabled(enabled);
                if (kid instanceof TextComponent) {
                    TextComponent field = (TextComponent)kid;
                    field.setEditable(enabled);
                }
            }
        }
    }

	/**
	 * Set the main frame to a busy state and also adjust the cursor
	 * at the same time.
	 */
	public static void setBusyState(boolean enabled, Cursor style) {

	Container mainFrame = AppContext.getInstance().getFrame();

	// Only the frame's direct children are changed, not the frame itself or deeper descendants.
	// The cursor is then set on the frame.
	Component[] components = mainFrame.getComponents();
	for( int i = 0; i < components.length; i++ ){
		components[i].setEnabled(enabled);
	}

	mainFrame.setCursor(style);

    }

	/**
	 * true restores the default cursor and enables the frame's children. false disables them and
	 * shows the wait cursor.
	 */
	public static void setWaitCursor(boolean enabled) {
	Cursor style;
	if (enabled)
	    style =	Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	else
	    style =	Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	setBusyState(enabled, style);
    }

    /**
     * Substitutes the platform name for {0} in msg through MessageFormat, so single quotes in msg
     * act as MessageFormat quoting.
     */
    public static String formatMessage(String msg) {
        return (MessageFormat.format(msg, messageArgs));
    }
	public static void layoutButtons(Button okButton, Button cancelButton) {

		// Fixed pixel positions: both buttons are 100 by 28 on the same row, with a 20 pixel gap
		// (187 + 100 = 287, then 307). The first button is relabelled Apply.
		okButton.setBounds(187, 386, 100, 28);
		okButton.setLabel("Apply");
		cancelButton.setBounds(307, 386, 100, 28);
	}

	/**
     * Map an integer priviledge level to a string text. Throws an
     * IllegalArgumentException for invalid levels.
     */
    public static final String getPrivilegeLabel(int lvl) {
        if (LocalUser.validatePrivilegeLevel(lvl) != 0) {
            throw new IllegalArgumentException();
        }

	// The bare number is the default label.
	String lvlname = String.valueOf(lvl);

	FirewallConfig config = AppContext.getDevice();
	String authMode = config.getReferences().getAaaSettings().getAuthorization().getCommandServerGroup();
	// Named labels are used only when a command authorization server group is set and the device
	// is licensed. Example: 15 gives "Admin (15)", and any other valid level apart from 3 and 5
	// gives "NA (n)".
	boolean useServer = authMode != null && authMode.length() != 0 &&
				config.isLicensed();


	if (useServer) {
	    if (lvl == 3) {
		lvlname = "Monitor Only" + " (" + lvl + ")";
	    } else if (lvl == 5) {
		lvlname = "Read Only" + " (" + lvl + ")";
	    } else if (lvl == 15) {
		lvlname = "Admin" + " (" + lvl + ")";
	    } else {
		lvlname = "NA" + " (" + lvl + ")";
	    }
	} else {
	    // Without named labels the bare number stays, unless a command lock owner exists and the
	    // authorization mode is not LOCAL. In that case the label becomes "NA (n)".
	    if (config
	    	.getCommandLockOwner() != null && (authMode == null || !authMode.equals("LOCAL")))
		lvlname = "NA" + " (" + lvl + ")";
	}

	return lvlname;

    }

    /**
     * Parse the label as an integer privilege level. This accepts an
     * integer, or text of the format 'text(number)', for example
     * 'Admin (15)'. Returns -1 if the label can't be parsed or the
     * level is not valid.
     */
    public static final int parsePrivilegeLevel(String label) {
        if (label == null)
            return -1;
        try {
            // attempt to parse a number
            int lvl = Integer.parseInt(label);

            if (LocalUser.validatePrivilegeLevel(lvl) != 0) {
                return -1;
            }
            return lvl;
        } catch (Exception e) {
            // attempt to parse a text string
            int start, end;
            // The text between the first '(' and the first ')' is parsed without trimming, so
            // "Admin (15)" gives 15 but "Admin ( 15 )" gives -1.
            start = label.indexOf('(');
            end = label.indexOf(')');
            if (start != -1 && end != -1 && start <= end) {
                String inner = label.substring(start + 1, end);
                try {
                    int lvl = Integer.parseInt(inner);
                    if (LocalUser.validatePrivilegeLevel(lvl) != 0) {
                        return -1;
                    }
                    return lvl;
                } catch (Exception e1) {
                    return -1;
                }
            }
            return -1;                  // failure
        }
    }

    /**
     * Runs only when a frame exists and CliContext reports Internet Explorer; otherwise it does
     * nothing. It walks the component tree, trimming the text of every AWT TextComponent, moving
     * the caret to the start when the component is displayable, and repainting it.
     */
    public static void trimTextFields(Component par) {

    if (CliContext.getFrame() != null
            && CliContext.isInternetExplorer()) {
        // Holding the tree lock keeps the child list stable while recursing. Nested calls take the
        // same lock again, which Java synchronization allows.
        synchronized (par.getTreeLock()) {
            Component[] com;
            if (par instanceof Container) {
                Container container = (Container) par;
                com = container.getComponents();
            } else
                com = new Component[] { par };
            for (int i = 0; com != null && com.length > i; i++) {
                if (com[i] instanceof Container) {
                    trimTextFields(com[i]);
                } else if (com[i] instanceof TextComponent) {
                    TextComponent textComp = (TextComponent) com[i];
                    String val = textComp.getText();
                    if (val == null)
                        textComp.setText("");
                    else
                        textComp.setText(val.trim());
                    if (textComp.isDisplayable()) {
                        textComp.setCaretPosition(0);
                    }
                    textComp.repaint();
                }
            }
        }
    }
	}

        /**
         * Codes 1, 2 and 3 select ruleIcmp, ruleTcp and ruleUdp. Any other value, including 0,
         * gets ruleIp.
         */
        public static Image getProtocolIcon(int prot) {
        switch (prot) {
        case 1:
            return(PDMImages.ruleIcmp);
        case 2:
            return(PDMImages.ruleTcp);
        case 3:
            return(PDMImages.ruleUdp);
        default:
            return(PDMImages.ruleIp);
		}
    }

	/**
	 * Unknown types share the network image with type 2.
	 */
	public static Image getAddressIcon(int iType){
		switch(iType){
		case 1:
			return(PDMImages.host);
		case 2:
			return(PDMImages.network);
		case 3:
			return(PDMImages.networkCloud);
		case 4:
			return(PDMImages.pixInterface);
		case 5:
			return(PDMImages.sm_vlan);
		default:
			return(PDMImages.network);
		}

    }

	/**
	 * Levels 0 to 7 each get their own image. Any value outside that range, including negatives,
	 * gets the debug image used for 7.
	 */
	public static Image getSyslogIcon(int iType) {
	switch(iType){
	case 0:
		return(PDMImages.s_emergency);
	case 1:
		return(PDMImages.s_alert);
	case 2:
		return(PDMImages.s_critical);
	case 3:
		return(PDMImages.s_error);
	case 4:
		return(PDMImages.s_warn);
	case 5:
		return(PDMImages.s_notice);
	case 6:
		return(PDMImages.s_info);
	case 7:
		return(PDMImages.s_debug);
	default:
		return(PDMImages.s_debug);
	}
    }

	public static boolean validateRemotePath(String remotePath) {

	if (remotePath.length() == 0) {
	    PromptDialog.displayMessage(CliContext.getFrame(), MessageStrings.cannotBeEmptyMessage("path"),
					2);
	    return false;
	}

	if (remotePath.indexOf(" ") != -1 ) { // contains spaces
	    PromptDialog.displayMessage(CliContext.getFrame(), MessageStrings.spacesNotAllowedMessage("path"),
					2);
	    return false;
	}

		int slashIdx = remotePath.indexOf("/", 0);

		if (slashIdx == -1) { // does not contain filename
	    PromptDialog.displayMessage(CliContext.getFrame(),
					"Please specify the file name in the remote server path.",
					2);
	    return false;
	}

		// Only the first slash splits the path, so any further slashes stay in the file name part.
		if(!IpAddress.isValidAddress(new String(remotePath.substring(0,slashIdx)))) {
			PromptDialog.displayMessage(CliContext.getFrame(),
			"IP Address is not valid. ",
			2);
			return false;
		}
		else if (remotePath.substring(slashIdx+1,remotePath.length()).length() == 0){
			PromptDialog.displayMessage(CliContext.getFrame(),
			"File name in the remote server path cannot be blank.",
			2);
			return false;
			}


		return true;
    }

	/**
	 * Shows the message first, then focuses and selects the widget.
	 */
	public static void showErrorAndFocus(Object owner, Component widget, String msg) {
	PromptDialog.displayMessage(owner, msg, 2);
	focusAndSelect(widget);
    }

    /**
     * Requests focus for any component. It then selects all text for a TextField, for a
     * ChoicePanel's text field, or for a StyledWidget's text field when one exists; other
     * components only get focus.
     */
    public static void focusAndSelect(Component widget) {
	widget.requestFocus();
	if (widget instanceof TextField) {
	    TextField textField = (TextField)widget;
	    textField.selectAll();
	} else if (widget instanceof ChoicePanel) {
	    ChoicePanel choicePanel = (ChoicePanel)widget;
	    choicePanel.getTextField().selectAll();
	} else if (widget instanceof StyledWidget){
	    StyledWidget styledWidget = (StyledWidget)widget;
	    if (styledWidget.getTextField() != null)
	    styledWidget.getTextField().selectAll();
	}
    }

        /**
         * Reads the value and field name from a PairWidget, StyledWidget or JTextField and checks
         * the isStrict bits in a fixed order: length, spaces, required, then address or host name.
         * Only the first failure is reported. Null arguments, a negative len or other component
         * types throw IllegalArgumentException instead of showing a message.
         */
        public static boolean validateTextInput(Object owner, Component userInput, int len, int isStrict) {
        if (owner == null || userInput == null || len < 0)
            throw new IllegalArgumentException("Software Error.\n" +
					       "owner = " + owner +
					       "\nuserInput = " + userInput +
					       "\nmax_len = " + len);
        String msg = null;
        String value = null;
        String field_name = null;
	if (userInput instanceof PairWidget) {
	    value = ((PairWidget)userInput).getText();
            field_name = ((PairWidget)userInput).getLabelText();
	} else if (userInput instanceof StyledWidget) {
            value = ((StyledWidget)userInput).getText();
            field_name = ((TextOrLabelPanel)userInput).getExtraText();
        } else if ((userInput instanceof JTextField)) {
	    value = ((JTextField)userInput).getText();
	    field_name = ((JTextField)userInput).getName();
        } else {
	    throw new IllegalArgumentException("The component passed is not supported");
        }
        String str;

        // Space, host name and address checks use a fully trimmed value; otherwise only leading
        // spaces are removed, so trailing spaces count toward the length. Example: "  ab " with
        // flag 1 and len 2 becomes "ab " of length 3 and fails with an excess of 1.
        if((isStrict & NO_SPACES_FLAG) == NO_SPACES_FLAG || (isStrict & HOSTNAME_FLAG) == HOSTNAME_FLAG ||
        		(isStrict & IP_ADDRESS_FLAG) == IP_ADDRESS_FLAG)
			str = value.trim();
        else
            str = trimLeadingSpaces(value);

        if ((isStrict & MAX_LENGTH_FLAG) == MAX_LENGTH_FLAG && str.length() > len) {
            msg = MessageStrings.formatMaxLengthMessage(field_name, len, str.length() - len);
        } else if ((isStrict & NO_SPACES_FLAG) == NO_SPACES_FLAG && str.indexOf(" ") >= 0) {
            msg = MessageStrings.spacesNotAllowedMessage(field_name);
        } else if ((isStrict & REQUIRED_FLAG) == REQUIRED_FLAG && str.length() <= 0) {
            msg = MessageStrings.cannotBeEmptyMessage(field_name);
        }else if ( ((isStrict & HOSTNAME_FLAG) == HOSTNAME_FLAG) || ((isStrict & IP_ADDRESS_FLAG) == IP_ADDRESS_FLAG)) {

			// A valid IP address passes at once when the address bit is set. Otherwise the address
			// message is the default, and with the host name bit a valid host name clears it, so
			// with both bits either form is accepted.
			if ( ((isStrict & IP_ADDRESS_FLAG) == IP_ADDRESS_FLAG) &&
					IpAddress.isValidAddress(str) ) {
				return true;
			}

			msg = MessageStrings.invalidAddressFormatMessage(field_name);

			if ( ((isStrict & HOSTNAME_FLAG) == HOSTNAME_FLAG) ) {
				if ( !FeatureFlags.isValidHostname(str) ) {
					msg = MessageStrings.invalidDnsNameMessage(field_name);
				} else {
					msg = null;
				}
			}
		}

        if (msg != null) {
            FeatureFlags.showErrorAndFocus(owner, userInput, msg);
            return false;
        }
        return true;
    }

    /**
     * Uses DEFAULT_TEXT_FLAGS: a length limit, required and no spaces.
     */
    public static boolean validateTextInput(Object owner, Component userInput, int len) {
        return validateTextInput(owner, userInput, len, DEFAULT_TEXT_FLAGS);
    }

    /**
     * A numeric check over 1 to 65535. max_len only appears in the empty-field message.
     */
    public static boolean validateTextField(Component owner, JTextField userInput, int max_len) {
        return validateLongTextField(owner, userInput, 1L, 65535L, max_len);
    }

    /**
     * The same 1 to 65535 range check for a PairWidget.
     */
    public static boolean validateField(Object owner, PairWidget userInput, int max_len) {
        return validateFieldRange(owner, userInput, 1, 65535, max_len);
    }

    /**
     * max_len 0 leaves the length text blank in the empty-field message.
     */
    public static boolean validateField(Object owner, PairWidget userInput) {
        return validateField(owner, userInput, 0);
    }

    /**
     * Empty input gets the default message. Otherwise checkIntegerRange result 3 selects the
     * numeric-only message and 1 the range message; any other result passes.
     */
    public static boolean validateFieldRange(Object owner, PairWidget userInput, int min_val, int max_val, int max_len) {
        if (owner == null || userInput == null)
            throw new IllegalArgumentException("Software Error.\n" +
					       "owner = " + owner +
					       "\nuserInput = " + userInput );
        String msg = null;
        String value = userInput.getTrimmedText();
	// A length of 0 or less leaves the length text blank.
	String max_len_str = (max_len > 0 ? "" + max_len : "");
        int range = FirewallConfig.checkIntegerRange(value, min_val, max_val);

	if (value.length() <= 0) {
            msg = MessageStrings.withDefaultMessage(userInput.getLabelText(),
						    max_len_str);
	} else if (range == 3) {
            msg = MessageStrings.numericOnlyMessage(userInput.getLabelText());
	} else if (range == 1) {
            msg = MessageStrings.rangeMessage(userInput.getLabelText(), "" + min_val,
					      "" + max_val);
        }

        if (msg != null) {
	    FeatureFlags.showErrorAndFocus(owner, userInput, msg);
            return false;
        }
        return true;
    }

    /**
     * A long-valued version of validateFieldRange that uses checkLongRange, for values outside int
     * range.
     */
    public static boolean validateFieldWithRange(Object owner, PairWidget userInput, long minVal,
					long maxVal, long maxLen) {
	if (owner == null || userInput == null)
	    throw new IllegalArgumentException("Software Error.\n" +
					       "owner = " + owner +
					       "\nuserInput = " + userInput );
	String msg = null;
	String value = userInput.getTrimmedText();
	String max_len_str = (maxLen > 0 ? "" + maxLen : "");
	int range = FirewallConfig.checkLongRange(value, minVal, maxVal);

	if (value.length() <= 0) {
	    msg = MessageStrings.withDefaultMessage(userInput.getLabelText(),
						    max_len_str);
	} else if (range == 3) {
	    msg = MessageStrings.numericOnlyMessage(userInput.getLabelText());
	} else if (range == 1) {
	    msg = MessageStrings.rangeMessage(userInput.getLabelText(), "" + minVal,
					      "" + maxVal);
	}

	if (msg != null) {
	    FeatureFlags.showErrorAndFocus(owner, userInput, msg);
	    return false;
	}
	return true;
    }

    /**
     * The JTextField version: the component name labels the messages, and userInput must not be
     * null because there is no argument check. Focus and selection are requested again after
     * showErrorAndFocus.
     */
    public static boolean validateLongTextField(Component owner, JTextField userInput, long minVal,
					long maxVal, long maxLen) {
        String msg = null;
        String value = userInput.getText().trim();
	String max_len_str = (maxLen > 0 ? "" + maxLen : "");
        int range = FirewallConfig.checkLongRange(value, minVal, maxVal);

	if (value.length() <= 0) {
            msg = MessageStrings.withDefaultMessage(userInput.getName(),
						    max_len_str);
	} else if (range == 3) {
            msg = MessageStrings.numericOnlyMessage(userInput.getName());
	} else if (range == 1) {
            msg = MessageStrings.rangeMessage(userInput.getName(), "" + minVal,
					      "" + maxVal );
        }

        if (msg != null) {
            FeatureFlags.showErrorAndFocus(owner, userInput, msg);
            userInput.requestFocus();
            userInput.selectAll();
            return false;
        }
        return true;
    }


    /**
     * Adds an explicit required check with the cannot-be-empty message before delegating.
     * Integer.MIN_VALUE as max_len gives a blank length text.
     */
    public static boolean validateFieldRange(Object owner, PairWidget userInput, int low_range,
					     int high_range) {
	if (owner == null || userInput == null)
	    throw new IllegalArgumentException("Software Error.\n" +
					       "owner = " + owner +
					       "\nuserInput = " + userInput );
	if (userInput.getTrimmedText().length() <= 0) {
            showErrorAndFocus(owner, userInput,
			      MessageStrings.cannotBeEmptyMessage(userInput.getLabelText()));
	    return false;
	} else {
	    return validateFieldRange(owner, userInput, low_range, high_range,
				      Integer.MIN_VALUE);
	}
    }

    /**
     * Removes only space characters from the front, leaving tabs and trailing spaces. An all-space
     * string becomes empty.
     */
    public static String trimLeadingSpaces(String str) {
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c != ' ') {
                break;
            }
            ++i;
        }
        return str.substring(i);
    }

    /**
     * Enabled rows get the standard font and control text color; disabled rows get the title font
     * and shadow color. -99 is passed as the column argument to both SuperGrid calls.
     */
    public static void styleGridRow(SuperGrid grid, int gridRow,
				    boolean enabled) {
        Font font;
        Color color;
        font = (enabled ? UiConstants.standardFont : UiConstants.titleFont);
        grid.setFont(gridRow, -99, font);
        color = (enabled ? UiConstants.controlTextColor : UiConstants.controlShadowColor);
        grid.setForeground(gridRow, -99, color);
    }

    /**
     * Defaults to DELETE_NOT_ALLOWED, so an object in use only produces an error and false.
     */
    public static boolean confirmObjectDeletion(int type, String name, String title) {
        return confirmObjectDeletion(type, name, title, DELETE_NOT_ALLOWED);
    }

    /**
     * Confirm deletion with the user, if he/she is going to try and delete
     * a referenced item.
     */
    public static boolean confirmObjectDeletion(int type, String name, String title,
						int deleteType)
    {
	// findObjectUsage fills vect with ObjectUsage entries. An unused object returns true with no
	// dialog in every mode.
	Vector vect = new Vector();

	AppContext.getDevice().findObjectUsage(type, name, vect);

	int len = vect.size();
	if (len <= 0)
	    return true;

	StringBuffer sb = new StringBuffer();
	StringBuffer sbFull = null;
	ObjectUsage usage;

	// Modes without a question describe why the action is refused. The two confirm modes start
	// with "You are about to delete".
	if (deleteType != DELETE_WITH_CONFIRM
	    && deleteType != CASCADE_DELETE_ACTION) {
	    sb.append(title);
	    sb.append(' ');
	    sb.append(name);
	    if (deleteType == DELETE_NOT_ALLOWED) {
		sb.append(" cannot be deleted because it is being used by");
	    } else if (deleteType == EDIT_NOT_ALLOWED) {
		sb.append(" cannot be edited because it is being used by");
	    }
	} else {
	    sb.append("You are about to delete ");
	    sb.append(title);
	    sb.append(' ');
	    sb.append(name);
	    sb.append(", which is being used by");
	}

	// A single usage is named inline. Several usages are listed one per line with a "    - "
	// prefix in a separate detail text.
	if (len == 1) {
	    usage = (ObjectUsage)vect.get(0);
	    sb.append(' ');
	    sb.append(usage.getUsageName());
	    sb.append('.');
	} else {
	    sb.append(':');

	    sbFull = new StringBuffer();
	    for (int i = 0; i < len; i++) {
		if (i > 0)
		    sbFull.append('\n');
		sbFull.append("    - ");
		usage = (ObjectUsage)vect.get(i);
		sbFull.append(usage.getUsageName());
	    }
	}
	String continueStr = null;

	if (deleteType == DELETE_WITH_CONFIRM) {
	    continueStr = "Do you want to continue?";
	} else if (deleteType == CASCADE_DELETE_ACTION) {
	    continueStr =  "If continued, above configuration(s) will be deleted along with the "
		+ title + ". Do you  want to continue?";
	}
	// With a detail list, the confirm modes show a Yes/No warning and return whether OK was
	// chosen. The other modes show an error and return false.
	if (sbFull != null) {

	    if (continueStr != null) {
                return (FrameDialog.showLevelMessageWithDetail(null,
                                                               "Warning",
                                                               sb.toString(),
                                                               sbFull.toString(),
                                                               continueStr,
                                                               1,
                                                               "Yes",
                                                               "No") == FrameDialog.RESULT_OK);
	    }
        FrameDialog.showLevelMessageWithDetail(null,
					       "Error",
					       sb.toString(),
					       sbFull.toString(),
					       null,
					       2,
					       "OK", null);
	    return false;
	}
	// For a single usage the modes split the same way, with the question appended directly to the
	// message text.
	if (continueStr != null) {
	    return (FrameDialog.showLevelMessageWithButtons(null,
							    "Warning",
							    sb.toString() + continueStr,
							    1,
							    "Yes",
							    "No",
							    null, null, null) == FrameDialog.RESULT_OK);
	}
	PromptDialog.displayMessage(null, sb.toString(), 2);
	return false;
    }

	  /**
	   * ASA platforms use disk0: and all others flash:.
	   */
	  public static String getDiskPrefix(){
	  	if(AppContext.getDevice().isAsaPlatform())
		  return "disk0:";
	  	else
    	  return "flash:";

      }

	  /**
	   * Extracts the exception string and shows it through an error dialog.
	   * @param message (Message to be used in the error dialog.)
	   * @param e (Exception caught in a method.)
	   */
        public static void showException(String message, Exception e){

	// Joins the caller's message and the exception's message with a blank line between them. A
	// blank message or a null exception is left out, and nothing is shown when both are empty.
	String fullMessage = "";
	if ((message != null) && (message.trim().length() > 0)){
		fullMessage += message + "\n\n";
	}

	if( (e != null) && ( e.getMessage() != null) )  {
	    	fullMessage += e.getMessage();
	}

	if (fullMessage.length() <= 0)
	    	return;

	PromptDialog.displayMessage(CliContext.getFrame(),
    	fullMessage, 3);
}

    /**
     * An empty path passes only with allowBlank. ASA paths must start with disk0:/ or disk1:/, and
     * PIX paths with flash:/. A device that is neither accepts any non-empty path.
     */
    public static boolean validateFilePath(String filePath, String fieldName,
                                           boolean allowBlank) {


	if(allowBlank && filePath.length() == 0)
	return true;

	if(filePath.length() == 0) {
	    PromptDialog.displayMessage(CliContext.getFrame(),
	    MessageStrings.cannotBeEmptyMessage(fieldName),
			    2);

	return false;
	}

    if((AppContext.getDevice().isAsaPlatform() &&
		(!(filePath.startsWith("disk0:" + "/") ||
		   filePath.startsWith("disk1:" + "/"))))
				||
	   (AppContext.getDevice().isPixPlatform() &&
		(!(filePath.startsWith("flash:" + "/")))) ){
	String name = "";
	if(AppContext.getDevice().isAsaPlatform()){
	    name =  fieldName + " must start with '" + "disk0:" +
			"/' OR '" + "disk1:" + "/' (if exists.)";
    }else if(AppContext.getDevice().isPixPlatform()){
		name =  fieldName + " must start with '" + "flash:" +
			"/'";
	}
		PromptDialog.displayMessage(CliContext.getFrame(),
			name,
			2);

		return false;
	}
	return true;
    }

    public static boolean isValidHostname(String hostname){

    // Rejects empty names, names over 255 characters and a trailing dot before splitting into
    // labels.
    if ( hostname.length() == 0 || hostname.length() > 255 ) {
    	return false;
    }

    if ( hostname.endsWith(".") ) {
    	return false;
    }

    // each label starts with a letter and consists of letters, digits
    // and hyphens, not ending in a hyphen
    String[] components = hostname.split("\\.");

    // Each label must be 1 to 63 characters and match the pattern. Example: "fw-1.example" passes,
    // "1fw.example" fails on its first label, and "a..b" fails on the empty middle label.
    for ( int i = 0; i < components.length; i++  ) {

		if ( components[i].length() == 0 || components[i].length() > 63 ) {
			return false;

		} else if ( !components[i].matches("[a-zA-Z]([a-zA-Z0-9\\-]*[a-zA-Z0-9])?") ) {
			return false;

		}

    }
    return true;
    }


    /**
     * Orders list entries whose data is a ConfigItem2 by the timestamp in the label. Entries with
     * the same flag value, 0 or 1, are compared by time; otherwise an entry with flag 0 sorts
     * first. A null entry sorts before a non-null one.
     */
    public static class TimeComparator extends OrderedSwapFilter {
	TimeComparator () {
	}

	public int compare(Object a, Object b) {
	    TintedImageLabel c = null;
	    TintedImageLabel d = null;
	    ConfigItem2 ci1 = null;
	    ConfigItem2 ci2 = null;

	    if(a == null && b == null) {
		return 0;
	    }
	    else if (a == null && b != null) {
		return -1;
	    }
	    else if(a != null && b == null) {
		return 1;
	    }
	    else {
		c = (TintedImageLabel) a;
		d = (TintedImageLabel) b;

		ci1 = (ConfigItem2) c.getData();
		ci2 = (ConfigItem2) d.getData();
	    }

	    Calendar f1 = Calendar.getInstance();
	    Calendar f2 = Calendar.getInstance();

	    // Fixed character positions of the label are parsed in Calendar.set order: 6-8 year, 0-2
	    // month, 3-5 day, 9-11 hour, 12-14 minute and 15-17 second. Labels shorter than 17
	    // characters or with non-digits there throw.
	    if( (ci1.getFlags() == 0 && ci2.getFlags() == 0) || ((ci1.getFlags() == 1) && (ci2.getFlags() == 1)) ){
			String date1 = ci1.getLabel();

			    f1.set(Integer.parseInt(date1.substring(6, 8)), Integer.parseInt(date1.substring(0, 2)), Integer.parseInt(date1.substring(3, 5)), Integer.parseInt(date1.substring(9, 11)), Integer.parseInt(date1.substring(12, 14)), Integer.parseInt(date1.substring(15, 17)));

			    String date2 = ci2.getLabel();

			    f2.set(Integer.parseInt(date2.substring(6, 8)), Integer.parseInt(date2.substring(0, 2)), Integer.parseInt(date2.substring(3, 5)), Integer.parseInt(date2.substring(9, 11)), Integer.parseInt(date2.substring(12, 14)), Integer.parseInt(date2.substring(15, 17)));

			// Only a strictly earlier first time returns -1; anything else returns 1.
			if(f1.getTimeInMillis() < f2.getTimeInMillis())
				    return -1;
			    else
				return 1;
	    }
	    else {
		if(ci1.getFlags() == 0) {
		    return -1;
		}
		else if(ci2.getFlags() == 0) {
		    return 1;
		}
		else {
		    return 1;
		}
	    }
	}
    }

	/**
	 * Uses the same ordering scheme as TimeComparator but compares getSize() values parsed as int
	 * after removing commas, so "1,024" becomes 1024.
	 */
	public static class NumericComparator extends OrderedSwapFilter {
	NumericComparator () {
	}

	public int compare(Object a, Object b) {
	    TintedImageLabel c = null;
	    TintedImageLabel d = null;
	    ConfigItem2 ci1 = null;
	    ConfigItem2 ci2 = null;

	    if(a == null && b == null) {
		return 0;
	    }
	    else if (a == null && b != null) {
		return -1;
	    }
	    else if(a != null && b == null) {
		return 1;
	    }
	    else {
		c = (TintedImageLabel) a;
		d = (TintedImageLabel) b;

		ci1 = (ConfigItem2) c.getData();
		ci2 = (ConfigItem2) d.getData();
	    }

	    if( (ci1.getFlags() == 0 && ci2.getFlags() == 0) || ((ci1.getFlags() == 1) && (ci2.getFlags() == 1)) ){
		int file1 = Integer.parseInt(ci1.getSize().replaceAll(",", ""));
		int file2 = Integer.parseInt(ci2.getSize().replaceAll(",", ""));

		if(file1 < file2)
		    return -1;
		else
		    return 1;
	    }
	    else {
		if(ci1.getFlags() == 0) {
		    return -1;
		}
		else if(ci2.getFlags() == 0) {
		    return 1;
		}
		else {
		    return 1;
		}
	    }
	}
    }

    /**
     * Uses the same flag and null ordering, but compares only the first character of each title in
     * lower case. Titles sharing a first letter return 1 regardless of the rest, and an empty
     * title throws.
     */
    public static class NameComparator extends OrderedSwapFilter {
	NameComparator () {
	}

	public int compare(Object a, Object b) {

	    TintedImageLabel c = null;
	    TintedImageLabel d = null;
	    ConfigItem2 ci1 = null;
	    ConfigItem2 ci2 = null;

	    if(a == null && b == null) {
		return 0;
	    }
	    else if (a == null && b != null) {
		return -1;
	    }
	    else if(a != null && b == null) {
		return 1;
	    }
	    else {
		c = (TintedImageLabel) a;
		d = (TintedImageLabel) b;

		ci1 = (ConfigItem2) c.getData();
		ci2 = (ConfigItem2) d.getData();
	    }

	    if( (ci1.getFlags() == 0 && ci2.getFlags() == 0) || ((ci1.getFlags() == 1) && (ci2.getFlags() == 1)) ){
		String file1 = ci1.getTitle();
		String file2 = ci2.getTitle();
		if(file1.toLowerCase().charAt(0) < file2.toLowerCase().charAt(0))
		    return -1;
		else
		    return 1;
	    }
	    else {
		if(ci1.getFlags() == 0) {
		    return -1;
		}
		else if(ci2.getFlags() == 0) {
		    return 1;
		}
		else {
		    return 1;
		}
	    }

	}
    }


    /**
     * Reports success as getSelectedIndex() != -1 after setSelectedItem.
     */
    public static boolean selectComboItem(String value, JComboBox choice) {
	choice.setSelectedItem(value);
	return (choice.getSelectedIndex() != -1);
    }

    /**
     * The level 15 check, with the message shown on failure.
     */
    public static boolean checkPrivilege15() {
        return checkPrivilege(15);
    }

     public static boolean checkPrivilege15(boolean showMessage) {
        return checkPrivilege(15, showMessage);
    }

    public static boolean checkPrivilege(int level) {
        return checkPrivilege(level, true);
    }

    /**
     * Fails only when authorization is enabled and the session's level is below level, so with
     * authorization off every user passes. Example: a level 5 session asking for 15 with
     * authorization on gets false and, with showMessage, a line on standard output and a dialog.
     */
    public static boolean checkPrivilege(int level, boolean showMessage) {
        if (CliContext.getUserSession().getPrivilegeLevel() < level && CliContext.isAuthzEnabled()) {
        if (showMessage) {
            System.out.println("Privilege MESSAGE");
            MessageDialog.displayMessage(AppContext.getInstance(), "You do not have enough privileges to perform this action.",
            2);
            }
            return false;
        }
        return true;
    }
}
