/*
 * Turns a parsed DNS "match" command into one match object and hands it to the policy-map or
 * class-map keyword handling inherited from InspectionCommand. defineKeywords builds the token
 * grammar, whose keywords store numeric codes in int slots and text in string slots of
 * CommandArgs. execute reads typeSlot and dispatches to one of six builder methods. Each builder
 * reads the "not" flag, builds a DnsQuestionMatch, DnsHeaderFlag, DnsTypeMatch, DnsClassMatch,
 * DnsResourceRecord or DnsDomainName, and passes it to parsePolicyMapKeyword or
 * parseClassMapKeyword, depending on which constructor created the parser. Most failures come back
 * as error text rather than exceptions.
 */
package com.cisco.pdm.dns;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.dns.DnsClassMatch;
import com.cisco.pdm.pdmdata.dns.DnsDomainName;
import com.cisco.pdm.pdmdata.dns.DnsHeaderFlag;
import com.cisco.pdm.pdmdata.dns.DnsQuestionMatch;
import com.cisco.pdm.pdmdata.dns.DnsResourceRecord;
import com.cisco.pdm.pdmdata.dns.DnsTypeMatch;

import java.util.Vector;

/**
 * Parses the "match" commands of a dns class map or policy map.
 */
public class DnsMatchParser extends InspectionCommand{

    /**
     * Set by the constructor: false sends every built match to parsePolicyMapKeyword, and true
     * sends it to parseClassMapKeyword.
     */
    private boolean policyMapMode;
    
    
    // token
    private static int tokenCounter = 0;
    /**
     * Token ids come from tokenCounter in declaration order, because static fields initialize top
     * to bottom: matchRoot is 0 and flagEqKeyword is 24. Reordering these lines renumbers the
     * tokens, and any new token must be declared before tokenCount.
     */
    private static final int matchRoot =  tokenCounter++;
    private static final int notKeyword4 =  tokenCounter++;
    private static final int eqKeyword2 =  tokenCounter++;
    private static final int rangeKeyword3 = tokenCounter++;
    private static final int questionKeyword = tokenCounter++;
    private static final int headerFlagKeyword = tokenCounter++;
    private static final int predefinedValues = tokenCounter++;
    private static final int stringValueOption = tokenCounter++;
    private static final int stringMatchGroup = tokenCounter++;
    private static final int dnsTypeKeyword = tokenCounter++;
    private static final int stringValue = tokenCounter++;
    private static final int rangeLowerValue = tokenCounter++;
    private static final int rangeUpperValue = tokenCounter++;
    private static final int dnsClassKeyword = tokenCounter++;
    private static final int resourceRecordKeyword = tokenCounter++;
    private static final int answerKeyword = tokenCounter++;
    private static final int authorityKeyword = tokenCounter++;
    private static final int additionalKeyword = tokenCounter++;
    private static final int anyKeyword = tokenCounter++;
    private static final int domainNameKeyword = tokenCounter++;
    private static final int regexKeyword3 = tokenCounter++;
    private static final int classKeyword3 = tokenCounter++;
    private static final int regexClassName = tokenCounter++;
    private static final int regexNameValue = tokenCounter++;
    private static final int flagEqKeyword = tokenCounter++;
    /**
     * Equals 25, one more than the highest token id, so it names no token of its own;
     * defineKeywords passes it to resetToEmpty and uses it as a link target.
     */
    private static final int tokenCount = tokenCounter;
    
    // keys
    private static int slotCounter = 1;
    /**
     * Int slot indices start at 1, so negationFlag is 1 and classSlot is 6. These are the indexes
     * that execute and the builders pass to args.getInt.
     */
    private static final int negationFlag = slotCounter++;
    private static final int typeSlot = slotCounter++;
    private static final int sectionSlot = slotCounter++;
    private static final int flagSlot = slotCounter++;
    private static final int matchModeSlot = slotCounter++;
    private static final int classSlot = slotCounter++;
    
    // type codes
    private static final int questionTypeCode = 1;
    /**
     * matchNotCode shares the value 1 with questionTypeCode, but it is only compared against
     * negationFlag, never against typeSlot.
     */
    private static final int matchNotCode = 1;
    /**
     * The type codes are the values that the type keywords in defineKeywords store in typeSlot,
     * and the values that execute switches on.
     */
    private static final int headerFlagTypeCode = 2;
    private static final int dnsTypeCode = 3;
    private static final int dnsClassTypeCode = 4;
   
