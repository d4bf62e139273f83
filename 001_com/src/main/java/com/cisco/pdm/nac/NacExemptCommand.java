/*
 * Handles the framework-level lines of a NAC framework policy (sq-period, reval-period,
 * default-acl, authentication-server-group, exempt-list, enable) and writes them onto the
 * NacFrameworkPolicy that the parent NacPolicyCommand currently holds. The constructor builds the
 * keyword graph and registers this object on the parent's framework node for each keyword. execute
 * switches on the code in slot 1 and reads each value from the slot that its value node fills.
 * Exempt-list text is captured whole into slot 6, and parseExemptEntry splits it into a name, a
 * state and a filter, with stripQuotes cleaning the name.
 */
package com.cisco.pdm.nac;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.nac.NacExemptListEntry;
import com.cisco.pdm.pdmdata.nac.NacFrameworkPolicy;

public class NacExemptCommand extends StateMachine {
  private NacPolicyCommand parent;
  
  private static final int NODE_0 = 0;
  private static final int NODE_1 = 1;
  private static final int NODE_2 = 2;
  private static final int NODE_3 = 3;
  private static final int NODE_4= 4;
  private static final int NODE_5 = 5;

  private static final int ACTION_ONE = 1;
  private static final int ACTION_TWO = 2;
  private static final int ACTION_THREE = 3;
  private static final int ACTION_FOUR = 4;
  private static final int ACTION_FIVE = 5;
  private static final int ACTION_SIX = 6;
  
  /**
   * Static initializers run in textual order, so counting from 0 gives ENABLE_ID 0 through
   * EXEMPT_LIST_VALUE_ID 12, and ROOT_ID 13.
   */
  private static int idCounter = 0;
  
  private static final int ENABLE_ID = idCounter++;
  
  private static final int SQ_PERIOD_ID = idCounter++;
  private static final int SQ_PERIOD_VALUE_ID = idCounter++;
  
  private static final int REVAL_PERIOD_ID = idCounter++;
  private static final int REVAL_PERIOD_VALUE_ID = idCounter++;
  
  private static final int DEFAULT_ACL_ID = idCounter++;
  private static final int DEFAULT_ACL_VALUE_ID = idCounter++;
  
  private static final int ACL_NAME_ID = idCounter++;
  private static final int ACL_NONE_ID = idCounter++;
  
  private static final int AUTH_SERVER_GROUP_ID = idCounter++;
  private static final int AUTH_SERVER_GROUP_VALUE_ID = idCounter++;
  
  private static final int EXEMPT_LIST_ID = idCounter++;
  private static final int EXEMPT_LIST_VALUE_ID = idCounter++;
    
  private static final int ROOT_ID = idCounter++;
  
  public NacExemptCommand( NacPolicyCommand parent ) {
    this.parent = parent;
    defineKeywords( );
    registerKeywords( );
  }
  
  private void registerKeywords( ) {
    String[] keys = 
    {
        "enable", "sq-period", "reval-period", "default-acl", 
        "exempt-list", "authentication-server-group"
    };
    
    for ( int i = 0; i < keys.length; i++ ) {
      parent.registerFrameworkHandler( keys[i], this );
    }
  }
  
