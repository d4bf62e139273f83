/*
 * Models a regex class-map: a name, a description, a match mode, and a keyed collection of
 * RegexMatch children, each naming a regular expression and whether it is negated. generateDelta
 * and generateDelete emit CLI text for the class and its children; each child sets its owner's
 * class-map line as the mode command before writing its own match line. checkClassName,
 * checkDescription and validate apply the name and description limits. getRegularExpressions
 * exposes the child regexes for JSON.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.rest.deserializer.RegexClassDeserializer;
import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Model of regex-class-map on ASA (regular expression class).
 * 
 * example: class-map type regex match-any foobar
 *   match regex foo
 *   match regex bar
 **/

@JsonDeserialize(using = RegexClassDeserializer.class)
public class RegexClass extends KeyedCollection implements MessageCodes, CollectionEntry {
    
    //constants
    public static final int MAX_NAME_LENGTH = 40;
    /**
     * Descriptions up to this many characters pass checkDescription; one more character fails it.
     */
    public static final int MAX_DESCRIPTION_LENGTH = 200;
    
    /**
     * Result codes returned by checkClassName and checkDescription. The other results are 0 for
     * valid, 1 for an inner space and 2 for an empty name.
     */
    public static final int CODE_NAME_TOO_LONG = 101;
    public static final int CODE_RESERVED_NAME = 102;
    public static final int CODE_DESCRIPTION_TOO_LONG = 103;
    
    //properties
    @JsonProperty(value = "regexClassName", required = true)
    private String className;
    @JsonProperty(value = "regexClassDescription")
    private String description;
    /**
     * Compared in equals and changed through setMatchAny. The class-map text built by
     * classMapCommand does not read it.
     */
    private boolean matchAny;
    
    //internal variables
    private String previousClassName;
    
    
    //preferences
    public static boolean defaultMatchAny = true;
    public static boolean defaultFlag = false;
    
    /**
     * Construct new class map with default matching mode.
     * 
     * @param name
     **/
    public RegexClass(String name) {
        this(name, defaultMatchAny);
    }

    @JsonCreator
    public RegexClass(@JsonProperty(value = "regexClassName") String name, 
                        boolean matchAny) {
        // Starts as an empty string rather than null, so equals and the description test in
        // generateDelta work on a new object.
        description = "";
        this.className = name;
        this.matchAny = matchAny;
    }
    
    
    //methods
    public String getClassName() {
        return className;
    }
    
    public void setClassName(String s) {
        // The first name is stored directly. Later changes go through renameClass so the earlier
        // name is recorded. A null argument throws NullPointerException from equals.
        if (!s.equals(className)) {
            if (className != null) {
                renameClass(s);
            } else {
                className = s;
                setModified();
            }
        }
    }
    
    public void renameClass(String newName) {
        // Null or empty names are ignored, leaving the class and its modified state unchanged.
        if (newName == null || newName.length() == 0) {
            return;
        }
        // Example: renaming "a" to "b" and then to "c" leaves previousClassName as "a".
        if (previousClassName == null) {
            previousClassName = className;
        }
        className = newName;
        setModified();
    }
    
    public String getRegexClassName() {
        return className;
    }
    
