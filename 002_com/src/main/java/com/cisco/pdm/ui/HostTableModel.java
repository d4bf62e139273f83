/*
 * Table model whose rows are DnsServerGroup objects, shown across eight fixed columns.
 * getColumnClass and getValueAt switch on the same column indexes, so each column's declared class
 * matches the value returned for it. The multiAddress flag switches the IP column from the group's
 * server set to a list of its server-map keys, while the interface column lists that map's values.
 * When markActive is set, a group's name gets " (Active)" appended if the device's DNS settings
 * report it as the active group.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;

import java.util.ArrayList;
import java.util.List;

public final class HostTableModel extends BoundTableModel {

  /**
   * The column indexes must follow the header order passed to super in the constructor.
   */
  private static final int NAME_COLUMN = 0;
  public static final int IP_COLUMN = 1;
  public static final int INTERFACE_COLUMN = 2;
  private static final int TIMEOUT_COLUMN = 3;
  private static final int RETRIES_COLUMN = 4;
  public static final int EXPIRE_TIMER_COLUMN = 5;
  public static final int POLL_TIMER_COLUMN = 6;
  private static final int DOMAIN_COLUMN = 7;

  private boolean markActive;
  boolean multiAddress = false;

  public HostTableModel() {
      super("Name", "IP Address", "Interface", "Timeout", "Retries", "Expire Entry\nTimer", "Poll Timer", "Domain Name");
  }

  @Override
  public Class<?> getColumnClass(int column) {
      switch (column) {
    	  case NAME_COLUMN:
            return String.class;
          case IP_COLUMN:
        	  // This must agree with getValueAt for the same flag value: multiAddress changes both
        	  // the declared class and the returned object.
        	  if (multiAddress){
        		  return List.class;
        	  }
              return LimitedStringSet.class;
          case INTERFACE_COLUMN:
        	  return List.class;
          case TIMEOUT_COLUMN:
              return Number.class;
          case RETRIES_COLUMN:
              return Number.class;
          case EXPIRE_TIMER_COLUMN:
        	  return Number.class;
          case POLL_TIMER_COLUMN:
        	  return Number.class;
          case DOMAIN_COLUMN:
              return String.class;
          default:
              return super.getColumnClass(column);
      }
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
      // The cast assumes every row is a DnsServerGroup; a row of any other type throws
      // ClassCastException.
      DnsServerGroup dnsServer = (DnsServerGroup)getRowAt(rowIndex);
      
      switch (columnIndex) {
          case NAME_COLUMN:
              return getDisplayName(dnsServer);
          case IP_COLUMN:
        	  if (multiAddress){
        		  // A new list is built from the map's keys on each call, in the map's iteration
        		  // order.
        		  return new ArrayList<String>(dnsServer.getServerMap().keySet()); 
        	  }
              return dnsServer.getServers();
          case INTERFACE_COLUMN:
        	  return new ArrayList<String>(dnsServer.getServerMap().values());
          case TIMEOUT_COLUMN:
              return dnsServer.getTimeout();
          case RETRIES_COLUMN:
        	  return dnsServer.getRetries();
          case EXPIRE_TIMER_COLUMN:
        	  return dnsServer.getExpireEntryTimer();
          case POLL_TIMER_COLUMN:
        	  return dnsServer.getPollTimer();
          case DOMAIN_COLUMN:
              return dnsServer.getDomainName();
          default:
              return null;
      }
  }

  private String getDisplayName(DnsServerGroup dnsServerGroup) {
      String name = dnsServerGroup.getGroupName();
      // Because of short-circuiting, the device configuration is only consulted when markActive is
      // true.
      if (markActive && isActiveEntry(dnsServerGroup)) {
          name += " (Active)";
      }
      return name;
  }

  private static boolean isActiveEntry(DnsServerGroup dnsServerGroup) {
      // Walks from the group back to its firewall's DNS settings and matches the group by its
      // name.
      return dnsServerGroup.getFirewall().getConfiguration().getDnsSettings().isActiveGroup(dnsServerGroup.getGroupName());
  }

  /**
   * Set whether to mark active entry with "(Active)" string or not.
   * @param markActive {@code true} to mark active entry, {@code false} for not
   */
  public void setMarkActive(boolean markActive) {
      // Only stores the flag; it fires no table change itself, so shown rows update only on a
      // later repaint or model event.
      this.markActive = markActive;
  }
  public void setMultiAddress(boolean multiAddress) {
	    // Switching this changes both the IP column's class and its value type.
	    this.multiAddress = multiAddress;
  }
}
