package com.cisco.pdm.rest.license;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.LicenseSettings;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * This class implements the register license CLI.
 * <p>
 * It registers the ASAv device with a new ID TOKEN. This operation is
 * supported only for ASAv.
 */
@JsonPropertyOrder({ "kind", "idToken", "force"})
@JsonIgnoreProperties({ "objectId", "selfLink" })
public class RegisterIdTokenResource extends ConfigObject {
	
    @JsonProperty("idToken")
    private String idToken;

    @JsonProperty("force")
    private boolean force;

    /**
     * Default Constructor
     */
    public RegisterIdTokenResource() {
        // Preloads the current device values: force from isEnabledFlag and idToken from
        // getModeName. On non-ASAv they stay null and false.
        if (MainFrameController.currentDevice().isAsav()) {
            force = getFirewallConf().isEnabledFlag();
            idToken = getFirewallConf().getModeName();
        }
    }

    // This is the JSON entry point. A non-null token must be 1 to 255 characters and free of
    // whitespace and control characters. A null token passes here and is rejected by validate.
    @JsonCreator
    public RegisterIdTokenResource(@JsonProperty("idToken") String idToken,
            @JsonProperty("force") boolean force) throws ValidationException {
        if (!MainFrameController.currentDevice().isAsav()) {
            throw new ValidationException("INVALID-INPUT", null, "This operation is not supported on this platform.");
        }
        // The whitespace check runs first, so a 300-character token that contains a space reports
        // the space message.
        if (idToken != null && containsSpaceOrControl(idToken)) {
            throw new ValidationException("INVALID-INPUT", "idToken", "ID Token cannot contain spaces or line breaks.");
        }
        if (idToken != null && (idToken.length() < 1 || idToken.length() > 255)) {
            throw new ValidationException("INVALID-INPUT", "idToken", "Please specify a valid value for idToken.");
        }
        this.idToken = idToken;
        this.force = force;
    }

