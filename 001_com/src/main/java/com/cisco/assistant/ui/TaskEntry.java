package com.cisco.assistant.ui;

/**
 * The tree node representing a task.
 * 
 */
class TaskEntry {
    /** The node type for tasks. */
    public static final int TYPE_TASK = 0;
    /** The node type for features. */
    public static final int TYPE_FEATURE = 1;
    /** The node type for task/feature groups. */
    public static final int TYPE_GROUP = 2;
    /** The node type for entry of task/feature. */
    public static final int TYPE_ENTRY = 3;

    /** The name of the task/feature. */
    public String name;
    /** The label of the task/feature. */
    public String label;
    /** The path of the task/feature. */
    public String path;
    /** The summary information. */
    public String summary;
    /** The index of the item. */
    public int index = -1;
    /** Indicates whether this node should be hidden. */
    public boolean hidden;

    /**
     * Constructor.
     * 
     * @param name The name of the task/feature.
     * @param label The label of the task/feature.
     * @param path The path of the task/feature.
     */
    public TaskEntry(String name, String label, String path) {
        // Entries are visible unless the four-argument form says otherwise.
        this(name, label, path, false);
    }

    /**
     * Constructor.
     * 
     * @param name The name of the task/feature.
     * @param label The label of the task/feature.
     * @param path The path of the task/feature.
     * @param hidden Whether this node should be hidden.
     */
    public TaskEntry(String name, String label, String path, boolean hidden) {
        // summary starts empty rather than null, and index stays -1 until it is assigned.
        this.summary = "";
        this.name = name;
        this.label = label;
        this.path = path;
        this.hidden = hidden;
    }
}
