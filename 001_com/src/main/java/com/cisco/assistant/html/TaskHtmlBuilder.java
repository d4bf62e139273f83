/*
 * Renders HTML pages from a TaskIndex and from SearchResults: a task list page, a task detail page
 * with related tasks, a search summary page, and a full page for one result group. All markup
 * comes from MessageFormat templates, and every image src is a URL from ImageResourceServer, so
 * building a page creates that singleton on first use. Task text carries $...LNK, $DISP_TXT and
 * $IMPORTANT markers that expandMarkup turns into anchors and bold tags. List and detail pages for
 * tasks are cached until setTaskIndex; the single cached summary and the group pages are reset by
 * addResultGroup.
 */
package com.cisco.assistant.html;

import com.cisco.hdi.xml.ActionElement;
import com.cisco.hdi.xml.ActivityElement;
import com.cisco.hdi.xml.ActivityGroupElement;
import com.cisco.hdi.xml.ContentsElement;
import com.cisco.hdi.xml.ImageElement;
import com.cisco.hdi.xml.Task;
import com.cisco.hdi.xml.TaskIndex;
import com.cisco.search.ResultGroup;
import com.cisco.search.SearchItem;
import com.cisco.search.SearchResults;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

public class TaskHtmlBuilder {

	private static final String HTML_HEAD =
		"<html> <head> <title> {0} </title> </head> \n";
	
	private static final String HTML_FOOTER = "</body> </html> \n";
	private static final String TABLE_END = "</table> \n";
	
	private static final String BODY_START = "<body style=\" font-family: Arial; font-size:11pt; text-decoration: none\"> \n";
	private static final String TABLE_START = "<table style=\"BORDER-COLLAPSE: collapse\" borderColor=\"#008080\" width=\"90%\" border=\"0\"> \n";
	private static final String ROW_TEMPLATE =
			"  <tr> \n" +
            "     <td style=\"MARGIN-TOP: 0px; MARGIN-LEFT: 0; BORDER-TOP-STYLE: none; BORDER-BOTTOM: 1px solid; BORDER-RIGHT-STYLE: none; BORDER-LEFT-STYLE: none\" width=\"3%\" valign=\"top\" halign=\"left\"> \n" +
            "        <img border=\"0\" src=\"{0}\" width=\"16\" height=\"16\">" +
            "     </td> \n" +
            "     <td style=\"MARGIN-TOP: 0px; MARGIN-LEFT: 0; BORDER-TOP-STYLE: none; BORDER-BOTTOM: 1px solid; BORDER-RIGHT-STYLE: none; BORDER-LEFT-STYLE: none\" width=\"97%\" valign=\"top\"> \n" +
            "        {1} \n" +
            "     </td> \n" +
            "  </tr> \n";

	/**
	 * Puts " - " before the description; LINK_TEMPLATE below has only a space, because
	 * formatEntryText supplies the dash itself.
	 */
	private static final String LINK_WITH_DESC_TEMPLATE =
		"<a style=\"TEXT-DECORATION: none\" href=\"{0}\">{1}</a> - {2}\n";

	private static final String LINK_TEMPLATE =
		"<a style=\"TEXT-DECORATION: none\" href=\"{0}\">{1}</a> {2}\n";

	private static final String TITLE_BAR_TEMPLATE = 
		   "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\" bgcolor=\"#C0C0C0\"> \n" +
		   "<tr>  <td width=\"100%\"><b>{0}</b> ({1} of {2})</td> </tr> \n" + 		    
		   "</table> \n"; 
	
	private static final String SEE_ALL_TEMPLATE =
		"<font face=\"Arial\"><a style=\"TEXT-DECORATION: none\" href=\"action://expandSrch/key={0}\">See all...</a></font><br> \n";
	
    private static final String BODY_STYLE = "<body style=\"font-family: Arial; font-size:11pt; text-decoration: none\"> \n";

	private static final String TITLE_TEMPLATE = "<p style=\"font-family: Arial; font-size:12pt\"><b>{0}</b></p> \n";

