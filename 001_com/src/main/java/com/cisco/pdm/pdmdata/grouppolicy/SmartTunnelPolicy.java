package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * This is the container for 'smart-tunnel tunnel-policy'.
 * The value is an ordered set whose first entry is 'tunnelall' or
 * 'tunnelspecified'; the second entry, if present, names what is tunneled.
 */

public class SmartTunnelPolicy extends Setting.StringSetting {
	
	/**
	 * Written between entries by toCliString.
	 */
	protected char separator = ' ';
   WebVpnPolicy policyFilter = null;
    static final String TUNNEL_POLICY_PREFIX = "smart-tunnel tunnel-policy ";
 
    public SmartTunnelPolicy() {
          super(TUNNEL_POLICY_PREFIX);
          // A LinkedHashSet keeps insertion order, which keeps the tunnel mode as the first entry.
          storeValue(new LinkedHashSet());
    }
    
    public SmartTunnelPolicy(Set entries) {
    	   super(TUNNEL_POLICY_PREFIX);
         storeValue(entries);
   }
    
    public SmartTunnelPolicy(Set entries, char separator) {
        this(entries);
        this.separator = separator;
  }
    
    public void setPolicyFilter(WebVpnPolicy policyFilter) {
    	this.policyFilter = policyFilter;
    }
    
    /*
     * returns the second entry of the 
     * tunnel policy list
     */
   public String getSecondEntry() {
        try {
               Set list = (Set) getValue();
               // Gives a second entry only when the set holds exactly two. A value that cannot be
               // read as a Set or String also yields "".
               if (list.size() != 2) return "";

               Iterator iter = list.iterator();
               iter.next();
               return (String) iter.next();
        } catch (Throwable exp) {

        }
        return "";
  }
   
   public String getFirstEntry() {
       try {
              Set list = (Set) getValue();
              // Returns "" when the set is empty or unreadable.
              if (list.size() <= 0) return "";

              Iterator iter = list.iterator();
            return (String) iter.next();
       } catch (Throwable exp) {

       }
       return "";
 }
   
   /*
    * An empty policy.
    */
   public boolean isEmptyPolicy() {
       return getFirstEntry().length() == 0 && getSecondEntry().length() == 0;
   }
   
   public void clearTunnelPolicy() {
       this.storeValue( new LinkedHashSet());
   }
   
   public void setInherited(boolean inherited) {
       super.inherited = inherited;
   }
   
  /*
   * Generates 'smart-tunnel tunnel-policy' when this setting
   * differs from the original one.
   * @param summary receives the generated command lines
   */
 @Override
 public void generateDelta(ConfigObject orig, Vector<ConfigSetting> summary) {
	 
       if (orig != null && !(orig instanceof Setting)) {
            throw new IllegalArgumentException();
     }
       if (orig == null && isInherited()) return; // inherited from base group-policy
       if (bothEqual(this, orig)) return;
       
   		SmartTunnelPolicy oldTunnelPolicy = (SmartTunnelPolicy) orig;
   		// Returning to inherited writes "no smart-tunnel tunnel-policy " only when the original
   		// had its own non-empty policy.
   		if (isInherited()) { // handle the conditions where we inherit all.
   			try {
   				if (oldTunnelPolicy.isInherited()) return;
   				else if (oldTunnelPolicy.isEmptyPolicy()) return;
   				
   			}catch (Exception pathException) {
   				 pathException.printStackTrace();
   				 return;
   			}

   			appendLine(summary, "no " + TUNNEL_POLICY_PREFIX);
   			return;
   		}
   		Set contents = copySet(); // get value as Set in clone
   		// An empty own policy writes the 'no' form only when the original had its own non-empty policy.
   		if (contents == null) return; // do not process an unreadable set.
   		if (contents.size() == 0) {
   			if (oldTunnelPolicy != null && !oldTunnelPolicy.isInherited()
   					&& !oldTunnelPolicy.isEmptyPolicy()) {
   				appendLine(summary, toCliString());
   			}
   			return;
   		}
   		appendLine(summary, toCliString());			 		 
 }
 
