/*
 * Handles "map-name" and "map-value" lines of an LDAP attribute map, and is registered with the
 * host under both names. execute reads a sub-command code from slot 1. The put code stores a name
 * pair in the map-name table. The add-entry code splits the captured map-value text into quoted or
 * blank-separated words. When exactly three words come back, it stores the second and third as a
 * pair in a per-attribute map keyed by the first.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.aaa.LdapAttributeMap;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;

import java.util.StringTokenizer;
import java.util.Vector;

public class LdapAttributeMapCommand extends StateMachine {

    private LdapCommands host;
    private final static int OPTION_ONE = 1;
    private final static int OPTION_TWO = 2;
    private final static int OPTION_THREE = 3;
    private final static int OPTION_FOUR = 4;
    private final static int SUB_COMMAND_PUT = 0;
    private final static int SUB_COMMAND_ADD_ENTRY = 1;

    private static int ORDINAL_COUNTER = 0;
    private static final int MAP_NAME_NODE = ORDINAL_COUNTER++;
    private static final int MAP_NAME_ARG_NODE = ORDINAL_COUNTER++;
    private static final int MAP_ENTRY_NODE = ORDINAL_COUNTER++;
    private static final int ATTRIBUTE_MAP_NODE = ORDINAL_COUNTER++;
    private static final int MAP_VALUE_NODE = ORDINAL_COUNTER++;
    /**
     * ROOT_NODE is 5, one past the five node ids.
     */
    private static final int ROOT_NODE = ORDINAL_COUNTER;


    public LdapAttributeMapCommand(LdapCommands host) {
        this.host = host;
        defineSyntax();
        registerNames();
    }

    @Override
    public Object execute(CommandArgs args) {
        LdapAttributeMap attributeMap = host.getAttributeMap();
        // Slot 1 holds the sub-command code, which the map-name keyword sets to SUB_COMMAND_PUT. A
        // code matching neither case returns the error string rather than null.
        switch (args.getInt(OPTION_ONE)) {
            case SUB_COMMAND_PUT:
                attributeMap.getMapNameAttribute().put(args.getString(OPTION_TWO), args.getString(OPTION_THREE));
                break;
            case SUB_COMMAND_ADD_ENTRY:
                String []addArgs = splitQuotedArgs(args.getString(OPTION_FOUR));
                // Only exactly three words are used. For example, cn "Group Name" admin derives
                // the key from "cn" and puts "Group Name" with "admin". Two or four words are
                // dropped without any message.
                if(addArgs != null && addArgs.length == 3) {
                    String mapKey = LdapAttributeMap.buildMapValueCommand(addArgs[0]);
                    LimitedStringMap stringMap = (LimitedStringMap)attributeMap.getAttributeList().findItem(mapKey);
                    // The first entry for a key creates its map and adds it to the attribute list;
                    // later entries whose first word gives the same key reuse that map.
                    if(stringMap == null) {
                        stringMap = new LimitedStringMap(mapKey);
                        attributeMap.getAttributeList().addItem(stringMap);
                    }
                    stringMap.put(addArgs[1], addArgs[2]);
                }
                break;
            default:
                return "ldap attribute-map: unknown sub-command.";
        }
        return null;
    }

    private void registerNames() {
        /*Register the map-name and map-value commands*/
        String []names = new String[]{"map-name", "map-value"};
        for (int index = 0; index < names.length; index++) {
            host.addHandler(names[index], this);
        }
    }

    private void defineSyntax() {
        resetToEmpty(ROOT_NODE);
        addOptional(ATTRIBUTE_MAP_NODE, ROOT_NODE, 1, 1);
        addCapture(MAP_VALUE_NODE, ATTRIBUTE_MAP_NODE, ROOT_NODE, "map-value", 4, 500, "map-value");
        addIdentifier(MAP_ENTRY_NODE, ROOT_NODE, -1, 3, "");
        addIdentifier(MAP_NAME_ARG_NODE, MAP_ENTRY_NODE, -1, 2, "");
        addLiteralRange(MAP_NAME_NODE, MAP_NAME_ARG_NODE, MAP_VALUE_NODE, 1, SUB_COMMAND_PUT, "map-name", "");
    }

    /**
     * Splits on the default whitespace set and appends the words in order.
     */
    private static void splitWords(String value, Vector dest) {
        StringTokenizer aStringTokenizer = new StringTokenizer(value);
        while (aStringTokenizer.hasMoreTokens()) {
            dest.addElement(aStringTokenizer.nextToken());
        }
    }

    private static String[] splitQuotedArgs(String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        Vector v = new Vector();
        int pos = 0;
        // Trace for x "y z" (length 7): the quote at 2 is past pos 0, so "x " yields "x" and pos
        // becomes 2. Next the quote is at pos, the closing quote is at 6, "y z" is added, and pos
        // 7 ends the loop.
        while (pos < value.length()) {
            int start = value.indexOf('"', pos);
            if (start == -1) {
                splitWords(value.substring(pos), v);
                break;
            }
            if (start == pos) {
                int end = value.indexOf('"', start + 1);
                if (end == -1) {
                    // An opening quote with no closing quote throws IllegalArgumentException,
                    // which execute does not catch.
                    throw new IllegalArgumentException("Unmachting quote");
                } else {
                    v.addElement(value.substring(start + 1, end));
                    pos = end + 1;
                }
            } else {
                //Words before quoted string
                splitWords(value.substring(pos, start), v);
                pos = start;
            }
        }
        // A value of only spaces trims to empty, skips the loop and returns an empty array, which
        // execute then ignores.
        String []ret = new String[v.size()];
        v.toArray(ret);
        return ret;
    }

}
