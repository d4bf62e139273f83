package tea.set;

import java.util.Vector;

/**
   Vector class which offers direct indexed access to Vector.elementData.
   @see Vector#elementData
*/

class IndexedVector extends Vector { 
  
	public IndexedVector() {
		super();
	}
	public IndexedVector(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Reads the backing array directly, without synchronization or a check against size().
	 */
	public Object getElement(int index) {
		return elementData[index];
	}
}
