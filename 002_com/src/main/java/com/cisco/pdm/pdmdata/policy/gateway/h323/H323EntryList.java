/*
 * Keyed container for the HsiGroup match entries of an H.323 settings object, capped at five. add3
 * stamps each entry with this list's mode command as its parent command and then stores it under
 * the entry's own object key; removeEntry drops an entry by that same key.
 */
package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;

/**
 * Container class for H.323 match objects.
 */
public class H323EntryList extends ModelContainer {
    String modeCommand;

    public H323EntryList() {
        super();
    }

    public H323EntryList(final AbstractDMObject owner) {
        super(owner);
    }

    public void removeEntry(final HsiGroup entry) {
        // A null entry is ignored rather than looked up.
        if (entry != null)
            removeKey(entry.getObjectKey());
    }

    /**
     * Only looks up by key and adds nothing: the key is a literal %d, then matchCommand between
     * fixed marker characters, and the result is whatever get holds for it.
     */
    public AbstractDMObject createEntry(String matchCommand) {
        String key = "%d\u00b3" + matchCommand + "\u00b2"; //$NON-NLS-1$

        return get(key);
    }

    @Override
    public AbstractDMObject add3(AbstractDMObject object) {
        // At most five entries are allowed.
        if (size3() < 5) {
            ((HsiGroup) object).setParentCommand(modeCommand);
            return super.put2(((HsiGroup) object).getObjectKey(), object);
        }
        else {
            throw new IllegalArgumentException("Max entries exceeded");
        }
    }
}
