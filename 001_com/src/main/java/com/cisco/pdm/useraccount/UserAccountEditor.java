/*
 * Edits one local user account as a tree of pages. initialize either makes a new account with the
 * registry's next free name or clones the given one, and stores the result as the edited value. It
 * then builds the page tree from the current device's features and pushes the edited value into
 * every node. Most VPN policy pages override canActivate to call validateVpnPolicy, which blocks
 * them for enable accounts. reset tells a UserAccountPanel parent the username and any password
 * set on the Identity page. A static flag, separate from any instance, is kept through two
 * accessors.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.b.ab.grouppolicy.portal.GroupPolicyCustomizationPanel;
import com.cisco.pdm.b.ab.grouppolicy.portal.GroupPolicyPortalPage;
import com.cisco.pdm.b.ab.grouppolicy.portal.GroupPolicySessionsPage;
import com.cisco.pdm.b.ab.grouppolicy.portal.GroupPolicySsoPage;
import com.cisco.pdm.b.ab.grouppolicy.portal.VdiPolicyPanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.SearchableTreePanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;
import com.cisco.pdm.vpn.grouppolicy.ui.AdvancedServicesPanel;
import com.cisco.pdm.vpn.grouppolicy.ui.AdvancedSvcLoginPage;
import com.cisco.pdm.vpn.grouppolicy.ui.DeadPeerDetectionPanel;
import com.cisco.pdm.vpn.grouppolicy.ui.GroupPolicyRekeyPanel;

import javax.swing.JOptionPane;

public class UserAccountEditor extends SearchableTreePanel {
    /**
     * Null when the editor is built from a context alone. Both the apply button passed to the key
     * tabs and the choice of adding VPN pages depend on it.
     */
    private PanelController parentPage;
    private boolean newAccount;
    /**
     * Created in buildPolicyTree, so reset can read it only after initialize has run.
     */
    private UserAccountPage identityTab;
    private PublicKeyAuthPanel publicKeyTab;
    private AuthKeyPanel pkfTab;
    /**
     * Static, so one value is shared by every editor, and this class only reads or writes it
     * through the accessors.
     */
    private static boolean sharedFlag = false;

    public UserAccountEditor(ManagerApplet context) {
        this(context, null, false);
    }

    /**
     * parentPage must be non-null here, because its context is read before delegating.
     */
    public UserAccountEditor(PanelController parentPage, boolean newAccount) {
        this(parentPage.getContext(), parentPage, newAccount);
    }

    private UserAccountEditor(ManagerApplet context, PanelController parentPage,
        boolean newAccount) {
        super(context);
        this.parentPage = parentPage;
        this.newAccount = newAccount;
    }

    @Override
    public String getTitle() {
        // modified is set in initialize: command 2 gives "Edit User Account", and any other
        // command gives "Add User Account".
        return !modified ? "Add User Account" : "Edit User Account";
    }

    @Override
    public void initialize(int command, Object what, Object extra) {
        // extra is read only when what is null, to find a free username, and then it must be a
        // UserRegistry.
        LocalUser oldAccount = (LocalUser) what;
        UserRegistry registry = (UserRegistry) extra;
        setModified((command == 2));
        setOriginal(oldAccount);

        LocalUser newAccount;

        if (oldAccount == null) {
            String userName = registry.nextFreeName();
            newAccount = new LocalUser(null, userName);
        } else {
            // The editor works on a clone with its owner cleared, while setOriginal keeps the
            // account that was passed in.
            newAccount = (LocalUser) oldAccount.clone();
            newAccount.setOwner(null);
        }

        // Must come before buildPolicyTree, because isEnableAccount there reads getEditedValue.
        setAccount(newAccount);

        TreeItemNode root = buildPolicyTree();
        setRoot(root);
        // Pushes the edited account into the pages of every node of the new tree.
        GroupPolicyEditor.applyToNodes(root, getEditedValue());
    }

    @Override
    public void reset() {
        super.reset();

        // Only a UserAccountPanel parent is told, and the password is whatever getPasswordIfSet
        // returns from the Identity page.
        if (parentPage instanceof UserAccountPanel) {
            ((UserAccountPanel) parentPage).rememberRestoredKey(
                getEditedValue().getUsername(),
                identityTab.getPasswordIfSet());
        }
    }

    @Override
    public LocalUser getEditedValue() {
        return (LocalUser) super.getEditedValue();
    }

    void setAccount(LocalUser newAccount) {
        super.setValue(newAccount);
    }

    /**
     * Called by the canActivate overrides of the VPN pages. For an EnablePassword account it shows
     * an error dialog parented on this editor's component and returns false.
     */
    boolean validateVpnPolicy() {
        if (isEnableAccount()) {
            JOptionPane.showMessageDialog(component, 
            	    "User accounts enable_0 through enable_15 have no VPN Policy settings.", 
            	    "Error", 
            	    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    private boolean isEnableAccount() {
        return (getEditedValue() instanceof EnablePassword);
    }

    private TreeItemNode buildPolicyTree() {
        TreeItemNode root = new TreeItemNode();
        Firewall config = MainFrameController.currentDevice();

        // The Identity page is always the first node, and its reference is kept for reset.
        identityTab = new UserAccountPage(this, newAccount);

        boolean pkf = config.supportsFeature(241);

        root.addItem(new TreeItem("Identity", identityTab));

        // A device that supports only the PKF feature still gets the Public Key Authentication
        // tab, and it gets the PKF tab as well.
        if (config.supportsFeature(240) || pkf) {
            publicKeyTab = new PublicKeyAuthPanel(this, newAccount,
                    (parentPage == null) ? null : parentPage.getApplyButton());
            root.addItem(new TreeItem("Public Key Authentication",
                    publicKeyTab));
        }

        if (pkf) {
            pkfTab = new AuthKeyPanel(this, newAccount,
                    (parentPage == null) ? null : parentPage.getApplyButton());
            root.addItem(new TreeItem("Public Key Using PKF", pkfTab));
        }

        // VPN pages are built when there is no parent page or the device check passes.
        if ((parentPage == null) ||
                config.isFeatureEnabled(15)) {
            // Skipped only when editing an enable account. When such an account is being added,
            // the pages exist but canActivate refuses them.
            if (!isEnableAccount() || !modified) {
                TreeItemNode parentNode = new TreeItemNode(
                        new TreeItem("VPN Policy", new VpnPolicyPage(this) {
                            @Override
                            public boolean canActivate() {
                                return ((UserAccountEditor) source).validateVpnPolicy();
                            }
                        }));
                root.add(parentNode);

                // The Clientless SSL VPN and AnyConnect Client subtrees depend on this further
                // device check.
                if (config.isFeatureEnabled(43)) {
                    TreeItemNode portalParent = new TreeItemNode(new TreeItem(
                                "Clientless SSL VPN",
                                new GroupPolicyPortalPage(this, true) {
                            @Override
                            public boolean canActivate() {
                                return ((UserAccountEditor) source).validateVpnPolicy();
                            }
                        }));

                    // This page does not override canActivate, so it opens without the
                    // enable-account check, while its children keep the check.
                    TreeItemNode svcParent = new TreeItemNode(new TreeItem(
                                "AnyConnect Client",
                                new AdvancedServicesPanel(this, false)));

                    // On a phase-one device the whole clientless subtree hangs under VPN Policy.
                    // Otherwise only a Customization page is added directly, and portalParent with
                    // the children added below is built but never attached.
                    if (MainFrameController.currentDevice()
                                               .isPhaseOne()) {
                        parentNode.add(portalParent);
                    } else {
                        parentNode.addItem(new TreeItem("Customization",
                                new GroupPolicyCustomizationPanel(this) {
                                @Override
                                public boolean canActivate() {
                                    return ((UserAccountEditor) source).validateVpnPolicy();
                                }
                            }));
                    }

                    parentNode.add(svcParent);

                    portalParent.addItem(new TreeItem("Customization",
                            new GroupPolicyCustomizationPanel(this) {
                    @Override
                    public boolean canActivate() {
                        return ((UserAccountEditor) source).validateVpnPolicy();
                    }
                }));

                    // Single Signon is added only when this feature is not enabled.
                    if (!MainFrameController.currentDevice()
                                                .isFeatureEnabled(315)) {
                        portalParent.addItem(new TreeItem("Single Signon",
                                new GroupPolicySsoPage(this) {
                                @Override
                                public boolean canActivate() {
                                    return ((UserAccountEditor) source).validateVpnPolicy();
                                }
                            }));
                    }

                    portalParent.addItem(new TreeItem("Session Settings",
                            new GroupPolicySessionsPage(this) {
                            @Override
                            public boolean canActivate() {
                                return ((UserAccountEditor) source).validateVpnPolicy();
                            }
                        }));

                    // VDI Access depends on a webvpn-level feature check for the current device.
                    if (WebvpnConfig.supportsFeature(MainFrameController.currentDevice(),
                                2)) {
                        portalParent.addItem(new TreeItem("VDI Access",
                                new VdiPolicyPanel(this) {
                                @Override
                                public boolean canActivate() {
                                    return ((UserAccountEditor) source).validateVpnPolicy();
                                }
                            }));
                    }

                    // Login Setting is added under AnyConnect Client only on phase-one devices.
                    if (MainFrameController.currentDevice()
                                               .isPhaseOne()) {
                        svcParent.addItem(new TreeItem("Login Setting",
                                new AdvancedSvcLoginPage(this) {
                                @Override
                                public boolean canActivate() {
                                    return ((UserAccountEditor) source).validateVpnPolicy();
                                }
                            }));
                    }

                    svcParent.addItem(new TreeItem("Key Regeneration",
                            new GroupPolicyRekeyPanel(this) {
                            @Override
                            public boolean canActivate() {
                                return ((UserAccountEditor) source).validateVpnPolicy();
                            }
                        }));

                    svcParent.addItem(new TreeItem("Dead Peer Detection",
                            new DeadPeerDetectionPanel(this) {
                            @Override
                            public boolean canActivate() {
                                return ((UserAccountEditor) source).validateVpnPolicy();
                            }
                        }));
                }
            }
        }

        return root;
    }

	/**
	 * Reads the static flag shared by all editors.
	 */
	public static boolean isSharedFlag() {
		return sharedFlag;
	}

	/**
	 * Changes the flag for every editor at once.
	 */
	public static void setSharedFlag(boolean sharedFlag) {
		UserAccountEditor.sharedFlag = sharedFlag;
	}
}
