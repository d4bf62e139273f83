/*
 * Turns GTP match rules of the form "match [not] ..." into one of five matchers (message id or
 * length, APN, version, MSISDN, or selection mode) and stores it. defineCommands wires the grammar
 * so that keywords write codes into argument slots for rule type, negation, id versus length,
 * range versus single value, regex source and v1/v2, while number and string nodes fill value
 * slots. execute switches on the rule type code to one builder. Each builder reads the negation
 * slot and its values, builds the matcher, and sends it to addToConfig or addToInspectMap
 * according to fromDb, which the chosen constructor sets.
 */
package com.cisco.pdm.i.h.gtp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpMessageMatch;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpVersionMatch;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.cli.commands.ConfigModel;
import com.cisco.pdm.cli.commands.InspectMapModel;
import com.cisco.pdm.cli2.PolicyCommand;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.gtp.ApnMatch;
import com.cisco.pdm.pdmdata.gtp.GtpMessageMatch.MessageVersion;
import com.cisco.pdm.pdmdata.gtp.MsisdnMatch;
import com.cisco.pdm.pdmdata.gtp.SelectionModeMatch;

/**
 * This PolicyCommand to build new rules for:
 *  Message rule.
 *  Version based range.
 *  APN rule.
 *  MSISDN rule.
 *  Selection mode rule.
 * 
 */
public class GtpFilter extends PolicyCommand {
    /** For identifying builds stored in db or config. */
    private boolean fromDb;

    /* ===========================================================================================
     * GRAMMAR NODES
     * =========================================================================================*/

    private static int idCounter = 0;

    /* =========================== ROOT ======================================================= */

    private static final int matchKeyword = idCounter++;
    /**
     * Node ids are numbered from 0 in declaration order; rootId, read after the last one, differs
     * from all of them.
     */
    private static final int notKeyword = idCounter++;

    private static final int messageKeyword = idCounter++;
    private static final int idKeyword = idCounter++;
    private static final int messageIdValue = idCounter++;
    private static final int idRangeKeyword = idCounter++;
    private static final int minRangeValue = idCounter++;
    private static final int maxRangeValue = idCounter++;
    private static final int v1Keyword = idCounter++;
    private static final int v2Keyword = idCounter++;

    private static final int lengthKeyword = idCounter++;
    private static final int minKeyword = idCounter++;
    private static final int minLengthValue = idCounter++;
    private static final int maxKeyword = idCounter++;
    private static final int maxLengthValue = idCounter++;
    
    private static final int apnKeyword = idCounter++;
    private static final int regexRuleKeyword = idCounter++;
    private static final int regexNameRef = idCounter++;
    private static final int classKeywordSecond = idCounter++;
    private static final int regexClassNameRef = idCounter++;
    
    private static final int versionKeyword = idCounter++;
    private static final int versionValue = idCounter++;
    private static final int rangeKeyword = idCounter++;
    private static final int minRangeBound = idCounter++;
    private static final int maxRangeBound = idCounter++;
    
    private static final int msisdnKeyword = idCounter++;
    private static final int regexKeyword = idCounter++;
    private static final int regexNameParam = idCounter++;
    private static final int classKeyword = idCounter++;
    private static final int regexClassNameParam = idCounter++;

    private static final int selectionModeKeyword = idCounter++;
    private static final int selectionModeValue = idCounter++;
    
    /** Root node of this command.
     */
    private static final int rootId = idCounter;

    /* =========================== PARAMTER =====================================================*/

    private static int paramCounter = 1;

    /** Contains the rule type.
     * Value could be message / apn / version / msisdn / selection-mode.
     */
    private static final int typeKeyword = paramCounter++;
    
    /** Contains whether this rule is negated */
    private static final int negatedKeyword = paramCounter++;

    /** Contains type information for message rule.  */
    private static final int lengthOrRangeType = paramCounter++;
    /** Contains type information for version rule. */
    private static final int rangeType = paramCounter++;
    
