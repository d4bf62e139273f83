/*
 * Loads the username-prefill XML file from the device's flash into collections of tunnel groups
 * and script entries. load checks for device support, reads the file, parses it with external
 * entities and external DTD loading turned off, and walks the top-level nodes with a fresh parser
 * instance that becomes the new singleton. The collections are static, and every constructor call
 * replaces them, so getTunnelGroups and getScripts of any instance return those made by the latest
 * construction.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.auth.LineReadable;
import com.cisco.pdm.pdmdata.vpn2.NamedEntry;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import org.apache.xerces.parsers.DOMParser;

import java.io.IOException;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class UsernamePrefillLoader
{
	private static KeyedCollection<TunnelGroup>	tunnelGroups	= new KeyedCollection<TunnelGroup>();

	private static KeyedCollection<NamedEntry>	scripts			= new KeyedCollection<NamedEntry>();

	public static final String					USERNAME_FILE_NAME	= "username_from_cert.xml";

	private TunnelGroup							currentGroup;

	private NamedEntry							currentScript;

	// temporary value placeholder
	private String								text;

	private UsernamePrefillLoader()
	{
		// These assignments replace the static collections, including those any existing instance
		// returns.
		tunnelGroups = new KeyedCollection<TunnelGroup>();
		scripts = new KeyedCollection<NamedEntry>();
		currentGroup = null;
		currentScript = null;
		text = null;
	}

	/**
	 * A node without children yields an empty string. Its value is also kept in text.
	 */
	private String readText(Node node)
	{
		// Only the first child's value is read, so for an element that is its text node; further
		// child nodes are not joined in.
		text = node.hasChildNodes() ? node.getChildNodes().item(0).getNodeValue() : "";

		return text;
	}

	/**
	 * Handles one node by name, ignoring case, and then recurses into all its children, so nested
	 * elements are reached in document order. Function and SecondaryFunction fill in the most
	 * recent TunnelGroup, and Custom and Content fill in the most recent ScriptName, so each needs
	 * such a node earlier in the walk.
	 */
	private void parseNode(Node node)
	{
		if(node.getNodeName().equalsIgnoreCase("TunnelGroup"))
		{
			currentGroup = new TunnelGroup(readText(node));
			// A repeated group name is put under the same key as the earlier one.
			tunnelGroups.putEntry(currentGroup.getGroupName(), currentGroup);
		}
		else if(node.getNodeName().equalsIgnoreCase("Function"))
		{
			text = readText(node);
			// Empty or whitespace-only text leaves the group's description unchanged;
			// SecondaryFunction treats the display name the same way.
			if(!text.trim().equalsIgnoreCase(""))
			{
				currentGroup.setDescription(text);
			}
		}
		else if(node.getNodeName().equalsIgnoreCase("SecondaryFunction"))
		{
			text = readText(node);
			if(!(text.trim().equalsIgnoreCase("")))
				currentGroup.setDisplayName(text);
		}
		else if(node.getNodeName().equalsIgnoreCase("ScriptName"))
		{
			text = readText(node);
			currentScript = new NamedEntry(text);
			scripts.putEntry(currentScript.getName(), currentScript);
		}
		else if(node.getNodeName().equalsIgnoreCase("Custom"))
		{
			text = readText(node);
			currentScript.setFlagText(text);
		}
		else if(node.getNodeName().equalsIgnoreCase("Content"))
		{
			text = readText(node);
			currentScript.setValue(text);
		}

		if(node.hasChildNodes())
		{
			NodeList children = node.getChildNodes();
			for(int i = 0; i < children.getLength(); i++)
			{
				parseNode(children.item(i));
			}
		}
	}

	private static UsernamePrefillLoader	instance	= null;

	public static UsernamePrefillLoader getInstance()
	{
		if(null == instance)
			instance = new UsernamePrefillLoader();
		return instance;
	}

	/**
	 * Returns without doing anything on devices without feature 1 of TunnelGroupConfig; otherwise
	 * it turns off the tunnel group XML writer before reading the file.
	 */
	public void load() throws Exception, IOException
	{
		if(!TunnelGroupConfig.supportsFeature(MainFrameController.currentDevice(), 1))
		{
			return;
		}

		TunnelGroupXmlWriter.getInstance().setEnabled(false);

		StringBuffer xmlText = null;

		try
		{
			xmlText = PrefillFileReader.readFile();
		}
		catch(Exception e)
		{
			// a missing file is only reported when no groups were loaded yet
			if(0 != tunnelGroups.count())
			{
				throw e;
			}
			else
			{
				DeviceContext.log("Prefill username XML file content","\nNo XML file to read from."); 
				return;
			}
		}

		// create XML tree
		DOMParser parser = new DOMParser();
		// These Xerces features stop the parser from resolving external general or parameter
		// entities and from loading an external DTD.
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		StringReader stringReader = new StringReader(xmlText.toString());
		InputSource ffileSource = new org.xml.sax.InputSource(stringReader);
		parser.parse(ffileSource);

		Document doc = parser.getDocument();
		Element e = doc.getDocumentElement();
		Node n = e.getFirstChild();

		// Creating this instance resets the static collections before parsing fills them.
		UsernamePrefillLoader parsedFile = new UsernamePrefillLoader();

		// Top-level children are visited in order up to the first node named TunnelGroupData,
		// which stops the walk; nodes without children, such as whitespace text, are skipped.
		while(n != null && !n.getNodeName().equalsIgnoreCase("TunnelGroupData"))
		{
			if(n.hasChildNodes())
			{
				parsedFile.parseNode(n);
			}
			n = n.getNextSibling();
		}

		// The parsed instance becomes the singleton only after the whole walk finishes.
		instance = parsedFile;
	}

	public KeyedCollection<TunnelGroup> getTunnelGroups()
	{
		return tunnelGroups;
	}

	public KeyedCollection<NamedEntry> getScripts()
	{
		return scripts;
	}

	/**
	 * Reads the file line by line from the device database under the flash/ prefix and appends a
	 * newline after each line. The text is logged, or an empty-file note is logged when there is
	 * none.
	 */
	static class PrefillFileReader
	{
		static StringBuffer readFile() throws Exception
		{
			LineReadable fileReader = null;
			StringBuffer xmlText = new StringBuffer();
			String line = "";
			try
			{
				fileReader = MainFrameController.getInstance().getCurrentDevice().getDatabase().openReader("flash/" + USERNAME_FILE_NAME);

				while((line = fileReader.readLine()) != null)
				{
					xmlText.append(line + "\n");
				}
				
				if(xmlText.length()>0)
					DeviceContext.log("Prefill username XML file content","\n"+xmlText.toString()); 
				else
					DeviceContext.log("Prefill username XML file content","\nEmpty XML file."); 
				
				return xmlText;
			}
			catch(Exception e)
			{
				throw e;
			}
			finally
			{
				// A failure while closing is logged and printed but not rethrown, so it neither
				// hides an earlier exception nor cancels the returned text.
				try
				{
					if(fileReader != null)
						fileReader.close();
				}
				catch(Exception ex)
				{
					DeviceContext.logError("Error reading Prefill username from certificate XML file.");
					ex.printStackTrace();
				}
			}
		}
	}
}
