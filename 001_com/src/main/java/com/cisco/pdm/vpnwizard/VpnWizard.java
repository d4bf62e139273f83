/*
 * Runs a multi-page VPN setup wizard that edits an in-memory firewall configuration model and, on
 * Finish, turns the model changes into device commands. Passing the first page picks either the
 * site-to-site or the remote access handler and stores it as currentStep. From then on, Next,
 * Finish, help and summary checks are delegated to that handler. Each handler builds a tunnel
 * object from its pages' controllers; the object's toString becomes the summary text, and on
 * Finish its apply writes IKE policies, transform sets, crypto map entries, tunnel groups and
 * related objects into the model. If sending the commands fails, the handler's rollback undoes
 * what the tunnel object recorded, and one shared resolver tracks the network objects created for
 * crypto map rules.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.wizard.WizardNavigator;
import com.cisco.wizard.WizardPanel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.vpn.sitetosite.CryptoMapInterfaceItem;
import com.cisco.pdm.cert.ui.KeyPairUtil;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListEntry;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NatRule3;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.pdmdata.config.SysoptSettings;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList2;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.grouppolicy.ClientConfigAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.IpServerSettings;
import com.cisco.pdm.pdmdata.vpn2.AddressPool;
import com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * VPN wizard covering site-to-site and remote access tunnels.
 */
public class VpnWizard extends WizardNavigator
{
    /**
     * Built in the constructor because its options depend on ikeV2Mode and on device support; its
     * interface combo and inbound checkbox are read when Next is pressed on the first page.
     */
    VpnTypePanel tunnelTypePage;
    /**
     * Position 1 in pages (STEP_IKE_POLICY); the site-to-site PeerSettingsController reads the
     * peer address, tunnel group and authentication choice from it.
     */
    TunnelSettingsPanel ikePolicyPage = new TunnelSettingsPanel(false);
    /**
     * Position 2 in pages; tunnelGroupController reads the IKE encryption, hash and DH group
     * values used for the IKE policy from it.
     */
    IkePolicyPanel tunnelGroupPage = new IkePolicyPanel();
    /**
     * Position 3 in pages; ikePolicyController reads the ESP encryption, ESP hash and PFS group
     * from it.
     */
    IpsecRulePanel hostsPage = new IpsecRulePanel();
    /**
     * Position 4 in pages, built with the applet context; the site-to-site IpsecRuleController
     * takes the protected traffic rule and its interface name from it.
     */
    VpnTunnelPanel authenticationPage;

    /**
     * Position 6 in pages; the remote access validation accepts it without checks, and the flow
     * from clientProtocolPage jumps past it.
     */
    PppAuthPanel clientAuthPage = new PppAuthPanel();
    /**
     * Position 5 in pages, where the remote access flow starts outside IKEv2; its PPP checkboxes
     * (PAP, CHAP, MS-CHAP-V1, MS-CHAP-V2, EAP proxy) are read directly by the remote access code.
     */
    RemoteAccessPanel clientProtocolPage = new RemoteAccessPanel();
    /**
     * Position 7 in pages, built in the constructor with ikeV2Mode; RemoteAuthController reads the
     * tunnel group name and authentication settings from it.
     */
    TunnelSettingsPanel clientPoolPage = null;
    /**
     * Position 8 in pages; AaaServerGroupController2 decides between the local user database and a
     * server group here.
     */
    AaaAuthPanel userDatabasePage = new AaaAuthPanel();
    /**
     * Handed to the remote access attributesHandler controller.
     */
    AaaServerGroupPanel pushedAttributesPage = new AaaServerGroupPanel();
    /**
     * Position 9 in pages; LocalUserController keeps the list of new local users that apply adds
     * to the user registry.
     */
    VpnUserAccountsPanel userAccountsPage = new VpnUserAccountsPanel();
    /**
     * Position 10 in pages; poolController validates and builds the IpLocalPool that the remote
     * access tunnel uses.
     */
    AddressPoolPanel addressPoolPage = new AddressPoolPanel();
    /**
     * Position 11 in pages; exemptionController supplies the DNS, WINS and default domain values
     * for the generated group policy.
     */
    ClientAttributesPanel exemptionPage = new ClientAttributesPanel();
    /**
     * Position 12 in pages; policyController supplies the PFS group, the split tunnel choice and
     * the selected internal network.
     */
    IpsecSettingsPanel ipsecSettingsPage;
    /**
     * Position 13 in pages; its text is set from a tunnel object's toString just before the wizard
     * jumps to it.
     */
    SummaryPanel summaryPage = new SummaryPanel();

    /**
     * Every page in wizard order. The constructor adds them in this order, so page indices from
     * getCurrentIndex and setNextIndex are positions in this array.
     */
    protected JComponent [] pages;

    /**
     * The STEP_ values are positions in pages, not always the page their name suggests:
     * STEP_CLIENT_AUTH (5) is clientProtocolPage, STEP_SPLIT_TUNNEL (10) is addressPoolPage and
     * STEP_EXEMPTION (12) is ipsecSettingsPage.
     */
    protected static final int STEP_TUNNEL_TYPE = 0;
    protected static final int STEP_IKE_POLICY = 1;
    protected static final int STEP_IPSEC_PROPOSAL = 2;
    protected static final int STEP_TUNNEL_GROUP = 3;
    protected static final int STEP_CLIENT_PROTOCOL = 4;
    protected static final int STEP_CLIENT_AUTH = 5;
    protected static final int STEP_AUTHENTICATION = 6;
    protected static final int STEP_CLIENT_POOL = 7;
    protected static final int STEP_USER_DATABASE = 8;
    protected static final int STEP_USER_ACCOUNTS = 9;
    protected static final int STEP_SPLIT_TUNNEL = 10;
    protected static final int STEP_PUSHED_ATTRIBUTES = 11;
    protected static final int STEP_EXEMPTION = 12;
    protected static final int STEP_SUMMARY = 13;

    /**
     * The configuration model being edited; onFinish points it at the device model after the
     * reload.
     */
    private Firewall firewallConfig;
    private TitledDialog wizardFrame;
    /**
     * Set from the interface combo when Next is pressed on the first page; both tunnel objects
     * bind their crypto map and interface flags to it.
     */
    private FirewallInterface selectedInterface;
    /**
     * Null until the first page is passed; every method that delegates to it falls back to the
     * base navigator or a fixed answer while it is null.
     */
    private WizardStep currentStep;
    private ManagerApplet context;

    private SiteToSiteHandler siteToSiteHandler;
    private RemoteAccessHandler remoteAccessHandler;
    private IkePolicyController ikePolicyController;
    private IkePolicyController2 tunnelGroupController;
    private IpPoolController poolController;
    private VpnFormValidator exemptionController;
    private IpsecSettingsController policyController;

    /**
     * Set by markRestarted and not reset anywhere in this class.
     */
    boolean restarted = false;
    /**
     * Last value computed by computeTotalSteps; being a field, it is reused as is for pages that
     * method does not list.
     */
    private int pageIndex = 0;
    /**
     * Chooses the IKEv2 remote access flow: it starts at clientPoolPage, skips the IKEv1
     * pre-shared key and certificate settings, and writes IKEv2 tunnel group attributes instead.
     */
    private boolean ikeV2Mode = false;

    /**
     * Upper bound for IKE policy priorities and crypto map sequence numbers searched below.
     */
    public static final int MAX_SEQUENCE = 65535;

    /**
     * Shared by both tunnel objects, so named objects and xlate rules created for either flow are
     * released by the same flushNewObjects call.
     */
    private NetworkObjectResolver objectResolver = new NetworkObjectResolver();

    /**
     * Opens the wizard in IKEv1 mode.
     */
    public VpnWizard(VpnWizard2 wizard, Firewall firewallConfig,
            TitledDialog wizardFrame, ManagerApplet context)
    {
        this(wizard, firewallConfig, wizardFrame, context, false);
    }

    public VpnWizard(VpnWizard2 wizard, Firewall firewallConfig,
            TitledDialog wizardFrame, ManagerApplet context, boolean ikeV2Mode)
    {
        super(wizard);

        this.firewallConfig = firewallConfig;
        this.wizardFrame = wizardFrame;
        this.ikeV2Mode = ikeV2Mode;

        // The device's pending-change flag follows ikeV2Mode while the wizard runs; onCancel sets
        // it back to false.
        MainFrameController.currentDevice().setPendingChange(ikeV2Mode);
        this.context = context;
        // The type page learns whether the device supports the IKEv2 tunnel group feature, in
        // addition to the requested mode.
        tunnelTypePage = new VpnTypePanel(ikeV2Mode, TunnelGroup
                .supportsFeature(firewallConfig, TunnelGroup.Feature.IKEV2));
        authenticationPage = new VpnTunnelPanel(context);
        ipsecSettingsPage = new IpsecSettingsPanel(context);
        clientPoolPage = new TunnelSettingsPanel(ikeV2Mode, true);

        // This order fixes every page's index; the STEP_ constants, setNextIndex targets and help
        // switches all depend on it, so inserting a page shifts every later step.
        pages = new JComponent [] { tunnelTypePage, ikePolicyPage,
                tunnelGroupPage, hostsPage, authenticationPage,
                clientProtocolPage, clientAuthPage, clientPoolPage,
                userDatabasePage, userAccountsPage, addressPoolPage,
                exemptionPage, ipsecSettingsPage, summaryPage };

        // Fills the first page's combo with the device interfaces that the user may bind the
        // tunnel to.
        CryptoMapInterfaceItem.populateInterfaces(tunnelTypePage.tunnelInterfaceCombo);

        // Bit 2 of the sysopt connection flags drives the inbound checkbox
        boolean checked = (firewallConfig.getExtraSettings().getSysoptSettings()
                .getConnectionFlags() & 4) == 4;
        // Example: connection flags 0x05 include the value 4, so the box starts checked; flags
        // 0x01 leave it clear. Finish writes the box state back into the same flag.
        tunnelTypePage.inboundNoteText.setSelected(checked);
        // Controllers wrap the pages created above, so they must be built after the pages exist.
        tunnelGroupController = new IkePolicyController2(tunnelGroupPage);
        ikePolicyController = new IkePolicyController(hostsPage);
        poolController = new IpPoolController(addressPoolPage, context);
        exemptionController = new VpnFormValidator(exemptionPage, false);
        policyController = new IpsecSettingsController(ipsecSettingsPage,
                firewallConfig);

        // Created last because their constructors wrap pages and read context and ikeV2Mode;
        // moving them above the field assignments would hand them null pages.
        siteToSiteHandler = new SiteToSiteHandler();
        remoteAccessHandler = new RemoteAccessHandler();

        // Registers the pages with the wizard panel in array order.
        for (int i = 0; i < pages.length; i++)
        {
            wizard.addPage(pages[i]);
        }
    }

    /**
     * Lets the active handler see every page change before the base class records it; both
     * handlers ignore the call.
     */
    @Override
    public void recordStep(JComponent page, int index)
    {
        if (currentStep != null)
        {
            currentStep.onStepShown(page, index);
        }
        super.recordStep(page, index);
    }

    /**
     * Returns a step offset for the page: 0 on the type and user database pages, 6 on
     * ikePolicyPage, index + 6 on userAccountsPage (index 9 gives 15) and index + 5 on
     * addressPoolPage (10 gives 15). Any other page returns whatever the previous call left in
     * pageIndex.
     */
    @Override
    public int computeTotalSteps(JComponent page, int index)
    {
        if (page.equals(tunnelTypePage))
        {
            pageIndex = 0;
        }
        else if (page.equals(ikePolicyPage))
        {
            pageIndex = 6;
        }
        else if (page.equals(userAccountsPage))
        {
            pageIndex = index + 6;
        }
        else if (page.equals(addressPoolPage))
        {
            pageIndex = index + 5;
        }
        else if (page.equals(userDatabasePage))
        {
            pageIndex = 0;
        }
        return pageIndex;
    }

    /**
     * Assumes the page's first child is the title JLabel; a page laid out otherwise throws
     * ClassCastException here and in getBaseTitle.
     */
    @Override
    public void setTitleText(JComponent page, String title)
    {
        JLabel label = (JLabel) page.getComponent(0);
        label.setText(title);
    }

    /**
     * Reads the title from the same first-child label that setTitleText writes.
     */
    @Override
    public String getBaseTitle(JComponent page)
    {
        JLabel label = (JLabel) page.getComponent(0);
        return label.getText();
    }

    /**
     * Both handlers refuse Next only on the summary position, so every other page can advance once
     * chosen.
     */
    @Override
    public boolean canGoNext()
    {
        if (currentStep != null)
        {
            return currentStep.isNavigable(wizard.getCurrentIndex());
        }
        else
        {
            return super.canGoNext();
        }
    }

    /**
     * True on the summary position once a handler is chosen; with no handler yet it answers with
     * the base class's canFinish.
     */
    public boolean isSummaryPage()
    {
        if (currentStep != null)
        {
            return currentStep.isSummaryStep(wizard.getCurrentIndex());
        }
        else
        {
            return super.canFinish();
        }
    }