    // Character.isWhitespace catches spaces, tabs and line breaks, and isISOControl catches other
    // control characters such as NUL.
    private static boolean containsSpaceOrControl(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c)) {
                return true;
            }
        }
        return false;
    }

    public String getIdToken() {
        return idToken;
    }

    // Writes through to the device LicenseSettings only; the idToken field keeps its value.
    public void setIdToken(String idToken) {
        if (this.idToken != idToken)
        {
            getFirewallConf().setModeName(idToken);
        }

    }

    public boolean isForce() {
        return force;
    }

    // Writes to LicenseSettings only when the value differs from the field, and the field itself
    // is left unchanged.
    public void setForce(boolean force) {
        if (this.force != force)
        {
            getFirewallConf().setEnabledFlag(force);
        }

    }
    
    private LicenseSettings getFirewallConf() {
        return MainFrameController.currentDevice().getFirewallSystemConf().getLogConfig();
    }
    
    /** @inheritDoc */
    @Override
    public ObjectType getKind() {
        return ObjectType.SMART_LICENSE_REGISTERID;
    }

    // Requires a non-null idToken, which validate ensures. Token " T1 " gives "license smart
    // register idtoken T1 " plus "force", or a trailing space when force is false.
    public String buildRegisterCommand()
    {
        String retval;
        retval = "license smart register idtoken " + getIdToken().trim() + " "
                + (this.isForce() ? "force" : ""); //$NON-NLS-1$
        return retval;
    }

    public void executeRegister(ErrorResponse errors)
    {
        String cmd = buildRegisterCommand();
        try
        {
            String resp = runCliCommand(cmd);
            resp = extractResult(resp);

            // null means empty output or no recognized marker, and nothing is reported.
            if (resp == null)
            {
                return;
            }

            // A response with INFO: or Warning: counts as success and is reported once per object
            // through the modified flag.
            if (resp.indexOf("INFO:") < 0 && resp.indexOf("Warning:") < 0)
            {
                int idx = resp.indexOf("ERROR:"); //$NON-NLS-1$
                if (idx >= 0)
                {
                    // An "in progress" error is reported as info rather than an error, and only
                    // once per object.
                    if (resp.contains("in progress"))
                    {
                    	if (!isModified()) {
                        	errors.addInfo(resp.substring(idx, resp.indexOf('\n', idx)));
                        	setModified();
                        }
                    } else {
                    	 errors.addErrorEntry("Error", "CLI Error", null, resp.substring(idx, resp.indexOf('\n', idx)));
                    }
                }
                else
                {
                	 errors.addErrorEntry("Error", "CLI Error", null, "Commamd failed!");
                }
            }
            else if (!isModified()) {
            	errors.addInfo(resp);
            	setModified();
            }
        }
        catch (Exception e)
        {
            // Exceptions are only printed; errors is not updated.
            e.printStackTrace();
        }
		
	}
		
	// A response containing "ERROR:" or "Error" is returned whole. Otherwise the text from the
	// first marker is returned, checking Unrecognized command, then INFO:, then Warning:.
	public String extractResult(String resp)
	        {
	        String err = "ERROR:"; //$NON-NLS-1$

	        if (resp == null || resp.length() == 0)  {
	            return null;
	        }

	        if (resp.indexOf(err) >= 0 || resp.indexOf("Error") >= 0)
	        {
	            // there is an error in the response, return the response as it is
	            return resp;
	        }

	        // no error: return the part starting at the first known marker

	        if (resp.indexOf("Unrecognized command") >= 0)
	        {
	            return resp.substring(resp.indexOf("Unrecognized command"));
	        }
	        else if (resp.indexOf("INFO:") >= 0)
	        {
	        	return resp.substring(resp.indexOf("INFO:"));
	        }
	        else if (resp.indexOf("Warning:") >= 0)
	        {
	        	return resp.substring(resp.indexOf("Warning:"));
	        } 
	        return null;
	        }
	
    /**
     * Executes the CLI command and returns its output, or an empty string
     * if it failed.
     */
    public static String runCliCommand(String cliCmd)
    {
        // execute swallows failures and leaves result unset, so this can return null as well as
        // "". extractResult treats both the same.
        String rv = "";

        try
        {
            CliCommand cmd = new CliCommand(cliCmd);
            cmd.execute();
            rv = cmd.getResult();
        }
        catch (Exception e)
        {
        }
        return rv;
    }

    /** Wrapper that runs a single CLI command and keeps its output.
     */
    public static class CliCommand implements WorkerCallback
    {
		/** CLI command */
        private String command;
        private String result;

        public CliCommand(String command)
        {
            this.command = command;
        }

        /** Runs the CLI command, ignoring any failure.
         */
        public void execute()
        {
            try
            {
                // doWork runs on the calling thread, not on a worker, so execute blocks until the
                // command returns.
                doWork(null);
            }
            catch (Exception e)
            {
            }
        }

        /** Returns the result of the CLI command.
         *
         * @return result from CLI
         */
        public String getResult()
        {
            return result;
        }


        /** Method called when worker thread completes, required by interface <i>WorkerCallback</i>
         *
         * @param success true if the named method completed successfully
         * @param cancelled true if the work was cancelled before it completed
         */
        @Override
        public void onComplete(boolean success, boolean cancelled)
        {
        }

        /** Runs the command through the config helper and stores its output.
         *
         * @param taskObject
         * @throws Exception
         */
        @Override
        public void doWork(Object taskObject) throws Exception
        {
            result = MainFrameController.getConfigHelper().handle(command);
        }
    }
    // Only checks that a token is present. Length and characters are checked by the JSON creator.
    public boolean validate(RegisterIdTokenResource orig, ErrorResponse errors, String id, RegisterIdTokenResource newIdTokenObj) {
        // Mandatory field.
        if (idToken == null) {
            errors.addErrorEntry("Error", "INVALID-INPUT", "idToken","Please specify a valid value for idToken.");
            return false;
        }
        return true;
    }

    // No config delta or delete commands are produced; the CLI comes from buildRegisterCommand.
    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> cmds) {}
    /** @inheritDoc */
    @Override
    public void generateDelete(Vector<ConfigSetting> cmds) {}



 
}
