/*
 * Supplies completion hints for a text component: object keys from the device's object store that
 * start with the typed prefix, ignoring case, and are not already tokens in the field. localOnly
 * selects the local object store rather than the full one.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.TokenHints;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.text.JTextComponent;

public class ObjectKeyCompleter extends TokenHints {
    protected JTextComponent textField;
    protected boolean localOnly;

    public ObjectKeyCompleter(JTextComponent textField, boolean localOnly) {
        super(textField);
        this.textField = textField;
        this.localOnly = localOnly;
    }

    @Override
    protected List getCandidates(String canonicalizedPrefix) {
        // An empty prefix gives null rather than an empty list.
        if (canonicalizedPrefix.length() == 0)
            return null;

        String prefix = canonicalizedPrefix.toLowerCase();

        // tokenize current text
        Set tokens = tokenize(textField.getText().trim().toLowerCase());

        List candidates = new ArrayList();

        // get list of objects
        Object[] objs;
        if(localOnly) {
            objs = AsdmMainWindow.getFirePowerDevice().
                    getCommandRegistry().getLocalObjectStore().getObjectArray();
        } else {
            objs = AsdmMainWindow.getFirePowerDevice().
          			getCommandRegistry().getObjectStore().getObjectList().toArray();
        }

        for (Object o : objs)
        {
            ConfigObject dmObject = (ConfigObject)o;
            String key = dmObject.getObjectKey();
            // Example: with prefix "we", field text "web1 x" and keys "Web1", "web2", "mail", only
            // "web2" is added, and keys keep their original case.
            if (key.toLowerCase().startsWith(prefix) &&
                    !tokens.contains(key.toLowerCase()))
                candidates.add(key);
        }

        return candidates;
    }
}
