/*
 * Turns HTTP inspection "match" commands into match objects and hands each one to the policy-map
 * or class-map parsing routine of InspectionCommand. defineKeywords builds a keyword graph in
 * which each keyword records an integer at an argument index (typeArgId, fieldArgId,
 * regexSourceArgId and so on), and each free-text value records a string at a name index. execute
 * reads typeArgId and fieldArgId to pick one builder. Every builder reads the not flag, resolves
 * any named regex or regex class from the configuration's policy data, and builds one match. A
 * failed lookup or an unknown code returns a message string instead, and the constructor fixes
 * through dbBacked which parse routine receives a built match.
 */
package com.cisco.pdm.inspect.http;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.inspect.http.HttpContentTypeMismatchMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpHeaderMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestArgsMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestBodyMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestMethodMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestUriMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpResponseBodyMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpResponseStatusLineMatch;

public class HttpMatchParser extends InspectionCommand{
    
    /**
     * True when the parser is built with a ClassMapCommand and false with a PolicyMapHandler;
     * every builder uses it to choose between parseClassMapKeyword and parsePolicyMapKeyword.
     */
    private boolean dbBacked;
    
    /**
     * Node ids are handed out in declaration order, 0 to 36, so rootId below becomes 37. New ids
     * must be declared above rootId.
     */
    private static int idCounter = 0;
    
    private static final int matchId = idCounter++;
    private static final int notId = idCounter++;
    private static final int requestId = idCounter++;
    private static final int responseId = idCounter++;
    private static final int reqRespId = idCounter++;
    private static final int argsId = idCounter++;
    private static final int requestBodyId = idCounter++;
    private static final int headerId = idCounter++;
    private static final int methodId = idCounter++;
    private static final int methodNameId = idCounter++;
    private static final int methodRegexId = idCounter++;
    private static final int uriId = idCounter++;
    private static final int regexId = idCounter++;
    private static final int classId = idCounter++;
    private static final int regexClassNameId = idCounter++;
    private static final int regexNameId = idCounter++;
    private static final int headerRegexId = idCounter++;
    private static final int headerSetId = idCounter++;
    private static final int countId = idCounter++;
    private static final int lengthId = idCounter++;
    private static final int lengthGtId = idCounter++;
    private static final int countGtId = idCounter++;
    private static final int countValueId = idCounter++;
    private static final int lengthValueId = idCounter++;
    private static final int responseBodyId = idCounter++;
    private static final int activeXId = idCounter++;
    private static final int javaAppletId = idCounter++;
    private static final int statusLineId = idCounter++;
    private static final int contentTypeId = idCounter++;
    private static final int contentTypeValueId = idCounter++;
    private static final int headerContentTypeId = idCounter++;
    private static final int nonAsciiId = idCounter++;
    private static final int transferEncodingId = idCounter++;
    private static final int headerValueRegexId = idCounter++;
    private static final int headerNameId = idCounter++;
    private static final int headerFieldId = idCounter++;
    private static final int headerValueId = idCounter++;
    
    private static final int rootId = idCounter;
    
    // Argument indexes to pass to execute method
    
    private static int fieldCounter = 1;
    
    /**
     * Integer argument indexes run from 1 (not) to 8 (header kind) and are read with getInt.
     */
    private static final int notArgId = fieldCounter++;
    private static final int typeArgId = fieldCounter++;
    private static final int fieldArgId = fieldCounter++;
    private static final int regexSourceArgId = fieldCounter++; // 1 is regex and 2 is regex class
    private static final int countArgId = fieldCounter++; // 0xFFFFFFFF for none specified
    private static final int numericArgId = fieldCounter++;
    private static final int boolArgId = fieldCounter++;
    private static final int headerArgId = fieldCounter++;
    
    // Token indexes to compare against corresponding methods
    
    private static final int tokenOne = 1;
    private static final int tokenOneAlt = 1;
    private static final int tokenTwo = 2;
    private static final int tokenThree = 3;
    
    private static final int fieldOne = 1;
    private static final int fieldTwo = 2;
    private static final int fieldThree = 3;
    private static final int fieldFour = 4;
    private static final int fieldFive = 5;
    
