/*
 * Keyed collection of BviInterface objects, looked up by name without regard to case. getOrCreate
 * looks up a unit by number; if none exists, it adds a new interface named bvi plus that number,
 * created with the firewall as its parent. getUnitNumbers lists each member's parsed unit number
 * as text.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public class BviInterfaceCollection extends KeyedCollection<BviInterface> {
    public BviInterfaceCollection(ConfigObject parent) {
        super(parent);
    }

    public BviInterface getOrCreate(int num) {
        BviInterface bi = findByNumber(num);
        if (bi == null)
            bi = add(new BviInterface(getFirewall(), BviInterface.BVI_PREFIX + num));

        return bi;
    }

    public BviInterface add(BviInterface obj) {
        return add2(obj);
    }

    public void remove(BviInterface oAcl) {
        removeObject(oAcl);
    }

    public BviInterface findByNumber(int num) {
        // -1 is the failure result of BviInterface.parseUnitNumber, so it is treated as no match.
        if (num == -1)
            return null;

        for (BviInterface bi : getObjects()) {
            if (bi.getName().equalsIgnoreCase(BviInterface.BVI_PREFIX + num))
                return bi;
        }
        return null;
    }

    public BviInterface findByName(String name) {
        BviInterface rc = null;

            for (BviInterface bi : getObjects()) {
                if (bi.getName().equalsIgnoreCase(name)) {
                    rc = bi;
                    break;
                }
            }

        return rc;
    }

    public Vector<String> getUnitNumbers() {
        Vector<String> numbers = new Vector();

        for (BviInterface bi : getObjects()) {
            // A member whose name does not parse contributes the string -1.
            numbers.add(Integer.toString(bi.getUnitNumber()));
        }

        return numbers;
    }
}
