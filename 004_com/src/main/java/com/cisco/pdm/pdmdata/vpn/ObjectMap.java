/*
 * Keeps certificate maps in a TokenComparator collection keyed by each map's object key, and
 * creates or removes them by priority. findFreeIndex picks an unused priority, preferring
 * multiples of 10, then multiples of 5, then any number.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * Container of certificate maps keyed by priority.
 */

public class ObjectMap extends com.cisco.pdm.pdmdata.collection.TokenComparator {
    public ModelElement getItem(int priority) {
        return add(new CertificateMap(priority));
    }

    public ModelElement getItemByKey(CertificateMap map) {
        if ((map == null) || ((map instanceof CertificateMap) == false)) {
            throw new IllegalArgumentException();
        }

        return add(map);
    }

    public void removeItem(int priority) {
        removeItem(new CertificateMap(priority));
    }

    public void removeItem(CertificateMap map) {
        if (map != null) {
            remove2(map.getObjectKey());
        }
    }

    /**
     * Looks up by encodeInt of the priority directly, rather than through a CertificateMap key.
     */
    public Object getObject(int priority) {
        return get(encodeInt(priority));
    }

    public boolean containsItem(CertificateMap map) {
        return containsKey(map.getObjectKey());
    }

    public int findFreeIndex() {
        CertificateMap map;

        int step = 10;
        int k = step;
        while (step > 0) {
            // Example: with maps at 10 and 20, the first pass returns 30. If every pass fails,
            // step drops to 0 and k is reset to 0, which is then returned.
            for (; k < 65535; k += step) {
                map = new CertificateMap(k);

                if (containsKey(map.getObjectKey()) == false) {
                    return k;
                }
            }

            if (step == 10) {
                step = 5;
            } else if (step == 5) {
                step = 1;
            } else {
                step = 0;
            }

            k = step;
        }

        return k;
    }
}
