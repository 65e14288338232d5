/*
 * Tests that AssetRecord reads a revision row: id and age from their columns, and data parsed from
 * the output column. It also checks that equal rows give equal hash codes, and that a negative age
 * and output that is not a JSON object are rejected.
 */
package com.evneren.ledger.database.scalardb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evneren.database.api.Result;
import com.evneren.database.io.BlobValue;
import com.evneren.database.io.IntValue;
import com.evneren.database.io.TextValue;
import com.evneren.ledger.asset.Attribute;

import javax.json.Json;

import org.junit.jupiter.api.Test;

class AssetRecordTest {

  /**
   * Full row with fixed values except age and output, the two columns the checks vary.
   */
  private static Result result(int age, String output) {
    return new Result(
        new TextValue(Attribute.ID, "a"),
        new IntValue(Attribute.AGE, age),
        new TextValue(Attribute.INPUT, "{\"in\":1}"),
        new TextValue(Attribute.OUTPUT, output),
        new TextValue(Attribute.CONTRACT_ID, "c1"),
        new TextValue(Attribute.ARGUMENT, "{}"),
        new BlobValue(Attribute.SIGNATURE, new byte[] {1}),
        new BlobValue(Attribute.HASH, new byte[] {2}),
        new BlobValue(Attribute.PREV_HASH, new byte[] {3}));
  }

  @Test
  void readsStoredRevisionWithOutputAsData() {
    AssetRecord record = new AssetRecord(result(2, "{\"out\":2}"));

    assertEquals("a", record.id());
    assertEquals(2, record.age());
    // The input column holds different JSON, so a match shows the data came from output.
    assertEquals(Json.createObjectBuilder().add("out", 2).build(), record.data());
    assertEquals(record.hashCode(), new AssetRecord(result(2, "{\"out\":2}")).hashCode());
    // Age -1 is refused with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> new AssetRecord(result(-1, "{}")));
    // [1] is valid JSON but an array, so reading it as object data throws ClassCastException.
    assertThrows(ClassCastException.class, () -> new AssetRecord(result(0, "[1]")));
  }
}
