/*
 * Sets the webvpn certificate-check flag when the line "certificate-check enable" is parsed.
 * defineKeywords links the certificate-check literal to the enable literal, which writes code 1
 * into slot 1 and leads to the root node. The constructor then registers this handler on the
 * WebvpnCommand, and execute reads slot 1 and edits the config that WebvpnCommand supplies.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

/*****************************************************************************
 * <code>CertificateCheckCommand<code> - Transforms the certificate-check 
 * enable command into the webvpn configuration.
 ****************************************************************************/
public class CertificateCheckCommand extends StateMachine {
  private WebvpnCommand commandRegistry; 
  
  private static int idCounter = 0;
  
  /**
   * Assigned in textual order: certificateCheckId is 0, enableId 1 and certificateRootId 2.
   */
  private static final int certificateCheckId = idCounter++;
  private static final int enableId           = idCounter++;
  private static final int certificateRootId  = idCounter++;
  
  private static final int ARG_ONE = 1;

  private static final int ACTION_ONE = 1;
  
  public CertificateCheckCommand( WebvpnCommand commandRegistry ) {
    this.commandRegistry = commandRegistry;
    
    defineKeywords( );
    registerKeyword( );
  }
  
  /**************************************************************************
   * Registers the keywords this class supports with the CommandRegistry 
   *************************************************************************/
  private void registerKeyword( ) {
    commandRegistry.registerHandler( "certificate-check",
    		                              this );
  }
  
  @Override
  public Object execute( CommandArgs args ) throws ConfigException {
    WebvpnConfig config = commandRegistry.getConfig( );
    // Only code 1, written by the enable literal, is accepted; any other value returns an error
    // message instead of null.
    int result = args.getInt( ARG_ONE );

    switch ( result ) {
      case ACTION_ONE: {
        // The flag is only set to true here; nothing in this class clears it.
        config.setCertificateCheck( true );
        break;
      }
      default: {
        return new String( "Unknown certificate-check command" );
      }
    }

    return null;
  }

  public void defineKeywords( ) {
    resetToEmpty( certificateRootId );
    
    addLiteralRange( enableId, certificateRootId, -1, 
    		             ARG_ONE, ACTION_ONE, 
    		             "enable", "keyword enable" );
    
    addLiteral( certificateCheckId, enableId, -1, 
    		        "certificate-check", "keyword certificate-check" );
  }
}
