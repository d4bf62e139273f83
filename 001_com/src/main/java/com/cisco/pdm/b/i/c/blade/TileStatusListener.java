/*
 * Callback for a tile's status change, given the tile name, its new status and a details text.
 */
package com.cisco.pdm.b.i.c.blade;

interface TileStatusListener {
  void onUpdate(String tileName, String newStatus, String details);
}
