package com.cisco.pdm.gui.homepage.util;

import com.cisco.dmcommon.TrustAllManager;
import com.cisco.pdm.cli.AppServer;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.RequestHandler;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * Serves preview images from the local app server under the "custompreview-images" folder.
 * writeResponse splits its httpVer argument on slashes into folder, type and file. It sends
 * titleLogo requests to writeLogo, image requests to class-path images, and everything else to the
 * superclass. The class also builds the URLs that pages use to request these images. A custom logo
 * is fetched from the location given to setCustomLogo, so that call must come before a customLogo
 * request is served.
 */
public class LogoHandler extends RequestHandler {

    /**
     * {0} takes the image URL; the logo is always drawn at 95 by 52 pixels.
     */
    public static final String IMG_TAG = "<IMG align=middle src=\"{0}\" width=\"95\" height=\"52\">";

    public static final String COLON = ":";
    public static final String EMPTY = "";
    public static final String SLASH = "/";

    public static String previewFolder = "custompreview-images";
    static final String DEFAULT_LOGO = "defaultLogo";
    static final String CUSTOM_LOGO = "customLogo";
    static final String IMAGE = "image";
    static final String TITLE_LOGO = "titleLogo";

    private String customLogoUrl = null;

    public void setCustomLogo(String url) {
	customLogoUrl = url;
    }

    public String getAppName() {
	return previewFolder;
    }

