/*
 * Wraps one service policy rule as a table row and derives its cells from the rule's class map. A
 * class that matches any traffic shows any IPv4 addresses and the IP protocol; otherwise values
 * come from the first entry of the class's match ACL. The row also carries the policy, policy map
 * and interface name the rule was found under, which TrafficRuleEditor uses to reload it.
 * generateDelta and generateDelete add nothing to the given vector.
 */
package com.cisco.config.ui;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

import java.util.List;
import java.util.Vector;

/**
 * Class used as the row model for the traffic selection table.
 */
public final class TrafficRuleRow extends ConfigObject {
    private ServicePolicyRule rule;
    private PolicyMap policyMap;
    /**
     * "global" for rules of the global policy, otherwise the interface name; the editor maps any
     * name containing "global" to the global scope.
     */
    private String interfaceName = "";
    private ServicePolicy policyContainer;

    public TrafficRuleRow(ServicePolicy container, ServicePolicyRule rule, PolicyMap map, String ifcName) {
        this.rule = rule;
        this.policyMap = map;
        this.interfaceName = ifcName;
        this.policyContainer = container;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * Like the getters below, this returns the empty string when the class is not match-any and
     * the first ACL entry is null. It reads getMatchAcl without a null check when not match-any;
     * rows built by TrafficRulesPanel and TrafficRuleEditor.reset have either match-any or a match
     * ACL.
     */
    public Object getSource() {
        Object source = "";

        if (rule.getDefinition().getMatchAny()) {
            source = NetworkObject.ANY_IPV4;
        } else if (rule.getDefinition().getMatchAcl().get(0) != null) {
            source = rule.getDefinition().getMatchAcl().get(0).getSource();
        }
        return source;
    }

    public Object getSourcePort() {
        Object source = "";

        if (rule.getDefinition().getMatchAny()) {
            // For match-any, the IP protocol stands for every port.
            source = ProtocolObject.IP_PROTOCOL;
        } else if (rule.getDefinition().getMatchAcl().get(0) != null) {
            source = rule.getDefinition().getMatchAcl().get(0).getSourcePort();
        }
        return source;
    }

    public Object getService() {
        Object service = "";

        if (rule.getDefinition().getMatchAny()) {
            service = ProtocolObject.IP_PROTOCOL;
        } else if (rule.getDefinition().getMatchAcl().get(0) != null) {
            // The service column shows the destination port of the first ACL entry.
            service = rule.getDefinition().getMatchAcl().get(0).getDestinationPort();
        }
        return service;
    }

    public Object getDestination() {
        Object dest = "";

        if (rule.getDefinition().getMatchAny()) {
            dest = NetworkObject.ANY_IPV4;
        } else if (rule.getDefinition().getMatchAcl().get(0) != null) {
            dest = rule.getDefinition().getMatchAcl().get(0).getDestination();
        }
        return dest;
    }

    /**
     * Unlike the other getters, this ignores match-any and always reads the match ACL. It returns
     * null when there is no match ACL or the first entry is null.
     */
    public List<String> getServiceNames() {
        ExtendedAccessRule accessRule = rule.getDefinition().getMatchAcl() != null
                ? rule.getDefinition().getMatchAcl().get(0) : null;
        if (accessRule != null)
            return accessRule.getRemarks();
        else
            return null;

    }

    @Override
    public void generateDelta(ConfigObject old, Vector vector) {
        // do nothing
    }

    @Override
    public void generateDelete(Vector vector) {
        // do nothing
    }

    /**
     * @see com.cisco.pdm.pdmdata.model.ConfigObject#getObjectKey()
     */
    @Override
    public String getObjectKey() {
        // Joins the policy map name and class name with a space, e.g. map "inside-policy" and
        // class "inside-class" give "inside-policy inside-class".
        return policyMap.getPolicyMapName() + " " + rule.getDefinition().getClassName();
    }

    /**
     * Returns the rule.
     * 
     * @return ServicePolicyRule
     */
    public ServicePolicyRule getRule() {
        return rule;
    }

    /**
     * Returns the policy container.
     * 
     * @return ServicePolicy
     */
    public ServicePolicy getPolicyContainer() {
        return policyContainer;
    }

}
