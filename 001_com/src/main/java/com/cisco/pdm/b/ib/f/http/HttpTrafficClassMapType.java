/*
 * Supplies the "http" MatchCriteriaEditor with its criterion editor, a blank class map for new
 * entries, the kind label "HTTP" and an empty caption. The nested editor registers one row per
 * HTTP criterion and lays them out once all are added.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.inspect.http.HttpClassMap;
import com.cisco.pdm.pdmdata.inspect.http.HttpHeaderMatch;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Criteria editor for HTTP class maps (the "http" key of HttpEditorTab and HttpMapPage). Each
 * criterion is edited with the same rows as the HTTP inspect map, without its actions.
 */
class HttpTrafficClassMapType extends MatchCriteriaEditor {

    HttpTrafficClassMapType(ManagerApplet context) {
        super("http", context);
    }

    @Override
    public MatchCriterionEditor createMatchEditor() {
        return new HttpMatchCriterion(getContext());
    }

    @Override
    public ClassMap createNewMatch() {
        // New class maps start with an empty name.
        return new HttpClassMap("", true);
    }

    @Override
    public String getMatchKind() {
        return "HTTP";
    }

    @Override
    public String getCaption() {
        return "";
    }

    /**
     * The HTTP match criteria, in the order of HttpInspectMap's rows.
     */
    static class HttpMatchCriterion extends MatchCriterionEditor {

        HttpMatchCriterion(ManagerApplet owner) {
            super(owner);
            // Rows are registered in the order the editor lists them; buildPanel is called once,
            // after the last addController.
            addController(new MismatchEditor("Request/Response Content Type Mismatch"));
            addController(new HttpRuleEditor("Request Arguments", owner));
            // The boolean marks a length bound (true) rather than a count (false), as in the
            // Request Header Count row below.
            addController(new NumericThresholdEditor("Request Body Length", true));
            addController(new HttpRuleEditor("Request Body", owner));
            // The literal kinds 2, 3 and 1 are HeaderFieldMatchEditor's count, length and
            // field-value kinds, and the "Request" prefix of the name makes the row a request row.
            addController(new HeaderFieldMatchEditor("Request Header Field Count", 2,
                    HttpHeaderMatch.REQUEST_HEADER_NAMES, owner));
            addController(new HeaderFieldMatchEditor("Request Header Field Length", 3,
                    HttpHeaderMatch.REQUEST_HEADER_NAMES, owner));
            addController(new HeaderFieldMatchEditor("Request Header Field", 1,
                    HttpHeaderMatch.REQUEST_HEADER_NAMES, owner));
            addController(new NumericThresholdEditor("Request Header Count", false));
            addController(new NumericThresholdEditor("Request Header Length", true));
            // True here and false on the response row selects the direction of the non-ASCII
            // check.
            addController(new NonAsciiRuleEditor("Request Header Non-ASCII", true));
            addController(new RequestMethodRow("Request Method", owner));
            addController(new NumericThresholdEditor("Request URI Length", true));
            addController(new HttpRuleEditor("Request URI", owner));
            // The response body row's callback is not set here, so its radio clicks only toggle
            // its selector unless a callback is set elsewhere.
            addController(new ResponseBodyMatchEditor("Response Body", owner));
            addController(new NumericThresholdEditor("Response Body Length", true));
            addController(new HeaderFieldMatchEditor("Response Header Field Count", 2,
                    HttpHeaderMatch.RESPONSE_HEADER_NAMES, owner));
            addController(new HeaderFieldMatchEditor("Response Header Field Length", 3,
                    HttpHeaderMatch.RESPONSE_HEADER_NAMES, owner));
            addController(new HeaderFieldMatchEditor("Response Header Field", 1,
                    HttpHeaderMatch.RESPONSE_HEADER_NAMES, owner));
            addController(new NumericThresholdEditor("Response Header Count", false));
            addController(new NumericThresholdEditor("Response Header Length", true));
            addController(new NonAsciiRuleEditor("Response Header Non-ASCII", false));
            addController(new HttpRuleEditor("Response Status Line", owner));
            // Lays out every row registered above.
            buildPanel();
        }

        @Override
        public String getTypeName() {
            return "HTTP";
        }

        @Override
        public String getCaption() {
            return "";
        }
    }
}
