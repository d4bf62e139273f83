/*
 * Holds the CA trustpoints in a TokenComparator collection, added and removed by each trustpoint's
 * getObjectKey, which is its name. Object-usage searches are passed on to every member so that
 * each can report its own use of a key pair.
 */
package com.cisco.pdm.pdmdata.pki;

import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class Trustpoint extends TokenComparator implements ObjectUsageFinder {

    private boolean flagged = false;

    public Trustpoint(ValidatorBase vbParent) {
        super(vbParent);
    }
    
    public ModelElement createCaTrustpoint(String sName) {
        // Makes this collection the new trustpoint's parent, so the trustpoint's modifications and
        // its getParentNode lookups go through here.
        return addCaTrustpoint(new CaTrustpoint(this, sName));
    }

    public ModelElement addCaTrustpoint(CaTrustpoint ctpToAdd) {
        if ((ctpToAdd == null) || !(ctpToAdd instanceof CaTrustpoint)) {
            throw new IllegalArgumentException();
        }
        return add(ctpToAdd);
    }

    public void removeCaTrustpointByName(String kName) {
        remove2(kName);
    }

    public void removeCaTrustpoint(CaTrustpoint ctpToRemove) {
        if (ctpToRemove != null) {
            remove2(ctpToRemove.getObjectKey());
        }
    }

    public static int validateUniqueName(String sName, Trustpoint tnTrustpoint) {
        // Returns 2 for a blank name and 20 when the trimmed name is already a key in
        // tnTrustpoint; otherwise 0.
        if (isBlank(sName)) {
            return 2;
        }
        else if ((tnTrustpoint.get(sName.trim())) != null) {
            return 20;
        }
        return 0;
    }

    public void setFlagged(boolean bNewValue) {
        // Stored without calling propagateModified, so toggling the flag does not mark the
        // collection modified.
        flagged = bNewValue;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void findObjectUsage(int nType, String sObjectName, Vector vUsages) {
        Enumeration eEnum = valueEnumerator();
        while (eEnum.hasMoreElements()) {
            // Each value is cast to CaTrustpoint, so the collection must hold only CaTrustpoint
            // values. Every matching trustpoint appends its usage to the same vUsages.
            CaTrustpoint ttpCurrent = (CaTrustpoint) eEnum.nextElement();
            if (ttpCurrent instanceof ObjectUsageFinder) {
                ttpCurrent.findObjectUsage(nType,
                 sObjectName, vUsages);
            }
        }
    }
}
