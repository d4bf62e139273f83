/*
 * Lazily builds one shared lookup table from LanguageTableModel.languages, keying each row's
 * second entry to its first, and answers lookups against that table.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.webvpn.bookmark.LanguageTableModel;

import java.util.HashMap;

/**
 * Maintains mapping between language name and code
 *
 */
public class LanguageCodeMap {

    private static LanguageCodeMap _instance;

    private HashMap<String, String> _codeToNameMap = new HashMap<String, String>();

    private LanguageCodeMap() {
        int len = LanguageTableModel.languages.length;
        for (int i = 0; i < len; i++) {
            _codeToNameMap.put(LanguageTableModel.languages[i][1],
                LanguageTableModel.languages[i][0]);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized LanguageCodeMap getInstance() {
        if (_instance == null) {
            _instance = new LanguageCodeMap();
        }
        return _instance;
    }

    public String getCodeByName(String name) {
        // Returns null when the argument matches no key taken from the rows' second entries.
        return _codeToNameMap.get(name);
    }

}
