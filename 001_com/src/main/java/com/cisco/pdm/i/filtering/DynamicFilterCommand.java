/*
 * Parses the "dynamic-filter" commands and applies them to the firewall configuration. The
 * commands are updater-client enable, enable with an optional interface and classify-list,
 * use-database, drop blacklist with interface, action-classify-list and threat-level filters,
 * ambiguous-is-black, and the whitelist and blacklist keywords. Each keyword writes a fixed value
 * into its own int slot; execute identifies the command by testing those slots in turn and reads
 * operands from string slots. The whitelist and blacklist forms store the mode in a registry
 * snapshot node and switch the registry to it. AddressFilterCommand and NameFilterCommand bind to
 * that node through bindHandler and read the mode through getMode.
 */
package com.cisco.pdm.i.filtering;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.dynamicfilter.BlacklistRule;
import com.cisco.pdm.pdmdata.dynamicfilter.ClassifyRule;
import com.cisco.pdm.pdmdata.dynamicfilter.UpdaterClientSetting;

public class DynamicFilterCommand extends StateMachine
{
  private CommandStack registry;
  private CommandNode settings;
  static int nextConstant = 0; 
  /**
   * Grammar node ids, numbered in declaration order; ROOT_TOKEN is the end node.
   */
  public static final int DYNAMIC_FILTER = nextConstant++;
  public static final int UPDATER_CLIENT = nextConstant++;
  public static final int ENABLE_HELP = nextConstant++;
  public static final int UPDATE_SERVERNAME = nextConstant++;
  public static final int POLLTIME = nextConstant++;
  public static final int ENABLE_INTERFACE = nextConstant++;
  public static final int INTERFACE_HELP = nextConstant++;
  public static final int INTERFACE_NAME = nextConstant++;
  public static final int CLASSIFY_LIST = nextConstant++;
  public static final int ACL_NAME = nextConstant++;
  public static final int WHITELIST = nextConstant++;
  public static final int BLACKLIST_KEYWORD = nextConstant++;
  public static final int USE_DATABASE= nextConstant++;
  public static final int DROP = nextConstant++;
  public static final int BLACKLIST_ACTION = nextConstant++;
  public static final int INTERFACE_KEYWORD = nextConstant++;
  public static final int INTERFACE2_NAME = nextConstant++;
  public static final int ACTION_CLASSIFY_LIST = nextConstant++;
  public static final int ACL2_NAME = nextConstant++;
  public static final int THREAT_LEVEL = nextConstant++;
  public static final int EQ = nextConstant++;
  public static final int THREAT_LEVEL_VALUE = nextConstant++;
  public static final int RANGE = nextConstant++;
  public static final int THREAT_LEVEL_RANGE_HELP = nextConstant++;
  public static final int THREAT_LEVEL_RANGE = nextConstant++;
  public static final int AMBIGUOUS_IS_BLACK = nextConstant++;
  public static final int ROOT_TOKEN = nextConstant++;
  
  
  /**
   * Slot numbers and stored values for the keywords; for example, use-database writes 8 into slot
   * 5.
   */
  public static final int TOKEN_1 = 1;
  public static final int TOKEN_2 = 2;
  public static final int TOKEN_3 = 3;
  public static final int TOKEN_4 = 4;
  public static final int TOKEN_5 = 5;
  public static final int TOKEN_6 = 6;
  public static final int TOKEN_7 = 7;
  public static final int TOKEN_8 = 8;
  public static final int TOKEN_9 = 9;
  public static final int TOKEN_10 = 10;
  public static final int TOKEN_11 = 11;
  public static final int TOKEN_12 = 12;
  public static final int TOKEN_13 = 13;
  public static final int TOKEN_14 = 14;
  public static final int TOKEN_15 = 15;
  public static final int TOKEN_16 = 16;

  
  public DynamicFilterCommand(CommandStack parentCommand)
  {
    registry = parentCommand;
    // The snapshot is the sub-mode node that execute later restores and that the filter handlers
    // bind to.
    settings = registry.snapshot();
    
    defineSyntax();
    registerDynamicFilter();
  }
    
  private void registerDynamicFilter()
  {
    registry.register("dynamic-filter", this);
  }
  
  public void bindHandler(String name, CommandCallback handler)
  {
    settings.registerHandler(name, handler);
  }
 
  public String getMode()
  {
    // Set to "whitelist" or "blacklist" only by execute's mode branches.
    return (String)settings.getValue();   
  }
  
