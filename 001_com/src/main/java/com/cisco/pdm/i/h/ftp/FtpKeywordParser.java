/*
 * Parses ftp match commands such as "match not filename regex class X" and turns each into an FTP
 * match object. defineKeywords builds a syntax graph: keyword nodes store numbers into value
 * slots, and string nodes store names. execute reads the type slot and sends control to one
 * builder per match kind. Builders that take a pattern look up a named regex or regex class map in
 * the session's running configuration. Every builder then passes its match to the policy group or
 * the class map chosen at construction.
 */
package com.cisco.pdm.i.h.ftp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.pdmdata.ftp.FtpFileNameMatch;
import com.cisco.pdm.pdmdata.ftp.FtpFileTypeMatch;
import com.cisco.pdm.pdmdata.ftp.FtpServerMatch;
import com.cisco.pdm.pdmdata.ftp.FtpRequestCommandMatch;
import com.cisco.pdm.pdmdata.ftp.ActiveFtpMatch;
import com.cisco.pdm.pdmdata.ftp.PassiveFtpMatch;
import com.cisco.pdm.pdmdata.ftp.FtpUsernameMatch;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;

import java.util.Vector;

public class FtpKeywordParser extends InspectionCommand
{

    // Syntax node indices
    private static int nodeCounter = 0;

    private static final int NODE_MATCH = nodeCounter++;

    private static final int NODE_NOT = nodeCounter++;

    private static final int NODE_REQUEST_COMMAND = nodeCounter++;

    private static final int NODE_COMMAND_VALUE = nodeCounter++;

    private static final int NODE_COMMAND_COLLECT = nodeCounter++;

    private static final int NODE_COMMAND_LOOP = nodeCounter++;

    private static final int NODE_FILENAME = nodeCounter++;

    private static final int NODE_FILETYPE = nodeCounter++;

    private static final int NODE_SERVER = nodeCounter++;

    private static final int NODE_USERNAME = nodeCounter++;

    private static final int NODE_ACTIVE_FTP = nodeCounter++;

    private static final int NODE_PASSIVE_FTP = nodeCounter++;

    private static final int NODE_REGEX = nodeCounter++;

    private static final int NODE_CLASS = nodeCounter++;

    private static final int NODE_CLASS_NAME = nodeCounter++;

    private static final int NODE_REGEX_NAME = nodeCounter++;

    private static final int NODE_COUNT = nodeCounter;

    // Parsed integer value slot indices
    private static int valueCounter = 1;

    private static final int VAL_NOT = valueCounter++;

    private static final int VAL_TYPE = valueCounter++;

    private static final int NOT_KEYWORD = 1;

    /**
     * The TYPE_ values equal the literals that defineKeywords passes to the type keywords and the
     * case labels in execute, so all three must change together.
     */
    private static final int TYPE_REQUEST_COMMAND = 1;

    private static final int TYPE_FILENAME = 2;

    private static final int TYPE_FILETYPE = 3;

    private static final int TYPE_SERVER = 4;

    private static final int TYPE_USERNAME = 5;

    private static final int TYPE_ACTIVE_FTP = 6;

    private static final int TYPE_PASSIVE_FTP = 7;

    /**
     * The values that the regex and class keywords write into VAL_REGEX_SOURCE.
     */
    private static final int SOURCE_REGEX = 1;

    private static final int SOURCE_CLASS = 2;

    private static final int VAL_REGEX_SOURCE = valueCounter++;

    // Parsed string value slot indices
    private static int stringCounter = 0;

    private static final int STR_REGEX_NAME = stringCounter++;

    private static final int STR_CLASS_NAME = stringCounter++;

    private static final int STR_COMMAND = stringCounter++;

    // True when the match is added to a class map instead of an inspect group
    private boolean inClassMap;

    /**
     * Under a policy map, builders pass their match to addToGroup.
     */
    public FtpKeywordParser(PolicyMapHandler theGroup)
    {
        super("ftp", theGroup);
        inClassMap = false;
    }

