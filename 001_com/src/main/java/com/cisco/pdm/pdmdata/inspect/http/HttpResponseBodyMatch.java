package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Match criteria for the response body inside an HTTP message
 *
 */
@JsonIgnoreProperties(value={
    "objectId", "matchCount", "matchCode",
    "rangeLowerLimit", "rangeHigherLimit" })
public class HttpResponseBodyMatch extends InspectMatch {

    // Unlike the request-body match, the JSON annotation leaves matchLength and matchValue
    // visible, so both a length and a content type keyword can appear.
    public static final String RESPONSE_BODY_NAME = "response body";
    public static final String ACTIVE_X_TYPE = "active-x";
    public static final String JAVA_APPLET_TYPE = "java-applet";
    public static final String RESPONSE_BODY_LABEL = "Response Body";
    public static final String RESPONSE_BODY_LENGTH_LABEL = "Response Body Length";
    public static final String ACTIVE_X_LABEL = "ActiveX";
    public static final String JAVA_APPLET_LABEL = "Java Applet";

    /** The minimum value, inclusive. */
    public static final int MIN_MATCH_LENGTH = 1;

    /** The maximum value, inclusive. */
    public static final int MAX_MATCH_LENGTH = Integer.MAX_VALUE;

    /** The type of content matched. */
    private int contentKind;

    /** The state for no content type specified. */
    private static final int KIND_NONE = 0;

    /** The state for active-x content matching. */
    private static final int KIND_ACTIVE_X = 1;

    /** The state for Java Applet content matching. */
    private static final int KIND_JAVA_APPLET = 2;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // contentKind is compared too, so an ActiveX match and a Java Applet match differ even if
        // the base fields agree.
        if (obj == null || !(obj instanceof HttpResponseBodyMatch)) {
            return false;
        }

        HttpResponseBodyMatch compare = (HttpResponseBodyMatch) obj;

        return super.equals(obj)

           && contentKind == compare.contentKind;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // contentKind is 0, 1 or 2, so it adds at most 2 to the base hash; equal objects still
        // hash alike.
        return super.hashCode() + contentKind;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void clearExcept(int retain) {
        // contentKind is reset to KIND_NONE whatever retain is, and setModified runs only when it
        // actually changed.
        super.clearExcept(retain);
        if (contentKind != 0) {
            contentKind = 0;
            setModified();
        }
    }

    /**
     * Rejects mask contexts.
     * 
     * @param context the context to check out
     * @return true if the proposed context accepts this match
     */
    @Override
    public boolean acceptsContext(TypedAction context) {
        // Mask contexts are refused before the base is consulted; all others follow the base rule.
        if (context.isMask()) {
        	return false;
        }
        return super.acceptsContext(context);
    }

    /**
     * Gets the label of the match type.
     *
     * @return a string identifying the match type
     */
    @Override
    public String getMatchType() {
        if (getMatchLength() == -1) {
            return RESPONSE_BODY_LABEL;
        } else {
            return RESPONSE_BODY_LENGTH_LABEL;
        }
    }

    /**
     * Get the match value, showing the content type label where one is set.
     *
     * @return an object representing the value of the match
     */
    @Override
    public Object getMatchValue() {
        // A content type match shows its label, e.g. "ActiveX", rather than the stored keyword
        // "active-x".
        if (contentKind == KIND_ACTIVE_X) {
            return ACTIVE_X_LABEL;
        } else if (contentKind == KIND_JAVA_APPLET) {
            return JAVA_APPLET_LABEL;
        } else {
            return super.getMatchValue();
        }
    }

    /**
     * Get the sequence number of this match among its siblings.
     *
     * @return an integer that differentiates this class from its siblings
     */
    @Override
    public int getSequenceNumber() {
        // Matches without a length (-1) and length matches take different sequence numbers.
        if (getMatchLength() == -1) {
            return MatchCode.RESP_HEADER_REGEX;
        } else {
            return MatchCode.RESP_HEADER_NONE;
        }
    }

    /**
     * Creates a match using a regex object.
     *
     * @param r1 the regex to match
     * @param negated true if logic is negated
     */
    public HttpResponseBodyMatch(RegularExpression r1, boolean negated) {
        super(HttpClassMap.HTTP_PROTOCOL, RESPONSE_BODY_NAME, r1, negated, 7);
        contentKind = KIND_NONE;
    }

