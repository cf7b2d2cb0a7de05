package app.zalvirio;

import structures.IndexedList;

/**
 * IndexedList sized by maxSize. It adds nothing of its own.
 */
public final class IntSet extends IndexedList {
  public IntSet(int maxSize) {
    super(maxSize);
  }
}
