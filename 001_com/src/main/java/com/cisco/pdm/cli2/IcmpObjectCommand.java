/*
 * Handles "icmp-object <name>" lines under an ICMP object group. The newer parser stores the name
 * in slot 0 and adds an IcmpService for it to the group root. The constructor also builds an
 * anonymous CommandTree for the older parser, which adds the name as an ICMP type to the
 * registry's type value.
 */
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
      // The anonymous tree's instance initializer runs when the tree is created, here after this
      // parser has defined and registered its own syntax; the tree registers on the same parent
      // through addDescriptionHandler.
      registerIcmpObject();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		    public static final int icmpObjectKeyword = 0;
		    public static final int objectGroupNameId = 1;
		    public static final int icmpRootId = 2;
		
		    private void registerSelf() {
			registry.addDescriptionHandler("icmp-object", this);
		    }
		
		    public Object execute (TokenReader t) {
		      registry.getTypeValue().addIcmpType(t.getString(0));
		      return null;
		    }
		
		    public void defineCommands() {
		      initRootNode(icmpRootId);
		      addElseNode(objectGroupNameId, icmpRootId, -1, 0, "object-group icmp-object name");
		      addHelpNode(icmpObjectKeyword, objectGroupNameId, -1, "icmp-object", "icmp-object keyword");
		    }

			{
			defineCommands();
			registerSelf();
			}
		};
	} 

   private void registerIcmpObject()
   {
      registry.addRule("icmp-object", this);
   }
   
   @Override
   public Object execute(CommandArgs args)
   {
     // ID_0 is 0, the slot the name node writes.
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
