package com.cisco.pdm.i.filtering;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.dynamicfilter.BlacklistContainer;
import com.cisco.pdm.pdmdata.dynamicfilter.ListEntry;
import com.cisco.pdm.pdmdata.dynamicfilter.WhitelistContainer;

public class NameFilterCommand extends StateMachine
{
  private DynamicFilterCommand dynamicFilter;  
  
  /**
   * These constants are grammar node ids; 0 and 1 also serve as argument slots, and NAME_ARG_COUNT
   * is the end node.
   */
  public static final int NAME_KEYWORD_INDEX = 0;
  public static final int NAME_VALUE_INDEX = 1;
  public static final int ADDRESS_INDEX = 2;
  public static final int IP_VALUE_INDEX = 3;  
  public static final int NETMASK_INDEX = 4;
  public static final int NETMASK_KEYWORD_INDEX = 5;
  public static final int NAME_ARG_COUNT = 6;
  
  public NameFilterCommand(DynamicFilterCommand dynamicFilterContext)
  {
    dynamicFilter = dynamicFilterContext;
     
    defineSyntax();
    registerNameHandler();
  }
  
  private void registerNameHandler()
  {
    dynamicFilter.bindHandler("name", this);
  }
  
  public void defineSyntax()
  {
    // The grammar is built tail first; "name" and "address" are alternatives at the start and
    // share the end node.
    resetToEmpty(NAME_ARG_COUNT);  
    // address netmask.
    addLetter(NETMASK_KEYWORD_INDEX, NAME_ARG_COUNT, -1, NAME_VALUE_INDEX, "Netmask value");
    // address netmask
    addLiteral(NETMASK_INDEX, NETMASK_KEYWORD_INDEX, -1, "netmask", "netmask keyword");
    // IP address value
    addChar(IP_VALUE_INDEX, NETMASK_INDEX, -1, NAME_KEYWORD_INDEX, "IP value");    
    // address
    addLiteralRange(ADDRESS_INDEX, IP_VALUE_INDEX, -1,
                    NAME_VALUE_INDEX, 2, "address", "address keyword");
    //name value
    addNot(NAME_VALUE_INDEX, NAME_ARG_COUNT, -1, NAME_KEYWORD_INDEX, "name value");    
    // name    
    addLiteralRange(NAME_KEYWORD_INDEX, NAME_VALUE_INDEX, ADDRESS_INDEX, NAME_VALUE_INDEX, NAME_VALUE_INDEX  , 
                    "name", "name keyword");
    
  }
  
  @Override
  public Object execute(CommandArgs args) throws ConfigException
  {
    Firewall config = args.getConfig();
    
    // execute calls equals on this value, so a whitelist or blacklist command must have run in
    // DynamicFilterCommand first.
    final String mode = dynamicFilter.getMode();
    
    if(mode.equals("whitelist"))
    {
      WhitelistContainer containers = config.getExtraSettings().getDynamicFilterSettings().getWhitelist();
      
      // NAME_VALUE_INDEX is compared here as the value 1 stored by the name keyword; "name host1"
      // in whitelist mode adds an entry (1, 1) named host1.
      if(args.getInt(1) == NAME_VALUE_INDEX)  //with name value.
      {
        ListEntry entry;
        // The first argument 1 marks a name entry, and the second argument 1 marks the whitelist;
        // the blacklist branch uses 2.
        entry = new ListEntry(1,1); 
        entry.setName(args.getString(NAME_KEYWORD_INDEX)) ;
        containers.addEntry(entry);
      } //end whitelist with name value
      else if(args.getInt(1) == 2)  //with netmask value.
      {
        ListEntry entry;
        entry = new ListEntry(2,1);
        IpAddress address = new IpAddress(args.getString(NAME_KEYWORD_INDEX));
        // The netmask text is parsed from string slot 1, and the entry is named by the string of
        // the address combined with it.
        Netmask mask = new Netmask(args.getString(NAME_VALUE_INDEX));
      
        IpAddress address2 = new IpAddress(address,mask);
        entry.setName(address2.toString()) ;
        containers.addEntry(entry); 
      } //end whitelist with netmask value
    }//if(mode.equals("whitelist"))
    else if(mode.equals("blacklist"))
    {
      BlacklistContainer containers = config.getExtraSettings().getDynamicFilterSettings().getBlacklist();
      
      // Same two forms as the whitelist branch, tagged 2 for the blacklist.
      if(args.getInt(1) == NAME_VALUE_INDEX) //with name value
      {
        ListEntry entry;
        entry = new ListEntry(1,2); 
        entry.setName(args.getString(NAME_KEYWORD_INDEX));        
        containers.addEntry(entry);
      } //end blacklist with name value
      else if(args.getInt(1) == 2) //with netmask value
      {
        ListEntry entry;
        entry = new ListEntry(2,2);
        IpAddress address = new IpAddress(args.getString(NAME_KEYWORD_INDEX));
        Netmask mask = new Netmask(args.getString(NAME_VALUE_INDEX));
      
        IpAddress address2 = new IpAddress(address,mask);
        entry.setName(address2.toString()) ;
        containers.addEntry(entry); 
      } //end blacklist with netmask value
    }// else if(mode.equals("blacklist"))
    // A mode other than whitelist or blacklist, or any other slot-1 value, adds nothing.
    return null;
  }
}