    private static final int sectionTypeCode = 5;
    private static final int regexTypeCode = 6;
    
   
    
    // constant codes
    private static int modeCounter = 0;
    /**
     * regexNameModeCode is 0 and regexClassMapModeCode is 1. The "regex" and "class" keywords
     * store them in classSlot, and regexMatch treats only 0 as a regex name.
     */
    private static final int regexNameModeCode = modeCounter++;
    
    private static final int regexClassMapModeCode = modeCounter++;
    
    /**
     * These section codes are stored in sectionSlot by answer, additional, authority and any.
     * sectionMatch maps 1 to 3 to names and maps every other value, 4 included, to "any".
     */
    private static final int answerSectionCode = 1;
    private static final int additionalSectionCode = 2;
    private static final int authoritySectionCode = 3;
    private static final int anySectionCode = 4;
    
    
    //string slots
    private static int stringSlotCounter = 0;
    /**
     * String slot indices form their own sequence starting at 0: regexNameSlot is 0,
     * regexClassSlot is 1 and stringValueSlot is 2. They are read with args.getString.
     */
    private static final int regexNameSlot = stringSlotCounter++;
    private static final int regexClassSlot = stringSlotCounter++;
    private static final int stringValueSlot = stringSlotCounter++;
    
    
    /**
     * eqCode 1 and rangeCode 2 are the values that "eq" and "range" store in matchModeSlot. eqCode
     * is also the value that the "eq" after header-flag stores in flagSlot.
     */
    private static final int eqCode = 1;
    private static final int rangeCode = 2;
    /**
     * The range bounds use int slots 3 and 4, the same numbers as sectionSlot and flagSlot. Only
     * the dns-type and dns-class paths read them, and those paths read neither of the other two.
     */
    private static final int rangeLowerSlot = 3;
    private static final int rangeUpperSlot = 4;
    
    
    /**
     * Used from a policy map; policyMapMode false routes every result to parsePolicyMapKeyword.
     */
    public DnsMatchParser(PolicyMapHandler policyMapHandler) {
        super("dns", policyMapHandler);
        this.policyMapMode = false;
    }
    
    
    
    /**
     * Used from a class map; policyMapMode true routes every result to parseClassMapKeyword.
     */
    public DnsMatchParser(ClassMapCommand classMapCommand) {
        super("dns", classMapCommand);
        this.policyMapMode = true;
    }
    
    


    @Override
    public Object execute(CommandArgs args) {
        // typeSlot holds the code of the parsed type keyword; for example, 3 after "dns-type"
        // selects dnsTypeMatch. Any other value, 0 included, returns the text "Invalid type.".
        switch (args.getInt(DnsMatchParser.typeSlot)) {
            case DnsMatchParser.questionTypeCode:
                return questionMatch(args);
            case DnsMatchParser.headerFlagTypeCode:
                return headerFlagMatch(args);
            case DnsMatchParser.dnsTypeCode:
                return dnsTypeMatch(args);
            case DnsMatchParser.dnsClassTypeCode:
                return dnsClassMatch(args);
            case DnsMatchParser.sectionTypeCode:
                return sectionMatch(args);
            case DnsMatchParser.regexTypeCode:
                return regexMatch(args);
            default:
                return "Invalid type.";
        }
    }

    private Object regexMatch(CommandArgs args) {
        boolean match = false;
        // match is true when "not" was given, so each builder passes !match: true for "match
        // domain-name ..." and false for "match not domain-name ...".
        if(args.getInt(DnsMatchParser.negationFlag) == DnsMatchParser.matchNotCode){
           match = true;
        }
        
        DnsDomainName ddn ;
        // classSlot 0 selects a named regex from the config's regular expressions, and any other
        // value selects a regex class. A failed lookup by name returns an error text and passes
        // nothing on.
        if(args.getInt(DnsMatchParser.classSlot) == DnsMatchParser.regexNameModeCode){
           RegularExpression regex = args.getConfig().getPolicyObjects().getRegularExpressions().findByName(args.getString(DnsMatchParser.regexNameSlot));
           if(regex == null){
               return "Regex "+args.getString(DnsMatchParser.regexNameSlot) + " not found.";
           }
           
           ddn = new DnsDomainName(regex, !match);
           
        }else{
            RegexClass rc = args.getConfig().getPolicyObjects().getRegexClasses().findByName(args.getString(DnsMatchParser.regexClassSlot));
            if(rc == null){
                return "Regex class map "+args.getString(DnsMatchParser.regexClassSlot) + " not found.";
            }
           ddn = new DnsDomainName(rc, !match);
        }
       
        // Both branches return whatever the inherited keyword parser returns for the built object.
        if(!policyMapMode){
            return parsePolicyMapKeyword(ddn);
        }else{
            return parseClassMapKeyword(ddn);
        }
    }



