/*
 * Carries an error's id, title, description and fix hint. The exception message puts each of them
 * on its own line, while toString gives a one-line bracketed form.
 */
package com.cisco.pdm.xml;

public class XmlException extends Exception {
	int messageId;
	String title;
	String description;
	String howToFix;

	public XmlException(int messageId, String title, String description,
		String howToFix) {
		// The message must be built inline because the super call has to come first.
		super(new StringBuffer("Message ID=").append(messageId).append("\n Title=").append(
			title).append("\n Description=").append(
				description).append("\nHow to fix=").append(
					howToFix).toString());
		// These fields keep the parts separately for toString.
		this.messageId = messageId;
		this.title = title;
		this.description = description;
		this.howToFix = howToFix;
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer("XMLException [");
		buffer.append((new StringBuffer(" Message ID=")).append(this.messageId).toString());
		buffer.append((new StringBuffer(" Title=")).append(this.title).toString());
		buffer.append((new StringBuffer(" Description=")).append(this.description).toString());
		buffer.append((new StringBuffer(" How to fix=")).append(this.howToFix).toString());
		buffer.append("]");
		return buffer.toString();
	}	

}
