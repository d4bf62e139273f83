/*
 * Traffic-class editor for type "scansafe". It supplies ScansafeMatchCriteria as the per-criterion
 * editor and starts new entries from a class map made by ScansafeEntryFactory.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.scansafe.ScansafeEntryFactory;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

class ScansafeTrafficClassEditor extends MatchCriteriaEditor {
    ScansafeTrafficClassEditor(ManagerApplet ctrl) {
        super("scansafe", ctrl);
    }

    @Override
    public MatchCriterionEditor createMatchEditor() {
        return new ScansafeMatchCriteria(getContext());
    }

    @Override
    public ClassMap createNewMatch() {
        // A fresh factory makes each new class map with an empty name and the flag set to true.
        return (new ScansafeEntryFactory()).createClassMap("", true);
    }

    @Override
    public String getMatchKind() {
        return "Cloud Web Security";
    }

    @Override
    public String getCaption() {
        return "ae_scansafe_traffic_class_map";
    }
}
