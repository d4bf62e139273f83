/*
 * Represents an ftp match on the file type, built from a RegularExpression or a RegexClass and
 * passed to InspectMatch under the "filetype" key. It reports "File Type" as its display type and
 * 4 as its sequence number, and Jackson skips the listed generic InspectMatch properties,
 * matchValue among them.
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
public class FtpFileTypeMatch extends InspectMatch {

    public static final String FILETYPE_KEY = "filetype";
    public static final String FILETYPE_DISPLAY_NAME = "File Type";

    public FtpFileTypeMatch(RegularExpression regex, boolean matchAll) {
        super(FtpClassMap.PROTOCOL_NAME, FILETYPE_KEY, regex, matchAll, 3);
    }

    public FtpFileTypeMatch(RegexClass regexClass, boolean matchAll) {
        super(FtpClassMap.PROTOCOL_NAME, FILETYPE_KEY, regexClass, matchAll, 3);
    }

    @Override
    public boolean equals(Object object) {
        // Only another FtpFileTypeMatch can be equal, so a file name match on the same regex is
        // not; the rest of the comparison belongs to InspectMatch.
        if (object == null || !(object instanceof FtpFileTypeMatch))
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
        return FILETYPE_DISPLAY_NAME;
    }

    @Override
    public Object getMatchValue() {
        return super.getMatchValue();
    }

    @Override
    public int getSequenceNumber() {
        // Among the ftp matches here, user name is 1, server 2, file name 3 and file type 4.
        return 4;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_FTP.getDisplayName();
    }

}
