// Stand-in for the evneren database client, which no registry serves: only what the ledger calls.
package com.evneren.database.io;

public class BlobValue extends Value<byte[]> {

  public BlobValue(String name, byte[] value) {
    super(name, value);
  }
}
