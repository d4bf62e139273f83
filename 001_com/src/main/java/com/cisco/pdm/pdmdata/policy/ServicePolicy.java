package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/** 
   A ServicePolicy corresponds to a service-policy command,
   which attaches an interface or a global context to a policy-map.
*/
public class ServicePolicy extends ConfigObject implements MessageCodes {

    /**
     * Serialized under the JSON name "failClose". When true, buildCommandString appends "
     * fail-close" to the command.
     */
    @JsonProperty("failClose") 
    private boolean failClose;
	
    /**
     * Null when built with the owner-only constructor. The getters check for null, but
     * buildCommandString and updateReferences require it to be set.
     */
    private PolicyMap policyMap;
    
    public ServicePolicy(ConfigObject owner) {
        super(owner);
    }

    public ServicePolicy(PolicyMap p) {
        this(p, false);
    }

    public ServicePolicy(PolicyMap p, boolean failclose) {
        this.failClose = failclose;
        this.policyMap = p;
    }
    
    /**
     * Returns null when no policy map is attached, even though the JSON property is marked
     * required.
     */
    @JsonProperty(value="policyMapName",required=true)
    public String getPolicyMapName() {
        String pmn = null;
        if (policyMap != null) {
            pmn = policyMap.getPolicyMapName();
        }
        return pmn;
    }
    
    @JsonProperty("policyMapDescription") 
    public String getPolicyMapDescription() {
        String   description = null;
        if (policyMap != null) {
            description = policyMap.getDescription();
        }
        return description;
    }
    
    /**
     * Non-null only when the owner is a FirewallInterface. A global policy returns null, and that
     * null drives the REST key, the self link and getKind.
     */
    @JsonProperty("interfaceUsedForPolicy") 
    public FirewallInterface getInterfaceUsedForPolicy() {
        FirewallInterface interfaceParent = null;
        ModelObject       owner           = getOwner();

        if (owner instanceof FirewallInterface) {
            interfaceParent = (FirewallInterface) owner;
        }

        return interfaceParent;
    }    
    
    /**
     * override the getDMObjectKeyForRestApi() method. Check the owner,if it is
     * FirewallInterface , the key is the interface name  
     */
    @Override
    public String getDMObjectKeyForRestApi() {
        // Null for a global policy. getSelfLink relies on this to choose between the local and
        // global link forms.
        FirewallInterface fwInterface = getInterfaceUsedForPolicy();

        String key = null;
        if (fwInterface != null) {
            key = fwInterface.getNameIf(); // use the interface name used for service policy.
        }

        return key;
    }
   
    /**
     * override the ConfigObject method 
     */
    @Override	
    public String getSelfLink()
	{
        String selfLink;
    
        // For a local policy, the encoded interface name is appended directly after the kind's XML
        // name.
        if (this.getURLEncodedDMObjectKeyForRestApi()!=null){  //local service policy
            selfLink=super.buildSelfLinkUrl(this.getKind().getXmlName()+this.getURLEncodedDMObjectKeyForRestApi());
        }
        else { //global service policy: no DMObjectKeyForRestApi
            selfLink=super.buildSelfLinkUrl(this.getKind().getXmlName());
            // A global policy has no key, so a trailing slash is stripped and the link ends at the
            // kind name.
            if (selfLink.endsWith("/"))
            {
            selfLink=selfLink.substring(0,selfLink.length()-1);	
            }
              
        }        
        return selfLink;
	}
        
    public boolean isFailClose() { return failClose; }
    
    /**
     * Marks the object modified only when the value actually changes.
     */
    public void setFailClose(boolean b) {
        if (failClose != b) {
            failClose = b;
            setModified();
        }
    }
	
    
    public PolicyMap getPolicyMap() { return policyMap; }

    /**
     * Returns the first class map whose object key equals n. Returns null when there is no policy
     * map or no key matches.
     */
    public ClassMap getClassMap(String n) {
        ClassMap a = null;
        PolicyMap p = getPolicyMap();
        if (p != null) {
            // The policy map's entries are its class rules (ServicePolicyRule); the class map is
            // the matching rule's definition.
            ArrayList<ServicePolicyRule> _maps = p.getClassMaps();
            for (int i=0; i < _maps.size(); i++) {
                if (_maps.get(i).getObjectKey().equals(n)) {
                    a = _maps.get(i).getDefinition();
                    break;
                }
            }
        }
        return a;    
    }

