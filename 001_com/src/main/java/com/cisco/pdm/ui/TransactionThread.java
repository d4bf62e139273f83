/*
 * Runs one request against an IdiomClient on a background thread and parses the reply as XML. It
 * then hides a WaitDialog once that dialog has become visible. Callers read the outcome through
 * getDocument after the thread ends; a null document means the send, read or parse failed.
 * parseXml is also usable on its own and returns null on bad input.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WaitDialog;
import com.cisco.pdm.support.idiom.IdiomClient;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class TransactionThread extends Thread {
	private IdiomClient server;

	private String requestBody;

	private String command;

	private WaitDialog waitDialog = null;

	private org.jdom.Document document = null;

	public TransactionThread(IdiomClient server, WaitDialog waitDialog,
			String command, String requestBody) {
		this.server = server;
		this.waitDialog = waitDialog;
		this.command = command;
		this.requestBody = requestBody;
	}

	@Override
	public void run() {

		try {
			// The body is encoded with the platform default charset.
			byte[] bytes = requestBody.getBytes();
			java.io.ByteArrayInputStream inputStream = new java.io.ByteArrayInputStream(
					bytes);
			java.util.Properties in = new java.util.Properties();
			in.setProperty("command", command);
			java.util.Properties out = new java.util.Properties();
			InputStream responseStream = server.sendStream(
					"transaction-server", inputStream, in, out);
			String result;
			try {
				// The finally block closes the response stream even when reading throws.
				result = IdiomClient.readString(responseStream).toString();
			} finally {
				if ( responseStream != null )
					responseStream.close();
			}
			
			document = parseXml(result);
			
		} catch (Exception e) {
			// Any failure is swallowed here, so the only failure signal left is the null document.
			document = null;
		}
						
		// Polling once per second waits until the dialog is showing, so hiding it cannot come
		// before it appears and leave it open.
		while (!waitDialog.isVisible()) {
			try {
				// sleep is static and pauses the running thread, which is this one.
				this.sleep(1000);
			} catch (InterruptedException e) {
				;
			}
		}
		waitDialog.setVisible(false);
	}

	public org.jdom.Document getDocument() {
		return this.document;
	}

	// Parses an XML document; returns null on failure.
	public static org.jdom.Document parseXml(String xmlDoc) {

		org.jdom.Document doc = null;
		try {

			org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
			// External entities are never loaded.
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new java.io.StringReader(""));
				}
			});
			doc = builder.build(new java.io.StringReader(xmlDoc));

		} catch (Exception e) {
			doc = null;
			e.printStackTrace();
		}

		return doc;
	}

}
