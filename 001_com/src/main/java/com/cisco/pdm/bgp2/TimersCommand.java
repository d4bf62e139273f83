/*
 * Parses "timers bgp <keepalive> <holdtime> [<min-hold>]", each value in 0..65535. It writes the
 * values into the router-wide BGP configuration of the given BgpRouterCommand, not into an address
 * family.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;

public final class TimersCommand extends StateMachine
{
  private static int nextConstant;
  private static final int TIMERS = nextConstant++;  
  private static final int BGP_TIMERS = nextConstant++;  
  private static final int KEEPALIVE = nextConstant++;
  private static final int HOLDTIME = nextConstant++;
  private static final int MIN_HOLD_TIME = nextConstant++;
  private static final int MIN_HOLD_ROOT = nextConstant++;
  private static final int ROOT_TOKEN = nextConstant++;
  private final BgpRouterCommand routerContext;
  
  private static final int OPTION_ONE = 1;
  private static final int OPTION_TWO = 2;
  private static final int OPTION_THREE = 3;
  private static final int OPTION_FOUR = 4;
  
  public TimersCommand(BgpRouterCommand parent)
  {
    routerContext = parent;
    defineSyntax();
    parent.addHandler("timers", this);    
  }
  
  @Override
  public Object execute(CommandArgs commandArgs) throws ConfigException
  {
    BgpConfig bgpConfig = routerContext.getBgpConfig();
    // Slot 2 is the keepalive and slot 1 the hold time, matching the grammar order; "timers bgp 60
    // 180" sets the keepalive to 60 and the hold time to 180.
    bgpConfig.setKeepaliveInterval(commandArgs.getInt(2));
    bgpConfig.setHoldTime(commandArgs.getInt(1));
    // The optional node is declared with slot 4 and value 1, so a positive slot 4 means a minimum
    // hold time was given; otherwise the stored minimum is left as it was.
    if(commandArgs.getInt(OPTION_FOUR)>0)
    {
      bgpConfig.setMinHoldTime(commandArgs.getInt(OPTION_THREE));
    }
    return null;
  }
  
  private void defineSyntax()
  {
    resetToEmpty(ROOT_TOKEN);
    // The optional node leads to the end, and the min-hold range names the root as its
    // alternative, so the third number may be absent.
    addOptional(MIN_HOLD_ROOT,ROOT_TOKEN,4,OPTION_ONE);
    addRange(MIN_HOLD_TIME, MIN_HOLD_ROOT,ROOT_TOKEN, OPTION_THREE, 0, 65535, "Minimum hold time from neighbor");
    addRange(HOLDTIME, MIN_HOLD_TIME, -1, OPTION_ONE, 0, 65535, "Holdtime");
    addRange(KEEPALIVE, HOLDTIME, -1, OPTION_TWO, 0, 65535, "Keepalive interval");
    addLiteral(BGP_TIMERS, KEEPALIVE, -1, "bgp","BGP timers");
    addLiteral(TIMERS, BGP_TIMERS, -1, "timers", "Adjust routing timers");
    
  }
}
