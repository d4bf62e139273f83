/*
 * Parses "mcc <0-999> mnc <0-999>" and writes both codes as zero-padded strings to the MccMncEntry
 * the registry currently holds. When the registry has no entry, the parsed values are dropped.
 */
package com.cisco.pdm.cli;

import java.text.MessageFormat;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.gateway.MccMncEntry;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

class MccMncCommand extends StateMachine
   {
   private MccMncRegistry registry;
   static int nextCode = 0;
   private static final int mccKeyword = nextCode++;
   private static final int mccValueNode = nextCode++;
   private static final int mncKeyword = nextCode++;
   private static final int mncValueNode = nextCode++;
   /**
    * Not incremented, so the root code is 4.
    */
   private static final int root = nextCode;

   static final int mccMin = 0;
   static final int mccMax = 999;
   static final int mncMin = 0;
   static final int mncMax = 999;

   public MccMncCommand(MccMncRegistry registry)
      {
      this.registry = registry;
      defineNodes();
      registerKeyword();
      }

   private void registerKeyword()
      {
      registry.addHandler("mcc", this);
      }

   @Override
   public Object execute(CommandArgs args) throws CodedException
      {
      MccMncEntry entry = registry.getEntry();
      if(entry != null)
         {
         // The pattern "000" pads to at least three digits and "00" to at least two, so mcc 7
         // becomes "007", mnc 5 becomes "05" and mnc 123 stays "123".
         entry.setMcc(MessageFormat.format("{0,number,000}", new Integer(args.getInt(1))));
         entry.setMnc(MessageFormat.format("{0,number,00}", new Integer(args.getInt(2))));
         }
      return null;
      }

   public void defineNodes()
      {
      resetToEmpty(root);

      // Nodes are added from the end back: the mnc value in slot 2, its keyword, then the mcc
      // value in slot 1 and the mcc keyword.
      addIntegerState(mncValueNode, root, -1, 2, mncMin, mncMax, "mnc network code");
      addLiteral(mncKeyword, mncValueNode, -1, "mnc", "mnc key");
      addIntegerState(mccValueNode, mncKeyword, -1, 1, mccMin, mccMax, "mcc country code");
      addLiteral(mccKeyword, mccValueNode, -1, "mcc", "mcc key");
      }
   }
