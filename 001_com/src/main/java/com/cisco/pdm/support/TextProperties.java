package com.cisco.pdm.support;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Properties that are loaded from a text file line by line. Empty lines and
 * lines starting with '#' or '!' are skipped; every other line is split at
 * the first '=' (or, if there is none, at the first ':').
 */
public class TextProperties extends Properties {

	/**
	 * Constructor creates an empty Properties objects.
	 */
	public TextProperties() {
		super();
	}

	/**
	 * Loads text property file into this Properties object.
	 * 
	 * @param inFile the file path
	 * @throws IOException
	 * @throws PatternSyntaxException
	 */
	public void loadFile(String inFile) 
	throws IOException, PatternSyntaxException {
		FileInputStream fileStream = new FileInputStream(inFile);
		loadStream(fileStream);
	}

	/**
	 * Loads text property input stream into this Properties object.
	 * 
	 * @param inStream the input stream to be loaded
	 * @throws IOException
	 * @throws PatternSyntaxException
	 */
	public void loadStream(FileInputStream inStream) 
	throws IOException, PatternSyntaxException {
		FileChannel fileChannel = inStream.getChannel();			
		// Reads the whole file in one buffer sized from the channel, so the file must fit in an
		// int.
		ByteBuffer byteBuffer = ByteBuffer.allocate((int)fileChannel.size());
		fileChannel.read(byteBuffer);
		byteBuffer.flip();
		// Decodes with the platform default charset.
		String text = new String(byteBuffer.array());
		// MULTILINE makes ^ and $ match at each line, so every find() yields one line.
		Pattern pattern = Pattern.compile("^(.*)$", Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(text);
		while(matcher.find()) {
			String line = matcher.group(1);
			// A comment marker only counts in the first column. "  # x" is parsed as a key/value
			// line.
			if(line == null || "".equals(line.trim()) || 
					line.startsWith("#") || line.startsWith("!")) {
				continue;				
			}

			String [] tokens = null;
			// '=' wins over ':' only when it is not the first character. For example, "a:b=c"
			// gives key "a:b" and value "c". A line starting with '=' is split at ':' instead, and
			// is dropped if it has none.
			if(line.indexOf("=") > 0) {
				tokens = line.split("=", 2);
			} else {
				tokens = line.split(":", 2);
			}

			if(tokens != null && tokens.length > 1) {
				// Only the key is trimmed. The value keeps its surrounding spaces.
				super.put(tokens[0].trim(), tokens[1]);
			}
		}

		byteBuffer = null;
		fileChannel = null;
	}

	/**
	 * Unsupported method.
	 * Saving is not supported by this class; this method always throws.
	 * 
	 * @throws UnsupportedOperationException
	 */
	public void saveUnsupported(FileOutputStream out, String comment) 
	throws UnsupportedOperationException  {
		throw new UnsupportedOperationException("unsupported for this class");
	}

	/**
	 * Unsupported methods.
	 * The Properties.putAll(map) method will throw exceptions. 
	 * 
	 * @throws UnsupportedOperationException
	 */
	@Override
	public synchronized void putAll(Map<?, ?> t) {
		// Entries may only come from loadFile and loadStream.
		throw new UnsupportedOperationException("unsupported for this class");
	}
	
}
