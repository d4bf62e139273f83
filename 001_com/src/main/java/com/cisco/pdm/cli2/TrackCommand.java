/*
 * Parses track <id> rtr <entry> reachability and stores a TrackReachability entry in the config's
 * track table. The id, 0 to 500, goes to int slot 1, and the rtr entry, 1 or more, goes to slot 2.
 * reachability writes its node id, 4, into slot 3, which execute does not read. Entries are keyed
 * by the decimal form of the id.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.TrackReachability;
import com.cisco.pdm.pdmdata.PartitionIndex;

public class TrackCommand extends StateMachine {
   // cli: track <id> rtr <entry> reachability

   private CommandStack parser;
   static int tokenCounter;
   static int trackKeyword;
   static int trackId;
   static int rtrKeyword;
   static int rtrEntry;
   static int reachabilityKeyword;
   static int tokenCount;

   static {
      tokenCounter = 0;
      trackKeyword = tokenCounter++;
      trackId = tokenCounter++;
      rtrKeyword = tokenCounter++;
      rtrEntry = tokenCounter++;
      reachabilityKeyword = tokenCounter++;
      tokenCount = tokenCounter++;
   }

   public TrackCommand(CommandStack parser) {
      this.parser = parser;
      defineSyntax();
      registerCommand();
   }

   private void registerCommand() {
      parser.register("track", this);
   }

   @Override
   public Object execute(CommandArgs cmd_args) throws ConfigException {
      PartitionIndex table = cmd_args.getConfig().getTrackTable();
      TrackReachability entry = new TrackReachability(table);
      int id = cmd_args.getInt(1);
      entry.setTrackId(id);
      entry.setRtr(cmd_args.getInt(2));
      // Example: track 7 rtr 12 reachability stores an entry with id 7 and rtr 12 under the key 7.
      table.putEntry(Integer.toString(id), entry);
      return null;
   }

   private void defineSyntax() {
      // Nodes are added from reachability back to track, each after the node it points to.
      resetToEmpty(tokenCount);
      addLiteralRange(reachabilityKeyword, tokenCount, -1, 3,
                      reachabilityKeyword, "reachability",
                      "Reachability String");
      addRange(rtrEntry, reachabilityKeyword, -1, 2, 1, Integer.MAX_VALUE,
               "Response time reporter Entry");
      addLiteral(rtrKeyword, rtrEntry, -1, "rtr", "Response time reporter");
      addRange(trackId, rtrKeyword, -1, 1, 0, 500, "Tracking id");
      addLiteral(trackKeyword, trackId, -1, "track", "enter track ids");
   }
}
