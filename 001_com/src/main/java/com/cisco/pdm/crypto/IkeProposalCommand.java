/*
 * Parses the attribute lines of an IKEv2 proposal and writes them into the proposal object held as
 * the value of the submode's configuration node. The keywords are registered with that node before
 * the parser states are built. The parser puts the subcommand code in integer slot 1 and the
 * argument in slot 2. execute reads slot 2 as text for the space-separated algorithm lists and as
 * a number for the lifetime.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto.IkeV2Proposal;

/**
 * The <code>IkeProposalCommand</code> StateMachine class defines
 * the CLI command and behaviour for managing IKEv2 proposals.
 *
 * Command structure:
 * 
 *    encryption <values>
 *    integrity <values>
 *    group <values>
 *    prf <values>
 *    lifetime seconds <secs> | none
 * 
 */
public class IkeProposalCommand extends StateMachine
{
   /**
    * Node taken from the submode config. Its value must be an IkeV2Proposal, or the cast in
    * execute fails.
    */
   private CommandNode session;

   /**
    * Subcommand codes for slot 1: 1 encryption, 2 group, 3 lifetime, 4 integrity, 5 prf. protoOne
    * and protoTwo also serve as the slot indexes 1 and 2 in defineProposalAttributes.
    */
   private static final int protoOne = 1;
   private static final int protoTwo = 2;
   private static final int protoThree = 3;
   private static final int protoFour = 4;
   private static final int protoFive = 5;

   private static final int keyOne = 1;
   private static final int keyTwo = 2;

   public IkeProposalCommand(Ikev2Submode submode)
   {
      this.session = submode.getConfig();
      registerKeywords();
      defineProposalAttributes();
   }

   private void registerKeywords()
   {
      String[] handledKeys = { "encryption", "group", "integrity", "lifetime", "prf" };
      
      for (String key: handledKeys)
      {
         session.registerHandler(key, this);
      }
   }

   @Override
   public Object execute(CommandArgs args)
   {
      IkeV2Proposal proposal = (IkeV2Proposal) session.getValue();

      // Both forms are read before dispatch, and each case uses only the one it needs.
      String strval = args.getString(keyTwo);
      int intval = args.getInt(keyTwo);

      // With no default case, a code outside 1 to 5 leaves the proposal unchanged.
      switch (args.getInt(keyOne))
      {
         case protoThree:
            proposal.setLifetimeValue(intval);
            break;

         case protoOne:
            // Fills the list from the captured text, using a space as the separator.
            proposal.getEncryptionList().setFromString(strval, " ");
            break;

         case protoFour:
            proposal.getIntegrityHashList().setFromString(strval, " ");
            break;

         case protoTwo:
            proposal.getDhGroupList().setFromString(strval, " ");
            break;

         case protoFive:
            proposal.getPrfHashList().setFromString(strval, " ");
            break;
      }

      return null;
   }

   //
   // parser states for the proposal subcommands
   //

   private static int nextProtoId = 0;

   /**
    * Ids count from 0. protoRoot, declared last without incrementing, is 12, one past the last
    * state id.
    */
   private static final int protoEncryption          = nextProtoId++;
   private static final int protoEncryptionRoot      = nextProtoId++;
   private static final int protoIntegrity           = nextProtoId++;
   private static final int protoIntegrityRoot       = nextProtoId++;
   private static final int protoPrf                 = nextProtoId++;
   private static final int protoPrfRoot             = nextProtoId++;
   private static final int protoGroupRoot           = nextProtoId++;
   private static final int protoGroup               = nextProtoId++;
   private static final int protoLifetime            = nextProtoId++;
   private static final int protoLifetimeRoot        = nextProtoId++;

   private static final int protoNone                = nextProtoId++;
   private static final int protoNoneAttr            = nextProtoId++;

   private static final int protoRoot                = nextProtoId;

   private void defineProposalAttributes()
   {
      resetToEmpty(protoRoot);

      // lifetime seconds takes either a number from 120 up to Integer.MAX_VALUE or none. none
      // writes -1 into slot 2, so "lifetime seconds none" reaches setLifetimeValue(-1), while
      // "lifetime seconds 86400" reaches setLifetimeValue(86400).
      addRange(protoNoneAttr, protoRoot, -1, protoTwo, 120, Integer.MAX_VALUE, null);                       
      addLiteralRange(protoNone, protoRoot, protoNoneAttr, protoTwo, -1, "none", null);

      addLiteral(protoLifetimeRoot, protoNone, -1, "seconds", null);
      addLiteralRange(protoLifetime, protoLifetimeRoot, -1, protoOne, protoThree, "lifetime", null);

      // Each list keyword writes its code into slot 1 and captures up to 500 characters into slot
      // 2. The third argument of each capture links encryption, integrity, prf, group and lifetime
      // in that order.
      addOptional(protoGroupRoot, protoRoot, 1, protoTwo);
      addCapture(protoGroup, protoGroupRoot, protoLifetime, "group", protoTwo, 500, null);

      addOptional(protoPrfRoot, protoRoot, 1, protoFive);
      addCapture(protoPrf, protoPrfRoot, protoGroup, "prf", protoTwo, 500, null);

      addOptional(protoIntegrityRoot, protoRoot, 1, protoFour);
      addCapture(protoIntegrity, protoIntegrityRoot, protoPrf, "integrity", protoTwo, 500, null);

      addOptional(protoEncryptionRoot, protoRoot, 1, protoOne);
      addCapture(protoEncryption, protoEncryptionRoot, protoIntegrity, "encryption", protoTwo, 500, null);
   }
}