    public void setDescription(String s) {
        if (!s.equals(description)) {
            description = s;
            setModified();
        }
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setMatchAny(boolean any) {
        if (any != matchAny) {
            matchAny = any;
            setModified();
        }
    }
    
    public boolean isMatchAny() {
        return matchAny;
    }
    
    @Override
    public String getObjectKey() {
        return className;
    }
    
    public RegexMatch addMatch(RegexMatch match) {
        // add2 comes from the collection superclass; its result is cast back, so only RegexMatch
        // entries are expected in this collection.
        return (RegexMatch) add2(match);
    }
    
    public RegexMatch addRegex(RegularExpression regex, boolean negated) {
        return addMatch(new RegexMatch(regex, negated));
    }
    
    @JsonProperty(value = "regularExpressions")
    @ContentCodec(kind = ObjectType.REGULAR_EXPRESSION)
    public ArrayList<RegularExpression> getRegularExpressions(){
        // Builds a new list on each call, in collection order. The negation flag of each match is
        // not carried into the list.
        ArrayList<RegularExpression> regexList = new ArrayList<>();
        for (Iterator iterator = getObjects().iterator(); iterator.hasNext();) {
            RegexMatch match = (RegexMatch) iterator.next();
            regexList.add(match.getRegex());
        }
        return regexList;
    }

    /**
     * Internal class, useful only in RegexClass.
     **/
    public static class RegexMatch extends ConfigObject {

        // properties
        RegularExpression regex;
        boolean negated;

        //methods
        public RegexMatch(RegularExpression regex, boolean negated) {
            this.regex = regex;
            this.negated = negated;
        }

        public RegularExpression getRegex() {
            return regex;
        }

        public boolean isNegated() {
            return negated;
        }

        @Override
        public String getObjectKey() {
            return regex.getName();
        }

        private String matchCommand() {
            return (negated ? "match not regex " : "match regex ") + regex.getName();
        }

        @Override
        public void generateDelete(Vector pdut) {
            // The owner must be a RegexClass. Setting its class-map line as the mode command makes
            // the "no match ..." line apply inside that class-map.
            setModeCommand(((RegexClass) getOwner()).classMapCommand());
            appendLine(pdut, "no " + matchCommand());
        }

        @Override
        public void generateDelta(ConfigObject co, Vector pdut) {
            RegexMatch other = null;
            if ((co != null) && !(co instanceof RegexMatch)) {
                throw new IllegalArgumentException();
            } else {
                other = (RegexMatch) co;
            }

            // A line is emitted only for a new match or when negation changed. Example: a previous
            // "match regex foo" now negated gives "match not regex foo"; an unchanged match emits
            // nothing.
            if ((other == null) || (negated != other.negated)) {
                setModeCommand(((RegexClass) getOwner()).classMapCommand());
                appendLine(pdut, matchCommand());
            }
        }

        @Override
        public boolean equals(Object obj) {
            RegexMatch other;

            if (obj instanceof RegexMatch) {
                other = (RegexMatch) obj;
                return (negated == other.negated) && regex.equals(other.regex);
            }
            else {
                return false;
            }
        }
    }

    private String classMapCommand() {
        return "class-map type regex match-any " + className;
    }

    /**
     * Generate CLI for this class.  Expression entries added afterwards.
     * 
     * @param co another regexclass (prev revision) or null
     * @param pdut receives the generated command lines
     */
    @Override
    public void generateDelta(ConfigObject co, Vector pdut) {
        // Throws IllegalArgumentException for any non-null object that is not a RegexClass. A null
        // co means the class is new.
        String previousDescription = null;
        RegexClass other = null;
        if (co == null || (co instanceof RegexClass)) {
            other = (RegexClass) co;
        } else {
            throw new IllegalArgumentException();
        }
        if (other != null) {
            previousDescription = other.getDescription();
        }

        // class-map type regex match-any c1
        if (other != null 
                || (description != null && description.length() != 0)
                || entryCount() != 0) {
            // Enters the class-map mode and writes the description line through
            // addStringDeltaSimple, comparing it with the previous description in the "description
            // {0}" format.
            setModeCommand(classMapCommand());

            addStringDeltaSimple(pdut, previousDescription, getDescription(),
                    "description {0}");

            // config object handles children on its own
        } else {
            // just add new & empty match-any class
            appendLine(pdut, classMapCommand());
        }
        // Called on every path, after this class's own lines have been added.
        super.generateDelta(co, pdut);
    }

    @Override
    public void generateDelete(Vector pdut) {
        // Clears the mode so the "no class-map" line is issued at top level rather than inside a
        // class-map.
        setModeCommand(null);
        appendLine(pdut, "no " + classMapCommand());
    }

    /**
     * General input validation.
     **/
    public static int checkClassName(String name) {
        // Checks run in this order, so the first failing rule sets the code. Example: "_default_x"
        // gives 102 whatever its length, a 41-character name gives 101, and "my class" gives 1.
        if (name == null || name.length() == 0) {
            return 2;
        }
        if (name.startsWith("_default") || name.startsWith("_internal")) {
            return CODE_RESERVED_NAME;
        }
        if (name.length() > MAX_NAME_LENGTH) {
            return CODE_NAME_TOO_LONG;
        }
        // Only a space after the first character is caught here, because the test is index > 0.
        if (name.indexOf(' ') > 0) {
            return 1;
        }
        return  0;
    }
    
    public static int checkDescription(String desc) {
        // A null description counts as valid. Example: 200 characters give 0, and 201 give 103.
        return (desc == null || desc.length() <= MAX_DESCRIPTION_LENGTH) ? 0
                : CODE_DESCRIPTION_TOO_LONG;
    }
    
    /**
     * Override superclass to handle names properly.
     **/
    @Override
    public void dispatch(int code, String name, Vector pdut) {
        // Only code 24 is handled. When name is a key in this collection, an Assignment describing
        // this class is added to pdut; every other code does nothing and the superclass is not
        // called.
        switch (code) {
            case 24:
                if (containsKey(name)) {
                    Assignment assignment = new Assignment();
                    assignment.update(this,
                            "Regular Expression Class " + className);
                    pdut.add(assignment);
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        RegexClass other;
        if (obj instanceof RegexClass) {
            other = (RegexClass) obj;
            // Compares name, description and match mode first, and only then passes the rest of
            // the comparison to the superclass.
            if (other.className.equals(className)
                    && other.description.equals(description)
                    && other.matchAny == matchAny) {
                return super.equals(obj);
            }
        }
        return false;
    }
    
    @Override
    public ObjectType getKind() {
        return ObjectType.REGULAR_EXPRESSION_CLASS;
    }
    
    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.REGULAR_EXPRESSION_CLASS.getDisplayName();
    }

    /**
     * Stops at the first failure and adds one error entry for it. The name rules are checked
     * before the description, and previousValue is not read.
     */
    public boolean validate(ErrorResponse errorResponse, RegexClass previousValue) {
        // check className
        if (checkClassName(className) != 0) {
            errorResponse.addErrorEntry("Error", "INVALID-REGULAR-EXPRESSION-CLASS-NAME", "name", "Regular expression class name '" +
                    className + "' is invalid.");
            return false;
        }
        if (checkDescription(description) != 0) {
            errorResponse.addErrorEntry("Error", "INVALID-REGULAR-EXPRESSION-CLASS-DESCRIPTION", "name", "Regular expression class description '" +
                    description + "' is invalid.");
            return false;
        }
        return true;
    }

}
