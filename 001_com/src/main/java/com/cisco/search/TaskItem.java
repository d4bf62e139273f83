package com.cisco.search;

import com.cisco.hdi.xml.Task;

/**
 * Implementation of SearchItem for task objects.
 */
class TaskItem implements SearchItem {

    /**
     * Equality and hashing both delegate to this object, so a ResultGroup holds an item once per
     * distinct task.
     */
    private Task task = null;

    /**
     * Constructor for TaskItem.
     * @param t the task.
     */
    public TaskItem(Task t) {
        task = t;
    }

    /**
     * Return the kind (KIND_TASK) of this item (2).
     */
    @Override
    public int getKind() {
        return KIND_TASK;
    }

    /**
     * Return the item id (task id).
     * @return the Task identifier.
     */
    @Override
    public String getId() {
        return task.getId();
    }

    /**
     * Return the title (task title) of this item.
     * @return the task title.
     */
    @Override
    public String getTitle() {
        return task.getTitle();
    }

    /**
     * Return the subtitle (task subtitle) of this item.
     * @return the task subtitle.
     */
    @Override
    public String getSubtitle() {
        return task.getSubtitle();
    }

    /**
     * Tasks are always reported as available.
     * @return true.
     */
    @Override
    public boolean isAvailable() {
        // getAllTasks only returns tasks that were available when indexed, so the item does not
        // check again.
        return true;
    }

    /**
     * Compares the specified object with this for equality. Returns <tt>true</tt> if the given object is also a TaskItem and both wrap equal tasks.
     * @param obj Object instance.
     * @return <tt>true</tt> if the specified object is equal to this.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        } else if (obj instanceof TaskItem) {
            // Two TaskItems are equal when their tasks are equal.
            return task.equals(((TaskItem) obj).task);
        } else {
            return false;
        }
    }

    /**
     * Returns the hash code value for this SearchItem.
     * @return This method return task's hash code value.
     */
    @Override
    public int hashCode() {
        // Consistent with equals. A null task hashes to 0.
        return (task == null ? 0 : task.hashCode());
    }

}
