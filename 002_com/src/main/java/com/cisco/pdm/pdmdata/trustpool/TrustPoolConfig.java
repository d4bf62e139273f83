/*
 * Models the trust pool part of a device configuration. It holds the ssl-server-check failure
 * mode, a TrustPoolPolicy child and a TrustpointRegistry of pooled certificates. Setters mark the
 * object modified only when a value really changes. generateDelta compares this model with a
 * previous one and emits CLI lines, putting some "no" lines on a post-pass stack that the
 * two-argument overload appends after the main list. requestClear empties the certificates and
 * resets the policy, and the next generateDelta turns that into a single clear command and
 * consumes the flag. Import, export and clear command strings are also built here for callers that
 * run them directly.
 */
package com.cisco.pdm.pdmdata.trustpool;

import com.cisco.common.usage.UsageEntry;
import com.cisco.common.usage.UsageSource;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.CommandListener;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * 
 * Trust Pool configuration. 
 *
 */
public class TrustPoolConfig extends AbstractDMObject 
    implements UsageSource 
{
	/**
	 * ssl-server-check failure mode: not configured
	 */
	public final static int MODE_NONE = 0;
	
	/**
	 * ssl-server-check failure mode: deny on failure
	 */
    public final static int MODE_DENY_ON_FAILURE = 1;
    
    /**
	 * ssl-server-check failure mode: warn on failure
     */
    public final static int MODE_WARN_ON_FAILURE = 2;
    
    /**
     * Config keywords for the ssl-server-check failure modes
     */
    public final static String[] FAILURE_MODE_NAMES = {
        "",
        "deny-on-failure",
        "warn-on-failure",
    };
    
    
    /**
     * Index into FAILURE_MODE_NAMES; MODE_NONE (0) maps to the empty keyword and is emitted as a
     * "no ssl-server-check" line instead.
     */
    int failureMode = MODE_NONE;
    /**
     * Set by requestClear and reset to false once generateDelta has emitted the clear command, so
     * the clear goes out only in the next delta; it also forces the clean keyword in
     * buildImportCommand.
     */
    boolean clearRequested = false;
    TrustPoolPolicy policy;
    TrustpointRegistry certificates;
    /**
     * Starts true and is changed only by StatusListener from command output.
     */
    private boolean valid = true;
    
    /**
     * The policy and registry are given the container as owner, not this object; clone later
     * points the cloned policy's owner at the clone.
     */
    public TrustPoolConfig(AbstractDMObject container)
    {
        super(container);
        policy = new TrustPoolPolicy(container);
        certificates = new TrustpointRegistry(container);
    }

    
    public int getFailureMode()
    {
        return failureMode;
    }
    /**
     * Compares before assigning so setModified fires only on a real change, which keeps the
     * isModified early exit in generateDelta meaningful.
     */
    public void setFailureMode(int failureMode)
    {
        if (this.failureMode != failureMode)
        {
            this.failureMode = failureMode;
            setModified();
        }
    }

    public TrustPoolPolicy getPolicy()
    {
        return policy;
    }
    public void setPolicy(TrustPoolPolicy policy)
    {
        if (this.policy != policy)
        {
            this.policy = policy;
            setModified();
        }
    }
    
    /**
     * Resets only the policy to its defaults; the failure mode, certificates and clear flag stay
     * as they are, but this object is still marked modified.
     */
    public void reset()
    {
        policy.reset();
        setModified();
    }

    
    public TrustpointRegistry getCertificates()
    {
        return certificates;
    }
    public void setCertificates(TrustpointRegistry certificates)
    {
        if (this.certificates != certificates)
        {
            this.certificates = certificates;
            setModified();
        }
    }

    public boolean isValid()
    {
        return valid;
    }

    public boolean isClearRequested()
    {
        return clearRequested;
    }
    /**
     * Plain setter that does not mark the object modified, unlike requestClear.
     */
    public void setClearRequested(boolean clearRequested)
    {
        this.clearRequested = clearRequested;
    }
    /**
     * Empties the registry and resets the policy before raising the flag, so the model already
     * matches the state after the clear; setModified lets the next generateDelta pass its
     * isModified check and emit the clear command.
     */
    public void requestClear()
    {
        certificates.clearAll();
        policy.reset();
        setClearRequested(true);
        setModified();
    }

    /**
     * Clone delegates to all my children. 
     * 
     */
    @Override
    public Object clone()
    {
        // The policy and registry are cloned separately so the copy does not share these mutable
        // children with this object.
        TrustPoolConfig clone = (TrustPoolConfig)super.clone();
        clone.policy = (TrustPoolPolicy)policy.clone();
        clone.policy.setOwner(clone);
        clone.certificates = (TrustpointRegistry)certificates.clone();
        return clone;
    }

    
    @Override
    public int hashCode()
    {
        return getObjectKey().hashCode();
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == null || !(other instanceof TrustPoolConfig))
        {
            return false;
        }
        
        // Now do element wise comparison
        TrustPoolConfig o = (TrustPoolConfig) other;
        // equalsNullable lets two configs with null children compare equal; the clear flag and
        // validity are not part of equality.
        return  this.failureMode == o.getFailureMode() &&
                equalsNullable(o.policy, this.policy) &&
                equalsNullable(o.certificates, this.certificates);
    }

    /**
     * A pending clear forces the clean keyword whatever requiresClean says. The interface clause
     * is skipped for null, empty or "--None--" (any case). Example: no pending clear,
     * requiresClean false, interface "outside", signatureChecked true gives the base command, then
     * url, then " interface outside noconfirm signature-required".
     */
    public String buildImportCommand(String url, boolean requiresClean, String interfaceName, boolean signatureChecked)
    {
        String command = "crypto ca trustpool import";
        if (clearRequested)
        {
            requiresClean = true;
        }
        if (requiresClean)
        {
            command += " clean";
        }
        if (interfaceName != null && !interfaceName.equals("") && !interfaceName.equalsIgnoreCase("--None--"))
        {
            command += url + " interface "+interfaceName+" noconfirm";
        }
        else
        {
            command += url + " noconfirm";
        }
        if (signatureChecked)
        {
            command += " signature-required";
        }
        return command;
    }
    /**
     * Deleting the trust pool is one clear command, the same text getClearCommand returns.
     */
    public void generateDelete(Vector delta)
    {
        addLine(delta, "clear crypto ca trustpool noconfirm");
    }

    public String getClearCommand()
    {
        return "clear crypto ca trustpool noconfirm";
    }
    public String getExportCommand(String filename)
    {
        return "crypto ca trustpool export " + filename;
    }
    /**
     * Deferred lines collect on a stack and are appended after the main delta in push order, so
     * lines such as "no ssl-server-check" come last.
     */
    public void generateDelta(AbstractDMObject recipe, Vector delta)
    {
        Stack postPassDelta = new Stack();
        generateDelta(recipe, postPassDelta, delta);
        // Merge postPassDelta into delta
        delta.addAll(postPassDelta);
    }

    /**
     * Generate the CLI delta against the given previous state. 
     * 
     */
    public void generateDelta(AbstractDMObject recipe, Stack postPassDelta, Vector delta)
    {
        // A null recipe means there is no previous state, which forces the failure-mode line; any
        // other non-TrustPoolConfig type is rejected.
        if (recipe != null && !(recipe instanceof TrustPoolConfig))
        {
            throw new IllegalArgumentException();
        }
        
        TrustPoolConfig old = (TrustPoolConfig)recipe;
        
        if (!isModified())
        {
            return; // do nothing
        }
        // Compose a valid CLI command sequence
        if (old == null || old.failureMode != failureMode)
        {
            // ssl-server-check lines are issued under the webvpn mode command.
            setModeCommand("webvpn");
            if (failureMode == MODE_NONE)
            {
                addLine(postPassDelta, "no ssl-server-check");
            }
            else
            {
                // Example: failureMode 2 yields "ssl-server-check warn-on-failure"; a value
                // outside 0..2 throws ArrayIndexOutOfBoundsException here.
                addLine(delta, "ssl-server-check "+FAILURE_MODE_NAMES[failureMode]);
            }
        }
        if (policy.isModified())
        {
            policy.generateDelta(old == null ? null : old.policy, postPassDelta, delta);
        }
        // A pending clear takes the place of per-certificate removals, since it empties the whole
        // pool.
        if (clearRequested)
        {
            // Append after any policy updates
            setModeCommand((String)null);
            // The mode command is cleared so the clear is not issued under webvpn.
            addLine(delta, getClearCommand());
            // Consuming the flag here keeps a later delta from repeating the clear.
            setClearRequested(false);
        }
        else if ( certificates.isModified() && old != null)
        {
            // Removals need a previous registry to compare with, so none are generated when old is
            // null.
            setModeCommand((String)null);
            generateRemovals(old.certificates, postPassDelta, delta);
        }
    }

    /**
     * Emits a remove command for every certificate of other that is missing from the current registry.
     */
    public void generateRemovals( TrustpointRegistry other, Stack postParse, Vector delta )
    {
        // Nested scan by trustpoint name. Example: old holds A and B and the current registry
        // holds B, so only "crypto ca trustpool remove A noconfirm" is added. Certificates that
        // are new are not emitted here.
        Enumeration enuma = other.valueEnumeration();
        while (enuma.hasMoreElements())
        {
            CaTrustpoint atp = (CaTrustpoint)enuma.nextElement();
            // Collect the name
            String oldId = atp.getTrustpointName();
            // Check for a match against current model
            Boolean isRemoved = true;
            Enumeration enumb  = certificates.valueEnumeration();
            while (enumb.hasMoreElements())
            {
                CaTrustpoint btp = (CaTrustpoint)enumb.nextElement();
                // A null name on an old trustpoint would throw NullPointerException here.
                if (oldId.equals(btp.getTrustpointName()))
                {
                    isRemoved = false;
                    break;
                }
            }
            if (isRemoved)
            {
                addLine(delta, "crypto ca trustpool remove " + oldId + " noconfirm" );            
            }
        }
    }

    /**
     * Collects usages of the given name; delegates to the policy.
     */
    @Override
    public void collectUsages(int capabilityMode, String oldString, Vector<UsageEntry> requests)
    {
        policy.collectUsages(capabilityMode, oldString, requests);
    }

    /**
     * Marks the configuration invalid when command output reports an error.
     */
    class StatusListener implements CommandListener
    {
        /**
         * Writes the enclosing config's valid flag. Any response containing "ERROR:" marks it
         * invalid and any other response makes it valid again, so the flag reflects only the
         * latest output.
         */
        public void onOutput(CliCommand command, String response)
        {
            if (response.indexOf("ERROR:") != -1)
                valid = false;
            else
                valid = true;
        }
    }
}
