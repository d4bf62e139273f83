/*
 * Keeps a combo box list that starts with the fixed entry "LOCAL" at index 0, followed by the
 * domain names from a profile's domain map in sorted order. setProfile rebuilds the list and
 * registers this model as a listener on the new map. While the model is registered, onAdd inserts
 * new names at their sorted position and onChange removes the changed name. Call detachListener
 * before dropping the model so the map stops calling it.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.acl.NamedObjectCollection;
import com.cisco.pdm.pdmdata.acl.UserIdentityDomain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * A ComboBoxModel listing "LOCAL" followed by the sorted domain names of a profile
 */
public final class ProfileComboModel
        extends DefaultComboBoxModel
        implements MemberListener
{

    private NamedObjectCollection store;
    private Firewall profile;

    public ProfileComboModel() {
    }

    public ProfileComboModel(Firewall profile) {
        setProfile(profile);
    }

    public void setProfile(Firewall newProfile) {
        if (profile == newProfile) {
            return;
        }

        profile = newProfile;
        // This runs while store still points at the old map, so the listener comes off the old map
        // before the field is replaced.
        detachListener();
        store = newProfile.getObjectStore().getDomainMap();

        // The selection is saved before removeAllElements clears it, so it can be restored after
        // the list is rebuilt.
        Object selectedItem = getSelectedItem();
        removeAllElements();
        addElement("LOCAL");

        List sortedIds = new ArrayList(store.getAllNames());
        if (!sortedIds.isEmpty()) {
            Collections.sort(sortedIds);
            Iterator itIds = sortedIds.iterator();
            while(itIds.hasNext()) {
                addElement(itIds.next());
            }

            // Index 1 is the first sorted domain name. It is selected by default and then replaced
            // by the saved selection if there was one.
            setSelectedItem(getElementAt(1));
            if (selectedItem != null) {
                setSelectedItem(selectedItem);
            }
        }
        store.addListener(this);
    }

    public void detachListener() {
        if (store != null) {
            store.removeListener(this);
        }
    }

    @Override
    public void onAdd(ConfigObject source, ValidatedModel member) {
        String name = ((UserIdentityDomain)member).getDomainName();
        // A name already in the list is skipped, so repeated add events never create duplicates.
        int insertFrom = getIndexOf(name);
        if (insertFrom < 0) {
            if (getSize() < 2) {
                addElement(name);
            }
            else {
                // A linear scan starting after "LOCAL" finds the first name that sorts later. For
                // example, with LOCAL, alpha, gamma, adding "beta" passes alpha and stops at
                // gamma, so it is inserted at index 2.
                int pos = 1; // 'LOCAL'
                for (; pos < getSize(); pos++) {
                    if (name.compareTo((String)getElementAt(pos)) < 0) {
                        break;
                    }
                }
                insertElementAt(name, pos);
            }
        }
    }

    @Override
    public void onRemove(ConfigObject source, ValidatedModel member) {
    }

    @Override
    public void onChange(ConfigObject source, ValidatedModel member) {
        String name = ((UserIdentityDomain)member).getDomainName();
        removeElement(name);
    }
}
