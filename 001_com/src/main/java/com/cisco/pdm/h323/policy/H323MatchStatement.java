/*
 * Turns a parsed H.323 "match" line into a criteria object. execute picks a builder from the
 * match-type code. The builder reads the "not" flag and then either looks up a named regular
 * expression or regex class in the configuration's extra settings, or maps the media-type code to
 * a word. The resulting CalledParty, CallingParty or MediaType2 goes to the inherited policy-map
 * or class-map keyword parser, chosen by policyMapMode. defineKeywords lays out the grammar whose
 * literals store the integer codes that the builders read back.
 */
package com.cisco.pdm.h323.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.pdmdata.k.c.h323.CallingParty;
import com.cisco.pdm.pdmdata.k.c.h323.CalledParty;
import com.cisco.pdm.pdmdata.k.c.h323.MediaType2;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;

/**
 * H323 inspection match command.
 *
 */

public class H323MatchStatement extends InspectionCommand {
    
    /** Set when this match statement was created for a class-map */
    private boolean policyMapMode = false;

	/**
	 * constructor
	 * @param pmh   policy-map command parser
	 */
	public H323MatchStatement(PolicyMapHandler pmh) {
		// Policy-map use leaves policyMapMode false, so every builder hands its criteria to
		// parsePolicyMapKeyword.
		super("h323", pmh);
        policyMapMode = false;
	}
    
    /**
     * Alternate constructor for use with class-map
     */
    public H323MatchStatement(ClassMapCommand cmh) {
        // Class-map use sets the flag, which sends criteria to parseClassMapKeyword instead.
        super("h323", cmh);
        policyMapMode = true;
    }

	/**
	 * Dispatches the match statement by its h323 match type.
	 *
	 */
	@Override
	public Object execute(CommandArgs config) {
		// matchTypeArgIndex is 2; the called-party, calling-party and media-type literals store 1,
		// 2 and 3 there, matching the cases below.
		int matchType = config.getInt(matchTypeArgIndex);
		switch (matchType) {
			case 1:
				// "match called-party string"
				return buildRegexMatch(config);
			case 2:
				// "match calling-party string"
				return buildRegexListMatch(config);
			case 3:
				// "match media-type audio | video | data"
				return buildMediaTypeMatch(config);
			default:
				// Any other code yields this message string instead of a criteria object.
				return "Invalid type.";
		}
	}
    
    
    private Object buildRegexMatch(CommandArgs config) {
        // The "not" literal stores 1 at negateFlagIndex (1), which makes match false; any other
        // value keeps it true.
        boolean match = (config.getInt(negateFlagIndex) == 1 ? false : true);
        CalledParty criteria;
        // useRegexFlagIndex (4) holds 1 after "regex" and 2 after "class"; only 1 searches the
        // regular expressions by the name at sub-argument 0, and any other value searches the
        // regex classes by the name at sub-argument 1.
        if (config.getInt(useRegexFlagIndex) == 1) {
            // by name
            RegularExpression regex = 
                config.getConfig().getExtraSettings().getRegularExpressions().lookup(
                config.getString(regexNameArgIndex));
            // A missing name ends the command with a message naming it, and no criteria is built
            // or passed on.
            if (regex == null) {
                return "Regex " + config.getString(regexNameArgIndex) +
                    " not found.";
            }
            criteria = new CalledParty(regex, match);
        }
        else {
            RegexClass regex = 
                config.getConfig().getExtraSettings().getRegexClasses().lookup(
                config.getString(classNameArgIndex));
            if (regex == null) {
                return "Regex class map " +
                    config.getString(classNameArgIndex) + " not found.";
            }
            criteria = new CalledParty(regex, match);
        }
        if (!policyMapMode)
            return parsePolicyMapKeyword(criteria);
        else
            return parseClassMapKeyword(criteria);
    }
    
    /**
     * Reached for match type 2; the lookup and error handling match buildRegexMatch, but the
     * criteria is a CallingParty.
     */
    private Object buildRegexListMatch(CommandArgs config) {
        boolean match = (config.getInt(negateFlagIndex) == 1 ? false : true);
        CallingParty criteria;
        if (config.getInt(useRegexFlagIndex) == 1) {
            // by name
            RegularExpression regex = 
                config.getConfig().getExtraSettings().getRegularExpressions().lookup(
                config.getString(regexNameArgIndex));
            if (regex == null) {
                return "Regex " + config.getString(regexNameArgIndex) +
                    " not found.";
            }
            criteria = new CallingParty(regex, match);
        }
        else {
            RegexClass regex = 
                config.getConfig().getExtraSettings().getRegexClasses().lookup(
                config.getString(classNameArgIndex));
            if (regex == null) {
                return "Regex class map " +
                    config.getString(classNameArgIndex) + " not found.";
            }
            criteria = new CallingParty(regex, match);
        }
        if (!policyMapMode)
            return parsePolicyMapKeyword(criteria);
        else
            return parseClassMapKeyword(criteria);
    }

	private Object buildMediaTypeMatch(CommandArgs config) {
		String mediaType = "";
		boolean match = (config.getInt(negateFlagIndex) == 1 ? false : true);
		// The codes come from the literals in defineKeywords: audio 1, video 2, data 3. Any other
		// value leaves mediaType as the initial empty string.
		if (config.getInt(mediaTypeArgIndex) == 1) {
			mediaType = "audio";
		} else if (config.getInt(mediaTypeArgIndex) == 2) {
			mediaType = "video";
		} else if (config.getInt(mediaTypeArgIndex) == 3) {
			mediaType = "data";
		}
        MediaType2 criteria = new MediaType2(mediaType, match);
        if (!policyMapMode)
            return parsePolicyMapKeyword(criteria);
        else
            return parseClassMapKeyword(criteria);
	}

