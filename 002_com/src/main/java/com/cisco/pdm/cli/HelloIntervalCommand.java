package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.eigrp.EigrpInterface;
import com.cisco.pdm.pdmdata.eigrp.PrefixManager;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Defines "hello-interval" command which sets up hello-interval for one interface.
 * This command can be entered in "interface" mode for interface <em>name</em>.
 */
public class HelloIntervalCommand extends StateMachine {
  
  private InterfaceCommand context;
  static int counter = 0;

  /** "hello-interval" keyword argument. */
  private static final int HELLO_INTERVAL_TOKEN = counter++;
  /** "eigrp" keyword argument. */
  private static final int EIGRP_TOKEN = counter++;
  /** "as" value argument. */
  private static final int AS_TOKEN = counter++;
  /** "seconds" value argument. */
  private static final int SECONDS_TOKEN = counter++;
  /** Root node of the hello-interval commands. */
  private static final int ROOT_TOKEN = counter;


  /**
   * Creates the hello-interval command and registers it with the
   * "interface" configuration mode under the "hello-interval" command key.
   * @param context interface command to register with
   */
  public HelloIntervalCommand(InterfaceCommand context) {
    this.context = context;
    defineGrammar();
    registerWithContext();
  }

  /**
   * Registers the command with the InterfaceCommand.
   */
  private void registerWithContext() {
    context.addChildCommand("hello-interval", this);
  }


  /**
   * Carries out the command.
   * @return null
   */
  @Override
  public Object execute(CommandArgs args) {

    // Retrieve the firewall-interface
    final FirewallInterface ethIntf = context.getDeviceConfig();
    // The raw display name of the interface is the key for the routing entry.
    final String intfName = ethIntf.getDisplayName();

    // Get the configuration variable according to the grammar

    final int asNumber = args.getInt(1);
    // The AS number is in int slot 1 and the seconds value is in slot 2, as set in defineGrammar.
    final int seconds = args.getInt(2);

    final Firewall fw = args.getConfig();
    final PrefixManager rs = fw.getAttributes().getPrefixManager();

    // A missing entry is created with this AS number and then looked up again, because the
    // addEntry result is not used.
    EigrpInterface entry = (EigrpInterface)rs.getEntry(intfName);
    if (entry == null){
        rs.createEntry(asNumber, intfName);
        entry = (EigrpInterface)rs.getEntry(intfName);
    }else if (entry != null && entry.getAsNumber() == 0){
        // An existing entry keeps a nonzero AS number; only an AS of 0 is replaced by the one
        // given here.
        entry.setAsNumber(asNumber);        
    }
    
    // The hello interval is overwritten on every run, whether the entry is new or existing.
    entry.setHelloInterval(seconds);


    return null;
  }


  /**
   * Defines the command grammar.
   */
  private void defineGrammar() {

    // Root node
    resetToEmpty(ROOT_TOKEN);

    // seconds
    int minSec = 1;
    // Seconds and AS both accept 1 through Integer.MAX_VALUE, so 0 and negative values are
    // rejected.
    int maxSec = Integer.MAX_VALUE;

    addRange(
      SECONDS_TOKEN, ROOT_TOKEN, -1, 2, minSec, maxSec, "seconds"
    );

    // AS num
    int minAs = 1;
    int maxAs = Integer.MAX_VALUE;

    addRange(
      AS_TOKEN, SECONDS_TOKEN, -1, 1, minAs, maxAs, "AS"
    );

    addLiteral(EIGRP_TOKEN, AS_TOKEN, -1,
                  "eigrp", "eigrp keyword");
    addLiteral(HELLO_INTERVAL_TOKEN, EIGRP_TOKEN, -1,
                  "hello-interval", "hello-interval keyword");

  }


}