    /** Contains type of source e.g. value is  byname / byclass based */
    private static final int valueSourceKeyword = paramCounter++;
    
    /** Contains type of version as value. i.e. v1 / v2 */
    private static final int versionSelector = paramCounter++;
    
    /** Min range value. */
    private static final int rangeMin = paramCounter++;
    /** Max range value. */
    private static final int rangeMax = paramCounter++;

    /** Single value from the user.
     * e.g. version value / selection mode value
     */
    private static final int singleValue = paramCounter++;

    /* =========================== keywords for command execution ================= */
    
    private static final int typeOne = 1;
    /**
     * typeOne to typeFive are the rule type codes written by message, apn, version, msisdn and
     * selection-mode. typeOne and typeTwo also mark id versus length, and typeThree and typeFour
     * mark v1 versus v2. flagOne marks both not and range.
     */
    private static final int flagOne = 1;
    
    private static final int typeTwo = 2;
    private static final int typeThree = 3;
    private static final int typeFour = 4;
    private static final int typeFive = 5;
    
    private static final int sourceOne = 1;
    private static final int sourceTwo = 2; 
        
    private static final int sourceThree = 3;
    private static final int sourceFour = 4; 
    
    private static final int modeOne = 1;


    /**
     * Values stored under valueSourceKeyword by the regex and class keywords. The builders test
     * only for regexByName and treat anything else as a class reference.
     */
    private static int regexIdCounter = 0;
    /** Reference for regex. */
    private static final int regexByName = regexIdCounter++;
    /** Reference for class. */
    private static final int regexByClass = regexIdCounter++;

    /**
     * Argument slots that hold the typed regex name or regex class name, read back with getString
     * by the APN and MSISDN builders.
     */
    private static int regexCounter = 0;
    /** Reference for regex name. */
    private static final int regexNameId = regexCounter++;
    /** Reference for class name. */
    private static final int regexClassNameId = regexCounter++;
    
    
    /**
     * InspectMap  match gtp <rule>
     */
    public GtpFilter(InspectMapModel inspectMap) {
        // Rules built through this constructor go to addToInspectMap.
        super("gtp", inspectMap);
        this.fromDb = true;
    }

    /**
     *
     * Policy map configuration:
     *
     * - class class-name
     *      - GTP <rule>
     */
    public GtpFilter(ConfigModel configModel){
        // With fromDb false, rules go to addToConfig.
        super("gtp", configModel);
        this.fromDb = false;
    }

    
    /**
     * Execute rule based on the user input.
     */
    @Override
    public Object execute(CommandArgs args) {

        
        // Codes map to builders as follows: 1 message, 2 apn, 3 version, 4 msisdn, 5
        // selection-mode. Anything else returns an error string.
        switch (args.getInt(typeKeyword)) {
        case typeOne:
            return buildIdentifierRule(args);
        case typeTwo:
            return buildRegexRule(args);
        case typeThree:
            return buildRangeRule(args);
        case typeFour:
            return buildClassRule(args);
        case typeFive:
            return buildMsisdnRule(args);

        default:
            return "Invalid type.";
        }
    }
    
