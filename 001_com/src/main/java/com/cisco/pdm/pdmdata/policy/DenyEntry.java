/*
 * Represents one "deny <target>" line. The target string is used unchanged as the command, the key
 * and toString, and upper-cased for display. The strict flag is stored and exposed, but it plays
 * no part in any output here.
 */
package com.cisco.pdm.pdmdata.policy;

public class DenyEntry extends ConfigObject
{
   private String target;
   private boolean strict;
    
   public DenyEntry(String target, boolean strict) {
      this.target=target;
      this.strict=strict;
   }
    
   public String getTarget() {
      return this.target;
   }
    
   public boolean isStrict() {
      return this.strict;
   }
    
   @Override
   public String toCommand() {
      return "deny " + this.target;
   }

   @Override
   public String getDisplay() {
      // For example, target "ftp" displays as " Deny FTP", with a leading space.
      return " Deny " + this.target.toUpperCase();
   }
    
   @Override
   public String getObjectKey() {
      return denyPrefix(this.target);
   }
    
   public static String denyPrefix(String target) {
      return "deny " + target;
   }
    
   @Override
   public String toString() {
      return denyPrefix(this.target);
   }
}