  @Override
  public Object execute(CommandArgs args)
  {
    Firewall config = args.getConfig();
    
    // updater-client writes 5 into slot 2. It is tested first because its enable keyword also
    // writes into slot 1.
    if(args.getInt(2)==5) // dynamic-filter updater-client
    {
      UpdaterClientSetting updaterClient = null;
      // Without a firewall configuration, the setting comes from the session instead.
      if(config == null)
      {
        updaterClient = args.getSession().getServiceConfig2();
      }
      else
      {     
        updaterClient  = config.getExtraSettings().getUpdaterClientSetting();
      }      
      // The enable keyword stores 1 in slot 1; without it the client is disabled, so
      // "dynamic-filter updater-client" alone sets enabled to false.
      if(args.getInt(1)==1)
      {
        updaterClient.setEnabled(true);
      }
      else
      {
        updaterClient.setEnabled(false); 
      }
    } //end dynamic-filter updater-client
    else if(args.getInt(1)==2)
    {
      // Reached for "dynamic-filter enable", whose enable keyword writes 2 into slot 1.
      ClassifyRule classifierule = null;      
      // The interface keyword writes 3 into slot 2, and the interface name lands in string slot 1;
      // without it the global rule is used. The rule is fetched from the container, not created.
      if(args.getInt(2) == 3)
      {
        classifierule =((ClassifyRule) config.getExtraSettings().getClassifyRuleContainer().getEntry(args.getString(1)));          
      }
      else  // no interface given
      {
        classifierule =((ClassifyRule) config.getExtraSettings().getClassifyRuleContainer().getEntry("Global (All Interfaces)"));  
      }
      classifierule.setEnabled(true);      
      // String slot 2 holds the classify-list ACL name; without it the rule applies to all
      // traffic.
      if(args.getString(2) != null)       
          classifierule.setClassifyList(args.getString(2));
      else
        classifierule.setClassifyList("--ALL TRAFFIC--");      

    } //end dynamic-filter classify-list
    //dynamic-filter use-database 
    else if(args.getInt(5)==8)
    {
      
      // use-database writes 8 into slot 5; this setting is only ever turned on here.
      config.getExtraSettings().getUseDatabaseSetting().setUseDatabase(true);
    } //end dynamic-filter use-database 
    //dynamic-filter drop blacklist
    else if(args.getInt(6)==9)
    {
      // Each drop blacklist command adds a new rule, and the optional parts below fill it in.
      BlacklistRule blacklistrule = new BlacklistRule();        
      // The interface keyword writes 11 into slot 8; the name is in string slot 3.
      if(args.getInt(8)==11)
      {        
        blacklistrule.setInterfaceName(args.getString(3));
      }                
      // action-classify-list writes 12 into slot 9; the ACL name is in string slot 4.
      if(args.getInt(9)==12)
      {
        blacklistrule.setClassifyList(args.getString(4));         
      }              
      // threat-level writes 13 into slot 10. With eq, slot 11 is 14 and the level is in string
      // slot 5; with range, slot 12 is 15 and string slots 6 and 7 hold the low and high bounds.
      if(args.getInt(10)==13)
      {
        if(args.getInt(11)==14)
        {
          blacklistrule.setThreatLevel(args.getString(5));
        }
        else if(args.getInt(12)==15)
        {
          blacklistrule.setThreatLevelLow(args.getString(6));
          blacklistrule.setThreatLevelHigh(args.getString(7));          
        }            
      }          
      config.getExtraSettings().getDropRuleContainer().addRule(blacklistrule);                  
    } //end dynamic-filter drop blacklist
    //ambiguous-is-black
    else if(args.getInt(13) == 16)
    {
      
      // ambiguous-is-black writes 16 into slot 13; this setting is only turned on here.
      config.getExtraSettings().getAmbiguousBlackSetting().setAmbiguousBlack(true);
    }
    
    // This check is separate from the chain above. The blacklist keyword stores 6 and whitelist
    // stores 7 in slot 4, which selects the mode and enters the sub-mode where the address and
    // name handlers are bound.
    if(args.getInt(4) == 6)
    {
      settings.setValue(new String("blacklist"));
      registry.restore(settings);
    }
    else if(args.getInt(4) == 7)
    {
      settings.setValue(new String("whitelist"));
      registry.restore(settings);
    }
        
    return null;
  }
  
