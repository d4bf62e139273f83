/*
 * Holds the service part of an access rule entry, bound to a schema ConfigNode session, as either
 * a URI reference to a service object or a string item for any service. Each setter clears the
 * other field, so at most one is set. clone, equals and getChildren each act on whichever field is
 * set. generateDelta edits the session tree. It reuses the node the previous entry bound when the
 * kind of value is the same; when the kind differed or there was no previous entry, it writes into
 * a named child node. When neither field is set, it asks the parent to remove the previous entry's
 * node.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.schema.ConfigNode;

import java.util.Vector;

public class AccessRuleEntry extends SessionBoundConfig {
   private boolean disabled = false;

   UriReference serviceObject;
   StringConfigItem anyService;

   public AccessRuleEntry(ConfigNode session) {
      super(session);
   }

   @Override
   public Object clone() {
      // The service item that is set is cloned, replacing the reference copied by super.clone.
      // Only one branch can apply because the setters keep the two fields exclusive.
      AccessRuleEntry entry = (AccessRuleEntry) super.clone();

      if (serviceObject != null)
         entry.serviceObject =(UriReference)serviceObject.clone();
      else if (anyService != null)
         entry.anyService = (StringConfigItem)anyService.clone();
      return entry;
   }

   @Override
   public boolean equals(Object o) {
      AccessRuleEntry n = (AccessRuleEntry) o;

      // A disabled entry equals nothing, not even itself.
      if (disabled || o == null || !(o instanceof AccessRuleEntry))
     	  return false;

      // Each field must be null on both sides or equal on both sides; serviceObject is checked
      // first and anyService only if that passes.
      boolean rc = (serviceObject != null ? serviceObject.equals(n.serviceObject)
    		  : n.serviceObject == null);

      if (rc) {
    	  rc = (anyService != null ? anyService.equals(n.anyService)
    			  : n.anyService == null);
      }
      return rc;
   }

   @Override
   public Vector<SessionBoundConfig>getChildren(){
	   Vector<SessionBoundConfig> v  = new Vector<SessionBoundConfig>();
	   if (serviceObject != null)
	    	  v.add(serviceObject);
      else if (anyService != null)
	    	  v.add(anyService);
      return v;
   }

   @Override
   public void generateDelta(ConfigObject prev, Vector deltas) {
		if (serviceObject != null) {
			// The previous entry held the same kind of value, so its node is updated or dropped
			// instead of a new child being written.
			if (prev != null && ((AccessRuleEntry)prev).serviceObject != null) {
				if (!serviceObject.isReadOnly()) {
					serviceObject.getSession().setText(serviceObject.getName());
				}
				else  {
					serviceObject.getSession().getParent().canRemove(serviceObject.getSession());
				}
			}
			else {
				// The kind changed or this entry is new, so the name goes into the session child
				// named serviceObject.
				ConfigNode dest = getSession().getChildByName("serviceObject");
				getSession().accepts(dest);
				dest.setText(serviceObject.getName());
			}
		}
		else if (anyService != null) {
			if (prev != null && ((AccessRuleEntry)prev).anyService != null) {
				if (!anyService.isChanged()) {
					anyService.getSession().setText(anyService.getName());
				}
				else  {
					anyService.getSession().getParent().canRemove(anyService.getSession());
				}
			}
			else {
				// The same as the serviceObject branch, but the name goes into the child named
				// any.
				ConfigNode dest = getSession().getChildByName("any");
				getSession().accepts(dest);
				dest.setText(anyService.getName());
			}	   	  

		}   
	   else if (prev!= null && ((AccessRuleEntry)prev).serviceObject != null) {
			UriReference oldService = ((AccessRuleEntry)prev).serviceObject;
			oldService.getSession().getParent().canRemove(oldService.getSession());
		}
	   else if (prev != null && ((AccessRuleEntry)prev).anyService != null) {
			StringConfigItem oldAny = ((AccessRuleEntry)prev).anyService;
			oldAny.getSession().getParent().canRemove(oldAny.getSession());
	   }
   }

   @Override
   public void generateDelete(Vector deltas) {
	    ConfigNode parent =  getSession().getParent();
   	    parent.canRemove(getSession());
   }

   public boolean isDisabled() {
      return disabled;
   }

   public void setDisabled(boolean disabled) {
      this.disabled = disabled;
   }

   public StringConfigItem getAnyService() {
      return anyService;
   }

   public void setAnyService(StringConfigItem anyService) {
     // Clearing the other field keeps the either-or rule that clone, getChildren and generateDelta
     // rely on.
     this.anyService = anyService;
     serviceObject = null;
   }
   public UriReference getServiceObject() {
     return serviceObject;
   }
   public void setServiceObject(UriReference destObj) {
     this.serviceObject = destObj;
     anyService= null;
   }
}