    /**
     * Creates APN rule, based on user input.
     */
    private Object buildRegexRule(CommandArgs args) {
        ApnMatch apnMatch = null;
        // The not keyword writes flagOne into negatedKeyword; when it is absent, isPositive is
        // true.
        boolean isPositive = args.getInt(negatedKeyword) == flagOne ? false : true;

        // "apn regex NAME" stores regexByName and looks NAME up among the policy's regex patterns.
        // In "apn regex class NAME", the class keyword then stores regexByClass in the same slot,
        // and NAME is looked up among the regex classes. A name that is not found returns an error
        // string and nothing is stored.
        if (args.getInt(valueSourceKeyword) == regexByName) {
            RegularExpression pattern = (RegularExpression) args.getContext().getPolicy().getRegexPatterns().get(args.getString(regexNameId));
            if (pattern == null) {
                return "Regex " + args.getString(regexNameId) + " not found.";
            }
            apnMatch = new ApnMatch(pattern, isPositive);
        } else {
            RegexClass regexClass = (RegexClass) args.getContext().getPolicy().getRegexClasses().get(args.getString(regexClassNameId));
            if (regexClass == null) {
                return "Regex class map " + args.getString(regexClassNameId) + " not found.";
            }
            apnMatch = new ApnMatch(regexClass, isPositive);
        }

        if (!fromDb) {
            return this.addToConfig(apnMatch);
        } else {
            return this.addToInspectMap(apnMatch);
        }

    }
    
    
    /**
     * Creates identifier rule for version vx, based on user input.
     */
    private Object buildIdentifierRule(CommandArgs args) {

        boolean isPositive = args.getInt(negatedKeyword) == flagOne ? false : true;
        // v1 writes typeThree and v2 writes typeFour into versionSelector; with neither, the empty
        // string is passed to fromLabel.
        String version = "";
        if (args.getInt(versionSelector) == typeThree) {
            version = "v1";
        } else if (args.getInt(versionSelector) == typeFour) {
            version = "v2";
        }
        
        GtpMessageMatch gtpMessage = null;
        MessageVersion ver = MessageVersion.fromLabel(version);
        
        // "message v2 id range 10 20" sets lengthOrRangeType and rangeType to 1, giving
        // GtpMessageMatch(v2, 10, 20, true). "message id 5" takes the singleValue branch instead.
        if(args.getInt(lengthOrRangeType) == typeOne){
            if(args.getInt(rangeType) == typeOne){
                gtpMessage = new GtpMessageMatch(ver,args.getInt(rangeMin), args.getInt(rangeMax), isPositive);
            } else {
                gtpMessage = new GtpMessageMatch(ver,args.getInt(singleValue),isPositive);
            }
        } else if(args.getInt(lengthOrRangeType) == typeTwo){ // length.
            // The length form takes min and max from rangeMin and rangeMax, does not use ver, and
            // passes true as a fourth argument. For example, "not message length min 100 max 500"
            // gives (100, 500, false, true).
            gtpMessage = new GtpMessageMatch(args.getInt(rangeMin), args.getInt(rangeMax), isPositive, true);
        }
        
        if (!fromDb) {
            return this.addToConfig(gtpMessage);
        } else {
            return this.addToInspectMap(gtpMessage);
        }
 
    }

    
    /**
     * Creates range match rule based on the user input
     * for Gtp Version.
     */
    private Object buildRangeRule(CommandArgs args) {

        boolean isPositive = args.getInt(negatedKeyword) == flagOne ? false : true;
        
        GtpVersionMatch gtpMessage = null;

        // "version range 0 2" sets rangeType to flagOne and gives GtpVersionMatch(0, 2, true).
        // "version 1" fills singleValue and uses the one-value constructor.
        if(args.getInt(rangeType) == typeOne){ // flagOne --> is for range
            gtpMessage = new GtpVersionMatch(args.getInt(rangeMin), args.getInt(rangeMax), isPositive);
        } else{ // single value of the version.
            gtpMessage = new GtpVersionMatch(args.getInt(singleValue),isPositive);
        }
        
        
        if (!fromDb) {
            return this.addToConfig(gtpMessage);
        } else {
            return this.addToInspectMap(gtpMessage);
        }
        
    }
    

