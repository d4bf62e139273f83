/*
 * Holds one file-table record: where its bytes start in the image, how many there are, and its
 * name.
 */
package com.cisco.launcher;

class FileEntry {
	int offset;
	int length;
	int nameLength;
	String name;
}