    private static final int boolOne = 1;
    private static final int boolTwo = 2;
    private static final int boolThree = 3;
    private static final int boolFour = 4;
    
    private static final int valueOne = 1;
    private static final int valueOneAlt = 1;
    private static final int valueTwo = 2;
    
    private static final int flagOne = 1;
    private static final int flagTwo = 2;
    
    private static final int noneValue = -1;
    
    // Name argument indexes to pass to execute method
    
    private static int stringCounter = 0;
    /**
     * String argument indexes start at 0 and are read with getString.
     */
    private static final int regexNameArgId = stringCounter++;
    private static final int regexClassArgId = stringCounter++;
    private static final int methodNameArgId = stringCounter++;
    private static final int contentTypeArgId = stringCounter++;
    private static final int headerNameArgId = stringCounter++;
    
    @Override
    public Object execute(CommandArgs args) {
        // typeArgId is 1 after request, 2 after response and 3 after req-resp, and fieldArgId then
        // names the part. For example, "match request uri ..." gives 1 and 5 and reaches
        // buildUriMatch.
        int type = args.getInt(typeArgId);
        switch (type) {
        case tokenOne:
            switch (args.getInt(fieldArgId)) {
            case fieldOne:
                return buildRequestArgsMatch(args);
            case fieldTwo:
                return buildRegexOrValueMatch(args);
            case fieldThree:
                return buildHeaderMatch(true, args);
            case fieldFour:
                return buildMethodMatch(args);
            case fieldFive:
                return buildUriMatch(args);
            default:
                return "Invalid field.";
            }
        // Under response, field 1 comes from status-line and 2 from body; these are built by
        // buildClassMatch and buildFlagMatch.
        case tokenTwo:
            switch (args.getInt(fieldArgId)) {
            case fieldOne:
                return buildClassMatch(args);
            case fieldTwo:
                return buildFlagMatch(args);
            case fieldThree:
                return buildHeaderMatch(false, args);
            default:
                return "Invalid field.";
            }
        case tokenThree:
            // req-resp only leads on to content-type, so no field code is read.
            return buildContentTypeMatch(args);
        default:
            return "Invalid type.";
        }
    }