 /*
  * Constructs 'smart-tunnel tunnel-policy'.
  */
    @Override
    public String toCliString() {
	  Set tunnelPolicy = null;
	  try {
		  tunnelPolicy = (Set) getValue();
	  }catch (Throwable trs) {
		  return "";
	  }
       
         if (tunnelPolicy == null) return "";
       
       String prefix = "";
       // Example: {tunnelspecified, list1} gives "smart-tunnel tunnel-policy  tunnelspecified
       // list1", with two spaces because the prefix already ends in one. An empty set gets "no "
       // in front.
       String noPrefix = tunnelPolicy.isEmpty() ? "no " :prefix; // must be at front of all

       String line;
       line = TUNNEL_POLICY_PREFIX + ' ';
       int i = 0;
       for (Iterator iterator = tunnelPolicy.iterator(); iterator.hasNext();) {
    	   	if (i > 0) {
                line += separator; // append separator for array >1 elements
           }

            Object entry = iterator.next();
            // A null entry adds no text but still counts, so a separator is still written for it.
            if (entry != null)
                line += entry.toString();
            else {
              System.out.println("SmartTunnelPolicy has null value at index " + i);
            }
            i++;
      }
       line = noPrefix + line;
       return line;
   }
    
    private Set copySet() {
    	Set tunnelPolicy = null;
    	try {
    		tunnelPolicy = (Set) getValue();
    	} catch (Throwable trs) {
    		return null; // not able to clone
    	}
    	Set clone = null;
         // LinkedHashSet is tested first because it is also a HashSet, and this keeps the order.
         // Other Set types give null, which generateDelta treats as empty.
         if (tunnelPolicy instanceof LinkedHashSet) {
               clone = new LinkedHashSet(tunnelPolicy);
        } else if ( tunnelPolicy instanceof HashSet){
              clone = new HashSet(tunnelPolicy);
       }

        return clone;
    }
    
    /*  The string form of this setting is the second entry.
      */
    @Override
    public String getString() {
          return getSecondEntry();
   }
    
    public void setTunnelSet(Set newPolicy) {
    	if (validateSet(newPolicy) != 0) {
    		throw new IllegalArgumentException();
    	}
    	storeValue(newPolicy);
    	return;
    }
    
    @Override
    public void setString(String tunnel2) {
          // A null or empty argument stores only tunnelall. Otherwise tunnelspecified is stored,
          // followed by the argument.
          String tunnel1 = "tunnelall";
         
          if (!isEmptyString(tunnel2)) tunnel1 = "tunnelspecified";
          addTunnelEntry(tunnel1);
         if (!isEmptyString(tunnel2))
                addTunnelEntry(tunnel2);
   }
       
    
    /*
     * appends or resets the tunnelPolicy to the first or second entry.
     * tunnelall | tunnelspecified are special cases that should result in 
     * only value in input set.  
     */
   public void addTunnelEntry(String entry) {
	   if (entry == null) return; // do not add
         Set tunnelPolicy = null;
         try {
        	  tunnelPolicy = (Set) getValue();
       } catch (Throwable trs) {
    	   // An unreadable value clears the inherit flag, and a fresh set is started.
    	   inherited = false;
       }
       // handle initialization here
       LinkedHashSet safePolicy = new LinkedHashSet();
       if (tunnelPolicy != null)
         safePolicy.addAll(tunnelPolicy);
       // A mode keyword clears the set, so it always ends up first. Other entries are appended,
       // and duplicates are ignored by the set.
       if ((entry.equals("tunnelspecified")) || ( entry.equals("tunnelall"))) {
    	   safePolicy.clear(); // this will occur 1st
       }
       safePolicy.add(entry);
       storeValue(safePolicy);
       return;
   }

  
   public int validateSet(Set tunnelPolicy) {
         // Returns 0 for every set, so setTunnelSet accepts any set.
         return 0;
   }
   
   @Override
   public String toString() {
         String returnString = new String();
         try {
        	 Set theSet = (Set) getValue();
               if (theSet != null) {
                    returnString = "SmartTunnelPolicy Inherit: "+ inherited + " CLI:" + toCliString();
             }
      } catch (Throwable trs) {
            returnString = "SmartTunnelPolicy Inherited ";
    }

       return returnString;
   }
   
   /*
    * Compares the given value with the current value; when the
    * current value is ordered, the entry order must match too.
    */
   @Override
   public boolean isValueEqual(Object value) {
         // Only LinkedHashSet values can match. When the current value is ordered, the entries
         // must also match position by position.
         if (!(value instanceof LinkedHashSet)) return false;
     
         Set original = (Set) getValue();
         boolean result = bothEqual(value, original);
         if (result && original instanceof LinkedHashSet) {
               Iterator iter1 = original.iterator();
               Iterator iter2 = ((Set) value).iterator();
               while (iter1.hasNext() && iter2.hasNext()) {
                    if (!(iter1.next().equals(iter2.next()))) {
                         return false;
                  }
            }
              return !(iter1.hasNext() || iter2.hasNext());
        }

        return result;
   }
}
/* EOF */
