package com.cisco.pdm.pdmdata.policy;

/**
 * The "service-policy NAME" action of a policy-map class: a child policy map applied to the
 * class's traffic. Every instance has the same object key, so a rule holds at most one. This is
 * the action 002's pdmdata/policy/ServicePolicy models; that copy cannot be built at its path,
 * where the interface/global ServicePolicy stands.
 */
public class ServicePolicy2 extends ConfigObject
{
   private String policyName;

   public ServicePolicy2(String aPolicyName)
   {
      this.policyName = aPolicyName;
   }

   public String getPolicyName()
   {
      return policyName;
   }

   @Override
   public String getObjectKey() {
      return servicePolicyKey();
   }

   public static String servicePolicyKey()
   {
      return "service-policy";
   }

   /**
    * An empty name gives the " no service-policy" form instead of naming a policy.
    */
   @Override
   public String toCommand()
   {
      if (!policyName.equals("")) {
         return "service-policy " + policyName;
      }
      return " no service-policy";
   }

   @Override
   public String getDisplay()
   {
      return "Service Policy : " + policyName;
   }

   /**
    * Matches only when the superclass fields match and the names are equal. Two null names count
    * as equal.
    */
   @Override
   public boolean equals(Object anObj)
   {
      if (!(anObj instanceof ServicePolicy2)) {
         return false;
      }
      ServicePolicy2 o = (ServicePolicy2)anObj;
      return super.equals(anObj) &&
             (policyName == null ? o.policyName == null : policyName.equals(o.policyName));
   }

   @Override
   public String toString()
   {
      return toCommand();
   }
}
