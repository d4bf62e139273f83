/*
 * Edits one address translation route through column-numbered accessors, and also edits its
 * selector access-list entry when one is present. getValueAt reads cells, isCellEditable and
 * getConverterContextAt decide which cells open which editors, and both validateValue and
 * setValueAt funnel into validateAndApply. That method builds candidate values from the current
 * route and keeps masks and services aligned between the original and translated sides. In check
 * mode it asks the user to confirm overlapping rules and rejects duplicate entries. In apply mode
 * it updates the route in place, or moves the edited entry into another route's list, creating and
 * inserting a new route when none matches.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.AddressCellEditor;
import com.cisco.pdm.address.editor.ServiceCellEditor;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.validation.ValidationResult;

import java.text.MessageFormat;
import java.util.List;

/**
 * Table model for address translation rules.
 */
public class NatRuleTableModel extends PolicyTableModel {

    /**
     * Also passed to the superclass constructor; kept here with its StaticRoute type so route
     * getters and setters need no cast.
     */
    StaticRoute rule;
    /**
     * Handed to each NatRuleDialog that confirms overlaps, and shared unchanged with copies.
     */
    ManagerApplet context;

    public NatRuleTableModel(StaticRoute rule, ExtendedAccessRule accessRule,
            ManagerApplet context) {
        super(rule, accessRule);
        this.rule = rule;
        this.context = context;
    }

    /**
     * Duplicates the route and copies the selector entry when there is one, so edits made through
     * the copy leave this row's objects untouched; the context is shared.
     */
    public NatRuleTableModel copy() {
        return new NatRuleTableModel((StaticRoute) rule.duplicate(),
                selector != null ? selector.copy() : null, context);
    }

    /**
     * Columns 4 to 7 are read from this route, and column 4 shows a source port only while the
     * route has a service, otherwise null; every other column defers to the superclass.
     */
    @Override
    public Object getValueAt(int col) {
        if (col == 4) {
            return rule.getService() != null
                    ? (selector != null ? selector : (TrafficRule) cryptoMap.getOwnedObject())
                            .getSourcePort() : null;
        } else if (col == 5) {
            return rule.getInterfaceName2();
        } else if (col == 6) {
            return rule.getNetwork();
        } else if (col == 7) {
            return rule.getService() != null ? rule.getService() : null;
        } else {
            return super.getValueAt(col);
        }
    }

    /**
     * Columns 2 and 4 through 12 are always editable; columns 3 and 13 only when a selector entry
     * exists.
     */
    @Override
    public boolean isCellEditable(int col) {
        return col == 2
                || (col == 3 && selector != null)
                || col == 4
                || col == 5
                || col == 6
                || col == 7
                || col == 8
                || col == 9 || col == 10 || col == 11 || col == 12 || (col == 13 && selector != null);
    }

    /**
     * Column 6 accepts an interface as well as an address, matching validateAndApply, which treats
     * a ServiceObject there as an interface.
     */
    @Override
    public ConverterContext getConverterContextAt(int col) {
        if (col == 2)
            return AddressCellEditor.implicitAddress;
        else if (col == 6)
            return AddressCellEditor.implicitAddressOrInterface;
        else if (col == 4 || col == 7)
            return ServiceCellEditor.DEFAULT_CONTEXT;
        else
            return super.getConverterContextAt(col);
    }

    /**
     * Finds which columns hold the old address by object identity, not equality, and re-runs
     * check-mode validation of the new address for each; the first failure is returned. Because
     * check mode can open the overlap confirmation dialog, this may prompt the user.
     */
    public ValidationResult validateAddressChange(NetworkObject oldAddress,
            NetworkObject newAddress) {
        TrafficRule trafficRule = selector != null ? (TrafficRule) selector : (TrafficRule) rule
                .getOwnedObject();
        if (trafficRule.getSource() == oldAddress) {
            ValidationResult r = validateValue(2, newAddress);
            if (!r.isValid())
                return r;
        }
        if (rule.getNetwork() == oldAddress) {
            ValidationResult r = validateValue(6, newAddress);
            if (!r.isValid())
                return r;
        }
        return ValidationResult.OK;
    }

    /**
     * Check mode runs every check, including the overlap prompt, but changes nothing.
     */
    @Override
    protected ValidationResult validateValue(int col, Object val) {
        return validateAndApply(col, val, false);
    }

    /**
     * Apply mode never shows the overlap prompt; checks that return early still stop the change,
     * but their result is discarded here.
     */
    @Override
    public void setValueAt(Object val, int col) {
        validateAndApply(col, val, true);
    }

