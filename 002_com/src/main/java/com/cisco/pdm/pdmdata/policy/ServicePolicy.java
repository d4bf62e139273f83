/*
 * Names one service policy and renders it as "service-policy NAME", or " no service-policy" when
 * the name is empty. Equality adds a null-safe name comparison to the inherited check.
 */
package com.cisco.pdm.pdmdata.policy;

public class ServicePolicy extends PolicyObject
{

   private String policyName;

   public ServicePolicy(String aPolicyName)
   {
      this.policyName = aPolicyName;
   }

   public String getPolicyName()
   {
      return policyName;
   }

   @Override
   public String getObjectKey() {
      return getKeyName();
   }

   public static String getKeyName()
   {
      return "service-policy";
   }

   public void setPolicyName(String policyName)
   {
      this.policyName = policyName;
      // Marks the object modified on every call, even when the name is unchanged.
      setModified();
   }

   @Override
   public boolean equals(Object anObj)
   {
      if (!(anObj instanceof ServicePolicy)) {
         return false;
      }
      ServicePolicy o = (ServicePolicy)anObj;
      // A null name equals only another null name; otherwise plain string equality decides.
      return super.equals(anObj) &&
             (policyName == null ? o.policyName == null : policyName.equals(o.policyName));
   }

   @Override
   public String getDescription()
   {
      String retval = "";
      // policyName.equals is called directly, so this path needs a non-null name. An empty name
      // switches to the negated form with its leading space.
      if (!policyName.equals("")) {
          retval += "service-policy " + policyName;
      } else
      {
        retval = " no service-policy";
      }
      return retval;
   }

   @Override
   public String getLongDescription()
   {
      // For example, the name "gold" gives "Service Policy : gold".
      return "Service Policy : " + policyName;
   }

   @Override
   public String toString()
   {
      return getDescription();
   }
}