	private static final String LINK_IMAGE_TEMPLATE =
		"<a style=\"TEXT-DECORATION: none\" href=\"{0}\">{1}</a><img border=\"0\" src=\"{2}\" width=\"16\" height=\"16\">\n";
	
	/**
	 * These markers are regular expressions passed to replaceAll, so "$" is escaped to match a
	 * literal dollar sign rather than end of input.
	 */
	private static final String ASDM_LINK_START = "\\$ASDMLNK=";
	private static final String ASDM_LINK_END = "\\$ASDMLNK_END";
	private static final String HDI_LINK_START = "\\$HDILNK=";
	private static final String HDI_LINK_END = "\\$HDILNK_END";
	private static final String WEB_LINK_START = "\\$WEBLNK=";
	private static final String WEB_LINK_END = "\\$WEBLNK_END";
	private static final String DISPLAY_TEXT_START = "\\$DISP_TXT=";
	private static final String IMPORTANT_START = "\\$IMPORTANT";
	private static final String IMPORTANT_END = "\\$IMPORTANT_END";
	
	private static final String ASDM_ANCHOR_OPEN = "<a style=\"text-decoration: none\" href=";
	private static final String ASDM_IMAGE_LINK_CLOSE = "</a><img border=\"0\" src=\"{0}\" width=\"16\" height=\"16\">";
	private static final String HDI_ANCHOR_OPEN = "<a style=\"text-decoration: none\" href=";
	private static final String HDI_IMAGE_LINK_CLOSE = "</a><img border=\"0\" src=\"{0}\" width=\"16\" height=\"16\">";
	private static final String WEB_ANCHOR_OPEN = "<a href=";
	private static final String ANCHOR_CLOSE = "</a>";
	private static final String TAG_END = ">";
	private static final String BOLD_OPEN = "<b>";
	private static final String BOLD_CLOSE = "</b>";
	
	private static final String TASK_URL_PREFIX = "hdi://task/";
	private static final String ASDM_URL_PREFIX = "asdm://";
    
    private static final String HDI_ICON = "hdi16.gif";
    private static final String DM_LOGO_ICON = "dmLogo.gif";
    private static final String CONFIG_ICON = "configNormal.gif";
    private static final String MONITORING_ICON = "monitoringNormal.gif";
    
    /**
     * Content images are always drawn at a fixed 377 by 360 pixels, whatever the source size.
     */
    private static final String IMAGE_TEMPLATE =
    	"<img border=\"0\" src=\"{0}\" width=\"377\" height=\"360\">";
	
    /**
     * Stays null until setTaskIndex is called; every task page method dereferences it.
     */
    private TaskIndex taskIndex = null;
    private Hashtable<String, String> pageCache = new Hashtable<String, String>();
	private Hashtable<Task, String> taskHtmlCache = new Hashtable<Task, String>();
	/**
	 * A single summary page and the key it was built for; getSearchResultsHtml reuses it only when
	 * the key matches.
	 */
	private String cachedResults = null;
	private String cachedResultsKey = null;
	/**
	 * Group pages keyed by "label_group", and SearchResults keyed by search label; both are
	 * bounded, so a label is dropped once enough newer labels are added.
	 */
	private BoundedCache detailCache = new BoundedCache();
	private BoundedCache resultGroups = new BoundedCache();

    private static final int MAX_DISPLAYED_RESULTS = 5;


	/**
	 * Both task caches hold pages built from the previous index, so they are emptied whenever the
	 * index changes.
	 */
	public void setTaskIndex(TaskIndex taskIndex) {
		this.taskIndex = taskIndex;
		pageCache.clear();
		taskHtmlCache.clear();
	}
	
	/**
	 * A group with a label that is already present replaces the earlier one; clearing the summary
	 * and replacing the detail cache ensures no page built from older results is served again.
	 */
	public void addResultGroup(SearchResults group) {
		cachedResults = null;
		detailCache = new BoundedCache();
		resultGroups.put(group.getSearchLabel(), group);
	}

	
	// **********************************************************
	// Task Table Page
	// **********************************************************

