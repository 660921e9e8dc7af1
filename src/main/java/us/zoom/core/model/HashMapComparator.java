/*
 * Orders maps by the value each holds under a settable key, placing maps whose value is Comparable
 * ahead of maps whose value is missing or not Comparable.
 */
package us.zoom.core.model;

import java.util.Comparator;
import java.util.HashMap;

public class HashMapComparator implements Comparator<HashMap<String, ?>> {

  private String mSortingKey;

  public HashMapComparator(String key) {
    mSortingKey = key;
  }

  private boolean isComparable(Object value) {
    return value instanceof Comparable;
  }

  @Override
  public int compare(HashMap<String, ?> i, HashMap<String, ?> j) {
    Object oi = i.get(mSortingKey);
    Object oj = j.get(mSortingKey);
    if (!isComparable(oi)) {
      // Two non-comparable values tie at 0, while a comparable right value sorts the left map
      // after it.
      return isComparable(oj)?1:0;
    }
    if (!isComparable(oj)) return -1;
    Comparable ci = (Comparable) oi;
    Comparable cj = (Comparable) oj;
    return ci.compareTo(cj);
  }

  public void setSortingKey(String sortingKey) {
    mSortingKey = sortingKey;
  }
}
