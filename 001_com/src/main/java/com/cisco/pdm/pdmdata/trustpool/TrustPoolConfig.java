package com.cisco.pdm.pdmdata.trustpool;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Trustpool configuration.
 * 
 */
public class TrustPoolConfig extends ConfigObject implements MessageCodes {

	/**
	 * Ssl server check modes.
	 */
	public final static int MODE_NONE					=0;
	/**
	 * Each mode value is also an index into MODE_NAMES, so the numbering and that array must stay
	 * in step. MODE_NONE's empty name is never emitted, because generateDelta writes a negated
	 * command for that mode.
	 */
	public final static int MODE_DENY_ON_FAILURE	= 1;
	public final static int MODE_WARN_ON_FAILURE	= 2;
	/** Mode as string. Index matches MODE defs. */
	public final static String[] MODE_NAMES = { "", "deny-on-failure", "warn-on-failure" }; //$NON-NLS-2$
	
  
  /** True if user wants to delete all current trustpoints. */
	boolean deleteRequested = false;

	/** Mode. One of MODE defs. */
	int mode = 0;

	/** Trustpool policy. */
	TrustPoolPolicy policy;
	
  /** Trust pool certificates. */
	TrustpointRegistry certificates;
	
	/** True if trustpool is enabled. If false, then at least one error was found. */
	private boolean enabled=true;
	
	/**
	 * Constructor.
	 */
	public TrustPoolConfig(ConfigObject parent) {
		// The policy and registry are created with the same parent that is passed to this object.
		super(parent);
		policy = new TrustPoolPolicy(parent);
		certificates = new TrustpointRegistry(parent);
	}

	/**
	 * Gets mode. One of MODE defs.
	 */
	public int getMode() {
	  return mode;
	}
	
	/**
	 * Sets mode. One of MODE defs.
	 */
	public void setMode(int mode) {
	  // The modified flag is set only on an actual change, so setting the current mode again
	  // leaves it untouched.
	  if (this.mode != mode) {
	    this.mode = mode;
	    setModified();
	  }
	}
	
	/**
	 * Gets trustpool policy
	 */
	public TrustPoolPolicy getPolicy() {
		return this.policy;
	}

	/**
	 * Sets trustpool policy
	 */
	public void setPolicy(TrustPoolPolicy policy) {
	  // This compares object identity, so a different policy object with equal attributes still
	  // marks this object modified.
	  if (this.policy != policy) {
	    this.policy = policy;
	    setModified();
	  }
	}

	/**
	 * Reset policy to default.
	 */
	public void resetPolicy() {
		// This always marks the object modified, even if the policy already held its defaults.
		policy.reset();
	  setModified();
	}
	
	/**
	 * Gets trustpool certificates
	 */
	public TrustpointRegistry getCertificates() {
		return this.certificates;
	}

	/**
	 * Sets trustpool certificates
	 */
	public void setCertificates(TrustpointRegistry certificates) {
	  if (this.certificates != certificates) {
	    this.certificates = certificates;
	    setModified();
	  }
	}

  /**
   * Checks if trustpool is enabled. If false, then at least one error was found.
   */
  public boolean isEnabled() {
    return this.enabled;
  }

	/**
	 * Returns true if user wants to delete all certificates in trustpool.
	 */
	public boolean isDeleteRequested() {
		return deleteRequested;
	}

	/**
	 * Sets flag to delete all certificates in trustpool.
	 */
	public void setDeleteRequested(boolean deleteRequested) {
		// This does not call setModified. The flag only changes what generateDelta emits once this
		// object is already modified.
		this.deleteRequested = deleteRequested;
	}
	
	/**
	 * Clear trustpool.
	 */
	public void deleteAll() {
		// The certificates are cleared and the policy is reset. The delete flag makes the next
		// delta emit one clear command instead of a removal per certificate.
		certificates.clearAll();
		policy.reset();
		setDeleteRequested(true);
		setModified();
	}

	/**
	 * Makes a deep copy of this object.
	 */
	public Object clone() {
		// The policy and registry are cloned separately. The cloned policy is given the copy as
		// its owner.
		TrustPoolConfig copy = (TrustPoolConfig)super.clone();
		copy.policy = (TrustPoolPolicy)policy.clone();
		copy.policy.setOwner(copy);
		copy.certificates = (TrustpointRegistry)certificates.clone();
		return copy;
	}

	/**
	 * Returns hashCode.
	 */
	public int hashCode() {
		return getObjectKey().hashCode();
	}

	/**
	 * Returns true if objects are equivalent in attributes.
	 */
	public boolean equals(Object o) {
		if ((o == null) || !(o instanceof TrustPoolConfig)) {
			return false;
		}
		TrustPoolConfig otherAdd = (TrustPoolConfig)o;
		// The deleteRequested and enabled flags are not part of equality.
		return (mode == otherAdd.getMode()) &&
					bothEqual(otherAdd.policy, policy) &&
					bothEqual(otherAdd.certificates, certificates);
	}

	/**
	 * Builds import config command.
	 * @param address Source appended to the import command.
	 * @param clean True if import should delete current certificates.
	 * @param secure True to require a signature.
	 * @return Command for importing certificates.
	 */
	public String buildImportCommand(String address,boolean clean,boolean secure) {
		String result="crypto ca trustpool import";
		
		// A pending delete-all forces the clean keyword, whatever the caller passed.
		if (deleteRequested) {
			clean=true;
		}
		
		if (clean) {
			result+=" clean";
		}
		
		result+=address+" noconfirm";
		
		if (secure) {
			result+=" signature-required";
		}
		return result;
	}
	
	/**
	 * Generates command that clears the trustpool.
	 */
	public void generateDelete(Vector vector) {
		// This method and the clear step of generateDelta emit the same text.
		appendLine(vector, deleteCommand());
	}
	
