/*
 * Models smart license registration by ID token. The no-argument constructor reads the current
 * token and force flag from the license config. The JSON constructor checks the platform, queries
 * "show license status" to refuse while reservation is enabled, then checks the token's characters
 * and length. execute builds the register command, runs it through CliCommandTask and turns the
 * output into info or error messages on the ErrorResponse.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.common.task.Activatable;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LicenseConfig;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

@JsonPropertyOrder(value = { "kind", "idToken", "force" })
@JsonIgnoreProperties(value = { "objectId", "selfLink" })
public class SmartLicenseRegisterId extends AbstractDMObject {

	@JsonProperty(value = "idToken")
	private String idToken;

	@JsonProperty(value = "force")
	private boolean force;

	public static final String SHOW_LICENSE_STATUS_COMMAND = "show license status";

	private String licenseStatus;

	public SmartLicenseRegisterId() {
		super();
		if (AsdmMainWindow.getFirePowerDevice().isAsavModel()) {
			this.force = getFirewallConf().isReservationFlag();
			this.idToken = getFirewallConf().getLicenseServer();
		}
	}

	// The checks run in this order, so each JSON construction on a supported platform runs a
	// device command before the token is looked at.
	@JsonCreator
	public SmartLicenseRegisterId(@JsonProperty(value = "idToken") String idToken,
			@JsonProperty(value = "force") boolean force) throws ValidationException, InterruptedException {

		if (!AsdmMainWindow.getFirePowerDevice().isAsavModel()) {
			throw new ValidationException("INVALID-INPUT", null,
					"This operation is not supported on this platform.");
		}
		licenseStatus = AsdmMainWindow.getCliRunner().runCommand(SHOW_LICENSE_STATUS_COMMAND);
		if (licenseStatus.contains("License Reservation is ENABLED")) {
			throw new ValidationException("INVALID-INPUT", null,
					"Permanent license reservation is enabled, disable permanent license reservation first.");
		}
		// Rejects any whitespace, any Unicode space character and any ISO control character.
		if (idToken != null && containsSpaceOrControl(idToken)) {
			throw new ValidationException("INVALID-INPUT", "idToken", "ID Token cannot contain spaces or control characters.");
		}
		// Length must be 1 to 255; a null token passes here and is only rejected by validate.
		if (idToken != null && (idToken.length() < 1 || idToken.length() > 255)) {
			throw new ValidationException("INVALID-INPUT", "idToken",
					"Please specify a valid value for idToken.");
		}
		this.idToken = idToken;
		this.force = force;
	}

	private static boolean containsSpaceOrControl(String value) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isWhitespace(c) || Character.isSpaceChar(c) || Character.isISOControl(c)) {
				return true;
			}
		}
		return false;
	}

	public String getIdToken() {
		return idToken;
	}

	// Writes to the license config, not to the field, and only when the argument is not the same
	// reference as the current field.
	public void setIdToken(String idToken) {
		if (this.idToken != idToken) {
			getFirewallConf().setLicenseServer(idToken);
		}
	}

	public boolean isForce() {
		return force;
	}

	// Writes the reservation flag to the license config only when the value differs; the field
	// keeps its old value.
	public void setForce(boolean force) {
		if (this.force != force) {
			getFirewallConf().setReservationFlag(force);
		}
	}

	private LicenseConfig getFirewallConf() {
		return AsdmMainWindow.getFirePowerDevice().getFirewallSystemConf().getLicenseConfig();
	}

	@Override
	public ObjectKind getKind() {
		return ObjectKind.SMART_LICENSE_REGISTERID;
	}

	@Override
	public void generateDelete(Vector<CliCommand> commands) {}

	@Override
	public void generateDelta(AbstractDMObject other, Vector<CliCommand> commands) {}

	// Token "abc" with force gives "license smart register idtoken abc force"; without force it
	// ends in "abc " with a trailing space.
	public String buildRegisterCommand() {
		String command = "license smart register idtoken ";
		command += getIdToken().trim() + " " + (isForce() ? "force" : "");
		return command;
	}

	public void execute(ErrorResponse v) {
		String cmd = buildRegisterCommand();
		String str = null;

		try {
			str = extractResult(runCli(cmd));
			// A null result means the output was empty or had no recognised marker, and nothing is
			// reported.
			if (null == str) {
				return;
			}
			if (str.indexOf("INFO:") >= 0 || str.indexOf("Warning:") >= 0) {
				// The isModified guard lets an object report its info only once.
				if (!isModified()) {
					v.addInfo(str);
					setModified();
				}
			} else {
				int i = str.indexOf("ERROR:");
				if (i >= 0) {
					if (str.contains("in progress")) {
						if (!isModified()) {
							// The message runs from "ERROR:" to the next newline; "in progress"
							// errors are reported as info.
							v.addInfo(str.substring(i, str.indexOf('\n', i)));
							setModified();
						}
					} else {
						v.addMessage("Error", "CLI Error", null, str.substring(i, str.indexOf('\n', i)));
					}
				} else {
					// Reached for output kept for "Error" or "Unrecognized command" text that has
					// no "ERROR:" marker.
					v.addMessage("Error", "CLI Error", null, "Commamd failed!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Priority: empty or null gives null, any "ERROR:" or "Error" returns the whole output, then
	// text from "Unrecognized command", "INFO:" or "Warning:" onward; anything else gives null.
	public String extractResult(String output) {
		String error = "ERROR:", unrecognized = "Unrecognized command";
		if (output == null || output.length() == 0) {
			return null;
		}
		if (output.indexOf(error) >= 0 || output.indexOf("Error") >= 0) {
			return output;
		}
		if (output.indexOf(unrecognized) >= 0) {
			return (output.substring(output.indexOf(unrecognized)));
		}
		if (output.indexOf("INFO:") >= 0) {
			return output.substring(output.indexOf("INFO:"));
		}
		if (output.indexOf("Warning:") >= 0) {
			return output.substring(output.indexOf("Warning:"));
		}
		return null;
	}

	// Any exception gives "", which extractResult maps to null.
	public static String runCli(String cmd) {
		try {
			CliCommandTask task = new CliCommandTask(cmd);
			task.run();
			return task.getOutput();
		} catch (Exception e) {
		}
		return "";
	}

	// Runs one CLI command through the Activatable interface; run swallows failures, so getOutput
	// stays null when the command throws.
	public static class CliCommandTask implements Activatable {
		private String command;
		private String output;

		public CliCommandTask(String cmd) {
			this.command = cmd;
		}

		public void run() {
			try {
				activate(null);
			} catch (Exception ex) {
			}
		}

		@Override
		public void onStateChanged(boolean startActivity, boolean completed) {
		}

		public String getOutput() {
			return output;
		}

		@Override
		public void activate(Object arg) throws Exception {
			output = AsdmMainWindow.getCliRunner().runCommand(command);
		}
	}

	public boolean validate(SmartLicenseRegisterId obj, ErrorResponse v, String uri, SmartLicenseRegisterId oldObj) {
		// Checks this object's own idToken, not the obj argument.
		if (idToken == null) {
			v.addMessage("Error", "INVALID-INPUT", "idToken", "Please specify a valid value for idToken.");
			return false;
		}
		return true;
	}
}