    public boolean isAllowed(ErrorResponse error, String subTypeName){
    	//ServicePolicy has 2 kind of objects: ServicePolicy && ServicePolicyLocal
    	//Right now, it is the same roles for both kinds.
        return true;
    }
    
    @Override
    public void generateDelta(ConfigObject oldSetting, Vector<ConfigSetting> delta) {
        // oldSetting must be a ServicePolicy or null. Null means create only. An equal old policy
        // produces no lines.
        ServicePolicy oldPolicy = (ServicePolicy) oldSetting;
        // very simple if either is null and the other is not -- create or destroy
        if (oldPolicy != null) { // old setting exists
            if (equals(oldPolicy)) // nothing changed
                return; 
            // changes are made; generate deletion first 
            oldPolicy.generateDelete(delta); 
        }
        appendLine(delta, buildCommandString());
    }
    
    @Override
    public void generateDelete(Vector<ConfigSetting> delta) {
        appendLine(delta, "no " + buildCommandString());
    }

    /**
     * Owner is not compared. The same map and flag on two different interfaces count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ServicePolicy))
            return false;
    
        ServicePolicy test = (ServicePolicy)o;
        return (failClose == test.failClose &&
                objectsEqual(policyMap, test.policyMap));
    }

    /**
     * Builds commands such as "service-policy P1 interface inside fail-close" or "service-policy
     * P1 global". Any owner that is not an interface is treated as global.
     */
    private String buildCommandString() {
        StringBuilder   buffer = new StringBuilder();
        buffer.append("service-policy ");
        buffer.append(policyMap.getPolicyMapName());

        ModelObject owner = getOwner();

        if (owner instanceof FirewallInterface) {
            buffer.append(" interface ");            
            FirewallInterface fwInterface = (FirewallInterface) owner;            
            buffer.append(fwInterface.getNameIf());            
        } else { // assume owner is a global.
            buffer.append(" global");
        }

        if (failClose)
            buffer.append(" fail-close");

        String command = buffer.toString();
        return command;
    }	
    
    @Override
    public void updateReferences() {
        // Re-resolves the map by name in the firewall's table, so this policy points at the
        // table's current instance.
        // (Firewall.getPolicyMap(String) is the inspect policy-map lookup; the service policy maps
        // stand in getPolicyMaps().)
        policyMap = getFirewall().getPolicyMaps().getPolicyMap(policyMap.getPolicyMapName());
    }

    /**
     * Reads the firewall's global service policy, not this instance. It adds one assignment per
     * NetflowExport destination whose host equals arg, so the same policy can be added more than
     * once.
     */
    @Override
    public void dispatch(int type, String arg, Vector<Assignment> assigns) {
        ServicePolicy sp = getFirewall().getGlobalExtension();
        if (type == 39 && sp != null && sp.getPolicyMap() != null) {
            Iterator<ServicePolicyRule> _maps = sp.getPolicyMap().getObjects().iterator();
            Object neObject = null;
            while (_maps.hasNext()) {
                ServicePolicyRule m = _maps.next();
                Iterator<com.cisco.pdm.pdmdata.policy.ConfigObject> objIter = m.getObjects().iterator();
                while (objIter.hasNext()) {
                    neObject = objIter.next();
                    // Only NetflowExport actions are inspected. All other actions in the class map
                    // are skipped.
                    if (!(neObject instanceof NetflowExport)) {
                        continue;
                    }
                    NetflowExport   ne    = (NetflowExport) neObject;
                    java.util.List<NetflowSettings.NetflowCollector> nc = ne.getDestinations();

                    for (NetflowSettings.NetflowCollector c: nc) {
                        // Null entries in the destination list are skipped.
                        if (c != null && c.getHost().equals(arg)) {
                            Assignment a = new Assignment(sp, "Service Policy " + sp.getPolicyMap().getPolicyMapName());
                            assigns.add(a);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * override the ConfigObject getKind() method
     */
    @Override
    public ObjectType getKind()
	{
        // The kind follows the owner: an interface owner means a local policy, and anything else
        // means a global one.
        if (this.getInterfaceUsedForPolicy()!=null){  //local service policy
            return ObjectType.SERVICE_POLICY_LOCAL;
        }
        else { //global service policy: no DMObjectKeyForRestApi
            return ObjectType.SERVICE_POLICY;
        } 
	} 
    
}
