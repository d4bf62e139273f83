package com.cisco.pdm.pdmdata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parse the <em>show version</em> command and get the information from the
 * Hardware line, for instance, <em>Hardware: ASA5520, 256 MB RAM, CPU Pentium 4 Celeron 2000 MHz</em>.
 */
public class HardwareInfo {
	/**
	 * Compiled with MULTILINE, so ^ and $ match at each line, and the whole show version output
	 * can be passed to parse.
	 */
	static final String HARDWARE_REGEX = "^Hardware:(.+)$";
	/**
	 * The leading .* lets "ASA:" sit anywhere on a line; everything after it is captured.
	 */
	static final String ASA_REGEX = ".*ASA:(.+)$";
	/**
	 * Either prefix counts as built-in flash; group 2 is the size text after it.
	 */
	static final String FLASH_REGEX = "^(Flash,|Internal ATA Compact Flash,)(.+)$";
	static final String SLOT1_FLASH_REGEX = "^(Slot 1: ATA Compact Flash,)(.+)$";
	static final String ENCRYPTION_REGEX = "^Encryption hardware device ?:(.+)$";
	
	static final Pattern HARDWARE_PATTERN =
		Pattern.compile(HARDWARE_REGEX, Pattern.MULTILINE);
	static final Pattern ASA_PATTERN =
		Pattern.compile(ASA_REGEX, Pattern.MULTILINE);
	static final Pattern FLASH_PATTERN =
		Pattern.compile(FLASH_REGEX, Pattern.MULTILINE);
	static final Pattern SLOT1_FLASH_PATTERN =
		Pattern.compile(SLOT1_FLASH_REGEX, Pattern.MULTILINE);
	static final Pattern ENCRYPTION_PATTERN =
		Pattern.compile(ENCRYPTION_REGEX, Pattern.MULTILINE);
	
	/**
	 * The model. For instance, <em>ASA5510</em>.
	 */
	private String model;

	/**
	 * The size of memory. The size is in MB. It returns 0 if the memory size is unknown.
	 */
	private long memory;
	
	private String serialNumber;
	private long flash = 0;
	private long compactFlash = 0;
	
	private String encryption;

	/**
	 * Parses the given line of hardware information. This line is taken from
	 * the result of the <em>show version</em> command.
	 * 
	 * @param line The line of text containing the hardware information.
	 * @throws IllegalArgumentException If no line starts with "Hardware:".
	 */
	public void parse(final String line) {
		// Model, memory and serial are reset on every successful call, but flash, compact flash
		// and encryption keep earlier values when their lines are absent.
		Matcher matcher = HARDWARE_PATTERN.matcher(line);
		if (matcher.find()) {
			String modelLine = matcher.group(1).trim();
			parseModelLine(modelLine);
			
			// An optional ASA line overrides the memory size
			matcher = ASA_PATTERN.matcher(line);
			if (matcher.find()) {
				String asaLine = matcher.group(1).trim();
				// This runs after parseModelLine, so when the ASA line has digits its memory
				// replaces the Hardware line's.
				parseAsaLine(asaLine);
			}
			
			// Parse the flash size
			matcher = FLASH_PATTERN.matcher(line);
			if (matcher.find()) {
				flash = parseSize(matcher.group(2).trim());
			}
			
			matcher = SLOT1_FLASH_PATTERN.matcher(line);
			if (matcher.find()) {
				compactFlash = parseSize(matcher.group(2).trim());
			}
			
			matcher = ENCRYPTION_PATTERN.matcher(line);
			if (matcher.find()) {
				setEncryption(matcher.group(1).trim());
			}
		} else {
			throw new IllegalArgumentException("Fails to find line starting with \"Hardware:\"");
		}
	}

	/**
	 * Throws NullPointerException until parse has succeeded, because model is null before then;
	 * getFlashSize has the same precondition.
	 */
	public boolean isK7() {
		return model.endsWith("-K7");
	}
	
	/**
	 * Returns the model.
	 * 
	 * @return The model.
	 */
	public String getModel() {
		return model;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Returns the size of memory. The size is in MB.
	 * 
	 * @return The size of memory. The size is in MB, or 0 if the memory size is
	 * unknown.
	 */
	public long getMemory() {
		return this.memory;
	}

	public long getFlashSize() {
		if (model.equalsIgnoreCase("ASAv")) {
			// Only the slot 1 compact flash counts for ASAv
			return compactFlash;
		} else {
			return flash + compactFlash;
		}
	}
	
	public String getEncryption() { 
		return encryption; 
	}
	
	private void parseModelLine(String modelLine) { 
		model = null;
		memory = 0;
		serialNumber = null;
		
		// The separator is a comma plus one space, so "ASA5520,256 MB" stays a single token.
		String[] tokens = modelLine.split(", ");
		if (tokens.length >= 1) {
			model = tokens[0].trim();
		}
		
		if (tokens.length >= 2) {
			// total RAM size
			Pattern sizePattern = Pattern.compile("(\\d+)(.+)");
			Matcher sizeMatcher = null;
			
			sizeMatcher = sizePattern.matcher(tokens[1]);
			if (sizeMatcher.find()) {
				// "256 MB RAM" gives 256 and "4 GB RAM" gives 4 << 10 = 4096 MB; any other unit is
				// taken as MB. A digit run too large for int throws NumberFormatException.
				this.memory = Integer.parseInt(sizeMatcher.group(1));
				String unit = sizeMatcher.group(2).trim();
				if (unit.startsWith("GB"))
					this.memory = this.memory << 10;
				else if (unit.startsWith("TB"))
					this.memory = this.memory << 20;
			}
		}
		
		if (tokens.length >= 3) {
			// The third comma-separated token is stored exactly as given.
			serialNumber = tokens[2].trim();
		}
	}
	
	
	private void parseAsaLine(String asaLine) {
		// Only the first comma-separated token is read for memory.
		String[] tokens = asaLine.split(", ");
		
		// total RAM size
		Pattern sizePattern = Pattern.compile("(\\d+)(.+)");
		Matcher sizeMatcher = null;
		
		sizeMatcher = sizePattern.matcher(tokens[0]);
		if (sizeMatcher.find()) {
			this.memory = Integer.parseInt(sizeMatcher.group(1));
			String unit = sizeMatcher.group(2).trim();
			if (unit.startsWith("GB"))
				this.memory = this.memory << 10;
			else if (unit.startsWith("TB"))
				this.memory = this.memory << 20;
		}
	}
	
	/**
	 * Unlike the model line, the unit must be the whole remaining text: "128 MB" gives 128 and "2
	 * GB" gives 2048. Returns 0 when no digits followed by text are found.
	 */
	private long parseSize(String s) {
		long size = 0;
		Pattern sizePattern = Pattern.compile("(\\d+)(.+)");
		Matcher sizeMatcher = sizePattern.matcher(s);
		if (sizeMatcher.find()) {
			size = Integer.parseInt(sizeMatcher.group(1));
			String unit = sizeMatcher.group(2).trim();
			if ("GB".equalsIgnoreCase(unit))
				size = size << 10;
			else if ("TB".equals(unit))
				size = size << 20;
		}
		
		return size;
	}

	private void setEncryption(String encryption) {
		this.encryption = encryption;
	}

}
