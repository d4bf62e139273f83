/*
 * Turns JSON match data into a typed InspectMatch for the dns, ftp, http, rtsp, sip, gtp or esmtp
 * inspection. createMatch is called on an instance built with the inspection name. It checks the
 * entry's 'kind' and the 'kind' of any regularExpression or regularExpressionClass reference, then
 * passes the node to the creator registered for that inspection. Each nested creator overrides
 * createTypedMatch, dispatches on 'fieldName' and builds the match from matchOrNot, matchValue,
 * numeric limits or regex objects looked up by objectId on the current device. Two static maps,
 * filled once, hold the expected kind and the creator for each inspection, and rejected input
 * raises InspectMapException.
 */
package com.cisco.pdm.pdmdata.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.dns.DnsTypeMatch;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpMessageMatch;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpVersionMatch;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.dns.DnsClassMatch;
import com.cisco.pdm.pdmdata.dns.DnsQuestionMatch;
import com.cisco.pdm.pdmdata.ftp.FtpRequestCommandMatch;
import com.cisco.pdm.pdmdata.ftp.FtpServerMatch;
import com.cisco.pdm.pdmdata.ftp.FtpUsernameMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpHeaderMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestArgsMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestBodyMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestMethodMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestUriMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpResponseBodyMatch;
import com.cisco.pdm.pdmdata.dns.DnsDomainName;
import com.cisco.pdm.pdmdata.dns.DnsHeaderFlag;
import com.cisco.pdm.pdmdata.dns.DnsResourceRecord;
import com.cisco.pdm.pdmdata.esmtp.BodyCriterion;
import com.cisco.pdm.pdmdata.esmtp.Commands;
import com.cisco.pdm.pdmdata.esmtp.EhloReplyRule;
import com.cisco.pdm.pdmdata.esmtp.HeaderRule;
import com.cisco.pdm.pdmdata.esmtp.MimeRule;
import com.cisco.pdm.pdmdata.esmtp.SenderAddress;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpApnMatch;
import com.cisco.pdm.pdmdata.esmtp.InvalidRecipientsCriterion;
import com.cisco.pdm.pdmdata.ftp.PassiveFtpMatch;
import com.cisco.pdm.pdmdata.ftp.FtpFileNameMatch;
import com.cisco.pdm.pdmdata.ftp.FtpFileTypeMatch;
import com.cisco.pdm.pdmdata.ftp.ActiveFtpMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpContentTypeMismatchMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpResponseStatusLineMatch;
import com.cisco.pdm.pdmdata.rtsp.inspect.UrlFilterMatch;
import com.cisco.pdm.pdmdata.inspect.sip.CalledPartyMatch;
import com.cisco.pdm.pdmdata.inspect.sip.CallingPartyMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ContentLengthMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ContentTypeMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ImSubscriberMatch;
import com.cisco.pdm.pdmdata.inspect.sip.MessagePathMatch;
import com.cisco.pdm.pdmdata.inspect.sip.RequestMethodMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ThirdPartyRegistrationMatch;
import com.cisco.pdm.pdmdata.inspect.sip.UriMatch;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The per-inspection subclasses are declared inside this class without the static modifier, so
 * each is an inner class. Every creator object therefore also holds a reference to the enclosing
 * TypedMatchCreator instance that constructed it.
 */
public class TypedMatchCreator {

    /**
     * Lookup key into both static maps. The one-argument constructor sets it. The registry
     * creators are built with the no-argument constructor and keep 'undefined', which has no entry
     * in either map.
     */
    protected String inspection = "undefined";
    /**
     * One creator per inspection name, keyed by the same labels as matchKinds. The map is static
     * and only the first one-argument construction fills it, so every later instance dispatches to
     * those same creator objects.
     */
    private static HashMap<String, TypedMatchCreator> creators = new HashMap<>();
    /**
     * Expected ObjectType of the match 'kind' for each inspection. createMatch compares the parsed
     * kind against this entry, and an inspection without an entry skips that comparison.
     */
    private static HashMap<String, ObjectType> matchKinds = new HashMap<>();
    /**
     * MIN_VALUE and MAX_VALUE bound a GTP message id, both as a single value and as range ends: 1
     * and 255 are accepted, while 0 and 256 are rejected.
     */
    public static final int MIN_VALUE = 1;
    public static final int MAX_VALUE = 255;
    /**
     * ZERO and MAX_BYTE_VALUE bound a single GTP version value to 0..255. Unlike a message id,
     * version 0 is allowed.
     */
    public static final int ZERO = 0;
    public static final int MAX_BYTE_VALUE = 255;

    static {
        // The labels must equal the keys used for the creators map, because createMatch looks up
        // both maps with the same inspection string.
        matchKinds.put("dns", ObjectType.INSPECT_TYPED_MATCH_DNS);
        matchKinds.put("ftp", ObjectType.INSPECT_TYPED_MATCH_FTP);
        matchKinds.put("http", ObjectType.INSPECT_TYPED_MATCH_HTTP);
        matchKinds.put("rtsp", ObjectType.INSPECT_TYPED_MATCH_RTSP);
        matchKinds.put("sip", ObjectType.INSPECT_TYPED_MATCH_SIP);
        matchKinds.put("gtp", ObjectType.INSPECT_TYPED_MATCH_GTP);
        matchKinds.put("esmtp", ObjectType.INSPECT_TYPED_MATCH_ESMTP);
    }

    /**
     * Leaves inspection as 'undefined' and does not touch the registry. The subclasses construct
     * through this constructor implicitly, which is what lets the other constructor build them
     * while it fills the map without calling itself again.
     */
    public TypedMatchCreator() {
        // used by the inspection specific creators
    }

    /**
     * Sets the inspection used for both map lookups and, on the first construction, fills the
     * shared creator registry.
     */
    public TypedMatchCreator(String inspection) {
        this.inspection = inspection;
        // The isEmpty guard makes the fill happen once. Each creator runs the no-argument
        // constructor, which skips this block, so building seven creators here does not recurse.
        if (creators.isEmpty()) {
            creators.put("dns", new DnsMatchCreator());
            creators.put("ftp", new FtpMatchCreator());
            creators.put("http", new HttpMatchCreator());
            creators.put("rtsp", new RtspMatchCreator());
            creators.put("sip", new SipMatchCreator());
            creators.put("gtp", new GtpMatchCreator());
            creators.put("esmtp", new EsmtpMatchCreator());
        }
    }

    /**
     * Validates the kind of the match data and of its regular expression references and
     * creates the typed match object through the creator of the inspection type.
     *
     * @param matchData Json node from the match data
     * @return the created typed match
     * @throws InspectMapException
     */
    public InspectMatch createMatch(JsonNode matchData) throws InspectMapException {
        // Validation runs in a fixed order. First the kind must be present, non-empty and known to
        // ObjectType, and it must equal the inspection's expected kind. Next come the kind strings
        // of the references, and only then the creator call. The objectId inside each reference is
        // not looked at here; the creator resolves it later against the device's policy objects.
        JsonNode kindNode = matchData.get("kind");
        InspectMatch match = null;
        if (kindNode == null) {
            throw new InspectMapException("Mandatory object 'kind' is missing.", "TypedMatchCreator");
        }
        // The emptiness test runs on the untrimmed text and trimming happens afterwards, so
        // surrounding spaces pass this test and are removed before the ObjectType lookup.
        if (kindNode.asText().isEmpty()) {
            // test empty 'kind' object
            throw new InspectMapException("Object 'kind' cannot be empty.", "TypedMatchCreator");
        }
        String kind = kindNode.asText().trim();
        // fromLabel decides whether the label is known at all. An unknown label skips every other
        // check and lands in the final else branch, which names the inspection in its message.
        if (ObjectType.fromLabel(kind) != null) {
            ObjectType expectedKind = matchKinds.get(this.inspection);
            // A known kind that belongs to another inspection is rejected, for example an FTP kind
            // sent to an instance whose inspection is 'dns'. When the inspection has no entry in
            // matchKinds, expectedKind is null and any known kind passes this step.
            if (expectedKind != null && !ObjectType.fromLabel(kind).equals(expectedKind)) {
                throw new InspectMapException("Invalid match object kind " + kind + " for inspection " +
                        this.inspection, "TypedMatchCreator");
            }
            // kindNodeRef and regDef are reused for both reference blocks. Each reference, when
            // present, needs its own 'kind' to be non-empty and to equal an exact objectRef string
            // after trimming.
            JsonNode kindNodeRef = null;
            JsonNode regDef = matchData.get("regularExpression");
            if (regDef != null) {
                kindNodeRef = regDef.get("kind");
                if (kindNodeRef == null) {
                    throw new InspectMapException("Mandatory object 'kind' is missing in regularExpression.",
                            "regularExpression");
                }
                if (kindNodeRef.asText().isEmpty()) {
                    // test empty 'kind' object
                    throw new InspectMapException("Object 'kind' cannot be empty in regularExpression.",
                            "regularExpression");
                }
                // The comparison is case sensitive, so a kind written as
                // 'objectref#RegularExpression' fails here even though only the letter case
                // differs.
                if (!"objectRef#RegularExpression".equals(kindNodeRef.asText().trim().toString())) {
                    throw new InspectMapException("Invalid kind:" + kindNodeRef.asText() +
                            " in regularExpression.", "regularExpression");
                }
            }

            // The class reference gets the same three checks with its own expected string. A node
            // may carry both references; both are validated here, and the creator decides which
            // one wins.
            regDef = matchData.get("regularExpressionClass");
            if (regDef != null) {
                kindNodeRef = regDef.get("kind");
                if (kindNodeRef == null) {
                    throw new InspectMapException("Mandatory object 'kind' is missing in regularExpressionClass.",
                            "regularExpressionClass");
                }
                if (kindNodeRef.asText().isEmpty()) {
                    // test empty 'kind' object
                    throw new InspectMapException("Object 'kind' cannot be empty in regularExpressionClass.",
                            "regularExpressionClass");
                }
                if (!"objectRef#RegularExpressionClass".equals(kindNodeRef.asText().trim().toString())) {
                    throw new InspectMapException("Invalid kind:" + kindNodeRef.asText() +
                            " in regularExpressionClass.", "regularExpressionClass");
                }
            }

            // The creator is chosen by inspection, not by kind. When matchKinds has an entry for
            // the inspection, the checks above guarantee the two agree.
            TypedMatchCreator creator = creators.get(this.inspection);

            if (creator != null){
                match = creator.createTypedMatch(matchData);
            } else {
                throw new InspectMapException("Unable to find typed match creator for " + inspection,
                    "TypedMatchCreator");
            }

        } else {
            throw new InspectMapException("No matching object kind '" + kind +
                    "' was found for inspection " + this.inspection + ".", "TypedMatchCreator");
        }
        // Each creator shown in this class throws instead of returning null from createTypedMatch,
        // so a value returned here is non-null.
        return match;
    }


    /*
    Overridden by the inspection specific creators; the base class has no
    handling for any inspection type.
    */

    InspectMatch createTypedMatch(JsonNode matchData) throws InspectMapException {
        throw new InspectMapException("No typed match creator handling for inspection type " +
                this.inspection, "TypedMatchCreator");
    }
/**
 * GTP creator. The fieldName picks one of four builders: APN by regex reference, message id by
 * value or range, message length by min/max bounds, and version by value or range. It has its own
 * private regex lookup helpers.
 */
class GtpMatchCreator extends TypedMatchCreator {

        /**
         * Create and return typed match object for the GTP inspection type.
         * The specialized match class depends on the 'fieldName' attribute of the JSON object.
         *
         * @param matchData Json node from the match data
         * @return GtpMatch Match Data after Validation
         * @throws InspectMapException
         */
    @Override
    InspectMatch createTypedMatch(JsonNode matchData) throws InspectMapException {
        // fieldName is neither trimmed nor lowercased here. 'apn' and 'message length' are
        // compared ignoring case, while 'message v' and 'version' are case-sensitive prefixes, and
        // each builder re-checks the exact trimmed name. For example, 'MESSAGE LENGTH' passes this
        // dispatch but is then rejected by createMessageLengthMatch, which requires the lowercase
        // text.
        InspectMatch match = null;
        JsonNode fieldNameNode = matchData.get("fieldName");
        if (fieldNameNode != null) {
            String fieldName = fieldNameNode.asText();
            if (fieldName.equalsIgnoreCase("apn")) {
                match = createApnMatch(matchData);
            } else if (fieldName.startsWith("message v")) {
                match = createMessageIdMatch(matchData);
            } else if (fieldName.equalsIgnoreCase("message length")) {
                match = createMessageLengthMatch(matchData);
            } else if (fieldName.startsWith("version")) {
                match = createVersionMatch(matchData);
            } else {
                throw new InspectMapException("Invalid fieldName attribute value '" +
                    fieldName + "' for GTP match object. Value must be one of the following: " +
                    "'[apn]' or '[version]' or '[message v1/v2 id]' or '[message length]'.",
                    "fieldName");
            }
            // Only createApnMatch can yield null, when neither regex reference is present. The
            // other three builders return a match or throw on every path.
            if (match == null) {
                throw new InspectMapException("Cannot create match data for " + fieldName, "");
            }
        } else {
            throw new InspectMapException("Missing fieldName attribute under matchData",
                "matchData");
        }
        return match;
    }

