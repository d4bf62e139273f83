package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 * An auto-update server entry: its URL, source and certificate options.
 */
public final class AutoUpdateServer extends ConfigObject
{
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;

    private String url;
    private boolean verifyCertificate;
    private boolean m_noVerification;

    /*
     * optional source, appended to the command line and part of the object key
     */
    private String m_source = "";

    /**
     * Creates a new AutoUpdateServer for the provided owner.
     *
     * @param owner
     *            the object which owns this one
     */
    public AutoUpdateServer(ConfigObject owner)
    {
        super(owner);
        reset();
    }

    public void reset()
    {
        url = "";
        m_source = "";
    }

    /**
     * Indicates if there is a configured url
     *
     * @return true if there is a configured url
     */
    public boolean hasUrl()
    {
        if (isEmptyString(url))
        {
            return false;
        }
        return true;
    }

    public boolean isVerifyCertificate()
    {
        // The flag counts only for https; with an http URL this returns false even when the flag
        // is set, so no keyword is generated for it.
        return verifyCertificate && getScheme().equals("https");
    }

    public boolean isNoVerification()
    {
        // As with the verify flag, this is false for any scheme other than https.
        return m_noVerification && getScheme().equals("https");
    }

    public String getUrl()
    {
        return nullToEmpty(url);
    }

    /**
     * Returns the URL, with the username and password removed unless "includeCredentials" is set
     *
     * @param includeCredentials
     *            whether to keep the username and password
     * @return the URL
     */
    public String getUrlWithoutCredentials(boolean includeCredentials)
    {
        if (!includeCredentials)
        {
            String user = getUserName();
            String pwd = getPassword();
            if (!"".equals(user) || !"".equals(pwd))
            {
                int i0 = url.indexOf(user + ':' + pwd + '@');
                return url.substring(0, i0) + url.substring(i0 + user.length() + pwd.length() + 2);
            }
        }
        return url;
    }

    private String describeUrl()
    {
        return m_source.length() > 0 ? url + " source " + m_source : url;
    }

    /**
     * Returns the scheme(https/http) of the URL
     *
     * @return the URL's scheme
     */
    public String getScheme()
    {
        int i0 = url.indexOf((int) ':');
        if (i0 != -1)
        {
            return url.substring(0, i0);
        }
        return "";
    }

    /**
     * Returns the username present in the URL. Returns empty string if there is no username in the URL.
     *
     * @return username present in the URL
     */
    public String getUserName()
    {
        int index1 = url.indexOf("//");
        if (index1 != -1)
        {
            int index2 = url.indexOf(':', index1 + 2);
            if (index2 != -1)
            {
                int index3 = url.indexOf('@', index2 + 1);
                if (index3 != -1 && index2 < index3)
                {
                    return url.substring(index1 + 2, index2);
                }
            }
        }

        return "";
    }

    /**
     * Returns the password present in the URL. Returns empty string if there is no password in the URL.
     *
     * @return password present in the URL
     */
    public String getPassword()
    {
        int index1 = url.indexOf("//");
        if (index1 != -1)
        {
            int index2 = url.indexOf(':', index1 + 2);
            if (index2 != -1)
            {
                // The password is the text between the first ':' after "//" and the next '@'.
                int index3 = url.indexOf('@', index2 + 1);
                if (index3 != -1)
                {
                    return url.substring(index2 + 1, index3);
                }
            }
        }

        return "";
    }

    public String getHost()
    {
        int index1 = url.indexOf('@');
        if (index1 != -1)
        {
            index1++;
        }
        else
        {
            index1 = url.indexOf("//");
            if (index1 == -1)
            {
                return "";
            }
            index1 += 2;
        }

        int index2 = url.indexOf(':', index1);
        int index3 = url.indexOf('/', index1);
        if ((index2 == -1) && (index3 == -1))
        {
            return url.substring(index1);
        }
        if (index2 != -1 && (index3 >= index2 || index3 == -1))
        {
            return url.substring(index1, index2);
        }
        else
        {
            return url.substring(index1, index3);
        }
    }

    public int getPort()
    {
        // -1 is returned only for an empty URL. Any other unparseable URL throws.
        int result = -1; // undefined
        if (isEmptyString(url))
        {
            return result;
        }
        int index1 = url.indexOf('@');
        if (index1 != -1)
        {
            index1++;
        }
        else
        {
            index1 = url.indexOf("//");
            if (index1 == -1)
            {
                throw new IllegalArgumentException("bad url");
            }
            index1 += 2;
        }

        int index2 = url.indexOf(':', index1);
        int index3 = url.indexOf('/', index1);

        if (index2 != -1 && (index3 == -1 || index2 < index3))
        {
            // Non-numeric port text throws NumberFormatException.
            result = Integer.parseInt(url.substring(index2 + 1, index3 == -1 ? url.length() : index3));
        }
        else
        {
            // no explicit port, use the scheme's default
            result = getDefaultPort(getScheme());
            if (result == -1)
            {
                throw new IllegalArgumentException("url is not http or https");
            }
        }
        return result;
    }

    public String getPath()
    {
        int index1 = url.indexOf("//");
        if (index1 == -1)
        {
            return "";
        }

        // now find the first '/' after that
        int index2 = url.indexOf('/', index1 + 2);
        if (index2 != -1)
        {
            return url.substring(index2 + 1);
        }

        return "";
    }

