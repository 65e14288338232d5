// Stand-in for the evneren database client, which no registry serves: only what the ledger calls.
package com.evneren.database.io;

public class BigIntValue extends Value<Long> {

  public BigIntValue(String name, long value) {
    super(name, value);
  }
}
