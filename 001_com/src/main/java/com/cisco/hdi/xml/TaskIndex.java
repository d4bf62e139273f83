package com.cisco.hdi.xml;

import com.cisco.assistant.AssistantLogger;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * This class provides the holder for the Tasks in HDI Docs.
 */
public class TaskIndex {

    /** Structure to manipulate the Tasks by id. */
    private LinkedHashMap tasksById = new LinkedHashMap();
    /** Structure to look for GRoups by ID. */
    private LinkedHashMap groupsById = new LinkedHashMap();
    /** Structure to look for Tasks by Feature. */
    private LinkedHashMap tasksByFeature = new LinkedHashMap();

    /**
     * This method will add a Document to the TaskIndex (parsing its tasks).
     * @param doc the HDI document.
     */
    public void addDocument(HdiDocument doc) {
        // The document must already be validated, so that getParsedDate is non-null.
        Vector tasks = doc.getTasks();
        Date docDate = doc.getParsedDate();
        AssistantLogger.log("Adding the document to data base. Doc created on " + docDate.toString());
        for (int i = 0; i < tasks.size(); i++) {
            Task t = (Task)tasks.elementAt(i);
            AssistantLogger.log("Adding task " + t.getId());
            Task existingTask = null;

            // Ids are unique in tasksById. Only a copy from a strictly older document is ignored;
            // with equal dates the new copy replaces the existing one.
            if ((existingTask = findTask(t.getId()))!=null) {
                AssistantLogger.log("Task " + t.getId() + " already exists.");
                AssistantLogger.log("Existing task created on " + existingTask.getDate ());
                // ok we found one. decide which is latest and keep it
                if (docDate.compareTo(existingTask.getDate ()) < 0) {
                    AssistantLogger.log("Existing is newer than this. Ignore this.");
                    continue;
                } else {
                    AssistantLogger.log("Existing is older than this. Delete old one.");
                    // The old copy is removed from every feature set as well as from tasksById
                    // before the new one is indexed.
                    removeTask(existingTask);
                }
            }

            // this one is a keeper. index it.
            t.setDate(docDate);
            // The task now carries its document's date, so later documents compare against it.
            indexTask(t);
        }

        Vector aGroups = doc.getActivityGroups();
        for (int i = 0; i < aGroups.size(); i++) {
            ActivityGroupElement ag = (ActivityGroupElement)aGroups.elementAt(i);
            ActivityGroupElement existing = null;
            // Activity groups follow the same rule. Copies from strictly older documents are
            // ignored; otherwise the newer copy replaces the stored one.
            if ((existing = findGroup(ag.getId ())) != null) {
                if (docDate.compareTo(existing.getDate()) < 0) {
                    continue;
                }
                removeGroup(existing);
            }
            ag.setDate(docDate);
            indexGroup(ag);
        }
    }

    /**
     * Add this Task to the index.
     * @param t the task.
     */
    private void indexTask(Task t) {
        Vector v = null;
        Object oldIndex = null;
        String fName = "";

        // Unavailable tasks go into tasksById only, so they appear in no feature set.
        if (t.isAvailable()) {
            Iterator it = t.getFeatures().iterator();
            while (it.hasNext()) {
                String feature = (String)it.next();
                indexTaskByFeature(feature, t);
            }
            // Every available task is also filed under the display name of TAG_ALL.
            indexTaskByFeature(HdiTags.getDisplayName(HdiTags.TAG_ALL), t);
        }
        tasksById.put(t.getId(), t);
    }

    /**
     * Add a task by its features.
     * @param feature String.
     * @param t the task.
     */
    private void indexTaskByFeature(String feature, Task t) {
        // A feature's set is created on first use. Adding a task that is already present changes
        // nothing.
        LinkedHashSet v = (LinkedHashSet)tasksByFeature.get(feature);
        if (v == null) {
            v = new LinkedHashSet();
        }
        v.add(t);
        tasksByFeature.put(feature, v);
    }

    /**
     * Add this activity group to the group list.
     * @param ag the activity group.
     */
    private void indexGroup(ActivityGroupElement ag) {
        groupsById.put(ag.getId(), ag);
    }

