/*
 * Keeps the group policies of a device as a keyed collection and supplies the default policy
 * values. The static DEFAULT_POLICY is shared by every list. Each constructor reapplies the
 * defaults to it, choosing the tunnel protocols from the owning device's IKEv2 support, and then
 * stores a clone, so the list holds its own entry. Further helpers pick the next free generated
 * policy name and search every policy's bindings for a custom attribute key.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class GroupPolicyList
        extends KeyedCollection<GroupPolicy>
        implements DeltaGenerator {
    /**
     * Name of the built-in policy that each new list starts with; GroupPolicyAttributeList's
     * no-argument constructor also uses it for its mode command.
     */
    public static final String DEFAULT_POLICY_NAME = "DfltGrpPolicy";
    public static String defaultDescription = "";
    public static final GroupPolicy DEFAULT_POLICY = new GroupPolicy(DEFAULT_POLICY_NAME);

    public GroupPolicyList(ConfigObject owner) {
        super(owner);

        // Defaults go onto the shared static policy before cloning, so the clone added here
        // carries them; the static policy is changed in place, so creating a list for another
        // device resets it to that device's defaults as well.
        applyDefaults(DEFAULT_POLICY);
        addItem((GroupPolicy) DEFAULT_POLICY.clone());
    }

    void applyDefaults(GroupPolicy policy) {
        // Each call resets one attribute of the policy's required attribute list, clearing it with
        // setString(null), setting it to none with setNone(), or giving it a value; the default
        // policy thus reads idleTimeout 30, maxConnectTime unlimited and three simultaneous
        // logins.
        GroupPolicyAttributeList provided = policy.getRequiredAttributes();

        provided.getSmartcardRemovalAttribute().setBoolean(true);
        provided.getClientBypassAttribute().setBoolean(false);
        provided.getGatewayFqdnAttribute().setString(null);

        GroupPolicyAttributes general = provided.getGeneralAttributes();
        general.getAccessHours().setString(null);
        general.getVpnFilter().setString(null);
        general.getIdleTimeout().setInt(30);
        general.getSessionTimeout().setNone();
        general.getSimultaneousLogins().setInt(3);
        general.getSecurityGroupTag().setNone();
        Set tunnelProtocols = new LinkedHashSet();
        // getFirewall() is this list's device, so the set depends on it: with IKEv2 support the
        // defaults are ikev1, ikev2, ssl-clientless and l2tp-ipsec, otherwise ipsec, webvpn and
        // l2tp-ipsec, kept in that insertion order.
        if (TunnelGroup.supportsFeature(getFirewall(), TunnelGroup.Feature.IKEV2)) {
            tunnelProtocols.add("ikev1");
            tunnelProtocols.add("ikev2");
            tunnelProtocols.add("ssl-clientless");
        } else {
            tunnelProtocols.add("ipsec");
            tunnelProtocols.add("webvpn");
        }
        tunnelProtocols.add("l2tp-ipsec");

        general.getTunnelProtocols().setSet(tunnelProtocols);
        general.getGroupLock().setString(null);
        general.getPasswordStorage().setBoolean(false);
        general.getTunnelConfig().resetDefaults();
        general.getIpv6VpnFilter().setString(null);

        IpServerSettings dns = provided.getDnsAttributes();
        dns.getDnsServer().setString(null);
        dns.getWinsServer().setString(null);
        dns.getDhcpNetworkScope().setString(null);
        dns.getDefaultDomain().setString(null);

        IpsecAttributes ip = provided.getSessionAttributes();
        ip.getIpComp().setBoolean(false);
        ip.getIpsecUdp().setBoolean(false);
        ip.getIpsecUdpPort().setInt(10000);
        ip.getPfs().setBoolean(false);
        ip.getReXauth().setBoolean(false);
        ip.getTunnelSettings().initRuleTable();

        HardwareClientAttributes hc = provided.getConnectionAttributes();
        hc.getSecureUnitAuthentication().setBoolean(false);
        hc.getUserAuthentication().setBoolean(false);
        hc.getUserAuthenticationIdleTimeout().setNone();
        hc.getIpPhoneBypass().setBoolean(false);
        hc.getLeapBypass().setBoolean(false);
        hc.getNetworkExtensionMode().setBoolean(false);

        ClientConfigAttributes cc = provided.getClientAttributes();
        cc.getBanner().setString(null);
        cc.getScepForwardingUrl().setString(null);
        cc.getBackupServers().setString("keep-client-config");
        cc.getInterceptDhcp().setInterceptDhcp(false, null);
        cc.getSplitDns().setString(null);
        cc.getSplitTunnelNetworkList().setString(null);
        cc.getSplitTunnelPolicy().setString("tunnelall");
        cc.getIpv6SplitTunnelPolicy().setString("tunnelall");
        // A plain HashSet is enough here, because with a single entry its order cannot matter.
        Set msieProxyMethods = new HashSet();
        msieProxyMethods.add("no-modify");
        cc.getMsieProxyMethod().setSet(msieProxyMethods);
        cc.getMsieProxyServer().setString("");
        cc.getMsieProxyLocalBypass().setBoolean(false);
        cc.getMsieProxyLockdown().setBoolean(true);
        cc.getMsieProxyExceptList().setString("");
        cc.getMsieProxyPacUrl().setString("");
        cc.getAddressPools().setSet(new LinkedHashSet());
        cc.getIpv6AddressPools().setSet(new LinkedHashSet());
        cc.getVlan().setNone();

        ClientFirewall cf = provided.getFirewallAttributes();
        cf.setFirewallPolicy("No Firewall");

        NacSettings nac = provided.getNacAttributes();
        nac.getNacSettings().setString(null);
    }

    public String nextAvailableName() {
        // Tries GroupPolicy1 upward and returns the first name with no entry, e.g. with
        // GroupPolicy1 and GroupPolicy2 present it returns GroupPolicy3; gaps are reused, so a
        // removed GroupPolicy1 is offered again. When all 9999 names are taken it returns an empty
        // string.
        for (int i = 1; i < 10000; i++) {
            String name = "GroupPolicy" + i;
            if (getByKey(name) == null) {
                return name;
            }
        }
        return "";
    }

    // The name other callers use for a policy looked up by name.
    public GroupPolicy getGroupPolicy(String name) { return getEntry(name); }

    /**
     * Whether a group policy binds the AnyConnect custom attribute of this key (its bindings are
     * keyed as GroupPolicyAttributeList.canMerge looks them up).
     */
    public boolean isCustomAttributeUsed(String key) {
        // Stops at the first policy whose bindings hold the key; returns false only after every
        // policy, the default one included, has been checked.
        for (GroupPolicy policy : this) {
            if (policy.getRequiredAttributes().getBindings().getByKey(key) != null) {
                return true;
            }
        }
        return false;
    }
}