        /**
         * Create and return typed match object of type ApnMatch.
         * @param matchData
         * @return ApnMatch object
         * @throws InspectMapException
         */
    private InspectMatch createApnMatch(JsonNode matchData) throws InspectMapException {

        // matchOrNot defaults to true when absent. A present value that is not a JSON boolean is
        // converted by Jackson's asBoolean rather than rejected, so the number 0 gives false. The
        // DNS, FTP and HTTP creators read it the same way.
        JsonNode matchOrNotNode = matchData.get("matchOrNot");
        boolean matchOrNot = true;
        if (matchOrNotNode != null) {
            matchOrNot = matchOrNotNode.asBoolean();
        }
        // A regex class wins over a single regular expression when both references are given. A
        // reference naming an object the device lacks throws inside the lookup instead of falling
        // through to the next one.
        RegexClass regEx = findRegularExpressionClass(matchData);
        if (regEx != null) {
            return new GtpApnMatch(regEx, matchOrNot);
        }
        RegularExpression regPattern = findRegularExpression(matchData);
        if (regPattern != null) {
            return new GtpApnMatch(regPattern, matchOrNot);
        }
        return null;
    }

        /**
         * Validate the value of GTP version.
         * @param value
         * @return boolean value(true or false) after validation.
         */
    public boolean isValidGtpVersion(String value) {
        // Exact, case-sensitive comparison: 'v1' and 'v2' pass, while 'V1' and 'v3' fail.
        return (value.equals("v1") || value.equals("v2"));
    }

        /**
         * Split the input string using given delimiter and return the tokens array.
         * @param input
         * @return tokens array, empty if input or delimiter is null
         */
    private String[] splitTokens(String input, String delimiter) {

        // StringTokenizer treats each character of delimiter as a separator and collapses runs of
        // them. So 'range  10   20' yields exactly three tokens and never an empty one.
        // countTokens sizes the array before the loop fills it by index, and a null input or
        // delimiter returns the empty array.
        int count = 0;
        String[] tokens = new String[0];
        if (input != null && delimiter != null) {
            StringTokenizer st = new StringTokenizer(input, delimiter);
            count = st.countTokens();
            tokens = new String[count];
            int i = 0;
            while (st.hasMoreTokens()) {
                tokens[i] = st.nextToken();
                i++;
            }
        }
        return tokens;
    }


        /**
         * Create and return typed match object of type GtpMessageMatch for a message id.
         * @param matchData
         * @return GtpMessageMatch object
         * @throws InspectMapException
         */
    private InspectMatch createMessageIdMatch(JsonNode matchData) throws InspectMapException {
        JsonNode matchOrNotNode = matchData.get("matchOrNot");
        JsonNode fieldNameNode = matchData.get("fieldName");
        boolean matchOrNot = true;
        if (matchOrNotNode != null) {
            matchOrNot = matchOrNotNode.asBoolean();
        }

        // fieldNameNode is non-null here because the dispatcher calls this method only after
        // reading fieldName. The exact check accepts only 'message v1 id' and 'message v2 id', so
        // 'message v3 id' passes the dispatcher's prefix test but fails here.
        String fieldName = fieldNameNode.asText().trim();
        if (!("message v1 id".equals(fieldName) || "message v2 id".equals(fieldName))) {
            throw new InspectMapException("Invalid value '" + fieldName +
                    "'.Specify '[message v1 id]' or '[message v2 id]' in " +
                    "fieldName attribute.", "fieldName");
        }

        // For 'message v1 id' the tokens are 'message', 'v1' and 'id'. tokens[1] is the version
        // label later handed to MessageVersion.fromLabel, and the exact-name check above
        // guarantees the three tokens exist.
        String[] tokens = splitTokens(fieldName, " ");
        String version = tokens[1];

        // A missing matchValue and one that is blank after trimming produce the same message, so '
        // ' counts as missing.
        JsonNode matchValueNode = matchData.get("matchValue");
        if (matchValueNode == null) {
            throw new InspectMapException("matchValue is required for " + fieldName + ".",
                    "matchValue");
        }

        String matchValue = matchValueNode.asText().trim();
        if (matchValue.isEmpty()) {
            throw new InspectMapException("matchValue is required for " + fieldName + ".",
                    "matchValue");
        }

        // matchValue is trimmed and non-empty at this point, so tokens holds at least one element
        // and tokens[0] is safe. 'range' is matched ignoring case, so 'RANGE 5 9' takes the range
        // path.
        tokens = splitTokens(matchValue, " ");
        if ("range".equalsIgnoreCase(tokens[0])) {
            // A range needs exactly the keyword and two numbers. 'range 10' and 'range 10 20 30'
            // both fail with the format message before any parsing.
            if (tokens.length != 3) {
                throw new InspectMapException("matchValue '" + matchValue +
                        "' is not in correct format '[range lowRangeValue " +
                        "highRangeValue]' for " + fieldName, "matchValue");
            }
            int rangeLowerLimit = 0;
            int rangeHigherLimit = 0;

            // Both ends are parsed inside one try. Any non-integer, such as 'range a 5', reports
            // the combined format message that quotes the 1 and 255 bounds.
            try {
                rangeLowerLimit = Integer.parseInt(tokens[1]);
                rangeHigherLimit = Integer.parseInt(tokens[2]);
            } catch (Exception e) {
                throw new InspectMapException("Invalid value '" + matchValue +
                        "'.Specify '[range lowRangeValue highRangeValue]' " +
                        "<Between " + MIN_VALUE + "/" + MAX_VALUE +
                        "> in matchValue attribute.", "matchValue");
            }

            // The checks run low bound, then ordering, then high bound, so the first failure
            // decides the message. 'range 300 5' reports the low value. 'range 10 300' passes
            // ordering and reports the high value. 'range 7 7' fails ordering because equal ends
            // are rejected.
            if (rangeLowerLimit < MIN_VALUE || rangeLowerLimit > MAX_VALUE) {
                throw new InspectMapException("lowRangeValue of matchValue must be between " +
                        MIN_VALUE + " and " + MAX_VALUE + " in " + fieldName, "matchValue");
            }

            if (rangeLowerLimit >= rangeHigherLimit) {
                throw new InspectMapException("lowRangeValue of matchValue " +
                        "must be smaller than HigherLimit value in " +
                        fieldName, "rangeLowerLimit");
            }

            if (rangeHigherLimit < MIN_VALUE || rangeHigherLimit > MAX_VALUE) {
                throw new InspectMapException("highRangeValue of matchValue " +
                        "must be between " + MIN_VALUE + " and " + MAX_VALUE +
                        " in " + fieldName, "matchValue");
            }
            // On both the range path and the single-value path, the version comes from the field
            // name and never from matchValue.
            GtpMessageMatch.MessageVersion msgVersion = GtpMessageMatch.MessageVersion.fromLabel(version);
            return new GtpMessageMatch(msgVersion, rangeLowerLimit, rangeHigherLimit, matchOrNot);
        }

        // Anything not starting with the range keyword is read as one integer. A value such as '12
        // 13' fails parseInt and gets the message offering both the single-value and range forms.
        int id;
        try {
            id = Integer.parseInt(matchValue);
        } catch (Exception e) {
            throw new InspectMapException("Invalid value '" + matchValue +
                    "'.Specify '[value]' or '[range lowRangeValue highRangeValue]'" +
                    " <Between " + MIN_VALUE + "/" + MAX_VALUE +
                    "> in matchValue attribute.", "matchValue");
        }
        // A single id shares the 1..255 bounds with the range ends, so '0' is rejected and '255'
        // is accepted.
        if (id < MIN_VALUE || id > MAX_VALUE) {
            throw new InspectMapException("matchValue must be between " +
                    MIN_VALUE + " and " + MAX_VALUE + " in " + fieldName,
                    "matchValue");
        }
        GtpMessageMatch.MessageVersion msgVersion = GtpMessageMatch.MessageVersion.fromLabel(version);
        return new GtpMessageMatch(msgVersion, id, matchOrNot);
    }

        /**
         * Create and return typed match object of type GtpMessageMatch for the message length.
         * @param matchData
         * @return GtpMessageMatch object
         * @throws InspectMapException
         */
    private InspectMatch createMessageLengthMatch(JsonNode matchData) throws InspectMapException {
        JsonNode matchOrNotNode = matchData.get("matchOrNot");
        JsonNode fieldNameNode = matchData.get("fieldName");
        boolean matchOrNot = true;
        if (matchOrNotNode != null) {
            matchOrNot = matchOrNotNode.asBoolean();
        }

        // Only the exact lowercase 'message length' is allowed after trimming, although the
        // dispatcher matched it ignoring case.
        String fieldName = fieldNameNode.asText().trim();
        if (!("message length".equals(fieldName))) {
            throw new InspectMapException("Invalid value '" + fieldName +
                    "'.Specify '[message length]' in fieldName attribute.",
                    "fieldName");
        }

        JsonNode matchValueNode = matchData.get("matchValue");
        if (matchValueNode == null) {
            throw new InspectMapException("matchValue is required for " + fieldName + ".",
                    "matchValue");
        }

        String matchValue = matchValueNode.asText().trim();
        if (matchValue.isEmpty()) {
            throw new InspectMapException("matchValue is required for " + fieldName + ".",
                    "matchValue");
        }

        // inverse holds the keyword expected as the third token. The only accepted shape is 'min
        // <low> max <high>', four tokens with both keywords in any case, for example 'MIN 20 Max
        // 1500'.
        String inverse = "max";
        String[] tokens = splitTokens(matchValue, " ");
        if ("min".equalsIgnoreCase(tokens[0])) {
            if (tokens.length != 4 || !inverse.equalsIgnoreCase(tokens[2])) {
                throw new InspectMapException("matchValue '" + matchValue +
                        "' is not in correct format '[min lowValue max highValue]' for " +
                        fieldName, "matchValue");
            }
            int rangeLowerLimit = 0;
            int rangeHigherLimit = 0;
            // Length bounds are 1..65536 inclusive, much wider than the id and version bounds.
            int minLimit = 1;
            int maxLimit = 65536;

            try {
                rangeLowerLimit = Integer.parseInt(tokens[1]);
                rangeHigherLimit = Integer.parseInt(tokens[3]);
            } catch (Exception e) {
                throw new InspectMapException("Invalid value '" + matchValue +
                        "'.Specify '[min lowValue max highValue]' " +
                        "<Between " + minLimit + "/" + maxLimit +
                        "> in matchValue attribute.", "matchValue");
            }

            if (rangeLowerLimit < minLimit || rangeLowerLimit > maxLimit) {
                throw new InspectMapException("lowValue of matchValue must be between " +
                        minLimit + " and " + maxLimit + " in " + fieldName, "matchValue");
            }
            // Equal ends are allowed here, unlike the id and version ranges: 'min 100 max 100'
            // passes and 'min 200 max 100' fails. The high bound is checked after the ordering, so
            // 'min 10 max 70000' reports the high value.
            if (rangeLowerLimit > rangeHigherLimit) {
                throw new InspectMapException("lowValue of matchValue must be smaller " +
                        "than highValue in " + fieldName, "matchValue");
            }

            if (rangeHigherLimit < minLimit || rangeHigherLimit > maxLimit) {
                throw new InspectMapException("highValue of matchValue must be between " +
                        minLimit + " and " + maxLimit + " in " + fieldName, "matchValue");
            }

            // This four-argument constructor takes no MessageVersion. The message id builder uses
            // the constructors that take a version instead.
            return new GtpMessageMatch(rangeLowerLimit, rangeHigherLimit, matchOrNot, true);
        } else {
            // Any value not starting with 'min' is a format error, including a single number such
            // as '500'. The length field has no single-value form.
            throw new InspectMapException("matchValue '" + matchValue +
                    "' is not in correct format '[min lowValue max highValue]' for " +
                    fieldName, "matchValue");
        }
    }

