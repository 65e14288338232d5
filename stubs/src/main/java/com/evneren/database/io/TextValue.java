// Stand-in for the evneren database client, which no registry serves: only what the ledger calls.
package com.evneren.database.io;

public class TextValue extends Value<String> {

  public TextValue(String name, String value) {
    super(name, value);
  }
}
