package com.cisco.pdm.i.filtering;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.dynamicfilter.BlacklistContainer;
import com.cisco.pdm.pdmdata.dynamicfilter.ListEntry;
import com.cisco.pdm.pdmdata.dynamicfilter.WhitelistContainer;

public class AddressFilterCommand extends StateMachine
{
  private DynamicFilterCommand dynamicFilter;
  /**
   * These numbers serve both as grammar node ids and as argument slots: the ip goes to slot 0 and
   * the mask to slot 1.
   */
  public static final int KEYWORD_TOKEN = 0;
  public static final int IP_VALUE_TOKEN = 1;
  public static final int NETMASK_TOKEN = 2;
  public static final int ADDRESS_TOKEN = 3;  
  
  public AddressFilterCommand(DynamicFilterCommand dynamicFilterContext)
  {
    dynamicFilter = dynamicFilterContext;
    
    defineSyntax();
    registerAddressHandler();
  }
    
  private void registerAddressHandler()
  {
    dynamicFilter.bindHandler("address", this);
  }
  
  public void defineSyntax()
  {
    // The grammar is built back to front; the address keyword writes 2 into int slot 1, which
    // execute requires.
    resetToEmpty(ADDRESS_TOKEN);
    // address netmask.
    addLetter(NETMASK_TOKEN, ADDRESS_TOKEN, -1, IP_VALUE_TOKEN, "Netmask value"); 
    // address
    addChar(IP_VALUE_TOKEN, NETMASK_TOKEN, -1, KEYWORD_TOKEN, "IP value");
    // root --> address.
    addLiteralRange(KEYWORD_TOKEN, IP_VALUE_TOKEN, -1, 1, 2,  "address", "address keyword");
  }
  
  /**
   * Adds an address entry with netmask to the whitelist or blacklist
   * selected by the current dynamic-filter mode.
   */  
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
      // Only the form that set slot 1 to 2 adds an entry; any other value is ignored.
      if(args.getInt(1) == 2)  //with netmask value.
      {
        ListEntry addressEntry;
        // The first argument 2 marks an address entry, as name entries use 1; the second argument
        // is 1 for the whitelist and 2 for the blacklist.
        addressEntry = new ListEntry(2,1);
        IpAddress address = new IpAddress(args.getObject(0));
        NetworkMask netMask = new NetworkMask(args.getObject(1));
        Netmask mask = new Netmask(netMask);
      
        // The entry's name is the string of the address combined with the mask.
        IpAddress address2 = new IpAddress(address,mask);
        addressEntry.setName(address2.toString()) ;
        addressEntry.setMask(address);
        addressEntry.setAddress(mask);
        
        containers.addEntry(addressEntry); 
      } //end whitelist address with netmask value
    }
    else if(mode.equals("blacklist"))
    {
      BlacklistContainer containers = config.getExtraSettings().getDynamicFilterSettings().getBlacklist();
      if(args.getInt(1) == 2) //with netmask value
      {
        ListEntry addressEntry;
        // Same as the whitelist branch, but tagged 2 for the blacklist.
        addressEntry = new ListEntry(2,2);
        IpAddress address = new IpAddress(args.getObject(0));
        NetworkMask netMask = new NetworkMask(args.getObject(1));
        Netmask mask = new Netmask(netMask);
      
        IpAddress address2 = new IpAddress(address,mask);
        addressEntry.setName(address2.toString()) ;
        addressEntry.setMask(address);
        addressEntry.setAddress(mask);
        
        containers.addEntry(addressEntry); 
      } //end blacklist address with netmask value
    }// else if(mode.equals("blacklist"))
    
    
    
    // A mode other than whitelist or blacklist adds nothing.
    return null;
  }  
  
}
