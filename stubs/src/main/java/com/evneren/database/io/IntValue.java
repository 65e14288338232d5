// Stand-in for the evneren database client, which no registry serves: only what the ledger calls.
package com.evneren.database.io;

public class IntValue extends Value<Integer> {

  public IntValue(String name, int value) {
    super(name, value);
  }
}
