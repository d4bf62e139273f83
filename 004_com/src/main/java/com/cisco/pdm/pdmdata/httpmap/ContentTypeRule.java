/*
 * Holds an http-map's content-type verification settings: whether verification is on and whether
 * requests and responses must match, plus the inherited action and log flag. Each setter calls
 * propagateModified only on a real change. diffAgainst renders the settings as a three-part array
 * for the "content-type-verification {0} {1} {2}" template, or emits the removal line.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class ContentTypeRule extends HttpRule {

    private boolean verifyContentType = false;
    private boolean matchRequestResponse = false;
    
    ContentTypeRule(ValidatorBase parent) {
        super(parent);
    }
    
    public void setVerifyContentType(boolean verify) {
        if (verify != verifyContentType) {
            verifyContentType = verify;
            propagateModified();
        }
    }
    
    public boolean isVerifyContentType() {
        return verifyContentType;
    }

    public void setMatchRequestResponse(boolean match) {
        if (match != matchRequestResponse) {
            matchRequestResponse = match;
            propagateModified();
        }
    }
    
    public boolean isMatchRequestResponse() {
        return matchRequestResponse;
    }

    private String describeMatchRequestResponse(ContentTypeRule contentTypeRule) {
        if (contentTypeRule != null && contentTypeRule.matchRequestResponse) {
            return "match-req-rsp";
        }
        else return null;
    }

    public void collectChanges(Vector messages) {
        addNewMessage(messages, "no content-type-verification");
    }
    
    /**
     * A rule with verification off, compared against one with it on, adds only "no
     * content-type-verification"; two rules with it off add nothing. When verification is on here,
     * the other rule's details come before this one's. A null other gives all-null details.
     */
    public void diffAgainst(ValidatorBase other, Vector changes) {
        if (other != null && !(other instanceof ContentTypeRule)) throw new IllegalArgumentException();
        ContentTypeRule that = (ContentTypeRule) other;
        boolean thatVerify = (that == null) ? false : that.verifyContentType;

        setObjectName((new StringBuffer()).append("http-map ").append(((HttpMap)getParent2()).getMapName()).toString());
        if (!verifyContentType && thatVerify != verifyContentType) {
            collectChanges(changes);
        }
        else if (verifyContentType) {
            compareStringArraysStrict(changes, describeDetails(that), describeDetails(this), "content-type-verification {0} {1} {2}", "no content-type-verification");        
        }
    }
    
    /**
     * The order matches the template: the match flag ("match-req-rsp" or null), then the action,
     * then the log flag. For example, match on, action "Reset Connection" and log off give
     * {"match-req-rsp", "action reset", null}.
     */
    private String[] describeDetails(ContentTypeRule contentTypeRule) {
        String[] attributes = new String[3];
        int index = 0;
        attributes[index++] = describeMatchRequestResponse(contentTypeRule);
        attributes[index++] = describeAction(contentTypeRule);
        attributes[index++] = describeLog(contentTypeRule);

        return attributes;    
    }
}
