/*
 * Sets the description of a named object from a "description <text>" command. The constructor
 * builds the tree and registers the object with the ObjectServiceCommand as the "description"
 * service. execute looks up the object by the registry's current service name in the context's
 * object table and stores the parsed text on it.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.ObjectServiceCommand;
import com.cisco.pdm.cli2.StateMachine;

public class DescriptionCommand extends StateMachine
   {
   private ObjectServiceCommand registry;

   static int nextCode = 0;
   public static final int descriptionKeyword = nextCode++;
   public static final int descriptionValue = nextCode++;
   public static final int descriptionRoot = nextCode++;

   public DescriptionCommand(ObjectServiceCommand registry)
      {
      this.registry = registry;
      defineNodes();
      registerSelf();
      }

   private void registerSelf()
      {
      registry.putService("description", this);
      }

   public String getDescription()
      {
      // Always returns null; the description is only written, in execute, never read back here.
      return null;
      }

   @Override
   public Object execute(CommandArgs args)
      {
      // The object name comes from the registry, not from the parsed arguments, so the registry's
      // service name has to be set before this command runs.
      String name = registry.getServiceName();
      String desc = args.getString(0);
      CliContext context = args.getContext();
      PdmObject pdmObject = (context).getObjectTable().findObject(name);
      pdmObject.setDescription(desc);

      return null;
      }

   // define the command tree
   private void defineNodes()
      {
      // the root of this command
      resetToEmpty(descriptionRoot);

      // description string
      addTextNode(descriptionValue, descriptionRoot, -1, 0, "", 240, "description  value");

      // description keyword
      addLiteral(descriptionKeyword, descriptionValue, -1, "description", " key-word description ");

      }
   }
