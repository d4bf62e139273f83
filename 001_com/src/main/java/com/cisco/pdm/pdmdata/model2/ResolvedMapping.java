/*
 * Records one conflict found by ConflictFinder.addConflicts: a static route and a permitting
 * access rule whose destination equals the route's network. The constructor copies the route's
 * source host, destination host, both interface names and the rule's destination service into
 * fields. equals compares those five copies, not the route or rule objects. Each setter marks the
 * object modified when the value changes.
 */
package com.cisco.pdm.pdmdata.model2;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ResolvedMapping extends ConfigObject {

    private IpAddress sourceKey;

    private String parentName;

    private IpAddress targetKey;

    private String name;

    private NetworkService value;

    public ExtendedAccessRule attribute = null;

    public StaticRoute entry = null;

    /**
     * The casts rely on the route having passed ConflictFinder's filters: the owned object is of
     * type 1 and cast to TrafficRule, and ConflictFinder.matches only succeeds when the network
     * casts to NetworkObject. A route whose parts are other subtypes throws ClassCastException
     * here.
     */
    public ResolvedMapping(StaticRoute entry, ExtendedAccessRule attribute) {
        this.entry = entry;
        this.value = attribute.getDestinationService();
        this.attribute = attribute;
        this.targetKey = ((NetworkObject)entry.getNetwork()).getHost();
        this.name = entry.getInterfaceName2();
        this.sourceKey = ((NetworkObject)((TrafficRule)entry.getOwnedObject()).getSource()).getHost();
        this.parentName = entry.getInterfaceName();
    }

    /**
     * Names start empty, but both keys stay null, so the first setSourceKey or setTargetKey always
     * assigns and marks the object modified.
     */
    public ResolvedMapping() {
        this.parentName = "";
        this.name = "";
        this.value = null;
        this.attribute = null;
        this.entry = null;
    }

    ////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////

    public IpAddress getSourceKey() {
        return this.sourceKey;
    }

    public void setSourceKey(IpAddress sourceKey) {
        // A null current key always counts as a change, even when the new key is also null;
        // otherwise sameAddress decides.
        if (this.sourceKey == null || !this.sourceKey.sameAddress(sourceKey)) {
            this.sourceKey = sourceKey;
            setModified();
        }
    }

    public IpAddress getTargetKey() {
        return this.targetKey;
    }

    public void setTargetKey(IpAddress targetKey) {
        if (this.targetKey == null || !this.targetKey.sameAddress(targetKey)) {
            this.targetKey = targetKey;
            setModified();
        }
    }

    public String getParentName() {
        return this.parentName;
    }

    public void setParentName(String parentName) {
        if (this.parentName == null || !this.parentName.equals(parentName)) {
            this.parentName = parentName;
            setModified();
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        if (this.name == null || !this.name.equals(name)) {
            this.name = name;
            setModified();
        }
    }

    public NetworkService getValue() {
        return this.value;
    }

    public void setValue(NetworkService value) {
        // Compares with equals rather than sameAddress, because the value is a service and not an
        // address.
        if (this.value == null || !this.value.equals(value)) {
            this.value = value;
            setModified();
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // Comparison
    ////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ResolvedMapping)){
            return false;
        }
        ResolvedMapping mr = (ResolvedMapping)obj;
        // Dereferences the argument's fields, so the keys, names and value of the argument must be
        // non-null. Two mappings built from different routes or rules are equal when these copied
        // values agree.
        return (mr.sourceKey.sameAddress(this.sourceKey)
                && mr.parentName.equals(this.parentName)
                && mr.targetKey.sameAddress(this.targetKey)
                && mr.name.equals(this.name)
                && mr.value.equals(this.value));
    }

    ////////////////////////////////////////////////////////////////////////
    // Flush configuration changes
    ////////////////////////////////////////////////////////////////////////

    @Override
    public void generateDelta(ConfigObject previous, Vector commands) {}

    @Override
    public void generateDelete(Vector commands) {}

}