    /**
     * Creates msisdn rule, based on user input.
     */
    private Object buildClassRule(CommandArgs args) {
        MsisdnMatch msisdnMatch = null;
        boolean isPositive = args.getInt(negatedKeyword) == flagOne ? false : true;

        // Same name-or-class lookup as buildRegexRule, but the result becomes an MsisdnMatch; this
        // builder is reached through the msisdn keyword, type code 4.
        if (args.getInt(valueSourceKeyword) == regexByName) {
            RegularExpression pattern = (RegularExpression) args.getContext().getPolicy().getRegexPatterns().get(args.getString(regexNameId));
            if (pattern == null) {
                return "Regex " + args.getString(regexNameId) + " not found.";
            }
            msisdnMatch = new MsisdnMatch(pattern, isPositive);
        } else {
            RegexClass regexClass = (RegexClass) args.getContext().getPolicy().getRegexClasses().get(args.getString(regexClassNameId));
            if (regexClass == null) {
                return "Regex class map " + args.getString(regexClassNameId) + " not found.";
            }
            msisdnMatch = new MsisdnMatch(regexClass, isPositive);
        }

        if (!fromDb) {
            return this.addToConfig(msisdnMatch);
        } else {
            return this.addToInspectMap(msisdnMatch);
        }

    }
    

    /**
     * Creates selection mode rule, based on the user input.
     */
    private Object buildMsisdnRule(CommandArgs args) {

        boolean isPositive = args.getInt(negatedKeyword) == flagOne ? false : true;
        // singleValue holds the selection mode, limited by the grammar to 0 through 3; this
        // builder is reached through the selection-mode keyword, type code 5.
        SelectionModeMatch selectionMode = new SelectionModeMatch(args.getInt(singleValue), isPositive);
        
        if (!fromDb) {
            return this.addToConfig(selectionMode);
        } else {
            return this.addToInspectMap(selectionMode);
        }
    }
    
