/*
 * Tests ContractEntry's column values and its Key. Properties are written as JSON text or null,
 * and certificate version 0 is rejected. Keys serialize to comma-joined text, round-trip through
 * deserialize, equal keys built from execution requests, and order by contract id, then holder id,
 * then version.
 */
package com.evneren.ledger.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evneren.ledger.crypto.CertificateEntry;
import com.evneren.ledger.service.ContractExecutionRequest;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

class ContractEntryTest {

  private static ContractEntry entry(JsonObject properties, int certVersion) {
    // Fixed contract id c1, binary name a.B, holder h1 and registered time 5; only properties and
    // certificate version vary.
    return new ContractEntry("c1", "a.B", "h1", certVersion, new byte[] {1}, properties, 5L,
        new byte[] {2});
  }

  private static ContractEntry.Key key(String id, String holderId, int version) {
    return new ContractEntry.Key(id, new CertificateEntry.Key(holderId, version));
  }

  @Test
  void columnValuesWritePropertiesAsJsonTextOrNull() {
    JsonObject properties = Json.createObjectBuilder().add("k", 1).build();

    assertEquals(ContractEntry.PROPERTIES, entry(null, 1).getPropertiesValue().getName());
    assertNull(entry(null, 1).getPropertiesValue().get());
    assertEquals("{\"k\":1}", entry(properties, 1).getPropertiesValue().get());
    assertThrows(IllegalArgumentException.class, () -> entry(null, 0));
  }

  @Test
  void keySerializesEqualsAndOrders() {
    ContractEntry.Key key = entry(null, 2).getKey();

    // Contract id, holder id and version joined by commas.
    assertEquals("c1,h1,2", key.serialize());
    assertEquals(key, ContractEntry.Key.deserialize("c1,h1,2"));
    assertEquals(key.hashCode(), ContractEntry.Key.deserialize("c1,h1,2").hashCode());
    assertEquals(key, ContractEntry.Key.from(new ContractExecutionRequest("c1", "h1", 2)));
    // c1 sorts before c2 even though holder a would sort before h1, so the contract id is compared
    // first.
    assertTrue(key.compareTo(key("c2", "a", 1)) < 0);
    assertTrue(key.compareTo(key("c1", "h2", 1)) < 0);
    assertTrue(key.compareTo(key("c1", "h1", 3)) < 0);
    // Same id and holder, so version 2 sorts after version 1.
    assertTrue(key.compareTo(key("c1", "h1", 1)) > 0);
  }
}
