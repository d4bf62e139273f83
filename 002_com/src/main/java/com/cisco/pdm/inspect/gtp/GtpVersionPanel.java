package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

/**
 * The message-ID form of GtpMessageIdPage: the GTP version / value / range form
 * (GtpVersionRangePanel, which 002's copy of that page, gtp/MessageIdEditor, builds) under the
 * field names the page uses. lowerField and upperField are the range fields themselves, so the
 * editability the value/range radios switch applies to them.
 */
public class GtpVersionPanel extends GtpVersionRangePanel {
    final BoundedTextField lowerField = rangeMinField;
    final BoundedTextField upperField = rangeMaxField;
}
