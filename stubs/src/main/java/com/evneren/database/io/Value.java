// Stand-in for the evneren database client, which no registry serves: only what the ledger calls.
package com.evneren.database.io;

/**
 * One column of a database row: its name and its value.
 */
public abstract class Value<T> {
  private final String name;
  private final T value;

  protected Value(String name, T value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public T get() {
    return value;
  }
}
