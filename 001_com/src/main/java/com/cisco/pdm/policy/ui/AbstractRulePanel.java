/*
 * Base for rule-editing panels that share a service policy rule, an optional protocol or service
 * filter, and locked, dirty and enabled state, while subclasses supply the component and the
 * populate and apply steps. isFlagMatched compares the flags mask with flags computed from
 * whichever filter is attached, so setRule and a filter setter come before it.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

public abstract class AbstractRulePanel
{
   protected ServicePolicyRule policyRule;

   protected ServicePolicyWizard protocolFilter = null;
   protected PolicyRuleTabs serviceFilter = null;

   protected boolean locked = false;
   protected boolean dirty = false;
   protected boolean enabled = true;

   /**
    * Zero makes isFlagMatched return true without computing any flags.
    */
   protected int flags = 0;

   protected String name;
   protected String description;
   protected ManagerApplet context;

   public AbstractRulePanel( ManagerApplet context )
   {
      this.context = context;
   }

   public void setRule( final ServicePolicyRule rule )
   {
      policyRule = rule;
   }

   public void setProtocolFilter( final ServicePolicyWizard protocolFilter )
   {
      this.protocolFilter = protocolFilter;
   }

   public void setServiceFilter( final PolicyRuleTabs serviceFilter )
   {
      this.serviceFilter = serviceFilter;
   }

   /**
    * Only the three state flags return to their initial values; the rule, filters and mask stay.
    */
   public void reset()
   {
      locked = false;
      dirty = false;
      enabled = true;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   /**
    * Returns result of comparison of flags provided by derived class with the flags computed from
    * the protocol or service filter. If no flags were provided returns true.
    *
    * @return true if no flags are set or the computed flags match them
    */
   public boolean isFlagMatched()
   {
      if( this.flags != 0 )
         return matchesMask( computeFlags() );
      else
         return true;
   }

   /**
    * Any shared bit is a match: with flags 6, mask 4 gives 4 & 6 = 4, a match, while mask 1 gives
    * 0.
    */
   public boolean matchesMask( final int mask )
   {
      return ( mask & this.flags ) != 0;
   }

   public int computeFlags()
   {
      // The protocol filter wins when both are attached; with neither the result is 0, which
      // matches no mask.
      if( protocolFilter != null )
         return protocolFilter.getEditFlags();
      else if( serviceFilter != null )
      {
         // Reads policyRule, so setRule must come first; a class-default rule gets the fixed 512
         // instead of the service filter's flags.
         if( policyRule.getDefinition().getClassName().equals( "class-default" ) )
         {
            return 512;
         }
         else
         {
            return serviceFilter.getFlags();
         }
      }
      return 0;
   }

   public abstract JComponent getComponent();

   public String getName()
   {
      return name;
   }

   public String getDescription()
   {
      return description;
   }

   public void disable()
   {
      enabled = false;
   }

   public void onActivate()
   {
   }

   public void onDeactivate()
   {
   }

   public abstract boolean apply();

   public abstract void populate();

   public boolean isLocked()
   {
      return locked;
   }

   public boolean isDirty()
   {
      return dirty;
   }

   public ManagerApplet getContext()
   {
      return context;
   }
}
