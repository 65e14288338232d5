// Stand-in for the evneren database client, which no registry serves: only what the ledger calls.
package com.evneren.database.api;

import com.evneren.database.io.Value;

import java.util.Arrays;
import java.util.Optional;

/**
 * One row that the database hands back: its values, found by column name.
 */
public class Result {
  private final Value<?>[] values;

  public Result(Value<?>... values) {
    this.values = values.clone();
  }

  public Optional<Value<?>> getValue(String name) {
    return Arrays.stream(values).filter(v -> v.getName().equals(name)).findFirst();
  }
}
