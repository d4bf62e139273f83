/*
 * Models an FTP "request-command" match whose value is the command text, kept both in the local
 * command field and in the inherited match value. Setters change both together and mark the object
 * modified. The static helpers check user input against the fixed keyword list and build a
 * comma-joined form of that list for display.
 */
package com.cisco.pdm.pdmdata.ftp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Represents an FTP request command keyword definition.
 */
@JsonIgnoreProperties({ "objectId", "matchCode", "matchLength", "matchCount", "rangeLowerLimit", "rangeHigherLimit" })
public class FtpRequestCommandMatch extends InspectMatch {
    private static final String commandPrefix = "request-command ";
    public static final String requestCommandName = "request-command";
    // Lowercase keywords, because findFirstUnlistedCommand lowercases its input before comparing
    // against this list.
    public static final String[] commandKeywords = {
        "appe",
        "cdup",
        "dele",
        "get",
        "help",
        "mkd",
        "put",
        "rmd",
        "rnfr",
        "rnto",
        "site",
        "stou",
    };
    public static final String displayName = "Request Command";
    private String command;

    public FtpRequestCommandMatch(String cmd, boolean makeDirect) {
        // The inherited match name is given the prefix with its trailing space, so the command
        // appears to be appended directly after it.
        super("ftp", FtpRequestCommandMatch.commandPrefix, cmd, makeDirect);
        command = cmd;
    }

    public void setCommand(String cmd) {
        // Only a real change updates state, so setting the same command, including null to null,
        // leaves the modified flag alone.
        if (!bothEqual(command, cmd)) {
            command = cmd;
            setModified();
            setMatchValue(cmd);
        }
    }

    public String getCommand() {
        return command;
    }

    @Override
    public boolean equals(Object obj) {
        // The type check means an instance of another InspectMatch subclass never equals this one,
        // even when the inherited fields agree.
        if (obj != null && obj instanceof FtpRequestCommandMatch) {
            return super.equals(obj);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public String getMatchType() {
        return displayName;
    }

    @Override
    public Object getMatchValue() {
        return command;
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }

    // returns null if every token is a known command, else the first unknown token; blank input is returned as is
    public static String findFirstUnlistedCommand(String str) {
        if (str.trim().isEmpty())
            return str;

        // Tokens are split on whitespace after lowercasing, so "GET  Foo put" yields "get", "foo"
        // and "put", and the method returns "foo" in lowercase.
        java.util.StringTokenizer st = new java.util.StringTokenizer(str.toLowerCase());
        java.util.List<String> kwds = java.util.Arrays.asList(commandKeywords);
        while (st.hasMoreTokens()) {
            String currentToken = st.nextToken();
            if (! kwds.contains(currentToken))
                return currentToken;
        }
        
        return null;
    }

    public static String joinCommandKeywords() {
        StringBuffer joined = new StringBuffer();
        // Builds "appe,cdup,dele,...,stou"; the keyword list is non-empty, so there is always a
        // trailing comma for the next line to remove.
        for (String token: commandKeywords)
            joined.append(token).append(',');
        joined.deleteCharAt(joined.length()-1); // removing trailing comma
        return joined.toString();
    }
    
    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_FTP;
    }
    
    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_FTP.getDisplayName();
    }
}
