/*
 * Represents an ftp match on the server, made from a RegularExpression or a RegexClass and handed
 * to InspectMatch under the "server" key. It reports "Server" as its display type and 2 as its
 * sequence number, and Jackson ignores the listed generic InspectMatch properties when handling
 * this type.
 */
package com.cisco.pdm.pdmdata.ftp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/*
 * Use JsonIgnoreProperties annotation to remove irrelevant items
 */
@JsonIgnoreProperties({ "objectId", "matchCode", "matchLength", "matchValue", "matchCount", "rangeLowerLimit",
        "rangeHigherLimit" })
public class FtpServerMatch extends InspectMatch {

    public static final String SERVER_KEY = "server";
    public static final String SERVER_DISPLAY_NAME = "Server";

    public FtpServerMatch(RegularExpression regex, boolean matchAll) {
        super(FtpClassMap.PROTOCOL_NAME, SERVER_KEY, regex, matchAll, 3);
    }

    public FtpServerMatch(RegexClass regexClass, boolean matchAll) {
        super(FtpClassMap.PROTOCOL_NAME, SERVER_KEY, regexClass, matchAll, 3);
    }

    @Override
    public boolean equals(Object object) {
        // The type test stops a server match from equalling a user name or file match built on the
        // same regex; all further comparison is left to InspectMatch.
        if (object == null || !(object instanceof FtpServerMatch))
            return false;

        return super.equals(object);

    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_FTP;
    }

    @Override
    public String getMatchType() {
        return SERVER_DISPLAY_NAME;
    }

    @Override
    public Object getMatchValue() {
        return super.getMatchValue();
    }

    @Override
    public int getSequenceNumber() {
        // Sequence 2 sits between user name (1) and file name (3) in the numbering the ftp matches
        // use.
        return 2;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_FTP.getDisplayName();
    }

}