    private ValidationResult validateAndApply(int col, Object val, boolean apply) {
        // Columns 8 to 12 have no cross-field checks, so they pass in both modes and are written
        // directly when applying.
        if (col == 8 || col == 9 || col == 10 || col == 11 || col == 12) {
            if (apply)
                applySettingValue(val, col);
            return ValidationResult.OK;
        }
        // Edits go to the selector entry when present, otherwise to the traffic rule owned by the
        // route.
        TrafficRule trafficRule = selector != null ? (TrafficRule) selector : (TrafficRule) rule
                .getOwnedObject();
        // Candidates start as the route's current values and only the edited column's candidate is
        // replaced below; a value of the wrong type for its column leaves every candidate
        // unchanged.
        String iface1 = rule.getInterfaceName();
        NetworkObject newSource = (NetworkObject) trafficRule.getSource();
        PortMatch newService = rule.getService() != null ? (PortMatch) trafficRule.getSourcePort()
                : null;
        AbstractNetworkObject newRest = rule.getNetwork();
        String iface2 = rule.getInterfaceName2();
        PortMatch newRestService = (PortMatch) rule.getService();
        if (col == 2 && val instanceof NetworkObject) {
            newSource = (NetworkObject) val;
            // A ServiceObject translated address stands for an interface, so the new source must
            // be a single host; otherwise the translated address's mask is made to match the new
            // source.
            if (newRest instanceof ServiceObject) {
                if (!newSource.isHost())
                    return new ValidationResult(0, false, 1,
                            "The Original Source address must be a host address "
                                    + "when Translated Address is an interface.");
            } else
                newRest = alignTranslatedAddress(newSource, rule.getNetwork());
        } else if (col == 4 && (val == null || val instanceof PortMatch)) {
            // Keeps the translated service in step: if the original service is edited to port 80
            // and the translated one is also 80, the existing translated object is reused; if it
            // is 8080, it becomes a copy of the port-80 service; null clears both.
            newService = (PortMatch) val;
            newRestService = (PortMatch) chooseService(newService, newRestService);
        } else if (col == 5 && val instanceof String) {
            iface2 = (String) val;
            // Management-only interfaces are refused; names the device does not know pass this
            // check.
            String error = checkInterfaceUsable(iface2);
            if (error != null)
                return new ValidationResult(0, false, 1, error);
        } else if (col == 6 && val instanceof AbstractNetworkObject) {
            // The original source mask is realigned to the new translated address, and any address
            // pool overlap is reported as an error.
            newRest = (AbstractNetworkObject) val;
            newSource = alignOriginalAddress(newSource, newRest);
            String error = NatRulePanel.getPoolOverlapMessage(newRest);
            if (error != null)
                return new ValidationResult(0, false, 1, error);
        } else if (col == 7 && (val == null || val instanceof PortMatch)) {
            // Mirror of column 4 with the two sides swapped.
            newRestService = (PortMatch) val;
            newService = (PortMatch) chooseService(newRestService, newService);
        }

        Firewall device = MainFrameController.currentDevice();
        AccessPolicy policy = device.getFailover();
        // Only check mode compares against existing rules; matchRules returns two lists of
        // overlapping rules.
        if (!apply) {
            List[] list = policy.matchRules(rule, iface1, newSource, newService, iface2,
                    newRest, newRestService, selector != null);
            if (list[0].size() > 0 || list[1].size() > 0) {
                NatRuleDialog dialog = new NatRuleDialog(null, this.context);
                // When both lists are non-empty the first is shown and the dialog is told it is
                // the first kind; declining gives an invalid result with no message.
                boolean nat = list[0].size() > 0;
                nat = dialog.confirmOverlap(nat ? list[0] : list[1], this, nat);
                if (!nat) {
                    return new ValidationResult(0, false, 1);
                }
            }
        }

        StaticRoute match = null;
        ExtendedAccessRule newRule = null;
        // With a selector entry the edited values may belong under another route: match is the
        // route with the new interfaces, translated address and service, if one exists, and
        // newRule is a copy of the entry with the edit applied.
        if (selector != null) {
            match = policy.findIpSecRule(iface1, iface2, newRest, newRestService);
            newRule = selector.copy();
            applyDetailValue(newRule, val, col);

            // The copy must also carry the realigned source or the matched port, or findEntry
            // below would compare it using the old values.
            if (col == 6 && val instanceof AbstractNetworkObject) {
                // need aligned address to match.
                newRule.setSource(newSource);
            } else if (col == 7 && (val == null || val instanceof PortMatch)) {
                newRule.setSourcePort(newService);
            }
            if (match != null) {
                ExtendedAccessList acl = (ExtendedAccessList) match.getOwnedObject();
                ExtendedAccessRule prev = acl.findEntry(newRule);

                // An equal entry in the target list that is not this very entry means the edit
                // would create a duplicate.
                if (prev != null && prev != selector)
                    return new ValidationResult(0, false, 1,
                            "The edited rule already exists.");
            }
        }
        if (!apply)
            return ValidationResult.OK;

        // The entry moves when its target route differs from this one, either because another
        // route already matches or because none does and the selector list's getMaxSize is above
        // 1; otherwise it is edited in place.
        if (selector != null
                && (match != rule && (match != null || selector.getAccessList().getMaxSize() > 1))) {
            if (match != null) {
                selector.process();
                ExtendedAccessList acl = (ExtendedAccessList) match.getOwnedObject();
                acl.addOrMergeEntry(newRule);
            } else {
                // No route matches, so the entry goes into the list that getRuleObject returns for
                // the first interface, and a new route wraps that list with the candidate
                // translated values.
                ExtendedAccessList acl = device.getFailover().getRuleObject(512, iface1, false);
                acl.addOrMergeEntry(newRule);
                StaticRoute newIPv4 = new StaticRoute(newRest, newRestService, iface2, acl,
                        iface1);

                selector.process();
                // The new route is inserted at the sorted position found by searching from just
                // after this route; a route at index 3 starts the search at 4.
                SortedRuleList map = (SortedRuleList) rule.getOwner();
                int idx = map.indexOfEntry(rule);
                int rx = map.findSortedIndex(idx + 1, newIPv4);
                policy.attachRuleAt(newIPv4, rx);
            }
        } else {
            // In-place edit: the value goes to the entry or the traffic rule first, then the
            // route's side is updated so both halves stay aligned.
            if (this.selector != null)
                applyDetailValue(this.selector, val, col);
            else
                applyRowValue(trafficRule, val, col);
            // A column 2 edit may have rewritten the translated address's mask, so the route takes
            // the aligned network.
            if (col == 2) {
                rule.setNetwork(newRest);
            } else if (col == 4) {
                rule.setService(newRestService);
            } else if (col == 5) {
                rule.setInterfaceName(iface2);
            } else if (col == 6) {
                rule.setNetwork((AbstractNetworkObject) val);
                // need aligned address to match.
                trafficRule.setSource(newSource);
            } else if (col == 7) {
                rule.setService((NetworkService) val);
                trafficRule.setSourcePort(newService);
            }
        }

        return ValidationResult.OK;
    }