	public String buildTaskListPage(String featureKey) {
		LinkedHashSet taskSet;
		// check the cache to see if we've already requested this page
		String cachedPage = pageCache.get(featureKey);
		if (cachedPage != null)
			return cachedPage;

		StringBuffer htmlBuffer = new StringBuffer(MessageFormat.format(HTML_HEAD, "HDI Tasks"));
		htmlBuffer.append(BODY_START);
		// Any feature key ending in "ALL" lists every task in the index instead of one feature's
		// tasks.
		if (featureKey != null && featureKey.endsWith("ALL"))
			taskSet = taskIndex.getAllTasks();
		else
			taskSet = taskIndex.getTasksByFeatureKey(featureKey);
		htmlBuffer.append(buildTable(taskSet));
		htmlBuffer.append(HTML_FOOTER);
		String ret = htmlBuffer.toString();
		pageCache.put(featureKey, ret);
		return ret;
	}

	private static String buildTable(HashSet tasks) {
		return buildTableRows(tasks, tasks.size());
	}

	private static String buildTableRows(HashSet tasks, int limit) {
		Task task;
		StringBuffer htmlBuffer = new StringBuffer(TABLE_START);
		Iterator it = tasks.iterator();
		// Unavailable tasks still use up a slot of the limit but produce no row; since buildTable
		// passes the full size, every available task is shown.
		for (int i = 0; it.hasNext() && i < limit; i++) {
			task = (Task) it.next();
			if (task.isAvailable()) {
				String title = MessageFormat.format(
						LINK_WITH_DESC_TEMPLATE,
						TASK_URL_PREFIX + task.getId(),
						task.getTitle(),
						task.getSubtitle());
				htmlBuffer.append(
						MessageFormat.format(
							ROW_TEMPLATE,
							getImageUrl(HDI_ICON),
							title));
			}
		}
		htmlBuffer.append(TABLE_END);
		return htmlBuffer.toString();
	}

	
	// **********************************************************
	// Task Detail Page
	// **********************************************************

	public String getTaskHtml(String taskId) {
		return buildTaskDetailPage(taskIndex.findTask(taskId));
	}
	
	public String buildTaskDetailPage(Task task) {
		
		// check the cache to see if we've already looked up this task
		String cachedHtml = taskHtmlCache.get(task);
		if (cachedHtml != null)
			return cachedHtml;
		
		StringBuffer htmlBuffer = new StringBuffer();
		// The head title is trimmed, while the visible heading below uses the untrimmed title.
		htmlBuffer.append(MessageFormat.format(HTML_HEAD, task.getTitle().trim()));
		htmlBuffer.append(BODY_STYLE);
		
		htmlBuffer.append(MessageFormat.format(TITLE_TEMPLATE, task.getTitle()));
		htmlBuffer.append(renderContent(task.getContents()));

		// The index may list the task as related to itself; removing it keeps the page from
		// linking to itself.
		HashSet relatedTasks = taskIndex.getRelatedTasks(task.getId());
		if (relatedTasks != null)
			relatedTasks.remove(task);
		if (relatedTasks != null && relatedTasks.size() > 0)
			htmlBuffer.append(renderRelatedTasks(relatedTasks));

		String ret = htmlBuffer.toString();
		taskHtmlCache.put(task, ret);
		return ret;
	}

	/**
	 * Plain strings become text framed by line breaks, activities are rendered without an
	 * enclosing list item, and groups become lists; any other item type, including ImageElement,
	 * adds nothing at this level.
	 */
	private static String renderContent(ContentsElement contents) {
		StringBuffer htmlBuffer = new StringBuffer();
		Vector items = contents.getItems();
		Object item;
		for (int i = 0; i < items.size(); i++) {
			item = items.elementAt(i);
			if (item instanceof String)
				htmlBuffer.append(renderTextWithBreak((String) item));
			else if (item instanceof ActivityElement)
				htmlBuffer.append(renderListItem((ActivityElement) item));
			else if (item instanceof ActivityGroupElement)
				htmlBuffer.append(renderList((ActivityGroupElement) item));
		}
		return htmlBuffer.toString();
	}

