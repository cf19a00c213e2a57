// Stand-in for the message runtime, called under shortened names: a message.
package org.a;

import java.util.function.Supplier;

/** One message: makes and keeps its root struct. */
public final class ay {
  private Object root;

  public Object a(Supplier<?> factory) {
    root = factory.get();
    return root;
  }

  public Object getRoot() {
    return root;
  }
}
