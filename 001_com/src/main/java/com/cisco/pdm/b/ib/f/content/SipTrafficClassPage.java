package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.inspect.sip.SipEntryFactory;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * The SIP class-map editor SipInspect opens: the "sip" class maps, each criterion edited by a
 * SipMatchCriteria (same form as the FTP, RTSP and DNS class-map editors).
 */
class SipTrafficClassPage extends MatchCriteriaEditor {

    SipTrafficClassPage(ManagerApplet context) {
        super("sip", context);
    }

    @Override
    public MatchCriterionEditor createMatchEditor() {
        return new SipMatchCriteria(getContext());
    }

    /** A new SIP class map starts with an empty name, for the user to fill in. */
    @Override
    public ClassMap createNewMatch() {
        return new SipEntryFactory().createClassMap("", true);
    }

    @Override
    public String getMatchKind() {
        return "SIP";
    }

    @Override
    public String getCaption() {
        return "ae_sip_traffic_class_map";
    }
}
