package com.cisco.search;

import com.cisco.hdi.KeywordHolder;
import com.cisco.hdi.feature.Feature;
import com.cisco.hdi.feature.FeatureLoader;
import com.cisco.hdi.xml.Task;
import com.cisco.hdi.xml.TaskIndex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides methods to search over tasks and features.
 */
public class SearchEngine {

    /**
     * Bit flags for search(). SOURCE_ALL is SOURCE_HDI | SOURCE_FEATURES, that is 1 | 2 = 3.
     */
    public final static int SOURCE_HDI = 1;
    public final static int SOURCE_FEATURES = 2;
    public final static int SOURCE_ALL = 3;
    /**
     * Compared with equals in filterByMatch. Any other value is treated as MATCH_ALL_WORDS.
     */
    public final static String MATCH_EXACT_PHRASE = "Exact Phrase";
    public final static String MATCH_ANY_WORD = "Any Word";
    public final static String MATCH_ALL_WORDS = "All Words";
    private long searchCounter = 0;
    private TaskIndex taskIndex = null;
    private FeatureLoader featureProvider = null;

    /**
     * Set Task index.
     * @param lt TaskIndex.
     */
    public void setTaskIndex(TaskIndex lt) {
        taskIndex = lt;
    }

    /**
     * Set FeatureLoader as the FeatureProvider.
     * @param provider FeatureLoader.
     */
    public void setFeatureProvider(FeatureLoader provider) {
        featureProvider = provider;
    }

    /**
     * This method will search over the tasks and features, based on a text to search, and match criterion.
     * @param where int bit mask indicating the sources to search (tasks, features or both).
     * @param txt2Search String.
     * @param txtMatch String match criterion.
     * @return SearchResults for the search.
     */
    public SearchResults search(int where, String txt2Search, String txtMatch) {

        // Ids start at 0 and grow by one for each search on this engine.
        SearchResults sr = new SearchResults(nextSearchId());

        // Tasks are added before features, so with SOURCE_ALL group 0 is GROUP_HDI and group 1 is
        // GROUP_FEATURES.
        if ((where & SOURCE_HDI) == SOURCE_HDI) {
            sr.addGroup(searchTasks(txtMatch, txt2Search, null));
        }

        if ((where & SOURCE_FEATURES) == SOURCE_FEATURES) {
            sr.addGroup(searchFeatures(txtMatch, txt2Search, null));
        }

        return sr;
    }

    /**
     * This method will return the results over the "hdi" (Tasks) index and matching criteria.
     * @param matchCriteria String.
     * @param searchText String.
     * @param excludeText String.
     * @return Resultgroup for the hdi source.
     */
    public ResultGroup searchTasks(String matchCriteria, String searchText, String excludeText) {
        ResultGroup hdiGroup = new ResultGroup(ResultGroup.GROUP_HDI);
        // setTaskIndex must be called before tasks are searched.
        LinkedHashSet allTasks = taskIndex.getAllTasks();
        // Filtering runs before exclusion, and excludeMatching edits the filtered Vector in place.
        Vector taskList = excludeMatching(filterByMatch(new Vector(allTasks), searchText, matchCriteria), excludeText);
        for (int i = 0; i < taskList.size(); i++) {
            Task task = (Task)taskList.elementAt(i);
            TaskItem ti = new TaskItem(task);
            hdiGroup.addItem(ti);
        }
        return hdiGroup;
    }

    /**
     * This method will return the Results over the "features" index and the match criteria for search.
     * @param matchCriteria String.
     * @param searchText String.
     * @param excludeText String.
     * @return ResultGroup for the feature source.
     */
    public ResultGroup searchFeatures(String matchCriteria, String searchText, String excludeText) {
        ResultGroup featuresGroup = new ResultGroup(ResultGroup.GROUP_FEATURES);
        // setFeatureProvider must be called before features are searched.
        LinkedHashSet features = featureProvider.loadFeatures();
        Vector featureList = excludeMatching(filterByMatch(new Vector(features), searchText, matchCriteria), excludeText);

        for (int i = 0; i < featureList.size(); i++) {
            Feature f = (Feature)featureList.elementAt(i);
            FeatureItem fi = new FeatureItem(f);
            featuresGroup.addItem(fi);
        }
        return featuresGroup;
    }