    /**
     * Serves the title logo and image requests under the preview folder;
     * any other request is passed on to the superclass.
     */
    protected void writeResponse(String method, String path, String httpVer, OutputStream os)
	    throws IOException {


	String titleFileName = customLogoUrl;
	// With no custom location set, the name "Cisco.jpg" is used. toAbsoluteUrl turns that name
	// into "", so a custom-logo request then writes nothing.
	if (titleFileName == null) {
	    titleFileName = "Cisco.jpg";
	}

	// make sure this is a valid request
	String file = null;
	// For example, "custompreview-images/image/cisco.gif" gives folder "custompreview-images",
	// type "image" and file "cisco.gif". Extra tokens are ignored. Missing tokens throw, which is
	// caught and leaves nulls, so the request goes to the superclass.
	StringTokenizer st = new StringTokenizer(httpVer, SLASH);
	String folder = null;
	String type = null;

	try {
	    folder = st.nextToken();
	    type = st.nextToken();
	    file = st.nextToken();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	if (folder == null || type == null || file == null ||
		!folder.equals(getAppName())) {
	    super.writeResponse(method, path, httpVer, os);
	    return;
	}

	if (type.equals(TITLE_LOGO)) {
	    writeLogo(os, file, titleFileName);
	} else if (type.equals(IMAGE)) {
	    writeImage(os, file);
	} else {
	    super.writeResponse(method, path, httpVer, os);
	}
    }

    /**
     * write the default or the custom logo, depending on the requested file name
     */
    private void writeLogo(OutputStream os, String file, String logoName) throws IOException {
	// Names are matched by prefix because getCustomLogoUrl appends a timestamp, as in
	// "customLogo12345". A file with neither prefix gets no response bytes.
	if (file.startsWith(DEFAULT_LOGO)) {
	    writeDefaultLogo(os);
	} else if (file.startsWith(CUSTOM_LOGO)) {
	    writeCustomLogo(os, logoName);
	}
    }

    private void writeDefaultLogo(OutputStream os) throws IOException {
	writeImage(os, "cisco.gif");
    }

    private void writeCustomLogo(OutputStream os, String logoName) {
	// A location that toAbsoluteUrl rejects becomes "". new URL then throws MalformedURLException,
	// which is caught and printed, and nothing is written.
	logoName = toAbsoluteUrl(logoName);
	DataInputStream dis = null;

	try {
	    URL url = new URL(logoName);
	    InputStream in;
	    // https locations are opened through TrustAllManager; all other protocols use a plain
	    // URLConnection.
	    if (url.getProtocol().equalsIgnoreCase("https")) {
		in = TrustAllManager.openInputStream(url);
	    } else {
		in = url.openConnection().getInputStream();
	    }

	    if (in == null) {
		throw new IOException("Error. Not able to get logo image.");
	    }

	    dis = new DataInputStream(in);
	    // The header is written only after the input stream has been obtained, so a failed open
	    // sends no bytes at all.
	    os.write("HTTP/1.1 200 OK\r\nServer: 1.0\r\nContent-Type: image/gif\r\nConnection: close\r\n\r\n".getBytes());

	    byte[] buffer = new byte[1024];
	    int offset = 0;
	    int flen = 0;
	    // Copies the logo in 1024-byte chunks until read returns -1, writing exactly the count
	    // each read returns.
	    while ((offset = dis.read(buffer, 0, buffer.length)) != -1) {
		os.write(buffer, 0, offset);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		if (dis != null) {
		    // Closing the DataInputStream also closes the underlying stream from the URL.
		    dis.close();
		}
	    } catch (IOException ioe) {
		// consume exception
	    }
	    dis = null;
	}
    }

    /**
     * retrieve image as resource into output stream, preceded by an HTTP header
     */
    private void writeImage(OutputStream os, String file) throws IOException {
	String path = "/com/cisco/pdm/images/";

	byte[] buffer = null;

	// Images load as class-path resources under /com/cisco/pdm/images/. If the resource is
	// missing, nothing is written, not even a header.
	InputStream inputStream = PDMImages.class.getResourceAsStream(path + file);
	if (inputStream != null) {
	    int length = 0;
	    // The buffer is sized from available(), and the loop reads until that many bytes are in
	    // it.
	    buffer = new byte[inputStream.available()];
	    length = buffer.length;
	    int offset = 0;
	    while (offset < length) {
		offset += inputStream.read(buffer, offset, length - offset);
	    }
	    inputStream.close();


	    String header =
		    "HTTP/1.1 200 OK\r\nServer: 1.0\r\nContent-Type: image/gif\r\nConnection: close\r\n\r\n";


	    os.write(header.getBytes());
	    os.write(buffer);
	}
    }

    public String getBaseUrl() {
	// Yields the app server's base URL followed by "/custompreview-images/", the prefix that
	// writeResponse checks as the folder.
	return AppServer.getBaseUrl() + SLASH + getAppName() + SLASH;
    }

    private String getDefaultLogoUrl() {
	return getBaseUrl() + TITLE_LOGO + SLASH + DEFAULT_LOGO;
    }

    private String getCustomLogoUrl() {
	// The timestamp gives each custom-logo URL a distinct suffix; writeLogo still matches it by
	// prefix.
	return getBaseUrl() + TITLE_LOGO + SLASH + CUSTOM_LOGO + System.currentTimeMillis();
    }

    // turns a "disk:path" location into a URL on the device; returns "" for anything else
    private static String toAbsoluteUrl(String url) {
	final String logoUrl = url;
	String s = logoUrl;
	// Example: for "disk0:logo.gif" the colon sits at index 5, is not the last character and is
	// the only colon. The part after it gains a slash, giving "disk0:/logo.gif". Removing the
	// colon gives "disk0/logo.gif", which is appended to the code base with a slash between them.
	int i = s.indexOf(":");
	if (i == -1 || i == s.length() - 1 ||
		s.indexOf(":", i + 1) != -1) {
	    return EMPTY;
	}

	if (!s.substring(i + 1).startsWith("/")) {
	    s = s.substring(0, i + 1) +
		    "/" +
		    s.substring(i + 1);
	}

	String baseUrl = CliContext.getCodeBase();

	if (!baseUrl.endsWith("/")) {
	    baseUrl += "/";
	}

	String logoName =
		s.replaceFirst(":", "");
	return baseUrl + logoName;
    }

    public String getLogoTag(WebVpnCustomization attributes, boolean doLoadLogo) {
	// "none" yields no tag. "Cisco.jpg" points at this handler's default logo. Any other name
	// points at this handler's custom-logo route when doLoadLogo is true, or directly at the
	// device path from toAbsoluteUrl when it is false.
	if (attributes.getLogoName().equals("none")) {
	    return "";
	}

	String url = "";
	String style = "";
	if (attributes.getLogoName().equals("Cisco.jpg")) {
	    url = getDefaultLogoUrl();
	} else {
	    if (doLoadLogo) {
		url = getCustomLogoUrl();
	    } else {
		url = toAbsoluteUrl(attributes.getLogoName());
	    }
	}

	return MessageFormat.format(IMG_TAG, url);
    }

    public String getImageUrl(String imageName) {
	// For example, getImageUrl("cisco.gif") gives the base URL plus "image/cisco.gif", which
	// writeResponse serves through writeImage.
	return getBaseUrl() + IMAGE + SLASH + imageName;
    }
}
