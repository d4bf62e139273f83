/*
 * Serves GIF resources packaged under /com/cisco/assistant/images/ through the application's
 * AppServer and builds the URLs that point at them. The single instance is created on the first
 * getInstance call; it takes its base URL from AppServer.toggleServer(true) and registers itself
 * as a handler. A request path of the form assistant/image/<name> gets the resource bytes, and any
 * other path gets the inherited not-found response.
 */
package com.cisco.assistant.html;

import com.cisco.pdm.support.AppServer;
import com.cisco.pdm.support.NotFoundResponder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

class ImageResourceServer extends NotFoundResponder {

	private static final String IMAGE_RESOURCE_PREFIX = "/com/cisco/assistant/images/";
	private static final String IMAGE_SEGMENT = "image";
    private static ImageResourceServer instance = null;

    private String baseUrl = "";
	
	private ImageResourceServer() {
		baseUrl = AppServer.toggleServer(true);
		AppServer.registerHandler(this);
	}
	
	static public ImageResourceServer getInstance() {
		if (instance == null)
			instance = new ImageResourceServer();
		return instance;
	}
	
	@Override
	public String getName() {
		return "assistant";
	}

	/**
	 * For example, "hdi16.gif" yields baseUrl + "/assistant/image/hdi16.gif", which is the path
	 * layout that writeResponse parses back into its three tokens.
	 */
	public String getImageUrl(String imageName) {
		return baseUrl + "/" + getName() + "/" + IMAGE_SEGMENT + "/" + imageName;
	}

	@Override
	protected void writeResponse(
            String requestMethod, String protocol, String objectPath,
            OutputStream outputStream) throws IOException {

		StringTokenizer tokens = new StringTokenizer(objectPath, "/");
		String name = null;
		String segment = null;
		String imageName = null;
		
		// A path with fewer than three tokens makes nextToken throw, which leaves the later tokens
		// null so the check below falls back to the not-found response; tokens after the third are
		// ignored.
		try {
			name = tokens.nextToken();
			segment = tokens.nextToken();
			imageName = tokens.nextToken();
		} catch (Exception e) {
			e.printStackTrace();
			// fall through
		}
		
		if (name == null || segment == null || imageName == null
				|| !name.equals(getName()) || !segment.equals(IMAGE_SEGMENT))
			super.writeResponse(requestMethod, protocol, objectPath, outputStream);
		else
			writeImage(outputStream, imageName);
	}

	/**
	 * The whole resource is buffered before any header is sent; a missing resource writes nothing
	 * at all, and every image is labelled image/gif whatever its name.
	 */
	private void writeImage(OutputStream output, String image) throws IOException {
		InputStream resourceStream = getClass().getResourceAsStream(IMAGE_RESOURCE_PREFIX + image);
		if (resourceStream != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int count;
            while ((count = resourceStream.read(chunk)) != -1) {
                bytes.write(chunk, 0, count);
            }
            resourceStream.close();
            byte[] buffer = bytes.toByteArray();
            String headers = "HTTP/1.1 200 OK\r\nServer: 1.0\r\nContent-Type: image/gif\r\nConnection: close\r\n\r\n";
			output.write(headers.getBytes());
			output.write(buffer);
		}
	}

}
