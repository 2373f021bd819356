/*
 * Binary search of an ascending int array; returns an index holding key (any, if repeated), or -1
 * when absent.
 */
package unnamed;

public final class IntSearch
{
  public static int indexOf(int[] values, int key)
  {
    int low = 0;
    int high = values.length - 1;

    while (low <= high) {
      int mid = low + high >> 1;
      if (values[mid] > key)
        high = mid - 1;
      else if (values[mid] < key)
        low = mid + 1;
      else {
        return mid;
      }
    }

    return -1;
  }
}