    private Object sectionMatch(CommandArgs args) {
        String section = "";
        boolean match = false;
        if(args.getInt(DnsMatchParser.negationFlag) == DnsMatchParser.matchNotCode){
            match = true;
        }
        // Codes 1, 2 and 3 pick answer, additional and authority; every other value falls through
        // to "any".
        if(args.getInt(DnsMatchParser.sectionSlot) == DnsMatchParser.answerSectionCode){
            section = "answer";
        }else if(args.getInt(DnsMatchParser.sectionSlot) == DnsMatchParser.additionalSectionCode){
            section = "additional";
        }else if(args.getInt(DnsMatchParser.sectionSlot) == DnsMatchParser.authoritySectionCode){
            section = "authority";
        }else{
            section = "any";
        }
        DnsResourceRecord d = new DnsResourceRecord(section, !match);
        if(!policyMapMode){
            return parsePolicyMapKeyword(d);
        }else{
            return parseClassMapKeyword(d);
        }
    }

    private Object questionMatch(CommandArgs args) {
        boolean match = false;
        if(args.getInt(DnsMatchParser.negationFlag) == DnsMatchParser.matchNotCode){
            match = true;
        }
        // The first argument is always true here; only the negation varies between commands.
        DnsQuestionMatch dnsQuestionMatch = new DnsQuestionMatch(true, !match);
        if(!policyMapMode){
            return parsePolicyMapKeyword(dnsQuestionMatch);
        }else{
            return parseClassMapKeyword(dnsQuestionMatch);
        }
    }

    private Object headerFlagMatch(CommandArgs args) {
        boolean clearFlags = false;
        String flags = "";
        boolean match = false;
        if(args.getInt(DnsMatchParser.negationFlag) == DnsMatchParser.matchNotCode){
            match = true;
        }
        // An "eq" after header-flag stores eqCode in flagSlot, which turns clearFlags on;
        // otherwise clearFlags stays false.
        if(args.getInt(DnsMatchParser.flagSlot) == DnsMatchParser.eqCode){
            clearFlags = true;
        }
        // The flag values arrive as a Vector of strings in any-slot 0. If that Vector is absent,
        // null is returned and nothing is built.
        Vector v = (Vector)args.getAny(0);
       if(v == null){
           return null;
       }
        // only hex values and the predefined flag names are accepted
        for(int k = 0 ; k< v.size(); k++){
            String s = (String)v.elementAt(k);
            
            // For hex values only the "0x" prefix is checked. Accepted values are joined with a
            // trailing space, so ["QR", "RD"] gives "QR RD ". The first rejected value returns the
            // error text and discards the rest.
            if(s.startsWith("0x") || s.equals("TC") ||
                    s.equals("QR") ||
                    s.equals("RD") ||
                    s.equals("RA") ||
                    s.equals("AA")){
                flags+=s+" ";
            }else{
                return "ERROR :This is not predefined keyword";
            }
        }
        // An empty Vector skips the loop and builds a header-flag match with an empty flag string.
        DnsHeaderFlag dhf = new DnsHeaderFlag(flags, clearFlags, !match);
        
        if(!policyMapMode){
            return parsePolicyMapKeyword(dhf);
        }else{
           return parseClassMapKeyword(dhf);
        }
    }

