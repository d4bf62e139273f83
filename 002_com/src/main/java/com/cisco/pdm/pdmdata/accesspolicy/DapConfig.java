/*
 * Holds the dynamic access policy configuration: a registered-object container of
 * DynamicAccessPolicy entries kept at a fixed slot of this object list, the URL of the DAP XML
 * file, and a separate policy collection with its own changed flag. The constructor registers the
 * container, records its index and hands it a default policy with priority -1; getPolicyContainer
 * and setPolicyContainer reach the container only through that index. Scan methods walk each
 * policy's file shares or AAA value to detect endpoint attributes of given categories, and
 * hasModifiedEntries reports pending edits. generateDelta sets configChanged and queues a URL
 * command before the inherited deltas.
 */
package com.cisco.pdm.pdmdata.accesspolicy;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ObjectList;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/** 
 * Container of policies and default policy, points to selected DAP file
 * 
 */
public class DapConfig extends ObjectList {
    /**
     * Stores the position of the policy container in this list, as returned by add2 in the
     * constructor; every container lookup and replacement uses it.
     */
    private int configIndex;
    
    public static final String DEFAULT_PATH = "flash:/dap.xml";
    
    /**
     * setDapUrl changes this field without calling setModified, so generateDelta detects a new URL
     * by comparing it with the updated copy.
     */
    private String dapUrl = DEFAULT_PATH;
    
    private String backupPath = "disk0:/HostScan_Migration_Backup/dap_V2_Attributes_bkp.xml";

    /**
     * Default AccessPolicy
     */
    DynamicAccessPolicy defaultPolicy = new DynamicAccessPolicy("DfltAccessPolicy");
    /**
     * Recomputed on each generateDelta call: it is true when the policy container is modified or
     * when the DAP URL differs between this config and the updated one.
     */
    public boolean configChanged=false;
    
    /**
     * True once this object has been marked as loaded.
     */
    private boolean loaded;
    
    /**
     * Kept apart from the policy container; it stays null until setPolicies is called.
     */
    private Collection<DynamicAccessPolicy> policies;
    /**
     * Set to true by setPolicies; only setChanged clears it.
     */
    private boolean changed;
    
    public DapConfig(ConfigObject model) {
        super(model);
        this.loaded = false;
        // The index from add2 must be stored before getPolicyContainer is used, because that
        // method reads the container at configIndex.
        this.configIndex = this.add2(new RegisteredObjectManager(this));
        this.policies = null;
        this.changed = false;
        
        defaultPolicy.setPriority(-1);
        getPolicyContainer().lookup(defaultPolicy);        
    }
    
    /**
     * @return DAP URL
     */
    public String getDapUrl() {
        return dapUrl;
    }
    
    /**
     * @return path of the DAP_V2_Attributes file backup from migration.
     */
    public String getBackupPath() {
        return backupPath;
    }  
    
    public void setBackupPath(String backupPath){
        // do nothing
    }

    /**
     * Sets DAP URL XML file
     * @param dapUrl DAP URL
     */    
    public void setDapUrl(String dapUrl) {
        // Only the field changes here; no modified flag is set.
        if (!bothEqual(this.dapUrl, dapUrl)) {
            this.dapUrl = dapUrl;            
        }
    }    

    /**
     * @return A list of AccessPolicy objects
     */
    public RegisteredObjectManager getPolicyContainer() {
        return (RegisteredObjectManager) this.get(this.configIndex);
    }

    /**
     * Check whether any policy uses AV, AS or FW endpoint attributes
     */
    public boolean hasAvAsFwAttributes() {
    	// Each file-share element is cast to EndpointAttribute, so any other element type throws
    	// ClassCastException. The first match with category as, av or fw, in any case, ends both
    	// loops; with no policies or no matches the result is false.
    	boolean result = false;
        EndpointAttribute attribute = null;
        for (DynamicAccessPolicy policy : getPolicyContainer().getObjects()) {
        	Enumeration nacEnum = policy.getFileShares().getValueEnumeration();
            while (nacEnum.hasMoreElements()) {
                attribute = (EndpointAttribute) nacEnum.nextElement();
            	if (EndpointAttribute.CATEGORY_AS.equalsIgnoreCase(attribute.getCategory()) ||
						EndpointAttribute.CATEGORY_AV.equalsIgnoreCase(attribute.getCategory()) ||
						EndpointAttribute.CATEGORY_FW.equalsIgnoreCase(attribute.getCategory())) {
            		result = true;
            		break;
            	}
            }
            // Carries the inner break out to the policy loop, so scanning stops at the first
            // match.
            if(result)
            	break;
        }
        
        return result;
    }

