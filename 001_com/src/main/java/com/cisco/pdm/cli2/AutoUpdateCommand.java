/*
 * Parses "auto-update" command lines into numbered argument slots and applies them to the
 * firewall's auto-update settings. defineSyntax builds a graph of token nodes, starting from the
 * end node. The keyword matched after auto-update stores a sub-command value in slot 1, and later
 * nodes store URL, certificate, timing, day and device-id values in other slots. execute switches
 * on slot 1 and copies the slots that path filled into AutoUpdateConfig or into a new ServerUrl.
 * The HandlerChain constructor builds a separate anonymous CommandTree, with its own smaller
 * syntax and execute, for the older parser; both execute methods return null when they handle a
 * line and "unsupported command" otherwise.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.AutoUpdateConfig;
import com.cisco.pdm.pdmdata.config.ContainerConfig;
import com.cisco.pdm.pdmdata.config.ServerUrl;
import java.util.Vector;

public class AutoUpdateCommand extends StateMachine
{

   /**
    * Set only by the CommandStack constructor, which registers this parser on it under
    * "auto-update"; the other constructors leave it null.
    */
   private CommandStack registry;
   public static final int ID_0 = 0; // "auto-update"
   public static final int ID_1 = 1; // "server"
   public static final int ID_2 = 2; // url
   public static final int ID_3 = 3; // "verify-certificate"
   public static final int ID_4 = 4; // "timeout"
   public static final int ID_5 = 5; // timeout period
   public static final int ID_6 = 6; // "poll-period"
   public static final int ID_7 = 7; // poll period value
   public static final int ID_8 = 8; // retry count
   public static final int ID_9 = 9; // retry period
   public static final int ID_10 = 10; // "device-id"
   public static final int ID_11 = 11; // "hardware-serial"
   public static final int ID_12 = 12; // "hostname"
   public static final int ID_13 = 13; // "ipaddress"
   public static final int ID_14 = 14; // "mac-address"
   public static final int ID_15 = 15; // interface name
   public static final int ID_16 = 16; // "string"
   public static final int ID_17 = 17; // user input
   public static final int ID_18 = 18; // "source"
   public static final int ID_19 = 19; // source interface name
   public static final int ID_20 = 20; // "poll-at"
   public static final int ID_21 = 21; // start day or days
   public static final int ID_22 = 22; // day choice
   public static final int ID_23 = 23; // day choice
   public static final int ID_24 = 24; // days of the week
   public static final int ID_25 = 25; // start time hh:mm
   public static final int ID_26 = 26;
   public static final int ID_27 = 27; // "randomize"
   public static final int ID_28 = 28; // randomize minutes
   public static final int ID_29 = 29; // "no-verification"
   public static final int ID_30 = 30; // end of command
 
   public static final int OPTION_1 = 1; 
   public static final int OPTION_2 = 2;
   public static final int OPTION_3 = 3;
   public static final int OPTION_4 = 4;
   public static final int OPTION_5 = 5;
   public static final int OPTION_6 = 6;
   public static final int OPTION_7 = 7;
   public static final int OPTION_8 = 8;
   public static final int OPTION_9 = 9;
   public static final int OPTION_10 = 10;
   
   public static final int MODE_1 = 1;
   public static final int MODE_2 = 2;
   public static final int MODE_3 = 3;
   public static final int MODE_4 = 4;
   public static final int MODE_5 = 5;
   
   public AutoUpdateCommand()
   {
      
   }
   
   
   public AutoUpdateCommand(CommandStack registry)
   {
      this.registry = registry;
      // The syntax is built before registration, so the parser is complete once the registry holds
      // it.
      defineSyntax();
      registerHandler();
   }
   
   private void registerHandler()
   {
      registry.register("auto-update", this);
   }
   
   
   @Override
   public Object execute(CommandArgs args)
   {
      Firewall config = args.getConfig();
      ContainerConfig container = config.getExtraSettings().getContainerConfig();
     
      ServerUrl serverUrl = null;
      AutoUpdateConfig autoUpdate = container.getEntries();
      // Decides which setter records the certificate choice below: without feature 252 it goes to
      // setVerifyCertificate, and with it to setNoVerification, whose flag has the opposite sense.
      boolean isAutoUpdate = config.isFeatureEnabled(252);
      String device_Id = "";
      // Slot 1 holds the sub-command stored by the keyword after auto-update: server 1, timeout 2,
      // poll-period 3, device-id 4, poll-at 5.
      switch(args.getInt(1))
      {
      
         case OPTION_1:
            // An int of 1 in slot 0 is taken to mean a URL was parsed into string slot 0, the slot
            // of the URL node; only then is a ServerUrl built and auto-update enabled.
            if(args.getInt(0)==1)//we got valid server url
            {
               serverUrl = new ServerUrl(container);
               serverUrl.setUrl(args.getString(0));
               // Slot 2 is 1 after verify-certificate and 2 after no-verification. With neither
               // keyword the defaults differ: without feature 252 verification is off, while with
               // it setNoVerification(false) leaves verification on. Example: "server <url>
               // no-verification" calls setVerifyCertificate(false) or setNoVerification(true).
               if(args.getInt(2)==OPTION_1)//verify certificate given
               {
                  if(!isAutoUpdate)
                     serverUrl.setVerifyCertificate(true);
                  else
                     serverUrl.setNoVerification(false);
               }
               else if(args.getInt(2)==OPTION_2)//no verify certificate given
               {
                  if(!isAutoUpdate)
                     serverUrl.setVerifyCertificate(false);
                  else
                     serverUrl.setNoVerification(true);
               }
               else if(isAutoUpdate==false)
                  serverUrl.setVerifyCertificate(false);
               else
                  serverUrl.setNoVerification(false);
               // This branch is the only place in this execute that enables auto-update.
               autoUpdate.setEnabled(true);
            }
            // The source interface name, parsed after the "source" keyword, lands in string slot
            // 1.
            if(args.getString(1)!=null)
               serverUrl.setSource(args.getString(1));    
            
            // Each server line adds its own ServerUrl to the container; nothing here looks for an
            // existing entry with the same URL.
            container.add(serverUrl);
            break;
             
         case OPTION_2 :
            autoUpdate.setTimeout(args.getInt(2));
            break;
            
         case OPTION_3 :
            // Poll mode 1 is used for poll-period and poll-at sets mode 2; the period itself comes
            // from slot 2.
            autoUpdate.setPollMode(1);
            autoUpdate.setPollPeriod(args.getInt(2));
            setTiming(autoUpdate , args);   
            break;

         case OPTION_4:
            // Only ipaddress (3), mac-address (4) and string (5) continue to a node that stores a
            // name in string slot 1. hardware-serial (1) and hostname (2) go straight to the end,
            // so their id is the empty string. Example: "device-id mac-address inside" calls
            // setDeviceId(4, "inside").
            if(args.getInt(5) == 3 || args.getInt(5) == 4 ||args.getInt(5) == 5)
               device_Id = args.getString(1);
            autoUpdate.setDeviceId(args.getInt(5), device_Id);
            break;
            
         case OPTION_5:
            autoUpdate.setPollMode(2);
            // Days arrive as a Vector of Integer in object slot 0; the loop only switches the
            // listed days on.
            Vector days = (Vector)args.getAny(0);
            for(int i=0;i<days.size();i++){
               autoUpdate.setDay((Integer)days.get(i), true);
            }
            // The start hour and minute come from slots 7 and 8; the hh:mm node is defined on slot
            // 7.
            autoUpdate.setStartHour(args.getInt(7));
            autoUpdate.setStartMinute(args.getInt(8));
            // The randomize literal stores 27 in slot 9, so this test is true only when randomize
            // was given; its minutes (0 or more) come from slot 10.
            if(27 == args.getInt(9))
            {
               autoUpdate.setRandomizeMinutes(args.getInt(10));
               autoUpdate.setRandomized(true);   
            }
            else
            {
               autoUpdate.setRandomized(false);
            }

            setTiming(autoUpdate,args);
            break;

         default:
            return "unsupported command";
      }

      
      return null;
   }
   
   /**
    * Slot 3, filled by the retry count node, becomes the poll delay after TokenNode.unsigned. Slot
    * 4, filled by the retry period node, becomes the delay unit only when it is non-zero, so a
    * zero keeps the unit already stored.
    */
   private void setTiming(AutoUpdateConfig autoUpdate , CommandArgs args)
   {
      autoUpdate.setPollDelay(TokenNode.unsigned(args.getInt(3)));
      if(args.getInt(4) != 0)
         autoUpdate.setPollDelayUnit(args.getInt(4));
   }
   
   /**
    * In these calls the first three arguments are the node id, the node taken after a match and
    * the alternative tried when the token does not match (-1 for none). Value nodes then give the
    * slot and the value or range they store.
    */
   private void defineSyntax()
   {
      resetToEmpty(ID_30);
      addNot(ID_17, ID_30, -1, 1, "user input");  
      addLiteralRange(ID_16 , ID_17 , -1 , 5 , 5, "string", "device id is set to string");    
      addNot(ID_15, ID_30 , -1 , 1, "interface name");   
      addLiteralRange(ID_14 , ID_15 , ID_16 , 5 , 4, "mac-address", "device id is set to macaddress");       
      addLiteralRange(ID_13 , ID_15 , ID_14 , 5 , 3, "ipaddress", "device id is set to ip address");   
      addLiteralRange(ID_12 , ID_30 , ID_13 , 5 , 2, "hostname", "device id is set to hostname");   
      addLiteralRange(ID_11 , ID_30 , ID_12 , 5 , 1, "hardware-serial","device id is set to hardware-serial #"); 
      // device-id stores 4 in slot 1 and leads to hardware-serial, whose alternatives chain on to
      // hostname, ipaddress, mac-address and string; each of these stores its kind, 1 to 5, in
      // slot 5.
      addLiteralRange(ID_10 , ID_11 , -1, 1 , 4, "device-id","set the auto-update device id");   
     
      addRange(ID_9, ID_30, ID_30, 4, 1, Integer.MAX_VALUE ,"retry period");
      addRange(ID_8 , ID_9 , ID_30, 3, 1, -1, "retry count");
      // The poll period (slot 2) may be followed by a retry count (slot 3) and then a retry period
      // (slot 4); each of these nodes has ID_30 as its alternative, so the line may stop after any
      // of them.
      addRange(ID_7 , ID_8 , ID_30 , 2 , 1 , Integer.MAX_VALUE, "poll period");
      addRange(ID_28 , ID_8 , -1 ,10 , 0 , Integer.MAX_VALUE, "randomize in minutes");
      // After the hh:mm start time, randomize is optional: its alternative ID_8 goes straight to
      // the retry count node.
      addLiteralRange(ID_27 , ID_28 , ID_8 , 9 , 27 , "randomize","set the auto-update poll at");
      addStrictNumber(ID_25 , ID_27 , ID_8 , 7 , "The start time as hh:mm");
      addList(ID_24 , ID_23 , ID_25, 6, AutoUpdateConfig.DAY_NAMES, "Days of the week");   
      addChoice(ID_23, ID_24, 0, 6, 0);
      addChoice(ID_22, ID_24, 0, 6, 0);
      // Start days use a list node over AutoUpdateConfig.DAY_NAMES on slot 6, and the choice nodes
      // ID_22 and ID_23 lead into the days-of-week list and on to the start time.
      addList(ID_21 , ID_22 , -1 , 6 , AutoUpdateConfig.DAY_NAMES , "Start day or days");
      addLiteralRange(ID_20, ID_21, ID_10, 1 ,5,"poll-at","set the auto-update poll at");
      addLiteralRange(ID_6, ID_7, ID_20, 1, 3,"poll-period","set the auto-update poll period");
      addRange(ID_5, ID_30, -1, 2, 1, Integer.MAX_VALUE ,"timeout period");
      addLiteralRange(ID_4 , ID_5 , ID_6 ,1,2,"timeout","set the auto update timeout");
      // no-verification and verify-certificate are tried after the URL or the source. If neither
      // matches, ID_29's alternative ID_30 ends the line without storing a slot 2 value.
      addLiteralRange(ID_29 , ID_30 , ID_30 , 2 , 2 ,"no-verification","don't verify the cetificate");
      addLiteralRange(ID_3 , ID_30 , ID_29 , 2 , 1 ,"verify-certificate","verify the cetificate");
      addNot(ID_19 , ID_3 , -1 , 1 , "source interface name");
      // The URL node (string slot 0) leads to "source"; the alternative ID_3 lets the certificate
      // keywords follow the URL directly.
      addLiteral(ID_18 , ID_19, ID_3 ,"source", "source interface name");
      addNot(ID_2,  ID_18, -1, 0, "url of auto-update server");
      // The third argument chains the top-level sub-commands in the order server, timeout,
      // poll-period, poll-at, device-id.
      addLiteralRange(ID_1 , ID_2 , ID_4 ,1,1,"server","set the auto-update server");
      addLiteral(ID_0, ID_1,  -1, "auto-update", "set auto-update");
   }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public AutoUpdateCommand(final HandlerChain registry) {
		// Builds an anonymous CommandTree whose instance initializer defines the older syntax and
		// registers the tree. Inside it, registry is this constructor's HandlerChain parameter,
		// and this AutoUpdateCommand gets neither a syntax nor a registry field.
		new CommandTree() {
			{
		
		        defineCommands();
		
		        registerCommand();
			}
		
		
		    // Keyword Token/Value constants
		    public static final int AUTO_UPDATE_KEYWORD        = 0;
		    public static final int SERVER_KEYWORD             = 1;
		    public static final int URL_VALUE                  = 2;
		    public static final int VERIFY_CERTIFICATE_KEYWORD = 3;
		    public static final int TIMEOUT_KEYWORD            = 4;
		    public static final int TIMEOUT_PERIOD_VALUE       = 5;
		    public static final int POLL_PERIOD_KEYWORD        = 6;
		    public static final int POLL_PERIOD_VALUE          = 7;
		    public static final int RETRY_COUNT_VALUE          = 8;
		    public static final int RETRY_PERIOD_VALUE         = 9;
		    public static final int DEVICE_ID_KEYWORD          = 10;
		    public static final int HARDWARE_SERIAL_VALUE      = 11;
		    public static final int HOSTNAME_VALUE             = 12;
		    public static final int IP_ADDRESS_VALUE           = 13;
		    public static final int MAC_ADDRESS_VALUE          = 14;
		    public static final int INTERFACE_NAME_VALUE       = 15;
		    public static final int STRING_VALUE               = 16;
		    public static final int USER_INPUT_VALUE           = 17;
		    public static final int SOURCE_KEYWORD             = 18;
		    public static final int SOURCE_INTERFACE_NAME_VALUE= 19;
		    public static final int ROOT_TOKEN                 = 20;
		
		
		    // Sub-command values stored in slot 1.
		    public static final int ACTION_SET_SERVER_URL     = 1;
		    public static final int ACTION_SET_TIMEOUT        = 2;
		    public static final int ACTION_SET_POLL_PERIOD    = 3;
		    public static final int ACTION_SET_DEVICE_ID      = 4;
		
		    // Device id kinds stored in slot 5.
		    public static final int ID_KIND_SERIAL            = 1;
		    public static final int ID_KIND_HOSTNAME          = 2;
		    public static final int ID_KIND_IP                = 3;
		    public static final int ID_KIND_MAC               = 4;
		    public static final int ID_KIND_STRING            = 5;
		
		
		
		    private void registerCommand()
		    {
		        registry.addHandler("auto-update", this);
		    }
		
		
		
		    // Works on the auto-update settings taken from the configuration's references. It
		    // clears the enabled flag at the start of every call, whatever the sub-command, and
		    // nothing in this execute sets it back to true.
		    public Object execute(TokenReader args) {
		// Get the AutoUpdateConfig object from the FirewallConfig
		        AutoUpdateConfig pc = args.getConfig().getReferences().getAutoUpdate();
		        String id = "";
		        pc.setEnabled(false);
		        switch (args.getInt(1))
		        {
		        case ACTION_SET_SERVER_URL:
		// Set the server url (if given)
		            if (args.getInt(0) == 1)
		            {
		                // verify-certificate is the only certificate keyword in this tree and it
		                // stores 1 in slot 2, so the flag is false whenever it is absent.
		                pc.setUrl(args.getString(0));
		// Adds the verify values if we need to.
		                if (args.getInt(2) == 1)
		                    pc.setVerifyCertificate(true);
		                else
		                    pc.setVerifyCertificate(false);
		            }
		            // The source name in string slot 1 is applied even when no URL was stored.
		            if ((args.getString(1)) != null)
		                pc.setSource(args.getString(1));
		            break;
		        case ACTION_SET_TIMEOUT:
		            pc.setTimeout(args.getInt(2));
		            break;
		        // Unlike the newer execute, no poll mode is set here; retry slots 3 and 4 are
		        // applied the same way setTiming applies them.
		        case ACTION_SET_POLL_PERIOD:
		            pc.setPollPeriod(args.getInt(2));
		            pc.setPollDelay(TokenNode.unsigned(args.getInt(3)));
		            if (args.getInt(4) != 0)
		                pc.setPollDelayUnit(args.getInt(4));
		            break;
		        case ACTION_SET_DEVICE_ID:
		            if ((args.getInt(5)) == ID_KIND_IP || 
		                    (args.getInt(5)) == ID_KIND_MAC ||
		                    (args.getInt(5)) == ID_KIND_STRING)
		                id = args.getString(1);
		            // Example: "device-id hardware-serial" stores ID_KIND_SERIAL in slot 5 and
		            // goes straight to ROOT_TOKEN, which gives setDeviceId(1, "").
		            pc.setDeviceId(args.getInt(5), id);
		            break;
		        default:
		            return "unsupported command";
		        }
		        return null;
		    }
		
		
		
		
		    private void defineCommands()
		    {
		        int i = ROOT_TOKEN;
		        initRootNode(i);
		
		        addElseNode(USER_INPUT_VALUE,ROOT_TOKEN,-1,1,"user input");
		        addRangeHelpNode(STRING_VALUE,USER_INPUT_VALUE,-1,5,ID_KIND_STRING,"string","device id is set to string");
		        addElseNode(INTERFACE_NAME_VALUE,ROOT_TOKEN,-1,1,"interface name");
		        addRangeHelpNode(MAC_ADDRESS_VALUE,INTERFACE_NAME_VALUE,STRING_VALUE,5,ID_KIND_MAC,"mac-address",
		        "device id is set to macaddress");
		        addRangeHelpNode(IP_ADDRESS_VALUE,INTERFACE_NAME_VALUE,MAC_ADDRESS_VALUE,5,ID_KIND_IP,"ipaddress",
		        "device id is set to ip address");
		        addRangeHelpNode(HOSTNAME_VALUE,ROOT_TOKEN,IP_ADDRESS_VALUE,5,ID_KIND_HOSTNAME,"hostname","device id is set to hostname");
		        addRangeHelpNode(HARDWARE_SERIAL_VALUE,ROOT_TOKEN,HOSTNAME_VALUE,5,ID_KIND_SERIAL,"hardware-serial",
		        "device id is set to hardware-serial #");
		        addRangeHelpNode(DEVICE_ID_KEYWORD,HARDWARE_SERIAL_VALUE,-1,1,ACTION_SET_DEVICE_ID,"device-id","set the auto-update device id");
		        addRangeNode(RETRY_PERIOD_VALUE,ROOT_TOKEN,
		          -1,4,1,Integer.MAX_VALUE,
		         "retry period");
		        addRangeNode(RETRY_COUNT_VALUE,RETRY_PERIOD_VALUE,ROOT_TOKEN,3,1,-1,
		         "retry count");
		        addRangeNode(POLL_PERIOD_VALUE,RETRY_COUNT_VALUE,ROOT_TOKEN,2,1,Integer.MAX_VALUE,
		         "poll period");
		        addRangeHelpNode(POLL_PERIOD_KEYWORD,POLL_PERIOD_VALUE,DEVICE_ID_KEYWORD,1,3,"poll-period","set the auto-update poll period");
		        addRangeNode(TIMEOUT_PERIOD_VALUE,ROOT_TOKEN,-1,2,1,Integer.MAX_VALUE,
		                "timeout period");
		        // The slot argument is ACTION_SET_SERVER_URL, which equals 1, so the value 2
		        // (ACTION_SET_TIMEOUT) still lands in slot 1.
		        addRangeHelpNode(TIMEOUT_KEYWORD,TIMEOUT_PERIOD_VALUE,POLL_PERIOD_KEYWORD,ACTION_SET_SERVER_URL,2,"timeout","set the auto update timeout");
		        // ROOT_TOKEN is both the next node and the alternative, so the line may end with
		        // or without verify-certificate.
		        addRangeHelpNode(VERIFY_CERTIFICATE_KEYWORD,ROOT_TOKEN,ROOT_TOKEN,2,1,"verify-certificate","verify the cetificate");
			addElseNode(SOURCE_INTERFACE_NAME_VALUE,VERIFY_CERTIFICATE_KEYWORD,-1,1,"source interface name");
		        addHelpNode(SOURCE_KEYWORD,SOURCE_INTERFACE_NAME_VALUE,VERIFY_CERTIFICATE_KEYWORD,"source","source interface name");
		
		        addElseNode(URL_VALUE,SOURCE_KEYWORD,-1,0,"url of auto-update server");
		        addRangeHelpNode(SERVER_KEYWORD,URL_VALUE,TIMEOUT_KEYWORD,ACTION_SET_SERVER_URL,ACTION_SET_SERVER_URL,"server","set the auto-update server");
		        addHelpNode(AUTO_UPDATE_KEYWORD,SERVER_KEYWORD,-1,"auto-update","set auto-update");
		    }
		};
	}
}
