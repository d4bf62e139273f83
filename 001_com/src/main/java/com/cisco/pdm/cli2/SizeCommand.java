/*
 * Handles "size <n>" under a resource parent. The value, 0 to 100000, arrives in slot 1 and is
 * written as text to the parent's resource partition, which is then marked active.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.ResourcePartition;

public class SizeCommand extends StateMachine
{
   ResourceCommand registry;
   private static final int DEFAULT_PARTITION_SIZE = 24985;
   public final static int ID_0 = 0;//size keyword
   public final static int ID_1 = 1;//<resource_partition_size>
   public final static int ID_2 = 2;//end of command


   public SizeCommand(ResourceCommand registry)
   {
      this.registry = registry;
      defineSizeSyntax();
      registerSizeKeyword();
   }

   private void registerSizeKeyword()
   {
      registry.addResource("size", this);  
   }

   @Override
   public Object execute(CommandArgs args)
   {
      int size = args.getInt(1);
      
      ResourcePartition partition = registry.getResourceRoot();
      // Zero is replaced by DEFAULT_PARTITION_SIZE, so "size 0" stores "24985" while "size 500"
      // stores "500".
      if (0 == size) {
        size = SizeCommand.DEFAULT_PARTITION_SIZE;
      }
      partition.setSize(Integer.toString(size));
      partition.setActive(true);
      return null;
   }

   public void defineSizeSyntax()
   {
      resetToEmpty(ID_2);
      addRange(ID_1, ID_2, -1, 1, 0 , 100000, "Resource Partition Size");
      addLiteral(ID_0, ID_1, -1, "size", "size keyword");
   }
}