    /**
     * Inside a class map, builders pass their match to addToClassMap instead.
     */
    public FtpKeywordParser(ClassMapCommand cmc)
    {
        super("ftp", cmc);
        inClassMap = true;
    }

    @Override
    public void defineKeywords()
    {
        // Nodes are declared from the end of a command backward. In each call the first argument
        // is the node, the second the node that follows it, and the third an alternative tried in
        // its place (-1 for none).
        setNodeCount(NODE_COUNT);
        addStringNode(NODE_CLASS_NAME, NODE_COUNT, -1, STR_CLASS_NAME, "regex class name");
        addStringNode(NODE_REGEX_NAME, NODE_COUNT, -1, STR_REGEX_NAME, "regex name");
        // After regex, the parser takes either class followed by a class-map name, or falls
        // through to a plain regex name. Both keywords write VAL_REGEX_SOURCE, so "regex class
        // web" ends with 2 and "regex web" with 1.
        addKeywordValueNode(NODE_CLASS, NODE_CLASS_NAME, NODE_REGEX_NAME, VAL_REGEX_SOURCE, 2, "class", "keyword class");
        addKeywordValueNode(NODE_REGEX, NODE_CLASS, -1, VAL_REGEX_SOURCE, 1, "regex", "keyword regex");
        addKeywordValueNode(NODE_PASSIVE_FTP, NODE_COUNT, -1, VAL_TYPE, 7, "passive-ftp", "keyword passive-ftp");
        addKeywordValueNode(NODE_ACTIVE_FTP, NODE_COUNT, NODE_PASSIVE_FTP, VAL_TYPE, 6, "active-ftp", "keyword active-ftp");
        addKeywordValueNode(NODE_USERNAME, NODE_REGEX, NODE_ACTIVE_FTP, VAL_TYPE, 5, "username", "keyword user-name");
        addKeywordValueNode(NODE_SERVER, NODE_REGEX, NODE_USERNAME, VAL_TYPE, 4, "server", "keyword server name");
        addKeywordValueNode(NODE_FILETYPE, NODE_REGEX, NODE_SERVER, VAL_TYPE, 3, "filetype", "keyword filetype");
        addKeywordValueNode(NODE_FILENAME, NODE_REGEX, NODE_FILETYPE, VAL_TYPE, 2, "filename", "keyword filename");
        // The empty loop node either ends the command or returns to NODE_COMMAND_VALUE, so
        // request-command accepts one or more names in a row. The collector's last argument, 0,
        // matches the getAny(0) slot that buildRequestCommandList reads as a Vector.
        addEmpty(NODE_COMMAND_LOOP, NODE_COUNT, NODE_COMMAND_VALUE);
        addCollectorNode(NODE_COMMAND_COLLECT, NODE_COMMAND_LOOP, 1, STR_COMMAND, 0);
        addStringNode(NODE_COMMAND_VALUE, NODE_COMMAND_COLLECT, -1, STR_COMMAND, "string predefined values");
        // request-command heads the chain of match kinds. Each kind's third argument names the
        // next kind to try, down to passive-ftp.
        addKeywordValueNode(NODE_REQUEST_COMMAND, NODE_COMMAND_VALUE, NODE_FILENAME, VAL_TYPE, 1, "request-command", "keyword request command");
        // not has request-command as both its next node and its alternative, which makes it
        // optional. When typed, it stores 1 in VAL_NOT.
        addKeywordValueNode(NODE_NOT, NODE_REQUEST_COMMAND, NODE_REQUEST_COMMAND, VAL_NOT, 1, "not", "keyword not");
        addKeywordNode(NODE_MATCH, NODE_NOT, -1, "match", "keyword match");
    }