    /**
     * Gate for every button: action 0 is Back, 1 Next, 2 Finish, 3 Exit, 4 Help, and any other
     * code is refused. Next runs page validation and can change the next index; Finish writes the
     * model and sends the commands.
     */
    @Override
    public boolean isActionEnabled(JComponent currentPage,
            JComponent targetPage, int action)
    {
        switch (action)
        {
        case 0:
            return canGoBack();

        case 1:
            // next
            switch (((WizardPanel) wizard).indexOf(currentPage))
            {
            // Leaving the first page picks the flow; returning false keeps the user on it.
            case STEP_TUNNEL_TYPE:
            {
                selectedInterface = (FirewallInterface) tunnelTypePage.tunnelInterfaceCombo
                        .getSelectedItem();
                // The cast assumes the combo holds FirewallInterface items and that one is
                // selected; a null selection throws here.
                int mtu = selectedInterface.getMtu();
                // Interfaces with an MTU below 256 are rejected: an MTU of 200 shows the message
                // with code 2 and keeps the wizard on the first page.
                if (mtu < 256)
                {
                    StandardDialog2.showMessage(DeviceContext.sessionLabel(),
                            "The MTU of the currently selected interface is "
                                    + mtu
                                    + ". IPsec does not support an MTU values less than "
                                    + 256
                                    + " bytes. Please select a different interface or go to Configuration > Device Setup > Interfaces to change the "
                                    + "MTU value of the currently selected interface.",
                            2);
                    return false;
                }
                // The warning appears only when the inbound checkbox is clear; answering No keeps
                // the wizard on the first page.
                if (!tunnelTypePage.inboundNoteText.isSelected()
                        && FrameDialog.showOptionDialog(tunnelTypePage,
                                "VPN Wizard",
                                "Inbound IPsec sessions will be filtered by interface access lists. Please make sure you have an access list to the ingress interface that permits IPsec packets from all IPsec peers. \n Do you want to continue?",
                                1, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK)
                {
                    return false;
                }
                // Key pairs are loaded only when the device trustpoint map is not read-only.
                if (!MainFrameController.currentDevice().getTrustpointMap().isReadOnly())
                {
                    KeyPairUtil.loadKeyPairs();
                }
                // Site-to-site continues at position 1; remote access continues at position 5
                // (clientProtocolPage), or position 7 (clientPoolPage) in IKEv2 mode.
                if (tunnelTypePage.siteToSiteButton.isSelected())
                {
                    currentStep = siteToSiteHandler;
                    setNextIndex(STEP_IKE_POLICY);
                }
                else
                {
                    currentStep = remoteAccessHandler;
                    setNextIndex(ikeV2Mode ? STEP_CLIENT_POOL : STEP_CLIENT_AUTH);
                }
                // apply resets the chosen handler's controllers every time the first page is
                // passed, so going back to it and forward again discards earlier entries on the
                // later pages.
                currentStep.apply();
                return true;
            }
            // Pages after the first are validated by the handler, which may also move the next
            // index.
            default:
                if (currentStep != null)
                {
                    return currentStep.validateStep(currentPage, targetPage, action);
                }
                else
                {
                    return true;
                }
            }

        case 2:
            // finish
            if (currentStep != null)
            {
                // Finish first validates the current page again, then prepare writes the tunnel
                // into the model; the command delta is computed afterwards from that model.
                if (currentStep.validateStep(currentPage, targetPage, action))
                {
                    currentStep.prepare();
                    Vector configCommands = new Vector();

                    // Bit 2 of the connection flags follows the inbound checkbox
                    SysoptSettings sysoptSettings = MainFrameController
                            .currentDevice().getExtraSettings()
                            .getSysoptSettings();
                    // Example: flags 0x01 with the box checked become 0x05; flags 0x05 with the
                    // box clear become 0x01. Other bits pass through unchanged.
                    byte previous = sysoptSettings.getConnectionFlags();
                    byte next;
                    if (tunnelTypePage.inboundNoteText.isSelected())
                    {
                        next = (byte) (previous | 4);
                    }
                    else
                    {
                        next = (byte) (previous & ~4);
                    }
                    sysoptSettings.setConnectionFlags(next);

                    // Collects the commands that turn the device configuration into the edited
                    // model; an empty list sends nothing and Finish succeeds.
                    firewallConfig.generateDeltaCommands(configCommands);

                    if (configCommands.size() > 0)
                    {
                        // If the device rejects the commands, rollback removes what prepare added
                        // to the model and Finish is refused so the dialog stays open.
                        if (!MainFrameController.getInstance2().applyAndRefresh(
                                configCommands, false))
                        {
                            currentStep.rollback();
                            return false;
                        }
                    }
                    return true;
                }
                else
                {
                    return false;
                }
            }
            // Finish without a chosen handler is refused.
            return false;

        // Exit needs the base class's permission and a confirmation; choosing Cancel in the dialog
        // keeps the wizard open.
        case 3:
            // exit
            return canCancel()
                    && FrameDialog.showOptionDialog(tunnelTypePage,
                            "Exit VPN Wizard?",
                            "Do you really wish to exit the VPN Wizard?",
                            1,
                            "Exit",
                            "Cancel",
                            null,
                            null,
                            null) == FrameDialog.RESULT_OK;

        // Help follows the base class's setting.
        case 4:
            return canHelp();
        }
        return false;
    }

    /**
     * The first page has fixed help; later pages get their help key from the active handler, and
     * nothing is shown while no handler is chosen.
     */
    @Override
    public void onHelp()
    {
        switch (wizard.getCurrentIndex())
        {
        case 0:
            HelpContext.show("vpn_wiz_vpn_tunnel_type");
            break;
        default:
            if (currentStep != null)
            {
                currentStep.showHelp(wizard.getCurrentIndex());
            }
        }
    }

    @Override
    public void onCancel()
    {
        // Clears the pending-change flag that the constructor set from ikeV2Mode before closing
        // the dialog.
        MainFrameController.currentDevice().setPendingChange(false);
        wizardFrame.dispose();
        // What the pages put in the model before Finish (a New pool, the dynamic map) or a
        // rollback left goes, as a quit wizard's does.
        MainFrameController.getInstance2().cancelPendingConfig();
    }

    public boolean canFinish()
    {
        // the panel asks canFinish; the summary step is where Finish is allowed
        return isSummaryPage();
    }

    /**
     * The device configuration is reloaded after the commands were sent, and firewallConfig is
     * pointed at the fresh model so later reads see device state.
     */
    @Override
    public void onFinish()
    {
        wizardFrame.dispose();
        MainFrameController.getInstance().reloadFromDevice(false, false);
        firewallConfig = MainFrameController.currentDevice();
    }

    /**
     * Only sets the package-visible restarted flag.
     */
    void markRestarted()
    {
        restarted = true;
    }

    /**
     * Find out if the IkePolicy will be unique with respect to its most
     * important attributes.
     */
    boolean isPolicyUnique(String authName, String encryption,
            String hashName, int dhGroup)
    {
        IkePolicyList list = firewallConfig.getFeatureConfig()
                .getIkeGlobals();
        // A policy matches when auth name, encryption and hash agree ignoring case and the DH
        // group is equal; one match makes the answer false, and an empty list gives true.
        Enumeration tags = list.enumeratePolicies();
        while (tags.hasMoreElements())
        {
            IkeV1Policy policy = list.getPolicy((String) tags.nextElement());
            if (policy.getAuthName().equalsIgnoreCase(authName)
                    && policy.getEncryptionKey().equalsIgnoreCase(encryption)
                    && policy.getHashName().equalsIgnoreCase(hashName)
                    && policy.getDhGroupValue() == dhGroup)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the priority number that allows inserting IkePolicy (or just
     * leaves some gaps between priority numbers).
     * 
     * @return a free priority slot or -1 if none available
     */
    int findFreePriority()
    {
        IkePolicyList list = firewallConfig.getFeatureConfig()
                .getIkeGlobals();

        // An empty policy list gives 10.
        int priority = 10;
        if (list.policyCount() > 0)
        {
            Enumeration tags = list.enumeratePolicies();
            while (tags.hasMoreElements())
            {
                IkeV1Policy policy = list.getPolicy((String) tags.nextElement());
                if (policy.getPriority() > priority)
                {
                    priority = policy.getPriority();
                }
            }

            // Example: existing priorities 10 and 30 give a maximum of 30, so 50 is returned,
            // leaving a gap of 20 for later inserts.
            priority += 20;
            // Example: a maximum of 65530 gives 65550, which is too large, so the scan tries 10,
            // 30, 50 and so on for the first unused value on that 20-step grid; priorities off the
            // grid such as 40 are never chosen here.
            if (priority > MAX_SEQUENCE)
            {
                priority = 10;
                while (priority <= MAX_SEQUENCE)
                {
                    if (!list.containsPriority(priority))
                    {
                        break;
                    }
                    priority += 20;
                }
                // Every grid value up to 65535 is taken, so -1 tells callers no priority is left;
                // validateIkePolicy refuses a new policy in that case.
                if (priority > MAX_SEQUENCE)
                {
                    priority = -1;
                }
            }
        }
        return priority;
    }

    /**
     * Creates named network objects and crypto map entries and remembers
     * them so they can be released on rollback.
     */
    private class NetworkObjectResolver
    {
        /**
         * Static xlate rules added through createCryptoMapEntry, kept in creation order until
         * flushNewObjects.
         */
        private ArrayList<ManualNatRule> createdMapEntries = new ArrayList<ManualNatRule>();
        /**
         * Named objects built by resolveSelector for endpoints that had no name and no matching
         * existing object.
         */
        private ArrayList<NetworkObject2> createdObjects = new ArrayList<NetworkObject2>();

        /**
         * Calls process on every recorded rule and then on every recorded object, then forgets
         * both lists; both tunnel rollbacks call it when feature 178 is enabled. Rules are handled
         * before the objects they were built from.
         */
        void flushNewObjects()
        {
            for (ManualNatRule mapEntry : createdMapEntries)
            {
                mapEntry.process();
            }
            for (NetworkObject2 networkObject : createdObjects)
            {
                networkObject.process();
            }
            createdMapEntries.clear();
            createdObjects.clear();
        }

        /**
         * Resolves both endpoints to named objects, adds a static rule between inside and outside
         * to the xlate rule list, and records it for flushNewObjects.
         */
        ManualNatRule createCryptoMapEntry(AbstractNetworkObject src,
                AbstractNetworkObject dst, FirewallInterface inside,
                FirewallInterface outside)
        {
            ManualNatRule jb = firewallConfig.getXlateRuleList().addStaticRule(
                    resolveSelector(src), resolveSelector(dst), inside, outside);
            createdMapEntries.add(jb);
            return jb;
        }

        /**
         * Resolves the endpoints the same way before searching, so for an unnamed endpoint with no
         * matching object this lookup also records a newly built NetworkObject2 in createdObjects.
         */
        ManualNatRule findCryptoMapEntry(AbstractNetworkObject src,
                AbstractNetworkObject dst, FirewallInterface inside,
                FirewallInterface outside)
        {
            return firewallConfig.getXlateRuleList().findMatchingRule(
                    resolveSelector(src), resolveSelector(dst), inside, outside);
        }

        /**
         * Named endpoints and any endpoints are used as they are. Any other endpoint is cast to
         * NetworkObject (another subtype throws ClassCastException), then replaced by an existing
         * object with the generated name and the same address and mask, or by a new object under a
         * unique name.
         */
        private AbstractNetworkObject resolveSelector(AbstractNetworkObject ep)
        {
            if (ep.getName2() != null)
            {
                return ep;
            }
            if (ep.isAny())
            {
                return ep;
            }
            NetworkObject networkObject = (NetworkObject) ep;
            NetworkObject2 oo = findExistingObject(networkObject);
            if (oo == null)
            {
                String name = uniqueObjectName(networkObject);
                oo = new NetworkObject2(name, networkObject.getHost(),
                        networkObject.getMask());
                createdObjects.add(oo);
            }
            return oo;
        }

        private String buildObjectName(NetworkObject network)
        {
            String objName = "NETWORK_OBJ_" + network.getHost().toString();
            if (network.getTypeFlags() == 4)
            {
                objName += "_" + network.getMask().getPrefixLength();
            }
            return objName;
        }

        private String uniqueObjectName(NetworkObject networkObject)
        {
            String name = buildObjectName(networkObject);
            if (firewallConfig.getPrimaryBlocks().getObjectByName(name) == null)
            {
                return name;
            }
            else
            {
                int i = 0;
                while (firewallConfig.getPrimaryBlocks().getObjectByName(
                        name + "_" + i) != null)
                {
                    i++;
                }
                name += "_" + i;
            }
            return name;
        }

        /**
         * Only an object stored under exactly the generated name can be reused, and only when its
         * kind, address and mask match.
         */
        private NetworkObject2 findExistingObject(NetworkObject networkObject)
        {
            String objName = buildObjectName(networkObject);
            AbstractNetworkObject found = firewallConfig.getPrimaryBlocks()
                    .getObjectByName(objName);
            // A group (or nothing) under that name is no existing object to reuse.
            if (!(found instanceof NetworkObject2))
            {
                return null;
            }
            NetworkObject2 oo = (NetworkObject2) found;
            if (matchesObject(oo, networkObject))
            {
                return oo;
            }
            return null;
        }

        /**
         * A host only matches a host and a network only matches a network, each needing the same
         * address and the same mask; objects of any other kind never match.
         */
        private boolean matchesObject(NetworkObject2 oo, NetworkObject ep)
        {
            if (oo.isHost())
            {
                if (!ep.isHost())
                {
                    return false;
                }
                return (oo.getHost().sameAddress(ep.getHost()) && oo.getMask()
                        .sameMaskAs(ep.getMask()));
            }
            else if (oo.isNetwork())
            {
                if (!ep.isNetwork())
                {
                    return false;
                }
                return (oo.getHost().sameAddress(ep.getHost()) && oo.getMask()
                        .sameMaskAs(ep.getMask()));
            }
            return false;
        }
    }

    /**
     * Deals with site-to-site configuration specifics.
     */
    class SiteToSiteHandler implements WizardStep
    {
        /**
         * Controller for ikePolicyPage: peer address, tunnel group name, whether it exists, and
         * the authentication choice.
         */
        PeerSettingsController ikePolicyHandler;
        /**
         * Controller for authenticationPage: the protected traffic rule and the interface name the
         * rule belongs to.
         */
        IpsecRuleController authHandler;

        // SiteToSiteTunnel object is shared between validation and prepare
        SiteToSiteTunnel tunnelSummary;

        /**
         * Both controllers wrap pages created by the wizard constructor, which builds this handler
         * after them.
         */
        public SiteToSiteHandler()
        {
            ikePolicyHandler = new PeerSettingsController(ikePolicyPage);
            authHandler = new IpsecRuleController(authenticationPage);
            tunnelSummary = null;
        }

        /**
         * Reloads the peer page for the chosen interface and resets the IKE and IPsec controllers
         * and the traffic rule page; runs every time the first page is passed.
         */
        @Override
        public void apply()
        {
            ikePolicyHandler.loadPeer(selectedInterface);
            tunnelGroupController.initialize(2);
            ikePolicyController.populate();
            authHandler.init(firewallConfig);
        }

        @Override
        public void onStepShown(JComponent page, int index)
        {
        }

        /**
         * Only the summary position blocks Next; every other index can advance.
         */
        @Override
        public boolean isNavigable(int index)
        {
            return index != STEP_SUMMARY; // summary is a non-navigable step
        }

        /**
         * The summary is the single position where Next is blocked, and that is where Finish is
         * allowed.
         */
        @Override
        public boolean isSummaryStep(int index)
        {
            return !isNavigable(index);
        }

        /**
         * Refuses a new IkePolicy when no free priority is left for it.
         */
        private boolean validateIkePolicy()
        {
            // The auth name here is pre-share for pre-shared keys and the identity otherwise,
            // tested with the same encryption, hash and DH group the tunnel's apply uses.
            String hostName;
            if (ikePolicyHandler.isPskAuth())
            {
                hostName = "pre-share";
            }
            else
            {
                hostName = ikePolicyHandler.getIdentity();
            }
            String encryption = tunnelGroupController.getSelectedGroup();
            String hashName = tunnelGroupController.getSelectedHash();
            int dhGroup = tunnelGroupController.getKeySize();
            // Only a policy that would be new needs a priority, so a setting matching an existing
            // policy passes even when findFreePriority returns -1.
            if (isPolicyUnique(hostName, encryption, hashName, dhGroup)
                    && findFreePriority() < 0)
            {
                StandardDialog2
                        .showMessage(
                                DeviceContext.sessionLabel(),
                                "You cannot add this IKE policy, because the system has reached the maximum number of IKE policies.",
                                2);
                return false;
            }
            return true;
        }

        /**
         * Validates the page being left; tunnelGroupPage passes only when the encryption is valid
         * and a new IKE policy would fit. A page not listed here returns false.
         */
        @Override
        public boolean validateStep(JComponent currentPage,
                JComponent targetPage, int action)
        {
            if (currentPage == ikePolicyPage)
            {
                return ikePolicyHandler.validate();
            }
            else if (currentPage == hostsPage)
            {
                return ikePolicyController.validate();
            }
            else if (currentPage == tunnelGroupPage)
            {
                if (tunnelGroupController.validateEncryption())
                {
                    return validateIkePolicy();
                }
            }
            else if (currentPage == authenticationPage)
            {
                boolean isvalid = authHandler.validate();
                if (isvalid)
                {
                    // The tunnel object is built from all earlier pages and kept, so prepare
                    // applies exactly what the summary showed; the next page becomes position 13.
                    tunnelSummary = new SiteToSiteTunnel(selectedInterface);
                    summaryPage.setSummary(tunnelSummary.toString());
                    setNextIndex(STEP_SUMMARY);
                }
                return isvalid;
            }
            else if (currentPage == summaryPage)
            {
                return true;
            }
            return false;
        }

        @Override
        public void prepare()
        {
            // Finish can run without the object if the traffic rule page was never validated, so
            // it is built here from the current page values.
            if (tunnelSummary == null)
            {
                tunnelSummary = new SiteToSiteTunnel(selectedInterface);
            }
            tunnelSummary.apply();
        }

        /**
         * Requires a prior prepare, since tunnelSummary is dereferenced; clearing it makes the
         * next Finish rebuild the tunnel from the pages.
         */
        @Override
        public void rollback()
        {
            tunnelSummary.rollback();
            tunnelSummary = null;
        }

        /**
         * Finds available slot for crypto map entry.
         */
        public int findFreeSlot(CryptoMap staticMap)
        {
            for (int i = 1; i < MAX_SEQUENCE; i++)
            {
                if (staticMap.findBySequence(i) == null)
                {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Finds the first static entry that references a dynamic map.
         */
        public CryptoMapStaticEntry findFirstDynamicEntry(
                CryptoMap staticMap)
        {
            if (staticMap == null)
            {
                return null;
            }

            // Entries are checked in list order and null slots are skipped; the first entry naming
            // a dynamic map wins.
            for (int i = 0, n = staticMap.getCount(); i < n; i++)
            {
                CryptoMapStaticEntry sme = (CryptoMapStaticEntry) staticMap.getEntry(i);
                if (sme != null && sme.getDynamicMapName() != null)
                {
                    return sme;
                }
            }
            return null;
        }

        /**
         * Scans downward from 65535 to 2 and returns the highest unused sequence, or -1 when all
         * are taken.
         */
        public int findLastFreeSlot(CryptoMap staticMap)
        {
            for (int i = MAX_SEQUENCE; i > 1; i--)
            {
                if (staticMap.findBySequence(i) == null)
                {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Looks up the dynamic map named by the first dynamic-referencing static entry and returns
         * the sequence of the last entry in that map's list order; with no such entry or map name
         * the result is 0.
         */
        public int getMaxSequence(CryptoMap staticMap)
        {
            CryptoMapStaticEntry sme = null;
            String dynamicMap = null;
            int maxSequence = 0;

            sme = findFirstDynamicEntry(staticMap);
            if (sme != null)
            {
                dynamicMap = sme.getDynamicMapName();
            }
            if (dynamicMap != null)
            {
                DynamicCryptoMap dynMap = MainFrameController.currentDevice()
                        .getFailover().getPolicyContext().findMapByName(dynamicMap);

                for (int i = 0, n = dynMap.getCount(); i < n; i++)
                {
                    DynamicCryptoMapEntry dme = (DynamicCryptoMapEntry) dynMap
                            .getEntry(i);
                    maxSequence = dme.getSequence2();
                }
            }
            return maxSequence;
        }

        /**
         * Example: a last sequence of 100 gives 120; 65520 leaves only 15 below the maximum, so
         * the step is 1 and the result is 65521.
         */
        public int nextSequence(CryptoMap staticMap)
        {
            int maxSequence = getMaxSequence(staticMap);
            // bias by 20 if by that number sequence is still below max or by 1
            // if it is not
            return maxSequence
                    + ((MAX_SEQUENCE - maxSequence > 20) ? 20 : 1);
        }

        /**
         * Retrieves or creates the access list owned by the given crypto map
         * entry.
         */
        public ExtendedAccessList getOrCreateObjectGroup(
                DynamicCryptoMapEntry entry, String interfaceName, int sequence)
        {
            ExtendedAccessList og = (ExtendedAccessList) entry.getOwnedObject();
            // When the entry owns no list yet, a new extended access list is created under the key
            // that getRuleKey builds from the sequence and interface name; this method does not
            // attach it to the entry.
            if (og == null)
            {
                AccessPolicy ap = MainFrameController.currentDevice().getFailover();
                boolean is_ipv6 = false;
                String objectName = ap.getRuleKey(sequence, interfaceName, is_ipv6);
                og = MainFrameController.currentDevice().getExtendedAccessLists().addNewEntry(objectName);
            }
            return og;
        }

        /**
         * Keys are chosen by page position; positions not listed, including the first page, show
         * no help from here.
         */
        @Override
        public void showHelp(int index)
        {
            String helpCode = null;
            switch (index)
            {
            case STEP_IKE_POLICY:
                helpCode = "vpn_wiz_remote_site_peer";
                break;
            case STEP_IPSEC_PROPOSAL:
                helpCode = "vpn_wiz_ike_policy";
                break;
            case STEP_TUNNEL_GROUP:
                helpCode = "vpn_wiz_ipsec_encryption_and_authentication";
                break;
            case STEP_CLIENT_PROTOCOL:
                helpCode = "vpn_wiz_hosts_and_networks";
                break;
            case STEP_SUMMARY:
                helpCode = "vpn_wiz_summary";
                break;
            default:
                return;
            }
            HelpContext.show(helpCode);
        }

        /**
         * Site-to-site never reports itself finished.
         */
        @Override
        public boolean isFinished()
        {
            return false;
        }

        /*
         * Holds the settings of a created site-to-site VPN tunnel. The summary
         * is printed using toString(), while the object keeps what is needed
         * to roll the changes back.
         */
        class SiteToSiteTunnel
        {
            private FirewallInterface vpnInterface;

            private IpAddress peerAddress;

            private String tunnelGroupName;

            /**
             * True when the peer page names an existing tunnel group; then apply adds no group,
             * rollback removes none, and the summary omits the authentication line.
             */
            private boolean tunnelGroupExists;

            /**
             * getLocalName for pre-shared keys, empty for the crack method, otherwise
             * getAuthMethod; apply stores it as the new group's pre-shared key or trustpoint.
             */
            private String authCredential;

            /**
             * pre-share, crack, or the identity text; it picks the summary wording, the IKE policy
             * auth field and whether a trustpoint is set on the crypto map entry.
             */
            private String ikeAuthMethod;

            private String ikeEncryption;

            private String ikeAuthentication;

            private int dhGroup;

            private String espEncryption;

            private String espAuthentication;

            private String pfsGroup;

            /**
             * Set only when apply added a new IKE policy; rollback uses it to undo that addition.
             */
            private IkeV1Policy policyEntry;

            /**
             * True only when apply turned on the interface flag, so rollback does not turn off a
             * flag the user had already set.
             */
            private boolean interfaceEnabledByWizard;

            private IpsecTransformSet transformSet;

            /**
             * True only when apply built a new transform set; a reused set is left in place on
             * rollback.
             */
            private boolean transformSetCreated;

            private TunnelGroup groupEntry;

            /**
             * Holds the static entry apply creates for the interface's crypto map.
             */
            private DynamicCryptoMapEntry cryptoMapEntry;

            /**
             * Access list owned by the crypto map entry that carries the protected traffic rule.
             */
            private ExtendedAccessList peerRule;

            /**
             * The traffic rule apply added to peerRule; stays null when the list already held it,
             * and rollback processes it when set.
             */
            private ExtendedAccessRule peerGroup;

            /**
             * Set only by applyPeerPolicy, the path taken when feature 178 is disabled.
             */
            private NatRule3 natRule;

            /**
             * The traffic rule used by both selector paths; releaseSummaryRollback processes it on
             * the non-178 path.
             */
            private ExtendedAccessRule selectorRule;

            /**
             * Copies every page value at construction, so edits made after the summary was built
             * do not reach apply unless the object is rebuilt.
             */
            public SiteToSiteTunnel(FirewallInterface vpnInterface)
            {
                this.vpnInterface = vpnInterface;
                this.peerAddress = ikePolicyHandler.getPeerAddress();

                this.tunnelGroupName = ikePolicyHandler.getTunnelGroup();
                this.tunnelGroupExists = ikePolicyHandler
                        .isTunnelGroupExisting();
                // Three authentication cases: pre-shared key, the crack method when the peer
                // settings report valid, or certificate identity with the auth method as
                // credential.
                if (ikePolicyHandler.isPskAuth())
                {
                    ikeAuthMethod = "pre-share";
                    authCredential = ikePolicyHandler.getLocalName();
                }
                else
                {
                    if (ikePolicyHandler.isPeerSettingsValid())
                    {
                        ikeAuthMethod = "crack";
                        authCredential = "";
                    }
                    else
                    {
                        ikeAuthMethod = ikePolicyHandler.getIdentity();
                        authCredential = ikePolicyHandler.getAuthMethod();
                        if (!tunnelGroupExists && tunnelGroupName.length() == 0)
                        {
                            tunnelGroupName = peerAddress.toString();
                        }
                    }
                }

                // IKE policy values come from tunnelGroupPage and ESP values from hostsPage; a
                // null PFS group means PFS is off.
                ikeEncryption = tunnelGroupController.getSelectedGroup();
                ikeAuthentication = tunnelGroupController.getSelectedHash();
                dhGroup = tunnelGroupController.getKeySize();

                espEncryption = ikePolicyController.getEncryption();
                espAuthentication = ikePolicyController.getHashAlgorithm();
                pfsGroup = ikePolicyController.getDhGroup();

                policyEntry = null;
                interfaceEnabledByWizard = false;
                transformSet = null;
                groupEntry = null;
            }

            /**
             * Builds the summary text; the authentication line is left out when the tunnel group
             * already exists, and PFS shows its DH group only when one is set.
             */
            @Override
            public String toString()
            {

                String protectedSource = IpsecRuleController
                        .toDisplayString(authHandler.getSourceEndpoint());
                String protectedDestination = IpsecRuleController
                        .toDisplayString(authHandler.getDestEndpoint());

                // Certificate wording is the default; the pre-share and crack methods replace it.
                String authMethod = "certificate:";
                if (ikeAuthMethod.equals("pre-share"))
                {
                    authMethod = "pre-shared key:";
                }
                else
                {
                    if (ikeAuthMethod.equals("crack"))
                    {
                        authMethod = "Challenge/Response type authentication.";
                    }
                }
                return "You have created a Site-to-Site VPN tunnel with the following attributes: \n\n" +
                        "VPN Tunnel Interface:  " +
                        vpnInterface + "\n" +
                        "Peer IP Address:  " +
                        peerAddress + "\n" +
                        (tunnelGroupExists ? "" : "IPSsec authentication uses " + authMethod + authCredential + "\n") +
                        "Tunnel Group Name:  " +
                        tunnelGroupName + "\n" +
                        "IKE Policy Encryption / Authentication / Diffie-Hellman Group:  " +
                        ikeEncryption + " / " + ikeAuthentication + " / " +
                        "Group " + dhGroup + "\n" +
                        "IPsec ESP Encryption / ESP Authentication:  " +
                        espEncryption + " / " + espAuthentication + "\n" +
                        "Perfect Forward Secrecy (PFS): " +
                        (pfsGroup == null ? "disabled" : "enabled\n\tDiffie-Hellman Group: " + pfsGroup) +
                        "\n" +
                        "Traffic flow to be protected by this tunnel:\n" + "\t(local)  " +
                        protectedSource + "\n\t(remote)  " +
                        protectedDestination;
            }

            /**
             * Writes the tunnel into the model in this order: IKE policy, interface flag,
             * transform set, static crypto map entry with its traffic list, selector rules, then
             * the tunnel group. Each creation is recorded so rollback can undo it.
             */
            public void apply()
            {
                // A policy is added only when no existing one matches; the priority was checked
                // during validation, and the lifetime is fixed.
                if (isPolicyUnique(ikeAuthMethod, ikeEncryption,
                        ikeAuthentication, dhGroup))
                {
                    int priority = findFreePriority();
                    IkePolicyList list = firewallConfig.getFeatureConfig()
                            .getIkeGlobals();
                    // Lifetime is fixed at 86400 seconds
                    policyEntry = new IkeV1Policy(priority, ikeEncryption,
                            ikeAuthentication.toLowerCase(), dhGroup,
                            86400, ikeAuthMethod,
                            ikeV2Mode);
                    list.addPolicy(policyEntry);
                }

                // Sets the interface flag only when it is not blocked and records that, so
                // rollback turns off only a flag it turned on.
                if (!vpnInterface.isMgmtBlocked())
                {
                    vpnInterface.setMgmtAllowed(true);
                    interfaceEnabledByWizard = true;
                }

                // Set up crypto IPSEC policy entry.
                int keySize = 0;

                // ESP names are turned into cipher and auth codes, used with key size 0 both to
                // find a reusable set and to build a new one.
                int encryption = IpsecTransformSet
                        .parseCipher(espEncryption);
                int authentication = IpsecTransformSet
                        .parseAuth(espAuthentication);
                // Security objects can be re-used
                transformSet = firewallConfig.getFeatureConfig()
                        .getIkePolicyList().findPolicyByParams(keySize,
                                0,
                                encryption, authentication);
                // A new set is named TUNNEL_ESP_ plus the ESP encryption and authentication names;
                // addPolicy is called on the list whether the set was found or created.
                if (transformSet == null)
                {
                    String policyName = "TUNNEL_ESP_" + espEncryption
                            + "_" + espAuthentication;
                    transformSet = new IpsecTransformSet(policyName, keySize,
                            0, encryption, authentication, false);
                    transformSetCreated = true;
                }
                firewallConfig.getFeatureConfig().getIkePolicyList()
                        .addPolicy(transformSet);

                // The interface's static map is found by interface name; when missing it is
                // created under the name staticMapName gives and bound to the interface.
                CryptoMapList2 cryptoMap = MainFrameController.currentDevice()
                    .getFailover().getPolicyContext();
                CryptoMap staticMap = cryptoMap
                .findInterfaceByName(selectedInterface.toString());
                if (staticMap == null)
                {

                    staticMap = cryptoMap.getOrCreateInterface(
                        cryptoMap.staticMapName(selectedInterface.toString()), true);
                    staticMap.getInterfaceNames()
                    .add(selectedInterface.toString());
                }

                // Because findFreeSlot returns an unused sequence, the lookup normally finds
                // nothing and a new static entry is built at that index.
                int index = findFreeSlot(staticMap);
                cryptoMapEntry = staticMap.findBySequence(index);
                if (cryptoMapEntry == null)
                {
                    cryptoMapEntry = new CryptoMapStaticEntry(staticMap
                            .getName(), index);

                }
                // The entry gets the transform set name and the peer address; a trustpoint is set
                // only for non-pre-shared authentication.
                cryptoMapEntry.getIkev1ProposalSet().add(transformSet.getName());
                cryptoMapEntry.getPeer().add(peerAddress.toString());
                if (!ikeAuthMethod.equals("pre-share"))
                {
                    ((CryptoMapStaticEntry) cryptoMapEntry).setTrustpointWithChain(authCredential, false);
                }
                // A PFS group of 14 becomes the string group14; a null group clears PFS on the
                // entry.
                cryptoMapEntry.setPfs(pfsGroup == null ? null : "group" + pfsGroup);
                // The interface name plus the sequence, for example outside_1, keys the entry's
                // access list.
                String umlName = selectedInterface.toString() + "_" + index;

                // 32 is passed as the sequence argument for building the list key when the entry
                // owns no list yet.
                peerRule = getOrCreateObjectGroup(
                        cryptoMapEntry, umlName, 32);
                // The traffic rule is added and ownership set only when the list lacks it; on
                // devices without feature 225 the list's IPv6 flag follows the rule's
                // isAnyProtocol.
                if (peerRule.findEntry(authHandler.getRule()) == null)
                {
                    peerGroup = authHandler.getRule();
                    peerRule.addOrMergeEntry(peerGroup);
                    cryptoMapEntry.setOwnedObject(peerRule);
                    if (!MainFrameController.currentDevice().isFeatureEnabled(225))
                    {
                        peerRule.setIpv6(peerGroup.isAnyProtocol());
                    }
                }
                // make sure that the entry is added to the static map
                if (staticMap.findBySequence(index) == null)
                {
                    staticMap.addEntry(cryptoMapEntry);
                }
                // Adds the selector rules by whichever path feature 178 picks.
                releaseSummary();
                // A new group has type code 1 and is added only when its key is absent; its
                // credential becomes the pre-shared key or the trustpoint.
                if (!tunnelGroupExists)
                {
                    TunnelGroupList tunnels = firewallConfig
                            .getFeatureConfig().getAuthSettings();
                    groupEntry = new TunnelGroup(tunnelGroupName);
                    groupEntry
                            .setTypeCode((byte) 1);
                    if (!tunnels.containsKey(groupEntry.getObjectKey()))
                    {
                        tunnels.add2(groupEntry);
                    }
                    if (ikeAuthMethod.equals("pre-share"))
                    {
                        groupEntry.getIpsecAttributes()
                                .setIkev1PreSharedKey(authCredential);
                    }
                    else
                    {
                        groupEntry.getIpsecAttributes()
                                .setIkev1TrustPoint(authCredential);
                    }
                }
            }

            /**
             * Feature 178 selects xlate rules built from named objects; otherwise the traffic rule
             * goes into a NAT table access list.
             */
            private void releaseSummary()
            {
                if (firewallConfig.isFeatureEnabled(178))
                {
                    applyCryptoMapRules();
                }
                else
                {
                    applyPeerPolicy();
                }
            }

            /**
             * A null rule or an any-protocol rule adds nothing. Otherwise the inside interface
             * comes from the rule's name and an xlate rule is created only when no matching one
             * exists.
             */
            private void applyCryptoMapRules()
            {
                selectorRule = authHandler.getRule();
                if (selectorRule != null && !selectorRule.isAnyProtocol())
                {
                    FirewallInterface inside = firewallConfig
                            .getInterfaceByName(authHandler.getRuleName());
                    AbstractNetworkObject source = selectorRule.getSource();
                    AbstractNetworkObject destination = selectorRule.getDestination();
                    if (objectResolver.findCryptoMapEntry(
                            source, destination, inside, vpnInterface) == null)
                    {
                        ManualNatRule mapEntry = objectResolver.createCryptoMapEntry(source,
                                destination, inside, vpnInterface);
                        // Checked only when assertions are enabled at run time.
                        assert (mapEntry == objectResolver.findCryptoMapEntry(
                                source, destination, inside, vpnInterface));
                    }
                    return;
                }
            }

            /**
             * Merges the traffic rule into the list owned by the site's existing NAT table entry,
             * or creates a list under key 128 for the site and attaches a new NatRule3 for it.
             */
            private void applyPeerPolicy()
            {
                selectorRule = authHandler.getRule();
                if (selectorRule == null)
                {
                    return;
                }

                AccessPolicy ap = firewallConfig.getFailover();
                String siteName = authHandler.getRuleName();
                natRule = ap.getNatTable(siteName, false);
                if (natRule != null)
                {
                    if (((ExtendedAccessList) natRule.getOwnedObject())
                            .findEntry(selectorRule) == null)
                    {
                        ((ExtendedAccessList) natRule.getOwnedObject())
                                .addOrMergeEntry(selectorRule);
                    }
                }
                else
                {
                    String objectName = ap.getRuleKey(128, siteName, false);
                    ExtendedAccessList og = firewallConfig.getExtendedAccessLists()
                            .addNewEntry(objectName);
                    og.addOrMergeEntry(selectorRule);
                    natRule = new NatRule3(false, og, siteName);
                    ap.attachRule(natRule);
                }
            }

            /**
             * Undoes apply in roughly reverse order, using only what apply recorded; it expects
             * apply to have run, and groupEntry must be set when the group was new.
             */
            public void rollback()
            {
                if (policyEntry != null)
                {
                    firewallConfig.getFeatureConfig()
                            .getIkeGlobals().replacePolicy(policyEntry);
                }
                if (interfaceEnabledByWizard)
                {
                    vpnInterface.setMgmtAllowed(false);
                }
                if (transformSet != null && transformSetCreated)
                {
                    firewallConfig.getFeatureConfig()
                            .getIkePolicyList().removePolicy(transformSet);
                }

                // The static map is looked up again by interface name; when found, the added
                // traffic rule is processed and the entry removed from it.
                CryptoMap staticMap = MainFrameController
                    .currentDevice().getFailover().getPolicyContext()
                    .findInterfaceByName(selectedInterface.toString());
                if (staticMap != null)
                {
                    if (peerGroup != null)
                    {
                        peerGroup.process();
                    }
                    staticMap.removeEntry(cryptoMapEntry);
                }
                // Releases the selector rules the same way feature 178 chose when they were added.
                releaseSummaryRollback();
                if (!tunnelGroupExists)
                {
                    firewallConfig.getFeatureConfig()
                            .getAuthSettings().remove2(
                                    groupEntry.getGroupName());
                }
                // Clearing the recorded objects keeps a second rollback from undoing them twice.
                policyEntry = null;
                interfaceEnabledByWizard = false;
                transformSet = null;
                groupEntry = null;
                cryptoMapEntry = null;
                peerRule = null;
                peerGroup = null;
            }

            /**
             * With feature 178 the resolver releases every recorded object; otherwise the traffic
             * rule is processed only when a NAT table entry was used.
             */
            private void releaseSummaryRollback()
            {
                if (firewallConfig.isFeatureEnabled(178))
                {
                    objectResolver.flushNewObjects();
                }
                else
                {
                    if (natRule != null && selectorRule != null)
                    {
                        selectorRule.process();
                    }
                }
            }
        }
    }

    /**
     * Deals with remote access configuration specifics.
     */
    class RemoteAccessHandler implements WizardStep
    {
        /**
         * Controller for clientProtocolPage: L2TP choice, tunnel group choice, and whether the
         * client type changed.
         */
        PppOptionsController clientProtocolHandler;
        /**
         * Controller for clientPoolPage: tunnel group name, default group use, and the IKEv1 or
         * IKEv2 authentication settings.
         */
        RemoteAuthController clientAuthHandler;
        /**
         * Controller for userDatabasePage: local database or server group, and any servers added
         * there.
         */
        AaaServerGroupController2 userDbHandler;
        AaaServerGroupController attributesHandler;
        /**
         * Manages the local user list on userAccountsPage, which apply adds to the user registry.
         */
        LocalUserController splitTunnelHandler;

        /**
         * Built when ipsecSettingsPage is validated or, failing that, by prepare; cleared by
         * rollback.
         */
        RemoteAccessTunnel remoteAccessTunnel;

        /**
         * Wraps pages built by the wizard constructor and reads context and ikeV2Mode, both set
         * before this handler is created.
         */
        public RemoteAccessHandler()
        {
            clientProtocolHandler = new PppOptionsController(
                    clientProtocolPage);
            clientAuthHandler = new RemoteAuthController(clientPoolPage,
                    context, ikeV2Mode);
            userDbHandler = new AaaServerGroupController2(userDatabasePage);
            attributesHandler = new AaaServerGroupController(
                    pushedAttributesPage);
            splitTunnelHandler = new LocalUserController(userAccountsPage);
            remoteAccessTunnel = null;
        }

        /**
         * Resets each remote access controller to empty or default values every time the first
         * page is passed; IPsec settings are seeded from the previous tunnel's pool when one
         * exists.
         */
        @Override
        public void apply()
        {
            clientProtocolHandler.reset();
            clientAuthHandler.applyDefaults();
            userDbHandler.selectLocalAuth("");
            splitTunnelHandler.refreshList();
            poolController.setPoolName("");
            exemptionController.setReadOnly(false);
            exemptionController.loadFields("");
            tunnelGroupController.initialize(2);
            ikePolicyController.populate();
            policyController
                    .populateSettings(remoteAccessTunnel != null ? remoteAccessTunnel.poolSettings
                            : null);
        }

        @Override
        public void onStepShown(JComponent page, int index)
        {
        }

        @Override
        public boolean isNavigable(int index)
        {
            return index != STEP_SUMMARY; // summary is a non-navigable step
        }

        @Override
        public boolean isSummaryStep(int index)
        {
            return !isNavigable(index);
        }

        /**
         * Validates the page being left and picks the next position; a failing check on an
         * unlisted page returns false.
         */
        @Override
        public boolean validateStep(JComponent currentPage,
                JComponent targetPage, int action)
        {
            if (currentPage == clientProtocolPage)
            {
                // Authentication is active only for L2TP with a tunnel group chosen, and the next
                // page becomes position 7, skipping clientAuthPage.
                if (clientProtocolHandler.isApplicable())
                {
                    clientAuthHandler.setActive(clientProtocolHandler
                            .isL2tpSelected()
                            && clientProtocolHandler.isTunnelGroupSelected());
                    clientAuthHandler.setExistingGroup(clientProtocolHandler
                            .isL2tpSelected());
                    setNextIndex(STEP_CLIENT_POOL);
                    // Changing the client type after adding users shows a notice and deletes those
                    // users, because their settings follow the client type.
                    if (clientProtocolHandler.isChanged() && splitTunnelHandler.hasUsers())
                    {
                        StandardDialog2
                                .showMessage(
                                        userDatabasePage,
                                        "You have changed the VPN client type. The new users added in the local user database will be deleted. You will have to add the users again.",
                                        0);
                        splitTunnelHandler.clearUsers();
                    }
                    clientProtocolHandler.commit();
                    return true;
                }
            }
            else if (currentPage == clientAuthPage)
            {
                return true;
            }
            else if (currentPage == clientPoolPage)
            {
                // A valid group name seeds the pool name and the DNS and WINS fields; on failure
                // the next index moves to position 8 but the page is still refused.
                if (clientAuthHandler.validate())
                {
                    poolController.setPoolName(clientAuthHandler.getGroupName());
                    exemptionController.loadFields(clientAuthHandler
                            .getGroupName());
                    return true;
                }
                else
                {
                    setNextIndex(STEP_USER_DATABASE);
                    return false;
                }
            }
            else if (currentPage == userDatabasePage)
            {
                // Non-local authentication moves the next page to position 10, skipping the user
                // accounts page.
                if (userDbHandler.validateSelection())
                {
                    // Skip the user accounts page for non-local
                    // authentication
                    if (!userDbHandler.isLocalSelected())
                    {
                        setNextIndex(STEP_SPLIT_TUNNEL);
                    }
                    // LOCAL authentication needs PAP, MS-CHAP-V1 or
                    // MS-CHAP-V2 for PPP
                    if (userDbHandler.isLocalSelected()
                            && clientProtocolHandler.isL2tpSelected())
                    {
                        boolean pap = clientProtocolPage.papBox.isSelected();
                        boolean mschapV1 = clientProtocolPage.msChapV1Box
                                .isSelected();
                        boolean mschapV2 = clientProtocolPage.msChapV2Box
                                .isSelected();
                        // LOCAL authentication with L2TP needs at least one of PAP, MS-CHAP-V1 or
                        // MS-CHAP-V2; with none selected the page is refused.
                        if (!mschapV1 && !mschapV2 && !pap)
                        {
                            String message = "Authenticate using LOCAL user database will only work with the following PPP authentication protocols: PAP, MS-CHAP-V1, MS-CHAP-V2. Please go back to Remote Access Client step to change the PPP authentication.";
                            StandardDialog2.showMessage(userDatabasePage,
                                    message, 2);
                            return false;
                        }
                    }
                    // The user list's encrypted setting follows whether L2TP was chosen.
                    splitTunnelHandler
                            .setEncrypted(clientProtocolHandler.isL2tpSelected());

                    return true;
                }
            }
            else if (currentPage == userAccountsPage)
            {
                if (splitTunnelHandler.checkNotEmpty())
                {
                    return true;
                }
            }
            else if (currentPage == addressPoolPage)
            {
                // A valid pool is built and handed to the IPsec settings so the network and split
                // tunnel choices see it.
                boolean valid = poolController.validate();
                if (valid)
                {
                    policyController.getSettings()
                            .applySelection(poolController.buildPool());
                }
                return valid;
            }
            else if (currentPage == exemptionPage)
            {
                // The next page becomes position 12, the IPsec settings page.
                if (exemptionController.validate())
                {
                    setNextIndex(STEP_EXEMPTION);
                    return true;
                }
            }
            else if (currentPage == ipsecSettingsPage)
            {
                // The pool's address family is passed so the settings are checked against it.
                int addressType = poolController.buildPool().getAddressFamily();
                if (policyController.validate(addressType))
                {
                    remoteAccessTunnel = new RemoteAccessTunnel(
                            selectedInterface);
                    // Binds the dynamic crypto map entry now so transformSets is known for the
                    // summary; this writes into the model before Finish, and apply calls it again.
                    remoteAccessTunnel.updateSecurityAssociation();
                    summaryPage.setSummary(remoteAccessTunnel.toString());
                    setNextIndex(STEP_SUMMARY);
                    return true;
                }
                return false;
            }
            else if (currentPage == summaryPage)
            {
                return true;
            }
            return false;
        }

        /**
         * Builds the tunnel when the IPsec settings page was never validated, then writes it into
         * the model.
         */
        @Override
        public void prepare()
        {
            if (remoteAccessTunnel == null)
            {
                remoteAccessTunnel = new RemoteAccessTunnel(selectedInterface);
            }
            remoteAccessTunnel.apply();
        }

        /**
         * Requires a prior prepare, since remoteAccessTunnel is dereferenced; clearing it lets the
         * next Finish rebuild from the pages.
         */
        @Override
        public void rollback()
        {
            remoteAccessTunnel.rollbackRemoteAccess();
            remoteAccessTunnel = null;
        }

        /**
         * Keys are chosen by page position; positions not listed show no help from here.
         */
        @Override
        public void showHelp(int index)
        {
            String helpCode = null;
            switch (index)
            {
            case STEP_IPSEC_PROPOSAL:
                helpCode = "vpn_wiz_ike_policy";
                break;
            case STEP_TUNNEL_GROUP:
                helpCode = "vpn_wiz_ipsec_encryption_and_authentication";
                break;
            case STEP_CLIENT_AUTH:
                helpCode = "vpn_wiz_remote_access_client";
                break;
            case STEP_AUTHENTICATION:
                helpCode = "vpn_wiz_ppp_authentication_protocol";
                break;
            case STEP_CLIENT_POOL:
                helpCode = "vpn_wiz_vpn_client_tunnel_group_name_and_authentication_method";
                break;
            case STEP_USER_DATABASE:
                helpCode = "vpn_wiz_client_authentication";
                break;
            case STEP_USER_ACCOUNTS:
                helpCode = "vpn_wiz_user_accounts";
                break;
            case STEP_SPLIT_TUNNEL:
                helpCode = "vpn_wiz_address_pool";
                break;
            case STEP_PUSHED_ATTRIBUTES:
                helpCode = "vpn_wiz_attributes_pushed_to_client";
                break;
            case STEP_EXEMPTION:
                helpCode = "vpn_wiz_address_translation_exemption";
                break;
            case STEP_SUMMARY:
                helpCode = "vpn_wiz_summary";
                break;
            default:
                return;
            }
            HelpContext.show(helpCode);
        }

        /**
         * Finished when the user database page added a new server.
         */
        @Override
        public boolean isFinished()
        {
            return userDbHandler.isNewServerAdded();
        }

        /**
         * Turns the client pool into the remote network selector: family 512 pools get a network
         * covering start and end, other pools use the start address with getService as mask.
         */
        public AbstractNetworkObject buildPeerSelector()
        {
            IpLocalPool newLocalPool = poolController.buildPool();
            NetworkObject endpoint;
            if (newLocalPool.getAddressFamily() == 512)
            {

                // Figure out the network a pool is in.
                long lh = newLocalPool.getStartAddress().getLongValue();
                // A pool with no end address is treated as the single start address.
                long rh = newLocalPool.getEndAddress() == null ? lh
                        : newLocalPool.getEndAddress().getLongValue();

                // Find the mask of a network containing both start and end
                // addresses.
                long xor = rh ^ lh;
                // Example: start 0x0A000001 and end 0x0A0000C8 differ in 0xC9, which has 8
                // significant bits; 8 shifts leave the low 32 bits of nl as 0xFFFFFF00, so both
                // addresses fall in one network.
                long nl = 0xFFFFFFFFL;
                while (xor != 0)
                {
                    xor >>>= 1;
                    nl <<= 1;
                }
                // The start address is masked down to that network's address to build the
                // selector.
                Netmask netmask = new Netmask(nl);
                com.cisco.pdm.pdmdata.acl.IpAddress peerAdress = new com.cisco.pdm.pdmdata.acl.IpAddress(
                        newLocalPool.getStartAddressString());
                // Make a network selector containing both start and end
                // addresses.
                endpoint = new NetworkObject(peerAdress
                        .networkAddress(netmask), netmask);
            }
            else
            {
                com.cisco.pdm.pdmdata.acl.IpAddress peerAddress = newLocalPool.getStartAddress();
                Netmask netMask = newLocalPool.getService();
                endpoint = new NetworkObject(peerAddress, netMask);
            }
            return endpoint;
        }

        /**
         * Selector from any IPv4 address to the client pool network, for IP protocol.
         */
        public ExtendedAccessRule buildDefaultSelector()
        {
            NetworkObject localNetwork = NetworkObject.ANY_IPV4;
            AbstractNetworkObject peerNetwork = buildPeerSelector();
            return new ExtendedAccessRule(true, localNetwork,
                    peerNetwork, ProtocolObject.IP_PROTOCOL,
                    ProtocolObject.IP_PROTOCOL);
        }

        /**
         * Same selector shape as buildDefaultSelector, but from the given internal network.
         */
        public ExtendedAccessRule selectorFor(AbstractNetworkObject endpoint)
        {
            AbstractNetworkObject peerNetwork = buildPeerSelector();
            return new ExtendedAccessRule(true, endpoint, peerNetwork,
                    ProtocolObject.IP_PROTOCOL, ProtocolObject.IP_PROTOCOL);
        }

        /*
         * Holds the settings of a created remote access VPN tunnel and what
         * is needed to roll the changes back.
         */
        class RemoteAccessTunnel
        {
            private FirewallInterface vpnInterface;
            private String tunnelGroupName;
            private boolean hasPppAuth;
            private boolean papEnabled;
            private boolean chapEnabled;
            private boolean msChapV1Enabled;
            private boolean msChapV2Enabled;
            private boolean eapEnabled;
            private boolean useLocalDb;
            /**
             * Server group for user authentication; null when the local database is used.
             */
            private String authServerGroup;
            /**
             * Server groups added on the user database page; null with the local database.
             */
            private Vector<AaaServerGroup> newAuthServers;
            private Vector<LocalUser> newLocalUsers;
            /**
             * The pool built when the tunnel was created; rollback removes it if apply added it.
             */
            private IpLocalPool poolSettings;
            private String primaryDns;
            private String secondaryDns;
            private String primaryWins;
            private String secondaryWins;
            private String domainName;
            /**
             * Name of the group policy to create; stays null when no client attribute or local
             * user needs one.
             */
            private String defaultGroupPolicy = null;
            private String preSharedKey = "";
            /**
             * pre-share, crack, or a signing algorithm name outside IKEv2; unset in IKEv2 mode, so
             * each use is guarded by !ikeV2Mode.
             */
            private String authType;
            private String pfsGroupValue;
            private boolean splitTunnelEnabled;
            private boolean interfaceEnabledByWizard;
            private TunnelGroup tunnelGroupEntry;
            private GroupPolicy tunnelGroupObject;
            private List<AaaServerGroup> createdServers;
            /**
             * Groups that apply gave their first server to, so rollback removes only those
             * servers.
             */
            private List<AaaServerGroup> serverAddedGroups = new ArrayList<AaaServerGroup>();
            private String ikeV2Authentication;
            private boolean remoteCertAuth;
            private boolean useEap;
            private boolean queryIdentity;
            private boolean ikeV2Eap;
            private String ikeV2Identity;
            private String ikeV2Certificate;
            private AccessList accessList;
            private NatRule3 groupPolicyRef;
            private ExtendedAccessRule selectorRule;
            private boolean createdLocalPool;
            /**
             * True only when apply added the new tunnel group to the list.
             */
            private boolean tunnelGroupAdded;
            private boolean useDefaultRaGroup = false;
            private boolean updateDefaultRaGroup = false;
            /**
             * Copy of DefaultRAGroup made before reuse; rollback restores the group from it.
             */
            private TunnelGroup defaultRaGroup = null;
            /**
             * The dynamic entry's transform set list, shown in the summary; null when no
             * unassigned dynamic entry was found.
             */
            private OrderedSet transformSets;
            CryptoMapStaticEntry cryptoMapEntry;

            /**
             * Copies every page value at construction, so the summary and apply use the same
             * settings.
             */
            public RemoteAccessTunnel(FirewallInterface vpnInterface2)
            {
                this.vpnInterface = vpnInterface2;

                this.tunnelGroupName = clientAuthHandler.getGroupName();
                this.hasPppAuth = clientProtocolHandler.isL2tpSelected();
                if (hasPppAuth)
                {
                    this.papEnabled = clientProtocolPage.papBox.isSelected();
                    this.chapEnabled = clientProtocolPage.chapBox.isSelected();
                    this.msChapV1Enabled = clientProtocolPage.msChapV1Box
                            .isSelected();
                    this.eapEnabled = clientProtocolPage.eapProxyBox
                            .isSelected();
                    this.msChapV2Enabled = clientProtocolPage.msChapV2Box
                            .isSelected();
                }
                this.useLocalDb = userDbHandler.isLocalSelected();
                if (!useLocalDb)
                {
                    this.authServerGroup = userDbHandler
                            .getSelectedServerGroup();
                    this.newAuthServers = userDbHandler.getAddedServers();
                }
                else
                {
                    this.authServerGroup = null;
                    this.newAuthServers = null;
                }
                // Update mode writes the pre-shared key and PPP flags into DefaultRAGroup, while
                // reuse mode adds the pool to it.
                this.updateDefaultRaGroup = clientProtocolHandler.isTunnelGroupSelected();
                useDefaultRaGroup = ikeV2Mode ? false : (clientAuthHandler
                        .isDefaultGroup());
                // Default group means pre-shared key; configured challenge authentication means
                // crack; otherwise a signing algorithm with a certificate name. In IKEv2 none of
                // these is set.
                if (!ikeV2Mode && clientAuthHandler.isDefaultGroup())
                {
                    this.authType = "pre-share";
                    this.preSharedKey = clientAuthHandler
                            .getDefaultPresharedKey();
                }
                else
                    if (!ikeV2Mode && clientAuthHandler.isAuthConfigured())
                    {
                        this.authType = "crack";
                        this.preSharedKey = "";
                    }
                    else
                    {
                        if (!ikeV2Mode)
                        {
                            authType = clientAuthHandler
                                    .getDefaultSigningAlgorithm();
                            preSharedKey = clientAuthHandler
                                    .getDefaultCertName();
                        }
                    }

                this.poolSettings = poolController.buildPool();
                this.newLocalUsers = splitTunnelHandler.getUsers();
                this.primaryDns = exemptionController.getPrimaryDns();
                this.secondaryDns = exemptionController.getSecondaryDns();
                this.primaryWins = exemptionController.getPrimaryWins();
                this.secondaryWins = exemptionController.getSecondaryWins();
                this.domainName = exemptionController.getDefaultDomain();
                this.pfsGroupValue = policyController.getPfsGroup();
                this.splitTunnelEnabled = policyController
                        .isSplitTunnelSelected();
                // A group policy is needed for split tunneling, a primary DNS or WINS, a domain,
                // or new local users; with a group named vpn, getGeneratedName picks vpn or vpn_1
                // and so on.
                if (this.splitTunnelEnabled
                        || primaryDns.length() > 0
                        || primaryWins.length() > 0
                        || domainName.length() > 0
                        || (useLocalDb && newLocalUsers.size() > 0))
                {
                    // The name is made unique against existing group policies.
                    this.defaultGroupPolicy = getGeneratedName(tunnelGroupName);
                }
                // Nothing is created yet; apply fills these and rollback reads them.
                interfaceEnabledByWizard = false;
                this.tunnelGroupEntry = null;
                this.tunnelGroupObject = null;
                this.createdServers = new ArrayList<AaaServerGroup>();
                this.accessList = null;
                this.createdLocalPool = false;
                this.defaultRaGroup = null;

                // IKEv2 settings come from the remote access authentication
                // page
                if (ikeV2Mode)
                {
                    // IKEv2 settings are read as the controller reports them and written to the
                    // tunnel group by apply.
                    ikeV2Authentication = clientAuthHandler
                            .getCertPresharedKey();
                    remoteCertAuth = clientAuthHandler.isEapIdentityEnabled();
                    useEap = clientAuthHandler.isCertAuthEnabled();
                    queryIdentity = clientAuthHandler.isPresharedAuthEnabled();
                    ikeV2Eap = clientAuthHandler.isLocalAuthEnabled();
                    ikeV2Identity = clientAuthHandler.getChallengeSetting();
                    ikeV2Certificate = clientAuthHandler.getCertName();
                }
            }

            /**
             * Linear, case-sensitive search of the device's group policies by name; null when
             * absent.
             */
            GroupPolicy findGroupPolicy(String name)
            {
                for (GroupPolicy policy : MainFrameController.currentDevice()
                        .getFeatureConfig().getVpnSettings().getObjects())
                {
                    if (name.equals(policy.getName()))
                    {
                        return policy;
                    }
                }
                return null;
            }

            /**
             * Tries base, base_1, base_2 and so on until unused. Longer than 64 characters trims
             * the base: a 64-character base with index 1 gives 66, so 2 characters are cut and 62
             * plus _1 remain.
             */
            String getGeneratedName(String base)
            {
                for (int index = 0;; index++)
                {
                    String generatedName = base
                            + (index == 0 ? "" : ("_" + index));
                    if (generatedName.length() > 64)
                    {
                        int narrowSize = generatedName.length()
                                - 64;
                        generatedName = base.substring(0, base.length()
                                - narrowSize)
                                + (index == 0 ? "" : ("_" + index));
                    }
                    if (findGroupPolicy(generatedName) == null)
                    {
                        return generatedName;
                    }
                }
            }

            /**
             * Builds the summary from the stored fields plus the network chosen on the IPsec
             * settings page.
             */
            @Override
            public String toString()
            {
                String newUsersString = "";
                for (LocalUser user : newLocalUsers)
                {
                    newUsersString += user.getUsername() + "  ";
                }
                String linkString = "";
                AbstractNetworkObject ep = policyController
                        .getSettings().getSelectedNetwork();
                if (ep != null)
                {
                    linkString += NetworkSelectionHelper.describeNetwork(ep) + "   ";
                }
                String authString = "";
                // Each new group is shown with the host of its first server.
                if (newAuthServers != null)
                {
                    for (AaaServerGroup group : newAuthServers)
                    {
                        authString += group.getName()
                                + " / "
                                + group.elements3()
                                        .nextElement().getHost() + "  ";
                    }
                }
                // Certificate wording is the default; pre-share and crack replace it outside
                // IKEv2.
                String authTypeEntry = "certificate:";
                if (!ikeV2Mode && authType.equals("pre-share"))
                {
                    authTypeEntry = "pre-shared key:";
                }
                else
                    if (!ikeV2Mode && authType.equals("crack"))
                    {
                        authTypeEntry = "Challenge/Response type authentication.";
                    }
                String tunnel = "You have created a Remote Access VPN tunnel with the following attributes: \n\n" +
                        "VPN Tunnel Interface:  " +
                        vpnInterface + "\n" +
                        (ikeV2Mode ? "" : (hasPppAuth ? "PPP authentication: " +
                                (papEnabled ? "PAP  " : "") +
                                (chapEnabled ? "CHAP  " : "") +
                                (msChapV1Enabled ? "MS-CHAP-V1  " : "") +
                                (eapEnabled ? "EAP  " : "") +
                                (msChapV2Enabled ? "MS-CHAP-V2  " : "") + "\n" : ""));
                if (!ikeV2Mode)
                {
                    tunnel += ("IPsec authentication uses " + authTypeEntry + " " + preSharedKey + "\n");
                }
                else
                {
                    // The IKEv2 line is added only when some IKEv2 setting is present.
                    if (ikeV2Identity != null || ikeV2Authentication != null
                            || remoteCertAuth || useEap || queryIdentity
                            || ikeV2Certificate != null)
                    {
                        tunnel += ("IPSec (IKEv2) authentication uses ");
                        if (remoteCertAuth)
                        {
                            tunnel += "Remote Certificate ";
                        }
                        if (useEap)
                        {
                            tunnel += "and EAP";
                            if (queryIdentity)
                                tunnel += "with Query Identity";
                        }
                    }

                }
                // transformSets is set by updateSecurityAssociation and stays null without a
                // dynamic entry.
                return tunnel + "Transform-sets: " + transformSets
                        + "\n" + "Tunnel Group Name:  " + tunnelGroupName + "\n" +
                        (defaultGroupPolicy == null ? "" : ("Default Group Policy:  " + defaultGroupPolicy + "\n")) +
                        "User authentication using " +
                        (useLocalDb ? "local user database" : "authentication server group:  " + authServerGroup) + "\n" +
                        ((newAuthServers == null || newAuthServers.size() == 0) ? "" : ("New authentication server groups/ authentication servers:  " +
                                authString + "\n")) +
                        ((!useLocalDb || newLocalUsers.size() <= 0) ? "" : ("New users created in the local database:  " +
                                newUsersString + "\n")) +
                        "Pool of IP addresses for VPN clients:  " +
                        poolSettings.getPoolName() + "\n\t(" +
                        poolSettings.getStartAddressString().toString() +
                        ((poolSettings.getEndAddressString() == null) ? "" : (" - " + poolSettings.getEndAddressString().toString())) + ")\n" +
                        ((primaryDns.length() > 0) ? (("Primary DNS:  " + primaryDns + "\n") +
                                ((secondaryDns.length() > 0) ? ("Secondary DNS:  " + secondaryDns + "\n") : (""))) : "") +
                        ((primaryWins.length() > 0) ? (("Primary WINS:  " + primaryWins + "\n") +
                                ((secondaryWins.length() > 0) ? ("Secondary WINS:  " + secondaryWins + "\n") : (""))) : "") +
                        ((domainName.length() > 0) ? ("Default Domain Name:  " + domainName + "\n") : "") +
                        "Internal network elements exposed to remote VPN users without NAT:  " +
                        ((linkString.trim().length() == 0) ? "any" : ("\n\t" + linkString)) + "\n" +
                        "Split tunneling:  " +
                        (splitTunnelEnabled ? "enabled\n" : "disabled\n") +
                        "Perfect Forward Secrecy (PFS): " +
                        ((pfsGroupValue == null) ? "disabled" : ("enabled\n\tDiffie-Hellman Group: " + pfsGroupValue)) +
                        ((useDefaultRaGroup && hasPppAuth && updateDefaultRaGroup) ?
                                ("\nDefaultRAGroup's pre-shared key and PPP authentication have also been modified.\n" +
                                        "\tPPP authentication: " +
                                        (papEnabled ? "PAP  " : "") +
                                        (chapEnabled ? "CHAP  " : "") +
                                        (msChapV1Enabled ? "MS-CHAP-V1  " : "") +
                                        (eapEnabled ? "EAP  " : "") +
                                        (msChapV2Enabled ? "MS-CHAP-V2  " : "") + "\n" +
                                        "\tIPSec authentication uses " + authTypeEntry + " " + preSharedKey + "\n") : "");
            }

            /**
             * Builds the name tunnel group plus _splitTunnelAcl and lets the access list manager
             * make it unique.
             */
            public String getSplitTunnelAcl(Firewall fc, String tunnelGroupName2)
            {
                String splitTunnelAcl = tunnelGroupName2 + "_splitTunnelAcl";
                String splitTunnelAcl2 = fc.getAccessListManager().uniqueName(
                        splitTunnelAcl);
                return splitTunnelAcl2;
            }

            private void ensureNetworkList()
            {
                // Add the default IKE policies when none are defined
                IkePolicyList currentPolicies = MainFrameController
                        .currentDevice().getFeatureConfig().getIkeGlobals();
                // Default IKE policies are added only when the device has none.
                if (currentPolicies.policyCount() == 0)
                {
                    currentPolicies.addDefaultPolicies();
                }
            }

            /**
             * Writes the tunnel into the model in order: users, pool, group policy, servers,
             * tunnel group and its attributes, interface, IKE defaults, dynamic crypto entry,
             * selector rules, then the split tunnel list.
             */
            public void apply()
            {
                IpLocalPool newLocalPool = poolController.buildPool();
                // The address family value 1024 sets the ipv6 flag, which picks the IPv6 pool list
                // and the access list's IPv6 setting.
                boolean ipv6 = newLocalPool.getAddressFamily() == 1024;

                // First, add newly created users, if any
                if (useLocalDb && newLocalUsers.size() > 0)
                {
                    UserRegistry userRegistry = firewallConfig
                            .getExtraSettings().getUserRegistry();
                    for (LocalUser user : newLocalUsers)
                    {
                        // Each new user is tied to the generated group policy when one exists.
                        if (defaultGroupPolicy != null)
                        {
                            user.getAttributes().getPasswordPolicy().setString(
                                    defaultGroupPolicy);
                        }
                        // A user the registry rejects is skipped so the rest are still added.
                        try
                        {
                            userRegistry.add2(user);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }

                // PPP flags: CHAP 1, EAP 2, MS-CHAP-V1 4, PAP 8, MS-CHAP-V2 0x10; PAP plus
                // MS-CHAP-V2 gives 0x18.
                byte tunnelFlags = 0x00;
                if (hasPppAuth)
                {
                    if (chapEnabled)
                    {
                        tunnelFlags |= 1;
                    }
                    if (msChapV1Enabled)
                    {
                        tunnelFlags |= 4;
                    }
                    if (papEnabled)
                    {
                        tunnelFlags |= 8;
                    }
                    if (eapEnabled)
                    {
                        tunnelFlags |= 2;
                    }
                    if (msChapV2Enabled)
                    {
                        tunnelFlags |= 0x10;
                    }
                }

                // Second, add newly created local pool, if any
                if (poolController.getSelectedPool() == null)
                {
                    // The pool is added only when no existing pool was selected, and rollback
                    // removes it only then.
                    firewallConfig.getIpLocalPools().addObject(
                            newLocalPool);
                    createdLocalPool = true;
                }

                // Third, create a new group policy, if appropriate
                if (defaultGroupPolicy != null)
                {
                    tunnelGroupObject = new GroupPolicy(defaultGroupPolicy);
                    IpServerSettings tunnelAttrs = tunnelGroupObject
                            .getRequiredAttributes().getDnsAttributes();
                    if (primaryDns.length() > 0)
                    {
                        String value = primaryDns;
                        if (secondaryDns.length() > 0)
                        {
                            value = value + ' ' + secondaryDns;
                        }
                        tunnelAttrs.getDnsServer().setString(value);
                    }
                    if (primaryWins.length() > 0)
                    {
                        String value = primaryWins;
                        if (secondaryWins.length() > 0)
                        {
                            value = value + ' ' + secondaryWins;
                        }
                        tunnelAttrs.getWinsServer().setString(value);
                    }
                    if (domainName.length() > 0)
                    {
                        tunnelAttrs.getDefaultDomain().setString(domainName);
                    }
                    // Set tunnel protocol
                    GroupPolicyAttributes tunnelProtocol = tunnelGroupObject
                            .getRequiredAttributes().getGeneralAttributes();
                    // L2TP gives l2tp-ipsec; outside IKEv2 on devices with the IKEv2 feature it is
                    // ikev1; IKEv2 mode gives ikev2; otherwise ipsec.
                    Set protocolVector = new HashSet();
                    if (clientProtocolHandler.isL2tpSelected())
                    {
                        protocolVector
                                .add("l2tp-ipsec");
                    }
                    else
                        if (!ikeV2Mode
                                && TunnelGroup.supportsFeature(firewallConfig,
                                        TunnelGroup.Feature.IKEV2))
                        {
                            protocolVector
                                    .add("ikev1");
                        }
                        else
                            if (ikeV2Mode)
                            {
                                protocolVector
                                        .add("ikev2");
                            }
                            else
                            {
                                protocolVector
                                        .add("ipsec");
                            }
                    tunnelProtocol.getTunnelProtocols().setSet(
                            protocolVector);
                    firewallConfig.getFeatureConfig().getVpnSettings()
                            .add2(tunnelGroupObject);
                }

                // Fourth, add newly created authentication servers, if any
                if (newAuthServers != null)
                {
                    // Each added group holds its chosen server as first element.
                    for (AaaServerGroup tempGroup : newAuthServers)
                    {
                        AaaServerHost tempServer = tempGroup
                                .elements3().nextElement();
                        // Create the group and add the server
                        AaaServerGroup realGroup = firewallConfig
                                .getExtraSettings().getAuthServerGroups().findByName(
                                        tempGroup.getName());
                        // A missing group is created with the same name and protocol and recorded
                        // for rollback.
                        if (realGroup == null)
                        {
                            realGroup = firewallConfig
                                    .getExtraSettings().getAuthServerGroups().addServer(
                                            tempGroup.getName(),
                                            tempGroup.getProtocol());
                            createdServers.add(realGroup);
                        }
                        // The server is added only to a group that has none, and the group is
                        // recorded so rollback removes just that server.
                        if (realGroup.size3() == 0)
                        {
                            realGroup.addServer((AaaServerHost) tempServer
                                    .clone());
                            serverAddedGroups.add(realGroup);
                        }
                    }
                }

                TunnelGroupList tunnelGroups = firewallConfig.getFeatureConfig()
                        .getAuthSettings();
                // Reuse mode takes DefaultRAGroup as the tunnel group and keeps a copy named dummy
                // so rollback can restore it.
                if (useDefaultRaGroup && hasPppAuth
                        && !updateDefaultRaGroup)
                {
                    tunnelGroupEntry = tunnelGroups.get3("DefaultRAGroup");
                    this.defaultRaGroup = tunnelGroupEntry.copyWithName("dummy");
                }
                else
                {
                    // A new group with type code 3 is added only when its key is absent.
                    tunnelGroupEntry = new TunnelGroup(tunnelGroupName);
                    tunnelGroupEntry
                            .setTypeCode((byte) 3);
                    if (!tunnelGroups.containsKey(tunnelGroupEntry.getObjectKey()))
                    {
                        tunnelGroups.add2(tunnelGroupEntry);
                        tunnelGroupAdded = true;
                    }
                }

                if (useDefaultRaGroup && hasPppAuth
                        && updateDefaultRaGroup)
                {
                    // Update mode writes the pre-shared key and PPP flags into DefaultRAGroup
                    // itself.
                    TunnelGroup defaultRaGroup = tunnelGroups
                            .get3("DefaultRAGroup");
                    defaultRaGroup.getIpsecAttributes().setIkev1PreSharedKey(
                            preSharedKey);
                    defaultRaGroup.getL2tpAttributes().setPppAuthFlags(
                            tunnelFlags);
                }
                // Outside IKEv2 the credential becomes the pre-shared key or, for other auth
                // types, the trustpoint.
                if (!ikeV2Mode && authType.equals("pre-share"))
                {
                    tunnelGroupEntry.getIpsecAttributes().setIkev1PreSharedKey(
                            preSharedKey);
                }
                else
                    if (!ikeV2Mode)
                    {
                        tunnelGroupEntry.getIpsecAttributes().setIkev1TrustPoint(
                                preSharedKey);
                    }
                if (hasPppAuth)
                {
                    tunnelGroupEntry.getL2tpAttributes().setPppAuthFlags(
                            tunnelFlags);
                }
                // Outside IKEv2 the auth server group is LOCAL or the chosen server group.
                if (!ikeV2Mode && useLocalDb)
                {
                    tunnelGroupEntry.getGeneralAttributes().setAuthServerGroup(
                            "LOCAL", null);
                }
                else
                {
                    if (!ikeV2Mode)
                    {
                        tunnelGroupEntry.getGeneralAttributes()
                                .setAuthServerGroup(authServerGroup, null);
                    }
                }

                // When the DefaultRAGroup is reused, add the pool to its
                // pools, else give the tunnel group a new pool entry
                if (useDefaultRaGroup && hasPppAuth
                        && !updateDefaultRaGroup)
                {

                    AddressPool pool;
                    // The pool list is chosen by address family.
                    if (ipv6)
                    {
                        pool = tunnelGroupEntry
                                .getGeneralAttributes().getIpv6Pools().get3("");
                    }
                    else
                    {
                        pool = tunnelGroupEntry
                                .getGeneralAttributes().getIpv4Pools().get3("");
                    }
                    // With no pool entry under the empty key one is created holding the new pool;
                    // otherwise the pool name is added unless already a member.
                    if (pool == null)
                    {
                        AddressPool newPool = new AddressPool("", newLocalPool
                                .getAddressFamily());
                        newPool.setMembers(newLocalPool.getPoolName());
                        if (ipv6)
                        {
                            tunnelGroupEntry.getGeneralAttributes()
                                    .getIpv6Pools().add2(newPool);
                        }
                        else
                        {
                            tunnelGroupEntry.getGeneralAttributes()
                                    .getIpv4Pools().add2(newPool);
                        }
                    }
                    else
                    {
                        if (!pool.containsMember(newLocalPool.getPoolName()))
                        {
                            pool.addMember(newLocalPool.getPoolName());
                        }
                    }
                }
                else
                {
                    // A new tunnel group gets a fresh pool entry under the empty key holding the
                    // new pool's name.
                    KeyedCollection<AddressPool> addressPool;
                    if (ipv6)
                    {
                        addressPool = tunnelGroupEntry.getGeneralAttributes()
                                .getIpv6Pools();
                    }
                    else
                    {
                        addressPool = tunnelGroupEntry.getGeneralAttributes()
                                .getIpv4Pools();
                    }
                    AddressPool pool = new AddressPool("", newLocalPool
                            .getAddressFamily());
                    pool.setMembers(newLocalPool.getPoolName());
                    addressPool.add2(pool);
                }
                // Without a generated group policy the tunnel group uses DfltGrpPolicy.
                if (defaultGroupPolicy != null)
                {
                    tunnelGroupEntry.getGeneralAttributes().setDefaultGroupPolicyName(
                            defaultGroupPolicy);
                }
                else
                {
                    tunnelGroupEntry.getGeneralAttributes().setDefaultGroupPolicyName(
                            "DfltGrpPolicy");
                }

                if (ikeV2Mode)
                {
                    // Set IKEv2 remote access attributes
                    IpsecTunnelGroup isaAttrs = tunnelGroupEntry
                            .getIpsecAttributes();
                    // IKEv2 attributes; the two local settings are stored with empty values
                    // treated as null.
                    isaAttrs.setIkev2RemotePreSharedKey(ikeV2Authentication);
                    isaAttrs.setIkev2RemoteCertRequired(remoteCertAuth);
                    isaAttrs.setIkev2RemoteEap(useEap);
                    isaAttrs.setEapQueryIdentity(queryIdentity);
                    isaAttrs
                            .setIkev2LocalPreSharedKeyEmptyAsNull(ikeV2Identity);
                    isaAttrs.setIkev2LocalTrustPointEmptyAsNull(ikeV2Certificate);
                }

                // IKEv2 turns on the interface's IKEv2 setting; otherwise the interface flag is
                // set only when not blocked, and recorded for rollback.
                if (ikeV2Mode)
                {
                    vpnInterface.setIkev2Enabled(true);
                }
                else
                {
                    if (!vpnInterface.isMgmtBlocked())
                    {
                        vpnInterface.setMgmtAllowed(true);
                        interfaceEnabledByWizard = true;
                    }
                }
                // IKE defaults come first so the dynamic entry and selectors are added to a device
                // that has IKE policies.
                ensureNetworkList();
                updateSecurityAssociation();
                updateCryptoMap(ipv6);
                // Add split tunneling network
                if (splitTunnelEnabled)
                {
                    // Split tunneling implies a generated group policy, so tunnelGroupObject is
                    // set when its client attributes are used below.
                    String splitTunnelAcl = getSplitTunnelAcl(
                            firewallConfig, tunnelGroupName);
                    accessList = (AccessList) firewallConfig
                            .getAccessListManager().createObject(splitTunnelAcl,
                                    AccessListManager.TYPE_STANDARD);
                    AbstractNetworkObject ep = policyController
                            .getSettings().getSelectedNetwork();
                    // Without a chosen network the split tunnel list covers any IPv4 address.
                    if (ep == null)
                    {
                        ep = NetworkObject.ANY_IPV4;
                    }
                    addSplitTunnelSelector(accessList, ep);
                    // The group policy gets the list name and the tunnelspecified policy.
                    ClientConfigAttributes cca = tunnelGroupObject
                            .getRequiredAttributes().getClientAttributes();
                    cca.getSplitTunnelNetworkList().setString(
                            accessList.getName());
                    cca
                            .getSplitTunnelPolicy()
                            .setString(
                                    "tunnelspecified");
                }
            }

            /**
             * Adds the networks reachable through the tunnel to the split
             * tunnel access list.
             */
            private void addSplitTunnelSelector(AccessList targetList,
                    AbstractNetworkObject ep)
            {
                // Groups recurse over their members; endpoints of other types add nothing.
                if (ep instanceof NetworkObject)
                {
                    addNetworkSelector(targetList, (NetworkObject) ep);
                }
                else
                    if (ep instanceof NetworkObjectGroup2)
                    {
                        addSelectorList(targetList, (NetworkObjectGroup2) ep);
                    }
            }

            private void addNetworkSelector(AccessList targetList,
                    NetworkObject ep)
            {
                // A standard ACE with action 0 is appended for the network; a NetworkObject2 is
                // copied to a plain NetworkObject first.
                StandardAce acle = new StandardAce(null);
                acle.setAction(0);
                // Convert network object to make a copy
                if (ep instanceof NetworkObject2)
                {
                    ep = new NetworkObject(ep.getHost(), ep.getMask());
                }
                acle.setAddress(ep);
                accessList.appendEntry(acle);
            }

            private void addSelectorList(AccessList targetList, NetworkObjectGroup2 oog)
            {
                AbstractNetworkObject[] endpoints = oog.getMembers();
                for (AbstractNetworkObject ep : endpoints)
                {
                    addSplitTunnelSelector(targetList, ep);
                }
            }

            /**
             * Feature 178 selects xlate rules built from named objects; otherwise the selector
             * goes into a NAT table access list.
             */
            private void updateCryptoMap(boolean ipv6)
            {
                if (firewallConfig.isFeatureEnabled(178))
                {
                    updateSecurityAssociation2();
                }
                else
                {
                    updateCryptoMapEntry(ipv6);
                }
            }

            private void updateSecurityAssociation2()
            {
                AbstractNetworkObject ep = policyController
                        .getSettings().getSelectedNetwork();
                if (ep == null)
                {
                    ep = NetworkObject.ANY_IPV4;
                }
                // The selector runs from the chosen network, or any IPv4 address, to the pool
                // network.
                selectorRule = selectorFor(ep);
                // The inside interface is the one named by the IPsec settings, and an xlate rule
                // is created only when no matching one exists.
                FirewallInterface fi = firewallConfig
                        .getInterfaceByName(policyController.getSettings().getSelectedNameOrDefault());
                AbstractNetworkObject source = selectorRule.getSource();
                AbstractNetworkObject destination = selectorRule.getDestination();
                if (objectResolver.findCryptoMapEntry(
                        source, destination, fi, vpnInterface) == null)
                {
                    ManualNatRule mapEntry = objectResolver.createCryptoMapEntry(source,
                            destination, fi, vpnInterface);
                    assert (mapEntry == objectResolver.findCryptoMapEntry(
                            source, destination, fi, vpnInterface));
                }
            }

            /**
             * Creates a crypto map entry to define which packets will be passed
             * through IPsec tunnel.
             */
            private void updateCryptoMapEntry(boolean ipv6)
            {
                AbstractNetworkObject ep = policyController
                        .getSettings().getSelectedNetwork();
                if (ep == null)
                {
                    ep = NetworkObject.ANY_IPV4;
                }
                String tunnelGroupName = policyController
                        .getSettings().getSelectedNameOrDefault();
                // Nothing is added when the chosen name equals the VPN interface name.
                if (!tunnelGroupName.equals(selectedInterface.toString()))
                {
                    selectorRule = selectorFor(ep);
                    AccessPolicy ap = firewallConfig.getFailover();
                    // An existing NAT table entry for that name gets the selector merged into its
                    // list if absent.
                    groupPolicyRef = ap.getNatTable(tunnelGroupName, false);
                    if (groupPolicyRef != null)
                    {
                        ExtendedAccessList og = (ExtendedAccessList) groupPolicyRef
                                .getOwnedObject();
                        if (og.findEntry(selectorRule) == null)
                        {
                            og.addOrMergeEntry(selectorRule);
                        }
                    }
                    else
                    {
                        // A new list is created under key 128 for the name; it is marked IPv6 for
                        // IPv6 pools on devices without feature 225.
                        String objectName = ap.getRuleKey(128,
                                tunnelGroupName, false);
                        ExtendedAccessList og = firewallConfig.getExtendedAccessLists()
                                .addNewEntry(objectName);
                        if (ipv6
                                && !MainFrameController.currentDevice()
                                        .isFeatureEnabled(225))
                        {
                            og.setIpv6(true);
                        }
                        og.addOrMergeEntry(selectorRule);
                        groupPolicyRef = new NatRule3(false, og,
                                tunnelGroupName);
                        ap.attachRule(groupPolicyRef);
                    }
                }
            }

            /**
             * Undoes apply using the recorded fields; user removal failures are ignored so the
             * rest still runs.
             */
            public void rollbackRemoteAccess()
            {
                // First, remove the newly added local users
                if (useLocalDb && newLocalUsers.size() > 0)
                {
                    UserRegistry userRegistry = firewallConfig
                            .getExtraSettings().getUserRegistry();
                    for (LocalUser user : newLocalUsers)
                    {
                        try
                        {
                            userRegistry.removeObject(user);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
                // The pool is removed only when apply added it.
                if (createdLocalPool)
                {
                    firewallConfig.getIpLocalPools().removeObject(
                            poolSettings);
                }
                // The generated group policy is removed by name.
                if (tunnelGroupObject != null)
                {
                    firewallConfig.getFeatureConfig().getVpnSettings()
                            .remove2(tunnelGroupObject.getName());
                }
                if (newAuthServers != null)
                {
                    for (AaaServerGroup tempGroup : newAuthServers)
                    {
                        // Each added group is looked up by name again; only groups apply gave a
                        // server to lose their first server.
                        AaaServerGroup realGroup = firewallConfig
                                .getExtraSettings().getAuthServerGroups().findByName(
                                        tempGroup.getName());
                        // Removes the first server of each named group that apply() gave a
                        // server to, so the group must still exist.
                        if (serverAddedGroups.contains(realGroup))
                        {
                            realGroup
                                    .removeServer(realGroup
                                            .elements3().nextElement());
                        }
                    }
                    // Groups apply created are then removed by name.
                    for (AaaServerGroup realGroup : createdServers)
                    {
                        firewallConfig.getExtraSettings().getAuthServerGroups().removeByName(
                                realGroup.getName());
                    }
                }
                if (interfaceEnabledByWizard)
                {
                    vpnInterface.setMgmtAllowed(false);
                }
                // The split tunnel list is removed along with its name.
                if (splitTunnelEnabled)
                {
                    firewallConfig.getAccessListManager().removeObject(accessList);
                    firewallConfig.getAccessListManager().removeName(accessList.getName());
                }
                // Selector rules are released by the path feature 178 chose.
                releaseCryptoMap();
                // The tunnel group is removed when apply added it or DefaultRAGroup was reused; in
                // the reused case it is restored below.
                if (tunnelGroupEntry != null
                        && (tunnelGroupAdded || defaultRaGroup != null))
                {
                    firewallConfig.getFeatureConfig().getAuthSettings().remove2(
                            tunnelGroupEntry.getGroupName());
                }

                // Restore the DefaultRAGroup from its saved copy
                if (defaultRaGroup != null)
                {
                    // DefaultRAGroup is rebuilt from the saved copy under its own name.
                    TunnelGroup defaultRaGroupRollBack = this.defaultRaGroup
                            .copyWithName("DefaultRAGroup");
                    firewallConfig.getFeatureConfig().getAuthSettings().add2(
                            defaultRaGroupRollBack);
                }
                // Clearing the recorded objects keeps a second rollback from undoing them twice.
                interfaceEnabledByWizard = false;
                tunnelGroupEntry = null;
                tunnelGroupObject = null;
                createdServers = new ArrayList<AaaServerGroup>();
                accessList = null;
                createdLocalPool = false;
                groupPolicyRef = null;
            }

            /**
             * With feature 178 the resolver releases every recorded object; otherwise the selector
             * is processed only when a NAT table entry was used.
             */
            private void releaseCryptoMap()
            {
                if (firewallConfig.isFeatureEnabled(178))
                {
                    objectResolver.flushNewObjects();
                }
                else
                {
                    if (groupPolicyRef != null && selectorRule != null)
                    {
                        selectorRule.process();
                    }
                }
            }

            /**
             * Binds the interface's static crypto map to a dynamic entry and
             * sets its PFS group.
             */
            private void updateSecurityAssociation()
            {
                CryptoMapList2 map = MainFrameController.currentDevice()
                        .getFeatureConfig().getCryptoMaps();
                // The interface's static map is looked up with true as second argument and bound
                // to the interface name.
                CryptoMap staticMap = map.lookupInterface(
                        vpnInterface.getNameif(), true);
                staticMap.getInterfaceNames().add(vpnInterface.getNameif());
                // The first unassigned entry of the dynamic map for this static map receives the
                // settings.
                DynamicCryptoMapEntry entry = map.getOrCreateMapFor(staticMap,
                        ikeV2Mode).getFirstUnassignedEntry();
                if (entry != null)
                {
                    // PPP authentication makes sure the entry's list holds IKEv1 transform sets.
                    if (hasPppAuth)
                    {
                        updateTransformSets(entry.getIkev1ProposalSet());
                    }
                    this.transformSets = entry.getIkev1ProposalSet();
                    // A PFS group of 5 becomes group5; null clears PFS.
                    entry.setPfs(pfsGroupValue == null ? null : "group"
                            + pfsGroupValue);
                }
                else
                {
                    // Without an unassigned dynamic entry a report with level 1 is made and
                    // transformSets stays null.
                    DeviceContext.report(
                            "The crypto-map has no dynamic entry",
                            1);
                }
            }

            /**
             * Adds the default IKEv1 transform sets to the given list unless it
             * already holds an IKEv1 one. When the list lacks room, only
             * transform sets whose ESP authentication type is 2 are kept and
             * added.
             */
            private void updateTransformSets(OrderedSet transformSets)
            {
                final int ikeV1 = 1;
                IkePolicyList2 list = MainFrameController.currentDevice()
                        .getFeatureConfig().getIkePolicyList();
                // A list that already names any IKEv1 set is left unchanged.
                if (hasTransformSets(list, transformSets))
                {
                    return;
                }
                Vector newPolicies = IkePolicyList2
                        .getDefaultPoliciesOfType(ikeV1);
                // When all defaults fit within capacity, every default name is added.
                if (newPolicies.size() + transformSets.size() <= transformSets.getCapacity())
                {
                    for (IpsecTransformSet policy : (Vector<IpsecTransformSet>) newPolicies)
                    {
                        transformSets.add(policy.getName());
                    }
                    return;
                }
                // Otherwise sets whose ESP auth type is not 2 are removed, then default sets with
                // type 2 are added until capacity is reached.
                Object[] transforms = transformSets.toArray();
                for (Object policy : transforms)
                {
                    if (list.findLocalPolicy((String) policy).getEspAuthType() != 2)
                    {
                        transformSets.remove(policy);
                    }
                }
                for (IpsecTransformSet localSet : (Vector<IpsecTransformSet>) newPolicies)
                {
                    if (transformSets.size() >= transformSets.getCapacity())
                    {
                        break;
                    }
                    if (localSet.getEspAuthType() == 2)
                    {
                        transformSets.add(localSet.getName());
                    }
                }
            }

            /**
             * Indicates whether the list already references an IKEv1
             * transform set.
             */
            private boolean hasTransformSets(IkePolicyList2 list,
                    OrderedSet transformSets)
            {
                final int ikeV1 = 1;
                Object[] names = transformSets.toArray();
                for (Object name : names)
                {
                    // Mode 1 marks IKEv1; the first match returns true and an empty list gives
                    // false.
                    if (list.getOrCreatePolicy((String) name).getMode() == ikeV1)
                    {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Contract for a flow handler: apply when the first page is passed, validateStep on each Next
     * or Finish, prepare on Finish, and rollback when sending commands fails.
     */
    interface WizardStep
    {
        public void prepare();

        public void onStepShown(JComponent page, int index);

        public boolean validateStep(JComponent currentPage,
                JComponent targetPage, int action);

        public void showHelp(int index);

        public boolean isNavigable(int index);

        public boolean isSummaryStep(int index);

        public void rollback();

        public void apply();

        public boolean isFinished();
    }
}
