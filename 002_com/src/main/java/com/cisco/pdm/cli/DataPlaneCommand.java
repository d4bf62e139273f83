/*
 * Turns a "data-plane <physical interface name>" command into a setting. The constructor builds a
 * two-node tree and registers the object with the ServiceInsertionCommand under "data-plane".
 * execute then stores the parsed name as the data-plane name of the registry's service config.
 */
package com.cisco.pdm.cli;

public class DataPlaneCommand extends CliCommand
   {
   private ServiceInsertionCommand registry;

   /**
    * Each constant takes the next counter value in declaration order, so the keyword is 0, the
    * name node 1 and the root 2.
    */
   static int nextCode = 0;
   public static final int dataPlaneKeyword = nextCode++;
   public static final int physicalInterfaceNameNode = nextCode++;
   public static final int dataPlaneRoot = nextCode++;

   public DataPlaneCommand(ServiceInsertionCommand registry)
      {
      this.registry = registry;
      defineNodes();
      registerKeyword();
      }

   private void registerKeyword()
      {
      registry.setEntry("data-plane", this);
      }

   @Override
   public Object execute(CommandArgs args)
      {
      // Slot 0 is the index given to the interface-name argument node in defineNodes.
      registry.getServiceConfig().setDataPlaneName(args.getString(0));

      return null;
      }

   // define the command tree
   private void defineNodes()
      {
      // the root of this command
      setRootNode(dataPlaneRoot);

      addArgumentNode(physicalInterfaceNameNode, dataPlaneRoot, -1, 0, "physical interface name");
      addKeywordNode(dataPlaneKeyword, physicalInterfaceNameNode, -1, "data-plane", " key-word data-plane ");

      }
   }