    private Object dnsTypeMatch(CommandArgs args) {
        String typeValue = "";
        DnsTypeMatch dtm =null;
        boolean match = false;
        if(args.getInt(DnsMatchParser.negationFlag) == DnsMatchParser.matchNotCode){
            match = true;
        }
        // matchModeSlot 2 (set by "range") builds a range from int slots 3 and 4, so "range 1 255"
        // gives DnsTypeMatch(1, 255, ...). Any other mode reads a single value from
        // stringValueSlot.
        if(args.getInt(DnsMatchParser.matchModeSlot)== DnsMatchParser.rangeCode){
            dtm = new DnsTypeMatch(args.getInt(DnsMatchParser.rangeLowerSlot), args.getInt(DnsMatchParser.rangeUpperSlot), !match);
        }else{
            // If no value string was stored, dtm stays null and null is handed to the keyword
            // parser below.
            if(args.getString(stringValueSlot) != null){
                String s = args.getString(stringValueSlot);
                // named types are kept as text, anything else is a numeric type
                if(s.equals("A") ||
                        s.equals("AXFR") ||
                        s.equals("CNAME") ||
                        s.equals("IXFR") ||
                        s.equals("NS")||
                        s.equals("SOA")||
                        s.equals("TSIG")){
                    dtm = new DnsTypeMatch(s, !match);
                    
                }else{
                    // Text that is neither a listed name nor a number, such as "MX", returns an
                    // error text.
                    try {
                        // Numeric text such as "28" becomes DnsTypeMatch(28, ...).
                        dtm = new DnsTypeMatch(Integer.parseInt(s), !match);
                    } catch (NumberFormatException e) {
                        return "Invalid dns-type value " + s + ".";
                    }
                   
                }
            }
        }
        if(!policyMapMode){
            return parsePolicyMapKeyword(dtm);
        }else{
           return parseClassMapKeyword(dtm);
        }
    }