    /**
     * Defines the gtp match command grammar.
     */
    @Override
    public void defineCommands() {
        // Paths are built from their tails toward match. In addKeyword and addLiteral, the second
        // id is the node that follows and the third is the alternative tried in its place, with -1
        // for none. Number params also carry their allowed range.
        this.setRoot(rootId);

        /* =========================== msisdn ============================== */
        
        this.addNumberParam(selectionModeValue, rootId, -1, singleValue, 0, 3, "selection mode value");
        
        // Its alternative is rootId, so selection-mode ends the chain of rule types message, apn,
        // version, msisdn, selection-mode, which are linked through their third arguments.
        this.addKeyword(selectionModeKeyword, 
                selectionModeValue,  
                rootId, 
                typeKeyword, typeFive, 
                "selection-mode",  // keyword name.
                "keyword selection-mode");
        
        this.addStringParam(regexClassNameParam, rootId, -1, regexClassNameId, "regex class name");
        
        this.addStringParam(regexNameParam, rootId,  -1, regexNameId, "regex name");
        
        // any source of value will start with one of its keyword.
        this.addKeyword(classKeyword, regexClassNameParam, regexNameParam, valueSourceKeyword, regexByClass, "class",
                "keyword class");
        
        // regex writes regexByName and then continues to the class node, whose alternative is the
        // bare regex name. So both "msisdn regex NAME" and "msisdn regex class NAME" are accepted.
        this.addKeyword(regexKeyword, classKeyword, -1, valueSourceKeyword, regexByName, "regex", 
                "keyword regex");
        
        
        this.addKeyword(msisdnKeyword, regexKeyword, selectionModeKeyword,
                typeKeyword, typeFour, "msisdn", "keyword msisdn");

        /* ===========================  version ===============================  */
        
        this.addNumberParam(maxRangeBound, rootId, -1, rangeMax, 0, 255, "max value in the range");
        // On the version range path, the min bound comes before the max bound, and each is limited
        // to 0 through 255.
        this.addNumberParam(minRangeBound, maxRangeBound, -1, rangeMin, 0, 255, "min value in the range");
        
        this.addNumberParam(versionValue, rootId, -1, singleValue, 0, 255, "version value"); 
        // range is optional: its alternative is the single versionValue node, which fills
        // singleValue.
        this.addKeyword(rangeKeyword, minRangeBound, versionValue,
                rangeType, flagOne, "range", "keyword range");

        this.addKeyword(versionKeyword, rangeKeyword, msisdnKeyword,
                typeKeyword, typeThree, "version", "keyword version");
        
        /* ===========================  apn ===================================== */
        
        this.addStringParam(regexClassNameRef, rootId, -1,regexClassNameId, "regex class name");
        // The apn branch repeats the msisdn regex/class structure with its own node ids, writing
        // the same valueSourceKeyword, regexNameId and regexClassNameId slots.
        this.addStringParam(regexNameRef,rootId,  -1,regexNameId, "regex name");

        // any source of value will start with one of its keyword.
        this.addKeyword(classKeywordSecond, regexClassNameRef,regexNameRef, valueSourceKeyword,
                regexByClass, "class", "keyword class");
        
        this.addKeyword(regexRuleKeyword, classKeywordSecond,-1, valueSourceKeyword,
                regexByName, "regex", "keyword regex");
        
        this.addKeyword(apnKeyword, regexRuleKeyword,versionKeyword, typeKeyword,
                typeTwo, "apn", "keyword apn");
        
        /* ===========================  length -> min max  ======================= */
        
        this.addNumberParam(maxLengthValue, rootId, -1, rangeMax, 1, 65536,  "message length min value" );
        // The length form reads "length min N max M"; both numbers are limited to 1 through 65536
        // and fill rangeMin and rangeMax, the same slots the id range uses.
        this.addLiteral(maxKeyword, maxLengthValue, -1, "max", "keyword max");
        
        this.addNumberParam(minLengthValue, maxKeyword, -1, rangeMin, 1, 65536,  "message length min value" );
        this.addLiteral(minKeyword, minLengthValue, -1, "min", "keyword min");
        
        // length writes typeTwo into lengthOrRangeType and has no alternative, so it is the last
        // choice after id.
        this.addKeyword(lengthKeyword, minKeyword,-1, lengthOrRangeType,
                typeTwo, "length", "keyword length");
        
        /* ===========================  Identifier id->range  ==================== */

        this.addNumberParam(maxRangeValue, rootId, -1, rangeMax, 1, 255, "max value in the range");
        // Message id values, whether ranged or single, are limited to 1 through 255.
        this.addNumberParam(minRangeValue, maxRangeValue, -1, rangeMin, 1, 255, "min value in the range");
        
        this.addNumberParam(messageIdValue, rootId, -1, singleValue, 1, 255, "message id value" ); 
        this.addKeyword(idRangeKeyword, minRangeValue, messageIdValue,
                  rangeType,flagOne, "range", "keyword range" );
        
        // id writes typeOne into lengthOrRangeType, and its alternative is length.
        this.addKeyword(idKeyword, idRangeKeyword, lengthKeyword, 
                lengthOrRangeType, typeOne, "id", "keyword id"); 
        
        /* ===========================  v2  ====================================== */
        
        this.addKeyword(v2Keyword, idKeyword, 
                idKeyword, versionSelector, typeFour, "v2", "keyword v2");
        
        // v1 and v2 are optional: v1's alternative is v2, whose alternative is id itself, so the
        // version may be left out before id or length.
        this.addKeyword(v1Keyword, idKeyword,     
                v2Keyword, versionSelector, typeThree, "v1", "keyword v1");
         
        // message heads the rule-type chain, with apn as its alternative.
        this.addKeyword(messageKeyword, v1Keyword, apnKeyword, 
                typeKeyword, typeOne, "message", "keyword messgage");

        /* ===========================  not  ===================================== */
        
        this.addKeyword(notKeyword, messageKeyword,
                messageKeyword, 
                negatedKeyword, flagOne,  "not", "keyword not");

        /* ===========================  match  =================================== */
         
        this.addLiteral(matchKeyword, notKeyword, -1, "match", "keyword match");
    }

}
