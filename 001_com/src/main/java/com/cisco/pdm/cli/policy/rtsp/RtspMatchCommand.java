package com.cisco.pdm.cli.policy.rtsp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.rtsp.inspect.RequestMethodMatch;
import com.cisco.pdm.pdmdata.rtsp.inspect.UrlFilterMatch;

import java.util.Vector;

/**
 * Use the <code>RtspMatchCommand</code> to get rtsp inspect policy
 * CLI command configuration into the class:
 * <pre>
 * Usage:
 * match [not] (request-method (ANNOUNCE | DESCRIBE | GET_PARAMETER | OPTIONS | PAUSE | PLAY |
 *    RECORD | REDIRECT | SETUP | SET_PARAMETER | TEARDOWN)... | url-filter {regex regex_name | class regex_class})
 * </pre>
 * Example:
 * <pre>
 * match not request-method play setup
 *
 * match url-filter class anyalldevices
 * </pre>
 */
public class RtspMatchCommand extends InspectionCommand {
    // set to true if this is for a class-map, false if it's for a policy-map
    private boolean inMapMode;

    // token id counter
    private static int tokenCounter = 0;

    // token id for match keyword
    private static final int MATCH_KEYWORD = tokenCounter++;

    // token id for not keyword
    private static final int NOT_KEYWORD = tokenCounter++;

    // token id for request method keyword
    private static final int REQUEST_METHOD_KEYWORD = tokenCounter++;

    // token id for string values
    private static final int STRING_VALUES = tokenCounter++;

    // token id for string group
    private static final int STRING_GROUP = tokenCounter++;

    // token id for string arg
    private static final int STRING_ARG = tokenCounter++;

    // token id for url filter keyword
    private static final int URL_FILTER_KEYWORD = tokenCounter++;

    // token id for regex keyword
    private static final int REGEX_KEYWORD = tokenCounter++;

    // token id for class keyword
    private static final int CLASS_KEYWORD = tokenCounter++;

    // token id for regex class name
    private static final int REGEX_CLASS_NAME = tokenCounter++;

    // token id for regex name
    private static final int REGEX_NAME = tokenCounter++;

    // token id for root
    private static final int ROOT = tokenCounter;

    // token index counter
    private static int tokenIndex = 1;

    // flag for not keyword
    private static final int NOT_FLAG = tokenIndex++;

    // type selector arg, choice between request-method and url-filter
    private static final int TYPE_SELECTOR = tokenIndex++;

    // type selector value for request-method
    private static final int ONE_VALUE = 1;

    // value of the not flag when the not keyword is given
    private static final int ONE_FLAG = 1;

    // type selector value for url-filter
    private static final int THREE_VALUE = 3;

    // value for regex in url-filter
    private static final int ONE_TYPE = 1;

    // value for class in url-filter
    private static final int TWO_VALUE = 2;

    // choice between regex (1) and class (2) for url-filter
    private static final int IS_CLASS_MAP_FLAG = tokenIndex++;

    // argument index counter
    private static int argIndex = 0;

    // argument index for regex name
    private static final int REGEX_NAME_ARG = argIndex++;

    // argument index for regex class name
    private static final int CLASS_MAP_NAME_ARG = argIndex++;

    // argument index for predefilned string argument
    private static final int PREDEFINED_ARG = argIndex++;

    /**
     * Constructor
     * @param policyHandler reference to the policy map handler
     */
    public RtspMatchCommand(PolicyMapHandler policyHandler) {
        // Policy-map form: with inMapMode false, every match is passed to parsePolicyMapKeyword.
        super("rtsp", policyHandler);
        inMapMode = false;
    }

    /**
     * Constructor
     * @param classHandler reference to the class map command
     */
    public RtspMatchCommand(ClassMapCommand classHandler) {
        // Class-map form: with inMapMode true, every match is passed to parseClassMapKeyword.
        super("rtsp", classHandler);
        inMapMode = true;
    }

    /**
     * StateMachine required method.
     */
    @Override
    public void defineKeywords() {
    	resetToEmpty(ROOT);

        // Tokens are added leaf first, so every successor or alternative named below is already
        // defined.
        addNot(REGEX_CLASS_NAME, ROOT, -1, CLASS_MAP_NAME_ARG, "regex class name");
        addNot(REGEX_NAME, ROOT, -1, REGEX_NAME_ARG, "regex name");
        // class stores 2 and regex stores 1 in IS_CLASS_MAP_FLAG. parseRegexReference treats 1 as
        // a regex name and any other value as a class name.
        addLiteralRange(CLASS_KEYWORD, REGEX_CLASS_NAME,
        		REGEX_NAME, IS_CLASS_MAP_FLAG, ONE_TYPE + ONE_TYPE,
        		"class", "keyword class");
        addLiteralRange(REGEX_KEYWORD, CLASS_KEYWORD,
        		-1, IS_CLASS_MAP_FLAG, ONE_TYPE, "regex", "keyword regex");
        addLiteralRange(URL_FILTER_KEYWORD, REGEX_KEYWORD,
        		-1, TYPE_SELECTOR, THREE_VALUE,
        		"url-filter", "keyword url filter");

        // STRING_VALUES, STRING_GROUP and STRING_ARG form a cycle back to STRING_VALUES, which
        // lets several method names follow request-method.
        addEmpty(STRING_ARG, ROOT, STRING_VALUES);
        addChoice(STRING_GROUP, STRING_ARG, ONE_TYPE, PREDEFINED_ARG, 0);
        addNot(STRING_VALUES, STRING_GROUP, -1, PREDEFINED_ARG, "string predefined values");

        // request-method stores 1 in TYPE_SELECTOR and url-filter stores 3. execute compares these
        // with ONE_VALUE and THREE_VALUE, so each pair must stay equal.
        addLiteralRange(REQUEST_METHOD_KEYWORD, STRING_VALUES,
        		URL_FILTER_KEYWORD, TYPE_SELECTOR, ONE_TYPE,
        		"request-method", "keyword request command");
        // Successor and alternative are both request-method, which makes not optional; when given,
        // it stores 1 in NOT_FLAG.
        addLiteralRange(NOT_KEYWORD, REQUEST_METHOD_KEYWORD,
        		REQUEST_METHOD_KEYWORD, NOT_FLAG, ONE_FLAG,
        		"not", "keyword not");
        addLiteral(MATCH_KEYWORD, NOT_KEYWORD, -1, "match", "keyword match");
    }