  @Override
  public Object execute( CommandArgs args ) {
    Object[] entryFields = null;
    int entryFieldsLength = 0;
    
    NacFrameworkPolicy frameworkPolicy = parent.getNacFramework( );
    
    // The literals pass NODE_1 as their slot, so slot 1 carries the keyword's code; enable writes
    // code 0, which matches no case and leaves the policy unchanged.
    switch ( args.getInt( 1 ) ) {
    case ACTION_ONE:
      // defineKeywords gives the sq-period value node the bounds 30 and 1800 and the reval-period
      // one 300 and 86400, both in slot 2; the help text calls them seconds.
      frameworkPolicy.setSqPeriod( args.getInt( 2 ) );
      break;
    case ACTION_TWO:
      frameworkPolicy.setRevalPeriod( args.getInt( 2 ) );
      break;
    case ACTION_THREE:
      // The ACL name node fills slot 4 through its ACTION_FOUR argument.
      frameworkPolicy.setDefaultAcl( args.getString( 4 ) );
      break;
    case ACTION_FOUR:
      // addCapture was given ACTION_SIX, so the exempt-list text is read from slot 6.
      entryFields = parseExemptEntry( args.getString( 6 ) );
      entryFieldsLength = entryFields.length;
      
      // exempt-list none
      if ( entryFieldsLength == 1 ) {
        // parseExemptEntry returns a single element only for "none", and that clears every exempt
        // entry.
        frameworkPolicy.getExemptLists( ).clearEntries( );
        return( null );
      }
      // exempt-list os ...
      else if ( entryFieldsLength == 3 ) {
        String namedWebVpnPolicyName = ((String)entryFields[0]).toString( );
        // The comparison ignores case, so any state other than "enable", including "disable" and
        // an empty state, stores false.
        boolean enable = "enable".equalsIgnoreCase((String)entryFields[1]);
        String filterName = (String)entryFields[2];
        NacExemptListEntry entry = new NacExemptListEntry(namedWebVpnPolicyName, enable,filterName );
        frameworkPolicy.getExemptLists( ).addEntry(entry);
      } else {
        // A message string is returned instead of null when the field count is neither 1 nor 3.
        return( "Failed to parse vpn-nac-exempt command!" );
      }
      
      break;
    case ACTION_FIVE:
      frameworkPolicy.setAuthServerGroup( args.getString( 2 ) );
      break;
    }
    
    return( null );
  }
  
  public void defineKeywords( ) {
    resetToEmpty( ROOT_ID );
    
    // exempt-list
    
    addOptional( EXEMPT_LIST_VALUE_ID, ROOT_ID, NODE_1, ACTION_FOUR );
    addCapture( EXEMPT_LIST_ID, 
                EXEMPT_LIST_VALUE_ID, -1, 
                "exempt-list", ACTION_SIX, 500, 
                "nac exempt keyword" );
    
    // authentication-server-group
    
    addNot( AUTH_SERVER_GROUP_VALUE_ID, ROOT_ID, -1, 
        ACTION_TWO, "authentication-server-group value" );
    
    addLiteralRange( AUTH_SERVER_GROUP_ID, 
        AUTH_SERVER_GROUP_VALUE_ID, EXEMPT_LIST_ID, 
        NODE_1, ACTION_FIVE, 
        "authentication-server-group", "authentication-server-group keyword" );

    // default-acl
    
    addNot( ACL_NAME_ID, ROOT_ID, -1, 
        ACTION_FOUR, "ACL name" );
    
    addLiteralRange( ACL_NONE_ID, 
        ROOT_ID, ACL_NAME_ID, 
        ACTION_FIVE, NODE_1, 
        "none", "default-acl none" );
    
    addLiteralRange( DEFAULT_ACL_ID, 
        ACL_NONE_ID, AUTH_SERVER_GROUP_ID, 
        NODE_1, ACTION_THREE, 
        "default-acl", "default ACL keyword" );
    
    // revalidation timer
    
    addRange( REVAL_PERIOD_VALUE_ID, ROOT_ID, -1, 
        ACTION_TWO, 300, 86400, 
        "seconds value" );
    
    addLiteralRange( REVAL_PERIOD_ID, 
        REVAL_PERIOD_VALUE_ID, DEFAULT_ACL_ID, 
        NODE_1, ACTION_TWO, 
        "reval-period", "revalidation timer keyword" );
    
    addRange( SQ_PERIOD_VALUE_ID, ROOT_ID, -1, 
        ACTION_TWO, 30, 1800, 
        "seconds value" );
    
    addLiteralRange( SQ_PERIOD_ID, 
        SQ_PERIOD_VALUE_ID, REVAL_PERIOD_ID, 
        NODE_1, ACTION_ONE, 
        "sq-period", "status query timer keyword" );
    
    // All NAC enable/disable keywords
    
    addLiteralRange( ENABLE_ID, 
        ROOT_ID, SQ_PERIOD_ID, 
        NODE_1, NODE_0, 
        "enable", "nac enable/disable keyword" );
  }
  
