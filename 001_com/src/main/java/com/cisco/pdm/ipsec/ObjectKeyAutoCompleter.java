/*
 * Supplies completion hints for a text field from the keys of configured objects on the current
 * device. findHints matches the typed prefix without regard to case and leaves out keys already
 * present in the field's text.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.AbstractWordHints;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.text.JTextComponent;

public class ObjectKeyAutoCompleter extends AbstractWordHints {
    protected JTextComponent textComponent;
    protected int objectType;

    public ObjectKeyAutoCompleter (JTextComponent tc, int objectType) {
        super(tc);
        textComponent = tc;
        this.objectType = objectType;
    }

    @Override
    protected List findHints(String baseText) {
        // An empty prefix gives null rather than an empty list.
        if (baseText.length() == 0) {
            return null;
        }
        baseText = baseText.toLowerCase();
        // Tokens from the whole field text, lowercased, make up the set of keys not offered again;
        // returned keys keep their original case.
        Set taken = tokenize(textComponent.getText().trim().toLowerCase());
        List matches = new ArrayList();

        Enumeration enu;
        // Type 512 reads the IPv4 address pools. Any other type reads the IPv6 pools (the callers
        // are address-pool fields).
        if (objectType == 512)
            enu = MainFrameController.currentDevice().getIpLocalPools().elements();
        else
            enu = MainFrameController.currentDevice().getNatPool().elements();
        while (enu.hasMoreElements()) {
            String objectKey = ((ConfigObject) enu.nextElement()).getObjectKey();
            if (objectKey.toLowerCase().startsWith(baseText) && !taken.contains(objectKey.toLowerCase())) {
                matches.add(objectKey);
            }
        }

        return matches;
    }
}