    public static AbstractNetworkObject alignTranslatedAddress(NetworkObject source,
            AbstractNetworkObject translated) {
        if (translated instanceof NetworkObject) {
            if (!((NetworkObject) translated).getMask().sameMaskAs(source.getMask())) {
                IpAddress host = ((NetworkObject) translated).getHost();
                host = new IpAddress(host, source.getMask());
                translated = new NetworkObject(host, source.getMask());
            }
        }
        return translated;
    }

    /**
     * The reverse of alignTranslatedAddress: the source takes the translated address's mask, or
     * BROADCAST_MASK when the translated address is an interface, and is rebuilt only when the
     * masks differ.
     */
    public static NetworkObject alignOriginalAddress(NetworkObject source,
            AbstractNetworkObject translated) {
        Netmask mask = (translated instanceof ServiceObject) ? Netmask.BROADCAST_MASK
                : ((NetworkObject) translated).getMask();
        if (!source.getMask().sameMaskAs(mask)) {
            IpAddress host = source.getHost();
            host = new IpAddress(host, mask);
            source = new NetworkObject(host, mask);
        }
        return source;
    }

    /**
     * Returns null for a null service and the existing other service when port numbers match;
     * otherwise it returns a copy, so the two sides share one object only when their ports are
     * equal.
     */
    private static NetworkService chooseService(NetworkService newService, NetworkService otherService) {
        if (newService == null)
            return null;
        else if (otherService != null
                    && newService.getPortNumber() == otherService.getPortNumber())
            return otherService;
        else
            return newService.copy();
    }

    /**
     * Returns null when the interface may be used, else a message naming the interface and a rule
     * type whose code depends on whether a selector entry exists.
     */
    private String checkInterfaceUsable(String iface2) {
        final FirewallInterface iface = MainFrameController.currentDevice().findInterface(iface2);
        if (iface == null || !iface.isManagementOnly())
            return null;
        String ruleType = RuleType
                .nameFor((selector != null) ? 268435968 : 512);
        return MessageFormat
                .format("The interface {0} is a management only interface." +
                        "  It cannot be used to configure {1} Rule.",
                        iface2, ruleType);
    }
}