    /**
     * State machine architecture
     * Get called every time a command line is completed
     *
     * @param args the list of arguments
     * @return error message if failed, null if succeed
     */
    @Override
    public Object execute(CommandArgs args) {
        int ret = args.getInt(TYPE_SELECTOR);

        switch (ret) {
        case THREE_VALUE:
            return parseRegexReference(args);

        case ONE_VALUE:
        	return parseMethodList(args);

        default:
        	break;
        }

        return "Invalid type.";
    }

    // Private methods

    /**
     * Parse a predefined method definition
     * @param args the list of arguments
     * @return object to put in the rtsp inspect policy map
     */
    private Object parseMethodList(CommandArgs args) {
        String inspectValue = "";
        int actionType;
        int methodListType = args.getInt(NOT_FLAG);

        // 1 when the match is negated by the not keyword
        if (methodListType == ONE_FLAG) {
            actionType = 1;
        } else {
            actionType = 0;
        }
                             
        Vector methodList = (Vector)args.getAny(0);

        // With no method list the command adds nothing and reports no error.
        if (methodList == null) {
            return null;
        }
                
        // Names are compared case-insensitively and stored upper case, each followed by a space,
        // so "play setup" becomes "PLAY SETUP ". The first unknown name aborts the whole line
        // before any match is built.
        for (int i = 0; i < methodList.size(); i++) {
        	String s = (String)methodList.elementAt(i);
            if (s.equalsIgnoreCase("ANNOUNCE") || s.equalsIgnoreCase("DESCRIBE")
                    || s.equalsIgnoreCase("GET_PARAMETER")
                    || s.equalsIgnoreCase("OPTIONS") || s.equalsIgnoreCase("PAUSE")
                    || s.equalsIgnoreCase("PLAY") || s.equalsIgnoreCase("RECORD")
                    || s.equalsIgnoreCase("REDIRECT") || s.equalsIgnoreCase("SETUP")
                    || s.equalsIgnoreCase("SET_PARAMETER")
                    || s.equalsIgnoreCase("TEARDOWN")) {
                inspectValue = (inspectValue + s.toUpperCase() + " ");
            } else {
                return "ERROR :This is not predefined keyword";
            }
        }
        
        // The second argument is true for a plain match and false after not.
        RequestMethodMatch inspectMatch = new RequestMethodMatch(inspectValue, actionType == 0);

        if (!inMapMode) {
            return parsePolicyMapKeyword(inspectMatch);
        }

        return parseClassMapKeyword(inspectMatch);
    }

    /**
     * Parse a regex or class map reference
     * @param args the list of arguments
     * @return object to put in the rtsp inspect policy map or error string
     */
    private Object parseRegexReference(CommandArgs args) {
        int actionType;
        int methodListType = args.getInt(NOT_FLAG);
        UrlFilterMatch inspectMatch;

        // 1 when the match is negated by the not keyword
        if (methodListType == ONE_FLAG) {
            actionType = 1;
        } else {
            actionType = 0;
        }

        // A value of 1 means the regex keyword was given; any other value leads to a regex class
        // lookup.
        if (args.getInt(IS_CLASS_MAP_FLAG) == ONE_TYPE) {
        	// Names are looked up in the configuration's policy data. A missing name returns an
        	// error naming it, and nothing is added.
        	RegularExpression regex = args.getConfig().getPolicyData().getRegexList().findByName(args.getString(REGEX_NAME_ARG));

            if (regex == null) {
                return "Regex " + args.getString(REGEX_NAME_ARG) + " not found.";
            }

            inspectMatch = new UrlFilterMatch(regex, actionType == 0);
        } else {
        	RegexClass regexClass = args.getConfig().getPolicyData().getRegexClassList().findByName(args.getString(CLASS_MAP_NAME_ARG));

            if (regexClass == null) {
                return "Regex class map " + args.getString(CLASS_MAP_NAME_ARG) + " not found.";
            }

            inspectMatch = new UrlFilterMatch(regexClass, actionType == 0);
        }

        if (!inMapMode) {
            return parsePolicyMapKeyword(inspectMatch);
        }

        return parseClassMapKeyword(inspectMatch);
    }
}
