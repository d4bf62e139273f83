/*
 * Keeps two lists of IPsec transform sets: the user-defined ones, and a built-in default list that
 * addDefaults fills from the parent firewall's capabilities. Lookups by name, or by mode and
 * algorithm values, search the user list first and then the defaults. getOrCreateEntry moves a
 * default or brand-new set into the user list. defaultEntries stays null until addDefaults runs,
 * so every method that scans it needs that call first. diffAgainst pairs each user set with the
 * same-named set of a base container to produce messages, and reports base sets left unmatched as
 * removals.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
* SA proposals container.
* Manages the current SA proposals used, plus the default ones.
*/

public class EntryContainer extends com.cisco.pdm.pdmdata.collection.ValidatorBase {
    private Vector entries = null;
    private Vector defaultEntries = null;

    public EntryContainer() {
        entries = new Vector();
    }

    /**
     * Needs a parent node to query. The two DES sets are always offered. The 3DES pair is added
     * only when the rule holder is enabled, and the six AES sets only when feature 25 is also
     * supported, giving 2, 4 or 10 defaults. Each call replaces the earlier default list.
     */
    public void addDefaults() {
        FirewallConfig f = this.getParentNode();

        defaultEntries = new Vector();
        defaultEntries.addElement(TransformSet.ESP_DES_SHA);
        defaultEntries.addElement(TransformSet.ESP_DES_MD5);

        if (f.getRuleHolder().isEnabled() == true) {
            defaultEntries.addElement(TransformSet.ESP_3DES_SHA);
            defaultEntries.addElement(TransformSet.ESP_3DES_MD5);

            if (f.supportsFeatureId(25)) {
                defaultEntries.addElement(TransformSet.ESP_AES128_SHA);
                defaultEntries.addElement(TransformSet.ESP_AES128_MD5);

                defaultEntries.addElement(TransformSet.ESP_AES192_SHA);
                defaultEntries.addElement(TransformSet.ESP_AES192_MD5);

                defaultEntries.addElement(TransformSet.ESP_AES256_SHA);
                defaultEntries.addElement(TransformSet.ESP_AES256_MD5);
            }

        }
    }

    public Vector getEntries() {
        return entries;
    }

    public Vector getDefaultEntries() {
        return defaultEntries;
    }

    /**
     * Builds a fresh vector: the user entries whose isEnabled returns false, followed by every
     * default entry in order.
     */
    public Vector getAllEntries() {
        Vector all = new Vector();
        TransformSet entry;

        for (int idx = 0; idx < entries.size(); idx++) {
            entry = (TransformSet) entries.elementAt(idx);

            if (entry.isEnabled() == false) {
                all.addElement(entry);
            }
        }

        for (int idx = 0; idx < defaultEntries.size(); idx++) {
            all.addElement(defaultEntries.elementAt(idx));
        }

        return all;
    }

    public boolean containsEntry(String tsetName) {
        for (int idx = 0; idx < entries.size(); idx++) {
            if (((TransformSet) entries.elementAt(idx)).getName().equals(tsetName))
                return true;
        }

        return false;
    }

    /**
    * Find the proposal with the given name.
    * Try in both user entries and default entries.
    */
    public TransformSet findEntry(String tsetName) {
        TransformSet entry;

        for (int idx = 0; idx < entries.size(); idx++) {
            entry = (TransformSet) entries.elementAt(idx);

            if (entry.getName().equals(tsetName))
                return entry;
        }

        for (int idx = 0; idx < defaultEntries.size(); idx++) {
            entry = (TransformSet) defaultEntries.elementAt(idx);

            if (entry.getName().equals(tsetName))
                return entry;
        }

        return null;
    }

