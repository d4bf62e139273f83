/*
 * Turns the attribute lines of a NAC application policy (enable, auth-vlan, cas, cam with
 * interface and community, timeout) into setter calls on a NacAppPolicy. The constructor builds
 * the keyword graph first and then registers this object as the handler for the top-level keywords
 * on the parent NacPolicyCommand's policy node. execute gets its target from parent.getNacPolicy,
 * so it edits whichever policy the parent last stored while handling a nacapp line. Both the
 * action code and the typed value are read from argument slot 2.
 */
package com.cisco.pdm.nac;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.nac.NacAppPolicy;

public class NacAttributeCommand extends StateMachine {
  
  /**
   * Supplies the current NacAppPolicy at execute time and receives the keyword registrations.
   */
  private NacPolicyCommand parent;
  
  // NAC attribute keyword ids
  
  public static final int ENABLE_ID = 0;
  public static final int AUTH_VLAN_ID = 1;
  public static final int AUTH_VLAN_VALUE_ID = 2;
  public static final int CAS_ID = 3;
  public static final int CAS_VALUE_ID = 4;
  public static final int CAM_ID = 5;
  public static final int CAM_VALUE_ID = 6;
  public static final int INTERFACE_ID = 7;
  public static final int INTERFACE_VALUE_ID = 8;
  public static final int COMMUNITY_ID = 9;
  public static final int COMMUNITY_VALUE_ID = 10;
  public static final int TIMEOUT_ID = 11;
  public static final int TIMEOUT_VALUE_ID = 12;
  
  public static final int ROOT_ID = 13;
  
  public static final int ACTION_ENABLE = 1;
  public static final int ACTION_VALUE = 2;
  public static final int ACTION_THREE = 3;
  public static final int ACTION_FOUR = 4;
  public static final int ACTION_FIVE = 5;
  public static final int ACTION_SIX = 6;
  /**
   * Equals ACTION_VALUE, so the code 2 that auth-vlan writes is handled by execute's ACTION_VALUE
   * branch.
   */
  public static final int ACTION_TWO = 2;
  
  public NacAttributeCommand( NacPolicyCommand parent ) {
    this.parent = parent;
    
    defineKeywords( );
    registerKeywords( );
  }
  
  private void registerKeywords( ) {
    String[] keys =
      {
            "enable","cam","cas","auth-vlan","timeout",
            "community"
      };
      
      // Each key is registered on the parent's policy node with this object as its handler.
      for ( int i = 0; i < keys.length; i++ ) {
        parent.registerPolicyHandler( keys[i], this );
      }
  }

  @Override
  public Object execute( CommandArgs args ) {
    NacAppPolicy policy = this.parent.getNacPolicy( );
    
    // The literals and the value nodes are both given slot 2 (ACTION_VALUE) in defineKeywords:
    // getInt yields the keyword's code and getString the typed value.
    int action = args.getInt( 2 );
    String string = args.getString( 2 );
   
    if ( action == ACTION_ENABLE ) {
      // enable
      
      policy.setEnabled( true );
    } else if ( action == ACTION_VALUE ) {
      // auth-vlan
      
      if ( string != null && string.equals( "none" ) ) {
        // "auth-vlan none" is stored as -1.
        policy.setAuthVlan( -1 );
      } else {
        // new Integer throws NumberFormatException for a null or non-numeric value, and the same
        // holds for timeout below.
        policy.setAuthVlan( new Integer( string ) );
      }
    } else if ( action == ACTION_THREE ) {
      policy.setCasServer( string );
    } else if ( action == ACTION_FOUR ) {
      policy.setCamName( string );
      policy.setInterfaceName( args.getString( 3 ) );
      policy.setCommunity( args.getString( 4 ) );
    } else if ( action == ACTION_SIX ) {
      // Timeout
      
      policy.setTimeout( new Integer( string ) );
    }

    // A code with no branch, such as 5, changes nothing, and null is returned in every case.
    return( null );
  }
  
  private void defineKeywords( ) {
    resetToEmpty( ROOT_ID );
    
    // All Cam configuration keywords
    
    addNot( TIMEOUT_VALUE_ID, ROOT_ID, -1, 
        ACTION_VALUE, "timeout value" );
    addLiteralRange( TIMEOUT_ID, 
        TIMEOUT_VALUE_ID, ROOT_ID, 
        ACTION_VALUE, ACTION_SIX, 
        "timeout", "timeout keyword" );
    
    addNot( COMMUNITY_VALUE_ID, ROOT_ID, -1, 
        ACTION_FOUR, "community value" );
    addLiteral( COMMUNITY_ID, 
        COMMUNITY_VALUE_ID, -1, 
        "community", "community keyword" );
    
    addNot( INTERFACE_VALUE_ID, COMMUNITY_ID, -1, 
        ACTION_THREE, "interface value" );
    addLiteral( INTERFACE_ID, 
        INTERFACE_VALUE_ID, -1, 
        "interface", "interface keyword" );
    
    addNot( CAM_VALUE_ID, INTERFACE_ID, -1, 
        ACTION_VALUE, "cam value" );
    // The second argument links a node to the one after it, so cam leads to its value, then to the
    // interface literal and value, then to community and its value, then to ROOT_ID.
    addLiteralRange( CAM_ID, 
        CAM_VALUE_ID, TIMEOUT_ID, 
        ACTION_VALUE, ACTION_FOUR, 
        "cam", "cam keyword" );
    
    // All Cas configuration keywords
    
    addNot( CAS_VALUE_ID, ROOT_ID, -1, 
        ACTION_VALUE, "cas value" );
    addLiteralRange( CAS_ID, 
        CAS_VALUE_ID, CAM_ID, 
        ACTION_VALUE, ACTION_THREE, 
        "cas", "cas keyword" );
    
    // All Vlan configuration keywords
    
    addNot( AUTH_VLAN_VALUE_ID, ROOT_ID, -1, 
        ACTION_VALUE, "auth-vlan id" );
    addLiteralRange( AUTH_VLAN_ID, 
        AUTH_VLAN_VALUE_ID, CAS_ID, 
        ACTION_VALUE, ACTION_TWO, 
        "auth-vlan", "auth-valn keyword" );
    
    // All NAC enable/disable keywords
    
    addLiteralRange( ENABLE_ID, 
        ROOT_ID, AUTH_VLAN_ID, 
        ACTION_VALUE, ACTION_ENABLE, 
        "enable", "nac enable/disable keyword" );
  }
}