    @Override
    public Object execute(CommandArgs vc)
    {
        // Labels equal the VAL_TYPE values: 1 request-command, 2 filename, 3 filetype, 4 server, 5
        // username, 6 active-ftp, 7 passive-ftp.
        switch(vc.getInt(VAL_TYPE))
        {
        case 1:
            return buildRequestCommandList(vc);

        case 2:
            return buildRegexValue(vc);

        case 3:
            return buildRegexDirective(vc);

        case 4:
            return buildRegexSource(vc);

        case 5:
            return buildRegexPattern(vc);

        case 6:
            return buildActiveFtp(vc);

        case 7:
            return buildPassiveFtp(vc);
        }
        // Reached only when VAL_TYPE holds none of the seven values. The caller gets this message
        // instead of a match.
        return "Invalid type.";
    }

    /**
     * Each collected name must be one of twelve FTP commands, compared ignoring case, and is
     * upper-cased and followed by a space: get and Put give "GET PUT ". One unknown name returns
     * an error string and adds nothing. A null list returns null, and an empty list yields a match
     * built from an empty string.
     */
    private Object buildRequestCommandList(CommandArgs vc)
    {
        String strList = "";
        // incl is false only when VAL_NOT holds 1, the value the not keyword stores.
        boolean incl = vc.getInt(VAL_NOT) != 1;
        Vector cmdList = (Vector)vc.getAny(0);
        if(cmdList == null)
            return null;
        for(int i = 0; i < cmdList.size(); i++)
        {
            String cmd = (String)cmdList.elementAt(i);
            if(cmd.equalsIgnoreCase("appe") || cmd.equalsIgnoreCase("help") || cmd.equalsIgnoreCase("rnfr") || cmd.equalsIgnoreCase("cdup") || cmd.equalsIgnoreCase("mkd") || cmd.equalsIgnoreCase("put") || cmd.equalsIgnoreCase("rmd") || cmd.equalsIgnoreCase("site") || cmd.equalsIgnoreCase("rnto") || cmd.equalsIgnoreCase("dele") || cmd.equalsIgnoreCase("get") || cmd.equalsIgnoreCase("stou"))
                strList = strList + cmd.toUpperCase() + " ";
            else
                return "ERROR :This is not predefined keyword";
        }

        FtpRequestCommandMatch ftpMatch = new FtpRequestCommandMatch(strList, incl);
        // inClassMap, fixed by the constructor, picks where the match is stored. Every builder
        // below ends with the same choice.
        if(!inClassMap)
            return addToGroup(ftpMatch);
        else
            return addToClassMap(ftpMatch);
    }

    /**
     * Handles filename (type 2). A source of 1 looks the name up among the running configuration's
     * regexes, and any other value looks up a regex class map. A missing name returns a not-found
     * message and adds nothing.
     */
    private Object buildRegexValue(CommandArgs vc)
    {
        FtpFileNameMatch ftpMatch;
        boolean incl = vc.getInt(VAL_NOT) != 1;
        if(vc.getInt(VAL_REGEX_SOURCE) == 1)
        {
            RegularExpression regExp = vc.getSession().getRunningConfig().getRegexes().lookup(vc.getString(STR_REGEX_NAME));
            if(regExp == null)
                return "Regex " + vc.getString(STR_REGEX_NAME) + " not found.";
            ftpMatch = new FtpFileNameMatch(regExp, incl);
        } else
        {
            RegexClass classMap = vc.getSession().getRunningConfig().getRegexClassMaps().lookup(vc.getString(STR_CLASS_NAME));
            if(classMap == null)
                return "Regex class map " + vc.getString(STR_CLASS_NAME) + " not found.";
            ftpMatch = new FtpFileNameMatch(classMap, incl);
        }
        if(!inClassMap)
            return addToGroup(ftpMatch);
        else
            return addToClassMap(ftpMatch);
    }

