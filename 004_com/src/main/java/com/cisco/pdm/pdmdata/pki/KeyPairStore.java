/*
 * Keeps RsaKeyPair entries in a HashCollection keyed by each pair's object key, and carries a
 * storeFlag that CaTrustpoint.getKeyPair checks before it re-reads a key pair from the store.
 */
package com.cisco.pdm.pdmdata.pki;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.dmcommon.data.model.DataObject;

public class KeyPairStore extends HashCollection {

    public boolean storeFlag = false;

    public KeyPairStore(ValidatorBase tnParent) {
        super(tnParent);
    }
    
    public ModelElement addKeyPair(RsaKeyPair ocKeyToAdd) {
        // A null key pair is rejected with IllegalArgumentException.
        if ((ocKeyToAdd == null) || !(ocKeyToAdd instanceof RsaKeyPair)) {
            throw new IllegalArgumentException();
        }
        return add(ocKeyToAdd);
    }

    public void removeKey(String kKeyName) {
        remove2(kKeyName);
    }


    public void removeKeyPair(RsaKeyPair ocKeyToRemove) {
        if (ocKeyToRemove != null) {
            removeKey(ocKeyToRemove.getObjectKey());
        }
    }

    public void propagateModified() {
        // The parent is detached while the inherited propagateModified runs and restored
        // afterwards, so the call runs as though the store had no parent.
        DataObject tnSavedParent = getParent2();
        setParent2(null);
        super.propagateModified();
        setParent2(tnSavedParent);
    }
    
    public void setStoreFlag(boolean bStoreFlag) {
        this.storeFlag = bStoreFlag;
    }
    
    public boolean isStoreFlag() {
        return this.storeFlag;
    }
}