    private Object dnsClassMatch(CommandArgs args) {
        String typeValue = "";
        DnsClassMatch dtm =null;
        boolean match = false;
        if(args.getInt(DnsMatchParser.negationFlag) == DnsMatchParser.matchNotCode){
            match = true;
        }
        if(args.getInt(DnsMatchParser.matchModeSlot)== DnsMatchParser.rangeCode){
            // This follows the same split as dnsTypeMatch. A range comes from slots 3 and 4.
            // Otherwise there is a single value, where only "IN" stays text and any other text
            // must parse as an int: "3" becomes DnsClassMatch(3, ...) and "CH" returns the error
            // text.
            dtm = new DnsClassMatch(args.getInt(DnsMatchParser.rangeLowerSlot), args.getInt(DnsMatchParser.rangeUpperSlot), !match);
        }else{
            // A missing value leaves dtm null, and that null goes on to the keyword parser.
            if(args.getString(stringValueSlot) != null){
                String s = args.getString(stringValueSlot);
                if(s.equals("IN")){
                    dtm = new DnsClassMatch(s, !match);
                    
                }else{
                    try {
                        dtm = new DnsClassMatch(Integer.parseInt(s), !match);
                    } catch (NumberFormatException e) {
                        return "Invalid dns-class value " + s + ".";
                    }
                   
                }
            }
        }
        if(!policyMapMode){
            return parsePolicyMapKeyword(dtm);
        }else{
           return parseClassMapKeyword(dtm);
        }
    
}
    @Override
    public void defineKeywords() {
        // Starts from an empty grammar for tokenCount; each keyword below is then added with the
        // token ids it links to and the slot and code it stores.
        resetToEmpty(tokenCount);
        
        // dns-type / dns-class values
        addNot(stringValue, tokenCount, tokenCount, stringValueSlot, "VALUE IN STRING");
        
        // "eq" stores 1 (eqCode) in matchModeSlot and leads to stringValue, the single dns-type or
        // dns-class value kept in stringValueSlot.
        addLiteralRange(eqKeyword2, stringValue, -1, DnsMatchParser.matchModeSlot, 1, "eq", "keyword eq");
        
        // The range bounds go to int slots 4 and 3, each with limits 0 and 65535 passed; the lower
        // value links on to the upper one.
        addRange(rangeUpperValue, tokenCount, tokenCount, rangeUpperSlot, 0, 65535, "VALUE OF HIGHERx");
        addRange(rangeLowerValue, rangeUpperValue, -1, rangeLowerSlot, 0, 65535, "VALUE OF RLOWER");
        // "range" stores 2 (rangeCode) in matchModeSlot and leads to the lower bound; its third
        // argument is eqKeyword2.
        addLiteralRange(rangeKeyword3, rangeLowerValue, eqKeyword2, DnsMatchParser.matchModeSlot, 2, "range", "keyword range");
        
        // dns-class and dns-type both lead to rangeKeyword3 and differ only in the code they put
        // in typeSlot. They therefore share the eq/range value grammar, and execute tells them
        // apart.
        addLiteralRange(dnsClassKeyword, rangeKeyword3, tokenCount, DnsMatchParser.typeSlot, dnsClassTypeCode, "dns-class", "keyword dns class");
        
        addLiteralRange(dnsTypeKeyword, rangeKeyword3, dnsClassKeyword, DnsMatchParser.typeSlot, dnsTypeCode, "dns-type", "keyword dns type");
        
        
        // domain-name regex / regex class
        addNot(regexClassName, tokenCount, -1, regexClassSlot, "regex class name");
        addNot(regexNameValue, tokenCount, -1, regexNameSlot , "regex name");
        // "class" stores regexClassMapModeCode in classSlot and leads to the regex class name,
        // with regexNameValue as its third argument.
        addLiteralRange(classKeyword3, regexClassName, regexNameValue, 
                classSlot, regexClassMapModeCode, "class", "keyword class");
        // "regex" stores regexNameModeCode in classSlot and leads to classKeyword3.
        addLiteralRange(regexKeyword3, classKeyword3, -1, 
                classSlot, regexNameModeCode, "regex", "keyword regex");
        
        // domain-name sets typeSlot to regexTypeCode, leads to regexKeyword3, and names
        // dnsTypeKeyword as its third argument.
        addLiteralRange(domainNameKeyword, regexKeyword3, dnsTypeKeyword, 
                DnsMatchParser.typeSlot, regexTypeCode, "domain-name", "keyword domain-name");
       
        // resource-record sections
        addLiteralRange(anyKeyword, tokenCount, tokenCount, DnsMatchParser.sectionSlot, anySectionCode, "any", "keyword any");
        // The section keywords chain through their third arguments: answer, then authority, then
        // additional, then any. Each one stores its own section code in sectionSlot.
        addLiteralRange(additionalKeyword, tokenCount, anyKeyword, DnsMatchParser.sectionSlot, additionalSectionCode, "additional", "keyword additional");
        addLiteralRange(authorityKeyword, tokenCount, additionalKeyword, DnsMatchParser.sectionSlot, authoritySectionCode, "authority", "keyword authority");
        addLiteralRange(answerKeyword, tokenCount, authorityKeyword, DnsMatchParser.sectionSlot, answerSectionCode, "answer", "keyword answer");
        // resource-record sets sectionTypeCode and leads to answerKeyword, the start of that
        // section chain.
        addLiteralRange(resourceRecordKeyword, answerKeyword, domainNameKeyword, DnsMatchParser.typeSlot, 
                sectionTypeCode, "resource-record", "keyword resource-record");
       
        
        // question reads no value; it only sets questionTypeCode, and its third argument is
        // resourceRecordKeyword.
        addLiteralRange(questionKeyword, tokenCount, resourceRecordKeyword, DnsMatchParser.typeSlot, questionTypeCode, "question", "keyword question");
       
        // header-flag values
        addEmpty(stringMatchGroup, tokenCount, predefinedValues);
        
        // stringValueOption links back to stringMatchGroup, and stringMatchGroup names
        // predefinedValues as its third argument. predefinedValues stores its text in
        // stringValueSlot.
        addChoice(stringValueOption, stringMatchGroup, 1, DnsMatchParser.stringValueSlot, 0);
        
        addNot(predefinedValues, stringValueOption, -1, stringValueSlot, "string predefined values");
      
        
        // "eq" after header-flag stores eqCode in flagSlot, and both of its links name
        // predefinedValues.
        addLiteralRange(flagEqKeyword, predefinedValues, predefinedValues, flagSlot, eqCode, "eq", "keyword eq");
        
        // header-flag heads the chain of type keywords through third arguments: question,
        // resource-record, domain-name, dns-type and then dns-class.
        addLiteralRange(headerFlagKeyword, flagEqKeyword, questionKeyword, 
                DnsMatchParser.typeSlot, headerFlagTypeCode, "header-flag", "keyword header flag");
       
        // "not" stores matchNotCode in negationFlag, and both of its links name headerFlagKeyword.
        addLiteralRange(notKeyword4, headerFlagKeyword,headerFlagKeyword, DnsMatchParser.negationFlag, matchNotCode, "not", "keyword not");
        
        // matchRoot, the "match" literal, is added last and leads to notKeyword4.
        addLiteral(matchRoot, notKeyword4, -1, "match", "keyword match");
      
    }
}
