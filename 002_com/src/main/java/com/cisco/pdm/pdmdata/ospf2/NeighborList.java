/*
 * Keeps the OSPF neighbors of one process, keyed by each neighbor's object key. Entries can be
 * added or removed directly. They can also be loaded by running "sh run router ospf <n>" through
 * an executor and turning each trimmed line that starts with "neighbor" into a neighbor of the
 * owning process. Loading happens only after the class-wide flag is switched on with setEnabled,
 * and the owner must be an OspfProcess.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.CommandExecutor;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class NeighborList extends KeyedCollection<Neighbor>
{
  /**
   * Shared by every list; loadNeighbors does nothing until setEnabled(true) is called.
   */
  private static boolean enabled = false;
  
  public ConfigObject createNeighbor(int processNumber, String address, String interfaceName)
  {
    Neighbor neighbor = new Neighbor(processNumber, address, interfaceName);
    return registerNeighbor(neighbor);
  }
  
  public ConfigObject registerNeighbor(Neighbor neighbor) {
    return addItem(neighbor);
  }
  
  public void deleteNeighbor(int processNumber, String address, String interfaceName) {
    // A temporary neighbor built from the same fields yields the same key, so the stored entry is
    // removed without being looked up first.
    unregisterNeighbor(new Neighbor(processNumber, address, interfaceName));
  }
  
  public void unregisterNeighbor(Neighbor neighbor)
  {
    if (neighbor != null) {
      removeKey(neighbor.getObjectKey());
    }
  }
  
  public boolean hasNeighborEntry(int processNumber, String address, String interfaceName)
  {
    Neighbor neighbor = new Neighbor(processNumber, address, interfaceName);
    return containsKey(neighbor.getObjectKey());
  }
  
  public static void setEnabled(boolean value) { enabled = value; }
  
  public boolean hasNeighborAddress(String address)
  {
    // Linear scan that matches on address alone, whatever the interface.
    for (Neighbor neighbor : this) {
      if (neighbor.getAddress().equals(address)) {
        return true;
      }
    }
    return false;
  }
  
  public void loadNeighbors(CommandExecutor executor) {
    if (enabled) {
      OspfProcess process = (OspfProcess)getOwner();
      String output = executor.executeUnchecked("sh run router ospf " + process.getProcessNumber());
      // Splits the command output into lines; empty lines are never returned as tokens.
      StringTokenizer tokenizer = new StringTokenizer(output, "\n");
      while (tokenizer.hasMoreTokens()) {
        String line = tokenizer.nextToken();
        
        line = line.trim();
        if (!line.startsWith("neighbor")) {
          continue;
        }
        parseNeighborLine(line);
      }
      
      // Called once after all lines are parsed, not once per neighbor.
      getFirewall().restoreCommSettings();
    }
  }
  
  private void parseNeighborLine(String line)
  {
    if (line.length() == 0) {
      return;
    }
    String address = null;
    String interfaceName = null;
    StringTokenizer tokenizer = new StringTokenizer(line);
    try
    {
      tokenizer.nextToken();
      address = tokenizer.nextToken();
      tokenizer.nextToken();
      interfaceName = tokenizer.nextToken();
    }
    catch (NoSuchElementException e)
    {
      // missing tokens leave the remaining values null
    }
    OspfProcess process = (OspfProcess)getOwner();
    createNeighbor(process.getProcessNumber(), address, interfaceName);
  }
}
