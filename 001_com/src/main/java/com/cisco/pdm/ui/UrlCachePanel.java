/*
 * Lays out a form with three sections (URL cache size, URL buffer size and long URL support), each
 * with a description, an enabling checkbox and labelled number fields. The constructor builds the
 * layout first, then replaces the {0} placeholder in two descriptions through
 * FormValidator.formatWithProductName. No values are read and no listeners are attached here.
 */
package com.cisco.pdm.ui;

import com.cisco.toolkit.swing.component.MultiLineLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UrlCachePanel extends JPanel
{
  MultiLineLabel cacheDescription = new MultiLineLabel();
  JCheckBox useLongUrl = new JCheckBox();
  JCheckBox enableCaching = new JCheckBox();
  JCheckBox enableBuffering = new JCheckBox();
  ButtonGroup cacheBasisGroup = new ButtonGroup();
  JRadioButton destinationAddress = new JRadioButton();
  JRadioButton sourceDestinationAddress = new JRadioButton();
  JLabel cacheSizeLabel = new JLabel();
  NumberField cacheSizeSpacer = new NumberField(10, 10);
  JLabel cacheKbLabel = new JLabel();
  MultiLineLabel bufferDescription = new MultiLineLabel();
  JLabel bufferCountLabel = new JLabel();
  NumberField bufferCountSpacer = new NumberField(10, 10);
  MultiLineLabel longUrlDescription = new MultiLineLabel();
  JLabel longUrlMemoryLabel = new JLabel();
  NumberField longUrlMemorySpacer = new NumberField(10, 10);
  JLabel longUrlKbLabel = new JLabel();
  JLabel maxLongUrlSizeLabel = new JLabel();
  NumberField maxLongUrlSizeSpacer = new NumberField(10, 10);
  JLabel memoryKbLabel = new JLabel();

  /**
   * An exception from buildLayout is printed and the constructor returns normally, skipping the
   * description formatting.
   */
  public UrlCachePanel()
  {
    try
    {
      buildLayout();

      // This must follow buildLayout, because the raw text with its {0} placeholder is set there.
      cacheDescription.setText(FormValidator.formatWithProductName(cacheDescription.getRawText()));
      longUrlDescription.setText(FormValidator.formatWithProductName(longUrlDescription.getRawText()));
    }
    catch (Exception ex)
    {
        ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception
  {
    cacheDescription.setText("Cache the URL access privileges in the memory of the {0}. ");
    enableCaching.setText("Enable caching based on:");
    destinationAddress.setText("Destination address");
    // Grouping keeps only one caching basis selected at a time.
    cacheBasisGroup.add(destinationAddress);
    cacheBasisGroup.add(sourceDestinationAddress);
    sourceDestinationAddress.setText("Source/destination address");
    cacheSizeLabel.setText("Cache size:");
    cacheKbLabel.setText("KB");

    bufferDescription.setText("Buffer the response from the Web server in cases where the URL filter " +
        "response from the URL server has not been received.");
    enableBuffering.setText("Enable buffering");
    bufferCountLabel.setText("Number of 1550-Byte Buffers:");

    longUrlDescription.setText("The {0} considers the URL as a long URL if it is equal to " +
        "or greater than 1159 characters. If it exceeds the Maximum Long URL Size, by default " +
        "it drops the packet. Configure the filter rule to change this default in " +
        "the Access Rules tab.");
    useLongUrl.setText("Use Long URL");
    maxLongUrlSizeLabel.setText("Maximum Long URL Size:");
    longUrlKbLabel.setText("KB");
    longUrlMemoryLabel.setText("Memory Allocated for Long URL:");
    memoryKbLabel.setText("KB");

    // minimum column width derived from the radio button and size field widths
    int spacerWidth = destinationAddress.getPreferredSize().width - cacheSizeSpacer.getPreferredSize().width;
    // Example: a 140px radio button and an 80px size field give spacerWidth 60, so the column is
    // max(pref;60px). The spec has nine columns, which is why each description spans 9.
    ExtendedFormBuilder builder = new ExtendedFormBuilder(
        "indent, pref, lgap, pref, lgap, max(pref;" + spacerWidth + "px), rgap, pref, filler", this, true);
    builder.appendSeparator("URL Cache Size");
    builder.appendLineWithSpan(cacheDescription, 9);
    builder.append(enableCaching, 2);
    builder.append(destinationAddress, 3);
    builder.append(sourceDestinationAddress);
    builder.nextLine();
    // Indents the cache size row under the caching choices; unindent restores the margin for the
    // next section.
    builder.indent();
    builder.appendLineTriple(cacheSizeLabel, cacheSizeSpacer, cacheKbLabel);
    builder.unindent();

    builder.appendSeparator("URL Buffer Size");
    builder.appendLineWithSpan(bufferDescription, 9);
    builder.appendLineWithSpan(enableBuffering, 3);
    builder.indent();
    builder.appendLinePair(bufferCountLabel, bufferCountSpacer);
    builder.unindent();

    builder.appendSeparator("Long URL Support");
    builder.appendLineWithSpan(longUrlDescription, 9);
    builder.appendLineWithSpan(useLongUrl, 3);
    builder.indent();
    builder.appendLineTriple(maxLongUrlSizeLabel, maxLongUrlSizeSpacer, longUrlKbLabel);
    builder.appendLineTriple(longUrlMemoryLabel, longUrlMemorySpacer, memoryKbLabel);

    // Requests focus for the caching checkbox as the panel's starting control.
    enableCaching.requestFocus();

  }
}
