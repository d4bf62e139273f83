/*
 * Holds a list of child objects and walks the tree formed by nested DefaultExpandable children in
 * three orders. Assigning a new list makes each Node in it a child of this expandable and fires a
 * "children" property change. Preorder keeps a stack of per-level list cursors, breadth-first
 * keeps a FIFO queue of the same cursors, and postorder builds one nested enumeration per
 * expandable child. Children that are not DefaultExpandable are returned as leaves. Each node's
 * child list is read only when that node is visited, so lists changed during iteration affect the
 * nodes that come after.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * DefaultExpandable is a basic Expandable that keeps its children in a list and
 * provides preorder, postorder and breadth-first enumerations over them.
 */
public class DefaultExpandable extends AbstractExpandable {

	protected List<?> _children;
	public static final String PROPERTY_CHILDREN = "children";

	/**
	 * Constructor.
	 */
	public DefaultExpandable() {

	}

	/**
	 * Constructs a DefaultExpandable with a list of nodes as its children.
	 *
	 * @param children a list of nodes.
	 */
	public DefaultExpandable(List<Row> children) {
		setChildren(children);
	}

	public List<?> getChildren() {
		return _children;
	}

	/**
	 * Sets the children. Children that are Nodes get this expandable as their parent.
	 *
	 * @param children the child nodes
	 */
	public void setChildren(List<?> children) {
		// The check is by identity, not equals, so passing the same list instance again skips
		// reparenting and the event even if its contents changed.
		if (_children != children) {
			List<?> old = _children;
			_children = children;
			if (_children != null) {
				for (Object o : _children) {
					if (o instanceof Node) {
						((Node) o).setParent(this);
					}
				}
			}
			firePropertyChange(PROPERTY_CHILDREN, old, children);
		}
	}

	public Enumeration preorderEnumeration() {
		return new PreorderEnumeration(this);
	}

	public Enumeration postorderEnumeration() {
		return new PostorderEnumeration(this);
	}

	public Enumeration breadthFirstEnumeration() {
		return new BreadthFirstEnumeration(this);
	}

	/**
	 * Depth-first is defined here as postorder, so children come before their parent.
	 */
	public Enumeration depthFirstEnumeration() {
		return postorderEnumeration();
	}

	final class ListEnumeration implements Enumeration<Object> {
		private List _list;
		int _index = 0;

		public ListEnumeration(List list) {
			_list = list;
		}

		public boolean hasMoreElements() {
			// A null list counts as empty, so a node whose children are null gets no cursor pushed
			// or enqueued.
			return _list != null && _index < _list.size();
		}

		public Object nextElement() {
			// Past the end this returns null instead of throwing, unlike EMPTY_ENUMERATION.
			return _list != null && _index >= 0 && _index < _list.size() ? _list
					.get(_index++)
					: null;
		}
	}

	/**
	 * A shared sentinel for postorder, so _subTree is never null before the first child is
	 * expanded.
	 */
	public static final Enumeration<Object> EMPTY_ENUMERATION = new Enumeration<Object>() {
		public boolean hasMoreElements() {
			return false;
		}

		public Object nextElement() {
			throw new NoSuchElementException("No more elements");
		}
	};

	final class QNode {
		public QNode next;
		public Object object;

		// Construct a QNode holding the given object and next pointer
		public QNode(Object obj, QNode nextPtr) {
			object = obj;
			next = nextPtr;
		}
	}

	final class PreorderEnumeration implements Enumeration<Object> {
		protected Stack _stack;

		public PreorderEnumeration(DefaultExpandable rootNode) {
			List<DefaultExpandable> list = new ArrayList<DefaultExpandable>();
			list.add(rootNode);
			_stack = new Stack();
			// The root is wrapped in a one-element list cursor so it is handled like any other
			// child.
			_stack.push(new ListEnumeration(list));
		}

		public boolean hasMoreElements() {
			return (!_stack.empty()
					&& ((Enumeration) _stack.peek()).hasMoreElements());
		}

