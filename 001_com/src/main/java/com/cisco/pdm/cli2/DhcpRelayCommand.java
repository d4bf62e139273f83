package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;

public class DhcpRelayCommand extends StateMachine
{
   
   private InterfaceCommand registry; 
   public final static int ID_0 = 0; // "dhcprelay" keyword
   public final static int ID_1 = 1; // "server" keyword
   public final static int ID_2 = 2; //"information" keyword
   public final static int ID_3 = 3; //ip address
   public final static int ID_4 = 4; // "trusted" keyword 
   public final static int ID_5 = 5; // end of command
   public final int ID_FORWARD_SERVER = 1;
   public final int ID_INFORMATION    = 2;
   public final int ID_TRUSTED        = 3;
   public DhcpRelayCommand(InterfaceCommand registry)
   {
      this.registry = registry;
      defineDhcpRelaySyntax();
      registerDhcpRelay();
   }

   private void registerDhcpRelay()
   {
      registry.addChildCommand("dhcprelay", this);

   }

   @Override
   public Object execute(CommandArgs args) throws ConfigException
   {   
     FirewallInterface interfaceConfig=registry.getDeviceConfig();
     // Slot 1 is 1 for "server" and 2 for "information". Slot 2 is 3 for "trusted".
     if(args.getInt(ID_FORWARD_SERVER)==1){
        // The server address comes from object slot 0 and is added in its string form.
        IpAddress serverip=args.getObject(0);
        interfaceConfig.getQosConfig().addServer(serverip.toString());
     }
     else if(args.getInt(1) == ID_2 && (args.getInt(2) == ID_3)){
         interfaceConfig.setDhcpRelayTrusted(true);
     }
      return null;
   }

   private void defineDhcpRelaySyntax()
   {
      resetToEmpty(ID_5);
      addChar(ID_3, ID_5, -1,0,"ip address");
      // "trusted" has no alternative, so "information" must be followed by it.
      addLiteralRange(ID_4, ID_5, -1,2,3,"trusted", "dhcprelay information trusted");
      addLiteralRange(ID_2, ID_4, -1,1,2,"information", "dhcprelay information");
      addLiteralRange(ID_1, ID_3, ID_2,1,1,"server", "dhcprelay server");
      addLiteral(ID_0, ID_1, -1, "dhcprelay", "dhcprelay");
   }
}
