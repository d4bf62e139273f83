package com.cisco.pdm.pdmdata.config;

import java.util.StringTokenizer;
import java.util.Vector;

import com.cisco.pdm.pdmdata.model.ConfigObject;

/**
 * Holds the four banner texts, each starting empty. A multi-line banner is stored as one string
 * with its lines joined by "\n".
 */
public final class BannerConfig extends ConfigObject {

    // Commands for each banner:
    //   banner <something_other_than_asdm> text
    //   banner asdm text

    /**
     * Create a new <code>BannerConfig</code> parented by the
     * specified <code>ConfigObject</code>. 
     *
     * @param owner parent <code>ConfigObject</code>
     */
    public BannerConfig(ConfigObject owner) {
        super(owner);
    }

    /**
     * Append an exec banner to the existing exec banner.
     *
     * @param text exec banner text 
     */
    public void appendExecBanner(String text) {
        // The first append takes the text as it is, and later appends add a "\n" before it.
        // Appending "a" and then "b" gives "a\nb". Unlike the setters, appending never calls
        // setModified.
        if (execBanner.length() == 0) {
            execBanner = text;
        } else {
            execBanner = execBanner + "\n";
            execBanner = execBanner + text;
        }
    }

    /**
     * Append a login banner to the existing login banner.
     *
     * @param text login banner text 
     */
    public void appendLoginBanner(String text) {
        if (loginBanner.length() == 0) {
            loginBanner = text;
        } else {
            loginBanner = loginBanner + "\n";
            loginBanner = loginBanner + text;
        }
    }

    /**
     * Append a motd banner to the existing motd banner.
     *
     * @param text motd banner text 
     */
    public void appendMotdBanner(String text) {
        if (motdBanner.length() == 0) {
            motdBanner = text;
        } else {
            motdBanner = motdBanner + "\n";
            motdBanner = motdBanner + text;
        }
    }

    /**
     * Append an asdm banner to the existing asdm banner.
     *
     * @param text asdm banner text 
     */
    public void appendAsdmBanner(String text) {
        if (asdmBanner.length() == 0) {
            asdmBanner = text;
        } else {
            asdmBanner = asdmBanner + "\n";
            asdmBanner = asdmBanner + text;
        }
    }

    /**
     * Set the exec banner text.
     *
     * @param text exec banner text
     */
    public void setExecBanner(String text) {
        // setModified is called only when the text really changes, so setting the same text again
        // leaves the object unmodified.
        if (!execBanner.equals(text)) {
            execBanner = text;
            setModified();
        }
    }

    /**
     * Set the login banner text.
     *
     * @param text login banner text
     */
    public void setLoginBanner(String text) {
        if (!loginBanner.equals(text)) {
            loginBanner = text;
            setModified();
        }
    }

    /**
     * Set the motd banner text.
     *
     * @param text motd banner text
     */
    public void setMotdBanner(String text) {
        if (!motdBanner.equals(text)) {
            motdBanner = text;
            setModified();
        }
    }

    /**
     * Set the asdm banner text.
     *
     * @param text asdm banner text
     */
    public void setAsdmBanner(String text) {
        if (!asdmBanner.equals(text)) {
            asdmBanner = text;
            setModified();
        }
    }

    /**
     * Return the current exec banner text.
     *
     * @return exec banner text
     */
    public String getExecBanner() {
        return execBanner;
    }

    /**
     * Return the current login banner text.
     *
     * @return login banner text
     */
    public String getLoginBanner() {
        return loginBanner;
    }

    /**
     * Return the current motd banner text.
     *
     * @return motd banner text
     */
    public String getMotdBanner() {
        return motdBanner;
    }

    /**
     * Return the current asdm banner text.
     *
     * @return asdm banner text
     */
    public String getAsdmBanner() {
        return asdmBanner;
    }