		public Object nextElement() {
			Enumeration enumeration = (Enumeration) _stack.peek();
			Object node = enumeration.nextElement();
			// The exhausted cursor is popped before children are pushed, so the top cursor always
			// has elements left and hasMoreElements only needs to peek. With root children [a,b]
			// and a children [c], the order is root, a, c, b.
			if (!enumeration.hasMoreElements()) {
				_stack.pop();
			}
			if (node instanceof DefaultExpandable) {
				List<?> nodeChildren = ((DefaultExpandable) node).getChildren();
				ListEnumeration children = new ListEnumeration(nodeChildren);
				if (children.hasMoreElements()) {
					_stack.push(children);
				}
			}
			return node;
		}
	}

	final class PostorderEnumeration implements Enumeration<Object> {
		protected DefaultExpandable _root;
		protected Enumeration<Object> _children;
		protected Enumeration<Object> _subTree;

		public PostorderEnumeration(DefaultExpandable rootNode) {
			_root = rootNode;
			List<?> kids = _root.getChildren();
			_children = new ListEnumeration(kids);
			_subTree = EMPTY_ENUMERATION;
		}

		public boolean hasMoreElements() {
			// _root becomes null only after the root itself is returned, so the root is always the
			// last element.
			return _root != null;
		}

		public Object nextElement() {
			Object retval;
			// The current child's subtree is drained first. For root children [leaf a, b with
			// [c]], the calls yield a, c, b, root.
			if (_subTree.hasMoreElements()) {
				retval = _subTree.nextElement();
			}
			else if (_children.hasMoreElements()) {
				Object child = _children.nextElement();
				if (child instanceof DefaultExpandable) {
					_subTree = new PostorderEnumeration((DefaultExpandable) child);
					// A new sub-enumeration has a non-null root, so its first nextElement always
					// returns something.
					retval = _subTree.nextElement();
				}
				else {
					retval = child;
				}
			}
			else {
				retval = _root;
				_root = null;
			}
			return retval;
		}

	}

	final class BreadthFirstEnumeration implements Enumeration<Object> {
		protected Queue queue;

		public BreadthFirstEnumeration(DefaultExpandable rootNode) {
			List<DefaultExpandable> list = new ArrayList<DefaultExpandable>();
			list.add(rootNode);
			queue = new Queue();
			queue.enqueue(new ListEnumeration(list));
		}

		public boolean hasMoreElements() {
			return (!queue.isEmpty()
					&& ((Enumeration) queue.firstObject()).hasMoreElements());
		}

		public Object nextElement() {
			Enumeration enumeration = (Enumeration) queue.firstObject();
			Object node = enumeration.nextElement();
			// Same ordering as preorder: the front cursor is dequeued once exhausted, and child
			// cursors join the tail, so a whole level is visited before the next.
			if (!enumeration.hasMoreElements()) {
				queue.dequeue();
			}
			if (node instanceof DefaultExpandable) {
				List<?> nodeChildren = ((DefaultExpandable) node).getChildren();
				ListEnumeration children = new ListEnumeration(nodeChildren);
				if (children.hasMoreElements()) {
					queue.enqueue(children);
				}
			}
			return node;
		}

		final class Queue {
			QNode head;
			QNode tail;

			public void enqueue(Object anObject) {
				if (head == null) {
					head = tail = new QNode(anObject, null);
				}
				else {
					tail.next = new QNode(anObject, null);
					tail = tail.next;
				}
			}

			public Object dequeue() {
				if (head == null) {
					throw new NoSuchElementException("No more elements");
				}
				Object retval = head.object;
				QNode oldHead = head;
				head = head.next;
				// Clearing tail on an empty queue makes the next enqueue take the head == null
				// branch.
				if (head == null) {
					tail = null;
				}
				else {
					oldHead.next = null;
				}
				return retval;
			}

			public Object firstObject() {
				if (head == null) {
					throw new NoSuchElementException("No more elements");
				}
				return head.object;
			}

			public boolean isEmpty() {
				return head == null;
			}
		}

	}

}