	/**
	 * Gets command to delete trustpool.
	 */
	public String deleteCommand() {
		StringBuffer sb = new StringBuffer();
		sb.append("clear crypto ca trustpool noconfirm");
		return sb.toString();
	}
	
	/**
	 * Get command to export trustpool certificate to filename given.
	 * @param filename Name of file to copy too.
	 */
	public String exportCommand(String filename) {
		StringBuffer sb = new StringBuffer();
		sb.append("crypto ca trustpool export ");
		sb.append(filename);
		return sb.toString();
	}
	
	/**
	 * Generates delta commands necessary to transform old into this.
	 * @param old Old object.
	 * @param vector Vector to hold commands needed.
	 */
	public void generateDelta(ConfigObject old, Vector vector) {
		// Startup lines are collected separately and appended after all running lines, keeping the
		// stack's element order.
		Stack stack=new Stack();
		generateDelta(old, stack, vector);
		vector.addAll(stack);
	}
	
	/**
	 * Generates delta commands necessary to transform old into this.
	 * @param old Old object.
	 * @param startup Lines to go into startup.
	 * @param running Lines to go into running.
	 */
	public void generateDelta(ConfigObject old, Stack startup, Vector running) {
		// Any object that is neither null nor a TrustPoolConfig is rejected.
		if (old != null && !(old instanceof TrustPoolConfig)) {
			throw new IllegalArgumentException();
		}		
		// A null old is compared against a fresh default config, so only non-default settings are written.
		TrustPoolConfig oldRevocation = old != null ? (TrustPoolConfig)old : new TrustPoolConfig(null);
		
		// Nothing is emitted unless this object itself is marked modified.
		if (!isModified()) 
			return;
		
		// Generate certificate mode
		if(oldRevocation.mode != mode) {
			// Mode lines are issued under webvpn. MODE_NONE goes to startup as "no
			// ssl-server-check". Other modes go to running with their MODE_NAMES entry, so mode 1
			// gives "ssl-server-check deny-on-failure".
			setModeCommand("webvpn"); //$NON-NLS-1$
			if(mode==TrustPoolConfig.MODE_NONE)
				appendLine(startup, "no ssl-server-check"); //$NON-NLS-1$
			else
				appendLine(running, "ssl-server-check "+MODE_NAMES[mode]); //$NON-NLS-1$
		}
		// Generate policy commands.		
		if (policy.isModified()) {
			// Policy lines go into the same startup and running lists as this object's lines.
			policy.generateDelta(oldRevocation.policy, startup, running);
		}	
		
		// Clear the whole trustpool, or generate removal commands.
		if (deleteRequested) {
			// The single clear command replaces per-certificate removals. The flag is reset so
			// later deltas do not repeat the clear. Like the removals, it is not issued under
			// the webvpn mode set above.
			setModeCommand(null);
			appendLine(running, deleteCommand());
			setDeleteRequested(false);
		}
		else if (certificates.isModified()) {
			// The mode command is reset to null so removal lines are not issued under the webvpn
			// mode set above.
			setModeCommand(null);
			generateRemovals(oldRevocation.certificates, startup, running);
		}
	}
	
	/**
	 * Generates removal commands by comparing other object with ourselves.
	 * @param other Registry containing the original certificates.
	 * @param s Lines to go into startup.
	 * @param v Vector to hold commands needed to transform other into this.
	 */
	public void generateRemovals(TrustpointRegistry other, Stack s, Vector v) {
		// We need to generate trustpool certificate removals.
		Enumeration e = other.getValueEnumeration();
		// Each name in the old registry is checked against every current name, giving old count
		// times current count comparisons. Only removals are produced; names that exist only in
		// the current registry emit nothing here.
		while (e.hasMoreElements()) {
			// Grab a key from original object.
			String key = ((Trustpoint)e.nextElement()).getTrustpointName();
			
			// This stays true unless a current certificate has exactly the same name. While it is
			// true, a remove command is emitted for the old name.
			Boolean foundCertificate = true;
			// Compare to current objects certificates to see if we still have it.
			Enumeration e2 = certificates.getValueEnumeration();
			while (e2.hasMoreElements()) {
				String myKey = ((Trustpoint)e2.nextElement()).getTrustpointName();
				if (key.equals(myKey)) {
					foundCertificate = false;
					break;
				}				
			}
			
			// We didn't find it, we need to create a removal command.
			if (foundCertificate) {
				// For a name "tp1" this yields "crypto ca trustpool remove tp1 noconfirm".
				StringBuffer sb = new StringBuffer();
				sb.append("crypto ca trustpool remove ");
				sb.append(key);
				sb.append(" noconfirm");
				appendLine(v, sb.toString());
			}
		}
	}

/**
 * Walks down objects, and looks for matched lines. If found flag parent.
 * @param messageID Message code.
 * @param line Line to match.
 * @param parents Vector of parents to receive match. 
 */
	public void dispatch(int messageID, String line, Vector<Assignment> parents)
	{
		// Let the policy flag matches.
		policy.dispatch(messageID, line, parents);
	}
	
	/**
	 * Tracks whether command results contain errors.
	 */	 
	class OutputListener implements ResultListener {
		
		/**
		 * Called with configSetting that is completing, and result (OK or ERROR).
		 * @param config Command that produced the result.
		 * @param result Result from running command.
		 */
		public void onResult(ConfigSetting config, String result) {
			// The most recent result decides the flag. Any result containing "ERROR:" disables it,
			// and a later result without that text enables it again.
			if (result.indexOf("ERROR:")!=-1) {
				enabled = false;
			}
			else {
				enabled=true;
			}	
		}
	}
	
}
