/*
 * Applies "pim ..." interface sub-commands to the PIM configuration taken from the context.
 * execute finds the PimInterface for the current interface's name in the anycast-RP table and
 * reads the action code in slot 1. Depending on that code it sets the prune interval, DR priority,
 * hello interval, border or neighbor-filter name, or the enabled state, while bsr-border adds a
 * new BsrBorderInterface to the list from getRegisterRateLimit. Nothing happens when the interface
 * has no name.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.db.BsrBorderInterface;
import com.cisco.pdm.pdmdata.db.BsrBorderList;
import com.cisco.pdm.pdmdata.db.PimConfig;
import com.cisco.pdm.pdmdata.db.PimInterface;

public class PimCommand extends CliCommand
   {
   private InterfaceCommand host;

   private static int nextCode = 0;
   private static final int pimKeyword = nextCode++;
   private static final int joinPruneIntervalKeyword = nextCode++;
   private static final int pruneIntervalNode = nextCode++;
   private static final int drPriorityKeyword = nextCode++;
   private static final int drPriorityValueNode = nextCode++;
   private static final int helloIntervalKeyword = nextCode++;
   private static final int helloIntervalValueNode = nextCode++;
   private static final int neighborFilterKeyword = nextCode++;
   private static final int bidirNeighborFilterKeyword = nextCode++;
   private static final int aclIdNode = nextCode++;
   private static final int bsrBorderKeyword = nextCode++;
   /**
    * Not incremented, so the root code is 11.
    */
   private static final int pimRoot = nextCode;

   // action listener code
   private static final int actionOne = 1;
   /**
    * These constants serve both as slot indexes and as action values. Every sub-command keyword
    * stores its action, 1-6, in slot 1, and the numeric values go to slot 2 (prune interval), slot
    * 3 (DR priority) and slot 4 (hello interval).
    */
   private static final int actionTwo = 2;
   private static final int actionThree = 3;
   private static final int actionFour = 4;
   private static final int actionFive = 5;
   private static final int actionSix = 6;

   public PimCommand(InterfaceCommand host)
      {
      this.host = host;
      defineNodes();
      registerKeyword();
      }

   private void registerKeyword()
      {
      host.setProperty("pim", this);
      }

   @Override
   public Object execute(CommandArgs args)
      {
      PimInterface pimInterface;
      FirewallInterface fwi = host.getCurrentEthernet();
      String name = fwi.getNameIf();
      if(null != name)
         {
         PimConfig pc = args.getContext().getMulticastRouting().getPimConfig();
         pimInterface = pc.getAnycastRp().findInterface(name);
         // A missing PIM entry returns an error string instead of null.
         if(null == pimInterface)
            return ("Cannot find interface entry in PIM in parser.");
         int action = args.getInt(actionOne);
         switch(action)
            {
            case actionOne:
               // Case 1 is join-prune-interval; its 10-600 value from slot 2 is passed to
               // setAclId.
               pimInterface.setAclId(args.getInt(actionTwo));
               break;

            case actionTwo:
               // DR priority is read as a long because its range reaches 4294967295, beyond int.
               pimInterface.setDrPriority(args.getLong(actionThree));
               break;

            case actionThree:
               pimInterface.setHelloInterval(args.getInt(actionFour));
               break;

            case actionFour:
               // The ACL argument node writes slot 1, the same slot that holds the action code,
               // and cases 4 and 5 read the name back from that slot as a string.
               pimInterface.setBorderName(args.getString(actionOne));
               break;

            case actionFive:
               pimInterface.setNeighborFilterName(args.getString(actionOne));
               break;

            case actionSix:
               // The border flag is true when slot 0 is nonzero. The new entry takes the
               // interface's raw display name and is added to the list with false as the second
               // argument.
               boolean isBorder = (args.getInt(0) != 0);
               String ifName = fwi.getDisplayNameRaw();
               BsrBorderList bblist = pc.getRegisterRateLimit();

               BsrBorderInterface bbi = new BsrBorderInterface(bblist);
               bbi.setName(ifName);
               bbi.setBsrBorder(isBorder);
               bblist.addEntry(bbi, false);
               break;

            default:
               // Any action value outside 1-6 ends here and sets enabled from slot 0.
               pimInterface.setEnabled(0 != args.getInt(0));
            }
         } // if(null != name)

      return null;
      } // execute

      /**
       * The alternatives under "pim" are chained as bsr-border, join-prune-interval, dr-priority,
       * hello-interval, neighbor-filter, bidir-neighbor-filter and finally the root.
       */
      private void defineNodes()
      {
      // the root of this command
      setRootNode(pimRoot);

      // The ACL id is a free argument written to slot 1, after which the command ends at the root.
      addArgumentNode(aclIdNode, pimRoot, -1, actionOne, "ACL id");

      // bidir-neighbor-filter
      addActionKeywordNode(bidirNeighborFilterKeyword, aclIdNode, pimRoot, actionOne, actionFive,
         "bidir-neighbor-filter", "neighbor-filter key word");

      // neighbor-filter
      addActionKeywordNode(neighborFilterKeyword, aclIdNode, bidirNeighborFilterKeyword, actionOne, actionFour,
         "neighbor-filter", "neighbor-filter key word");

      // hello-interval
      addRangeNode(helloIntervalValueNode, pimRoot, -1, actionFour, 1, 3600, "hello interval");
      addActionKeywordNode(helloIntervalKeyword, helloIntervalValueNode, neighborFilterKeyword, actionOne, actionThree,
         "hello-interval", "configure hello interval");

      // dr-priority
      addLongRangeNode(drPriorityValueNode, pimRoot, -1, actionThree, 0L, 4294967295L, "dr-priority");
      addActionKeywordNode(drPriorityKeyword, drPriorityValueNode, helloIntervalKeyword, actionOne, actionTwo,
            "dr-priority", "configure dr-priority");

      // join-prune-interval
      addRangeNode(pruneIntervalNode, pimRoot, -1, actionTwo, 10, 600, "prune interval");
      addActionKeywordNode(joinPruneIntervalKeyword, pruneIntervalNode, drPriorityKeyword, actionOne, actionOne,
            "join-prune-interval", "prune interval");

      // bsr-border
      addActionKeywordNode(bsrBorderKeyword, pimRoot, joinPruneIntervalKeyword, actionOne, actionSix, "bsr-border",
            "border-bsr keyword");

      // pim
      addKeywordNode(pimKeyword, bsrBorderKeyword, -1, "pim", "configure pim protocol.");

      }
   }
