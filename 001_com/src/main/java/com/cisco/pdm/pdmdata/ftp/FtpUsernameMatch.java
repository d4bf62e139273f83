/*
 * Represents an ftp match on the user name, created from either a RegularExpression or a
 * RegexClass and given to InspectMatch under the "username" key. It reports "User Name" as its
 * display type and 1, the lowest of the ftp match sequence numbers, and Jackson ignores the listed
 * generic InspectMatch properties for it.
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
@JsonIgnoreProperties({ "objectId", "matchCode", "matchLength", "matchCount", "rangeLowerLimit",
        "rangeHigherLimit", "matchValue" })
public class FtpUsernameMatch extends InspectMatch {

    public static final String USERNAME_KEY = "username";
    public static final String USERNAME_DISPLAY_NAME = "User Name";

    public FtpUsernameMatch(RegularExpression regex, boolean matchAll) {
        super(FtpClassMap.PROTOCOL_NAME, USERNAME_KEY, regex, matchAll, 3);
    }

    public FtpUsernameMatch(RegexClass regexClass, boolean matchAll) {
        super(FtpClassMap.PROTOCOL_NAME, USERNAME_KEY, regexClass, matchAll, 3);
    }

    @Override
    public boolean equals(Object object) {
        // Only an FtpUsernameMatch can compare equal, so a server match on the same regex does
        // not; the remaining fields are compared by InspectMatch.
        if (object == null || !(object instanceof FtpUsernameMatch))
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
        return USERNAME_DISPLAY_NAME;
    }

    @Override
    public Object getMatchValue() {
        return super.getMatchValue();
    }

    @Override
    public int getSequenceNumber() {
        // User name takes 1, ahead of server (2), file name (3) and file type (4).
        return 1;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_FTP.getDisplayName();
    }

}
