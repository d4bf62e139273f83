/*
 * Parses the multi-line show version output into model, chassis, memory, flash sizes and
 * encryption device. parse requires a line beginning with "Hardware:" and throws
 * IllegalArgumentException otherwise; only after that line is found does it look for the ASA,
 * flash, slot 1 flash and encryption lines. Sizes are read as a number followed by unit text, and
 * GB and TB are scaled by powers of 1024, so 2 GB becomes 2048. Model, memory and chassis are
 * reset on each parse, while the flash, slot 1 and encryption fields keep earlier values when a
 * later parse does not match them.
 */
package com.cisco.pdm.pdmdata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Storage for firewall hardware configuration
 */
public class HardwareInfo
{
  /**
   * Parses "show version" line starting from "Hardware:"
   *
   * @param line "show version" line
   */
  public void parse(String line)
  {
    // Find relative information.
    Matcher hd_hardware = HARDWARE_PATTERN.matcher(line);
    Matcher hd_asa = null;
    Matcher hd_flash = null;
    Matcher hd_slot1 = null;
    Matcher hd_encryption_regex = null;

    // Parse Hardware line
    if (hd_hardware.find())
    {
      // Parse Hardware Line
      parseHardwareLine(hd_hardware.group(1).trim());

      // Parse ASA Line
      hd_asa = ASA_PATTERN.matcher(line);
      // The ASA line is read after the hardware line, so when its first comma-separated part
      // matches, it overwrites the memory taken from the hardware line.
      if (hd_asa.find())
        parseAsaLine(hd_asa.group(1).trim());

      hd_flash = FLASH_PATTERN.matcher(line);
      if (hd_flash.find())
        flashMemory = parseSize(hd_flash.group(2).trim());

      hd_slot1 = SLOT1_PATTERN.matcher(line);
      if (hd_slot1.find())
        slot1Flash = parseSize(hd_slot1.group(2).trim());

      hd_encryption_regex = ENCRYPTION_PATTERN.matcher(line);
      if (hd_encryption_regex.find())
        setEncryptionDevice(hd_encryption_regex.group(1).trim());
    }
    else
      throw new IllegalArgumentException(
        "Fails to find line starting with \"Hardware:\""/*Localizable*/);
  }

  /**
   * Checks for K7 mark in the model name
   *
   * @return true if K7
   */
  public boolean isK7()
  {
    // Needs a successful parse first, because model is null until then.
    return model.endsWith("-K7");
  }

  /**
   * Model name
   *
   * @return model
   */
  public String getModel()
  {
    return model;
  }

  /**
   * Chassis name
   *
   * @return chassis
   */
  public String getChassis()
  {
    return chassis;
  }

  /**
   * Memory size as parsed from the hardware line
   *
   * @return memory size
   */
  public long getMemory()
  {
    return memory;
  }

  public long getTotalFlash()
  {
    // For ASAv only slot 1 flash counts; other models add both, so 8192 + 4096 gives 12288.
    return model.equalsIgnoreCase("ASAv") ? slot1Flash :
           flashMemory + slot1Flash;
  }

  public String getEncryptionDevice()
  {
    return encryptionDevice;
  }

  private void parseHardwareLine(String hardwareLine)
  {
    // Resetting first means a hardware line with fewer parts leaves the missing fields null or 0,
    // not values from an earlier parse.
    model = null;
    memory = 0;
    chassis = null;

    // 3 parts max, processed this way.
    String[] parts = hardwareLine.split(", ");

    if (parts.length >= 1)
      model = parts[0].trim();

    if (parts.length >= 2)
    {
      // Process the second part of the split
      Pattern pattern = Pattern.compile("(\\d+)(.+)");
      // The second part must hold digits followed by more text. For example, "8192 MB RAM" gives
      // 8192, with the unit text "MB RAM" left unscaled, while "8 GB RAM" gives 8 << 10 = 8192.
      Matcher matcher = pattern.matcher(parts[1]);
      if (matcher.find())
      {
        // Integer.parseInt throws NumberFormatException for a digit run above 2147483647.
        memory = Integer.parseInt(matcher.group(1));
        String prefix = matcher.group(2).trim();
        if (prefix.startsWith("GB"))
          memory <<= 10;
        else if (prefix.startsWith("TB"))
          memory <<= 20;
      }
    }

    // Only the third part is kept; any fourth or later comma-separated part is ignored.
    if (parts.length >= 3)
      chassis = parts[2].trim();

  }

  /**
   * Parses memory size from the first part of the ASA line
   */
  private void parseAsaLine(String asaLine)
  {
    String[] parts = asaLine.split(", ");
    Pattern pattern = Pattern.compile("(\\d+)(.+)");
    Matcher matcher = pattern.matcher(parts[0]);

    if (matcher.find())
    {
      // The hardware line's number-plus-unit rule is applied to the text before the first ", "
      // after "ASA:"; when that text does not match, memory is left unchanged.
      memory = Integer.parseInt(matcher.group(1));
      String prefix = matcher.group(2).trim();
      if (prefix.startsWith("GB"))
        memory <<= 10;
      else if (prefix.startsWith("TB"))
        memory <<= 20;
    }
  }


  private long parseSize(String input)
  {
    long val = 0;

    Pattern pattern = Pattern.compile("(\\d+)(.+)");
    Matcher matcher = pattern.matcher(input);
    if (matcher.find())
    {
      val = Integer.parseInt(matcher.group(1));
      String prefix = matcher.group(2).trim();

      // Here the whole remaining text must be the unit: "GB" in any case, or "TB" in upper case.
      // For example, "4096MB" gives 4096, and "2GB" or "2gb" gives 2048.
      if ("GB".equalsIgnoreCase(prefix))
        val <<= 10;
      else if ("TB".equals(prefix))
        val <<= 20;
    }

    return val;
  }

  private void setEncryptionDevice(String encryptionDevice)
  {
    this.encryptionDevice = encryptionDevice;
  }

  private String model;

  private long memory;

  private String chassis;

  private long flashMemory = 0;

  private long slot1Flash = 0;

  private String encryptionDevice;

  static final String HARDWARE_LINE_REGEX = "^Hardware:(.+)$";

  /**
   * MULTILINE lets ^ and $ match at every line of the full show version text, so parse is given
   * the whole output rather than one line.
   */
  static final Pattern HARDWARE_PATTERN = Pattern.compile(
    HARDWARE_LINE_REGEX, Pattern.MULTILINE);

  static final String ASA_LINE_REGEX = ".*ASA:(.+)$";

  static final Pattern ASA_PATTERN = Pattern.compile(
    ASA_LINE_REGEX, Pattern.MULTILINE);

  static final String FLASH_REGEX = "^(Flash,|Internal ATA Compact Flash,)(.+)$";

  static final Pattern FLASH_PATTERN = Pattern.compile(
    FLASH_REGEX, Pattern.MULTILINE);

  static final String SLOT1_REGEX = "^(Slot 1: ATA Compact Flash,)(.+)$";

  static final Pattern SLOT1_PATTERN = Pattern.compile(
    SLOT1_REGEX, Pattern.MULTILINE);

  static final String ENCRYPTION_REGEX = "^Encryption hardware device ?:(.+)$";

  static final Pattern ENCRYPTION_PATTERN = Pattern.compile(
    ENCRYPTION_REGEX, Pattern.MULTILINE);
}
