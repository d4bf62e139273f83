/*
 * Supplies a text field with WebVPN variable names as auto-complete suggestions. The list is built
 * once per completer from the fixed array, plus four extra names when the current device reports
 * feature 298. The base class is given the characters "/@:" as delimiters and "/" as a suffix.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.text.JTextComponent;

public class WebVpnVariableCompleter extends SuggestionAutoComplete {
    public static final String[] VARIABLE_NAMES =
    {
        "CSCO_WEBVPN_USERNAME",
        "CSCO_WEBVPN_PASSWORD",
        "CSCO_WEBVPN_INTERNAL_PASSWORD",
        "CSCO_WEBVPN_CONNECTION_PROFILE",
        "CSCO_WEBVPN_MACRO1",
        "CSCO_WEBVPN_MACRO2",
        "CSCO_WEBVPN_PRIMARY_USERNAME",
        "CSCO_WEBVPN_SECONDARY_USERNAME",
        "CSCO_WEBVPN_PRIMARY_PASSWORD",
        "CSCO_WEBVPN_SECONDARY_PASSWORD",
    };

    public static String[] getVariableNames() {
        List list = new ArrayList();
        // The fixed array is copied into a list so the optional names can be appended without
        // changing VARIABLE_NAMES.
        Collections.addAll(list, VARIABLE_NAMES);

        if (MainFrameController.currentDevice().supportsFeature(298))
        {
            list.add("CSCO_WEBVPN_MACROLIST1");
            list.add("CSCO_WEBVPN_MACROLIST2");
            list.add("CSCO_WEBVPN_DYNAMIC_URL1");
            list.add("CSCO_WEBVPN_DYNAMIC_URL2");
        }
        return (String[])list.toArray(new String[list.size()]);
    }

    public WebVpnVariableCompleter(JTextComponent onField) {
        super(onField, getVariableNames());
        setDelimiters("/@:");
        setSuffix("/");
    }
}
