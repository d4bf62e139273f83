/*
 * Models one dynamic-filter enable rule per interface, optionally narrowed to a classify list. The
 * interface name is the key, while equality also compares the enabled flag and the list. Deltas
 * against another rule come from diffCommand. Disabling emits a "no" form built from the other
 * rule's list, and enabling or changing the list re-emits the current command.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ClassifyRule extends ConfigObject {

    private String interfaceName;
    private String classifyList;
    private boolean enabled;

    /**
     * Both markers are list values that produce no classify-list clause.
     */
    public static final String DISABLED_MARKER = "--DISABLED--";
    public static final String ALL_TRAFFIC_MARKER = "--ALL TRAFFIC--";

    /**
     * A new rule starts disabled, with the disabled marker as its list.
     */
    public ClassifyRule(String interfaceNam) {
	    classifyList = "--DISABLED--";
	    enabled = false;
        interfaceName = interfaceNam;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceNam) {
        if (!bothEqual(this.interfaceName,interfaceNam)) {
            interfaceName = interfaceNam;
            setModified();
        }
    }

    public String getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(String classifyLis) {
        if (!bothEqual(this.classifyList,classifyLis)) {
            classifyList = classifyLis;
            setModified();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            setModified();
        }
    }

	public String getObjectKey() {
        return getInterfaceName();
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof ClassifyRule)) {
            return false;
        } else {
            ClassifyRule other = (ClassifyRule) o;
            return getObjectKey().equals(other.getObjectKey()) &&
                enabled == other.enabled && classifyList.equals(other.classifyList);
        }
    }

    private String buildCommand() {
        return buildCommandFor(classifyList);
    }

    /**
     * The list is a parameter so the "no" form can use the other rule's list with this rule's
     * interface. Example: interface inside with list L2 gives "dynamic-filter enable interface
     * inside classify-list L2"; the global interface with a marker list gives "dynamic-filter
     * enable".
     */
    private String buildCommandFor(String classifyList) {
        String interfaceName = getInterfaceName();
        String interfaceArg;
        if(interfaceName.equals("Global (All Interfaces)")) {
        	interfaceArg = "";
        }
        else {
        	interfaceArg = " interface " + interfaceName;
        }
        
        String classifyArg = "";
        if (classifyList != null && !classifyList.equals("--ALL TRAFFIC--") && !classifyList.equals("--DISABLED--")) {
            classifyArg = classifyArg + " classify-list " + classifyList;
        }
        
        return "dynamic-filter enable" + interfaceArg + classifyArg;
    }

    /**
     * Trace: other enabled with list L1 and this disabled on interface inside returns "no
     * dynamic-filter enable interface inside classify-list L1". It returns null when the other
     * list is null or equal to this one and this rule is not newly enabled.
     */
    private String diffCommand(ClassifyRule other) {
        if (other.enabled && !enabled)
            return "no " + buildCommandFor(other.classifyList);

        if ((other.classifyList == null || other.classifyList.equals(classifyList)) &&
            (other.enabled || !enabled))
            return null;

        return buildCommand();
    }

    public void generateDelete(Vector deltas) {
        addFlagDelta(deltas, enabled, false ,buildCommand());
    }

    public void generateDelta(ConfigObject other, Vector deltas) {
        if (other != null && !(other instanceof ClassifyRule))
            throw new IllegalArgumentException();

        if (other == null) {
            addFlagDelta(deltas, false, enabled, buildCommand());
        } else {
            ClassifyRule otherRule = (ClassifyRule)other;
            if (otherRule.enabled != enabled || otherRule.classifyList != classifyList)
                appendLine(deltas, diffCommand(otherRule));
        }
    }

}
