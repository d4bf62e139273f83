/*
 * Models a trustpoint's identity certificate as a REST object and records the request in a
 * CaTrustpoint for the configuration. The JSON constructor keeps request values in fields, then
 * pushes them through setters onto that CaTrustpoint; most setters write only to the trustpoint,
 * so the getters keep returning construction-time values. A request follows one of two paths: an
 * import, given certificate text and its PKCS12 password, or an enrollment, described by key pair,
 * enroll parameters and autoEnroll. validate turns away half-given imports and requests with
 * neither path, then checks the enrollment fields when nothing is imported. The name-based
 * constructor reads an existing trustpoint from the device registry and creates no CaTrustpoint.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.crypto2.CertificateIdentity;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ca.CaEnrollment;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonIgnoreProperties({"selfLink"})
@JsonPropertyOrder({"kind", "name", "keyPair", "enrollParameters", "selfSign", "enableProxyLDCIssuer", "enableCACheck",
        "autoEnroll", "password"})
public class IdentityCertificate extends ConfigObject {

    // Created in the JSON constructor before any setter runs, since most setters write into it;
    // the name-based constructor leaves it null, so getTrustPoint() returns null there.
    private CaTrustpoint trustPoint;
    private CertificateIdentity enrollParameters;
    private CaEnrollment autoEnroll;
    private boolean selfSign = false;
    private boolean enableProxyLDCIssuer = false;
    private boolean enableCACheck = true;
    // The name-based constructor keeps this default when the trustpoint has no key pair; the JSON
    // constructor replaces it with the request value, which is null when the request has none.
    private String keyPair = "<Default-RSA-Key>";
    private String name = "";
    // Null for self-signed certificates in both constructors.
    private String password = "";
    // Import inputs: certPass is the PKCS12 password, and certText holds the certificate lines
    // joined with CRLF, or is empty when no text was given or the text was rejected.
    private String certPass = "";
    private String certText = "";

    @JsonCreator
    public IdentityCertificate(@JsonProperty("name") String name,
            @JsonProperty("keyPair") String keyPair,
            @JsonProperty("enrollParameters") CertificateIdentity enrollParameters,
            @JsonProperty("autoEnroll") CaEnrollment autoEnroll,
            @JsonProperty("password") String password,
            @JsonProperty("enableCACheck") boolean enableCACheck,
            @JsonProperty("enableProxyLDCIssuer") boolean enableProxyLDCIssuer,
            @JsonProperty("selfSign") boolean selfSign,
            @JsonProperty("certPass") String certPass,
            @JsonProperty("certText") List<String> certificate) throws ValidationException {

        this.name = name;
        // A missing name fails here, before a CaTrustpoint can be built; an empty name passes and
        // is left to validate.
        if (this.name == null) {
            throw new ValidationException("INVALID-INPUT", "name", "Name is required.");
        }
        // Must exist before the setter calls below, which all write into it.
        trustPoint = new CaTrustpoint(MainFrameController.currentDevice().getObjectCache(), this.name);
        this.keyPair = keyPair;
        this.enrollParameters = enrollParameters;
        this.selfSign = selfSign;
        this.autoEnroll = autoEnroll;
        // The field drops the password for self-signed requests, while setPassword below still
        // hands the trustpoint the request value.
        this.password = this.selfSign ? null : password;
        this.enableCACheck = enableCACheck;
        this.enableProxyLDCIssuer = enableProxyLDCIssuer;
        // Runs first because the CA check, the enroll-after-change flag and setSelfSign below all
        // read the resulting certText.
        setCertText(certificate);
        setCertPass(certPass);
        setKeyPair(keyPair);
        setEnrollParameters(enrollParameters);
        setAutoEnroll(this.autoEnroll);
        setPassword(password);
        // Imported text forces the CA check on: certText ["AAA"] becomes AAA followed by CRLF, so
        // setCaCheck(true) runs whatever enableCACheck said; with no text the request value is
        // used.
        setEnableCACheck(isEmptyString(this.certText) ? enableCACheck : true);
        setEnableProxyLDCIssuer(enableProxyLDCIssuer);
        // The trustpoint enrolls after the change only when no certificate is imported.
        trustPoint.setEnrollAfterChange(isEmptyString(this.certText));
        // Runs last because it reads name, autoEnroll and certText, all of which are set above.
        setSelfSign(selfSign);
    }

    // Loads an existing trustpoint by name, from the trustpoints the config holds (crypto2, as the
    // certificate export reads them). Enrollment mode 2 is self-signed, 0 is enrollment without an
    // autoEnroll config and 1 is with one, matching what setSelfSign writes. The config's
    // enrollment settings are not the REST form CaEnrollment, so autoEnroll stays unset.
    public IdentityCertificate(String trustPointName) {

        this.name = trustPointName;
        // The lookup result is used without a null check, so the name must exist in the registry.
        Trustpoint trustPoint = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().getObject(trustPointName);
        if (trustPoint.getKeyPair() != null)
            this.keyPair = trustPoint.getKeyPair().getKeyLabel();
        this.selfSign = trustPoint.getEnrollmentMode() == 2;
        this.enrollParameters = trustPoint.getCrlSettings();
        this.password = selfSign ? null : trustPoint.getPassword();
        this.enableCACheck = trustPoint.isCaCheck();
        // Reported only for self-signed trustpoints; otherwise false, whatever the config holds.
        this.enableProxyLDCIssuer = (this.selfSign) ? trustPoint.isProxyLdcIssuer() : false;

    }

    public CaTrustpoint getTrustPoint() {
        return trustPoint;
    }

    @JsonProperty("enrollParameters")
    public CertificateIdentity getEnrollParameters() {
        return enrollParameters;
    }

    @JsonProperty("enrollParameters")
    public void setEnrollParameters(CertificateIdentity enrollParameters) {
        // A null value leaves the trustpoint's URL settings as they were; the field itself is set
        // only by the constructors.
        if (enrollParameters != null)
            this.trustPoint.setUrlSettings(enrollParameters);
    }

    @JsonProperty("autoEnroll")
    public CaEnrollment getAutoEnroll() {
        return autoEnroll;
    }

    @JsonProperty("autoEnroll")
    public void setAutoEnroll(CaEnrollment autoEnroll) {
        // Null leaves the enrollment config untouched; autoEnroll itself changes only in the JSON
        // constructor.
        if (autoEnroll != null)
            this.getTrustPoint().setEnrollmentConfig(autoEnroll);
    }

    @JsonProperty("keyPair")
    public String getKeyPair() {
        return keyPair;
    }

    @JsonProperty("keyPair")
    public void setKeyPair(String keyPair) {
        // Only the trustpoint is updated; getKeyPair keeps the constructor's value.
        this.getTrustPoint().setKeyPairName(keyPair);
    }

    @JsonProperty("password")
    public String getPassword() {
        return password;
    }

    @JsonProperty("password")
    public void setPassword(String password) {
        this.trustPoint.setPassword(password);
    }

    @JsonProperty("enableCACheck")
    public boolean isEnableCACheck() {
        return enableCACheck;
    }

    @JsonProperty("enableCACheck")
    public void setEnableCACheck(boolean enableCACheck) {
        this.getTrustPoint().setCaCheck(enableCACheck);
    }

    @JsonProperty("selfSign")
    public boolean isSelfSign() {
        return selfSign;
    }

    @JsonProperty("selfSign")
    public void setSelfSign(boolean selfSign) {
        this.selfSign = selfSign;
        // The field changes first, then the enrollment mode. Self-signing sets mode 2. Otherwise,
        // a trustpoint that already holds a CA certificate only turns terminal enrollment off and
        // keeps its mode. With no imported text, the mode is 0 without autoEnroll or 1 with it,
        // and terminal enrollment is turned on; for example, selfSign false, no CA certificate,
        // empty certText and an autoEnroll give mode 1. Imported text without a CA certificate
        // leaves the trustpoint as it is.
        if (selfSign) {
            this.getTrustPoint().setEnrollmentMode(2);
        } else if (hasCaCertificate(this.name)) {
            this.getTrustPoint().setTerminalEnrollment(false);
        } else if (isEmptyString(this.certText)) {
            this.getTrustPoint().setEnrollmentMode(this.autoEnroll == null ? 0 : 1);
            this.getTrustPoint().setTerminalEnrollment(true);
        }
    }

    // Looks in the device registry by name rather than at this object's CaTrustpoint; an unknown
    // name counts as having no CA certificate.
    private static boolean hasCaCertificate(String trustpointName) {
        Trustpoint trustPoint = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry()
                .getObject(trustpointName);
        if (trustPoint == null) {
            return false;
        }
        return trustPoint.getCertificate("CA") != null;
    }

    @JsonProperty("enableProxyLDCIssuer")
    public boolean isEnableProxyLDCIssuer() {
        return enableProxyLDCIssuer;
    }

    @JsonProperty("enableProxyLDCIssuer")
    public void setEnableProxyLDCIssuer(boolean enableProxyLDCIssuer) {
        this.getTrustPoint().setProxyLdcIssuer(enableProxyLDCIssuer);
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.getTrustPoint().setTrustpointName(name);
    }

    public String getKeyPairName() {
        return this.keyPair;
    }

    @Override
    public String getObjectKey() {
        return name;
    }

    @Override
    public void generateDelta(ConfigObject cleanConfig, Vector<ConfigSetting> commands) {
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.IDENTITY_CERTIFICATE;
    }

    @JsonProperty("certPass")
    public String getCertPass() {
        // Always null, so the stored PKCS12 password is not returned through this getter.
        return null;
    }

    @JsonProperty("certPass")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setCertPass(String certPass) {
        this.certPass = certPass;
        // Also written to the trustpoint as its PKCS12 password, null included.
        trustPoint.setPkcs12Password(certPass);
    }

    @JsonProperty("certText")
    public String[] getCertTextLines() {
        // Always null; getCertTextValue returns the joined text.
        return null;
    }

    public String getCertTextValue() {
        return certText;
    }

    @JsonProperty("certText")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setCertText(List<String> certTextList) {
        StringBuilder sb = new StringBuilder();
        boolean validCertText = true;

        // A null list leaves both certText and the trustpoint untouched.
        if (certTextList != null) {
            for (String line : certTextList) {
                // One empty or whitespace-only line rejects the whole list: ["A", "B"] gives A
                // CRLF B CRLF, while ["A", " "] gives the empty string, which is still passed to
                // the trustpoint. An empty list also gives the empty string.
                if (isEmptyString(line) || line.trim().isEmpty()) {
                    validCertText = false;
                    break;
                }
                sb.append(line);
                sb.append("\r\n");
            }

            this.certText = validCertText ? sb.toString() : "";
            trustPoint.setCertText(this.certText);
        }
    }

    public boolean validate(IdentityCertificate newObj, ErrorResponse errors, String isPut,
            IdentityCertificate oldObj) {
        // This first check reads this object's name, while the later name checks read newObj's.
        // Any name already in the device registry fails, and the message depends only on whether
        // that trustpoint holds a CA certificate.
        if (this.getName() != null
                && MainFrameController.currentDevice().getTrustpointRegistry().containsKey(this.getName())) {
            if (((Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().getObject(this.getName()))
                    .hasCaCertificate()) {
                errors.addMessage("Error", "INVALID-INPUT", "name",
                        "TrustPoint '" + this.getName() + "' name is already assigned with CA certificate.");
            } else {
                errors.addMessage("Error", "INVALID-INPUT", "name",
                        "TrustPoint '" + this.getName() + "' name is already assigned with Identity certificate.");
            }
            return false;
        }

        if (newObj.getName() == null) {
            errors.addMessage("Error", "INVALID-INPUT", "name", "Name is required.");
            return false;
        }
        if (isEmptyString(newObj.getName())) {
            errors.addMessage("Error", "INVALID-INPUT", "name", "Name cannot be empty.");
            return false;
        }
        // Only the space character is tested here.
        if (newObj.getName().contains(" ")) {
            errors.addMessage("Error", "INVALID-INPUT", "name", "Name cannot contain space characters.");
            return false;
        }
        // Up to 64 characters pass: a 64-character name is accepted and a 65-character name is
        // rejected.
        if (newObj.getName().length() >= 65) {
            errors.addMessage("Error", "INVALID-INPUT", "name", "Name must contain less than 65 characters.");
            return false;
        }

        // Check if only one of certPass and certText is provided
        if ((!isEmptyString(certPass) && isEmptyString(certText)) ||
                (isEmptyString(certPass) && !isEmptyString(certText))) {
            // Check if any enrollment field (enrollParameters, autoEnroll, keyPairName) is also given
            if (newObj.getAutoEnroll() != null || !isEmptyString(this.getKeyPair())
                    || this.getEnrollParameters() != null) {
                // Because keyPair holds the request value, any non-empty keyPair counts as an
                // enrollment field here, just as a set autoEnroll or enrollParameters does.
                errors.addMessage("Error", "INVALID-INPUT", null,
                        "Either select Identity import certificate or manual/auto enrollment certificate payload.");
                return false;
            }
        }

        // Validate certPass and certText
        if ((!isEmptyString(certPass) && isEmptyString(certText)) ||
                (isEmptyString(certPass) && !isEmptyString(certText))) {
            // Check if other fields (enrollParameters, autoEnroll, keyPairName) are empty
            if (newObj.getAutoEnroll() == null && isEmptyString(this.getKeyPair())
                    && this.getEnrollParameters() == null) {
                // At least one of certPass and certText is empty, return invalid
                if (!isEmptyString(certPass) && certPass.indexOf(32) >= 0) {
                    // Here exactly one import value is present and no enrollment field is set. All
                    // three branches fail and only the message differs; 32 is the space code. For
                    // example, certPass "a b" with no certText gets the space message, and
                    // certPass "ab" gets the generic one.
                    errors.addMessage("Error", "INVALID-INPUT", "certPass",
                            "Identity import certificate certPass cannot contain spaces.");
                    return false;
                } else if (!isEmptyString(certPass) && certPass.indexOf('\"') >= 0) {
                    errors.addMessage("Error", "INVALID-INPUT", "certPass",
                            "Identity import certificate certPass cannot contain quotes.");
                    return false;
                } else {
                    errors.addMessage("Error", "INVALID-INPUT", null,
                            "Identity import certificate certPass and certText is required. Cannot be empty.");
                    return false;
                }
            }
        }

        // Neither an import value nor an enrollment field is present, so the request has nothing
        // to act on.
        if (isEmptyString(certPass) && isEmptyString(certText)) {
            // Check if other fields (enrollParameters, autoEnroll, keyPairName) are empty
            if (newObj.getAutoEnroll() == null && isEmptyString(this.getKeyPair())
                    && this.getEnrollParameters() == null) {
                errors.addMessage("Error", "INVALID-INPUT", null,
                        "Either select Identity import certificate or manual/auto enrollment certificate payload with valid value.");
                return false;
            }
        }

        // No imported certificate: validate the enrollment settings
        if (isEmptyString(certPass) && isEmptyString(certText)) {
            // Reached only when no import value is present; a request with both certPass and
            // certText skips every check below and returns true. The retry checks take the int
            // values as strings and treat any non-zero result as a failure.
            if (newObj.getAutoEnroll() != null) {
                if (CaEnrollment.validateRetryCount(Integer.toString(newObj.getAutoEnroll().getRetryCount())) != 0) {
                    errors.addMessage("Error", "INVALID-INPUT", "retryCount",
                            "Invalid retryCount must be between 1 to 100.");
                    return false;
                }
                if (CaEnrollment.validateRetryPeriod(
                        Integer.toString(newObj.getAutoEnroll().getRetryPeriod())) != 0) {
                    errors.addMessage("Error", "INVALID-INPUT", "retryPeriod",
                            "Invalid retryPeriod must be between 1 to 60.");
                    return false;
                }
            }
            // Passwords of up to 80 characters pass, 81 characters fail, and a null password is
            // skipped.
            if (newObj.getPassword() != null && newObj.getPassword().length() >= 81) {
                errors.addMessage("Error", "INVALID-INPUT", "password",
                        "Invalid password must be between 1 to 80.");
                return false;
            }
            // Self-signing and autoEnroll exclude each other.
            if (newObj.isSelfSign() && newObj.getAutoEnroll() != null) {
                errors.addMessage("Error", "INVALID-INPUT", "selfSign",
                        "For auto enrollment selfSign must be disabled.");
                return false;
            }
            // Proxy LDC issuer requires self-signing; the flag is read from this object and
            // selfSign from newObj.
            if (!newObj.isSelfSign() && this.isEnableProxyLDCIssuer()) {
                errors.addMessage("Error", "INVALID-INPUT", "selfSign",
                        "selfSign is disabled. You must enable selfSign as part of configuring self-enrolled.");
                return false;
            }
            if (newObj.getEnrollParameters() != null) {
                if (CertificateIdentity
                        .validateFqdn(newObj.getEnrollParameters().getFqdn()) == 16) {
                    errors.addMessage("Error", "INVALID-INPUT", "fqdn",
                            "Invalid fqdn length must be between 1 to 64.");
                    return false;
                }
                // An empty FQDN, or one equal to the fixed value compared here, skips the
                // isValidFqdn pattern check.
                if ((!this.getEnrollParameters().getFqdnOrDefault().isEmpty()
                        && !"ciscoasa.".equals(this.getEnrollParameters().getFqdnOrDefault()))
                        && (!this.isValidFqdn())) {
                    errors.addMessage("Error", "INVALID-INPUT", "fqdn",
                            "Invalid domain name specified.The first and last character must be a letter or digit.");
                    return false;
                }
                if (CertificateIdentity
                        .validateEmail(newObj.getEnrollParameters().getEmail()) == 16) {
                    errors.addMessage("Error", "INVALID-INPUT", "email",
                            "Invalid email length must be between 1 to 64.");
                    return false;
                }
                // isValidEmail checks every whitespace-separated token, so an empty email has no
                // tokens and passes.
                if (!this.isValidEmail()) {
                    errors.addMessage("Error", "INVALID-INPUT", "email",
                            "Invalid email format. Please provide the correct format.");
                    return false;
                }
                // An IP address is optional, but a given one must parse as valid.
                if (!isEmptyString((newObj.getEnrollParameters()).getIpAddressText())
                        && !IpAddress.isValidAddress(newObj.getEnrollParameters().getIpAddressText())) {
                    errors.addMessage("Error", "INVALID-INPUT", "ipAddress",
                            "IPAddress not valid.");
                    return false;
                }
                // The subject DN needs at least one entry, and none of its CNs may be blank.
                if (!hasSubjectDn()) {
                    errors.addMessage("Error", "INVALID-INPUT", "subjectDN",
                            "SubjectDN contents cannot be empty.");
                    return false;
                }
                if (!this.getEnrollParameters().getSubjectName().hasNoBlankCommonNames()) {
                    errors.addMessage("Error", "INVALID-INPUT", "subjectDN",
                            "CN contents cannot be empty string.");
                    return false;
                }
            }
            // An autoEnroll must carry a URL, and that URL must then pass isValidAutoEnrollUrl.
            if (this.getAutoEnroll() != null && isEmptyString(this.getAutoEnroll().getUrl())) {
                errors.addMessage("Error", "INVALID-INPUT", "autoEnroll",
                        "autoEnroll URL can not be empty.");
                return false;
            }
            if ((this.getAutoEnroll() != null && !isEmptyString(this.getAutoEnroll().getUrl())
                    && !isValidAutoEnrollUrl())) {
                errors.addMessage("Error", "INVALID-INPUT", "autoEnroll",
                        "Invalid autoEnroll URL.");
                return false;
            }
            // The interface name is optional, but a given one must name an interface the device
            // finds.
            if ((this.getAutoEnroll() != null && !isEmptyString(this.getAutoEnroll().getInterfaceName())
                    && MainFrameController.currentDevice()
                            .findInterface(this.getAutoEnroll().getInterfaceName()) == null)) {
                errors.addMessage("Error", "INVALID-INPUT", "interface",
                        "Invalid interface name.");
                return false;
            }
            // Skipped when keyPair is null or no key list comes back. Otherwise the label must
            // exactly match an existing key, and when selfSign is set a key whose usage
            // description is "Special" is refused.
            List<CryptoKey> keyPairList = CryptoKey.listKeyPairs();
            List<String> keyPairNameList = new ArrayList<String>();
            if (this.getKeyPair() != null) {
                if (keyPairList != null) {
                    for (CryptoKey keyPair : keyPairList) {
                        keyPairNameList.add(keyPair.getKeyLabel());
                    }
                    if (keyPairNameList != null && !keyPairNameList.contains(this.getKeyPair())) {
                        errors.addMessage("Error", "INVALID-INPUT", "keyPair",
                                "keyPair '" + this.getKeyPair() + "' does not exist.");
                        return false;
                    }
                    for (CryptoKey keyPair : keyPairList) {
                        if ((keyPair.getKeyLabel().equals(this.getKeyPair()) && "Special".equals(keyPair.getUsageDescription())
                                && isSelfSign())) {
                            errors.addMessage("Error", "INVALID-INPUT", "keyPair",
                                    "Special purpose keypair (usage-keys) are not supported for self enrollment");
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    public boolean isValidAutoEnrollUrl() {
        String autoEnrollUrlPattern = "^https?://\\S+$";
        Pattern pattern = Pattern.compile(autoEnrollUrlPattern, Pattern.CASE_INSENSITIVE);
        StringTokenizer autoEnrollUrlTokens = new StringTokenizer(this.getAutoEnroll().getUrl());
        while (autoEnrollUrlTokens.hasMoreTokens()) {
            String autoEnrollUrl = autoEnrollUrlTokens.nextToken();
            Matcher matcher = pattern.matcher(autoEnrollUrl);

            if (!matcher.find()) {
                return false;
            }
        }
        return true;
    }

    public boolean isValidFqdn() {
        // Each token needs one or more labels of 1 to 63 letters, digits or hyphens, each not
        // starting or ending with a hyphen and followed by a dot, then a final label of 2 to 6
        // letters. "vpn.example.com" passes, while "host", "-a.com" and "a.b.c1" fail.
        String domainPattern = "^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{2,6}$";
        Pattern pattern = Pattern.compile(domainPattern, Pattern.CASE_INSENSITIVE);
        StringTokenizer fqdnTokens = new StringTokenizer(this.getEnrollParameters().getFqdnOrDefault());
        while (fqdnTokens.hasMoreTokens()) {
            String fqdn = fqdnTokens.nextToken();
            Matcher matcher = pattern.matcher(fqdn);

            if (!matcher.find()) {
                return false;
            }
        }
        return true;
    }

    public boolean isValidEmail() {
        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
        StringTokenizer emailTokens = new StringTokenizer(this.getEnrollParameters().getEmail());
        while (emailTokens.hasMoreTokens()) {
            String email = emailTokens.nextToken();
            Matcher matcher = pattern.matcher(email);

            if (!matcher.find()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasSubjectDn() {
        // True once the subject name has at least one entry.
        if (!this.getEnrollParameters().getSubjectName().hasNoEntries()) {
            return true;
        }
        return false;
    }

    // The sense is inverted: true means a blank CN was found and an error was added, and false
    // means every CN has content.
    public boolean checkCommonName(ErrorResponse errors) {
        if (!this.getEnrollParameters().getSubjectName().hasNoBlankCommonNames()) {
            errors.addMessage("Error", "INVALID-INPUT", "subjectDN",
                    "CN cannot have empty string");
            return true;
        }
        return false;
    }

}
