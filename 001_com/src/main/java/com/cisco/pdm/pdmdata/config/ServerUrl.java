/*
 * Holds one auto-update server URL string, a source interface and two certificate-check flags. It
 * derives the protocol, credentials, host, port and path from that string by searching for "//",
 * ':', '@' and '/'. setUrl, setCredentials and setSource mark the object modified only on a
 * change, while setFullUrl and setSimpleUrl always mark it. generateDelta emits one "auto-update
 * server" command from the old and new URL-plus-source and a verification keyword, which it picks
 * by checking a device feature. The object key joins the parsed parts and the source.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

public final class ServerUrl extends ConfigObject {
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;
    /**
     * An empty source means the command URL gets no " source" suffix.
     */
    private String source = "";
    private boolean verifyCertificate;
    private boolean noVerification;
    private String url;

    public ServerUrl(ConfigObject owner) {
        super(owner);
        // reset clears only the URL and source; both flags keep their values.
        this.reset();
    }

    public void reset() {
        this.url = "";
        this.source = "";
    }

    public boolean isUrlEmpty() {
        return !isEmptyString(this.url);
    }

    public boolean isVerifyCertificate() {
        // Both flags count only for https; for any other protocol they read false whatever was
        // set.
        return this.verifyCertificate && this.getProtocol().equals("https");
    }

    public boolean isNoVerification() {
        return this.noVerification && this.getProtocol().equals("https");
    }

    public String getDisplayUrl() {
        return nullToEmpty(this.url);
    }

    public String getUrlWithoutCredentials(boolean fetchWithCredentialsFlag) {
        if (!fetchWithCredentialsFlag) {
            String username = this.getUsername();
            String password = this.getPassword();
            if (!username.equals("") || !password.equals("")) {
                int i = this.url.indexOf(username + ':' + password + '@');
                return this.url.substring(0, i) + this.url.substring(i + username.length() + password.length() + 2);
            }
        }

        return this.url;
    }

    private String getCommandUrl() {
        return this.source.length() > 0 ? this.url + " source " + this.source : this.url;
    }

    public String getProtocol() {
        // 58 is ':', so the protocol is everything before the first colon, such as "https".
        int i = this.url.indexOf(58);
        return i != -1 ? this.url.substring(0, i) : "";
    }

    public String getUsername() {
        int i = this.url.indexOf("//");
        if (i == -1) {
            return "";
        } else {
            int j = this.url.indexOf(58, i + 2);
            if (j != -1) {
                int k = this.url.indexOf(64, j + 1);
                return k != -1 && j < k ? this.url.substring(i + 2, j) : "";
            } else {
                return "";
            }
        }
    }

    public String getPassword() {
        int i = this.url.indexOf("//");
        if (i == -1) {
            return "";
        } else {
            int j = this.url.indexOf(58, i + 2);
            if (j == -1) {
                return "";
            } else {
                int k = this.url.indexOf(64, j + 1);
                // The password runs from the first colon after "//" up to the next '@'.
                return k != -1 ? this.url.substring(j + 1, k) : "";
            }
        }
    }

    public String getHost() {
        int j = this.url.indexOf(64);
        if (j != -1) {
            ++j;
        } else {
            if ((j = this.url.indexOf("//")) == -1) {
                return "";
            }

            j += 2;
        }

        int k = this.url.indexOf(58, j);
        int l = this.url.indexOf(47, j);
        if (k == -1 && l == -1) {
            return this.url.substring(j);
        } else {
            return k != -1 && (l >= k || l == -1) ? this.url.substring(j, k) : this.url.substring(j, l);
        }
    }

    public int getPort() {
        int result = -1;
        // An empty URL gives -1 rather than an exception.
        if (isEmptyString(this.url)) {
            return result;
        } else {
            int j = this.url.indexOf(64);
            if (j != -1) {
                ++j;
            } else {
                if ((j = this.url.indexOf("//")) == -1) {
                    throw new IllegalArgumentException("bad url");
                }

                j += 2;
            }

            int k = this.url.indexOf(58, j);
            int l = this.url.indexOf(47, j);
            if (k != -1 && (l == -1 || k < l)) {
                result = Integer.parseInt(this.url.substring(k + 1, l == -1 ? this.url.length() : l));
            } else if ((result = getDefaultPort(this.getProtocol())) == -1) {
                throw new IllegalArgumentException("url is not http or https");
            }

            return result;
        }
    }

    public String getPath() {
        int i = this.url.indexOf("//");
        if (i == -1) {
            return "";
        } else {
            int j = this.url.indexOf(47, i + 2);
            return j != -1 ? this.url.substring(j + 1) : "";
        }
    }

    public static int getDefaultPort(String protocol) {
        if (protocol.equals("https")) {
            return 443;
        } else {
            return protocol.equals("http") ? 80 : -1;
        }
    }

    public void setVerifyCertificate(boolean verifyCertificate) {
        this.verifyCertificate = verifyCertificate;
    }

    public void setNoVerification(boolean noVerification) {
        this.noVerification = noVerification;
    }

    public void setUrl(String url) {
        // The comparison allows for null, so a change is detected even when the old or new URL is
        // null.
        if (this.url == null ? url != null : !this.url.equals(url)) {
            this.url = url;
            this.setModified();
        }

    }

    public void setCredentials(String url, String username, String password) {
        int i = url.indexOf("//");
        if (i == -1) {
            throw new IllegalArgumentException("bad url");
        }

        String credentialUrl = url.substring(0, i) + "//" + username + ':' + password + '@' + url.substring(i + 2);
        if (!credentialUrl.equals(this.url)) {
            this.url = credentialUrl;
            this.setModified();
        }

    }

    public void setFullUrl(String protocol, String username, String password, String host, int port, String path) {
        String userInfo;
        if (isEmptyString(username) && isEmptyString(password)) {
            userInfo = "";
        } else {
            // Null parts become empty, so a user name "u" with no password gives "u:@".
            userInfo = nullToEmpty(username) + ':' + nullToEmpty(password) + '@';
        }

        if (port != -1 && getDefaultPort(protocol) != port) {
            this.url = protocol + "://" + userInfo + host + ':' + port + "/" + path;
        } else {
            this.url = protocol + "://" + userInfo + host + "/" + path;
        }

        this.setModified();
    }

    public void setSimpleUrl(String protocol, String host, int port, String path) {
        if (port != -1 && getDefaultPort(protocol) != port) {
            this.url = protocol + "://" + host + ':' + port + "/" + path;
        } else {
            this.url = protocol + "://" + host + "/" + path;
        }

        this.setModified();
    }

    public void setSource(String source) {
        if (!this.source.equals(source)) {
            this.source = source;
            this.setModified();
        }

    }

    public String getSource() {
        return this.source;
    }

    public void generateDelete(Vector buf) {
        this.addLine(buf, "no auto-update server " + this.getCommandUrl());
    }

    public void generateDelta(ConfigObject orig, Vector buffer) {
        if (orig != null && !(orig instanceof ServerUrl)) {
            throw new IllegalArgumentException();
        } else {
            ServerUrl old = (ServerUrl)orig;
            if (old == null) {
                // A new server is compared with an empty one that has the same owner, so each of
                // its values counts as changed.
                old = new ServerUrl((ConfigObject)this.getOwner());
                old.reset();
            }

            Object verifyCertFormat = null;
            Object noVerifyFormat = null;
            String verifyCertState;
            String noVerifyState;
            // Without feature 252 the keyword is either verify-certificate or empty; with it, the
            // keyword is always either no-verification or verify-certificate. verifyCertState
            // carries the old object's keyword and noVerifyState carries this object's.
            if (!MainFrameController.currentDevice().isFeatureSupported(252)) {
                verifyCertState = old.isVerifyCertificate() ? "verify-certificate" : "";
                noVerifyState = this.isVerifyCertificate() ? "verify-certificate" : "";
            } else {
                verifyCertState = old.isNoVerification() ? "no-verification" : "verify-certificate";
                noVerifyState = this.isNoVerification() ? "no-verification" : "verify-certificate";
            }

            this.addPairDeltaNoDefault(buffer, old.getCommandUrl(), this.getCommandUrl(), verifyCertState, noVerifyState, "auto-update server {0} {1}", "no auto-update server");
        }
    }

    public String getObjectKey() {
        // The key is built from parsed parts, so credentials and the verification flags don't
        // affect it, and getPort throws for a URL with no port whose protocol is neither http nor
        // https.
        return this.getProtocol() + this.getHost() + this.getPort() + this.getPath() + this.getSource();
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        } else {
            ServerUrl tmp = (ServerUrl)o;
            // Equality compares the full URL including credentials, the source, and both raw flags
            // without the https check.
            return tmp.getDisplayUrl().equals(this.getDisplayUrl()) && tmp.getSource().equals(this.getSource()) && tmp.verifyCertificate == this.verifyCertificate && tmp.noVerification == this.noVerification;
        }
    }
}
