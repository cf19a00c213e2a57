// Stand-in for the message runtime, called under shortened names: a list of ints.
package org.a;

import java.util.ArrayList;
import java.util.Collections;

/** A list of ints, all 0 until set. */
public final class b_2 extends ArrayList<Integer> {
  public b_2(int size) {
    super(Collections.nCopies(size, 0));
  }

  public void a(int index, int value) {
    set(index, value);
  }
}
