/*
 * Holds one route entry of a failover cloud route table and turns it into device command lines.
 * generateDelta writes the lines that create or replace the entry, and generateDelete writes the
 * lines that remove it; both first emit a "failover cloud route-table" line so the following route
 * command applies to that table. equals compares all five fields and decides whether generateDelta
 * emits anything, while getObjectKey identifies the entry by table and route name.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class CloudRouteEntry extends ConfigObject {

   /**
    * All five fields start empty rather than null, so equals and the command builders work on an
    * entry made with the no-argument constructor.
    */
   private String routeTable = "";
   private String routeGroup = "";
   private String routeName = "";
   private String prefix = "";
   private String nextHop = "";

   public CloudRouteEntry(String routeTableId, String replicationGroupId, String routeName, String prefix, String nextHop) {
      // Any null argument is rejected with IllegalArgumentException before a field is set.
      if ((routeTableId == null) || (replicationGroupId == null) || (routeName == null) || (prefix == null) || (nextHop == null)) throw new IllegalArgumentException();
      this.routeTable = routeTableId;
      this.routeGroup = replicationGroupId;
      this.routeName = routeName;
      this.prefix = prefix;
      this.nextHop = nextHop;
   }

   /**
    * Only the ConfigObject state goes to the super constructor; the five route fields keep their
    * empty defaults.
    */
   public CloudRouteEntry(ConfigObject src) {
      super(src);
   }

   public CloudRouteEntry() {
      super();
   }

   public String getRouteTable() {
      return this.routeTable;
   }

   public void setRouteTable(String routeTable) {
      this.routeTable = routeTable;
   }

   public String getRouteGroup() {
      return this.routeGroup;
   }

   public void setRouteGroup(String routeGroup) {
      this.routeGroup = routeGroup;
   }

   public String getRouteName() {
      return this.routeName;
   }

   public void setRouteName(String routeName) {
      this.routeName = routeName;
   }

   public String getPrefix() {
      return this.prefix;
   }

   public void setPrefix(String prefix) {
      this.prefix = prefix;
   }

   public String getNextHop() {
      return this.nextHop;
   }

   public void setNextHop(String nextHop) {
      this.nextHop = nextHop;
   }

   private String buildConfigLine() {
      StringBuilder lineBuilder = new StringBuilder();
      String routeTableCommand = (new StringBuilder()).append("failover cloud route-table ")
            .append(routeTable).toString();
      String rgroupCommand = (new StringBuilder()).append("rg ").append(routeGroup)
            .toString();
      String routeCommand = (new StringBuilder()).append("route ").append(routeName)
            .toString();

      lineBuilder.append(routeTableCommand);
      lineBuilder.append(rgroupCommand);
      lineBuilder.append(routeCommand);
      return lineBuilder.toString();

   }

   @Override
   public String getObjectKey() {
      // Joins table and route name with no separator, e.g. table "T1" and route "R5" give "T1R5";
      // group, prefix and next hop are not part of the key.
      return (new StringBuilder()).append(routeTable).append(routeName).toString();
   }

   @Override
   public boolean equals(Object obj) {

      // Two entries are equal only when table, group, name, prefix and next hop all match exactly,
      // with case-sensitive string comparison.
      if ((obj == null) || !(obj instanceof CloudRouteEntry)) return false;
      CloudRouteEntry entry = (CloudRouteEntry) obj;
      return (routeGroup.equals(entry.routeGroup) && routeTable.equals(entry.routeTable)
            && routeName.equals(entry.routeName) && prefix.equals(entry.prefix)
            && nextHop.equals(entry.nextHop));

   }

   @Override
   public void generateDelete(Vector list) {
      // Emits two lines, the table context and then "no route" with the name, e.g. "failover cloud
      // route-table T1" followed by "no route R5"; group, prefix and next hop are not sent.
      String tableLine = (new StringBuilder()).append("failover cloud route-table ")
            .append(routeTable).toString();
      this.addLine(list, tableLine);
      String deleteLine = (new StringBuilder()).append("no route ").append(routeName)
            .toString();
      this.addLine(list, deleteLine);
   }

   @Override
   public void generateDelta(ConfigObject source, Vector list) {
      String tableLine, entryLine;

      // A source of any other ConfigObject type is rejected; a null source means the entry is new.
      if (source != null && !(source instanceof CloudRouteEntry))
         throw new IllegalArgumentException();

      // The parser is set before any line is added, so the generated commands are handled by the
      // default response parser.
      this.setResponseParser(ResponseParser.DEFAULT_PARSER);
      if (source == null) {
         tableLine = (new StringBuilder()).append("failover cloud route-table ")
               .append(routeTable).toString();
         this.addLine(list, tableLine);
         entryLine = (new StringBuilder()).append("rg ").append(routeGroup).toString();
         this.addLine(list, entryLine);
         entryLine = (new StringBuilder()).append("route  ").append(routeName)
               .append(" prefix ").append(prefix).append(" nexthop ").append(nextHop)
               .toString();
         this.addLine(list, entryLine);
      } else if (!this.equals(source)) {
         tableLine = (new StringBuilder()).append("failover cloud route-table ")
               .append(routeTable).toString();
         this.addLine(list, tableLine);
         entryLine = (new StringBuilder()).append("rg ").append(routeGroup).toString();
         this.addLine(list, entryLine);
         entryLine = (new StringBuilder()).append("route  ").append(routeName)
               .append(" prefix ").append(prefix).append(" nexthop ").append(nextHop)
               .toString();
         this.addLine(list, entryLine);
      }
   }
}
