/*
 * Labeled list of a given maximum size, adding nothing to LabeledList.
 */
package app.zalvirio;

import com.android.dx.util.LabeledList;

public final class IntSet extends LabeledList {
  public IntSet(int maxSize) {
    super(maxSize);
  }
}