    /**
     * Returns the specified scheme's default port, -1 if not recognized.
     *
     * @param scheme
     * @return default port
     */
    public static int getDefaultPort(String scheme)
    {
        // Matching is case-sensitive, so "HTTPS" gives -1.
        if (scheme.equals("https"))
        {
            return 443;
        }
        else if (scheme.equals("http"))
        {
            return 80;
        }
        else
        {
            return -1;
        }
    }

    public void setVerifyCertificate(boolean v)
    {
        verifyCertificate = v;
    }

    public void setNoVerification(boolean v)
    {
        m_noVerification = v;
    }

    public void setUrl(String newUrl)
    {
        if (!bothEqual(url, newUrl))
        {
            url = newUrl;
            setModified();
        }
    }

    /**
     * Sets credentials for the given URL
     *
     * @param newUrl
     * @param user username
     * @param pass password
     */
    public void setCredentials(String newUrl, String user, String pass)
    {
        // find host
        int index = newUrl.indexOf("//");
        if (index == -1)
        {
            throw new IllegalArgumentException("bad url");
        }
        String result = newUrl.substring(0, index) + "//" + user + ':' + pass + '@' + newUrl.substring(index + 2);
        if (url.equals(result))
        {
            return;
        }
        url = result;
        setModified();
    }

    public void setUrlParts(String scheme, String user, String pass, String host, int port, String path)
    {
        String userPassDelim;
        // Credentials are left out only when both parts are null or empty. A user alone gives
        // "u:@".
        if (isEmptyString(user) && isEmptyString(pass))
        {
            userPassDelim = "";
        }
        else
        {
            userPassDelim = nullToEmpty(user) + ':' + nullToEmpty(pass) + '@';
        }

        // The port is written only when it is set and differs from the scheme default: ("https",
        // 443) writes none, while ("https", 8443) writes ":8443".
        if (port != -1 && getDefaultPort(scheme) != port)
        {
            url = scheme + "://" + userPassDelim + host + ':' + port + "/" + path; // non-default port
        }
        else
        {
            url = scheme + "://" + userPassDelim + host + "/" + path; // default port
        }
        setModified();
    }

    public void setUrlHostPath(String scheme, String host, int port, String path)
    {
        if (port != -1 && getDefaultPort(scheme) != port)
        {
            url = scheme + "://" + host + ':' + port + "/" + path; // non-default port
        }
        else
        {
            url = scheme + "://" + host + "/" + path; // default port
        }
        setModified();
    }

    /**
     * Sets the source appended to the auto-update server command
     *
     * @param source
     */
    public void setSource(String source)
    {
        if (!m_source.equals(source))
        {
            m_source = source;
            setModified();
        }
    }

    public String getSource()
    {
        return m_source;
    }

    @Override
    public void generateDelete(Vector cmds)
    {
        addLine(cmds, "no auto-update server " + describeUrl());
    }

    @Override
    public void generateDelta(ConfigObject base, Vector cmds)
    {
        if (base != null && !(base instanceof AutoUpdateServer))
        {
            throw new IllegalArgumentException();
        }
        AutoUpdateServer baseServer = (AutoUpdateServer) base;
        if (baseServer == null)
        {
            // A null base is compared against an empty server, so the full add command is
            // produced.
            baseServer = new AutoUpdateServer((ConfigObject) getOwner());
            baseServer.reset();
        }

        // About the verify-certificate flag. It's valid only for
        // schemes that allow for a public key to be checked -
        // currently, just HTTPS.
        Object disableCerts = null;
        Object enableCerts = null;
        String baseVerify = "";
        String verify = "";
        // Without the feature, the keyword is "verify-certificate" or nothing. With it, one of
        // "no-verification" or "verify-certificate" is always written.
        if (!MainFrameController.currentDevice().isFeatureSupported(252))
        {
            baseVerify = baseServer.isVerifyCertificate() ? "verify-certificate" : "";
            verify = isVerifyCertificate() ? "verify-certificate" : "";
        }
        else
        {
            baseVerify = baseServer.isNoVerification() ? "no-verification" : "verify-certificate";
            verify = isNoVerification() ? "no-verification" : "verify-certificate";
        }

        // The URL with its source fills {0} and the certificate keyword fills {1}.
        addPairDeltaNoDefault(cmds, baseServer.describeUrl(), describeUrl(), baseVerify, verify,
                "auto-update server {0} {1}", "no auto-update server");
    }

    /**
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#getObjectKey()
     */
    @Override
    public String getObjectKey()
    {
        return getScheme() + getHost() + getPort() + getPath() + getSource();
    }

    /**
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#equals(Object)
     */
    @Override
    public boolean equals(Object other)
    {
        if (null == other)
        {
            return false;
        }
        AutoUpdateServer el = (AutoUpdateServer) other;
        // Unlike the key, equality uses the raw URL including credentials, plus the source and
        // both raw flags.
        if (el.getUrl().equals(getUrl()) && el.getSource().equals(getSource())
                && el.verifyCertificate == this.verifyCertificate && el.m_noVerification == this.m_noVerification)
        {
            return true;
        }
        return false;
    }
}
