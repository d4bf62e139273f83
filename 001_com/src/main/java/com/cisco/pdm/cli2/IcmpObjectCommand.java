package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.IcmpService;

public class IcmpObjectCommand extends StateMachine
{
   private IcmpTypeCommand registry;
   public static final int ID_0 = 0;    // icmp-object keyword
   public static final int ID_1 = 1;    // icmp-object <name>
   public static final int ID_2 = 2;    // end of command
   
   public IcmpObjectCommand(IcmpTypeCommand registry)
   {
      this.registry = registry;
      defineIcmpSyntax();
      registerIcmpObject();
   } 

   private void registerIcmpObject()
   {
      registry.addRule("icmp-object", this);
   }
   
   @Override
   public Object execute(CommandArgs args)
   {
     // The name comes from string slot 0, where the ID_1 node stores it. Every matched line
     // appends a new IcmpService.
     registry.getRoot().addMember(
           new IcmpService(args.getString(ID_0)));
     return null;
   }
   
   public void defineIcmpSyntax()
   {
      resetToEmpty(ID_2);
      addNot(ID_1, ID_2, -1, ID_0, "object-group icmp-object name");
      addLiteral(ID_0, ID_1, -1, "icmp-object","icmp-object keyword");
   }
}