    @Override
    public void defineKeywords() {
        // Keywords added with a Range suffix store their value at the given argument index. For
        // example, "not" stores 1 at notArgId, which every builder reads as the not flag.
        resetToEmpty(rootId);
        
        // Content type preparations
        addNot(contentTypeValueId, rootId, -1, contentTypeArgId, "content-type value");
        addLiteral(contentTypeId, contentTypeValueId, -1, "content-type", "keyword content-type");
        
        // Header name and value prep
        addRepeat(headerFieldId, countId, rootId, headerArgId, 4);
        addRepeat(headerNameId, countId, headerFieldId, headerArgId, 0);
        addNot(headerValueId, headerNameId, -1, headerNameArgId, "header value");
        addRepeat(headerValueRegexId, headerValueId, -1, fieldArgId, fieldThree);
        
        // http regex & regex class name prep
        addNot(regexClassNameId, rootId, -1, regexClassArgId, "regex class name");
        addNot(regexNameId, rootId, -1, regexNameArgId, "regex name");
        
        // http class
        addLiteralRange(classId, regexClassNameId, regexNameId, regexSourceArgId, tokenTwo, "class", "keyword class");
        
        // http regex
        addLiteralRange(regexId, classId, headerValueRegexId, regexSourceArgId, tokenOne, "regex", "keyword regex");
        
        // http request length
        addRange(lengthValueId, rootId, -1, numericArgId, 0, 0xFFFF, "length value");
        addLiteral(lengthGtId, lengthValueId, -1, "gt", "keyword gt");
        addLiteral(lengthId, lengthGtId, regexId, "length", "keyword length");
        
        // http java-applet
        addLiteralRange(javaAppletId, rootId, lengthId, boolArgId, 2, "java-applet", "keyword java-applet");
        
        // http active-x
        addLiteralRange(activeXId, rootId, javaAppletId, boolArgId, 1, "active-x", "keyword active-x");

        // reponse status-line
        addLiteralRange(statusLineId, regexId, headerId, fieldArgId, 1, "status-line", "keyword status-line");
        
        // http response body
        addLiteralRange(responseBodyId, activeXId, statusLineId, fieldArgId, 2, "body", "keyword body");
        
        // method name
        addNot(methodNameId, rootId, -1, methodNameArgId, "method name");
        
        // method regex
        addLiteralRange(methodRegexId, classId, methodNameId, regexSourceArgId, 1, "regex", "keyword regex");
        
        // http request count
        addRange(countValueId, rootId, -1, countArgId, 0, 0xFFFF, "count value");
        addLiteral(countGtId, countValueId, -1, "gt", "keyword gt");
        addLiteral(countId, countGtId, lengthId, "count", "keyword count");
        
        // Header set optional
        addOptional(headerSetId, countId, countArgId, -1);
        
        // transfer mismatch
        addLiteralRange(transferEncodingId, headerSetId, headerSetId, headerArgId, 2, "transfer-encoding", "keyword transfer-encoding");
        // headerArgId codes are 1 for content-type, 2 for transfer-encoding, 3 for non-ascii and 4
        // for regex; buildHeaderMatch maps 1 and 2 to name types 2 and 3.
        addLiteralRange(headerContentTypeId, headerSetId, transferEncodingId, headerArgId, 1, "content-type", "keyword content-type");
        addLiteralRange(nonAsciiId, rootId, headerContentTypeId, headerArgId, 3, "non-ascii", "keyword non-ascii");
        
        // Header regex match
        addLiteralRange(headerRegexId, headerValueRegexId, nonAsciiId, headerArgId, 4, "regex", "keyword regex");
        
        // http request header
        addLiteralRange(headerId, headerRegexId, -1, fieldArgId, fieldThree, "header", "keyword header");
        
        // http request uri
        addLiteralRange(uriId, lengthId, headerId, fieldArgId, fieldFive, "uri", "keyword uri");
        
        // http request method
        addLiteralRange(methodId, methodRegexId, uriId, fieldArgId, fieldFour, "method", "keyword method");
        
        // http request body
        addLiteralRange(requestBodyId, lengthId, methodId, fieldArgId, fieldTwo, "body", "keyword body");
        
        // http request args
        addLiteralRange(argsId, regexId, requestBodyId, fieldArgId, fieldOne, "args", "keyword args");
        
        // http req-resp
        addLiteralRange(reqRespId, contentTypeId, -1, typeArgId, 3, "req-resp", "keyword req-resp");
        
        // http response
        addLiteralRange(responseId, responseBodyId, reqRespId, typeArgId, 2, "response", "keyword response");
        
        // http request
        addLiteralRange(requestId, argsId, responseId, typeArgId, 1, "request", "keyword request");
        
        // match not
        addLiteralRange(notId, requestId, requestId, notArgId, 1, "not", "keyword not");
        
        // match keyword
        addLiteral(matchId, notId, -1, "match", "keyword match");
    }
    
    public HttpMatchParser(PolicyMapHandler handler) {
        super("http", handler);
        // A policy-map handler makes built matches go to parsePolicyMapKeyword.
        dbBacked = false;
    }
    
    public HttpMatchParser(ClassMapCommand classMap) {
        super("http", classMap);
        // A class-map command makes built matches go to parseClassMapKeyword.
        dbBacked = true;
    }