	private static String renderImageBlock(ImageElement imageElement) {
		String imageName = imageElement.getSource();
		String fullImage = MessageFormat.format(
							IMAGE_TEMPLATE,
							getImageUrl(imageName));
		return fullImage + "<br> \n";
	}

	private static String renderList(ActivityGroupElement listElement) {
		StringBuffer htmlBuffer = new StringBuffer();
		Vector items = listElement.getItems();
		ActivityElement ele;
		// list type 0 renders as an unordered list, anything else as ordered
		if (listElement.getListType() == 0)
			htmlBuffer.append("<ul style=\"margin-left:15px\"> \n");
		else
			htmlBuffer.append("<ol style=\"margin-left:15px\"> \n");
		for (int i = 0; i < items.size(); i++) {
			// Every item of a group must be an ActivityElement, or the cast throws
			// ClassCastException.
			ele = (ActivityElement) items.elementAt(i);
			htmlBuffer.append("<li style=\"margin-top:8px\"> \n");
			htmlBuffer.append(renderListItem(ele));
			htmlBuffer.append("</li> \n");
		}
		// The list type is tested again so the closing tag matches the opening one.
		if (listElement.getListType() == 0)
			htmlBuffer.append("</ul> \n");
		else
			htmlBuffer.append("</ol> \n");
		return htmlBuffer.toString();
	}

	/**
	 * Inside a list item, plain strings become italic notes, actions become single lines, nested
	 * groups recurse through renderList, and images become full-size blocks.
	 */
	private static String renderListItem(ActivityElement activity) {
		StringBuffer htmlBuffer = new StringBuffer();
		Vector items = activity.getItems();
		Object item;
		for (int i = 0; i < items.size(); i++) {
			item = items.elementAt(i);
			if (item instanceof String)
				htmlBuffer.append(renderItalicText((String) item));
			else if (item instanceof ActionElement)
				htmlBuffer.append(renderTextLine((ActionElement) item));
			else if (item instanceof ActivityGroupElement)
				htmlBuffer.append(renderList((ActivityGroupElement) item));
			else if (item instanceof ImageElement)
				htmlBuffer.append(renderImageBlock((ImageElement) item));
		}
		return htmlBuffer.toString();
	}

	private static String renderTextLine(ActionElement action) {
		String text = expandMarkup(action.getText());
		return text + "<br> \n";
	}

	private static String renderItalicText(String text) {
		String fixedText = "<br> <i>" + expandMarkup(text);
		return fixedText + "</i> <br> \n";
	}


	// **********************************************************
	// Search Summary Page
	// **********************************************************
	
	public String getSearchResultsHtml(String key) {
		// Only one summary is cached, and it is returned only for the key it was built for until
		// addResultGroup resets it.
		if (cachedResults != null && cachedResultsKey != null && cachedResultsKey.equals(key))
			return cachedResults;
		// The key must belong to a group added through addResultGroup and not yet evicted;
		// otherwise results is null and the next line throws NullPointerException.
		SearchResults results = (SearchResults) resultGroups.get(key);
		StringBuffer htmlBuffer = new StringBuffer(MessageFormat.format(HTML_HEAD, "Search Results"));
    	htmlBuffer.append(BODY_START);
    	int nGroups = results.getGroupCount();
		for (int i = 0; i < nGroups; i++) {
			ResultGroup group = results.getGroup(i);
			// With one group the whole group is shown; otherwise at most five entries are. For
			// example, three groups with 12, 3 and 7 items give limits 5, 3 and 5 and title bars
			// "(5 of 12)", "(3 of 3)" and "(5 of 7)".
			int limit = (nGroups == 1 || group.getItemCount() < MAX_DISPLAYED_RESULTS) ? 
										group.getItemCount() : MAX_DISPLAYED_RESULTS;
			htmlBuffer.append(
					MessageFormat.format(
							TITLE_BAR_TEMPLATE, 
							getCategoryTitle(group),
							new Integer(limit),
							new Integer(group.getItemCount())));
			htmlBuffer.append(renderCategoryEntries(group, limit));
			// The "See all" link carries the key that getDetailPage splits back into a search
			// label and a group name.
			if (limit < group.getItemCount())
				htmlBuffer.append(
					MessageFormat.format(
						SEE_ALL_TEMPLATE,
						buildSearchKey(results.getSearchLabel(), group)));
			// Groups are separated by a break, with none after the last one.
			if (i < (nGroups - 1))
				htmlBuffer.append("<br> \n");
		}
		cachedResultsKey = key;
		return cachedResults = htmlBuffer.toString();
	}