  /**
   * Splits exempt-list text by the position of its keywords. "none" gives {"none"}; text beginning
   * with "os" gives {name, "enable" or "disable", filter or ""}; any other text gives three empty
   * strings. For example, "os P" and "os P enable" give {P, enable, ""}, and "os P filter F
   * disable" gives {P, disable, F}.
   */
  private Object[] parseExemptEntry( String string ) {
    String namedWebVpnPolicyName = "";
    String policyState = "";
    String filterName = "";
    
    int startpos = 0;
    int endpos = 0;
    int DIFF = 0;

    // A null argument throws NullPointerException here.
    if ( string.equals("none") ) {
        return new String[] { "none" };
    }
    
    if ( string.startsWith("os") ) {
        startpos = string.indexOf("os ");
        // Steps past "os ", so the name starts at index 3.
        startpos = startpos + 3;

        //Is the string format like :os name disable
        if ( string.endsWith("disable") ) {
            policyState = "disable";
            // This is the first occurrence of "disable": for "os P disable" it is 5, so
            // substring(3, 5) gives "P".
            endpos = string.indexOf("disable");
            
            //Is the string format like :os name filter filtername disable
            if ( string.indexOf(" filter ") != -1 ) {
                //Get the named web vpn policy name
                startpos = string.indexOf("os ");
                endpos = string.indexOf("filter ");
                namedWebVpnPolicyName = string.substring( startpos + 3, endpos ).trim();
                
                //Get the filter name
                startpos = string.indexOf( "filter ");
                endpos = string.indexOf( "disable" );
                // 7 is the length of "filter ", so the filter name is the text between that
                // keyword and "disable".
                filterName = string.substring( startpos + 7,endpos ).trim();
            }
            //name disable
            else {
                namedWebVpnPolicyName = string.substring(startpos,endpos).trim();
            }
        }
        //Is the string format like :os name enable/:os name filter filtername
        else {
            //Is the string format like :os name filter filtername
            if ( string.indexOf(" filter ") != -1 ) {
                policyState = "enable";
                
                //Get the named web vpn policy name
                startpos = string.indexOf("os ");
                endpos = string.indexOf("filter ");
                namedWebVpnPolicyName = string.substring(startpos + 3, endpos).trim();
                
                //Get the filter name
                startpos = string.indexOf("filter ");
                filterName = string.substring(startpos + 7).trim();
            }
            //name enable
            else {
                policyState = "enable";
                // The length check keeps the end index from falling below startpos. For "os P
                // enable" (length 11), 11 - 7 = 4 is at least 3, so the name is substring(3, 4),
                // which is "P".
                if ( string.endsWith(" enable") && string.length() - 7 >= startpos ) {
                    DIFF = 7;
                }
                // DIFF drops a trailing " enable" keyword, so the name is the text between "os " and it.
                namedWebVpnPolicyName = string.substring(startpos, string.length() - DIFF).trim();
            }
        }
    }

    // Only the policy name is unquoted; the filter name is returned as parsed.
    namedWebVpnPolicyName = stripQuotes(namedWebVpnPolicyName);
    
    return( new String[]{namedWebVpnPolicyName,policyState,filterName} );
  }
  
  private String stripQuotes( String str ) {
    if ( str == null ) {
      return( str );
    }
    
    // Text changes only when it starts with a quote, and then every quote becomes a space before
    // trimming, so the text "my pol" with its quotes becomes my pol.
    if ( str.indexOf( '"' ) == 0 ){
      str = (str.replace('"', ' ')).trim();
    }

    return( str );
  }

}