    /**
     * Remove this Task from the index.
     * @param t the task.
     */
    private void removeTask(Task t) {
        String fName = "";
        Vector v = null;
        Object oldIndex = null;
        // Removes the task from every feature set without checking availability, and tolerates
        // missing sets. Emptied sets stay as keys.
        Iterator it = t.getFeatures().iterator();
        while (it.hasNext()) {
            String feature = (String)it.next();
            removeTaskFromFeature(feature, t);
        }
        removeTaskFromFeature(HdiTags.getDisplayName(HdiTags.TAG_ALL), t);
        tasksById.remove(t.getId());
    }

    /**
     * Remove this task by a specific feature.
     * @param feature String.
     * @param t the task.
     */
    private void removeTaskFromFeature(String feature,Task t) {
        LinkedHashSet v = (LinkedHashSet)tasksByFeature.get(feature);
        if (v != null) {
            v.remove(t);
        }
    }

    /**
     * Remove this activity group from the group list.
     * @param ag the activity group.
     */
    private void removeGroup(ActivityGroupElement ag) {
        groupsById.remove(ag.getId ());
    }

    /**
     * Find Task by id. Return <tt>null</tt> if not found.
     * @param taskId String.
     * @return the task.
     */
    public Task findTask(String taskId) {
        return (Task) tasksById.get(taskId);
    }

    /**
     * Find ActivityGroup by id. Return <tt>null</tt> if not found.
     * @param groupId String.
     * @return the activity group.
     */
    public ActivityGroupElement findGroup(String groupId) {
        return (ActivityGroupElement) groupsById.get(groupId);
    }

    /**
     * This method will return an String array with the keys of all the features the tasks are indexed by.
     * @return Feature keys.
     */
    public String[] getFeatureKeys() {
        // Keys come in the order each feature was first indexed.
        Set keys = tasksByFeature.keySet();
        String[] featureKeys = new String[keys.size()];
        int i = 0;
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            featureKeys[i] = (String)it.next();
            ++i;
        }
        return featureKeys;
    }

    /**
     * This method will return a set with all the available tasks.
     * @return set of Tasks.
     */
    public LinkedHashSet getAllTasks() {
        // The union of the feature sets in key order, plus any remaining available tasks from
        // tasksById. Each task appears once.
        LinkedHashSet allTasks = new LinkedHashSet();
        String[] featureKeys = getFeatureKeys();
        for (int i = 0; i < featureKeys.length; i++) {
            if (featureKeys[i].equals(HdiTags.getDisplayName(HdiTags.TAG_ALL))) {
                continue;
            }
            ;
            allTasks.addAll(getTasksByFeatureKey(featureKeys[i]));
        }
        Collection values = tasksById.values();
        for (Iterator it = values.iterator(); it.hasNext();) {
            Task t = (Task)it.next();
            if (!allTasks.contains(t)) {
                if (t.isAvailable ()) {
                    allTasks.add(t);
                }
            }
        }
        return allTasks;
    }

    /**
     * This method will return the tasks associated with the feature key.
     * @param featureId String feature name.
     * @return set of tasks.
     */
    public LinkedHashSet getTasksByFeatureKey(String featureId) {
        LinkedHashSet l = (LinkedHashSet)tasksByFeature.get(featureId);
        // Returns the live set, or null when the key is unknown. Changing the set changes the
        // index.
        return l;
    }

    /**
     * This method will return the tasks associated with the feature name.
     * @param featureName String feature name.
     * @return set of tasks.
     */
    public LinkedHashSet getTasksByFeatureName(String featureName) {
        String featureKey = HdiTags.getDisplayName(featureName);

        // A name without a display name gives a new empty set, not null.
        if (featureKey == null) {
            return new LinkedHashSet();
        }
        return getTasksByFeatureKey(featureKey);
    }

    /**
     * Get Related Tasks for the given Task ID.
     * @param taskId String task id.
     * @return set of Tasks.
     */
    public LinkedHashSet getRelatedTasks (String taskId) {
        // taskId must be indexed, because findTask returns null otherwise.
        HashSet f = findTask(taskId).getFeatures();
        LinkedHashSet result = new LinkedHashSet();
        if (f != null) {
            Iterator it = f.iterator();
            while (it.hasNext()) {
                String feature = (String) it.next();
                // The result includes the task itself when it was indexed as available, since it
                // sits in each of its own feature sets.
                LinkedHashSet featureTasks = (LinkedHashSet)tasksByFeature.get(feature);
                if (featureTasks != null) {
                    result.addAll(featureTasks);
                }
            }
        }
        return result;
    }

}
