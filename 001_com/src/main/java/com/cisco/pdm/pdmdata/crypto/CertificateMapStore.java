package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * Sorted store of certificate maps, keyed by each map's object key.
 */
public class CertificateMapStore extends SortedCollection {

    public CertificateMapStore () { }

    public ConfigObject addMap  (int priority, String name) {
        return add2 (new CertificateMap (priority, name));
    }

    public ConfigObject addEntry (CertificateMap rule) {
        if (rule == null) {
            throw new IllegalArgumentException ();
        }
        return add2 (rule);
    }

    /**
     * A temporary map is built only to get the key to remove.
     */
    public void removeMap (int intgerKey, String stringKey) {
        removeEntry (new CertificateMap(intgerKey, stringKey));
    }

    public void removeEntry (CertificateMap rule) {
        if (rule != null) {
            // A null rule is ignored here, while addEntry throws for null.
            remove2 (rule.getObjectKey());
        }
    }

    public Object findMap (int intgerKey, String stringKey) {
        // The lookup key is the encoded priority followed by the encoded name.
        return get3 (encodeInt (intgerKey) + encodeString (stringKey));
    }

    public boolean containsEntry (CertificateMap rule) {
        return containsKey (rule.getObjectKey());
    }

    /**
     * Returns the first priority below 65535 that has no "DefaultCertificateMap" entry. It tries
     * multiples of 10 first, then multiples of 5, then every value from 1. For example, with 10
     * and 20 taken it returns 30. If every value is taken it returns 0.
     */
    public int findFreePriority () {
        int incrementStep = 10; // first pass in steps of 10
        int currentPriority = incrementStep;
        while (incrementStep > 0)   // searching until a pass with an incrementStep of 1 finds nothing
        {
            while (currentPriority < 65535)
            {
                // check whether this priority is still free
                if (!containsKey(new CertificateMap(currentPriority, "DefaultCertificateMap").getObjectKey()))
                {
                    return currentPriority ;
                }
                currentPriority += incrementStep;
            }
            // no free priority found with this step,
            // reduce the increment and scan again.
            if (incrementStep == 10) {
                incrementStep = 5 ;
                currentPriority = incrementStep ;
            }
            else if (incrementStep == 5) {
                incrementStep = 1 ;
                currentPriority = incrementStep ;
            }
            else if (incrementStep == 1) {
                incrementStep = 0 ;
                currentPriority = incrementStep ;
            }
        }
        // no free priority found at all, 0 is returned
        return currentPriority ;
    }
}
