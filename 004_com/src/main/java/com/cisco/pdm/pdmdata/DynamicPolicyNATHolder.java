/*
 * Keeps an ordered list of dynamic policy NAT entries and answers lookups over it: which entry's
 * access list matches a traffic tuple, which translations apply to a source object for a NAT id,
 * and whether an address is covered by NAT on an interface. Removed entries leave a null slot, so
 * every loop skips nulls and positions stay stable for equals, which compares the lists slot by
 * slot.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ElementContainer;

import java.util.Vector;

public class DynamicPolicyNATHolder extends ElementContainer {

    public Vector getEntries() {
        return elements;
    }

    /**
     * Only the first entry that is this same object is cleared. Its slot is set to null rather
     * than removed, so the other entries keep their positions.
     */
    public void removeEntry(DynamicPolicyNAT dynamicPolicyNat) {
        int count = elements.size();
        for (int i = 0; i < count; i++) {
            DynamicPolicyNAT check =
                (DynamicPolicyNAT)elements.elementAt(i);

            if (check == dynamicPolicyNat) {
                elements.setElementAt(null, i);
                break;
            }
        }
    }

    /**
     * Each non-null entry prints as its index and text, followed by the objects and services of
     * every rule in its access list.
     */
    public String toString() {
        StringBuffer retval = null;
        retval = new StringBuffer("DynamicPolicyNATHolder [");

        for (int i = 0; i < elements.size(); i++) {
            DynamicPolicyNAT dpnat =
                (DynamicPolicyNAT)elements.elementAt(i);
            if (dpnat != null) {
                retval.append(i + " " + dpnat.toString());
                AccessControlList test = dpnat.getAccessList();
                Vector testrules = test.getRules();
                for (int j = 0; j < testrules.size(); j++) {
                    AccessControlRule acr =
                        (AccessControlRule)testrules.elementAt(j);
                    retval.append(acr.getSrcObj() + " " + acr.getDstObj() +
                                  acr.getSrcService() + " " +
                                  acr.getDstService());
                }
            }
        }
        retval.append(" ]");
        return retval.toString();
    }

    /**
     * The first non-null entry, in list order, whose access list yields a rule for this tuple is
     * returned. Null means no entry matched or the list is empty.
     */
    public DynamicPolicyNAT findMatchingEntry(IpAddress srcIp,
                                              SubnetMask srcMask,
                                              IpAddress dstIp,
                                              SubnetMask dstMask,
                                              int protocol,
                                              int srcPort, int dstPort) {
        AccessControlList accessList = null;
        AccessControlRule matchingBinding = null;
        /*
         * Returns the first entry whose access list has a binding
         * matching the given tuple.
         */
        for (int i = 0; i < elements.size(); i++) {
            DynamicPolicyNAT dpNat =
                (DynamicPolicyNAT)elements.elementAt(i);
            if (dpNat != null) {
                accessList = dpNat.getAccessList();

                matchingBinding = accessList.findMatchingRule(srcIp, srcMask, dstIp,
                    dstMask, protocol, srcPort, dstPort);
                if (matchingBinding != null) {
                    return dpNat;
                }
            }
        }
        return null;
    }

    /**
     * Adds to v the translations of srcObject found in the entries
     * for natId and returns how many were added. The priority of the
     * destination service is used before that of the source service.
     */
    public int collectMatches(int natId,
                              NetworkObjectNode srcObject,
                              NetworkObjectNode dstObject,
                              ServiceSpec srcService,
                              ServiceSpec dstService,
                              Vector v) {
        // The size before adding is saved so the return value counts only this call's additions.
        // For example, if v starts with 2 elements and two entries yield translations, v ends with
        // 4 and 2 is returned.
        int start = v.size();
        int priority = 0;
        int effectiveStatus = 0;

        // The parameter is already typed as ServiceSpec, so this instanceof test only rules out
        // null.
        if (dstService instanceof ServiceSpec) {
            priority = dstService.getPriority();
            dstService.getStatus();
        }

        if (srcService instanceof ServiceSpec) {
            effectiveStatus = srcService.getStatus();
            // A priority of 0 from the destination, or no destination service, makes the source
            // service's priority the one used.
            if (priority == 0) {
                priority = srcService.getPriority();
            }
        }

        for (int index = 0; index < elements.size(); index++) {
            DynamicPolicyNAT nat =
                (DynamicPolicyNAT)elements.elementAt(index);
            // Only entries whose NAT id equals natId are asked for a translation, and entries that
            // return null add nothing.
            if (nat != null && nat.getNatId() == natId) {
                NetworkObjectNode translationObject = nat.findTranslation(srcObject,
                    priority, effectiveStatus);
                if (translationObject != null) {
                    v.addElement(translationObject);
                }
            }
        } // check next entry.
        return (v.size() - start);
    } // collectMatches

    public boolean matchesAny(NetworkObjectNode object,
                              Interface accessList) {
        for (int index = 0; index < elements.size(); index++) {
            DynamicPolicyNAT nat =
                (DynamicPolicyNAT)elements.elementAt(index);
            // An entry counts only if it matches the address and the interface's NAT config also
            // has a rule at that entry's NAT id.
            if (nat != null && nat.matchesAddress(object)) {
                // Find the NAT Id that matches this nat
                int natId = nat.getNatId();
                if (accessList.getNatConfig().getRuleByIndex(natId) != null) {
                    return true;
                }
            }
        }
        return false;
    } // matchesAny

    /**
     * The access list name of each non-null entry is appended in list order. Names already in the
     * vector are not checked for.
     */
    public void collectEntryIds(Vector names) {
        DynamicPolicyNAT dnat = null;

        for (int i = 0; i < elements.size(); i++) {
            dnat = (DynamicPolicyNAT)elements.elementAt(i);
            if (dnat != null) {
                names.addElement(dnat.getAccessList().getName());
            }
        }
    }

    public boolean equals(Object obj) {
        DynamicPolicyNAT o1 = null;
        DynamicPolicyNAT o2 = null;
        DynamicPolicyNATHolder test;
        if ((obj == null) || (!(obj instanceof DynamicPolicyNATHolder))) {
            return false;
        }

        test = (DynamicPolicyNATHolder)obj;
        // Lists of different sizes are unequal, even when the extra slots hold only nulls.
        if (elements.size() != test.elements.size()) {
            return false;
        }

        for (int i = 0; i < elements.size(); i++) {
            o1 = (DynamicPolicyNAT)elements.elementAt(i);
            o2 = ( DynamicPolicyNAT)test.elements.elementAt(i);

            // Null slots must line up: two nulls at a position match, while a null facing an entry
            // makes the holders unequal.
            if ((o1 == null) && (o2 == null)) {
                continue;
            }
            if ((o1 != null) && (o2 != null)) {
                if (!o1.equals(o2)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

} // class DynamicPolicyNATHolder
