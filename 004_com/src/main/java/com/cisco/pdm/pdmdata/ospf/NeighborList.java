/*
 * Holds the OspfNeighbor entries of an OSPF process, keyed by each neighbor's object key. Adding,
 * removing and testing by process id, address and interface name all build a temporary
 * OspfNeighbor and use its key. loadNeighbors runs only while the class-wide parse flag is set. It
 * then runs 'sh run router ospf <id>' on the parent node, adds a neighbor for each line that
 * begins with 'neighbor', and finally calls copyStandbyRecords. diffAgainst checks its argument
 * and then defers to the inherited collection diff.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public final class NeighborList extends HashCollection {

  /**
   * Static, so setParseEnabled switches loading on or off for every NeighborList at once.
   */
  private static boolean parseEnabled = false;

  public NeighborList(ValidatorBase parent) { super(parent); }

  public NeighborList() { }

  public ModelElement addNeighbor(int processId, String neighborAddress,
                                   String interfaceName) {
    OspfNeighbor neighbor = new OspfNeighbor(processId, neighborAddress,
                                             interfaceName);
    // Returns the element that the inherited add returns.
    return insertNeighbor(neighbor);
  }

  public ModelElement insertNeighbor(OspfNeighbor neighbor) {
    if (neighbor == null)
      throw new IllegalArgumentException();
    return add(neighbor);
  }

  public void removeNeighbor(int processId, String neighborAddress,
                             String interfaceName) {
    // Removal goes by key, so the temporary neighbor only needs the same process id, address and
    // interface name as the stored one.
    removeNeighborEntry(new OspfNeighbor(processId, neighborAddress,
                                         interfaceName));
  }

  public void removeNeighborEntry(OspfNeighbor neighbor) {
    if (neighbor != null)
      remove2(neighbor.getObjectKey());
  }

  public void diffAgainst(ValidatorBase b1, Vector changes) {
    // Also throws when isNestedInParent reports true, even if the argument type is correct.
    if ((b1 != null && !(b1 instanceof NeighborList)) || isNestedInParent()) {
      throw new IllegalArgumentException();
    }
    NeighborList b2 = (NeighborList)b1;
    super.diffAgainst(b1, changes);
  }

  public boolean hasNeighbor(int processId, String neighborAddress,
                             String interfaceName) {
    return(containsKey(new OspfNeighbor(processId, neighborAddress,
                                        interfaceName).getObjectKey()));
  }

  public static void setParseEnabled(boolean enable) {
    parseEnabled = enable;
  }

  // Does any neighbor's interface name equal the given value?
  public boolean containsNeighborAddress(String neighborAddress) {
    // Scans every value until the first match, so an empty list returns false.
    Enumeration e = valueEnumerator();
    boolean isFound = false;
    int i = 0;
    while (e.hasMoreElements()) {
      OspfNeighbor neighbor = (OspfNeighbor)e.nextElement();
      if (neighbor.getInterfaceName().equals(neighborAddress)) {
        isFound = true;
        break;
      }
      ++i;
    }
    return(isFound);
  }

  public void loadNeighbors() {
    if (parseEnabled) {
      // The parent must be an OspfProcess; the cast through Object compiles for any parent type
      // but fails at run time for the wrong one.
      OspfProcess process = (OspfProcess)(Object)getParent2();
      String command = "sh run router ospf " + process.getProcessId();
      String session = getParentNode().executeCommand(command);
      // The output is split on newlines and each line is trimmed, so indented neighbor lines match
      // the prefix test too.
      StringTokenizer st = new StringTokenizer(session, "\n");
      while (st.hasMoreTokens()) {
        String s = st.nextToken().trim();
        if (!s.startsWith("neighbor")) {
          continue;
        }
        parseNeighborLine(s);
      }
      // Runs once, after all neighbor lines have been handled.
      getParentNode().copyStandbyRecords();
    }
  }

  private void parseNeighborLine(String line) {
    if (line.length() == 0)
      return;
    StringTokenizer st = new StringTokenizer(line);
    String neighborAddress = null;
    String interfaceName = null;
    try {
      // For a line of four tokens t1 t2 t3 t4, the address is t2 and the interface name is t4. The
      // first and third tokens are skipped.
      st.nextToken();
      neighborAddress = st.nextToken();
      st.nextToken();
      interfaceName = st.nextToken();
    }
    catch (NoSuchElementException e) {}
    // A line with fewer tokens leaves the missing values null, and a neighbor is still added with
    // them.
    addNeighbor(((OspfProcess)(Object)getParent2()).getProcessId(), neighborAddress,
                interfaceName);
  }

}
