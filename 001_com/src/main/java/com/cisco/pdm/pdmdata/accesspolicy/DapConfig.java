/*
 * Holds dynamic access policy settings as a ModelList. The constructor registers a
 * RegisteredObjectManager of policies as a child and keeps its index, and every policy query goes
 * through getPolicyList. generateDelta compares this config with a basis DapConfig, records in
 * needsUpdate whether the policy list or the DAP file URL changed, emits the URL command, and then
 * lets ModelList produce the remaining commands. A separate policy collection, with its own
 * changed flag, can be attached through setPolicies.
 */
package com.cisco.pdm.pdmdata.accesspolicy;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Dynamic Access Config
 */
public class DapConfig extends ModelList
{
    /**
     * Index returned by add in the constructor; get and set use it to reach the policy list child,
     * so it must not change after construction.
     */
    private int policyListId;

    public static final String DEFAULT_DAP_URL = "flash:/dap.xml";
    private String dapUrl = DEFAULT_DAP_URL;

    /**
     * Created for every config; the constructor sets its priority to -1 before handing it to the
     * policy list's lookup.
     */
    DynamicAccessPolicy defaultPolicy = new DynamicAccessPolicy("DfltAccessPolicy");

    /**
     * Recomputed on every generateDelta call; it is public and can also be set through
     * setNeedsUpdate.
     */
    public boolean needsUpdate = false;

    /** Where the host-scan migration keeps its backup of the DAP attributes file. */
    private String backupPath = "disk0:/HostScan_Migration_Backup/dap_V2_Attributes_bkp.xml";

    /** Policies read from the DAP file apart from the policy list; null until setPolicies. */
    private Collection<DynamicAccessPolicy> policies;
    /**
     * Set only by setPolicies and setChanged; nothing in this class clears it.
     */
    private boolean changed = false;

    public DapConfig(ConfigObject anchor)
    {
        super(anchor);	
        // Must run before any getPolicyList call, which reads the child back at this index.
        policyListId = add(new RegisteredObjectManager(this));
        defaultPolicy.setPriority(-1);
        getPolicyList().lookup(defaultPolicy);
    }

    public String getDapUrl() {
        return dapUrl;
    }
    public void setDapContent(String content) {}
    public void setDapUrl(String dapUrl) {
        if(!bothEqual(this.dapUrl, dapUrl))
        this.dapUrl = dapUrl;
    }
    public RegisteredObjectManager getPolicyList()
    {
        return (RegisteredObjectManager) get(policyListId);
    }
   	public boolean hasModifiedPolicies()
   	{
   		// Stops at the first policy whose file shares or web bookmarks report a change; an empty
   		// list gives false. Every value is cast to DynamicAccessPolicy, so any other type in the
   		// list throws ClassCastException.
   		Enumeration e =( getPolicyList()).getValueEnumeration();
   		while(e.hasMoreElements())
   		{
   			DynamicAccessPolicy p = (DynamicAccessPolicy)e.nextElement();
   			if(p.getFileShares().isModified())return true;
   			if(p.getWebBookmarks().isModified())return true;
   		}
   		return false;
   	}
    public void setPolicyList(RegisteredObjectManager policyList)
    {
        if(!getPolicyList().equals(policyList))
        set(policyList, policyListId);
    }
    public Object clone() {
        return super.clone();
    }

    public void updateReferences()
    {
        super.updateReferences();
    }

    public void resetModified()
    {
        super.resetModified();
    }

	public boolean isNeedsUpdate()
	{
		return needsUpdate;
	}
	public void setNeedsUpdate(boolean needsUpdate)
	{
		this.needsUpdate = needsUpdate;
	}

    public void generateDelta(ConfigObject basis, Vector cli)
    {
        DapConfig basisDapConfig = (DapConfig)basis;
        // Computed before any command is added: true when the policy list is modified or the URL
        // differs from the basis. The basis must be a non-null DapConfig, or the cast or the
        // getDapUrl call fails.
        needsUpdate = (getPolicyList().isModified() ||
        		!bothEqual(basisDapConfig.getDapUrl(), getDapUrl()));
        setResponseParser(ResponseParser.DAP_CONFIG);
        // The URL command is added before ModelList adds its own delta for the children.
        addStringDeltaSimple(cli, basisDapConfig.getDapUrl(), getDapUrl(),"dynamic-access-policy-config url {0}");
        super.generateDelta(basis, cli);
    }

 public void dispatch(int type, String attr, Vector cli) {
        super.dispatch(type, attr, cli);
    }

    public String getBackupPath() {
        return backupPath;
    }

    public Collection<DynamicAccessPolicy> getPolicies() {
        return policies;
    }

    /** Also marks the config changed. */
    public void setPolicies(Collection<DynamicAccessPolicy> policies) {
        this.policies = policies;
        setChanged(true);
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** Whether any policy holds an anti-spyware, anti-virus or firewall endpoint attribute. */
    public boolean hasAvAsFwAttributes() {
        // Only each policy's getFileShares values are searched, and each is cast to
        // EndpointAttribute; a null category fails all three tests. The method returns at the
        // first match, and no policies gives false.
        for (Object o : getPolicyList().getObjects()) {
            Enumeration e = ((DynamicAccessPolicy) o).getFileShares().getValueEnumeration();
            while (e.hasMoreElements()) {
                String category = ((EndpointAttribute) e.nextElement()).getCategory();
                if (EndpointAttribute.CATEGORY_AS.equalsIgnoreCase(category)
                        || EndpointAttribute.CATEGORY_AV.equalsIgnoreCase(category)
                        || EndpointAttribute.CATEGORY_FW.equalsIgnoreCase(category)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether any policy's AAA selection names an anti-virus, anti-spyware or firewall endpoint. */
    public boolean hasAvAsFwEndpoint() {
        for (Object o : getPolicyList().getObjects()) {
            // Each policy's AAA value is tested with isAvAsFwEndpoint, and the first hit returns
            // true.
            if (isAvAsFwEndpoint(((DynamicAccessPolicy) o).getAaaValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether an endpoint selection names an anti-virus, anti-spyware or firewall endpoint
     * attribute ("endpoint.av", "endpoint.as", "endpoint.fw", in any case).
     */
    public static boolean isAvAsFwEndpoint(String endpointSelectionString) {
        if (endpointSelectionString == null || endpointSelectionString.isEmpty()) {
            return false;
        }
        // A lowercased substring test, so "EndPoint.AV[\"x\"].exists" gives true, and any text
        // containing one of the three prefixes matches.
        String selection = endpointSelectionString.toLowerCase();
        return selection.contains("endpoint.av") || selection.contains("endpoint.as")
                || selection.contains("endpoint.fw");
    }

}
