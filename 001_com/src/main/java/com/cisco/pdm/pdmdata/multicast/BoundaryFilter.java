/*
 * Models the multicast boundary ACL on one interface. The parent key serves as object key,
 * equality key and interface lookup key. generateAdd writes the boundary command in interface
 * mode. generateDelta writes only the removal of an old, non-empty boundary name after a rename.
 * dispatch reports this filter when message code 2 arrives with a matching ACL name. An empty
 * boundary name means no command is written.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class BoundaryFilter extends ConfigObject implements MessageCodes {

    /**
     * Also used to find the interface and as the sole input to equals and hashCode.
     */
    private String objectKey;
    private String boundaryName;
    private boolean autoRp = false;

    public BoundaryFilter(String parentKey) {
        objectKey = parentKey;
        boundaryName = "";
    }

    public BoundaryFilter(String parentKey, String name, boolean filterAutorp) {
        objectKey = parentKey;
        boundaryName = name;
        autoRp = filterAutorp;
    }

    public String getBoundaryName() {
        return boundaryName;
    }

    @Override
    public String getObjectKey() {
        return objectKey;
    }

    public FirewallInterface getInterface() {
        return getFirewall().findInterface(getObjectKey());
    }

    public void setBoundaryName(String boundaryName) {
        if (!this.boundaryName.equals(boundaryName)) {
            this.boundaryName = boundaryName;
            setModified();
        }
    }

     public void setAutoRp(boolean autorp) {
        if (this.autoRp != autorp) {
            this.autoRp = autorp;
            setModified();
        }
    }

    public boolean isAutoRp() {
        return autoRp;
    }

    @Override
    public Object clone() {
        return (BoundaryFilter) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Only objectKey is compared; the boundary name and autoRp are ignored, so two filters on
        // the same key are equal.
        if (o != null && o instanceof BoundaryFilter) {
            BoundaryFilter tmpPwdStore = (BoundaryFilter)o;
            if (!objectKey.equals(tmpPwdStore.objectKey)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal filters hash alike.
        return objectKey.hashCode();
    }

    @Override
    public void resetModified() {
        super.resetModified();
    }

    @Override
    public void generateDelete(Vector _rtn) {
    }

    @Override
    public void generateDelta(ConfigObject _old, Vector _rtn) {
        // A null old object leaves nothing to remove; an object of another type is rejected.
        if (_old != null && !(_old instanceof BoundaryFilter)) {
            throw new IllegalArgumentException();
        } else if (_old == null) {
            return;
        }

        // Modify operation
        BoundaryFilter _oldBoundaryFilter = (BoundaryFilter)_old ;

        // The old command is removed only when the object is modified, the name differs and the
        // old name is non-empty. This method never writes the new boundary; generateAdd does.
        if (isModified()) {
            if (!_oldBoundaryFilter.getBoundaryName().equals(getBoundaryName()) && !_oldBoundaryFilter.getBoundaryName().equals("")) {
                // Clean up the previously configured boundary filter
                setModeCommand("interface " + getInterface().getDisplayName());
                addLine(_rtn, "no multicast boundary " + _oldBoundaryFilter.getBoundaryName());
            }
        }
    }

    public void generateAdd(ConfigObject _old, Vector _rtn) {
        if (_old != null && !(_old instanceof BoundaryFilter)) {
            throw new IllegalArgumentException();
        }

        boolean delta = false ;

        if (!getBoundaryName().equals("")) {
            // Add to interface
            setModeCommand("interface " + getInterface().getDisplayName());
            // For example, ACL1 with autoRp gives "multicast boundary ACL1 filter-autorp"; without
            // autoRp the command ends in a space.
            addLine(_rtn, "multicast boundary " + getBoundaryName() + (autoRp? " filter-autorp": " "));
            delta = true;
        }

        // With no old object, only the add command above is produced.
        if (_old == null) {
            return;
        }

        BoundaryFilter _oldBoundaryFilter = (BoundaryFilter)_old;

        if (!getBoundaryName().equals("")) {
            if (!_oldBoundaryFilter.getBoundaryName().equals(getBoundaryName()) || _oldBoundaryFilter.autoRp != autoRp) {
                // the boundary filter has been modified or autorp flag changed
                if (delta == false)
                    addLine(_rtn, "multicast boundary " + getBoundaryName() + (autoRp? " filter-autorp": " "));
            }
        }
    }

    @Override
    public void dispatch(int msgCode, String name, Vector _rtn) {
        // For code 2, an Assignment labelled "Boundary Filter ACL" that points at this filter is
        // added when name equals the boundary name. Other codes add nothing.
        switch (msgCode) {
            case 2:
                if (name.equals(getBoundaryName())) {
                    Assignment _asg = new Assignment();
                    _asg.update(this, "Boundary Filter ACL");
                    _rtn.add(_asg);
                }
                break;
        }
   }
}
