/*
 * Represents an ftp match on the file name, built from either a single RegularExpression or a
 * RegexClass and handed to InspectMatch under the "filename" key. It reports "File Name" as its
 * display type and 3 as its sequence number, and Jackson ignores the listed generic InspectMatch
 * properties for this type.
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
public class FtpFileNameMatch extends InspectMatch {

    public static final String FILENAME_KEY = "filename";
    public static final String FILENAME_DISPLAY_NAME = "File Name";

    public FtpFileNameMatch(RegularExpression regex, boolean matchAll) {
        // The trailing 3 is the same constant that every ftp match class here passes, and it does
        // not follow getSequenceNumber.
        super(FtpClassMap.PROTOCOL_NAME, FILENAME_KEY, regex, matchAll, 3);
    }

    public FtpFileNameMatch(RegexClass regexClass, boolean matchAll) {
        super(FtpClassMap.PROTOCOL_NAME, FILENAME_KEY, regexClass, matchAll, 3);
    }

    @Override
    public boolean equals(Object object) {
        // The type test keeps a file name match from equalling another ftp match kind that holds
        // the same regex; everything else is compared by InspectMatch.
        if (object == null || !(object instanceof FtpFileNameMatch))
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
        return FILENAME_DISPLAY_NAME;
    }

    @Override
    public Object getMatchValue() {
        return super.getMatchValue();
    }

    @Override
    public int getSequenceNumber() {
        return 3;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_FTP.getDisplayName();
    }

}
