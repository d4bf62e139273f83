package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.Firewall;

import java.util.Vector;

/**
 * AuthPrompt model.
 */
public class AuthPrompt extends com.cisco.pdm.pdmdata.model.AbstractDMObject {
	
	public static final int PROMPT_LIMIT = 253;
	
	String accept="";
	String prompt="";
	String reject="";
	String rejectInvalidCredentials="";
	String rejectExpiredPassword="";
	
	public AuthPrompt(com.cisco.pdm.pdmdata.model.AbstractDMObject owner) {
		super(owner);
	}
	
	/**
	 * Return the prompt attribute
	 * @return prompt string
	 */
	public String getPrompt() {
		return prompt;
	}

	/**
	 * Return the accept attribute
	 * @return the accept message string
	 */
	public String getAccept() {
		return accept;
	}

	/**
	 * Return the reject attribute
	 * @return the reject message string
	 */
	public String getReject() {
		return reject;
	}	

	/**
	 * Return the reject invalid-credentials attribute
	 * @return the reject invalid-credentials message string
	 */
	public String getRejectInvalidCredentials() {
		return rejectInvalidCredentials;
	}	

	/**
	 * Return the reject expired password attribute
	 * @return the reject expired password message string
	 */
	public String getRejectExpiredPassword() {
		return rejectExpiredPassword;
	}	
	
	/**
	 * Set the AuthPrompt prompt.
	 * @param value prompt value
	 */
	public void setPrompt( String value ) {
		// The check runs before the trim, so a padded copy of the current value still marks the
		// prompt modified. A null value throws on trim. The setters below behave the same way.
		if ( !prompt.equals(value)) {
			prompt = value.trim();
			setModified();	
		}
	}

	/**
	 * Set the AuthPrompt accept
	 * @param value accept value
	 */
	public void setAccept( String value ) {
		if ( !accept.equals(value)) {
			accept = value.trim();
			setModified();
		}
	}

	/**
	 * Set the AuthPrompt reject
	 * @param value reject value
	 */
	public void setReject( String value ) {
		if ( !reject.equals(value)) {
			reject = value.trim();
			setModified();
		}
	}

	/**
	 * Set the AuthPrompt reject invalid credentials
	 * @param value the reject invalid credentials value
	 */
	public void setRejectInvalidCredentials( String value ) {
		if ( !rejectInvalidCredentials.equals(value)) {
			rejectInvalidCredentials = value.trim();
			setModified();
		}
	}

	/**
	 * Set the AuthPrompt reject expired password
	 * @param value the reject expired password value
	 */
	public void setRejectExpiredPassword( String value ) {
		if ( !rejectExpiredPassword.equals(value)) {
			rejectExpiredPassword = value.trim();
			setModified();
		}
	}
	
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof AuthPrompt)) {
			return false;
		}
			
		AuthPrompt AuthPrompt2 = (AuthPrompt)obj;
		// All five messages must match exactly, case included.
		return prompt.equals(AuthPrompt2.prompt) &&
			   accept.equals(AuthPrompt2.accept) &&
			   reject.equals(AuthPrompt2.reject) &&
			   rejectInvalidCredentials.equals(AuthPrompt2.rejectInvalidCredentials) &&
			   rejectExpiredPassword.equals(AuthPrompt2.rejectExpiredPassword);

	}
	
	/**
	 * Generate command to unset the auth-prompts
	 */
	public void generateDelete(Vector<com.cisco.pdm.pdmdata.CliCommand> commands)
	{
		// don't remove this AuthPrompt
	}

	/**
	 * Add auth-prompt change commands into the vector
	 * @param crouton base AuthPrompt
	 * @param commands (Vector) CLI commands
	 */
	public void generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject crouton, Vector<com.cisco.pdm.pdmdata.CliCommand> commands)
	{
		if ( crouton != null && !(crouton instanceof AuthPrompt) ) {
			throw new IllegalArgumentException();
		}
	
		// Without a base, the messages are compared against an empty prompt.
		AuthPrompt  dummy = crouton != null ? (AuthPrompt)crouton : new AuthPrompt(null);

        String prefix = "auth-prompt ";
		addValueDeltaSimple(commands, dummy.accept,  accept, prefix + " accept {0}");
		addValueDeltaSimple(commands, dummy.prompt,  prompt, prefix + " prompt {0}");
		addValueDeltaSimple(commands, dummy.reject,  reject, prefix + " reject {0}");

        // The invalid-credentials and expired-pw lines are generated only when feature 97 is
        // enabled. The other three messages are always checked.
        if(Firewall.getInstance().isFeatureEnabled(97)) {
    		addValueDeltaSimple(commands, dummy.rejectInvalidCredentials,  this.rejectInvalidCredentials, prefix + "reject invalid-credentials {0}");
    		addValueDeltaSimple(commands, dummy.rejectExpiredPassword,  this.rejectExpiredPassword, prefix + "reject expired-pw {0}");
        }
	}
}
