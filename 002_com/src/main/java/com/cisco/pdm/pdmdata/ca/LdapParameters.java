/*
 * Holds the LDAP defaults of a trustpoint's CRL configuration, namely a default server with a port
 * and a distinguished name with a password, and turns changes into ldap-defaults and ldap-dn
 * commands. Values arrive through the JSON creator or the setters, and the setters mark the object
 * modified only when a value changes. validate then checks the values in a fixed order and reports
 * the first failure to an ErrorResponse. The name is stored quoted when it contains an inner
 * space, and getName removes the quotes again. Delta generation expects this object to be owned by
 * a CrlConfig that is in turn owned by a CaTrustpoint.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.ValidationMessages;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Stack;
import java.util.Vector;

@JsonIgnoreProperties({"objectId", "selfLink", "kind"})
@JsonPropertyOrder({"name", "password", "defaultServerName", "defaultPort"})
public class LdapParameters extends ConfigObject {
  private String defaultServerName = "";
  private int defaultPortValue = defaultPort;
  private String password = "";
  private String name = "";

  // The port used whenever no server name is given; defaultPortValue starts from it.
  public static int defaultPort = 389;
  public static int maxNameLength = 128;
  public static int maxPasswordLength = 64;


  @Override
  public void generateDelta(ConfigObject previous, Stack reorder, Vector stream) {
    // A null previous makes every old value null, so both pairs are compared against nothing.
    if (previous != null && !(previous instanceof LdapParameters)) {
      throw new IllegalArgumentException();
    }
    LdapParameters server = (LdapParameters) previous;
    String trustpointName = ((CaTrustpoint) ((CrlConfig) getOwner()).getOwner()).getTrustpointName();
    // trustpoint mode followed by its "crl configure" submode
    setModeCommand("crypto ca trustpoint " + trustpointName + '\u012c' + "crl configure ");
    // An empty server name maps to null, and so does an empty old one, so the two compare alike. A
    // set name is quoted: ldap1 with port 389 yields "\"ldap1\"" and "389".
    String serverName = defaultServerName.length() <= 0 ? null : "\"" + defaultServerName + "\"";
    String oldServerName = server != null && server.defaultServerName.length() > 0
            ? "\"" + server.defaultServerName + "\"" : null;
    String oldPort = server == null ? null : server.defaultPortValue + "";
    String port = defaultPortValue + "";
    String oldName = server == null ? null : server.name;
    String oldPassword = server == null ? null : server.password;
    // Each call gets the old and new value of both halves of a pair, a template whose {0} and {1}
    // match those halves, and the "no" form of the same command.
    addPairDeltaNoDefault(stream, oldServerName, serverName, oldPort, port, "ldap-defaults {0} {1}", "no ldap-defaults");
    addPairDeltaNoDefault(stream, oldName, name, oldPassword, password, "ldap-dn {0} {1}", "no ldap-dn");
  }

  @Override
  public void generateDelta(ConfigObject previous, Vector stream) {
    Stack reorder = new Stack();
    generateDelta(previous, reorder, stream);
    stream.addAll(reorder);
  }

  @Override
  public void generateDelete(Vector stream) {
    // A "no" command is emitted only for a part that is set, so an empty object produces no lines.
    if (defaultServerName != null && defaultServerName.length() > 0) {
      addLine(stream, "no ldap-defaults");
    }
    if (!name.equals("")) {
      addLine(stream, "no ldap-dn");
    }
  }

  public LdapParameters(ConfigObject copy) {
    super(copy);
  }

  public LdapParameters() {
  }

  @JsonCreator
  public LdapParameters(@JsonProperty("name") String myName, @JsonProperty("password") String myPassword,
                        @JsonProperty("defaultServerName") String mySerName, @JsonProperty("defaultPort") int myDefPort)
                  throws ValidationException {
    // Line breaks are refused before anything is stored, so one value cannot spill into a second
    // command.
    if (containsLineBreak(myName) || containsLineBreak(myPassword) || containsLineBreak(mySerName)) {
      throw new ValidationException("INVALID-INPUT", "ldapParameters",
              "Name, Password and defaultServerName cannot contain line breaks.");
    }
    // A name whose trimmed text has an inner space is wrapped in quotes, so cn=a b is stored as
    // "cn=a b". A null name or password keeps the empty default.
    name = (myName != null) ? (myName.trim().contains(" ") ? "\"" + myName + "\"" : myName) : name;
    password = (myPassword != null) ? myPassword : password;
    setNameAndPassword(name, password);

    defaultServerName = (mySerName != null) ? mySerName : defaultServerName;
    // With an empty server name the port stays at the field default, and the given port must equal
    // it. An empty server with port 636 throws, while server h with port 636 is accepted.
    defaultPortValue = (defaultServerName.isEmpty()) ? defaultPortValue : myDefPort;

    if (defaultPortValue != myDefPort) {
      throw new ValidationException("INVALID-INPUT", "ldapParameters", "DefaultPort must be " + defaultPort
              + " when defaultServerName is empty.");
    }

    setDefaults(defaultServerName, defaultPortValue);
  }

  private static boolean containsLineBreak(String text) {
    return text != null && (text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0);
  }

  // Returns 2 for empty text, 16 for a value outside 0 to 65535, and 0 otherwise. Non-numeric text
  // throws NumberFormatException, which validate catches.
  public static int validatePort2(String text) {
    if (isEmptyString(text)) {
      return 2;
    }
    if (Integer.parseInt(text) < 0 || Integer.parseInt(text) > 65535) {
      return 16;
    }
    return 0;
  }

  // Both arguments are trimmed, so a port of " 636 " parses as 636; a non-numeric port throws
  // NumberFormatException.
  public void setDefaultServerAndPort(String serverName, String port) {
    serverName = serverName.trim();
    port = port.trim();
    setDefaults(serverName, Integer.parseInt(port));
  }

  public void setDefaults(String serverName, int port) {
    if (!bothEqual(serverName, defaultServerName)) {
      defaultServerName = serverName;
      setModified();
    }
    if (port != defaultPortValue) {
      defaultPortValue = port;
      setModified();
    }
  }

  // Setting only the server also resets the port to the static default.
  public void setDefaultServerName(String serverName) {
    setDefaults(serverName, defaultPort);
  }

  @JsonProperty("defaultServerName")
  public String getDefaultServerName() { return defaultServerName; }

  @JsonProperty("defaultPort")
  public int getDefaultPort() {
    return defaultPortValue;
  }

  // The codes follow validatePort2: 2 for empty, 16 for more than 128 characters and 0 for valid.
  // validatePassword adds 1 for a space and caps the length at 64.
  public static int validateName(String text) {
    if (isEmptyString(text)) {
      return 2;
    }
    if (text.length() > maxNameLength) {
      return 16;
    }
    return 0;
  }

  public static int validatePassword(String text) {
    if (isEmptyString(text)) {
      return 2;
    }
    if (text.indexOf(' ') >= 0) {
      return 1;
    }
    if (text.length() > maxPasswordLength) {
      return 16;
    }
    return 0;
  }

  public void setNameAndPassword(String myName, String myPassword) {
    if (myName.equals(name) && myPassword.equals(password)) {
      return;
    }
    name = myName;
    password = myPassword;
    setModified();
  }

  @JsonProperty("name")
  public String getName() {
    // Strips the quotes added on input and trims the inner text, so a stored "\"cn=a b\"" is
    // returned as cn=a b.
    return name.startsWith("\"")
            ? name.substring(name.indexOf("\"") + 1, name.lastIndexOf("\"")).trim()
            : name;
  }

  @JsonProperty("password")
  public String getPassword() {
    return password;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof LdapParameters)) {
      return false;
    }
    LdapParameters lp = (LdapParameters) o;
    if (!bothEqual(lp.defaultServerName, defaultServerName)) {
      return false;
    }
    if (lp.defaultPortValue != defaultPortValue) {
      return false;
    }
    if (!bothEqual(lp.password, password)) {
      return false;
    }
    if (!bothEqual(lp.name, name)) {
      return false;
    }
    return true;
  }

  public boolean validate(ErrorResponse errors, String validationTarget) {
    String text = null;
    if (containsLineBreak(name) || containsLineBreak(password) || containsLineBreak(defaultServerName)) {
      errors.addMessage("Error", "INVALID-INPUT", "ldapParameters",
              "Name, Password and Default Server cannot contain line breaks.");
      return false;
    }
    int r = validateName(getName());
    // The password is trimmed before checking, so a password made only of spaces counts as empty.
    String pa = new String(getPassword()).trim();

    // An empty name is accepted only when the password is empty too; a name with no password fails
    // in the next block.
    if (r == 2 && pa.length() > 0) {
      text = "Name cannot be empty when Password is specified.";
    } else if (r == 16) {
        text =  ValidationMessages.nameMaxLength;
    }

    if (text != null) {
      errors.addMessage("Error", "INVALID-INPUT","ldapParameters", text);
      return false;
    }

    if (!isEmptyString(getName())) {
      r = validatePassword(pa);
      if (r == 2) {
        text = "Password cannot be empty when Name is specified.";
      } else if (r == 1) {
        text = "Password cannot contain spaces.";
      } else if (r == 16) {
        text = ValidationMessages.passwordMaxLength;
      }
      if (text != null) {
        errors.addMessage("Error", "INVALID-INPUT", "ldapParameters", text);
        return false;
      }
    }

    String sv = getDefaultServerName().trim();
    // Trimming first means only inner spaces fail here; leading or trailing spaces are tolerated.
    if (sv.indexOf(' ') != -1) {
      errors.addMessage("Error", "INVALID-INPUT", "ldapParameters", "Default Server cannot contain spaces.");
      return false;
    }
    try {
      int ir = validatePort2(new String(getDefaultPort() + "").trim());
      if (ir == 2) {
        text = "Default Port cannot be empty.";
      } else if (ir == 16) {
        text = "Default Port must be in the range of 0 to 65535.";
      }
    }
    catch (NumberFormatException e) {
      text = "Default Port must be in the range of 0 to 65535.";
    }
    if (text != null) {
      errors.addMessage("Error", "INVALID-INPUT", "ldapParameters", text);
      return false;
    }

    return true;
  }

}
