/*
 * Shows a summary page whose text joins the getSummary results of the other active pages listed in
 * a PageList2, together with an optional summary checkbox kept in settings. load and reload both
 * refresh the checkbox and text from settings, and save writes the checkbox back.
 */
package com.cisco.pdm.firepower;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.gui.swing.util.ItemList;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.PageManager;

import java.text.MessageFormat;

public final class SummaryPage extends ManagerApplet
{

	PageList2 pageList;
	private SummaryPanel p;

	public SummaryPage(PageList2 pager, String pagetag, PageManager pageManager)
	{
		super(new SummaryPanel(), pagetag, pageManager);
		pageList=pager;
		p=(SummaryPanel) super.panel;
		p.setPage(this);
		initialize();
	}

	private void initialize()
	{
	    // The info text and checkbox are shown only when settings support the summary option, but
	    // the checkbox value is loaded and saved either way.
	    p.summaryOptionInfo.setVisible(settings.isSummaryOptionSupported());
	    p.summaryOptionBox.setVisible(settings.isSummaryOptionSupported());

	    // With feature 177, the second format argument is "and " plus the secondary name,
	    // otherwise an empty string; the intro text's original pattern is formatted with the
	    // product name and that suffix.
	    String deviceFamily = AsdmMainWindow.getFirePowerDevice().hasFeature(177) ? "and " + AsdmDeviceUtils.getSecondaryName() : "";
	    String text = MessageFormat.format(p.introText.getOriginalText(), new Object[] {
	                    AsdmDeviceUtils.getProductName(),
	                    deviceFamily
	                    });
	    p.introText.setText(text);
	}

	@Override
	public void load()
	{
		// Delegating to reload makes the first load and later reloads follow the same path.
		reload();
	}

	@Override
	public void reload()
	{
		super.load();
		p.summaryOptionBox.setSelected(settings.isSummaryOptionSelected());
		refreshText();
	}

	@Override
	public void save()
	{
	    settings.setSummaryOptionSelected(p.summaryOptionBox.isSelected());
	}

	public void refreshText()
	{
	    String summary = getSummary();
	    if (summary != null)
	    {
	        p.summaryText.setText(summary);
	    }
	}

	@Override
	public String getSummary()
	{
		StringBuffer summary = new StringBuffer();

		ItemList  pages = pageList.getPages();
		int pagecnt = pages.getCount();

		// Each item is cast to ContextAware to reach its ManagerApplet. The summary page itself,
		// inactive pages, and pages with null or empty summaries are skipped, and each remaining
		// summary gets a trailing newline. With two active pages returning "A" and "B" the result
		// is "A\nB\n"; with none it is an empty string.
		for(int i = 0; i < pagecnt; ++i)
		{
			ContextAware ca = (ContextAware) pages.getItem(i);
			ManagerApplet cc = ca.getPage();

			// ignore the summary page
			if (cc instanceof SummaryPage)
				continue;

			// skip inactive pages
			if (!cc.isActive())
				continue;

			// make sure the page has a summary
			if ((cc.getSummary() == null) || (cc.getSummary().equals("")))
				continue;

            String pageSummary = cc.getSummary();

            if ((pageSummary != null) && !pageSummary.equals(""))
	            summary.append(pageSummary + "\n");
		}

		return summary.toString();
	}

}
