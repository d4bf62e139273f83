/*
 * Word-hint helper for a text field that offers completions from a set of known values, loaded
 * from a LimitedStringMap's keys by setKnownValues. findHints iterates that set, so setKnownValues
 * has to run first.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.ui.db.AbstractWordHints;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.text.JTextComponent;

public class KnownValueCompleter extends AbstractWordHints {
    protected JTextComponent textField;
    protected Set knownValues;

    public KnownValueCompleter(JTextComponent textField) {
        super(textField);
        this.textField = textField;
    }

    public void setKnownValues(LimitedStringMap values) {
        // Each call replaces the previous set rather than adding to it.
        this.knownValues = new HashSet();
        Set keys = values.keySet();
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            Object value = i.next();
            this.knownValues.add(value);
        }
    }

    @Override
    protected List findHints(String aPartialWord) {
        if (aPartialWord.length() == 0) {
            // An empty partial word returns null, not an empty list.
            return null;
        }
        String partialWord = aPartialWord.toLowerCase();
        String fieldText = this.textField.getText().trim().toLowerCase();
        Set tokens = this.tokenize(fieldText);
        ArrayList<String> matches = new ArrayList<String>();
        // Offer known values that match the prefix and are not already in the field
        Iterator it = this.knownValues.iterator();
        while (it.hasNext()) {
            Object object = it.next();
            String value = object.toString();
            // Case is ignored both in the prefix test and in the check against the lower-cased
            // tokens of the field, while each returned hint keeps its stored case.
            if (!value.toLowerCase().startsWith(partialWord) || tokens.contains(value.toLowerCase())) continue;
            matches.add(value);
        }
        return matches;
    }
}