    /**
     * Apply the following criteria on the objects supplied in h.
     * hi should be instances of KeywordHolder only.
     * @param ActivityElement Vector of KeywordHolder.
     * @param criteria String String to filter.
     * @param matchCriteria String to define match criteria.
     * @return the source data containing onl actual match according to conditions.
     */
    private static Vector filterByMatch(Vector h, String criteria, String matchCriteria) {

        Vector filtered = new Vector();
        filtered.clear();

        Enumeration en = h.elements();
        while (en.hasMoreElements()) {

            // An element that is not a KeywordHolder is reported and skipped; the search goes on.
            KeywordHolder kh = null;
            try {
                kh = (KeywordHolder) en.nextElement();
            } catch (ClassCastException cce) {
                cce.printStackTrace();
                continue;
            }

            // criteria and matchCriteria must be non-null.
            String sel = criteria.toUpperCase();

            if (kh.getKeywords() == null) {
                continue;
            } else if (matchCriteria.equals(MATCH_EXACT_PHRASE)) {

                for (int i = 0; i < kh.getKeywords().length; i++) {
                    // The space padding makes the phrase match only at the start of a word.
                    // Keyword "access rules" becomes " ACCESS RULES ", which contains " RULE" but
                    // not " ULES". An empty phrase matches every holder that has at least one
                    // keyword.
                    if ((" " + kh.getKeywords()[i].toUpperCase() + " ").indexOf(" " + sel) != -1) {
                        filtered.add(kh);
                        break;
                    }
                }
            } else if (matchCriteria.equals(MATCH_ANY_WORD)) {
                // All keywords are joined into one upper-cased, space-separated string, so a word
                // may match in any keyword.
                String all = " ";
                StringTokenizer st = new StringTokenizer(criteria);
                if (kh.getKeywords() != null) {
                    for (int i = 0; i < kh.getKeywords().length; i++) {
                        all = " " + all + " " + kh.getKeywords()[i].toUpperCase();
                    }
                }
                // Each token is matched as a word prefix, and one hit is enough. When there are no
                // tokens, nothing is added.
                while (st.hasMoreTokens()) {
                    String tok = st.nextToken();
                    if (all.indexOf(" " + tok.toUpperCase()) != -1) {
                        filtered.add(kh);
                        break;
                    }
                }
            } else {
                String all = " ";
                StringTokenizer st = new StringTokenizer(criteria);
                if (kh.getKeywords() != null) {
                    for (int i = 0; i < kh.getKeywords().length; i++) {
                        all = " " + all + " " + kh.getKeywords()[i].toUpperCase();
                    }
                }
                // Starts true, so criteria with no tokens keep every holder that has keywords.
                boolean allFound = true;
                while (st.hasMoreTokens()) {
                    String tok = st.nextToken();
                    if (all.indexOf(" " + tok.toUpperCase()) == -1) {
                        allFound = false;
                        break;
                    }
                }
                if (allFound) {
                    filtered.add(kh);
                }
            }
        }
        return filtered;
    }

    /**
     * It will remove matches with the excludeText as search criterion.
     * @param h2 Vector.
     * @param excludeText String.
     * @return the source data containing no actual match according to conditions.
     */
    private static Vector excludeMatching(Vector h2, String excludeText) {

        Vector h = h2;
        // Null or blank exclusion text returns the input unchanged.
        if (excludeText == null || excludeText.trim().equals("")) {
            return h;
        }

        for (int i = 0, n = h.size(); i < n; i++) {

            KeywordHolder kh = null;
            try {
                kh = (KeywordHolder)h.elementAt(i);
            } catch (ClassCastException cce) {
                cce.printStackTrace();
                continue;
            }

            // Uses the same word-start phrase test as MATCH_EXACT_PHRASE. A holder is dropped when
            // any of its keywords matches.
            String sel = excludeText.toUpperCase();

            if (kh.getKeywords() != null) {
                for (int k = 0; k < kh.getKeywords().length; k++) {
                    if ((" " + kh.getKeywords()[k].toUpperCase() + " ").indexOf(" " + sel) != -1) {
                        // After a removal the next element shifts into slot i. Stepping i and n
                        // back re-examines that slot and keeps the loop bound in range.
                        h.removeElementAt(i);
                        n--;
                        i--;
                        break;
                    }
                }
            }
        }
        return h;
    }

    /**
     * This method is used to generate an id for a search operation.
     * @return consecutive number.
     */
    public long nextSearchId() {
        // Post-increment, so the first id returned is 0.
        return searchCounter++;
    }

    /**
     * Return an ArrayList of all task names in the search engine.
     * @return TaskNames ArrayList.
     */
    public ArrayList getTaskNames() {
        // Titles come in getAllTasks order.
        ArrayList taskNames = new ArrayList();
        LinkedHashSet ls = taskIndex.getAllTasks();
        for (Iterator it = ls.iterator(); it.hasNext();) {
            Task t = (Task)it.next();
            taskNames.add(t.getTitle());
        }
        return taskNames;
    }

}