    /**
     * Builds a request-args match from a named regex (source 1) or a regex class (source 2). With
     * neither source it returns a message, so args has no length or literal form.
     */
    private Object buildRequestArgsMatch(CommandArgs args) {
        // notArgId is 1 only when "not" was typed. The match constructors receive the inverse, so
        // a plain match passes true.
        boolean not = args.getInt(notArgId) == 1;
        HttpRequestArgsMatch match;
        if (args.getInt(regexSourceArgId) == 1) {
            // The regex is looked up by name in the configuration's regex list. A null result ends
            // the command with a message and builds nothing.
            RegularExpression regex = args.getConfig().getPolicyData().getRegexes().findByName(args.getString(regexNameArgId));
            if (regex == null) {
                return "Regex " + args.getString(regexNameArgId) + " not found.";
            }
            match = new HttpRequestArgsMatch(regex, !not);
        } else if (args.getInt(regexSourceArgId) == 2) {
            RegexClass regexClass = args.getConfig().getPolicyData().getRegexClassMaps().findByName(args.getString(regexClassArgId));
            if (regexClass == null) {
                return "Regex class map " + args.getString(regexClassArgId) + " not found.";
            }
            match = new HttpRequestArgsMatch(regexClass, !not);
        } else {
            return "Failed to parser HTTP Request Args.";
        }
        // The built match goes to the class-map routine when dbBacked is set and to the policy-map
        // routine otherwise; that routine's return value becomes execute's result.
        if (!dbBacked)
            return parsePolicyMapKeyword(match);
        else
            return parseClassMapKeyword(match);
    }
    
    /**
     * Builds a request-body match from a named regex or a regex class, or else from the length in
     * numericArgId.
     */
    private Object buildRegexOrValueMatch(CommandArgs args) {
        boolean not = args.getInt(notArgId) == 1;
        HttpRequestBodyMatch match;
        if (args.getInt(regexSourceArgId) == 1) {
            RegularExpression regex = args.getConfig().getPolicyData().getRegexes().findByName(args.getString(regexNameArgId));
            if (regex == null) {
                return "Regex " + args.getString(regexNameArgId) + " not found.";
            }
            match = new HttpRequestBodyMatch(regex, !not);
        } else if (args.getInt(regexSourceArgId) == 2) {
            RegexClass regexClass = args.getConfig().getPolicyData().getRegexClassMaps().findByName(args.getString(regexClassArgId));
            if (regexClass == null) {
                return "Regex class map " + args.getString(regexClassArgId) + " not found.";
            }
            match = new HttpRequestBodyMatch(regexClass, !not);
        } else {
            // Reached when no regex source was given; for example, "match request body length gt
            // 100" passes 100.
            match = new HttpRequestBodyMatch(args.getInt(numericArgId), !not);
        }
        if (!dbBacked)
            return parsePolicyMapKeyword(match);
        else
            return parseClassMapKeyword(match);
    }
    
