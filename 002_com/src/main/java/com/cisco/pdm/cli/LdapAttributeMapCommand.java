package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.ldap.LdapAttributeMap;
import com.cisco.pdm.pdmdata.model.MapAttribute;

import java.util.StringTokenizer;
import java.util.Vector;

public class LdapAttributeMapCommand extends CliCommand {

    private LdapCommand handler;

    /**
     * These are argument slot indexes. SUB_COMMAND_SET and SUB_COMMAND_ONE are both 1 but differ
     * in role: one is a slot, the other a value stored in a slot.
     */
    private static final int SUB_COMMAND_SET = 1;
    private static final int SUB_COMMAND_ARG = 2;
    private static final int SUB_COMMAND_TOKEN = 3;
    private static final int SUB_COMMAND_TOKEN_2 = 4;    
    
    private static final int SUB_COMMAND_NONE = 0;
    private static final int SUB_COMMAND_ONE = 1;
    
    private static int keywordCounter = 0;
    private static final int MAP_NAME_KEYWORD = keywordCounter++;
    private static final int MAP_NAME_ARG = keywordCounter++;
    private static final int MAP_VALUE_KEYWORD = keywordCounter++;
    private static final int MAP_ATTRIBUTE_KEYWORD = keywordCounter++;
    private static final int MAP_VALUE_ARG = keywordCounter++;


    private static final int KEYWORD_COUNT = keywordCounter;

    /**
     * Handles the "map-name" and "map-value" sub-commands of an LDAP attribute map.
     *
     * @param session the LDAP command handler
     */
    public LdapAttributeMapCommand(LdapCommand session) {
        handler = session;
        defineGrammar();
        registerKeywords();
    }

    /**
     * Execute the attribute map sub-command
     * @param args the command arguments
     * @return an error string
     */
    @Override
    public Object execute(CommandArgs args) {
    	
        LdapAttributeMap ldapMap = handler.getLdapMap();
        // Slot 1 selects the sub-command. map-name stores SUB_COMMAND_NONE there, and value 1
        // handles the map-value text held in SUB_COMMAND_TOKEN_2.
        switch (args.getInt(SUB_COMMAND_SET)) {
        case SUB_COMMAND_ONE :
        	// Collect the arguments and apply them.
        	{
        		String vals = args.getString(SUB_COMMAND_TOKEN_2);
        		
        		// Quoted parts stay whole, so memberOf "Group A" admin yields three tokens. An
        		// unmatched quote throws IllegalArgumentException out of execute.
        		String []splitdata = splitQuotedArgs(vals);
        		
        		// Only exactly three tokens are applied: the attribute name, then the pair passed
        		// to put. Any other count, or null text, changes nothing and still returns null.
        		if (splitdata != null && splitdata.length == 3) {
        	
	        		// The same normalized form is used both to look up and to create the entry, so
	        		// repeated values for one name reach a single MapAttribute.
	        		String token = LdapAttributeMap.normalizeName(splitdata[0]);
	        		
	        		MapAttribute m = (MapAttribute)ldapMap.getValueMaps().findEntry(token);
	        		
	        		// The first value for an attribute creates and registers its MapAttribute;
	        		// later values add to that same entry.
	        		if (m == null) {
	        			m = new MapAttribute(token);
	        			ldapMap.getValueMaps().addEntry(m);
	        		}
	        		
	        		m.put(splitdata[1], splitdata[2]);
        		}
        		
        		break;
        	}
        case SUB_COMMAND_NONE :
        	{
        		// map-name stores the token in slot 2 as the key and the token in slot 3 as the
        		// value.
        		ldapMap.getNameMap().put(args.getString(SUB_COMMAND_ARG), args.getString(SUB_COMMAND_TOKEN));
        		break;
        	}
        default :
            // A non-null return is the error message; null means success.
            return "ldap attribute-map: unknown sub-command.";
        }

        return null;
    }

    private void registerKeywords() {
        // Both sub-command words route to this one instance.
        final String []auth = {"map-name", "map-value"};

        for (int i = 0 ; i < auth.length; i++) {
            handler.register(auth[i], this);
        }
    }    

    /**
     * Define the grammar for the attribute map
     */
    private void defineGrammar() {
        // Nodes are added leaf first. map-name records SUB_COMMAND_NONE in slot 1 and reads two
        // tokens, while the map-value branch puts its text into slot 4.
        setNodeCount(KEYWORD_COUNT);
        
        // map value (pass through value for CLI)
        addLineNode(MAP_ATTRIBUTE_KEYWORD, KEYWORD_COUNT, 1, 1);
        
        // map value (pass through value for CLI)
        addKeywordText(MAP_VALUE_ARG, MAP_ATTRIBUTE_KEYWORD, KEYWORD_COUNT, "map-value", SUB_COMMAND_TOKEN_2, 500, "map-value");
        
        // map value (pass through value for CLI)
        addTokenArg(MAP_VALUE_KEYWORD, KEYWORD_COUNT, -1, SUB_COMMAND_TOKEN, "");
        
        // map name 
        addTokenArg(MAP_NAME_ARG, MAP_VALUE_KEYWORD, -1, SUB_COMMAND_ARG, "");
        
        // top of the line key word
        addActionKeyword(MAP_NAME_KEYWORD, MAP_NAME_ARG, MAP_VALUE_ARG, SUB_COMMAND_SET, SUB_COMMAND_NONE, "map-name", "");
        
        
    }

	/**
	 * Adds each whitespace-separated token of the string to the vector.
	 * @param s the text to split
	 * @param vector the target vector
	 */
	private static void addTokens(String s, Vector vector) {
		// StringTokenizer splits on space, tab, newline, carriage return and form feed.
		StringTokenizer strtok = new StringTokenizer(s);
        while (strtok.hasMoreTokens()) {
        	vector.addElement(strtok.nextToken());
        }
	}

	/**
	 * Splits the text into tokens, keeping double-quoted parts as single tokens.
	 * @param map the text to split
	 * @return the tokens, or null if the text is null
	 */
	private static String[] splitQuotedArgs(String map) {
		
		if (map == null) {
			return null;
		}
		
		// Blank or empty text yields a zero-length array, not null.
		map = map.trim();
		
		Vector vector = new Vector();
		
        int current = 0;

        while (current < map.length()) {

            int found = map.indexOf('\"', current);

            if (found == -1) {
                // Extract and gobble up remaining text.
                String arg = map.substring(current);
                addTokens(arg, vector);
                break;
            }
            
            // A quote at the current position opens a quoted token. The text up to the next quote
            // becomes one token without its quotes, and that token may be empty.
            if (found == current) {
                // The token starts with a quote; find the closing one.
                int finalQuote = map.indexOf('\"', found + 1);

                if (finalQuote == -1) {
                    throw new IllegalArgumentException("Unmachting quote");
                }
                
                // Extract the quoted text as one token
                String mapname = map.substring(found + 1, finalQuote);
                vector.addElement(mapname);
                
                // Continue after the closing quote.
                current = finalQuote + 1;
                
                
            } else {
                // Text before a quote is split on whitespace, and current moves to the quote so
                // the next pass takes the quoted branch. For example, x"y z" gives "x" and then "y
                // z".
                String keyword = map.substring(current, found);
                addTokens(keyword, vector);
                current = found;
            }
        }
        
        String []output = new String[vector.size()];
        vector.toArray(output);
        return output;

	}


}
