/*
 * Wraps one service policy rule with its policy map list, interface extension and name, and reads
 * row values from the rule's definition. The peer IP, source IP, password and mode getters share
 * one rule: they return "any" when the definition matches any, the first ACE's value when that
 * entry exists, and otherwise an empty string. The row adds no configuration commands of its own.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.policy.PolicyAction;
import com.cisco.pdm.pdmdata.policy.PolicyMapList;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

import java.util.List;
import java.util.Vector;

class DataRow extends ConfigObject {

    private ServicePolicyRule entry;
    private PolicyMapList context;
    private String name = "";
    private InterfaceExtension table;

    public DataRow(InterfaceExtension table, ServicePolicyRule entry, PolicyMapList context, String name) {
        this.entry = entry;
        this.context = context;
        this.name = name;
        this.table = table;
    }

    /**
     * Reads only the first action, cast to PolicyAction; an empty action array throws
     * ArrayIndexOutOfBoundsException, and an action of another type throws ClassCastException.
     */
    public Object getValue() {
        return ((PolicyAction) entry.getActionArray()[0]).getValue();
    }

    public Object getValueAt(int col) {
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * The match-any check comes first, so getMatchAcl is not reached for a rule that matches any.
     */
    public Object getPeerIp() {
        Object obj = "";
        if (entry.getDefinition().isMatchAny()) {
            obj = "any";
        } else {
            if (entry.getDefinition().getMatchAcl().getAce(0) != null) {
                obj = entry.getDefinition().getMatchAcl().getAce(0).getPeerIp();
            }
        }

        return obj;
    }

    public Object getSourceIp() {
        Object obj = "";
        if (entry.getDefinition().isMatchAny()) {
            obj = "any";
        } else {
            if (entry.getDefinition().getMatchAcl().getAce(0) != null) {
                obj = entry.getDefinition().getMatchAcl().getAce(0).getSourceIp();
            }
        }

        return obj;
    }

    public Object getPassword() {
        Object obj = "";
        if (entry.getDefinition().isMatchAny()) {
            obj = "any";
        } else {
            if (entry.getDefinition().getMatchAcl().getAce(0) != null) {
                obj = entry.getDefinition().getMatchAcl().getAce(0).getPassword();
            }
        }

        return obj;
    }

    public Object getMode() {
        Object obj = "";
        if (entry.getDefinition().isMatchAny()) {
            obj = "any";
        } else {
            if (entry.getDefinition().getMatchAcl().getAce(0) != null) {
                obj = entry.getDefinition().getMatchAcl().getAce(0).getMode();
            }
        }

        return obj;
    }

    /**
     * Unlike the getters above, this returns null when there is no first ACE. It also skips the
     * match-any check, so it always calls getMatchAcl.
     */
    public List<String> getMessages() {
        ExtendedAccessRule aceTmp = entry.getDefinition().getMatchAcl().getAce(0);
        if (null != aceTmp) {
            return aceTmp.getRemarks();
        }
        return null;
    }

    /**
     * Both overrides leave newCommands untouched.
     */
    @Override
    public void generateDelta(ConfigObject older, Vector newCommands) {

    }

    @Override
    public void generateDelete(Vector newCommands) {

    }

    @Override
    public String getObjectKey() {
        // Joins the two names with one space; a context named "pm1" and a definition named "c1"
        // give the key "pm1 c1".
        return context.getName() + " " + entry.getDefinition().getName();
    }

    /**
     * @return the entry
     */
    public ServicePolicyRule getEntry() {
        return entry;
    }

    /**
     * @return the table
     */
    public InterfaceExtension getTable() {
        return table;
    }
}