    /**
     * Builds a header match for requests (request true) or responses. The header is named by a
     * literal, by a regex or by a header-kind code. The test applied is a regex, a regex class, a
     * literal string, a length or a count.
     */
    private Object buildHeaderMatch(boolean request, CommandArgs args) {
        boolean not = args.getInt(notArgId) == 1;
        RegularExpression nameRegex = null;
        String headerName = null;
        HttpHeaderMatch match;
        
        // nameArgType is 2 for content-type (headerArgId 1), 3 for transfer-encoding (headerArgId
        // 2), 1 when a header name string is present, and 0 otherwise.
        int nameArgType = 0;
        if (args.getInt(headerArgId) == 1)
            nameArgType = 2;
        else if (args.getInt(headerArgId) == 2)
            nameArgType = 3;
        else if (args.getString(headerNameArgId) != null)
            nameArgType = 1;
        
        // With headerArgId 4 ("regex" before the name), the name is itself a regex to look up;
        // otherwise it is kept as a literal header name.
        if (nameArgType == 1) {
            if (args.getInt(headerArgId) == 4) {
                nameRegex = args.getConfig().getPolicyData().getRegexes().findByName(args.getString(headerNameArgId));
                if (nameRegex == null)
                    return "Regex " + args.getString(headerNameArgId) + " for header field not found.";
            } else
                headerName = args.getString(headerNameArgId);
        }
        
        // non-ascii is checked first and needs no regex, name or value.
        if (args.getInt(headerArgId) == 3) {
            match = new HttpHeaderMatch(request, nameArgType, "non-ascii", !not);
        } else if (args.getInt(regexSourceArgId) == 1) {
            RegularExpression regex = args.getConfig().getPolicyData().getRegexes().findByName(args.getString(regexNameArgId));
            if (regex == null) {
                return "Regex " + args.getString(regexNameArgId) + " not found.";
            }
            // Each three-way choice passes the most specific name available: the kind code when no
            // name was resolved, then the name regex, then the literal name.
            if (nameRegex == null && headerName == null)
                match = new HttpHeaderMatch(request, nameArgType, regex, !not);
            else if (nameRegex != null)
                match = new HttpHeaderMatch(request, nameRegex, regex, !not);
            else
                match = new HttpHeaderMatch(request, headerName, regex, !not);
        } else if (args.getInt(regexSourceArgId) == 2) {
            RegexClass regexClass = args.getConfig().getPolicyData().getRegexClassMaps().findByName(args.getString(regexClassArgId));
            if (regexClass == null) {
                return "Regex class map " + args.getString(regexClassArgId) + " not found.";
            }
            if (nameRegex == null && headerName == null)
                match = new HttpHeaderMatch(request, nameArgType, regexClass, !not);
            else if (nameRegex != null)
                match = new HttpHeaderMatch(request, nameRegex, regexClass, !not);
            else
                match = new HttpHeaderMatch(request, headerName, regexClass, !not);
        } else if (nameRegex == null && headerName == null && args.getString(headerNameArgId) != null)
            match = new HttpHeaderMatch(request, nameArgType, args.getString(headerNameArgId), !not);
        else if (args.getInt(countArgId) == -1) {
            // The branch just above, which takes the name string as a literal value, runs only
            // with headerArgId 1 or 2, because any other present name string has already set
            // headerName or nameRegex. Here countArgId is -1, so the length from numericArgId is
            // passed with true.
            if (nameRegex == null && headerName == null)
                match = new HttpHeaderMatch(request, nameArgType, args.getInt(numericArgId), true, !not);
            else if (nameRegex != null)
                match = new HttpHeaderMatch(request, nameRegex, args.getInt(numericArgId), true, !not);
            else
                match = new HttpHeaderMatch(request, headerName, args.getInt(numericArgId), true, !not);
        } else {
            // A real count is passed with false. For example, headerArgId 4, name R1, no regex
            // source and count 5 give HttpHeaderMatch(request, R1's regex, 5, false, !not).
            if (nameRegex == null && headerName == null)
                match = new HttpHeaderMatch(request, nameArgType, args.getInt(countArgId), false, !not);
            else if (nameRegex != null)
                match = new HttpHeaderMatch(request, nameRegex, args.getInt(countArgId), false, !not);
            else
                match = new HttpHeaderMatch(request, headerName, args.getInt(countArgId), false, !not);
        }
        
        if (!dbBacked)
            return parsePolicyMapKeyword(match);
        else
            return parseClassMapKeyword(match);
    }
    
    /**
     * Builds a request-method match from a regex or a regex class, or failing both from the
     * literal method name at methodNameArgId.
     */
    private Object buildMethodMatch(CommandArgs args) {
        boolean not = args.getInt(notArgId) == 1;
        HttpRequestMethodMatch match;
        if (args.getInt(regexSourceArgId) == 1) {
            RegularExpression regex = args.getConfig().getPolicyData().getRegexes().findByName(args.getString(regexNameArgId));
            if (regex == null) {
                return "Regex " + args.getString(regexNameArgId) + " not found.";
            }
            match = new HttpRequestMethodMatch(regex, !not);
        } else if (args.getInt(regexSourceArgId) == 2) {
            RegexClass regexClass = args.getConfig().getPolicyData().getRegexClassMaps().findByName(args.getString(regexClassArgId));
            if (regexClass == null) {
                return "Regex class map " + args.getString(regexClassArgId) + " not found.";
            }
            match = new HttpRequestMethodMatch(regexClass, !not);
        } else {
            String method = args.getString(methodNameArgId);
            match = new HttpRequestMethodMatch(method, !not);
        }
        if (!dbBacked)
            return parsePolicyMapKeyword(match);
        else
            return parseClassMapKeyword(match);
    }
    