	/**
	 * Sets up all defined keywords and their role in current command set.
	 */
	@Override
	public void defineKeywords() {
		// Nodes are added from the end of the line back to "match", each call naming nodes by ids
		// declared below. Each addLiteralRange also gives an argument index and the code it
		// stores, e.g. "video" stores 2 at mediaTypeArgIndex (3), which buildMediaTypeMatch turns
		// back into "video".
		resetToEmpty(rootId);

		// mediaType arg "data | video | audio"
		addLiteralRange(dataId, rootId, rootId,
			mediaTypeArgIndex, 3, "data", "keyword data");
		// data, video and audio are chained through the third argument, each naming the node added
		// before it.
		addLiteralRange(videoId, rootId, dataId,
			mediaTypeArgIndex, 2, "video", "keyword video");
		addLiteralRange(audioId, rootId, videoId,
			mediaTypeArgIndex, 1, "audio", "keyword audio");

		// media-type
		addLiteralRange(mediaTypeId, audioId, -1,
			matchTypeArgIndex, 3, "media-type", "keyword media-type");

		// regex name
		addNot(regexClassNameId, rootId, -1,
			classNameArgIndex, "regex class name");
		addNot(regexNameId, rootId, -1,
			regexNameArgIndex, "regex name");

		// class-map | regex-group name
		addLiteralRange(classKeywordId, regexClassNameId, regexNameId,
			useRegexFlagIndex, 2, "class", "keyword class");
		// "class" stores 2 and "regex" stores 1 at the same flag index; regex names class as its
		// third argument.
		addLiteralRange(regexKeywordId, classKeywordId, -1,
			useRegexFlagIndex, 1, "regex", "keyword regex");

		// called|calling-party
		addLiteralRange(callingPartyId, regexKeywordId, mediaTypeId,
			matchTypeArgIndex, 2, "calling-party", "keyword called-party");
		// Both party keywords lead to regexKeywordId, so called-party and calling-party share the
		// regex/class name grammar, while media-type leads to audioId.
		addLiteralRange(calledPartyId, regexKeywordId, callingPartyId,
			matchTypeArgIndex, 1, "called-party", "keyword called-party");

		// [ not match ]
		addLiteralRange(notKeywordId, calledPartyId, calledPartyId,
			negateFlagIndex, 1, "not", "keyword not");
		addLiteral(matchKeywordId, notKeywordId, -1,
			"match", "keyword match");

	}

	/**
	 * Static fields are initialised in textual order, so ids follow declaration: match 0, not 1,
	 * called-party 2, calling-party 3, regex 4, class 5, class name 6, regex name 7, media-type 8,
	 * audio 9, video 10, data 11. rootId reads the counter without incrementing and gets 12.
	 * Inserting a declaration shifts every later id.
	 */
	private static int nextIdCounter = 0;
	// construct keyword id's first, to allow resolve of forward references, reference later
	private static final int matchKeywordId = (nextIdCounter++); // match keyword
	private static final int notKeywordId = (nextIdCounter++); // [not]
	private static final int calledPartyId = (nextIdCounter++); // called-party
	private static final int callingPartyId = (nextIdCounter++); // calling-party
	private static final int regexKeywordId = (nextIdCounter++); // regex keyword
	private static final int classKeywordId = (nextIdCounter++); // class
	private static final int regexClassNameId = (nextIdCounter++); // class name string
	private static final int regexNameId = (nextIdCounter++); // regex name string
	private static final int mediaTypeId = (nextIdCounter++);
	private static final int audioId = (nextIdCounter++);
	private static final int videoId = (nextIdCounter++);
	private static final int dataId = (nextIdCounter++);
	private static final int rootId = nextIdCounter;

	//
	// index to positional arguments
	//
	private static int nextValueCounter = 1;
	/**
	 * Positional indices start at 1: negate 1, match type 2, media type 3, regex-or-class flag 4.
	 */
	private static final int negateFlagIndex = (nextValueCounter++); // arg1 index
	private static final int matchTypeArgIndex = (nextValueCounter++); // arg2 index
	private static final int mediaTypeArgIndex = (nextValueCounter++); // arg3 index
	private static final int useRegexFlagIndex = (nextValueCounter++); // sub args
	// 
	// keyword arg values
	//
	private static final int keywordOneValue = 1;
	private static final int keywordOneAltValue = 1;
	private static final int keywordTwoValue = 2;
	private static final int keywordThreeValue = 3;
	//
	private static final int typeOneValue = 1;
	private static final int typeTwoValue = 2;

	//
	// index to sub-expression, e.g., regex subcommand, arguments
	//
	private static int nextArgCounter = 0;
	/**
	 * Sub-argument indices start at 0: regex name 0, class name 1, both read with getString.
	 */
	private static final int regexNameArgIndex = (nextArgCounter++); // sub arg1 index
	private static final int classNameArgIndex = (nextArgCounter++); // sub arg2 index
	private static final int argOneValue = 1;
	private static final int argTwoValue = 2;
	private static final int argThreeValue = 3;	

	// end construct
}