    /**
     * The first set whose four values all match is returned, with the user list searched before
     * the defaults; null when none matches.
     */
    public TransformSet findEntryByValues(int mode, int ah, int espenc, int esphash) {
        TransformSet entry;

        for (int idx = 0; idx < entries.size(); idx++) {
            entry = (TransformSet) entries.elementAt(idx);

            if ((entry.getMode() == mode)
                && (entry.getAhHash() == ah)
                && (entry.getEspEncryption() == espenc)
                && (entry.getEspHash() == esphash)) {
                return entry;
            }
        }

        for (int idx = 0; idx < defaultEntries.size(); idx++) {
            entry = (TransformSet) defaultEntries.elementAt(idx);

            if ((entry.getMode() == mode)
                && (entry.getAhHash() == ah)
                && (entry.getEspEncryption() == espenc)
                && (entry.getEspHash() == esphash)) {
                return entry;
            }
        }

        return null;
    }

    /**
    * Find the proposal with the given name in the user list.
    * If not found, take it from the default list and add it to the user list.
    * If still not found, create a new one.
    */
    public TransformSet getOrCreateEntry(String tsetName) {
        TransformSet entry;
        TransformSet defaultEntry = null;

        for (int idx = 0; idx < entries.size(); idx++) {
            entry = (TransformSet) entries.elementAt(idx);

            if (entry.getName().equals(tsetName))
                return entry;
        }

        for (int idx = 0; idx < defaultEntries.size(); idx++) {
            entry = (TransformSet) defaultEntries.elementAt(idx);

            if (entry.getName().equals(tsetName)) {
                defaultEntry = entry;
                break;
            }
        }

        if (defaultEntry == null) {
            defaultEntry = new TransformSet(tsetName);
        }

        // A matching default is added by reference, not copied, so later edits through the
        // returned set also change the object held in the default list.
        addEntry(defaultEntry);
        return defaultEntry;
    }

    /**
    * Adds a user-defined proposal.
    */
    public void addEntry(TransformSet entry) {
        entries.addElement(entry);
        propagateModified();
    }

    public void removeEntry(TransformSet entry) {
        entries.removeElement(entry);
    }

    public Object clone() {
        int c, z;
        EntryContainer ec;
        TransformSet el1, cel;

        // Only the user entries are deep-copied here. Each clone is given the new container as
        // parent through setParent2.
        ec = (EntryContainer) super.clone();
        ec.entries = new Vector();

        z = entries.size();

        for (c = 0; c < z; c++) {
            el1 = (TransformSet) entries.elementAt(c);
            cel = (TransformSet) el1.clone();
            cel.setParent2(ec);
            ec.entries.addElement(cel);
        }

        return ec;
    }

    /**
     * Refreshes this node's references and then those of each user entry; default entries are not
     * visited.
     */
    public void updateReferences() {
        super.updateReferences();
        int z = entries.size();

        for (int k = 0; k < z; k++)
            ((TransformSet) entries.elementAt(k)).updateReferences();
    }

    public void resetModified() {
        super.resetModified();
    }

    public void collectChanges(Vector v) {
    }

    public void diffAgainst(ValidatorBase base, Vector v) {
        EntryContainer el2;

        if (base != null) {
            if ((base instanceof EntryContainer) == false)
                throw new IllegalArgumentException();
        }

        // The base is cloned so that matched entries can be removed from the copy without altering
        // the base itself.
        el2 = (base == null) ? null : (EntryContainer) ((EntryContainer) base).clone();

        TransformSet el1, cel;

        // Each user set is diffed against the base set of the same name, or against null when the
        // base has none, and the match is then dropped from the copy. Example: user {A, B} and
        // base {B, C} diff A against null and B against B, and leave C for removal below.
        for (int c = 0; c < entries.size(); c++) {
            el1 = (TransformSet) entries.elementAt(c);
            cel = (el2 == null) ? null : el2.findEntry(el1.getName());
            el1.diffAgainst(cel, v);

            if (cel != null) {
                el2.removeEntry(cel);
            }
        }

        // Whatever remains in the copy's user list had no counterpart here, so each one adds its
        // own removal messages.
        for (int c = 0; el2 != null && c < el2.entries.size(); c++) {
            el1 = (TransformSet) el2.entries.elementAt(c);
            el1.collectChanges(v);
        }
    }

    /**
     * Calls dump on each user set; the default list is left alone.
     */
    public void resetEntries() {
        for (int idx = 0; idx < entries.size(); idx++) {
            ((TransformSet) entries.elementAt(idx)).dump();
        }
    }
}
