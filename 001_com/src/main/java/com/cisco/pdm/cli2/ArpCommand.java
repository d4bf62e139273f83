/*
 * Parses and applies the arp command in two forms: with no interface name it sets the ARP cache
 * timeout and the permit-nonconnected setting, and otherwise it adds one interface, IP and MAC
 * entry to the context's ArpTable, optionally marked by the alias keyword. The constructor builds
 * the state tree and then registers the object under "arp", and execute reads the slots the tree's
 * states filled. The HandlerChain constructor sets up the same syntax through an anonymous
 * CommandTree that writes to an ArpConfig.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.ArpConfig;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.config.ArpEntry;
import com.cisco.pdm.pdmdata.config.ArpTable;

/**
 * Handles the command: <code>arp</code>
 */
public class ArpCommand extends StateMachine 
{
    private CommandStack registry;
    
    /**
     * State or index for turning on write flag
     */
    public static final int writeFlag = 1;
    
    /**
     * Constructs a new ArpCommand entry
     * @param registry the current active registry of command classes
     */
    public ArpCommand(CommandStack registry)
    {
        this.registry = registry;
        buildTree();
        registerCommand();
    }
    
    private void registerCommand()
    {
        registry.register("arp", this);
    }
    
    /**
     * Executes the command
     */
    @Override
    public Object execute(CommandArgs args)
    {
        ArpTable arpTable = args.getContext().getExtraSettings().getArpTable();
        
        // A null string slot 0 means no interface name was parsed, so the line is handled as the
        // timeout or permit-nonconnected form.
        String timeoutArg = args.getString(0);
        if(timeoutArg == null)
        {
          try 
          {
          	// Int slot 1 is filled by the timeout range state (0 to Integer.MAX_VALUE); any
          	// exception from reading or setting it is swallowed and the method goes on.
          	int timeout = args.getInt(1);
              arpTable.setArpTimeout(timeout);
          }
          catch (Exception ex)
          {
          	// Invalid timeout input is ignored
          }
          int permitNC = args.getInt(3);
          // The permit-nonconnected keyword writes 1 into int slot 3; true is stored only when
          // that value is present and args.isFlag() is true, otherwise false is stored.
          arpTable.setPermitNonconnected(permitNC == 1 && args.isFlag());
          // Returning here keeps the entry code below, which needs an interface name, from
          // running.
          return null;
        }
        
        
        String intfName = args.getString(0);
        IpAddress ip = args.getObject(0);
        MacAddress addr = (MacAddress)args.getAny(0);
        
        boolean write_type = false;
        // The alias keyword writes writeFlag (1) into int slot 2; without it write_type stays
        // false.
        if(args.getInt(2) == writeFlag)
            write_type = true;
        
        ArpEntry entry = null;
        try {
            // Any constructor failure, including a NullPointerException when addr is null, leaves
            // entry null, so nothing is added to the table.
            entry = new ArpEntry(intfName, ip, addr.toString(), 
                                 write_type);
        }
        catch(Exception e)
        {
        }
        
        if(entry != null)
        {
            arpTable.addArpEntry(entry);
        }
        return null;
    }
    
    /**
     * Build the CLI command tree
     */
    public void buildTree()
    {
    	// States 0 to 8 plus end state 9; the third argument is the state tried when this one
    	// fails, -1 for none, giving: arp permit-nonconnected, arp timeout N, or arp IFNAME IP MAC
    	// [alias].
    	resetToEmpty(9);

    	addLiteralRange(7, 9, 9, 2, 1, "alias", "make entry permanent");
    	addDigit(6, 7, -1, 0, "mac address");
    	addChar(5, 6, -1, 0, "ip address");
    	addNot(4, 5, -1, 0, "interface name");
    	addOptional(3, 4, 1, -1);

    	addRange(2, 9, -1, 1, 0, Integer.MAX_VALUE, "in seconds");
    	addLiteral(1, 2, 3, "timeout", "arp cache timeout");
    	addLiteralRange(8, 9, 1, 3, 1, "permit-nonconnected", "arp permit-nonconnected");
    	addLiteral(0, 8, -1, "arp", "change arp cache");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public ArpCommand(final HandlerChain reg) {
		new CommandTree() {
			{
		    registry = reg;
		    defineSyntax();
		    registerArp();
			}
		
		  private HandlerChain registry;
		  public static final int ALIAS_PERMANENT = 1;  
		
		  private void registerArp() { registry.addHandler("arp", this); }
		
		  public Object execute(TokenReader tr) {
		    ArpConfig arpConfig = tr.getContext().getReferences().getArp();
		    if (tr.getString(0) == null) {
		      // no interface given: only the cache timeout is set
		      try {
		        int timeout = tr.getInt(1);
		        arpConfig.setArpTimeout(timeout);
		      } catch (Exception e) { }
		      
		    } else {
		      String name = tr.getString(0);
		      IpAddress ipaddr = tr.getValue(0);
		      MacAddress macaddr = (MacAddress)tr.getObject(0);
		      boolean alias = tr.getInt(2) == 1 ? true : false;
		      ArpEntry entry = null;
		      try {
		        entry = new ArpEntry(name, ipaddr, macaddr.toString(), alias);
		      } catch (Exception e) { }
		      if (entry != null)
		        arpConfig.addEntry(entry);
		    }
		    return null;
		  }
		  
		  public void defineSyntax() {
		    // Same shape as buildTree but without a permit-nonconnected state, so the root at 0
		    // leads straight to the timeout keyword at 1 and the end state is 8.
		    initRootNode(8);
		    addRangeHelpNode(7, 8, 8, 2, 1, "alias", "make entry permanent");
		    addEnumNode(6, 7, -1, 0, "mac address");
		    addLongNode(5, 6, -1, 0, "ip address");
		    addStringNode(4, 5, -1, 0, "interface name");
		    addSkipNode(3, 4, 1, -1);
		    addRangeNode(2, 8, -1, 1, 0, Integer.MAX_VALUE, "in seconds");
		    addHelpNode(1, 2, 3, "timeout", "arp cache timeout");
		    addHelpNode(0, 1, -1, "arp", "change arp cache");
		  }
		};
	}
}
