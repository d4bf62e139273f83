/*
 * Criterion editor for SIP class-map matches: registers nine criterion controls, five of them
 * regex-or-class editors told apart only by name, then builds the panel.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Concrete component of individual sip match classes.
 */
class SipMatchCriteria extends MatchCriterionEditor {

    SipMatchCriteria(ManagerApplet context) {
        super(context);

        // These names must match the strings tested in SipCriteriaEditor.setMatch, or that editor
        // builds no match.
        addController(new SipCriteriaEditor("Called Party", context));
        addController(new SipCriteriaEditor("Calling Party", context));
        addController(new ContentLengthEditor());
        addController(new ContentTypeEditor(context));
        addController(new SipCriteriaEditor("IM Subscriber", context));
        addController(new SipCriteriaEditor("Message Path", context));
        addController(new RequestMethodOption());
        addController(new SipCriteriaEditor("Third-Party Registration", context));
        addController(new UriLengthOption());

        // Called after every addController call, so all nine controllers are registered when the
        // panel is built.
        buildPanel();
    }

    /**
     * @return selector title
     */
    @Override
    public String getTypeName() {
        // Title shown for the type selector.
        return "SIP";
    }

    @Override
    public String getCaption() {
        // Caption key for this editor, different from the key used by SipRequestMethodPanel.
        return "ae_sip_match_criterion";
    }
}