    /**
     * Follows the same three-way pattern as the body builder, with the uri length from
     * numericArgId as the fallback.
     */
    private Object buildUriMatch(CommandArgs args) {
        boolean not = args.getInt(notArgId) == 1;
        HttpRequestUriMatch match;
        if (args.getInt(regexSourceArgId) == 1) {
            RegularExpression regex = args.getConfig().getPolicyData().getRegexes().findByName(args.getString(regexNameArgId));
            if (regex == null) {
                return "Regex " + args.getString(regexNameArgId) + " not found.";
            }
            match = new HttpRequestUriMatch(regex, !not);
        } else if (args.getInt(regexSourceArgId) == 2) {
            RegexClass regexClass = args.getConfig().getPolicyData().getRegexClassMaps().findByName(args.getString(regexClassArgId));
            if (regexClass == null) {
                return "Regex class map " + args.getString(regexClassArgId) + " not found.";
            }
            match = new HttpRequestUriMatch(regexClass, !not);
        } else {
            match = new HttpRequestUriMatch(args.getInt(numericArgId), !not);
        }
        if (!dbBacked)
            return parsePolicyMapKeyword(match);
        else
            return parseClassMapKeyword(match);
    }
    
    /**
     * Builds a response-body match. boolArgId 1 (active-x) and 2 (java-applet) are checked before
     * any regex source, then regex, then regex class, and finally the body length.
     */
    private Object buildFlagMatch(CommandArgs args) {
        boolean not = args.getInt(notArgId) == 1;
        HttpResponseBodyMatch match;
        if (args.getInt(boolArgId) == 1) {
            match = new HttpResponseBodyMatch(true, !not);
        } else if (args.getInt(boolArgId) == 2) {
            match = new HttpResponseBodyMatch(false, !not);
        } else if (args.getInt(regexSourceArgId) == 1) {
            RegularExpression regex = args.getConfig().getPolicyData().getRegexes().findByName(args.getString(regexNameArgId));
            if (regex == null) {
                return "Regex " + args.getString(regexNameArgId) + " not found.";
            }
            match = new HttpResponseBodyMatch(regex, !not);
        } else if (args.getInt(regexSourceArgId) == 2) {
            RegexClass regexClass = args.getConfig().getPolicyData().getRegexClassMaps().findByName(args.getString(regexClassArgId));
            if (regexClass == null) {
                return "Regex class map " + args.getString(regexClassArgId) + " not found.";
            }
            match = new HttpResponseBodyMatch(regexClass, !not);
        } else {
            match = new HttpResponseBodyMatch(args.getInt(numericArgId), !not);
        }
        if (!dbBacked)
            return parsePolicyMapKeyword(match);
        else
            return parseClassMapKeyword(match);
    }
    
    /**
     * Builds a response status-line match, which accepts only a regex or a regex class; any other
     * source returns a message.
     */
    private Object buildClassMatch(CommandArgs args) {
        boolean not = args.getInt(notArgId) == 1;
        HttpResponseStatusLineMatch match;
        if (args.getInt(regexSourceArgId) == 1) {
            RegularExpression regex = args.getConfig().getPolicyData().getRegexes().findByName(args.getString(regexNameArgId));
            if (regex == null) {
                return "Regex " + args.getString(regexNameArgId) + " not found.";
            }
            match = new HttpResponseStatusLineMatch(regex, !not);
        } else if (args.getInt(regexSourceArgId) == 2) {
            RegexClass regexClass = args.getConfig().getPolicyData().getRegexClassMaps().findByName(args.getString(regexClassArgId));
            if (regexClass == null) {
                return "Regex class map " + args.getString(regexClassArgId) + " not found.";
            }
            match = new HttpResponseStatusLineMatch(regexClass, !not);
        } else {
            return "Failed to parser HTTP Request Args.";
        }
        if (!dbBacked)
            return parsePolicyMapKeyword(match);
        else
            return parseClassMapKeyword(match);
    }
    
    /**
     * Builds a content-type mismatch match from the string at contentTypeArgId. No lookup is done,
     * so this builder returns no error of its own.
     */
    private Object buildContentTypeMatch(CommandArgs args) {
        boolean not = args.getInt(notArgId) == 1;
        String contentType = args.getString(contentTypeArgId);
        
        HttpContentTypeMismatchMatch match = new HttpContentTypeMismatchMatch(contentType, !not);
        if (!dbBacked)
            return parsePolicyMapKeyword(match);
        else
            return parseClassMapKeyword(match);
    }
}
