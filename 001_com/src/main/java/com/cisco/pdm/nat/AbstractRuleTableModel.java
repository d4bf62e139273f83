/*
 * Presents one NAT rule as a row of the policy table, turning the rule's original and translated
 * addresses, interfaces and services into values for columns 0 to 10, and opens a packet trace or
 * a rule entry view from those same values. Each side-specific getter picks between the rule's
 * original and translated members according to isReverse(), which is false here, so a subclass
 * that overrides it shows the same rule with the sides swapped. Swapping also changes the class of
 * column 6, the packet trace ports and the option columns. Column 6 holds either a
 * RuleDisplayValue or a plain network object, and MemberListRenderer turns either into stacked
 * labels, expanding groups into member lines. Empty address cells fall back to a shared default
 * object set through setDefaultObject.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.widgets.Captioned;
import com.cisco.core.model.Validator2;
import com.cisco.table.renderer.CellLabel;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.InterfaceCellRenderer;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.packettrace.PacketTracerDialog;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

abstract class AbstractRuleTableModel<T extends NatRule2> extends PolicyTableRow {

   /**
    * Renderer instances are static, so one of each serves every row of every model.
    */
   private static final TableCellRenderer anyRenderer = new AnyValueRenderer();
   private static final TableCellRenderer memberRenderer = new MemberListRenderer();
   /**
    * Shared by all rows and null until setDefaultObject is called; nonNullOrDefault and
    * resolveRange return it in place of a missing address, so before that call empty address cells
    * stay null.
    */
   private static NetworkObject defaultObject;

   /**
    * The wrapped rule; column values, the row index and filter matching are read from it on each
    * call rather than cached.
    */
   protected final T rule;

   /**
    * Set through setParentRow and handed back by getPreviousRow; getParentRow returns the rule
    * instead.
    */
   private PolicyTableRow parent;

   AbstractRuleTableModel(T rule) {
      this.rule = rule;
   }

   @Override
   public boolean hasChildren() {
      return true;
   }

   /**
    * Column classes follow getValueAt: column 6 is a network object in reverse mode, where
    * getValueAt returns resolveRange's result, and a RuleDisplayValue otherwise. Columns past 10
    * defer to the superclass.
    */
   @Override
   public Class<?> getCellClassAt(int columnIndex) {
      switch (columnIndex) {
      case 0:
         return String.class;

      case 1:
         return FirewallInterface.class;
      case 2:
         return FirewallInterface.class;

      case 3:
         return AbstractNetworkObject.class;
      case 4:
         return AbstractNetworkObject.class;
      case 5:
         return ProtocolObject.class;

      case 6:
         return isReverse() ? AbstractNetworkObject.class : RuleDisplayValue.class;
      case 7:
         return AbstractNetworkObject.class;
      case 8:
         return ProtocolObject.class;

      case 9:
         return String.class;
      case 10:
         return String.class;

      default:
         return super.getCellClassAt(columnIndex);
      }
   }

   /**
    * Columns 1 and 2 use the renderer that prints "Any" for a null interface, column 6 the stacked
    * label renderer, and all others the superclass choice.
    */
   @Override
   public TableCellRenderer getCellRenderer(int columnIndex) {
      switch (columnIndex) {
      case 1:
      case 2:
         return anyRenderer;
      case 6:
         return memberRenderer;

      default:
         return super.getCellRenderer(columnIndex);
      }
   }

   @Override
   public T getParentRow() {
      return rule;
   }

   protected XlateRuleList getOwnerInfo() {
      return rule.getOwner();
   }

   /**
    * Translated source in reverse mode, original destination otherwise; shown in column 4 and
    * compared in column 7.
    */
   protected AbstractNetworkObject getSrcAddress() {
      return isReverse() ? rule.getTranslatedSourceAddress() : rule.getOriginalDestinationAddress();
   }

   /**
    * Translated interface in reverse mode, original interface otherwise; column 1 and the packet
    * trace input interface.
    */
   protected FirewallInterface getSrcInterface() {
      return isReverse() ? rule.getTranslatedInterfaceObject() : rule.getOriginalInterfaceObject();
   }

   /**
    * Translated service in reverse mode, original service otherwise; column 5 and the packet trace
    * protocol.
    */
   protected ProtocolObject getServiceObject() {
      return isReverse() ? rule.getTranslatedServiceObject() : rule.getOriginalServiceObject();
   }

   /**
    * Translated destination in reverse mode, original source otherwise; column 3 and the address
    * compared in reverse column 6.
    */
   protected AbstractNetworkObject getDstAddress() {
      return isReverse() ? rule.getTranslatedDestinationAddress() : rule.getOriginalSourceAddress();
   }

   /**
    * Column 0 displays this plus one, so index 0 appears as rule 1.
    */
   @Override
   public int getRowIndex() {
      return rule.getIndex();
   }

   @Override
   public PolicyTableRow getPreviousRow() {
      return parent;
   }

   @Override
   protected void setParentRow(PolicyTableRow parent) {
      this.parent = parent;
   }

   /**
    * Original source in reverse mode, translated destination otherwise; the primary of column 7.
    */
   protected AbstractNetworkObject getOrigDstAddress() {
      return isReverse() ? rule.getOriginalSourceAddress() : rule.getTranslatedDestinationAddress();
   }

   /**
    * Original interface in reverse mode, translated interface otherwise; shown in column 2.
    */
   protected FirewallInterface getDstInterface() {
      return isReverse() ? rule.getOriginalInterfaceObject() : rule.getTranslatedInterfaceObject();
   }

   /**
    * Original service in reverse mode, translated service otherwise; compared against
    * getServiceObject in column 8.
    */
   protected ProtocolObject getServiceAlt() {
      return isReverse() ? rule.getOriginalServiceObject() : rule.getTranslatedServiceObject();
   }

   /**
    * Original destination in reverse mode, translated source otherwise; the reverse-mode primary
    * of column 6 and the last value passed by runValidation.
    */
   protected AbstractNetworkObject getDstAlt() {
      return isReverse() ? rule.getOriginalDestinationAddress() : rule.getTranslatedSourceAddress();
   }

   /**
    * Builds each cell from the rule at call time; columns outside 0 to 10 give null.
    */
   @Override
   public Object getValueAt(int columnIndex) {
      switch (columnIndex) {
      case 0:
         return rule.getIndex() + 1;

      case 1:
         return getSrcInterface();
      case 2:
         return getDstInterface();

      case 3:
         // A missing address shows as the shared default object rather than an empty cell.
         return nonNullOrDefault(getDstAddress());
      case 4:
         return nonNullOrDefault(getSrcAddress());
      case 5:
         return orDefaultKind(getServiceObject());

      case 6:
         // Forward rows get the full RuleDisplayValue with PAT pool and interface extras; reverse
         // rows only compare two addresses and show the original marker when they match.
         return isReverse() ? resolveRange(getDstAlt(), getDstAddress()) : new RuleDisplayValue(rule);
      case 7:
         // The translated side shows as the original marker when it matches the untranslated side.
         return resolveRange(getOrigDstAddress(), getSrcAddress());
      case 8:
         return resolveKind(getServiceAlt(), getServiceObject());

      // Options are joined with commas in a fixed order; a rule with DNS and route lookup set
      // yields "DNS,Route Lookup", and a rule with no options yields an empty string rather than
      // null. Reverse rows leave this column and the description column null.
      case 9:
         if (isReverse()) {
            return null;
         } else {
            StringBuilder builder = new StringBuilder();
            if (rule.isNetToNet()) {
               builder.append("One-to-one Mapping");
            }
            if (rule.isDns()) {
               if (builder.length() > 0) {
                  builder.append(',');
               }
               builder.append("DNS");
            }
            if (rule.isNoProxyArp()) {
               if (builder.length() > 0) {
                  builder.append(',');
               }
               builder.append("No Proxy ARP");
            }
            if (rule.isRouteLookup()) {
               if (builder.length() > 0) {
                  builder.append(',');
               }
               builder.append("Route Lookup");
            }
            return builder.toString();
         }

      case 10:
         return isReverse() ? null : rule.getDescription();

      default:
         return null;
      }
   }

   /**
    * Hook for subclasses; returning true swaps original and translated sides in every getter
    * above, nulls columns 9 and 10 and changes the class of column 6.
    */
   protected boolean isReverse() {
      return false;
   }

   /**
    * Any missing interface or address becomes an empty string, and a missing service gives 0,
    * which falls through to the raw IP dialog with protocol "0".
    */
   @Override
   public void activate(ManagerApplet manager) {
      FirewallInterface srcIfObj = getSrcInterface();
      String srcIf = srcIfObj == null ? "" : srcIfObj.getNameIf();
      AbstractNetworkObject dstAddrObj = getDstAddress();
      IpAddress dstAddr = dstAddrObj == null ? null : dstAddrObj.buildIpAddress();
      String dstAddrStr = dstAddr == null ? "" : dstAddr.toString();
      AbstractNetworkObject srcAddrObj = getSrcAddress();
      IpAddress srcAddr = srcAddrObj == null ? null : srcAddrObj.buildIpAddress();
      String srcAddrStr = srcAddr == null ? "" : srcAddr.toString();
      ProtocolObject service = getServiceObject();
      int serviceNo = service == null ? 0 : service.getPortNumber();

      // The number from getPortNumber chooses the dialog: 17 UDP, 132 SCTP, 6 and -6 TCP, 1 ICMP,
      // anything else raw IP with the number passed as protocol. These cases cast the service to
      // PortMatch or IcmpService, so a service returning one of these numbers must be of that
      // type.
      switch (serviceNo) {
      case -6:
      case 6:
      case 17:
      case 132:
         PortMatch portMatch = (PortMatch) service;
         // Ports swap when exactly one of reverse mode and section-based is true: a forward
         // section-based rule takes its trace source port from the stored destination port and its
         // destination port from the stored source port, while a forward rule that is not section
         // based keeps them as stored.
         String srcPort = Integer
               .toString(!isReverse() && rule.isSectionBased() || isReverse() && !rule.isSectionBased() ? portMatch
                     .getDestinationPort() : portMatch.getSourcePort());
         String dstPort = Integer
               .toString(!isReverse() && rule.isSectionBased() || isReverse() && !rule.isSectionBased() ? portMatch
                     .getSourcePort() : portMatch.getDestinationPort());

         if (serviceNo == 17) {
            PacketTracerDialog.openUdpIp(srcIf, dstAddrStr, srcAddrStr, dstPort, srcPort, manager);
         } else if (serviceNo == 132) {
            PacketTracerDialog.openSctpIp(srcIf, dstAddrStr, srcAddrStr, dstPort, srcPort, manager);
         } else {
            PacketTracerDialog.openTcpIp(srcIf, dstAddrStr, srcAddrStr, dstPort, srcPort, manager);
         }
         break;

      case 1:
         // ICMP traces pass the service's type and "0" for both remaining fields.
         PacketTracerDialog.openIcmpIp(srcIf, dstAddrStr, srcAddrStr, Integer.toString(((IcmpService) service).getType()),
               "0", "0", manager);
         break;

      default:
         PacketTracerDialog.openRawIp(srcIf, dstAddrStr, srcAddrStr, Integer.toString(serviceNo), manager);
         break;
      }
   }

   @Override
   public boolean matchesFilter(CompositeFilter filter) {
      // A null filter matches nothing rather than everything.
      return filter == null ? false : filter.matchesObject(rule);
   }

   @Override
   public void runValidation(PolicyPanel panel) {
      // Dynamic NAT mode maps to DYNAMIC_NAT and every other mode to STATIC_NAT; missing addresses
      // use the default object and missing interfaces "Any".
      panel.showRuleEntry(
            rule.getNatMode() == NatRule2.NatMode.DYNAMIC ? RuleType.DYNAMIC_NAT : RuleType.STATIC_NAT,
            nonNullOrDefault(getDstAddress()), nonNullOrDefault(getOrigDstAddress()),
            describeOrAny(getSrcInterface()), describeOrAny(getDstInterface()),
            RuleTableCellRenderer.displayName(nonNullOrDefault(getDstAlt()), false));
   }

   private static String describeOrAny(FirewallInterface iface) {
      return iface == null ? "Any" : iface.getNameIf();
   }

   public static AbstractNetworkObject nonNullOrDefault(AbstractNetworkObject object) {
      // Only substitutes for null; the default object itself may still be null.
      return object == null ? defaultObject : object;
   }

   // Shows the "original" marker when the translated side equals the original one.
   public static AbstractNetworkObject resolveRange(AbstractNetworkObject primary, AbstractNetworkObject fallback) {

      // When the two differ, a null primary becomes the default object; the fallback itself is
      // never returned.
      return Validator2.areEqual(primary, fallback) ? NatPolicy.ORIGINAL_OBJECT
            : primary == null ? defaultObject : primary;

   }

   public static NetworkService orDefaultKind(NetworkService kind) {
      // Null becomes ANY_PROTOCOL; any other value passes through.
      return kind == null ? ProtocolObject.ANY_PROTOCOL : kind;
   }

   // Shows the "original" marker when the translated service equals the original one.
   public static NetworkService resolveKind(NetworkService primary, NetworkService fallback) {
      // Unlike resolveRange, a differing primary is returned as is, even when null.
      return Validator2.areEqual(primary, fallback) ? ProtocolObject.ORIGINAL_PROTOCOL : primary;

   }

   /**
    * Sets the fallback for all rows of all models; until it is set, empty address cells stay null.
    */
   public static void setDefaultObject(NetworkObject any) {
      defaultObject = any;
   }

   /**
    * Prints "Any" for a null interface cell, matching describeOrAny in runValidation.
    */
   static class AnyValueRenderer extends InterfaceCellRenderer {

      @Override
      public Component getTableCellRendererComponent(JTable l_Table, Object l_Value, boolean isSelected, boolean hasFocus,
            int row, int column) {
         Object object = l_Value == null ? "Any" : l_Value;
         return super.getTableCellRendererComponent(l_Table, object, isSelected, hasFocus, row, column);
      }

   }

   /**
    * Renders column 6 as a vertical stack of labels: the primary address or its group members,
    * then the PAT pool address with a bracketed marker, then the secondary object.
    */
   static class MemberListRenderer extends StackedLabelRenderer {

      @Override
      protected void populateLabels(Object value) {
         AbstractNetworkObject primary;
         AbstractNetworkObject secondary;
         AbstractNetworkObject tertiary;
         NatRule2.NatType natMode;
         boolean reversePart;
         boolean appliesToReverse;

         // Reset before filling so labels from the previously rendered cell are not counted;
         // values of an unexpected type return with the count left at zero.
         visibleCount = 0;

         if (value instanceof RuleDisplayValue) {
            RuleDisplayValue display = (RuleDisplayValue) value;
            primary = display.getPrimary();
            natMode = display.getMode();
            secondary = display.getSecondary();
            tertiary = display.getTertiary();
            reversePart = display.isReversed();
            appliesToReverse = display.isExtra();
         } else if (value instanceof AbstractNetworkObject) {
            primary = (AbstractNetworkObject) value;
            natMode = NatRule2.NatType.STATIC;
            secondary = null;
            tertiary = null;
            reversePart = false;
            appliesToReverse = false;
         } else if (value == null) {
            primary = null;
            natMode = null;
            secondary = null;
            tertiary = null;
            reversePart = false;
            appliesToReverse = false;
         } else {
            return;
         }

         String nonOneToOneLabel;
         // The NAT type becomes a suffix: DYNAMIC " (D)", PAT " (P)", STATIC " (S)", and no suffix
         // for a null or any other type.
         if (natMode == null) {
            nonOneToOneLabel = "";
         } else {
            switch (natMode) {
            case DYNAMIC:
               nonOneToOneLabel = " (D)";
               break;
            case PAT:
               nonOneToOneLabel = " (P)";
               break;
            case STATIC:
               nonOneToOneLabel = " (S)";
               break;
            default:
               nonOneToOneLabel = "";
               break;
            }
         }

         // A non-group object, or a group while member display is off and its name is not an
         // inline name, takes a single label; otherwise a group shows a header label and indented
         // members, while an inline group shows only its members, each carrying the suffix.
         if (primary != null) {
            boolean expandable = primary.isSecurityTag();
            boolean inlineGroup = expandable && RuleTableCellRenderer.matchesInlineName(primary.getName2());
            if (!expandable || !RuleTableCellRenderer.showGroupMembers && !inlineGroup) {
               CellLabel label = labelAt(visibleCount);
               label.setIcon(RuleTableCellRenderer.iconFor(primary));
               label.setText(RuleTableCellRenderer.displayName(primary, true) + nonOneToOneLabel);
               label.setToolTipText(RuleTableCellRenderer.tooltipText(primary));
            } else {
               if (!inlineGroup) {
                  CellLabel label = labelAt(visibleCount);
                  label.setIcon(RuleTableCellRenderer.iconFor(primary));
                  label.setText(RuleTableCellRenderer.displayName(primary, true) + nonOneToOneLabel);
                  label.setToolTipText(RuleTableCellRenderer.tooltipText(primary));
               }
               AbstractNetworkObject[] members = primary.getMembers();
               // Inline groups list every member; others stop at memberLimit, e.g. 12 members with
               // a limit of 5 give five member labels and a "(7 more members)" line.
               int limit = inlineGroup ? members.length : Math.min(members.length, RuleTableCellRenderer.memberLimit);

               for (int i = 0; i < limit; ++i) {
                  CellLabel label = labelAt(visibleCount);
                  AbstractNetworkObject member = members[i];
                  String text = RuleTableCellRenderer.displayName(member, true);
                  if (inlineGroup) {
                     text += nonOneToOneLabel;
                  } else {
                     label.setIndented(true);
                  }
                  label.setIcon(RuleTableCellRenderer.iconFor(member));
                  label.setText(text);
                  label.setToolTipText(RuleTableCellRenderer.tooltipText(member));
               }

               if (limit < members.length) {
                  CellLabel extra2 = labelAt(visibleCount);
                  extra2.setIndented(true);
                  extra2.setText("(" + (members.length - limit) + " more members)");
               }
            }
         }

         // The tertiary follows the same expansion rules, but its suffix is the mode suffix only
         // when there is no primary, then " [PP", ",RR" when the reversed flag is set, and "]";
         // e.g. no primary, PAT mode and the flag set give " (P) [PP,RR]".
         if (tertiary != null) {
            boolean expandable = tertiary.isSecurityTag();
            boolean inlineGroup = expandable && RuleTableCellRenderer.matchesInlineName(tertiary.getName2());
            StringBuilder extraText = new StringBuilder();
            if (primary == null) {
               extraText.append(nonOneToOneLabel);
            }
            extraText.append(" [PP");
            if (reversePart) {
               extraText.append(",RR");
            }
            extraText.append(']');

            if (!expandable || !RuleTableCellRenderer.showGroupMembers && !inlineGroup) {
               CellLabel label = labelAt(visibleCount);
               label.setIcon(RuleTableCellRenderer.iconFor(tertiary));
               label.setText(RuleTableCellRenderer.displayName(tertiary, true) + extraText.toString());
               label.setToolTipText(RuleTableCellRenderer.tooltipText(tertiary));
            } else {
               if (!inlineGroup) {
                  CellLabel label = labelAt(visibleCount);
                  label.setIcon(RuleTableCellRenderer.iconFor(tertiary));
                  label.setText(RuleTableCellRenderer.displayName(tertiary, true) + extraText.toString());
                  label.setToolTipText(RuleTableCellRenderer.tooltipText(tertiary));
               }
               AbstractNetworkObject[] members = tertiary.getMembers();
               int limit = inlineGroup ? members.length : Math.min(members.length, RuleTableCellRenderer.memberLimit);

               for (int i = 0; i < limit; ++i) {
                  CellLabel label = labelAt(visibleCount);
                  AbstractNetworkObject member = members[i];
                  String text = RuleTableCellRenderer.displayName(member, true);
                  if (inlineGroup) {
                     text += extraText.toString();
                  } else {
                     label.setIndented(true);
                  }
                  label.setIcon(RuleTableCellRenderer.iconFor(member));
                  label.setText(text);
                  label.setToolTipText(RuleTableCellRenderer.tooltipText(member));
               }

               if (limit < members.length) {
                  CellLabel extra2 = labelAt(visibleCount);
                  extra2.setIndented(true);
                  extra2.setText("(" + (members.length - limit) + " more members)");
               }
            }
         }

         // The secondary always takes one label; it carries the bracketed marker only when there
         // is no tertiary to carry it and the extra flag is set.
         if (secondary != null) {
            CellLabel label = labelAt(visibleCount);
            label.setIcon(RuleTableCellRenderer.iconFor(secondary));

            StringBuilder text = new StringBuilder();
            text.append(RuleTableCellRenderer.displayName(secondary, true));
            if (tertiary == null && appliesToReverse) {
               if (primary == null) {
                  text.append(nonOneToOneLabel);
               }
               text.append(" [PP");
               if (reversePart) {
                  text.append(",RR");
               }
               text.append(']');
            }
            label.setText(text.toString());
            label.setToolTipText(RuleTableCellRenderer.tooltipText(secondary));
         }
      }

      /**
       * Returns the tooltip of the stacked label under the mouse, so each line of a cell has its
       * own tooltip; a negative index gives none.
       */
      @Override
      public String getToolTipText(MouseEvent evt) {
         int index = indexAt(evt.getPoint());
         return index < 0 ? null : ((CellLabel) getComponent(index)).getToolTipText();
      }
   }

   /**
    * Immutable value for column 6 in forward mode, read field by field by MemberListRenderer.
    */
   static class RuleDisplayValue {

      private final NatRule2.NatType mode;
      private final AbstractNetworkObject primary;
      private final AbstractNetworkObject secondary;
      private final AbstractNetworkObject tertiary;
      private final boolean reversed;
      private final boolean extra;

      /**
       * Fills from the rule: translated source as primary, original source only for the
       * comparison, a ServiceObject named after the translated interface when bidirectional, the
       * translated PAT pool address, then the round robin flag as reversed and the PAT pool flag
       * as extra.
       */
      public RuleDisplayValue(NatRule2 rule) {
         this(rule.getTranslatedSourceAddress(), rule.getOriginalSourceAddress(), rule.resolveNatType(),
               rule.isBidirectional() ? new ServiceObject(rule.getTranslatedInterfaceObject().getNameIf()) : null,
               rule.getTranslatedPatPoolAddress(), rule.isRoundRobin(), rule.isPatPool());
      }

      /**
       * Static mapping with no extras; the secondary only decides whether the primary is shown as
       * the original marker.
       */
      public RuleDisplayValue(AbstractNetworkObject primary, AbstractNetworkObject secondary) {
         this(primary, secondary, NatRule2.NatType.STATIC, null, null, false, false);
      }

      /**
       * The secondary argument is only compared and not stored: monotonicityFlag is kept as the
       * secondary, prevValue as the tertiary, plateau as reversed and localMaximum as extra. A
       * non-static mode with a null secondary keeps its primary as given; in every other case
       * equal primary and secondary yield ORIGINAL_OBJECT.
       */
      public RuleDisplayValue(AbstractNetworkObject primary, AbstractNetworkObject secondary,
            NatRule2.NatType mode, AbstractNetworkObject monotonicityFlag,
            AbstractNetworkObject prevValue, boolean plateau, boolean localMaximum) {
         // A static mapping whose translated side equals the original one is shown as "original".
         this.primary = mode != NatRule2.NatType.STATIC && secondary == null
               || !Validator2.areEqual(primary, secondary) ? primary : NatPolicy.ORIGINAL_OBJECT;
         this.mode = mode;
         this.secondary = monotonicityFlag;
         this.tertiary = prevValue;
         this.reversed = plateau;
         this.extra = localMaximum;
      }

      public NatRule2.NatType getMode() {
         return mode;
      }

      public AbstractNetworkObject getPrimary() {
         return primary;
      }

      public AbstractNetworkObject getSecondary() {
         return secondary;
      }

      public AbstractNetworkObject getTertiary() {
         return tertiary;
      }

      public boolean isReversed() {
         return reversed;
      }

      public boolean isExtra() {
         return extra;
      }
   }

}
