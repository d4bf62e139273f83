/*
 * Keeps a record's fields in one Hashtable; getName and getStatus read its "name" and "status"
 * entries, returning null when absent, and getValues returns the table itself.
 */
package com.cisco.monitor.connection;

import java.util.Hashtable;

public class ResultRecord {
  private Hashtable values = new Hashtable();
  private String nameKey = "name";
  private String statusKey = "status";

  public ResultRecord() {
  }
  
  public String getStatus() {
    return (String)values.get(statusKey);
  }
  
  public String getName() {
    return (String)values.get(nameKey);
  }
  
  public Hashtable getValues() {
    return values;
  }

}
