/*
 * Tracks which interfaces are passive for the IS-IS router, as a default-passive flag plus a list
 * of interface names. generateDelta writes "passive-interface default" through addFlagDelta when
 * that flag changes. When default is off, it walks every named firewall interface and writes a
 * per-name line where membership in the list changed. Lists are compared by size and containsAll,
 * so the order of names does not matter.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class PassiveInterface extends ConfigObject {
    private boolean defaultPassive;
    private List<String> interfaceNames;

    public PassiveInterface(RouterIsis owner) {
        super(owner);
        interfaceNames = new LinkedList<String>();
    }

    /**
     * Copies the names into a new LinkedList so that edits to this copy's list do not reach head's
     * list.
     */
    public PassiveInterface(RouterIsis routerIsis, PassiveInterface head) {
        super(routerIsis);
        defaultPassive = head.defaultPassive;
        interfaceNames = new LinkedList<String>(head.interfaceNames);
    }

    @Override
    public RouterIsis getOwner() {
        return (RouterIsis) super.getOwner();
    }

    public boolean isDefaultPassive() {
        return defaultPassive;
    }

    public void setDefaultPassive(boolean defaultPassive) {
        if (this.defaultPassive != defaultPassive) {
            this.defaultPassive = defaultPassive;
            setModified();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it do not call setModified.
     */
    public List<String> getInterfaceNames() {
        return interfaceNames;
    }

    /**
     * Example: current [a, b] and new [b, a] have the same size and the current list contains both
     * names, so nothing changes; new [a] differs in size, so it replaces the list by reference.
     */
    public void setInterfaceNames(List<String> interfaceNames) {
        if ((this.interfaceNames.size()!= interfaceNames.size()) ||
                !this.interfaceNames.containsAll(interfaceNames)) {
            this.interfaceNames = interfaceNames;
            setModified();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PassiveInterface))
            return false;
        PassiveInterface other = (PassiveInterface) obj;
        return defaultPassive == other.defaultPassive &&
                interfaceNames.size() == other.interfaceNames.size() &&
                interfaceNames.containsAll(other.interfaceNames);
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> vector) {
    }

    @Override
    public void generateDelta(ConfigObject configObject, Vector<ConfigSetting> vector) {
        PassiveInterface other = (PassiveInterface) configObject;
        if (bothEqual(this,other)) {
            return;
        }
        setModeCommand(getOwner().getCommand());
        addFlagDelta(vector, other.defaultPassive, this.defaultPassive, "passive-interface default");
        // The lists are compared by reference here, so the per-name walk runs whenever the two
        // objects hold distinct list objects; lines still come out only for names whose membership
        // differs.
        if (!this.defaultPassive && (this.getInterfaceNames() != other.getInterfaceNames())) {
            FirewallInterface[] fwInterfaces = Firewall.getInstance().getNamedInterfaces();
            for (FirewallInterface fwInterface: fwInterfaces) {
                String name = fwInterface.getNameIf();
                // Example: "inside" present in the new list but absent from the old one passes
                // false then true, giving "passive-interface inside".
                addFlagDelta(vector, other.getInterfaceNames().contains(name), this.getInterfaceNames().contains(name),
                        "passive-interface " + name);
            }
        }
    }
}
