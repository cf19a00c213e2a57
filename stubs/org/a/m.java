// Stand-in for the message runtime, called under shortened names: a list of structs.
package org.a;

import java.util.ArrayList;
import java.util.function.Supplier;

/** A list of structs, each made fresh by the element factory. */
public final class m extends ArrayList<Object> {
  public m(int size, Supplier<?> elementFactory) {
    super(size);
    for (int i = 0; i < size; i++) {
      add(elementFactory.get());
    }
  }

  public Object a(int index) {
    return get(index);
  }
}
