/*
 * Serializes a JDOM document to pretty-printed XML and uploads it as UTF-8 bytes through an upload
 * stream opened on the session, reading the response to its end. sendDocument chains toXmlString
 * and sendPayload. sendPayload opens a fresh stream for each attempt, and if reading the response
 * raises HttpRetryException it tries exactly one more time.
 */
package com.cisco.pdm.pdmdata.model;

import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpRetryException;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.connection.UploadStream;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Send configuration to the HTTP interface.
 * 
 */
public class ConfigSender {
	public static void sendDocument(Session commandSet, String uriDescription, Document document) {
		// convert Document to String
		String content;
		try {
			content = toXmlString(document);
			sendPayload(commandSet, uriDescription, content);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	public static void sendPayload(Session commandSet, String uriDescription, String content) throws IOException {
		byte[] bytes = content.getBytes("UTF-8");
		// The description is split on colons and its first two parts go to openUpload, so "a:b"
		// passes "a" and "b".
		String[] desc = uriDescription.split(":");
		int attempts = 0;
		int retry;
		do {
			UploadStream stream = commandSet.openUpload(bytes.length, desc[0], desc[1], null);
			try {
			stream.write(bytes, 0, bytes.length);
			// retry is cleared after every write, so only a retry exception while reading can
			// start another pass.
			retry = 0;
			String responseStr = "";
			try {
				String text = "";
				while ((text = stream.readLine()) != null) {
					responseStr = text + responseStr;
				}
			} catch (HttpRetryException e) {
				// retry only once
				retry = attempts++ < 1 ? 1 : 0;
				// attempts starts at 0, so the first HttpRetryException gives retry 1 and attempts
				// 1, and a second one gives retry 0, which ends the loop.
				if (retry != 0) {
					Log.info("Retry POST due to authentication redirection");
				}
			}
			} finally {
				// The stream of each attempt is closed before the loop opens the next one, even
				// when writing or reading throws.
				stream.close();
			}
		} while (retry != 0);
	}
	
	public static String toXmlString(Document document) throws IOException {
		StringWriter writer = new StringWriter();
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
		outputter.output(document, writer);
		return writer.toString();
	}
}
