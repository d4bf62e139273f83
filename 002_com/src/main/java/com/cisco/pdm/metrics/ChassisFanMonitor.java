package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * values holds one pair per fan: the even slot is RPM and the odd slot the state code. keys uses
 * the same layout.
 */
public class ChassisFanMonitor extends SensorMonitor
{  
  public final static String rpmUnit = "RPM";
  public static String defaultName = "Chassis Fan";
  
  public ChassisFanMonitor (DeviceContext context)
  {
    super(defaultName, 6, new String[]{"FAN 1","FAN 1 State",
        "FAN 2","FAN 2 State","FAN 3","FAN 3 State"},
        new String[]{"FAN1","FAN1S","FAN2","FAN2S","FAN3","FAN3S"}, context);
  }
  
  public ChassisFanMonitor (String name, DeviceContext context)
  {
    super(name, 6, new String[]{"FAN 1","FAN 1 State",
        "FAN 2","FAN 2 State","FAN 3","FAN 3 State"},
        new String[]{"FAN1","FAN1S","FAN2","FAN2S","FAN3","FAN3S"}, context);
  }
  
  public class ChassisFanEntry {
    @JsonProperty("fanNumber")
    int fanNumber;
    
    @JsonProperty("status")
    String status;
    
    @JsonProperty("revolutionsPerMinute")
    long revolutionsPerMinute;
  }
  
  @JsonProperty("chassisFans")
  public List<ChassisFanEntry> getChassisFans() {
    List<ChassisFanEntry> items = new ArrayList();
    // Only the odd state slots are walked. The fan number is (i+1)/2, so i=1 is fan 1 and i=5 is
    // fan 3, with the RPM at i-1.
    for (int i = 1; i < values.length; i += 2) {
      // Fans whose state is 0 or 3 are left out of the list.
      if (values[i] == 0 || values[i] == 3) continue;
      
      ChassisFanEntry item = new ChassisFanEntry();
      item.fanNumber = (i+1)/2;
      // The state code indexes stateNames directly, so it must lie within that array.
      item.status = stateNames[(int) values[i]];
      item.revolutionsPerMinute = values[i-1];
      items.add(item);
    }
    
    return items;
  }
  
  
  @Override
  public void parse (String reading)
  {
    // A null or empty reading leaves the previous values in place.
    if (reading == null || "".equals(reading))
      return;

    // get the captured data. 
    StringTokenizer st;
    st = new StringTokenizer(reading, "|");
    st.nextToken();  // skip over logging category
    st.nextToken();  // skip over data category
    
    // there could be one or many FAN readings in the reading.
    boolean wasError = false;
    int item = 0;   // which FAN it was
    String val = null;
    // start by setting the fan state values for each fan to unknown.
    for (int i = 0; i < values.length; i+=2)
      values[i+1] = unknownState;
    
    while (st.hasMoreTokens())
    {
      // look at token, if we are ready to process another token
      // then grab it.
      
      if (wasError == false)
        val = st.nextToken();
        
      // save off where the FAN that was just found to be specified is located.
      try {
        // An unknown key maps to index 0, so its readings land in fan 1's slots.
        item = findIndex(val);
        wasError = false;   // need to reset so we can grab another token
        
        val = st.nextToken();  // grab the next token
        values[item] = parseRpm(val); 
      } catch (NumberFormatException nfe) {
        wasError = true;
        continue;
      }
      
      
      // Each fan is key, RPM and state; a missing state token throws NoSuchElementException, which
      // is not caught here.
      val = st.nextToken();
      values[item+1] = parseState(val);
      stateValues.add(new Long(values[item+1]));
    }
    
    // set up the data structure to hold the values
    storeValues();
    parsePairs(st);
  }
  
  
  /**
   * retrieves the string index into the fan array by searching through the
   * fan keys for a match.
   * @param fanText the fan key, e.g. "FAN1"
   * @return the index of the matching key, or 0 if none matches
   */
  private int findIndex(String fanText)
  {
    // Only even keys are compared, so state keys such as "FAN1S" never match.
    for (int index = 0; index < keys.length; index += 2) { 
      if (fanText != null && fanText.equals(keys[index]))
        return index;
    }
    // no match.
    return 0;
  }
  
  private long parseRpm(String arg)
    throws NumberFormatException
  {
    // Drops the first "RPM" and the surrounding spaces: " 4200 RPM" gives 4200. Other text throws
    // NumberFormatException, which parse catches.
    return (Long.parseLong(arg.replaceFirst(rpmUnit, "").trim()));
  }
  
  @Override
  public ObjectKind getCategory() {
    return ObjectKind.CHASSIS_FAN;
  }
}