  private void defineSyntax()
  {
    // Each node refers only to nodes added earlier, and the third argument chains sibling
    // keywords. After dynamic-filter, the choices are use-database, updater-client, enable,
    // blacklist, whitelist, drop and ambiguous-is-black.
    resetToEmpty(ROOT_TOKEN);
   
    addLiteralRange(AMBIGUOUS_IS_BLACK, ROOT_TOKEN, -1,
                    TOKEN_13, TOKEN_16, "ambiguous-is-black", "ambiguous-is-black keyword");

    addNot(THREAT_LEVEL_RANGE, ROOT_TOKEN, -1, TOKEN_7, "help_threat_level_range");
    addNot(THREAT_LEVEL_RANGE_HELP, THREAT_LEVEL_RANGE, -1, TOKEN_6, "help_threat_level_range");
    addLiteralRange(RANGE, THREAT_LEVEL_RANGE_HELP, -1, TOKEN_12, TOKEN_15, "range", "range keyword" );
    
    addNot(THREAT_LEVEL_VALUE, ROOT_TOKEN, -1, TOKEN_5, "help_threat_level_value");
    addLiteralRange(EQ, THREAT_LEVEL_VALUE, RANGE, TOKEN_11, TOKEN_14, "eq", "eq keyword" );
    // threat-level names the end node as its alternative, so it may be left off; eq and range are
    // its two forms.
    addLiteralRange(THREAT_LEVEL, EQ, ROOT_TOKEN, TOKEN_10, TOKEN_13, "threat-level", "threat-level" );
    
    addNot(ACL2_NAME, THREAT_LEVEL, -1, TOKEN_4, "help_acl2_name");
    // action-classify-list and the interface keyword below name the next optional part as their
    // alternative, so each one can be skipped.
    addLiteralRange(ACTION_CLASSIFY_LIST, ACL2_NAME, THREAT_LEVEL, TOKEN_9, TOKEN_12, "action-classify-list", "action-classify-list keyword" );
    
    addNot(INTERFACE2_NAME, ACTION_CLASSIFY_LIST, -1, TOKEN_3, "help_intf2_name");
    addLiteralRange(INTERFACE_KEYWORD, INTERFACE2_NAME, ACTION_CLASSIFY_LIST, TOKEN_8, TOKEN_11, "interface", "interface keyword" );
    
    addLiteralRange(BLACKLIST_ACTION, INTERFACE_KEYWORD, -1, TOKEN_7, TOKEN_10, "blacklist", "blacklist keyword" );
    addLiteralRange(DROP, BLACKLIST_ACTION, AMBIGUOUS_IS_BLACK, TOKEN_6, TOKEN_9, "drop", "drop keyword" );
    addLiteralRange(WHITELIST, ROOT_TOKEN, DROP, TOKEN_4, TOKEN_7, "whitelist", "whitelist keyword" );
    addLiteralRange(BLACKLIST_KEYWORD, ROOT_TOKEN, WHITELIST, TOKEN_4, TOKEN_6, "blacklist", "blacklist keyword" );
    
    
    
    
    addNot(ACL_NAME, ROOT_TOKEN, -1, TOKEN_2, "help_acl_name");
    addLiteralRange(CLASSIFY_LIST, ACL_NAME, ROOT_TOKEN, TOKEN_3, TOKEN_4, "classify-list", "help_classify_list" );    
    
    addNot(INTERFACE_NAME, CLASSIFY_LIST, -1, TOKEN_1, "help_interface_name");
    addLiteralRange(INTERFACE_HELP, INTERFACE_NAME, CLASSIFY_LIST, TOKEN_2, TOKEN_3, "interface", "help_interface" );
    addLiteralRange(ENABLE_INTERFACE, INTERFACE_HELP, BLACKLIST_KEYWORD, TOKEN_1, TOKEN_2, "enable", "inf_enable_help" );
    
    // After updater-client enable comes a server name in string slot 0, then a poll time of 0..60
    // in slot 3; both list a skip target as their alternative.
    addRange(POLLTIME,  ROOT_TOKEN, ROOT_TOKEN, TOKEN_3, 0, 60, "help_polltime");
    addNot(UPDATE_SERVERNAME, POLLTIME, POLLTIME , 0, "help_update-servername");
    addLiteralRange(ENABLE_HELP, UPDATE_SERVERNAME, -1, TOKEN_1, TOKEN_1, "enable", "help_enable" );
    addLiteralRange(UPDATER_CLIENT, ENABLE_HELP, ENABLE_INTERFACE, TOKEN_2, TOKEN_5, "updater-client", "help_updater-client" );
    addLiteralRange(USE_DATABASE, ROOT_TOKEN, UPDATER_CLIENT, TOKEN_5, TOKEN_8, "use-database", "help_use_dynamic_data" );
    
    addLiteral(DYNAMIC_FILTER, USE_DATABASE, -1, "dynamic-filter", "help_btf" );   
  }//defineSyntax()  
}