    /**
     * Example: "12" gives false, while "abc", "" and "99999999999" (beyond int range) give true. A
     * null id also gives true, since parseInt throws NumberFormatException for null.
     */
    public boolean isNonNumericId(EndpointAttribute attribute) {
        try {
            Integer.parseInt(attribute.getEndpointId());
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }
    
    /**
     * Runs the same scan as hasAvAsFwAttributes, matching categories am or pfw while ignoring
     * case.
     */
    public boolean hasAmPfwAttributes() {
        boolean result = false;
        EndpointAttribute attribute = null;
        
        for (DynamicAccessPolicy policy : getPolicyContainer().getObjects()) {
        	Enumeration nacEnum = policy.getFileShares().getValueEnumeration();
            while (nacEnum.hasMoreElements()) {
                attribute = (EndpointAttribute) nacEnum.nextElement();
            	if (EndpointAttribute.CATEGORY_AM.equalsIgnoreCase(attribute.getCategory()) ||
						EndpointAttribute.CATEGORY_PFW.equalsIgnoreCase(attribute.getCategory())) {
            		result = true;
            		break;
            	}
            }
            if(result)
            	break;
        }
        
        return result;
    }
    
    /**
     * Checks each policy's AAA value string rather than its file shares; null values are skipped,
     * and the first match returns true.
     */
    public boolean hasAvAsFwEndpoint() {
        boolean result = false;
        String endpointSelectionString = "";
        for (DynamicAccessPolicy policy : getPolicyContainer().getObjects()) {
        	policy.getFileShares();
        	endpointSelectionString = policy.getAaaValue();
        	if(endpointSelectionString != null && isAvAsFwEndpoint(endpointSelectionString)) {
        		result = true;
        		break;
        	}
        }
        
        return result;
    }
    
    public static boolean isAvAsFwEndpoint (String endpointSelectionString) {
    	if (endpointSelectionString == null || endpointSelectionString.isEmpty()) {
    		return false;
    	}
    	
    	// Lowercasing makes the substring test case-insensitive, e.g. "Endpoint.AV" matches
    	// endpoint.av.
    	endpointSelectionString = endpointSelectionString.toLowerCase();
    	
        if (endpointSelectionString.contains("endpoint.av") ||
        		endpointSelectionString.contains("endpoint.as") ||
        			endpointSelectionString.contains("endpoint.fw")) {
        	return true;
        } else {
        	return false;
        }
    }

    /**
     * @return Check whether this object is successfully loaded
     */
    public boolean isLoaded() {
        return this.loaded;
    }
   
    /**
     * @param loaded true to mark as loaded, otherwise false
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }    
    
    /**
     * @return Collection of policies. Not to be confused with {@link RegisteredObjectManager} from {@link #getPolicyContainer()}.
     */
    public Collection<DynamicAccessPolicy> getPolicies() {
        return this.policies;
    }
    
    /**
     * Set the policies
     * @param policies list of DynamicAccessPolicy objects
     */
    public void setPolicies(Collection<DynamicAccessPolicy> policies) {
        // Replacing the collection always marks this config changed, even when the same collection
        // is passed.
        this.policies = policies;
        this.setChanged(true);
    }
    
    public boolean isChanged() {
        return this.changed;
    }
    
    public void setChanged(boolean changed) {
        this.changed = changed;
    }
    
    /**
     * Looks only at each policy's file shares and attributes lists, so a policy whose other fields
     * changed is not reported here.
     */
    public boolean hasModifiedEntries(){
    	Enumeration entries = getPolicyContainer().getValueEnumeration();
    	while (entries.hasMoreElements()){
    		DynamicAccessPolicy entry = (DynamicAccessPolicy)entries.nextElement();
    		if (entry.getFileShares().isModified()){
    			return true;
    		}
    		if (entry.getAttributes().isModified()){
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Update the policy container
     * @param policyContainer new policy container
     */
    public void setPolicyContainer(RegisteredObjectManager policyContainer) {
        // The container is replaced at configIndex only when it differs from the current one, so
        // the slot keeps its position in the list.
        if (!this.getPolicyContainer().equals(policyContainer)){
            this
                .set(policyContainer, this.configIndex); 
        }

    }    
    
    public Object clone() {
        DapConfig copy = (DapConfig) super.clone();

        return copy;
    }

    public void updateReferences() {
        super.updateReferences();
    }  
    
    public void resetModified() {
        super.resetModified();
    }

    public boolean isConfigChanged() {
        return configChanged;
    }

    public void setConfigChanged(boolean configChanged) {
        this.configChanged = configChanged;
    }
    
    @Override
    public void generateDelta(ConfigObject updated, Vector deltas) {
        // updated must be a DapConfig, or this cast throws ClassCastException.
        DapConfig data = (DapConfig) updated;
        
        configChanged = this.getPolicyContainer().isModified() || (!bothEqual(data.getDapUrl(),this.getDapUrl()));
        
        this.setResponseParser(ResponseParser.DEFAULT);
        
        // The URL command built from this template is queued ahead of whatever super.generateDelta
        // adds to deltas.
        addStringDeltaSimple(deltas, data.getDapUrl(), 
            this.getDapUrl(), "dynamic-access-policy-config" + " url" + " {0}");
        
        super.generateDelta(updated, deltas);
    }
    
    @Override
    public void dispatch(int flags, final String operation, Vector warnings) {
        super.addDependencyWarning(flags, operation, warnings);
    }
}