    /**
     * Is the specified <code>Object</code> equivalent to this one?
     *
     * @param obj  specified <code>Object</code>
     * @return     <code>true</code> if the objects are equal,
     *             <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // All four banners must match. Each one is compared with equals on this object's own
        // field.
        if (!(obj instanceof BannerConfig)) {
            return false;
        }
        BannerConfig otherBc = (BannerConfig) obj;

        if (!execBanner.equals(otherBc.getExecBanner())) {
            return false;
        }
        if (!loginBanner.equals(otherBc.getLoginBanner())) {
            return false;
        }
        if (!motdBanner.equals(otherBc.getMotdBanner())) {
            return false;
        }
        if (!asdmBanner.equals(otherBc.getAsdmBanner())) {
            return false;
        }
        return true;
    }

    /**
     * Generate the delta between two <code>ConfigObjects</code>.  Compare
     * the specified <code>ConfigObject</code>, <code>no</code>, to this
     * <code>ConfigObject</code>, compute the commands required to transform
     * the firewall configuration from that described by <code>no</code>
     * to that described by this <code>ConfigObject</code> and append
     * them to the specified <code>Vector</code>.
     *
     * @param no       the <code>BannerConfig</code> representing
     *                 the <i>old</i> configuration.
     * @param commands the <code>Vector</code> to which to append
     *                 the <code>ConfigSetting</code>s representing
     *                 the commands required to transform the firewall's
     *                 configuration from the old configuration to the new.
     */
    @Override
    public void generateDelta(ConfigObject no, Vector commands) {

        // A null old config also fails the instanceof test, so it throws too.
        if (!(no instanceof BannerConfig)) {
            throw new IllegalArgumentException();
        }
        BannerConfig oldBc = (BannerConfig) no;

        // The order of these calls fixes the order of the emitted commands: motd, exec, login,
        // asdm.
        appendBannerDelta(commands, oldBc.motdBanner, motdBanner, "banner motd");
        appendBannerDelta(commands, oldBc.execBanner, execBanner, "banner exec");
        appendBannerDelta(commands, oldBc.loginBanner, loginBanner, "banner login");
        appendBannerDelta(commands, oldBc.asdmBanner, asdmBanner, "banner asdm");
    }

    /**
     * Generate the response to a delete request for the <code>BannerConfig</code>.
     */
    @Override
    public void generateDelete(Vector commands) {
        // No delete allowed.
    }

    /**
     * These start as "" rather than null so that length(), equals() and concatenation work before
     * any banner is set.
     */
    private String execBanner = "";
    private String loginBanner = "";
    private String motdBanner = "";
    private String asdmBanner = "";

    private void appendBannerDelta(Vector commands,
                                   String oldBannerText,
                                   String newBannerText,
                                   String bannerType) {

        // An unchanged banner produces no commands at all.
        if (bothEqual(oldBannerText, newBannerText)) {
            return;
        }

        // Delimiters are returned as tokens so that a "\n" with no text before it can be seen as a
        // blank line.
        StringTokenizer newBanner = new StringTokenizer(newBannerText, "\n", true);
        boolean needNl = false;
        // The whole banner is cleared and then re-sent line by line, never patched. If the new
        // text is empty, only this "no" line is emitted.
        appendLine(commands, "no " + bannerType);

        // needNl is true right after a text line, so the "\n" that follows only ends that line. A
        // "\n" with no text before it is a blank line, sent as the type followed by a space.
        // Example: "a\n\nb" with "banner motd" gives "banner motd a", "banner motd " and "banner
        // motd b". A trailing "\n" adds nothing, but a leading one adds a blank line.
        for (String nil = ""; newBanner.hasMoreTokens(); ) {
            String line = newBanner.nextToken();

            if (line.equals("\n")) {
                if (needNl) {
                    needNl = false;
                } else {
                    appendLine(commands, bannerType + " " + nil);
                }
            } else {
                appendLine(commands, bannerType + " " + line);
                needNl = true;
            }
        }
    }

}
