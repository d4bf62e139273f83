/*
 * Represents an access entry that exempts traffic matched by one AccessRuleList, written as an aaa
 * mac-exempt match command that names the list's key. The entry marks its list as used and
 * registers itself as a check on it. After that, edits to the list mark this entry modified, and
 * removal of the list runs process. updateReferences rebinds the list to the instance held by the
 * current firewall.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

public class AaaMacExempt extends AccessEntry implements ChildContainer {
    AccessRuleList mac;
    public AaaMacExempt(AccessRuleList _mac){
        super(1, 1024, "");
        mac = _mac;
    }
    @Override
    public Object clone() {
        AaaMacExempt copy = (AaaMacExempt)super.clone();
        copy.mac = (AccessRuleList)mac.clone();
        return copy;
    }
    @Override
    public void updateReferences() {
        mac = (AccessRuleList) mac.bind(getFirewall());
    }

    public AaaMacExempt createCopy() {
        return new AaaMacExempt(mac.copy());
    }

    @Override
    public void process() {
        // Releases this entry's use of the list before the inherited processing runs.
        unUseObj(mac);
        super.process();
    }

    public AccessRuleList getMac() {
        return mac;
    }

    public void setMac(AccessRuleList _mac) {
        // Does nothing when the list is unchanged, so setting the same list twice neither shifts
        // use counts nor marks the entry modified.
        if (!bothEqual(mac, _mac)) {
            unUseObj(mac);
            mac = useObj(_mac);
            setModified();
        }
    }

    @Override
    public String buildCommand(boolean negate) {
        StringBuilder s = new StringBuilder();
        s.append(negate ? "no " : "");
        s.append("aaa mac-exempt match ").append(mac.getKey());
        return s.toString();
    }

    @Override
    protected void onCheckAdded(){
        mac.addCheck(this);
    }

    @Override
    protected void onCheckRemoved() {
        mac.removeCheck(this);
    }

    @Override
    public void childChanged(ValidatedModel child) {
        setModified();
    }

    @Override
    public void childRemoved(ValidatedModel child) {
        process();
    }

    @Override
    public int childIndex(ValidatedModel child) {
        return 1;
    }
}
