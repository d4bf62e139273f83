package com.cisco.idscommon.gui.alert;

/**
 * The page of the "summarize" alert frequency mode: the same summary key, global summary
 * threshold and interval as the fire-once page (SummaryPanel), stored under
 * alert-frequency/summary-mode/summarize.
 */
public class SummarizeResponsePanel extends SummaryPanel
{
	public SummarizeResponsePanel(String pageKey, boolean canShow, boolean canEdit)
	{
		super(pageKey, canShow, canEdit);
		setSummaryMode("summarize");
	}
}
