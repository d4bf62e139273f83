/*
 * Parses "hardware-bypass gigabitethernet 1/1-1/2|1/3-1/4 [sticky]" and "hardware-bypass
 * boot-delay module-up sfr" and writes the result to the HardwareBypass object taken from the
 * context. The port-pair keywords store an action code in slot 1 and sticky stores a flag in slot
 * 2. execute uses the action code to pick the port pair, and otherwise sets the boot-delay
 * controller.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.HardwareBypass;

public class HardwareBypassCommand extends CliCommand
   {
   private CommandRegistry registry;

   static int nextCode = 0;
   public static final int hardwareBypassKeyword = nextCode++;
   public static final int gigabitEthernetKeyword = nextCode++;
   public static final int oneOneToOneTwoKeyword = nextCode++;
   public static final int oneThreeToOneFourKeyword = nextCode++;
   public static final int stickyKeyword = nextCode++;
   public static final int bootDelayKeyword = nextCode++;
   public static final int moduleUpKeyword = nextCode++;
   public static final int sfrKeyword = nextCode++;

   /**
    * Not post-incremented, so the root code is 8, one past the last keyword code.
    */
   public static final int hardwareBypassRoot = nextCode;

   /**
    * A separate counter starting at 1 gives argument-slot indexes: the action code goes in slot 1
    * and the sticky flag in slot 2.
    */
   static private int nextIndex = 1;
   public static final int actionCodeNode = nextIndex++;
   public static final int enableFlagNode = nextIndex++;

   /**
    * Action values stored in slot 1: 3 for 1/1-1/2 and 4 for 1/3-1/4.
    */
   public static final int codeZero = 0;
   public static final int codeOne = 1;
   public static final int codeThree = 3;
   public static final int codeFour = 4;

   public HardwareBypassCommand(CommandRegistry registry)
      {
      this.registry = registry;
      defineNodes();
      registerKeyword();
      }

   private void registerKeyword()
      {
      registry.register("hardware-bypass", this);
      }

   @Override
   public Object execute(CommandArgs args)
      {
      HardwareBypass hb = args.getContext().getCertStore();
      // Only the two port-pair keywords write slot 1, so the boot-delay command lands in the else
      // branch unless slot 1 holds 3 or 4.
      if(args.getInt(actionCodeNode) == codeThree)
         {
         hb.setPowerDownGigabitEthernet1_2(args.getBoolean());
         // Power-up is true only when "sticky" stored 1 in slot 2.
         hb.setPowerUpGigabitEthernet1_2(args.getInt(enableFlagNode) == 1);
         }
      else if(args.getInt(actionCodeNode) == codeFour)
         {
         hb.setPowerDownGigabitEthernet3_4(args.getBoolean());
         hb.setPowerUpGigabitEthernet3_4(args.getInt(enableFlagNode) == 1);
         }
      else
         hb.setBootDelayController(args.getBoolean());
      return null;
      }

   // define the command tree
   private void defineNodes()
      {
      // the root of this command
      setRootNode(hardwareBypassRoot);

      // sfr
      addKeywordNode(sfrKeyword, hardwareBypassRoot, hardwareBypassRoot, "sfr", "sfr");

      // module-up
      addKeywordNode(moduleUpKeyword, sfrKeyword, -1, "module-up", "module-up");

      // boot-delay
      addKeywordNode(bootDelayKeyword, moduleUpKeyword, -1, "boot-delay", "boot-delay");

      // sticky
      addActionKeywordNode(stickyKeyword, hardwareBypassRoot, hardwareBypassRoot, enableFlagNode, 1, "sticky", "sticky");

      // 1/3-1/4
      addActionKeywordNode(oneThreeToOneFourKeyword, stickyKeyword, -1, actionCodeNode, codeFour, "1/3-1/4", "1/3-1/4");

      // 1/1-1/2
      addActionKeywordNode(oneOneToOneTwoKeyword, stickyKeyword, oneThreeToOneFourKeyword, actionCodeNode, codeThree,
            "1/1-1/2", "1/1-1/2");

      //gigbitethernet
      addKeywordNode(gigabitEthernetKeyword, oneOneToOneTwoKeyword, bootDelayKeyword, "gigabitethernet",
            "gigabitethernet");

      // hardware-bypass
      addKeywordNode(hardwareBypassKeyword, gigabitEthernetKeyword, -1, "hardware-bypass", "enable or disable bypass");
      }
   }
