package com.cisco.pdm.graph;

/**
 * An abstract item base class.
 */
public abstract class IdsItem {
	/**
	 * The constructor never assigns 0, since nextId starts at 1.
	 */
	private long id = 0;
	private boolean finished = false;
	private static long nextId = 1;

	public static char SEPARATOR = '|';
	public static String EMPTY_TEXT = "";
	private IdsItem parent = null;

	/**
	 * Constructs the object
	 */
	public IdsItem() {
		// The counter is shared by every subclass and the increment is not atomic, so ids stay
		// unique only while items are constructed from one thread at a time.
		this.id = nextId++;
	}

	/**
	 * Gets item id
	 * 
	 * @return Id of the item
	 */
	public long getId() {
		return this.id;
	}

	/**
	 * Returns whether item has been finished
	 * 
	 * @return True if item has been finished
	 */
	public boolean isFinished() {
		return this.finished;
	}

	/**
	 * Marks item as finished
	 */
	public void markFinished() {
		this.finished = true;
	}

	/**
	 * Wraps up the item.
	 */
	public void finish() {
		markFinished();
	}


	public String describe(boolean editable) {
		return "";
	}

	public boolean accepts(IdsItem p) {
		return false;
	}

	/**
	 * Gets parent item
	 * 
	 * @return Parent item
	 */
	public IdsItem getParent() {
		return this.parent;
	}

	/**
	 * Sets parent item
	 * 
	 * @param p
	 *            Parent item
	 */
	public void setParent(IdsItem p) {
		this.parent = p;
	}
}