	/**
	 * getDetailPage splits this key at the first underscore, so a label must not contain "_" but a
	 * group name may; "net_features" gives label "net" and group "features".
	 */
	public static String buildSearchKey(String searchLabel, ResultGroup group) {
		return searchLabel + "_" + group.getName();
	}
	
	// **********************************************************
	// Search Detail Page
	// **********************************************************

	public String getDetailPage(String key) {
		String ret = (String)detailCache.get(key);
		if (ret == null) {
			// A key without an underscore gives -1 here, and substring(0, -1) then throws
			// StringIndexOutOfBoundsException.
			int i = key.indexOf("_");
			String searchLabel = key.substring(0, i);
			String groupName = key.substring(i + 1);
			SearchResults results = (SearchResults)resultGroups.get(searchLabel);
			// An unknown label leaves ret null, so the caller gets an empty string and nothing is
			// cached.
			if (results != null)
				ret = buildCategoryPage(results.findGroup(groupName));
			if (ret != null)
				detailCache.put(key, ret);
		}
		return ret != null ? ret : "";			
	}
	
	public String buildCategoryPage(ResultGroup group) {
		StringBuffer htmlBuffer = new StringBuffer(MessageFormat.format(HTML_HEAD, getCategoryTitle(group)));
    	htmlBuffer.append(BODY_START);
		// The detail page always shows the whole group, so the title bar reads "(n of n)".
		htmlBuffer.append(
				MessageFormat.format(
						TITLE_BAR_TEMPLATE, 
						getCategoryTitle(group),
						new Integer(group.getItemCount()),
						new Integer(group.getItemCount())));
		htmlBuffer.append(renderCategoryRows(group));
		return htmlBuffer.toString();
	}

	private static String renderCategoryRows(ResultGroup group) {
		return renderCategoryEntries(group, group.getItemCount());
	}
	
	private static String renderCategoryEntries(ResultGroup group, int maxEntries) {
		HashSet items = group.getItems();
		SearchItem item;
		String row;
		String entry;
		StringBuffer htmlBuffer = new StringBuffer(TABLE_START);
		Iterator it = items.iterator();
		// Entries come in HashSet iteration order, which is not insertion order, so which five
		// items a summary shows depends on that order.
		for (int i = 0; it.hasNext() && i < maxEntries; i++) {
			item = (SearchItem) it.next();
			entry = formatEntryText(item);
			row = MessageFormat.format(ROW_TEMPLATE, getEntryIcon(item), entry);
			htmlBuffer.append(row);
		}
		htmlBuffer.append(TABLE_END);
		return htmlBuffer.toString();
	}
	
	private static String getCategoryTitle(ResultGroup group) {
		// Only the group names "features" and "hdi" have their own headings; any other name is
		// titled "Others".
		if (group.getName().equals("features"))
			return "Features";
		else if (group.getName().equals("hdi"))
			return "How Do I?";
		else
			return "Others";
	}
	
	private static String formatEntryText(SearchItem item) {
		String entry = "";
		String desc = item.getSubtitle();
		String title = item.getTitle();
		// Unavailable items are shown as plain text without a link.
		if (!item.isAvailable())
			entry = title + ((desc == null || desc.equals("")) ? "" : " - " + desc);
		else {
			String url = "";
			// kind 0 links into ASDM, kind 2 links to an HDI task
			if (item.getKind() == 0)
				url = ASDM_URL_PREFIX + item.getId();
			else if (item.getKind() == 2)
				url = TASK_URL_PREFIX + item.getId();
			// With description "x" the entry ends "Title</a>  - x", where the first space comes
			// from LINK_TEMPLATE; with no description only that space remains.
			String suffix = (desc == null || desc.equals("")) ? "" : " - " + desc;
				entry = MessageFormat.format(LINK_TEMPLATE, 
						url,
						item.getTitle(),
						suffix);
		}
		return entry;
	}