        /**
         * Create and return typed match object of type GtpVersionMatch.
         * The matchValue is either a single version number [0..255] or a range of
         * version numbers.
         * @param matchData
         * @return GtpVersionMatch object
         * @throws InspectMapException
         */
    private InspectMatch createVersionMatch(JsonNode matchData) throws InspectMapException {

        JsonNode matchOrNotNode = matchData.get("matchOrNot");
        JsonNode fieldNameNode = matchData.get("fieldName");

        boolean matchOrNot = true;
        if (matchOrNotNode != null) {
            matchOrNot = matchOrNotNode.asBoolean();
        }

        // Only the exact trimmed 'version' is allowed. The dispatcher's prefix test also admits
        // names like 'version2', and those fail here.
        String fieldName = fieldNameNode.asText().trim();
        if (!(fieldName.equals("version"))) {
            throw new InspectMapException("Invalid value '" + fieldName +
                    "'.Specify '[version]' in fieldName attribute.",
                    "fieldName");
        }

        JsonNode matchValueNode = matchData.get("matchValue");
        if (matchValueNode == null) {
            throw new InspectMapException("matchValue is required for " + fieldName + ".",
                    "matchValue");
        }

        String matchValue = matchValueNode.asText().trim();
        if (matchValue.isEmpty()) {
            throw new InspectMapException("matchValue is required for " + fieldName + ".",
                    "matchValue");
        }

        String[] tokens = splitTokens(matchValue, " ");
        // Two tests select the range path: a raw lowercase prefix 'range', or a first token equal
        // to 'range' in any case. The prefix test also catches 'range5 6', whose two tokens then
        // fail the length check below.
        if (matchValue.startsWith("range") || "range".equalsIgnoreCase(tokens[0])) {
            if (tokens.length != 3) {
                throw new InspectMapException("matchValue: '" + matchValue +
                        "' is not in correct format '[range rangeLowValue rangeHighValue]' for " +
                        fieldName, "matchValue");
            }
            int rangeLowerLimit = 0;
            int rangeHigherLimit = 0;
            // Range ends span 0..255, and the low end must be strictly smaller, so 'range 0 255'
            // is accepted and 'range 4 4' is not.
            int minLimit = 0;
            int maxLimit = 255;

            try {
                rangeLowerLimit = Integer.parseInt(tokens[1]);
                rangeHigherLimit = Integer.parseInt(tokens[2]);
            } catch (Exception e) {
                throw new InspectMapException("Invalid value '" + matchValue +
                        "'.Specify '[range lowRangeValue highRangeValue]' " +
                        "<Between " + minLimit + "/" + maxLimit +
                        "> in matchValue attribute.", "matchValue");
            }

            if (rangeLowerLimit < minLimit || rangeLowerLimit > maxLimit) {
                throw new InspectMapException("rangeLowValue of matchValue must be between " +
                        minLimit + " and " + maxLimit + " in " + fieldName, "matchValue");
            }
            if (rangeLowerLimit >= rangeHigherLimit) {
                throw new InspectMapException("rangeLowValue of matchValue must be smaller " +
                        "than rangeHighValue in " + fieldName, "matchValue");
            }

            if (rangeHigherLimit < minLimit || rangeHigherLimit > maxLimit) {
                throw new InspectMapException("rangeHighValue of matchValue must be between " +
                        minLimit + " and " + maxLimit + " in " + fieldName, "matchValue");
            }
            return new GtpVersionMatch(rangeLowerLimit, rangeHigherLimit, matchOrNot);
        }

        // For integer value.
        int version;
        try {
            // A lone version such as '0' or '255' is accepted. '256' and '-1' fail the range check
            // below, and 'v1' fails parseInt with the combined format message.
            version = Integer.parseInt(matchValue);
        } catch (Exception e) {
            throw new InspectMapException("Invalid value '" + matchValue +
                    "'.Specify '[value]' or '[range lowRangeValue highRangeValue]'" +
                    " <Between " + ZERO + "/" + MAX_BYTE_VALUE +
                    "> in matchValue attribute.", "matchValue");
        }
        if (version < ZERO || version > MAX_BYTE_VALUE) {
            throw new InspectMapException("matchValue must be between " +
                    "" + ZERO + " and " + MAX_BYTE_VALUE + " in " + fieldName, "matchValue");
        }
        return new GtpVersionMatch(version, matchOrNot);
    }

        /**
         * Look up the regular expression referred by the 'regularExpression' attribute.
         * @param matchData
         * @return RegexPattern object or null if the attribute is absent
         * @throws InspectMapException
         */
    private RegularExpression findRegularExpression(JsonNode matchData) throws InspectMapException {
        // An absent attribute gives null. A present attribute without objectId, or with an id that
        // names no stored expression, throws instead of returning null.
        JsonNode jsonNode = matchData.get("regularExpression");
        if (jsonNode != null) {
            // The collection comes from MainFrameController.currentDevice(), so the lookup uses
            // whichever device is current at call time. The object found is cast to
            // RegularExpression.
            KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
            JsonNode jsonValue = jsonNode.get("objectId");
            if (jsonValue != null) {
                jsonNode = jsonValue;
                RegularExpression rExpPattern = (RegularExpression) mContainer.get(jsonNode.asText());
                if (rExpPattern != null) {
                    return rExpPattern;
                } else {
                    throw new InspectMapException("Regular expression '" +
                            jsonNode.asText() + "' referred in the objectId attribute" +
                            " is not found", "regularExpression");
                }
            } else {
                throw new InspectMapException("Missing objectId attribute in " +
                        "regularExpression", "regularExpression");
            }
        }
        return null;
    }

    /**
     * Look up the regular expression class referred by the 'regularExpressionClass' attribute.
     * @param matchData
     * @return RegexClass object or null if the attribute is absent
     * @throws InspectMapException
     */
        private RegexClass findRegularExpressionClass(JsonNode matchData) throws InspectMapException {

        JsonNode jsonNode;
        jsonNode = matchData.get("regularExpressionClass");
        if (jsonNode != null) {
            // This has the same contract as findRegularExpression, but searches the device's regex
            // class collection. The not-found error names the 'regularExpressionClass/objectId'
            // path.
            KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
            JsonNode jsonValue = jsonNode.get("objectId");
            if (jsonValue != null) {
                jsonNode = jsonValue;
                RegexClass rExpClass = (RegexClass) mContainer.get(jsonNode.asText());
                if (rExpClass != null) {
                    return rExpClass;
                } else {
                    throw new InspectMapException("Unable to find the regular expression" +
                            " class in the objectId field: " + jsonNode.asText(),
                            "regularExpressionClass/objectId");
                }
            } else {
                throw new InspectMapException("Missing objectId attribute in regularExpressionClass"
                        , "regularExpressionClass");
            }
        }
        return null;
    }



}



    /**
     * DNS creator with six field names, each reading its own attributes. The class and type
     * builders accept a name, a numeric range or a single numeric value, tried in that order.
     * Header-flag and resource-record leave value validation to the match classes.
     */
    class DnsMatchCreator extends TypedMatchCreator {

        /*
        * Create and return typed match object for the DNS inspection type.
        * The specialized match class depends on the 'fieldName' attribute of the JSON object.
         */
        @Override
        InspectMatch createTypedMatch(JsonNode matchData) throws InspectMapException {
            // Field names are compared ignoring case but are not trimmed, so ' class' is rejected
            // with the list of valid names.
            InspectMatch match = null;
            JsonNode fieldNameNode = matchData.get("fieldName");
            if (fieldNameNode != null) {
                String fieldName = fieldNameNode.asText();
                if (fieldName.equalsIgnoreCase("class")) {
                    match = createClassMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("domain-name")) {
                    match = createDomainNameMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("header-flag")) {
                    match = createHeaderFlagMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("question")) {
                    match = createQuestionMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("resource-record")) {
                    match = createResourceRecordMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("dns-type")) {
                    match = createDnsTypeMatch(matchData);

                } else {
                    throw new InspectMapException("Invalid fieldName attribute value '" +
                            fieldName + "' for DNS match object. Value must be one of the following: " +
                            "'class','domain-name','header-flag','question','resource-record','dns-type'",
                            "fieldName");
                }
                // Builders that find none of their attributes return null, and that surfaces here
                // as one shared message naming the field.
                if (match == null) {
                    throw new InspectMapException("Cannot create match data for " + fieldName, "");
                }
            } else {
                throw new InspectMapException("Missing fieldName attribute under matchData",
                        "matchData");
            }
            return match;
        }

        /**
         * Create and return typed match object of type DnsResourceRecord.
         */
        private InspectMatch createResourceRecordMatch(JsonNode matchData) throws InspectMapException {
            // matchOrNot defaults to true. resourceValue is validated by DnsResourceRecord itself,
            // and the error lists the values that DnsResourceRecord reports as allowed.
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }

            JsonNode resourceValueNode = matchData.get("resourceValue");

            if (resourceValueNode != null) {
                String resourceValue = resourceValueNode.asText();
                if (DnsResourceRecord.isValidResourceValue(resourceValue)) {
                    return new DnsResourceRecord(resourceValue, matchOrNot);
                } else {
                    throw new InspectMapException("Invalid resourceValue attribute value in " +
                            "resource-record. It must be one of these values: " +
                            DnsResourceRecord.getResourceValues(),
                            "resourceValue");
                }
            } else {
                throw new InspectMapException("Missing resourceValue attribute value in " +
                        "resource-record", "resource-record");
            }
        }