    /**
     * Handles filetype (type 3) the same way as buildRegexValue and produces an FtpFileTypeMatch.
     */
    private Object buildRegexDirective(CommandArgs vc)
    {
        FtpFileTypeMatch ftpMatch;
        boolean incl = vc.getInt(VAL_NOT) != 1;
        if(vc.getInt(VAL_REGEX_SOURCE) == 1)
        {
            RegularExpression regExp = vc.getSession().getRunningConfig().getRegexes().lookup(vc.getString(STR_REGEX_NAME));
            if(regExp == null)
                return "Regex " + vc.getString(STR_REGEX_NAME) + " not found.";
            ftpMatch = new FtpFileTypeMatch(regExp, incl);
        } else
        {
            RegexClass classMap = vc.getSession().getRunningConfig().getRegexClassMaps().lookup(vc.getString(STR_CLASS_NAME));
            if(classMap == null)
                return "Regex class map " + vc.getString(STR_CLASS_NAME) + " not found.";
            ftpMatch = new FtpFileTypeMatch(classMap, incl);
        }
        if(!inClassMap)
            return addToGroup(ftpMatch);
        else
            return addToClassMap(ftpMatch);
    }

    /**
     * Handles server (type 4) the same way and produces an FtpServerMatch.
     */
    private Object buildRegexSource(CommandArgs vc)
    {
        FtpServerMatch ftpMatch;
        boolean incl = vc.getInt(VAL_NOT) != 1;
        if(vc.getInt(VAL_REGEX_SOURCE) == 1)
        {
            RegularExpression regExp = vc.getSession().getRunningConfig().getRegexes().lookup(vc.getString(STR_REGEX_NAME));
            if(regExp == null)
                return "Regex " + vc.getString(STR_REGEX_NAME) + " not found.";
            ftpMatch = new FtpServerMatch(regExp, incl);
        } else
        {
            RegexClass classMap = vc.getSession().getRunningConfig().getRegexClassMaps().lookup(vc.getString(STR_CLASS_NAME));
            if(classMap == null)
                return "Regex class map " + vc.getString(STR_CLASS_NAME) + " not found.";
            ftpMatch = new FtpServerMatch(classMap, incl);
        }
        if(!inClassMap)
            return addToGroup(ftpMatch);
        else
            return addToClassMap(ftpMatch);
    }

    /**
     * Handles username (type 5) the same way and produces an FtpUsernameMatch.
     */
    private Object buildRegexPattern(CommandArgs vc)
    {
        FtpUsernameMatch ftpMatch;
        boolean incl = vc.getInt(VAL_NOT) != 1;
        if(vc.getInt(VAL_REGEX_SOURCE) == 1)
        {
            RegularExpression regExp = vc.getSession().getRunningConfig().getRegexes().lookup(vc.getString(STR_REGEX_NAME));
            if(regExp == null)
                return "Regex " + vc.getString(STR_REGEX_NAME) + " not found.";
            ftpMatch = new FtpUsernameMatch(regExp, incl);
        } else
        {
            RegexClass classMap = vc.getSession().getRunningConfig().getRegexClassMaps().lookup(vc.getString(STR_CLASS_NAME));
            if(classMap == null)
                return "Regex class map " + vc.getString(STR_CLASS_NAME) + " not found.";
            ftpMatch = new FtpUsernameMatch(classMap, incl);
        }
        if(!inClassMap)
            return addToGroup(ftpMatch);
        else
            return addToClassMap(ftpMatch);
    }

    /**
     * active-ftp (type 6) takes no pattern, so only the not flag shapes the match.
     */
    private Object buildActiveFtp(CommandArgs vc)
    {
        boolean incl = vc.getInt(VAL_NOT) != 1;
        ActiveFtpMatch ftpMatch = new ActiveFtpMatch(incl);
        if(!inClassMap)
            return addToGroup(ftpMatch);
        else
            return addToClassMap(ftpMatch);
    }

    /**
     * passive-ftp (type 7) is built the same way as buildActiveFtp.
     */
    private Object buildPassiveFtp(CommandArgs vc)
    {
        boolean incl = vc.getInt(VAL_NOT) != 1;
        PassiveFtpMatch ftpMatch = new PassiveFtpMatch(incl);
        if(!inClassMap)
            return addToGroup(ftpMatch);
        else
            return addToClassMap(ftpMatch);
    }
}
