/*
 * Holds the location, passphrase and context options used by backup and restore, bound from JSON,
 * and joins them into one CLI command line. The setters ignore null or empty input, so an earlier
 * value stays. validate checks the location prefix and rejects any option that holds whitespace or
 * control characters. buildCommand repeats that token check before it joins the options.
 * extractCliOutput runs the text in a CliSession, and the two delta methods are empty, so the
 * object adds no configuration commands.
 */
package com.cisco.pdm.pdmdata.backup;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.cli.CliSession;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.docs.RestUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

@JsonIgnoreProperties({ "kind", "objectId", "selfLink" })
public class BackupOptions extends AbstractDMObject {

	@JsonProperty("location")
	String location;

	@JsonProperty("passphrase")
	String passphrase;

	@JsonProperty("context")
	String context;

	public BackupOptions() {
		super();
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		if(!isNullOrEmpty(location))
			this.location = location;
	}

	public String getPassphrase() {
		return passphrase;
	}

	public void setPassphrase(String passphrase) {
		if(!isNullOrEmpty(passphrase))
			this.passphrase = passphrase;
	}

	public String getContext() {
		return context;
	}

	// Outside multiple-context mode the value is dropped, so context stays null and buildCommand
	// leaves it out.
	public void setContext(String context) {
		if(RestUtils.isMultipleContextMode())
			if(!isNullOrEmpty(context))
				this.context = context;
	}

	public boolean isValidLocation(String loc){
		if(!isNullOrEmpty(loc)){
			if((loc.startsWith("disk0:")
					|| loc.startsWith("disk1:")
					|| loc.startsWith("flash:")
					|| loc.startsWith("ftp:")
					|| loc.startsWith("tftp:")
					|| loc.startsWith("scp:")
					|| loc.startsWith("smb:")
					|| loc.startsWith("system:")
					|| loc.startsWith("tftp:")
					|| loc.startsWith("cluster:")) ==false ){
				return false;
			}
		}
		return true;
	}

	// Stops at the first failure and adds one error entry. The order is location, context,
	// passphrase, then the required context in multiple-context mode.
	public boolean validate(ErrorResponse errors) {
		if(!isValidLocation(location) || !isCliToken(location)){
			errors.addErrorEntry("Error","Wrong location data", "location", "Command Failed!");
			return false;
		}
		if(!isCliToken(context)){
			errors.addErrorEntry("Error","Wrong context data", "context", "Command Failed!");
			return false;
		}
		if(!isCliToken(passphrase)){
			errors.addErrorEntry("Error","Wrong passphrase data", "passphrase", "Command Failed!");
			return false;
		}
		if (RestUtils.isMultipleContextMode()) {
			if(isNullOrEmpty(getContext())) {
				errors.addErrorEntry("Error","Please specify the context.", "context", "Command Failed!");
				return false;
			}
		}
		return true;
	}


	// Any exception from the session yields "", which both output parsers read as no error.
	public static String extractCliOutput(String command){
		String cliOutput="";
		try {
			CliSession cliSession = new CliSession(command);
			cliSession.execute();
			cliOutput=cliSession.getOutput();
		} catch (Exception e) {
			cliOutput="";
		} 
		return cliOutput;
	}

	// Null counts as valid. A single space, tab or control character rejects the value, so no
	// option can split into extra CLI words.
	private static boolean isCliToken(String value) {
		if (value == null)
			return true;
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (Character.isWhitespace(ch) || Character.isISOControl(ch))
				return false;
		}
		return true;
	}

	// Options are appended in a fixed order (context, passphrase, location), and each is skipped
	// when null or empty. For example, a backup with passphrase "p1" and location "flash:/" gives
	// "backup /noconfirm passphrase p1 location flash:/".
	public String buildCommand(Boolean backup){
		if (!isCliToken(getContext()) || !isCliToken(getPassphrase()) || !isCliToken(getLocation()))
			throw new IllegalArgumentException("Invalid backup option value");
		String command=null;
		if (backup) {
			command="backup /noconfirm";
		} else {
			command="restore /noconfirm";
		}
		if(!isNullOrEmpty(getContext())) {
			command += " context " + getContext();
		}
		if(!isNullOrEmpty(getPassphrase()))
			command+=" passphrase " + getPassphrase();
		if(!isNullOrEmpty(getLocation()))
			command+=" location " + getLocation();
		return command;
	}

	@Override
	public void generateDelete(Vector<CliCommand> deltas) {

	}

	@Override
	public void generateDelta(AbstractDMObject baseObj, Vector<CliCommand> deltas) {

	}
}