        /**
         * Create and return typed match object of type DnsClassMatch, from a class name,
         * a range or a single value.
         */
        private InspectMatch createClassMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }

            // dnsClass must be exactly 'IN', case included. Any other present value throws rather
            // than falling back to the numeric attributes, so 'in' together with a valid range
            // still fails.
            JsonNode dnsClassNode = matchData.get("dnsClass");
            if (dnsClassNode != null) {
                String dnsClass = dnsClassNode.asText();
                if (dnsClass.equals("IN")) {
                    return new DnsClassMatch(dnsClass, matchOrNot);
                } else {
                    throw new InspectMapException("Invalid dnsClass attribute value " +
                            "in class. It must be IN.", "dnsClass");
                }
            }

            JsonNode rangeLowerNode = matchData.get("rangeLowerLimit");
            JsonNode rangeHigherNode = matchData.get("rangeHigherLimit");
            InspectMatch ret = null;
            // Integer.parseInt on the text rejects anything that is not a plain integer, such as
            // '1.5' or 'abc', before asInt reads the number. A value of -1 in either limit means
            // not set and moves on to dnsFieldValue, so limits -1 and 5 ignore the range entirely.
            // Both limits must be present.
            if (rangeLowerNode != null && rangeHigherNode != null) {
                try {
                    Integer.parseInt(rangeLowerNode.asText());
                    Integer.parseInt(rangeHigherNode.asText());
                    int rangeLower = rangeLowerNode.asInt();
                    int rangeHigher = rangeHigherNode.asInt();
                    if (rangeLower != -1 &&
                            rangeHigher != -1) {
                        return new DnsClassMatch(rangeLower, rangeHigher,
                                matchOrNot);
                    }
                } catch (Exception e) {
                    throw new InspectMapException("Invalid lower or upper range attribute value in class",
                            "rangeLowerLimit");
                }
            }

            // The single value is the last fallback, and -1 again means not set. ret is still null
            // at that point, so the dispatcher reports that no match could be built.
            JsonNode fieldValueNode = matchData.get("dnsFieldValue");
            if (fieldValueNode != null) {
                try {
                    Integer.parseInt(fieldValueNode.asText());
                    int fieldValue = fieldValueNode.asInt();
                    if (fieldValue != -1) {
                        return new DnsClassMatch(fieldValue, matchOrNot);
                    }
                } catch (Exception e) {
                    throw new InspectMapException("Invalid  dnsFieldValue attribute value '" +
                            fieldValueNode.asText() + "' in " + "class", "dnsFieldValue");
                }
            }

            return ret;
        }

        /**
         * Create and return typed match object of type DnsQuestionMatch.
         */
        private InspectMatch createQuestionMatch(JsonNode matchData) {
            // Only matchOrNot is read. The first constructor argument is always true, so this
            // builder never returns null.
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }
            return new DnsQuestionMatch(true, matchOrNot);
        }

        /**
         * Create and return typed match object of type DnsHeaderFlagMatch from the
         * headerFlag and isExactMatch attributes.
         */

        private InspectMatch createHeaderFlagMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }

            JsonNode headerFlagNode = matchData.get("headerFlag");
            InspectMatch ret = null;
            if (headerFlagNode != null) {
                String headerFlag = headerFlagNode.asText();
                // a non-null result is the validation error message
                String str = DnsHeaderFlag.validateHeaderFlag(headerFlag);
                if (str != null) {
                    throw new InspectMapException(str, "headerFlag");
                }
                // isExactMatch defaults to true when absent. Without headerFlag the method returns
                // ret, still null, and the dispatcher rejects the entry.
                boolean isExactMatch = true;
                JsonNode isExactMatchNode = matchData.get("isExactMatch");
                if (isExactMatchNode != null) {
                    isExactMatch = isExactMatchNode.asBoolean();
                }
                return new DnsHeaderFlag(headerFlag, isExactMatch, matchOrNot);
            }
            return ret;
        }

        /**
         * Create and return typed match object of type DnsTypeMatch, from a type name,
         * a range or a single value.
         */
        private InspectMatch createDnsTypeMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }

            // Unlike dnsClass, an unrecognised dnsType name is not an error and falls through to
            // the numeric attributes. So dnsType 'XYZ' with dnsFieldValue 5 builds a numeric type
            // match, and only a known name returns here.
            JsonNode dnsTypeNode = matchData.get("dnsType");
            if (dnsTypeNode != null) {
                String dnsType = dnsTypeNode.asText();
                if (DnsTypeMatch.isKnownType(dnsType)) {
                    return new DnsTypeMatch(dnsType, matchOrNot);
                }
            }

            JsonNode rangeLowerNode = matchData.get("rangeLowerLimit");
            JsonNode rangeHigherNode = matchData.get("rangeHigherLimit");
            InspectMatch ret = null;
            if (rangeLowerNode != null && rangeHigherNode != null) {
                // Both raw limit texts are written to standard output before they are parsed.
                System.out.println("createTypeMatch rangeLow " + rangeLowerNode.asText());
                System.out.println("createTypeMatch rangeHi " + rangeHigherNode.asText());
                try {
                    Integer.parseInt(rangeLowerNode.asText());
                    Integer.parseInt(rangeHigherNode.asText());
                    int rangeLower = rangeLowerNode.asInt();
                    int rangeHigher = rangeHigherNode.asInt();
                    if (rangeLower != -1 &&
                            rangeHigher != -1) {
                        return new DnsTypeMatch(rangeLower, rangeHigher,
                                matchOrNot);
                    }
                } catch (Exception e) {
                    throw new InspectMapException("Invalid lower or upper range attribute " +
                            "in dns-type", "rangeLowerLimit/rangeHigherLimit");
                }
            }
            JsonNode fieldValueNode = matchData.get("dnsFieldValue");
            if (fieldValueNode != null) {
                try {
                    Integer.parseInt(fieldValueNode.asText());
                    int fieldValue = fieldValueNode.asInt();
                    // Here an explicit -1 returns null directly instead of reaching ret. Both
                    // paths end in the dispatcher's 'Cannot create match data' error.
                    if (fieldValue != -1) {
                        return new DnsTypeMatch(fieldValue, matchOrNot);
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    throw new InspectMapException("Invalid dnsFieldValue attribute " +
                            "in dns-type", "dnsFieldValue");
                }
            }

            return ret;
        }

        /**
         * Create and return typed match object of type DnsDomainName.
         */
        private InspectMatch createDomainNameMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }

            // A class reference takes precedence over a single regular expression, and without
            // either attribute the method returns null. The lookups are written inline but report
            // the same messages as the GTP helpers.
            JsonNode jsonNode = matchData.get("regularExpressionClass");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegexClass rExpClass = (RegexClass) mContainer.get(jsonNode.asText());
                    if (rExpClass != null) {
                        return new DnsDomainName(rExpClass, matchOrNot);
                    } else {
                        throw new InspectMapException("Unable to find the regular " +
                                "expression class in the objectId field: " + jsonNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpressionClass", "regularExpressionClass");
                }
            }

            // Reached only when regularExpressionClass is absent. The regular expression goes
            // through the same steps: objectId required, then looked up in the device collection.
            jsonNode = matchData.get("regularExpression");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(jsonNode.asText());
                    if (rExpPattern != null) {
                        return new DnsDomainName(rExpPattern, matchOrNot);
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                jsonNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }
            }
            return null;
        }

    }

    /**
     * FTP creator. 'request-command' builds a command-list match, and the four name fields build
     * regex matches, each of its own class.
     */
    class FtpMatchCreator extends TypedMatchCreator {
        /**
         * Create and return typed match object for the FTP inspection type.
         * The specialized match class depends on the 'fieldName' attribute of the JSON object.
         */
        @Override
        InspectMatch createTypedMatch(JsonNode matchData) throws InspectMapException {
            InspectMatch match = null;
            JsonNode fieldNameNode = matchData.get("fieldName");
            if (fieldNameNode != null) {
                // fieldName is trimmed and lowercased first, so ' FileName ' dispatches as
                // 'filename'. That lowercase form is what createFtpRegexMatch later compares with
                // equals.
                String fieldName = fieldNameNode.asText().trim().toLowerCase();
                if (fieldName.equalsIgnoreCase("request-command")) {
                    match = createRequestCommandMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("filename") ||
                        fieldName.equalsIgnoreCase("filetype") ||
                        fieldName.equalsIgnoreCase("username") ||
                        fieldName.equalsIgnoreCase("server")) {
                    match = createFtpRegexMatch(matchData, fieldName);
                } else {
                    throw new InspectMapException("Invalid fieldName attribute value '" +
                            fieldName + "' for FTP match object. Value must be one of the following: " +
                            "'request-command','filename','filetype','server','username'", "fieldName");
                }
                // createRequestCommandMatch returns or throws on every path, so a null here can
                // only come from createFtpRegexMatch when no regex reference is given.
                if (match == null) {
                    throw new InspectMapException("Cannot create match data for " + fieldName, "");
                }
            } else {
                throw new InspectMapException("Missing fieldName attribute under matchData",
                        "matchData");
            }
            return match;
        }

        /**
         * Builds an ActiveFtpMatch from matchOrNot alone, defaulting to true. No other attribute
         * is read.
         */
        private InspectMatch createPresenceMatch(JsonNode matchData) {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }
            return new ActiveFtpMatch(matchOrNot);
        }

        /**
         * Mirror of createPresenceMatch that builds a PassiveFtpMatch from matchOrNot alone.
         */
        private InspectMatch createAbsenceMatch(JsonNode matchData) {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }
            return new PassiveFtpMatch(matchOrNot);
        }

        /**
         * Create and return typed match object for the FTP request command.
         */
        private InspectMatch createRequestCommandMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }
            // matchValue carries the command text checked by FtpRequestCommandMatch. The first
            // unknown command is quoted back in the error together with the full keyword list, and
            // a missing matchValue throws instead of returning null.
            JsonNode matchValueNode = matchData.get("matchValue");
            if (matchValueNode != null) {
                String command = matchValueNode.asText();
                // null when every command in the value is known
                String blankCommand = FtpRequestCommandMatch.findFirstUnlistedCommand(command);
                if (blankCommand == null) {
                    return new FtpRequestCommandMatch(command, matchOrNot);
                } else {
                    throw new InspectMapException("Invalid FTP command '" + blankCommand +
                            "' in the matchValue field '" + "request-command" + "'. It must be" +
                            " one of these values: " + FtpRequestCommandMatch.joinCommandKeywords(), "matchValue");
                }
            } else {
                throw new InspectMapException("Missing matchValue attribute value " +
                        "for 'request-command' for this fieldName value.",
                        "matchValue");
            }
        }
        /**
         * Shared by the four name fields. The regex class is tried first and wins when both
         * references are present. Each branch maps the lowercase field name to its match class,
         * with the username match in the final else because the dispatcher admits only these four
         * names.
         */
        private InspectMatch createFtpRegexMatch(JsonNode matchData, String fieldName) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }
            JsonNode classNode = matchData.get("regularExpressionClass");
            if (classNode != null) // A regex class was specified
            {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode valueNode = classNode.get("objectId");
                if (valueNode != null) {
                    classNode = valueNode;
                    RegexClass rExpClass =
                            (RegexClass) mContainer.get(classNode.asText());
                    if (rExpClass != null) {
                        if (fieldName.equals("filename")) {
                            return new FtpFileNameMatch(rExpClass, matchOrNot);
                        } else if (fieldName.equals("filetype")) {
                            return new FtpFileTypeMatch(rExpClass, matchOrNot);
                        } else if (fieldName.equals("server")) {
                            //FTP server name match
                            return new FtpServerMatch(rExpClass, matchOrNot);

                        } else {
                            //FTP username match
                            return new FtpUsernameMatch(rExpClass, matchOrNot);
                        }
                    } else {
                        throw new InspectMapException("Unable to find the regular expression" +
                                " class in the objectId field: " + classNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in regularExpressionClass",
                            "regularExpressionClass");
                }
            }

            // Reached only without a class reference. The same name-to-class mapping is repeated
            // for a single regular expression, and neither reference gives null.
            classNode = matchData.get("regularExpression");
            if (classNode != null)  // A regular expression was specified
            {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode valueNode = classNode.get("objectId");
                if (valueNode != null) {
                    classNode = valueNode;

                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(classNode.asText());
                    if (rExpPattern != null) {
                        if (fieldName.equals("filename")) {
                            return new FtpFileNameMatch(rExpPattern, matchOrNot);
                        } else if (fieldName.equals("filetype")) {
                            return new FtpFileTypeMatch(rExpPattern, matchOrNot);
                        } else if (fieldName.equals("server")) {
                            return new FtpServerMatch(rExpPattern, matchOrNot);
                        } else {
                            return new FtpUsernameMatch(rExpPattern, matchOrNot);
                        }

                    } else {
                        throw new InspectMapException("Regular expression '" +
                                classNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }
            }
            return null;
        }
    }

    /**
     * HTTP creator. Each request or response part maps to its own match class, built from a regex
     * class, a regular expression, a length or a fixed value. Header fields carry the header name,
     * or a regex reference for it, inside fieldName itself.
     */
    class HttpMatchCreator extends TypedMatchCreator {
        /**
         * Create and return typed match object for the HTTP inspection type.
         * The specialized match class depends on the 'fieldName' attribute of the JSON object.
         */
        @Override
        InspectMatch createTypedMatch(JsonNode matchData) throws InspectMapException {
            InspectMatch match = null;
            // Writes a trace line to standard output on every call.
            System.out.println("CreateTypedMatchFromJson for HTTP");
            JsonNode fieldNameNode = matchData.get("fieldName");
            if (fieldNameNode != null) {
                String fieldName = fieldNameNode.asText();
                // Exact names are compared ignoring case and tried before the header tests. The
                // header tests use contains, which is case sensitive and position free, so
                // 'Request Header host' is rejected while 'request header host' reaches
                // createHeaderMatch.
                if (fieldName.equalsIgnoreCase("request method")) {
                    match = createRequestMethodMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("req-resp content-type")) {
                    match = createContentTypeMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("response status-line")) {
                    match = createResponseStatusMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("request args")) {
                    match = createRequestArgsMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("request body")) {
                    match = createRequestBodyMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("request uri")) {
                    match = createRequestUriMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("response body")) {
                    match = createActiveContentMatch(matchData);
                } else if (fieldName.contains("request header")) {
                    match = createHeaderMatch(fieldName ,matchData, true);
                } else if (fieldName.contains("response header")) {
                    match = createHeaderMatch(fieldName, matchData, false);
                } else {
                    throw new InspectMapException("Invalid fieldName attribute value '" +
                            fieldName + "' for HTTP match object. Value must be one of the following: " +
                            "'request method" , "fieldName");
                }
                // Several builders return null when none of their attributes is present. That
                // becomes this error, naming the field.
                if (match == null) {
                    throw new InspectMapException("Cannot create match data for " + fieldName, "");
                }
            } else {
                throw new InspectMapException("Missing fieldName attribute under matchData",
                        "matchData");
            }
            return match;
        }

        /**
         * Create and return typed match object for an HTTP request or response header.
         * The header follows the field name prefix and is either a header name or a
         * reference to a regular expression ("regex name").
         */
        private InspectMatch createHeaderMatch(String fieldName, JsonNode matchData, boolean request) throws InspectMapException {
            // Precedence inside this method: a 'non-ascii' name first, then a value regex class,
            // then a value regular expression, then matchCount, then matchLength. The first that
            // applies returns, and none gives null.
            InspectMatch value = null;
            RegularExpression rExpPattern = null;
            String fnValue = null;
            String regexStr = null;
            // The cut removes as many characters as the prefix has from the front of fieldName. So
            // 'request header host' leaves 'host', and a bare 'request header' leaves the empty
            // string.
            if (request)
                regexStr = fieldName.substring("request header".length()).trim();
            else
                regexStr = fieldName.substring("response header".length()).trim();
            // The regular expression collection is fetched up front because two things are
            // resolved in it: the header-name reference taken from fieldName and a later
            // regularExpression value reference.
            KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
            // Any remainder that starts with "regex " is treated as a reference. The name starts after
            // "regex" and one separator character, so "regex hdrRe" names "hdrRe". That name is
            // looked up in the regex pattern container, not in the class container.
            if (regexStr.startsWith("regex ")) {
                //regex object reference
                int temp = "regex".length() + 1;
                String regexName = regexStr.substring(temp);
                rExpPattern = (RegularExpression) mContainer.get(regexName);
                if (rExpPattern == null) {
                        throw new InspectMapException("Unable to find the regular expression: " + regexName, "regularExpressionClass/objectId");
                }
            } else
                fnValue = regexStr;
            // After the split, exactly one of rExpPattern and fnValue is non-null. A regex
            // reference sets the pattern and any other remainder sets fnValue. The count and
            // length branches test rExpPattern first, so fnValue is never read while null.
            JsonNode matchNode = matchData.get("matchOrNot");
            boolean match = true;
            if (matchNode != null)
                match = matchNode.asBoolean();

            // A 'non-ascii' header name, in any case, returns at once with the int overload taking
            // 0. It ignores every other attribute, including regex references, count and length.
            if (fnValue != null) {
                if (fnValue.equalsIgnoreCase("non-ascii")) {
                    value = new HttpHeaderMatch(request, 0, "non-ascii", match);
                    return value;
                }
            }

            // A value-side regex class beats a value regular expression. Either one is paired with
            // whichever header identifier the split produced: the header regex or the literal
            // name.
            JsonNode classNode = matchData.get("regularExpressionClass");
            if (classNode != null) // A regex class was specified
            {
                KeyedCollection classContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode valueNode = classNode.get("objectId");
                if (valueNode != null) {
                    classNode = valueNode;
                    RegexClass rExpClass =
                            (RegexClass) classContainer.get(classNode.asText());
                    if (rExpClass == null) {
                        throw new InspectMapException("Unable to find the regular expression" +
                                " class in the objectId field: " + classNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                    // The pattern overload is chosen when the header was given as a regex
                    // reference. Otherwise fnValue is passed, which may be the empty string for a
                    // bare 'request header'.
                    if (rExpPattern != null) {
                        value = new HttpHeaderMatch(request, rExpPattern, rExpClass, match);
                        return value;
                    }
                    value = new HttpHeaderMatch(request, fnValue, rExpClass, match);
                    return value;
                } else {
                    throw new InspectMapException("Missing objectId attribute in regularExpressionClass",
                            "regularExpressionClass");
                }
            }

            classNode = matchData.get("regularExpression");
            if (classNode != null) // A regex pattern was specified
            {
                JsonNode valueNode = classNode.get("objectId");
                if (valueNode != null) {
                    classNode = valueNode;
                    // RexpPattern is the value regex from the regularExpression attribute. It is
                    // distinct from rExpPattern, the header-name regex from fieldName, although
                    // both are looked up in the same collection.
                    RegularExpression RexpPattern;
                    RexpPattern = (RegularExpression) mContainer.get(classNode.asText());
                    if (RexpPattern != null) {
                        if (rExpPattern != null)
                        {
                            value = new HttpHeaderMatch(request, rExpPattern, RexpPattern, match);
                            return value;
                        } else {
                            value = new HttpHeaderMatch(request, fnValue, RexpPattern, match);
                            return value;
                        }
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                classNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }
            }


            // Count and length are read only when no value reference is present, count first, and
            // -1 means not set. With neither a header regex nor a name, the int overload receiving
            // 0 is used, as in the non-ascii case.
            classNode = matchData.get("matchCount");
            if (classNode != null) {
                 int count = classNode.asInt();
                if (count != -1) {
                    if (rExpPattern != null)
                        value = new HttpHeaderMatch(request, rExpPattern, count, false, match);
                    else if (!(fnValue.equalsIgnoreCase(""))) {
                        value = new HttpHeaderMatch(request, fnValue, count, false, match);
                    } else {
                        value = new HttpHeaderMatch(request, 0, count, false, match);
                    }
                    return value;
                }
            }


            // The length branch mirrors the count branch but passes true instead of false as the
            // fourth argument. When both attributes are set, matchCount wins.
            classNode = matchData.get("matchLength");
            if (classNode != null) {
                int length = classNode.asInt();
                if (length != -1) {
                    if (rExpPattern != null)
                        value = new HttpHeaderMatch(request, rExpPattern, length, true, match);
                    else if (!(fnValue.equalsIgnoreCase(""))) {
                        value = new HttpHeaderMatch(request, fnValue, length, true, match);
                    } else {
                        value = new HttpHeaderMatch(request, 0, length, true, match);
                    }
                    return value;
                }
            }

            // value is still null here, so the dispatcher rejects a header field carrying none of
            // the recognised attributes.
            return value;
        }

        // Creates the response body match: regex, length or active content type.
        private InspectMatch createActiveContentMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchNode = matchData.get("matchOrNot");
            boolean match = true;
            if (matchNode != null)
                match = matchNode.asBoolean();
            // Precedence is regex class, then regular expression, then a matchLength other than
            // -1, then matchValue. A later attribute is consulted only when the earlier ones are
            // absent.
            JsonNode jsonNode = matchData.get("regularExpressionClass");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegexClass rExpClass = (RegexClass) mContainer.get(jsonNode.asText());
                    if (rExpClass != null) {
                        return new HttpResponseBodyMatch(rExpClass, match);
                    } else {
                        throw new InspectMapException("Unable to find the regular " +
                                "expression class in the objectId field: " + jsonNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpressionClass", "regularExpressionClass");
                }
            }

            jsonNode = matchData.get("regularExpression");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(jsonNode.asText());
                    if (rExpPattern != null) {
                        return new HttpResponseBodyMatch(rExpPattern, match);
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                jsonNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }
            }
            jsonNode = matchData.get("matchLength");
            if (jsonNode != null) {
                int count = jsonNode.asInt();
                if (count != -1)
                    return new HttpResponseBodyMatch(count, match);
            }
            // matchValue picks the boolean constructor: 'active-x' passes true and 'java-applet'
            // passes false, both matched ignoring case. Any other text throws rather than
            // returning null.
            JsonNode requestNode = matchData.get("matchValue");
            if (requestNode != null) {
                // For request "active-x"
                String reqType = requestNode.asText();
                if (reqType.equalsIgnoreCase("active-x"))
                    return new HttpResponseBodyMatch(true, match);
                    // For request "java-applet"
                else if (reqType.equalsIgnoreCase("java-applet"))
                    return new HttpResponseBodyMatch(false, match);
                else
                    throw new InspectMapException("Invalid matchValue: " + reqType + ".  Supported " +
                            "matchValues are '" + "java-applet" + "' and '" + "active-x", "matchValue");
            }
            return null;
        }

        /**
         * Unlike the response body, matchLength is tried first here, so a length other than -1
         * wins over any regex reference in the same node. Then come the class and then the single
         * expression, and none gives null.
         */
        private InspectMatch createRequestUriMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchNode = matchData.get("matchOrNot");
            boolean match = true;
            if (matchNode != null)
                match = matchNode.asBoolean();


            // asInt reads the length, and -1 means not set, so the node continues to the regex
            // references.
            JsonNode jsonNode = matchData.get("matchLength");
            if (jsonNode != null) {
                int length = jsonNode.asInt();
                if (length != -1)
                    return new HttpRequestUriMatch(length, match);
            }
            jsonNode = matchData.get("regularExpressionClass");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegexClass rExpClass = (RegexClass) mContainer.get(jsonNode.asText());
                    if (rExpClass != null) {
                        return new HttpRequestUriMatch(rExpClass, match);
                    } else {
                        throw new InspectMapException("Unable to find the regular " +
                                "expression class in the objectId field: " + jsonNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpressionClass", "regularExpressionClass");
                }
            }
            jsonNode = matchData.get("regularExpression");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(jsonNode.asText());
                    if (rExpPattern != null) {
                        return new HttpRequestUriMatch(rExpPattern, match);
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                jsonNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }
            }
            return null;
        }

        /**
         * Same precedence as the request URI builder, length before class before regular
         * expression, each branch returning an HttpRequestBodyMatch.
         */
        private InspectMatch createRequestBodyMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchNode = matchData.get("matchOrNot");
            boolean match = true;
            if (matchNode != null)
                match = matchNode.asBoolean();

            JsonNode jsonNode = matchData.get("matchLength");
            if (jsonNode != null) {
                int length = jsonNode.asInt();
                if (length != -1)
                    return new HttpRequestBodyMatch(length, match);
            }
            jsonNode = matchData.get("regularExpressionClass");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegexClass rExpClass = (RegexClass) mContainer.get(jsonNode.asText());
                    if (rExpClass != null) {
                        return new HttpRequestBodyMatch(rExpClass, match);
                    } else {
                        throw new InspectMapException("Unable to find the regular " +
                                "expression class in the objectId field: " + jsonNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpressionClass", "regularExpressionClass");
                }
            }
            jsonNode = matchData.get("regularExpression");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(jsonNode.asText());
                    if (rExpPattern != null) {
                        return new HttpRequestBodyMatch(rExpPattern, match);
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                jsonNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }
            }
            return null;
        }

        /**
         * Only regex references apply to request arguments. A class wins over a single expression,
         * and neither gives null, which the dispatcher rejects.
         */
        private InspectMatch createRequestArgsMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchNode = matchData.get("matchOrNot");
            boolean match = true;
            if (matchNode != null)
                match = matchNode.asBoolean();

            JsonNode jsonNode = matchData.get("regularExpressionClass");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegexClass rExpClass = (RegexClass) mContainer.get(jsonNode.asText());
                    if (rExpClass != null) {
                        return new HttpRequestArgsMatch(rExpClass, match);
                    } else {
                        throw new InspectMapException("Unable to find the regular " +
                                "expression class in the objectId field: " + jsonNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpressionClass", "regularExpressionClass");
                }
            }
            jsonNode = matchData.get("regularExpression");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(jsonNode.asText());
                    if (rExpPattern != null) {
                        return new HttpRequestArgsMatch(rExpPattern, match);
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                jsonNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }
            }
            return null;
        }

        /**
         * Same regex-only shape as the request arguments builder, producing
         * HttpResponseStatusLineMatch.
         */
        private InspectMatch createResponseStatusMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchNode = matchData.get("matchOrNot");
            boolean match = true;
            if (matchNode != null)
                match = matchNode.asBoolean();

            JsonNode jsonNode = matchData.get("regularExpressionClass");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegexClass rExpClass = (RegexClass) mContainer.get(jsonNode.asText());
                    if (rExpClass != null) {
                        return new HttpResponseStatusLineMatch(rExpClass, match);
                    } else {
                        throw new InspectMapException("Unable to find the regular " +
                                "expression class in the objectId field: " + jsonNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpressionClass", "regularExpressionClass");
                }
            }
            jsonNode = matchData.get("regularExpression");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(jsonNode.asText());
                    if (rExpPattern != null) {
                        return new HttpResponseStatusLineMatch(rExpPattern, match);
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                jsonNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }
            }
            return null;
        }

        /**
         * The only form built is a content-type mismatch match, and it is built only when
         * matchOrNot is present. A node without matchOrNot yields null and the dispatcher rejects
         * it, and no other attribute is read.
         */
        private InspectMatch createContentTypeMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchNode = matchData.get("matchOrNot");
            boolean match = true;
            if (matchNode != null) {
                match = matchNode.asBoolean();
                String type = "mismatch";
                return new HttpContentTypeMismatchMatch(type, match);
            }
            return null;

        }

        /**
         * A literal method in matchValue wins over the regex inputs. It must appear in
         * HttpRequestMethodMatch.METHOD_NAMES exactly, case included; the list copy exists only to
         * call indexOf.
         */
        private InspectMatch createRequestMethodMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                matchOrNot = matchOrNotNode.asBoolean();
            }

            JsonNode matchValueNode = matchData.get("matchValue");
            // A matchValue that is present but not listed throws. It does not fall back to the
            // regex references below.
            if (matchValueNode != null) {
                String requestMethod = matchValueNode.asText();
                List<String> list1 = new ArrayList<>(Arrays.asList(HttpRequestMethodMatch.METHOD_NAMES));
                if (list1.indexOf(requestMethod) > -1)
                    return new HttpRequestMethodMatch(requestMethod, matchOrNot);
                else
                    throw new InspectMapException("Invalid method specified for matchValue: " + requestMethod, "matchValue");
            }

            // Without matchValue, the regex class is tried, then the single regular expression,
            // and with neither the method returns null.
            JsonNode jsonNode = matchData.get("regularExpressionClass");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegexClass rExpClass = (RegexClass) mContainer.get(jsonNode.asText());
                    if (rExpClass != null) {
                        return new HttpRequestMethodMatch(rExpClass, matchOrNot);
                    } else {
                        throw new InspectMapException("Unable to find the regular " +
                                "expression class in the objectId field: " + jsonNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpressionClass", "regularExpressionClass");
                }
            }
            jsonNode = matchData.get("regularExpression");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(jsonNode.asText());
                    if (rExpPattern != null) {
                        return new HttpRequestMethodMatch(rExpPattern, matchOrNot);
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                jsonNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }
            }
            return null;
        }

    }
    /**
     * RTSP creator. 'request-method' validates a method name through the RTSP RequestMethodMatch,
     * and 'url-filter' builds a UrlFilterMatch from a regex reference. Unlike the GTP, DNS, FTP
     * and HTTP creators, matchOrNot must be a JSON boolean when present.
     */
    class RtspMatchCreator extends TypedMatchCreator {

        /**
         * Create and return typed match object for the RTSP inspection type.
         * The specialized match class depends on the 'fieldName' attribute of the JSON object.
         */
        @Override
        InspectMatch createTypedMatch(JsonNode matchData) throws InspectMapException {
            InspectMatch match = null;
            JsonNode fieldNameNode = matchData.get("fieldName");
            if (fieldNameNode != null) {

                // fieldName is trimmed and compared ignoring case. Trimming the literal
                // 'request-method ' gives 'request-method', so neither side carries padding.
                String fieldName = fieldNameNode.asText().trim();
                if (fieldName.equalsIgnoreCase("request-method ".trim())) {
                    match = createRequestMethodMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("url-filter")) {
                    match = createUrlFilterMatch(matchData);
                } else {
                    throw new InspectMapException("Invalid fieldName attribute value '" +
                            fieldName + "' for RTSP match object. Value must be either 'request-method' " +
                            "or 'url-filter'.", "fieldName");
                }
                if (match == null) {
                    throw new InspectMapException("Cannot create match data for " + fieldName, "");
                }
            } else {
                throw new InspectMapException("Missing fieldName attribute under matchData",
                        "matchData");
            }
            return match;
        }

        /*
        * Create and return typed match object of type RtspRequestMethodMatch from the
        * requestMethod attribute.
        * */
        private InspectMatch createRequestMethodMatch(JsonNode matchData) throws InspectMapException {
            // A matchOrNot that is present but not a JSON boolean, for example the string 'true',
            // is rejected instead of being converted.
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchOrNot", "matchOrNot");
                }
            }

            // The method name comes from the requestMethod attribute, not matchValue, and it is
            // required: absence throws instead of returning null.
            JsonNode matchValueNode = matchData.get("requestMethod");

            if (matchValueNode != null) {

                String requestMethod = matchValueNode.asText();
                // The RTSP RequestMethodMatch is written fully qualified because the simple name
                // RequestMethodMatch is imported from the SIP package and refers to that class
                // throughout this file.
                if (com.cisco.pdm.pdmdata.rtsp.inspect.RequestMethodMatch.isValidMethod(requestMethod)) {
                    return new com.cisco.pdm.pdmdata.rtsp.inspect.RequestMethodMatch(requestMethod, matchOrNot);

                } else {
                    throw new InspectMapException("Invalid requestMethod attribute value " +
                            "in Request Method match object. It must be one of these values: " +
                            com.cisco.pdm.pdmdata.rtsp.inspect.RequestMethodMatch.describeMethods(), "requestMethod");
                }
            } else {
                throw new InspectMapException("Missing requestMethod attribute value in Request " +
                        "Method match object", "Request Method");
            }
        }

        /*
        * Create and return typed match object of type UrlFilterMatch.
        * */
        private InspectMatch createUrlFilterMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchOrNot", "matchOrNot");
                }
            }
            // A class reference wins over a regular expression. Neither gives null and the
            // dispatcher's error.
            JsonNode classNode = matchData.get("regularExpressionClass");
            if (classNode != null) // A regex class was specified
            {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode valueNode = classNode.get("objectId");
                if (valueNode != null) {
                    classNode = valueNode;
                    RegexClass rExpClass =
                            (RegexClass) mContainer.get(classNode.asText());
                    if (rExpClass != null) {

                        return new UrlFilterMatch(rExpClass, matchOrNot);
                    } else {
                        throw new InspectMapException("Unable to find the regular expression" +
                                " class in the objectId field: " + classNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in regularExpressionClass",
                            "regularExpressionClass");
                }
            }
            classNode = matchData.get("regularExpression");
            if (classNode != null)  // A regular expression was specified
            {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode valueNode = classNode.get("objectId");
                if (valueNode != null) {
                    classNode = valueNode;

                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(classNode.asText());
                    if (rExpPattern != null) {
                        return new UrlFilterMatch(rExpPattern, matchOrNot);
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                classNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }
            }
            return null;
        }
    }

    /**
     * SIP creator. Most fields are regex matches built through this class's own lookup helpers.
     * Content and uri take a length, while request-method and content type accept fixed values.
     * Each builder demands a JSON boolean matchOrNot when the attribute is present.
     */
    class SipMatchCreator extends TypedMatchCreator {

        /**
         * Create and return typed match object for the SIP inspection type.
         * The specialized match class depends on the 'fieldName' attribute of the JSON object.
         */
        @Override
        InspectMatch createTypedMatch(JsonNode matchData) throws InspectMapException {

            // Names are compared ignoring case without trimming. 'uri sip' and 'uri tel' share one
            // builder, which reads the scheme back from fieldName.
            InspectMatch match = null;
            JsonNode fieldNameNode = matchData.get("fieldName");
            if (fieldNameNode != null) {
                String fieldName = fieldNameNode.asText();
                if (fieldName.equalsIgnoreCase("called-party")) {
                    match = createCalledPartyMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("calling-party")) {
                    match = createCallingPartyMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("content")) {
                    match = createContentMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("content type")) {
                    match = createContentTypeMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("im-subscriber")) {
                    match = createImSubscriberMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("message-path")) {
                    match = createMessagePathMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("request-method")) {
                    match = createRequestMethodMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("third-party-registration")) {
                    match = createThirdPartyRegistrationMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("uri sip") || fieldName.equalsIgnoreCase("uri tel")) {
                    match = createUriMatch(fieldName, matchData);
                } else {
                    throw new InspectMapException("Invalid fieldName attribute value '" +
                            fieldName + "' for SIP match object. Value must be one of the following: " +
                            "'", "fieldName");
                }
                // Each SIP builder returns null when its attributes are absent, and that is
                // reported here with the field name.
                if (match == null) {
                    throw new InspectMapException("Cannot create match data for " + fieldName, "");
                }
            } else {
                throw new InspectMapException("Missing fieldName attribute under matchData",
                        "matchData");
            }
            return match;
        }

    /*
    * Create and return typed match object of type CalledPartyMatch.
    * */

        private InspectMatch createCalledPartyMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchorNot value.", "matchorNot");
                }
            }
            // this.findRegularExpressionClass resolves to the private helper declared in this
            // class. A class reference wins, a broken reference throws from the helper, and no
            // reference at all yields null.
            RegexClass rExpClass = this.findRegularExpressionClass(matchData);
            if (rExpClass != null) {
                return new CalledPartyMatch(rExpClass, matchOrNot);
            }
            RegularExpression rExpPattern = this.findRegularExpression(matchData);
            if (rExpPattern != null) {
                return new CalledPartyMatch(rExpPattern, matchOrNot);
            }
            return null;
        }

        /**
         * Create and return typed match object of type CallingPartyMatch.
         * */
        private InspectMatch createCallingPartyMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchorNot value.", "matchorNot");
                }
            }
            // Same shape as the called-party builder, producing CallingPartyMatch.
            RegexClass rExpClass = this.findRegularExpressionClass(matchData);
            if (rExpClass != null) {
                return new CallingPartyMatch(rExpClass, matchOrNot);
            }
            RegularExpression rExpPattern = this.findRegularExpression(matchData);
            if (rExpPattern != null) {
                return new CallingPartyMatch(rExpPattern, matchOrNot);
            }
            return null;
        }

        /**
         * Create and return typed match object of type ContentLengthMatch.
         * */
        private InspectMatch createContentMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchorNot value.", "matchorNot");
                }
            }
            // matchLength must be an int node. The string '100' fails isInt and is rejected, and
            // so does a number beyond the int range.
            JsonNode matchLengthNode = matchData.get("matchLength");
            if (matchLengthNode != null && !matchLengthNode.isInt()) {
                throw new InspectMapException("Invalid matchLength attribute value " +
                        matchLengthNode.asText() + ".", "");
            }

            if (matchLengthNode != null && matchLengthNode.isInt()) {
                int matchLength = matchLengthNode.asInt();
                // The accepted range is 0..65535, so 65535 passes and 65536 fails. Without
                // matchLength the method returns null.
                if (matchLength >= 0 && matchLength < 65536) {
                    return new ContentLengthMatch(matchLength, matchOrNot);
                } else {
                    throw new InspectMapException("Invalid Match Length. Matchlength must be " +
                            "in range of 0-65535.", "matchLength");
                }
            }
            return null;
        }


        /**
         * Create and return typed match object of type ContentTypeMatch.
         * */
        private InspectMatch createContentTypeMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchorNot value.", "matchorNot");
                }
            }

            // Precedence is regex class, then regular expression, then a matchValue of 'sdp' in
            // any case, which uses the constructor taking only matchOrNot.
            RegexClass rExpClass = this.findRegularExpressionClass(matchData);
            if (rExpClass != null) {
                return new ContentTypeMatch(rExpClass, matchOrNot);
            }
            RegularExpression rExpPattern = this.findRegularExpression(matchData);
            if (rExpPattern != null) {
                return new ContentTypeMatch(rExpPattern, matchOrNot);
            }

            // Any matchValue other than 'sdp' is ignored, and the method then returns null.
            JsonNode matchValueNode = matchData.get("matchValue");
            if (matchValueNode != null && matchValueNode.asText().equalsIgnoreCase("sdp")) {
                return new ContentTypeMatch(matchOrNot);
            }
            return null;
        }

        /**
         * Create and return typed match object of type ImSubscriberMatch.
         * */
        private InspectMatch createImSubscriberMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchorNot value.", "matchorNot");
                }
            }
            // Same regex-only shape as the called-party builder, producing ImSubscriberMatch.
            RegexClass rExpClass = this.findRegularExpressionClass(matchData);
            if (rExpClass != null) {
                return new ImSubscriberMatch(rExpClass, matchOrNot);
            }
            RegularExpression rExpPattern = this.findRegularExpression(matchData);
            if (rExpPattern != null) {
                return new ImSubscriberMatch(rExpPattern, matchOrNot);
            }
            return null;
        }

        /**
         * Create and return typed match object of type MessagePathMatch.
         * */
        private InspectMatch createMessagePathMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchorNot value.", "matchorNot");
                }
            }
            // Same regex-only shape, producing MessagePathMatch.
            RegexClass rExpClass = this.findRegularExpressionClass(matchData);
            if (rExpClass != null) {
                return new MessagePathMatch(rExpClass, matchOrNot);
            }
            RegularExpression rExpPattern = this.findRegularExpression(matchData);
            if (rExpPattern != null) {
                return new MessagePathMatch(rExpPattern, matchOrNot);
            }
            return null;
        }

        /**
         * Create and return typed match object of type ThirdPartyRegistrationMatch.
         * */
        private InspectMatch createThirdPartyRegistrationMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchorNot value.", "matchorNot");
                }
            }
            // Same regex-only shape, producing ThirdPartyRegistrationMatch.
            RegexClass rExpClass = this.findRegularExpressionClass(matchData);
            if (rExpClass != null) {
                return new ThirdPartyRegistrationMatch(rExpClass, matchOrNot);
            }
            RegularExpression rExpPattern = this.findRegularExpression(matchData);
            if (rExpPattern != null) {
                return new ThirdPartyRegistrationMatch(rExpPattern, matchOrNot);
            }
            return null;
        }

        /**
         * Create and return typed match object of type RequestMethodMatch.
         * */
        private InspectMatch createRequestMethodMatch(JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchorNot value.", "matchorNot");
                }
            }

            // A present matchValue must appear in RequestMethodMatch.KNOWN_METHODS exactly, case
            // included, or it throws. An absent matchValue returns null, because this builder has
            // no regex form.
            JsonNode matchValueNode = matchData.get("matchValue");
            if (matchValueNode != null) {
                if (!Arrays.asList(RequestMethodMatch.KNOWN_METHODS).contains(matchValueNode.asText()))
                    throw new InspectMapException("Invalid matchValue: " + matchValueNode.asText(),
                            "matchValue");
                return new RequestMethodMatch(matchValueNode.asText(), matchOrNot);
            }
            return null;
        }

        /**
         * Create and return typed match object of type SipUriMatch for the sip or tel URI schema.
         * */
        private InspectMatch createUriMatch(String fieldName, JsonNode matchData) throws InspectMapException {
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            boolean matchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    matchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchorNot value.", "matchorNot");
                }
            }

            // The scheme flag is true for 'uri sip' and false for 'uri tel', in any case.
            boolean sipURISchema = true;
            if (fieldName.equalsIgnoreCase("uri tel")) {
                sipURISchema = false;
            }

            // The length rules match the content builder: an int node in 0..65535, and null when
            // matchLength is absent.
            JsonNode matchLengthNode = matchData.get("matchLength");
            if (matchLengthNode != null && !matchLengthNode.isInt()) {
                throw new InspectMapException("Invalid matchLength attribute value " +
                        matchLengthNode.asText() + ".", "");
            }

            if (matchLengthNode != null && matchLengthNode.isInt()) {
                int matchLength = matchLengthNode.asInt();
                if (matchLength >= 0 && matchLength < 65536) {
                    return new UriMatch(sipURISchema, matchLength, matchOrNot);
                } else {
                    throw new InspectMapException("Invalid Match Length. Matchlength must be" +
                            " in range of 0-65535.", "matchLength");
                }
            }
            return null;
        }

        /**
         * Look up the regular expression referred by the 'regularExpression' attribute.
         *
         * @param matchData
         * @return RegexPattern object or null if the attribute is absent
         */
        private RegularExpression findRegularExpression(JsonNode matchData) throws InspectMapException {

            // Same contract as the GTP helper: null when the attribute is absent, and an exception
            // when objectId is missing or names no stored expression.
            JsonNode jsonNode = matchData.get("regularExpression");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(jsonNode.asText());
                    if (rExpPattern != null) {
                        return rExpPattern;
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                jsonNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in " +
                            "regularExpression", "regularExpression");
                }

            }
            return null;
        }

        /**
         * Look up the regular expression class referred by the 'regularExpressionClass' attribute.
         *
         * @param matchData
         * @return RegexClass object or null if the attribute is absent
         * @throws InspectMapException
         */
        private RegexClass findRegularExpressionClass(JsonNode matchData) throws InspectMapException {
            JsonNode jsonNode;
            // Regex class counterpart of findRegularExpression, searching the device's regex class
            // collection.
            jsonNode = matchData.get("regularExpressionClass");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegexClass rExpClass = (RegexClass) mContainer.get(jsonNode.asText());
                    if (rExpClass != null) {
                        return rExpClass;
                    } else {
                        throw new InspectMapException("Unable to find the regular expression" +
                                " class in the objectId field: " + jsonNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId attribute in regularExpressionClass"
                            , "regularExpressionClass");
                }
            }
            return null;
        }
    }

    /**
     * Creates the typed match objects for the ESMTP inspection type.
     */
    class EsmtpMatchCreator extends TypedMatchCreator {

        /**
         * Names are compared ignoring case without trimming. Each builder calls parseMatchOrNot
         * before validating anything else, so a missing or non-boolean matchOrNot fails first for
         * every ESMTP field.
         */
        @Override
        InspectMatch createTypedMatch(JsonNode matchData) throws InspectMapException {
            InspectMatch match = null;
            JsonNode fieldNameNode = matchData.get("fieldName");
            if (fieldNameNode != null) {
                String fieldName = fieldNameNode.asText();
                if (fieldName.equalsIgnoreCase("body")) {
                    match = createBodyMatch(true, matchData);
                } else if (fieldName.equalsIgnoreCase("body line")) {
                    match = createBodyLineMatch(matchData, false);
                } else if (fieldName.equalsIgnoreCase("cmd verb")) {
                    match = createCmdVerbMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("cmd rcpt")) {
                    match = createCmdRcptMatch(fieldName, matchData);
                } else if (fieldName.equalsIgnoreCase("cmd line")) {
                    match = createCmdLineMatch(fieldName, matchData);
                } else if (fieldName.equalsIgnoreCase("ehlo-reply-parameter")) {
                    match = createEhloReplyParameterMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("header")) {
                    match = createHeaderMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("header line")) {
                    match = createHeaderLineMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("header to-fields")) {
                    match = createHeaderToFieldsMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("invalid-recipients")) {
                    match = createInvalidRecipientsMatch(fieldName, matchData);
                } else if (fieldName.equalsIgnoreCase("mime filetype")) {
                    match = createMimeFiletypeMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("mime filename")) {
                    match = createMimeFilenameMatch(fieldName, matchData);
                } else if (fieldName.equalsIgnoreCase("mime encoding")) {
                    match = createMimeEncodingMatch(fieldName, matchData);
                } else if (fieldName.equalsIgnoreCase("sender-address")) {
                    match = createSenderAddressMatch(matchData);
                } else if (fieldName.equalsIgnoreCase("sender-address length")) {
                    match = createSenderAddressLengthMatch(fieldName, matchData);
                } else {
                    throw new InspectMapException("Invalid fieldName attribute value '" +
                            fieldName + "' for ESMTP match object. Value must be one of the following: " +
                            "'body','body line','cmd verb','cmd rcpt','cmd line','ehlo-reply-parameter'," +
                            "'header','header line','header to-fields','invalid-recipients','mime filetype','mime filename'," +
                            "'mime encoding','sender-address','sender-address length'.", "fieldName");
                }
                // The range checks throw rather than return false. So null here comes only from a
                // builder whose attribute is absent, such as cmd verb without matchValue, or
                // sender-address with both references.
                if (match == null) {
                    throw new InspectMapException("Cannot create match data for " + fieldName, "");
                }
            } else {
                throw new InspectMapException("Missing fieldName attribute under matchData",
                        "matchData");
            }
            return match;
        }
        /**
         * Creates the body length match; "body" and "body line" share BodyCriterion,
         * told apart by the modifier flag.
         * */
        private InspectMatch createBodyMatch(boolean modifier, JsonNode matchData) throws InspectMapException {
            // 'body' is parsed as a long so that values up to 4294967295 fit. checkLongRange
            // throws outside 1..4294967295 and otherwise returns true, so the trailing null is not
            // reached.
            int minValue = 1;
            long maxValue = 0;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            long matchValue = parseMatchValueLong(matchData);
            if (checkLongRange(matchValue)) {
                return new BodyCriterion(matchValue, modifier, matchOrNot);
            }
            return null;
        }

        /**
         * 'body line' is parsed as an int and limited to 1..998 by checkBodyLineRange: '998'
         * passes and '999' fails.
         */
        private InspectMatch createBodyLineMatch(JsonNode matchData, boolean modify) throws InspectMapException {
            int minValue = 1;
            int maxValue = 0;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            int matchValue = parseMatchValueInt(matchData);
            if (checkBodyLineRange(matchValue)) {
                return new BodyCriterion(matchValue, modify, matchOrNot);
            }
            return null;
        }

        /**
         * parseCmdVerbs runs up to three times on the same node. Each call re-parses and
         * re-validates matchValue, and only the last result is kept. An absent matchValue makes it
         * return null, which ends in the dispatcher's error.
         */
        private InspectMatch createCmdVerbMatch(JsonNode matchData) throws InspectMapException {
            int minValue = 1;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            if (parseCmdVerbs(matchData) != null) {
                if (parseCmdVerbs(matchData).isEmpty()) {
                    throw new InspectMapException("Invalid matchValue", "matchValue");
                }
                Vector<String> cmdVerbs = parseCmdVerbs(matchData);
                return new Commands(cmdVerbs, matchOrNot);
            }
            return null;
        }
        // Next method implementation is similar to createCmdLineMatch()
        private InspectMatch createCmdRcptMatch(String fieldName, JsonNode matchData) throws InspectMapException {
            // parseCmdLength returns 0 only when matchValue is absent, because any present value
            // either parses into range or throws. A nonzero result is therefore a valid count in
            // 1..10000, passed with the true flag.
            int minValue = 1;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            if (parseCmdLength(fieldName, matchData) != 0) {
                int cmdLength = parseCmdLength(fieldName, matchData);
                return new Commands(cmdLength, true, matchOrNot);
            }
            return null;
        }

        // Next method implementation is similar to createCmdRcptMatch()
        private InspectMatch createCmdLineMatch(String fieldName, JsonNode matchData) throws InspectMapException {
            // Same as the rcpt builder, but with the 1..998 line-length range and false as the
            // flag.
            int minValue = 1;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            if (parseCmdLength(fieldName, matchData) != 0) {
                int cmdLength = parseCmdLength(fieldName, matchData);
                return new Commands(cmdLength, false, matchOrNot);
            }
            return null;
        }


        /**
         * Parameters come from parseHeaderParameters, which is called up to three times. An absent
         * matchValue yields null and the dispatcher's error.
         */
        private InspectMatch createEhloReplyParameterMatch(JsonNode matchData) throws InspectMapException {
            int minValue = 1;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            if (parseHeaderParameters(matchData) != null) {
                if (parseHeaderParameters(matchData).isEmpty()) {
                    throw new InspectMapException("Invalid matchValue", "matchValue");
                }
                Vector<String> headerParmas = parseHeaderParameters(matchData);
                return new EhloReplyRule(headerParmas, matchOrNot);
            }
            return null;
        }

        /**
         * 'header' reuses the long parser and the 1..4294967295 range of 'body'.
         */
        private InspectMatch createHeaderMatch(JsonNode matchData) throws InspectMapException {
            int minValue = 1;
            long maxValue = 0;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            long matchValue = parseMatchValueLong(matchData);
            if (checkLongRange(matchValue)) {
                // header criterion type 0: header length
                return new HeaderRule(matchValue, 0, matchOrNot);
            }
            return null;
        }

        /**
         * Shares the 1..998 range check with 'body line'.
         */
        private InspectMatch createHeaderLineMatch(JsonNode matchData) throws InspectMapException {
            int minValue = 1;
            int maxValue = 0;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            int matchValue = parseMatchValueInt(matchData);
            if (checkBodyLineRange(matchValue)) {
                // header criterion type 1 for header line, 2 for header to-fields
                return new HeaderRule(matchValue, 1, matchOrNot);
            }
            return null;

        }
            // Next method implementation is similar to createHeaderLineMatch()
        private InspectMatch createHeaderToFieldsMatch(JsonNode matchData) throws InspectMapException {
            // Only the range differs from the header-line builder: 1..10000, so '10000' passes and
            // '10001' fails.
            int minValue = 1;
            int maxValue = 0;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            int matchValue = parseMatchValueInt(matchData);
            if (checkHeaderToFieldsRange(matchValue)) {
                // header criterion type 1 for header line, 2 for header to-fields
                return new HeaderRule(matchValue, 2, matchOrNot);
            }

            return null;
        }
        /**
         * parseInvalidRecipientCount returns 0 only when matchValue is absent. Otherwise it
         * returns a count in 1..1000 or throws.
         */
        private InspectMatch createInvalidRecipientsMatch(String fieldName, JsonNode matchData) throws InspectMapException {
            int minValue = 1;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            if (parseInvalidRecipientCount(fieldName, matchData) != 0) {
                int invalid_RecipientCount = parseInvalidRecipientCount(fieldName, matchData);
                return new InvalidRecipientsCriterion(invalid_RecipientCount, matchOrNot);
            }
            return null;
        }

        /**
         * Here the regular expression is checked before the class, the reverse of the other
         * builders, so a node carrying both builds a regex match. Presence is tested on the
         * attribute itself, and the helper then throws if the reference is broken.
         */
        private InspectMatch createMimeFiletypeMatch(JsonNode matchData) throws InspectMapException {
            int minValue = 1;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            if (matchData.get("regularExpression") != null) {
                RegularExpression rExpPattern = this.findRegularExpression(matchData);
                return new MimeRule(rExpPattern, matchOrNot);
            }
            if (matchData.get("regularExpressionClass") != null) {
                RegexClass rExpClass = this.findRegularExpressionClass(matchData);
                return new MimeRule(rExpClass, matchOrNot);
            }
            return null;
        }

        /**
         * An absent or non-numeric matchValue throws inside parseMatchValueInt, so the range check
         * sees only parsed integers.
         */
        private InspectMatch createMimeFilenameMatch(String fieldName, JsonNode matchData) throws InspectMapException {
            int minValue = 1;
            int maxValue = 0;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            int matchValue = parseMatchValueInt(matchData);
            // checkFilenameLength also requires fieldName to be "mime filename" in any casing;
            // any other name reports the range error.
            if (checkFilenameLength(matchValue, fieldName)) {
                return new MimeRule(matchValue, matchOrNot);
            }
            return null;
        }


        /**
         * Same triple-call pattern as cmd verb, with encodings validated against
         * MimeRule.ENCODINGS.
         */
        private InspectMatch createMimeEncodingMatch(String fieldName, JsonNode matchData) throws InspectMapException {
            int minValue = 1;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            if (parseMimeEncodings(fieldName, matchData) != null) {
                if (parseMimeEncodings(fieldName, matchData).isEmpty()) {
                    throw new InspectMapException("Invalid matchValue", "matchValue");
                }
                Vector<String> encodings = parseMimeEncodings(fieldName, matchData);
                return new MimeRule(encodings, matchOrNot);
            }
            return null;

        }


        /**
         * Reads all three nodes up front so the branches can require exactly one regex reference
         * and no matchValue.
         */
        private InspectMatch createSenderAddressMatch(JsonNode matchData) throws InspectMapException {
            int minValue = 1;
            JsonNode matchOrNotNode = matchData.get("matchOrNot");
            JsonNode regExPatternNode = matchData.get("regularExpression");
            JsonNode regExClassNode = matchData.get("regularExpressionClass");
            JsonNode matchValueNode = matchData.get("matchValue");
            boolean matchOrNot = parseMatchOrNot(matchOrNotNode);
            // Both references, neither reference, or any matchValue next to a reference skips both
            // branches. The method then returns null, which the dispatcher reports.
            if (regExPatternNode != null && regExClassNode == null && matchValueNode == null) {
                RegularExpression rExpPattern = this.findRegularExpression(matchData);
                return new SenderAddress(rExpPattern, matchOrNot);
            } else if (regExClassNode != null && regExPatternNode == null && matchValueNode == null) {
                RegexClass rExpClass = this.findRegularExpressionClass(matchData);
                return new SenderAddress(rExpClass, matchOrNot);
            }
            return null;
        }
            // Next method implementation is similar to createBodyLineMatch()
        private InspectMatch createSenderAddressLengthMatch(String fieldName, JsonNode matchData) throws InspectMapException {
            int minValue = 1;
            int maxValue = 0;
            boolean matchOrNot = parseMatchOrNot(matchData.get("matchOrNot"));
            int matchValue = parseMatchValueInt(matchData);
            // Range 1..1000 and the name "sender-address length" in any casing; another name reports
            // the range error.
            if (checkSenderLengthRange(matchValue, fieldName)) {
                return new SenderAddress(matchValue, matchOrNot);
            }
            return null;
        }

/**
 * Support methods; the matchOrNot attribute is mandatory for ESMTP matches. */

        private boolean parseMatchOrNot(JsonNode matchOrNotNode) throws InspectMapException {
            // Returns the value only for a JSON boolean node; the string 'false' and a missing
            // attribute both throw. The initial true is never returned unchanged, because absence
            // throws.
            boolean defaultMatchOrNot = true;
            if (matchOrNotNode != null) {
                if (matchOrNotNode.isBoolean()) {
                    defaultMatchOrNot = matchOrNotNode.asBoolean();
                } else {
                    throw new InspectMapException("Invalid matchOrNot value",
                            "matchOrNot");
                }
            } else {
                throw new InspectMapException("missing matchOrNot attribute",
                        "matchOrNot");
            }
            return (defaultMatchOrNot);

        }

        /**
         * The trimmed text is parsed with Long.parseLong, which accepts a leading sign, so '-5'
         * parses here and is rejected later by the range check. Empty text and an absent node both
         * give the missing-attribute error.
         */
        private long parseMatchValueLong(JsonNode matchData) throws InspectMapException {
            long maxValue = 0;
            JsonNode matchValueNode = matchData.get("matchValue");
            if (matchValueNode != null) {
                String matchString = matchValueNode.asText().trim();
                if (!matchString.isEmpty()) {
                    try {
                        maxValue = Long.parseLong(matchString);
                    } catch (Exception e) {
                        throw new InspectMapException("Invalid length '" + matchString + "'.",
                                "matchValue");
                    }
                } else {
                    throw new InspectMapException("missing matchValue attribute",
                            "matchValue");
                }
            } else {
                throw new InspectMapException("missing matchValue attribute",
                        "matchValue");
            }
            return (maxValue);
        }
        /**
         * Int twin of parseMatchValueLong. '2147483648' overflows int and fails parseInt with the
         * 'Invalid length' message instead of reaching a range check.
         */
        private int parseMatchValueInt(JsonNode matchData) throws InspectMapException {
            int maxValue = 0;
            JsonNode matchValueNode = matchData.get("matchValue");
            if (matchValueNode != null) {
                String matchString = matchValueNode.asText().trim();
                if (!matchString.isEmpty()) {
                    try {
                        maxValue = Integer.parseInt(matchString);
                    } catch (Exception e) {
                        throw new InspectMapException("Invalid length '" + matchString + "'.",
                                "matchValue");
                    }
                } else {
                    throw new InspectMapException("missing matchValue attribute",
                            "matchValue");
                }
            } else {
                throw new InspectMapException("missing matchValue attribute",
                        "matchValue");
            }
            return (maxValue);
        }

        /**
         * 4294967295 is 2^32 − 1, the largest unsigned 32-bit value, so every positive value of
         * that width passes. Zero and negative values fail.
         */
        private boolean checkLongRange(long matchLong) throws InspectMapException {
            if (matchLong <= 0 || matchLong > 4294967295L) {
                throw new InspectMapException("Invalid Match Value. matchValue must be " +
                        "in range of 1-4294967295.", "matchValue");
            }
            return (true);
        }

        /**
         * Boundary example for 'mime filename': 1 and 1000 pass, while 0 and 1001 fail.
         */
        private boolean checkFilenameLength(int matchValue, String fieldName) throws InspectMapException {
            if (!fieldName.equalsIgnoreCase("mime filename") ||
                    matchValue <= 0 ||
                            matchValue > 1000) {
                throw new InspectMapException("Invalid Match Value. matchValue must be " +
                        "in range of 1-1000.", "matchValue");
            }
            return (true);
        }

        /**
         * Used by 'body line' and 'header line'. 998 passes and 999 fails, and zero or negative
         * values also throw.
         */
        private boolean checkBodyLineRange(int matchValue) throws InspectMapException {
            if (matchValue <= 0 || matchValue > 998) {
                throw new InspectMapException("Invalid Match Value. matchValue must be " +
                        "in range of 1-998.", "matchValue");
            }
            return (true);
        }

        /**
         * Used only for 'header to-fields': 1 through 10000 inclusive.
         */
        private boolean checkHeaderToFieldsRange(int matchValue) throws InspectMapException {
            if (matchValue <= 0 || matchValue > 10000) {
                throw new InspectMapException("Invalid Match Value. matchValue must be " +
                        "in range of 1-10000.",
                        "matchValue");
            }
            return (true);
        }

        /**
         * Accepts 1..1000 only together with the field name in any casing, so 1000 with
         * 'Sender-Address Length' passes.
         */
        private boolean checkSenderLengthRange(int matchValue, String fieldName) throws InspectMapException {
            if (!fieldName.equalsIgnoreCase("sender-address length") ||
                    matchValue <= 0 || matchValue > 1000) {
                throw new InspectMapException("Invalid Match Value. matchValue must be "
                        + "in range of " + "1-1000" + ".", "matchValue");
            }
            return (true);
        }

        /**
         * Look up the regular expression referred by the 'regularExpression' attribute.
         *
         * @param matchData
         * @return RegexPattern object or null if the attribute is absent
         */
        private RegularExpression findRegularExpression(JsonNode matchData) throws InspectMapException {

            // Same contract as the SIP helper. createMimeFiletypeMatch and
            // createSenderAddressMatch call it only after seeing the attribute, so its null result
            // is not reached from those callers.
            JsonNode jsonNode = matchData.get("regularExpression");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegularExpressions();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegularExpression rExpPattern = (RegularExpression) mContainer.get(jsonNode.asText());
                    if (rExpPattern != null) {
                        return rExpPattern;
                    } else {
                        throw new InspectMapException("Regular expression '" +
                                jsonNode.asText() + "' referred in the objectId attribute" +
                                " is not found", "regularExpression");
                    }
                } else {
                    throw new InspectMapException("Missing objectId atrribute in " +
                            "regularExpression", "regularExpression");
                }

            }
            return null;
        }

        /**
         * Look up the regular expression class referred by the 'regularExpressionClass' attribute.
         *
         * @param matchData
         * @return RegexClass object or null if the attribute is absent
         * @throws InspectMapException
         */
        private RegexClass findRegularExpressionClass(JsonNode matchData) throws InspectMapException {
            // Callers likewise test for regularExpressionClass first, so the outcome there is
            // either a found class or an exception.
            JsonNode jsonNode;
            jsonNode = matchData.get("regularExpressionClass");
            if (jsonNode != null) {
                KeyedCollection mContainer = MainFrameController.currentDevice().getPolicyObjects().getRegexClasses();
                JsonNode jsonValue = jsonNode.get("objectId");
                if (jsonValue != null) {
                    jsonNode = jsonValue;
                    RegexClass rExpClass = (RegexClass) mContainer.get(jsonNode.asText());
                    if (rExpClass != null) {
                        return rExpClass;
                    } else {
                        throw new InspectMapException("Unable to find the regular expression" +
                                " class in the objectId field: " + jsonNode.asText(),
                                "regularExpressionClass/objectId");
                    }
                } else {
                    throw new InspectMapException("Missing objectId atrribute in regularExpressionClass"
                            , "regularExpressionClass");
                }
            }
            return null;
        }

        /**
         * Split the space separated matchValue into SMTP command verbs.
         *
         * @return list of valid verbs present in the input string, null if matchValue is absent.
         */
        private Vector<String> parseCmdVerbs(JsonNode matchData) throws InspectMapException {

            // Each token must appear in Commands.COMMAND_NAMES exactly, case included. An absent
            // matchValue returns null, while an empty one throws.
            JsonNode matchValueNode = matchData.get("matchValue");
            List<String> list = new ArrayList<String>(Arrays.asList(Commands.COMMAND_NAMES));
            Vector<String> verbs = new Vector<String>();
            if (matchValueNode != null) {
                String matchValue = matchValueNode.asText().trim();
                if (matchValue.isEmpty()) {
                    throw new InspectMapException("matchValue is required for cmd verb.",
                            "matchValue");
                }
                // String.split(" ") keeps empty strings between repeated spaces, unlike the
                // StringTokenizer used by the GTP creator. So 'A  B' yields a middle empty token
                // that must itself pass the list check.
                String[] tokens = matchValue.split(" ");
                for (String verb : tokens) {
                    if (!list.contains(verb)) {
                        throw new InspectMapException("'" + verb + "' is invalid command in " +
                                "matchValue.", "matchValue");
                    }
                }
                // Duplicates are caught by size: for a value such as 'X Y X' the set holds 2
                // entries against 3 tokens, and the call throws. The returned vector keeps the
                // input order.
                Set<String> set = new HashSet<String>(Arrays.asList(tokens));
                if (set.size() != tokens.length) {
                    throw new InspectMapException("Duplicate command in matchValue.", "matchValue");
                }
                for (String verb : tokens) {
                    verbs.addElement(verb);
                }
                return verbs;
            }
            return null;
        }

        /**
         * Split the space separated matchValue into MIME encodings.
         *
         * @return list of valid encodings present in the input string, null if matchValue is absent.
         */
        private Vector<String> parseMimeEncodings(String fieldName, JsonNode matchData) throws InspectMapException {

            JsonNode matchValueNode = matchData.get("matchValue");
            // The allowed list is built only for the name 'mime encoding', which is the name
            // createTypedMatch routes here.
            List<String> list = null;
            if (fieldName.equalsIgnoreCase("mime encoding")) {
                list = new ArrayList<String>(Arrays.asList(MimeRule.ENCODINGS));
            }
            Vector<String> encodings = new Vector<String>();
            if (matchValueNode != null) {
                String e = matchValueNode.asText().trim();
                if (e.isEmpty()) {
                    throw new InspectMapException("matchValue is required for mime encoding.",
                            "matchValue");
                }
                // Tokenising, the exact-case list check and the duplicate check mirror
                // parseCmdVerbs.
                String[] tokens = e.split(" ");
                for (String encoding : tokens) {
                    if (!list.contains(encoding)) {
                        throw new InspectMapException("'" + encoding + "' is invalid command" +
                                " in matchValue.", "matchValue");
                    }
                }
                Set<String> set = new HashSet<String>(Arrays.asList(tokens));
                if (set.size() != tokens.length) {
                    throw new InspectMapException("Duplicate command in matchValue.", "matchValue");
                }
                for (String encoding : tokens) {
                    encodings.addElement(encoding);
                }
                return encodings;
            }
            return null;
        }

        /**
         * Extract the command length or recipient count from the matchValue.
         *
         * @return length count or 0 if not set.
         */
        private int parseCmdLength(String fieldName, JsonNode matchData) throws InspectMapException {

            // Returns 0 when matchValue is absent. For a present value the field name picks the
            // rules, both names matched ignoring case: 'cmd rcpt' needs 1..10000 and 'cmd line'
            // 1..998.
            JsonNode matchValueNode = matchData.get("matchValue");
            int maxValue = 0;
            if (matchValueNode != null) {
                String matchString = matchValueNode.asText().trim();
                // Empty text is reported per field name before parsing, so a blank value never
                // reaches parseInt.
                if (matchString.isEmpty() && fieldName.equalsIgnoreCase("cmd rcpt")) {
                    throw new InspectMapException("matchValue is required for cmd rcpt.",
                            "matchValue");
                }
                if (matchString.isEmpty() && fieldName.equalsIgnoreCase("cmd line")) {
                    throw new InspectMapException("matchValue is required for cmd line.",
                            "matchValue");
                }
                // parseInt also rejects a sign-free decimal such as '1.5' and any value beyond the
                // int range, with the 'Invalid length' message.
                if (fieldName.equalsIgnoreCase("cmd line") || fieldName.equalsIgnoreCase("cmd rcpt")) {
                    try {
                        maxValue = Integer.parseInt(matchString);
                    } catch (Exception e) {
                        throw new InspectMapException("Invalid length '" + matchString + "'.",
                                "matchValue");
                    }
                }
                // Runs only after the parse, so when the name matched neither form, maxValue
                // is still 0 and this check does not fire. For "cmd rcpt", "10000" passes and
                // "10001" throws.
                if ((maxValue <= 0 || maxValue > 10000) &&
                        fieldName.equalsIgnoreCase("cmd rcpt")) {
                    throw new InspectMapException("Invalid length range '" + matchString + "'." +
                            " Count range of matchValue must be between 1 and" + 10000 +
                            " in matchValue.", "matchValue");
                }
                // For 'cmd line', '998' passes and '999' or '0' fail.
                if ((maxValue <= 0 || maxValue > 998) &&
                        fieldName.equalsIgnoreCase("cmd line")) {
                    throw new InspectMapException("Invalid length range '" + matchString + "'." +
                            " Length range of matchValue must be between 1 and " +
                            998 + " in matchValue.",
                            "matchValue");
                }
            }
            return (maxValue);
        }

        /**
         * Split the space separated matchValue into EHLO reply parameters.
         *
         * @return list of valid EHLO reply parameters present in the input string.(null if none)
         */
        private Vector<String> parseHeaderParameters(JsonNode matchData) throws InspectMapException {
            // Same tokenising, list and duplicate rules as parseCmdVerbs, checked against
            // EhloReplyRule.EHLO_PARAMETERS. Only the empty-value error differs: it lists every
            // allowed parameter, joined by joinList.
            JsonNode matchValueNode = matchData.get("matchValue");
            List<String> list = new ArrayList<String>(Arrays.asList(EhloReplyRule.EHLO_PARAMETERS));
            Vector<String> params = new Vector<String>();
            if (matchValueNode != null) {
                String matchString = matchValueNode.asText().trim();
                if (matchString.isEmpty()) {
                    throw new InspectMapException("matchValue cannot be empty. Valid values are "
                            + joinList(EhloReplyRule.EHLO_PARAMETERS) + ".", "matchValue");
                }
                // Single-space split again, so repeated spaces create empty tokens that must pass
                // the exact-case list check.
                String[] tokens = matchString.split(" ");
                for (String e : tokens) {
                    if (!list.contains(e)) {
                        throw new InspectMapException("'" + e + "' is invalid command in " +
                                "matchValue.", "matchValue");
                    }
                }
                Set<String> set = new HashSet<String>(Arrays.asList(tokens));
                if (set.size() != tokens.length) {
                    throw new InspectMapException("Duplicate parameter in " +
                            "matchValue.", "matchValue");
                }
                for (String verb : tokens) {
                    params.addElement(verb);
                }
                return params;
            }
            return null;
        }

        // Joins the names with commas.
        private String joinList(String[] paramStrings) {
            // Appends a comma after each name and then removes the last character, so {'a','b'}
            // gives 'a,b'. It needs at least one name, because with none deleteCharAt(-1) throws
            // StringIndexOutOfBoundsException.
            List<String> paramList = Arrays.asList(paramStrings);
            StringBuffer buffer = new StringBuffer();
            for (String word : paramList) {
                buffer.append(word).append(',');
            }
            buffer.deleteCharAt(buffer.length() - 1);
            return (buffer.toString());
        }

        /**
         * Extract the invalid recipient count from the matchValue.
         *
         * @return count or 0 if not set.
         */
        private int parseInvalidRecipientCount(String fieldName, JsonNode matchData) throws InspectMapException {
            // Returns 0 when matchValue is absent. Otherwise empty text throws, and the value must
            // parse as an int within 1..1000: '1000' passes, while '0' and '1001' fail.
            JsonNode matchValueNode = matchData.get("matchValue");
            int maxValue = 0;
            if (matchValueNode != null) {
                String matchString = matchValueNode.asText().trim();
                if (matchString.isEmpty() && fieldName.equalsIgnoreCase("invalid-recipients")) {
                    throw new InspectMapException("matchValue is required for " + fieldName + ".",
                            "matchValue");
                }
                if (fieldName.equalsIgnoreCase("invalid-recipients")) {
                    try {
                        maxValue = Integer.parseInt(matchString);
                    } catch (Exception e) {
                        throw new InspectMapException("Invalid matchValue '" + matchString + "' content.",
                                "matchValue");
                    }
                }
                // The field-name tests hold here whenever createTypedMatch is the caller, since it
                // routes only 'invalid-recipients', in any case, to this parser.
                if ((maxValue <= 0 || maxValue > 1000) &&
                        fieldName.equalsIgnoreCase("invalid-recipients")) {
                    throw new InspectMapException("Invalid count range '" + matchString + "'." +
                            " Count range of matchValue must be between 1 and " +
                            1000 + " in matchValue", "matchValue");
                }
            }
            return (maxValue);
        }

    }

}