    /**
     * Creates a match using a regex class.
     *
     * @param rc the regex class to match
     * @param negated true if logic is negated
     */
    public HttpResponseBodyMatch(RegexClass rc, boolean negated) {
        super(HttpClassMap.HTTP_PROTOCOL, RESPONSE_BODY_NAME, rc, negated, 7);
        contentKind = KIND_NONE;
    }

    /**
     * Create a match on the body length.
     *
     * @param matchLength the number of bytes to match
     * @param negated true if logic is negated
     */
    public HttpResponseBodyMatch(int matchLength, boolean negated) {
        super(HttpClassMap.HTTP_PROTOCOL, RESPONSE_BODY_NAME,
         matchLength, true, 1, negated, 7);
        contentKind = KIND_NONE;
    }

    /**
     * Create a match for the content type of the response.
     *
     * @param isActiveX true for ActiveX, false for Java Applet
     * @param negated true if logic is negated
     */
    public HttpResponseBodyMatch(boolean isActiveX, boolean negated) {
        // The stored match value is the keyword "active-x" or "java-applet"; contentKind records
        // which one, for the label and for validation.
        super(HttpClassMap.HTTP_PROTOCOL, RESPONSE_BODY_NAME,
         isActiveX ? ACTIVE_X_TYPE : JAVA_APPLET_TYPE, negated, 7);
        contentKind = isActiveX ? KIND_ACTIVE_X : KIND_JAVA_APPLET;
    }

    /**
     * Decide whether a 32-bit length value is within range.
     *
     * @param length the length of a message
     * @return true if the value is valid
     */
    public static boolean isValidMatchLength(int length) {
        // Same range as the request-body match: 0 and negatives fail, every positive int passes.
        return length >= MIN_MATCH_LENGTH && length <= MAX_MATCH_LENGTH;
    }

    /**
     * Property for checking for active-x.
     *
     * @return true if this match is for ActiveX
     */
    public boolean isActiveX() {
        return contentKind == KIND_ACTIVE_X;
    }

    /**
     * Set to check for ActiveX type.
     */
    public void setActiveX() {
        // A repeat call does nothing. Otherwise clearMasked(3) and setModified run before the
        // keyword is stored, the same order setJavaApplet uses.
        if (contentKind != KIND_ACTIVE_X) {
            contentKind = KIND_ACTIVE_X;
            clearMasked(3);
            setModified();
            setMatchValue2(ACTIVE_X_TYPE);
        }
    }

    /**
     * Property for checking for Java Applet.
     *
     * @return true if this match is to check for Java Applet.
     */
    public boolean isJavaApplet() {
        return contentKind == KIND_JAVA_APPLET;
    }

    /**
     * Set to check for Java Applet.
     */
    public void setJavaApplet() {
        if (contentKind != KIND_JAVA_APPLET) {
            contentKind = KIND_JAVA_APPLET;
            clearMasked(3);
            setModified();
            setMatchValue2(JAVA_APPLET_TYPE);
        }
    }

    /**
     * True unless this match checks for a content type.
     */
    @Override
    public boolean isValid() {
        return !isJavaApplet() && !isActiveX();
    }

    /**
     * Check the action data, then the match length. Content type matches
     * only allow the no-action entry.
     *
     * @param alternateMap the allowed actions
     * @param action action for this match criteria
     * @param errors a place in which to write errors
     */
    @Override
    public void addActionData(List<Integer> alternateMap, TypedAction action,
     ErrorResponse errors) {
        // Content type matches allow only NO_ACTION; the caller's alternateMap is not consulted
        // for them.
        if (isActiveX() || isJavaApplet()) {
            List<Integer> mapAlt = new ArrayList<Integer>();
            mapAlt.add(Integer.valueOf(TypedAction.NO_ACTION));
            action.validate(mapAlt, false, false, true, false, false, errors,
                "actionData");
        } else {
            super.addActionData(alternateMap, action, errors);
        }

        // Runs for every form; -1 is skipped, so only a match with a length set can report
        // INVALID-MATCH-LENGTH.
        if (getMatchLength() != -1
         && !isValidMatchLength((int) getMatchLength())) {
            errors.addMessage("Error", "INVALID-MATCH-LENGTH",
             "matchLength", null);
        }
    }

    /**
     * Get the kind object.
     */
    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_HTTP;
    }

    /**
     * Get the kind string to use inside of a collection
     * for this object type.
     */
    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_HTTP.getDisplayName();
    }
}
