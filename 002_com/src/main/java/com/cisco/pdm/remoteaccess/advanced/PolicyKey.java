/*
 * Value key for a firewall interface rule: two keys are equal when the interface name and the
 * content-rewrite, cache and static flags all match.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.FirewallInterface;

class PolicyKey {
   public FirewallInterface rule;
   boolean contentRewrite;
   boolean cacheOn;
   boolean staticOn;

   PolicyKey(FirewallInterface rule, boolean contentRewrite, boolean cacheOn, boolean staticOn) {
      this.rule = rule;
      this.contentRewrite = contentRewrite;
      this.cacheOn = cacheOn;
      this.staticOn = staticOn;
   }

   /**
    * Copies the three flags from the rule at construction, so later changes to the rule do not
    * alter them; the name is still read from the rule each time.
    */
   PolicyKey(FirewallInterface rule) {
      this.rule = rule;
      this.contentRewrite = rule.isContentRewrite();
      this.cacheOn = rule.isCacheOn();
      this.staticOn = rule.isStaticOn();
   }

   @Override
   public boolean equals(Object other) {
      if (other != null && other instanceof PolicyKey) {
         PolicyKey key = (PolicyKey)other;
         // Both rules must return a non-null name; the rule objects themselves need not be the
         // same instance.
         return this.rule.getNameIf().equals(key.rule.getNameIf()) && this.contentRewrite == key.contentRewrite && this.cacheOn == key.cacheOn && this.staticOn == key.staticOn;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Standard 31-multiplier combination matching equals; for flags true, false, true it is
      // 31*(31*(31*h+1)+0)+1, where h is the name hash.
      int h = this.rule.getNameIf().hashCode();
      h = 31 * h + (this.contentRewrite ? 1 : 0);
      h = 31 * h + (this.cacheOn ? 1 : 0);
      return 31 * h + (this.staticOn ? 1 : 0);
   }
}