	/**
	 * Matching is by title prefix only, so a title such as "System > Configuration > Interfaces"
	 * counts as a configuration entry.
	 */
	private static boolean isConfigurationEntry(SearchItem item) {
		String[] prefixes = new String[] {
				"Configuration",
				"Context > Configuration",
				"System > Configuration"
		};
		for (int i = 0; i < prefixes.length; i ++)
			if (item.getTitle().startsWith(prefixes[i]))
				return true;
		return false;
	}

	private static boolean isMonitoringEntry(SearchItem item) {
		String[] prefixes = new String[] {
				"Monitoring",
				"Context > Monitoring",
				"System > Monitoring"
		};
		for (int i = 0; i < prefixes.length; i ++)
			if (item.getTitle().startsWith(prefixes[i]))
				return true;
		return false;
	}

	private static String getEntryIcon(SearchItem item) {
		// Configuration is tested before monitoring, so a title matching both prefixes gets the
		// configuration icon; ASDM items matching neither fall back to the logo.
		if (item.getKind() == 0) {
			if (isConfigurationEntry(item))
				return getImageUrl(CONFIG_ICON);
			else if (isMonitoringEntry(item))
				return getImageUrl(MONITORING_ICON);
			else
				return getImageUrl(DM_LOGO_ICON);
		} else if (item.getKind() == 2)
			return getImageUrl(HDI_ICON);
		else
			return getImageUrl(DM_LOGO_ICON);
	}

	private static String renderRelatedTasks(HashSet relatedTasks) {
		if (relatedTasks.size() < 1)
			return "";
		StringBuffer htmlBuffer = new StringBuffer("\n<p style=\"font-style: italic\"> <b> <u>Related Tasks </u> </b> \n");
		String formattedLink;
		Iterator tasks = relatedTasks.iterator();
		while (tasks.hasNext()) {
			Task task = (Task) tasks.next();
			formattedLink = MessageFormat.format(
									LINK_IMAGE_TEMPLATE,
									TASK_URL_PREFIX + task.getId(),
									task.getTitle(),
									getImageUrl(HDI_ICON));
			htmlBuffer.append("<br>" + formattedLink + "\n");
		}
		htmlBuffer.append("</p> \n");
		return htmlBuffer.toString();
	}
	
	private static String renderTextWithBreak(String text) {
		String fixedText = "<br>" + expandMarkup(text);
		return fixedText + "<br> \n";
	}
	
	private static String expandMarkup(String text) {
		return text.replaceAll(ASDM_LINK_END, MessageFormat.format(ASDM_IMAGE_LINK_CLOSE, getImageUrl(DM_LOGO_ICON)))
            .replaceAll(ASDM_LINK_START, ASDM_ANCHOR_OPEN)
            .replaceAll(HDI_LINK_END, MessageFormat.format(HDI_IMAGE_LINK_CLOSE, getImageUrl(HDI_ICON)))
            .replaceAll(HDI_LINK_START, HDI_ANCHOR_OPEN)
            .replaceAll(WEB_LINK_END, ANCHOR_CLOSE)
            .replaceAll(WEB_LINK_START, WEB_ANCHOR_OPEN)
            .replaceAll(DISPLAY_TEXT_START, TAG_END)
            .replaceAll(IMPORTANT_END, BOLD_CLOSE)
            .replaceAll(IMPORTANT_START, BOLD_OPEN);
	}
	
	/**
	 * Each call goes through the singleton, so the first page rendered creates ImageResourceServer
	 * and registers it with AppServer.
	 */
	private static String getImageUrl(String imageName) {
		return ImageResourceServer.getInstance().getImageUrl(imageName);
	}

}
