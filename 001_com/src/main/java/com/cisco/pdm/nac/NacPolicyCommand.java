/*
 * Handles the nac-policy line, which names a NAC policy and picks either an application policy
 * (nacapp) or a framework policy (nac-framework). The constructor takes two registry snapshots,
 * one for each policy kind; NacAttributeCommand registers on the first through
 * registerPolicyHandler and NacExemptCommand on the second through registerFrameworkHandler.
 * execute looks up or creates the named policy in the config's NAC policy table and stores it on
 * the matching node, where getNacPolicy or getNacFramework hands it to those handlers. It then
 * passes that node to registry.restore.
 */
package com.cisco.pdm.nac;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.nac.NacAppPolicy;
import com.cisco.pdm.pdmdata.nac.NacFrameworkPolicy;
import com.cisco.pdm.pdmdata.nac.NacPolicyTable;

public class NacPolicyCommand extends StateMachine {
  private CommandStack registry;
  private CommandNode policyRoot;
  private CommandNode frameworkRoot;
  
  public static final int NAC_POLICY_ID = 0;
  public static final int NAC_POLICY_NAME_ID = 1;
  public static final int NAC_POLICY_KEYWORD_ID = 2;
  public static final int NACAPP_ID = 3;
  public static final int NAC_FRAMEWORK_ID = 4;
  public static final int NAC_FRAMEWORK_KEYWORD_ID = 5;
  
  public static final int ACTION_ADD = 0;
  public static final int ACTION_REMOVE = 1;
  
  public NacPolicyCommand( CommandStack registry ) {
    this.registry = registry;
    policyRoot = registry.snapshot( );
    frameworkRoot = registry.snapshot( );
    
    defineKeywords( );
    register( );
  }
  
  public void register( ) {
    registry.register( "nac-policy", this );
  }
  
  public void registerPolicyHandler( String key, CommandCallback handler ) {
    policyRoot.registerHandler( key, handler );
  }
  
  public void registerFrameworkHandler( String key, CommandCallback handler ) {
    frameworkRoot.registerHandler( key, handler );
  }
  
  public NacAppPolicy getNacPolicy( ) {
    return (NacAppPolicy)policyRoot.getValue( );
  }
  
  public NacFrameworkPolicy getNacFramework( ) {
    return (NacFrameworkPolicy)frameworkRoot.getValue( );
  }
  
  @Override
  public Object execute( CommandArgs args ) {
    

    // Slot 2 holds both the keyword code (getInt) and the policy name (getString), because
    // defineKeywords passes ARG_TWO for the literals and for the name node.
    int action = args.getInt( 2 );
    String name = args.getString( 2 );
    
    // defineKeywords gives nac-framework code 1, so it takes the ACTION_REMOVE branch; nacapp has
    // code 0.
    if ( action == ACTION_ADD ) {
      NacPolicyTable table = args.getConfig( ).getVpnOptions( ).getNacPolicyTable( );
      
      NacAppPolicy nacPolicy = null;
      
      // A new NacAppPolicy is added to the table only when the name is absent; otherwise the
      // existing entry is reused.
      if ( table.containsPolicyKey( name ) == false ) {
        nacPolicy = new NacAppPolicy( name );
        table.addEntry( nacPolicy );
      } else {
        nacPolicy = (NacAppPolicy)table.getEntry( name );
      }
      
      policyRoot.setValue( nacPolicy );
      registry.restore( policyRoot );
    } else if ( action == ACTION_REMOVE ) {
      NacPolicyTable table = args.getConfig( ).getVpnOptions( ).getNacPolicyTable( );
      
      NacFrameworkPolicy frameworkPolicy = null;
      
      if ( table.containsPolicyKey( name ) == false ) {
        frameworkPolicy = new NacFrameworkPolicy( name );
      } else {
        frameworkPolicy = (NacFrameworkPolicy)table.getEntry( name );
      }
      
      frameworkRoot.setValue( frameworkPolicy );
      registry.restore( frameworkRoot );
      
      // addEntry runs in both cases, including when the name was already in the table.
      table.addEntry(frameworkPolicy);
    }
    return( null );
  }
  
  public void defineKeywords( ) {
    // Equals ACTION_REMOVE (1), the code that execute tests for nac-framework.
    final int ACTION_TWO = 1;
    
    final int ARG_TWO = 2;
    
    resetToEmpty( NAC_FRAMEWORK_KEYWORD_ID );
    
    addLiteralRange( NAC_FRAMEWORK_ID, 
        NAC_FRAMEWORK_KEYWORD_ID, -1, 
        ARG_TWO, ACTION_TWO, 
        "nac-framework", "nac-framework keyword" );
  
    addLiteralRange( NACAPP_ID, 
        NAC_FRAMEWORK_KEYWORD_ID, NAC_FRAMEWORK_ID, 
        ARG_TWO, ACTION_ADD, 
        "nacapp", "nacapp keyword" );

    addNot( NAC_POLICY_KEYWORD_ID, NACAPP_ID, -1, 
        ARG_TWO, "nac-policy name" );

    // The chain runs from nac-policy to the name node, then to nacapp or nac-framework, then to
    // the node reset at the start.
    addLiteral( NAC_POLICY_ID, 
                NAC_POLICY_KEYWORD_ID, -1, 
                "nac-policy", "nac-policy keyword" );
  }
}
