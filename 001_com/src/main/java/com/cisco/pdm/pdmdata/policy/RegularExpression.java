/*
 * Models a named regular expression that is sent to the device as a "regex" line, together with
 * static helpers that build and check regex fragments. The helpers return int codes: 0 means
 * acceptable and non-zero values mark different failures. validate chains the name, length,
 * character and repetition checks, adds one message to the ErrorResponse, and stops at the first
 * failure. generateDelete and generateDelta turn the object into "no regex" and "regex" lines with
 * the value in double quotes.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public class RegularExpression extends ConfigObject
{
    /**
     * specialCharacters concatenates these entries into the set used by checkSpecialChar.
     */
    public static final String[] SPECIAL_CHARS = { "\\", "?", "*", "+", "|", ".", "[", "{", "(", "^" };
    public static final String[] ESCAPE_SEQUENCES = { "\\r", "\\n", "\\t", "\\f" };
    public static String ALTERNATION_OPERATOR = "|";
    public static final int MAX_NAME_LENGTH = 40;
    public static final int MAX_VALUE_LENGTH = 98;
    public static final int MODE_NONE = 1;
    public static final int MODE_OPTIONAL = 2;
    public static final int MODE_STAR = 3;
    public static final int MODE_PLUS = 4;
    public static final int TYPE_NONE = 1;
    public static final int TYPE_OPTIONAL = 2;
    public static final int TYPE_STAR = 3;
    public static final int TYPE_PLUS = 4;
    public static final int TYPE_EXACT = 5;
    public static final int TYPE_AT_LEAST = 6;
    String name;
    String value;

    @JsonCreator
    public RegularExpression(@JsonProperty("name") String name, @JsonProperty("value") String value) {
        this.name = name;
        this.value = value;
    }
    
    @JsonProperty("name")
    public String getName()
    {
        return this.name;
    }

    @JsonProperty("value")
    public void setValue(String value)
    {
        // value must be non-null, because equals is called on it. setModified runs only on a real
        // change.
        if (!value.equals(this.value)) {
            this.value = value;
            setModified();
        }
    }
    
    @JsonProperty("value")
    public String getValue()
    {
        return this.value;
    }

    @Override
    public String getObjectKey()
    {
        // The name alone is the key, and validate refuses to change it for an existing expression.
        return this.name;
    }

    @Override
    public ObjectType getKind()
    {
        return ObjectType.REGULAR_EXPRESSION;
    }

    @Override
    public void generateDelete(Vector v)
    {
        appendLine(v, "no regex " + this.name + " \"" + this.value + "\"");
    }

    @Override
    public void generateDelta(ConfigObject from, Vector v)
    {
        // A null from means there is no earlier version. Any other type is rejected before the
        // cast.
        if (from != null && !(from instanceof RegularExpression)) {
            throw new IllegalArgumentException();
        }

        RegularExpression regex = (RegularExpression)from;

        // Passes the old value, or null for a new expression, and the new value, with a template
        // in which {0} stands for the value inside the quotes.
        addStringDeltaFlagged(v, (regex != null) ? regex.value : null, this.value, "regex " + this.name + " \"" + "{0}" + "\"", null, false, false);
    }

    /**
     * Maps a TYPE_ constant to its quantifier suffix. For example, TYPE_AT_LEAST with 3 gives
     * "{3,}" and TYPE_EXACT with 3 gives "{3}". A count of 0 or less gives "" for both, and an
     * unknown mode gives null.
     */
    public static String quantifierFor(int mode, int nAtLeast)
    {
        switch (mode) {
        case TYPE_NONE:
            return "";
        case TYPE_OPTIONAL:
            return "?";
        case TYPE_STAR:
            return "*";
        case TYPE_PLUS:
            return "+";
        case TYPE_EXACT:
            return (nAtLeast > 0) ? ("{" + nAtLeast + "}") : "";
        case TYPE_AT_LEAST:
            return (nAtLeast > 0) ? ("{" + nAtLeast + ",}") : "";
        default:
            return null;
        }
    }

    public static String specialCharacters()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < SPECIAL_CHARS.length; i++) {
            sb.append(SPECIAL_CHARS[i]);
        }
        return sb.toString();
    }

    public static String quantifier(int mode)
    {
        // Passing -1 makes TYPE_EXACT and TYPE_AT_LEAST yield an empty string.
        return quantifierFor(mode, -1);
    }

    /**
     * Builds a "\x" escape only when digits is non-empty and passes checkHex. For example, "1F"
     * gives \x1F, while "1G" and "123" give "".
     */
    public static String hexEscape(String digits)
    {
        if (digits.length() > 0 && checkHex(digits) == 0) {
            return "\\x" + digits;
        } else {
            return "";
        }
    }

    /**
     * Works the same way with checkOctal and a "\0" prefix. For example, "17" gives \017.
     */
    public static String octalEscape(String digits)
    {
        if (digits.length() > 0 && checkOctal(digits) == 0) {
            return "\\0" + digits;
        } else {
            return "";
        }
    }

    public static int checkNameLength(String name)
    {
        // Code 1 for names that start with the reserved "_default" or "_internal" prefixes, or
        // that are longer than 40 characters.
        return (name.startsWith("_default") || name.startsWith("_internal") || name.length() > 40) ? 1 : 0;
    }

    public static int checkValueLength(String value)
    {
        return (value.length() > 98) ? 2 : 0;
    }

    /**
     * Returns 1 when a '^' appears after the first position and is not the negation in a "[^...]"
     * class. A fully escaped '^' is still allowed. For example, "a^b" fails, while "[^a]" and
     * "a\^b" pass. Only the first '^' and the first '[' are examined for the class test.
     */
    public static int checkCharacters(String value)
    {
        if (value.indexOf('^') > 0) {
            int bracketOffset = value.indexOf('[');
            if (bracketOffset != (value.indexOf('^') - 1) || value.indexOf(']', bracketOffset) == -1) {
                if (!isUnescaped('^', value)) {
                    return 1;
                }
            }
        }
        
        return 0;
    }

    // true only when the character occurs and every occurrence is preceded by an odd number of backslashes
    public static boolean isUnescaped(char ch, String value)
    {
        if (value.indexOf(ch) == -1) return false;

        int offset = -1;
        while ((offset = value.indexOf(ch, (offset + 1))) != -1) {
            int n = 0;
            for (int i = (offset - 1); i >= 0 && value.charAt(i) == '\\'; i--, n++);
            // An even count, including zero, means this occurrence is not escaped, so one such
            // occurrence is enough to return false.
            if ((n % 2) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Code 3 when some '[' is not escaped and code 4 when some ']' is not. '[' is checked first.
     */
    public static int checkBrackets(String value)
    {
        if (value.indexOf('[') != -1 && !isUnescaped('[', value)) {
            return 3;
        }
        else if (value.indexOf(']') != -1 && !isUnescaped(']', value)) {
            return 4;
        }
        else {
            return 0;
        }
    }

    public static int checkHex(String digits)
    {
        // Code 2 for more than two digits and code 1 for any non-hex character. An empty string
        // gets 0, so hexEscape checks length separately.
        return (digits.length() > 2) ? 2 : (!digits.matches("[0-9A-Fa-f]*")) ? 1 : 0;
    }

    public static int checkOctal(String digits)
    {
        return (digits.length() > 3) ? 2 : (!digits.matches("[0-7]*")) ? 1 : 0;
    }

    public static int checkSpecialChar(String ch)
    {
        // Code 2 for more than one character, and code 1 for a single character from
        // specialCharacters. For example, "*" gives 1 and "a" gives 0.
        return (ch.length() > 1) ? 2 : (ch.length() != 0 && specialCharacters().indexOf(ch) != -1) ? 1 : 0;
    }

    /**
     * Checks the text between braces. Empty or null gives 2, and anything besides digits, such as
     * "2,5", gives 1. Above 127, or too large to parse, gives 16. For example, "3" gives 0 and
     * "200" gives 16.
     */
    public static int checkRepetition(String rep)
    {
        if (rep == null || rep.length() == 0) {
            return 2;
        }
        else if (!rep.matches("[0-9]*")) {
            return 1;
        }
        else {
            try {
                return (Integer.parseInt(rep) > 127) ? 16 : 0;
            }
            catch (NumberFormatException nfe) {
                return 16;
            }
        }
    }

    @Override
    public boolean equals(Object object)
    {
        // Both name and value take part, so the other object's fields must be non-null.
        if (object instanceof RegularExpression) {
            RegularExpression other = (RegularExpression)object;
            return other.name.equals(this.name) && other.value.equals(this.value);
        }
        return false;
    }

    /**
     * regex is the existing stored version, or null for a new one. A non-null regex makes a name
     * change an error.
     */
    public boolean validate(ErrorResponse errorResponse, RegularExpression regex)
    {
        if (this.name == null || this.name.trim().length() == 0) {
            errorResponse.addMessage("Error", "INVALID-REGULAR-EXPRESSION-NAME", "name", "Regular expression name cannot be null or empty");
            return false;
        }
        
        if (checkNameLength(this.getName()) != 0) {
            errorResponse.addMessage("Error", "INVALID-REGULAR-EXPRESSION-NAME", "name", "Regular expression name '" + this.getName() + "' is invalid.");
            return false;
        }
        
        // Uses getName(), so an existing expression keeps its key.
        if (regex != null && !this.getName().equals(regex.getName())) {
            errorResponse.addMessage("Error", "INVALID-REGULAR-EXPRESSION-NAME", "name", "Regular expression name '" + this.getName() + "' cannot be modified.");
            return false;
        }
        
        if (this.value == null || this.value.length() == 0) {
            errorResponse.addMessage("Error", "INVALID-REGULAR-EXPRESSION", "name", "Regular expression value cannot be null or empty");
            return false;
        }
        
        // err is true when the check passed. The final return reaches this point only with err
        // still true.
        boolean err = checkValueLength(this.value) == 0;
        if (!err) {
            errorResponse.addMessage("Error", "INVALID-REGULAR-EXPRESSION", "value", "Regular expression value '" + this.getValue() + "' is invalid.");
            return false;
        }
        err = (checkCharacters(this.value) == 0);
        if (!err) {
            errorResponse.addMessage("Error", "INVALID-REGULAR-EXPRESSION", "value", "Regular expression value '" + this.getValue() + "' is invalid.");
            return false;
        }
        
        // Each '{' is paired with the first '}' after it. The text
        // between them must pass checkRepetition.
        for (int offset = 0; offset < this.getValue().length(); offset++) {
            if (this.getValue().charAt(offset) == '{') {
                boolean found = false;
                for (int end = offset + 1; end < this.getValue().length(); end++) {
                    if (this.getValue().charAt(end) == '}') {
                        // For "a{3}" the text is "3", which passes. For "a{3" no '}' follows, so
                        // found stays false and validate fails.
                        int result = checkRepetition(this.getValue().substring(offset + 1, end));
                        if (result != 0) {
                            errorResponse.addMessage("Error", "INVALID-REGULAR-EXPRESSION", "value", "Regular expression repetition value '" + this.getValue() + "' is invalid.");
                            return false;
                        }
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    errorResponse.addMessage("Error", "INVALID-REGULAR-EXPRESSION", "value", "Regular expression value '" + this.getValue() + "' is invalid.");
                    return false;
                }
            }
        }
        return err;
    }
}
