/*
 * Tests AssetLedger over an in-memory TamperEvidentAssetbase. It checks that puts chain revisions
 * by hash, that get returns the latest, and that getUpdatedAssetIds records every put in order as
 * a snapshot. It also checks that scan applies start and end bounds with their inclusive flags,
 * descending order and a limit.
 */
package com.evneren.ledger.ledger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.evneren.ledger.asset.Asset;
import com.evneren.ledger.asset.InternalAsset;
import com.evneren.ledger.database.AssetFilter;
import com.evneren.ledger.database.AssetFilter.VersionOrder;
import com.evneren.ledger.database.TamperEvidentAssetbase;

import java.util.List;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

class AssetLedgerTest {
  private final AssetLedger ledger = new AssetLedger(new TamperEvidentAssetbase());

  private static JsonObject balance(int value) {
    return Json.createObjectBuilder().add("balance", value).build();
  }

  private List<Integer> ages(AssetFilter filter) {
    return ledger.scan(filter).stream().map(Asset::age).collect(Collectors.toList());
  }

  @Test
  void putChainsRevisionsAndGetReturnsTheLatest() {
    ledger.put("a", balance(1));
    // Taken after one put and still [a] at the end, so the returned list does not follow later
    // puts.
    List<String> snapshot = ledger.getUpdatedAssetIds();
    ledger.put("b", balance(2));
    ledger.put("a", balance(3));

    InternalAsset latest = (InternalAsset) ledger.get("a").get();
    InternalAsset first = (InternalAsset) ledger.scan(new AssetFilter("a")).get(0);
    assertEquals(1, latest.age());
    assertEquals(balance(3), latest.data());
    assertEquals(0, first.age());
    assertArrayEquals(new byte[0], first.prevHash());
    // The second revision's prevHash equals the first's hash, which links the chain.
    assertArrayEquals(first.hash(), latest.prevHash());
    // 32 bytes, since the assetbase hashes with SHA-256.
    assertEquals(32, latest.hash().length);
    assertFalse(ledger.get("c").isPresent());
    // a appears twice: every put is recorded, duplicates included.
    assertEquals(List.of("a", "b", "a"), ledger.getUpdatedAssetIds());
    assertEquals(List.of("a"), snapshot);
  }

  @Test
  void scanKeepsBoundsByInclusiveFlagsOrderAndLimit() {
    for (int i = 0; i < 4; i++) {
      ledger.put("a", balance(i));
    }

    // Limit 0 means no limit, so all four ages come back.
    assertEquals(List.of(0, 1, 2, 3), ages(new AssetFilter("a").withLimit(0)));
    // Start 1 inclusive and end 3 exclusive keep ages 1 and 2.
    assertEquals(List.of(1, 2), ages(new AssetFilter("a").withStartVersion(1, true)
        .withEndVersion(3, false)));
    assertEquals(List.of(2, 3), ages(new AssetFilter("a").withStartVersion(1, false)
        .withEndVersion(3, true)));
    // Descending order comes first, then limit 2 keeps the two newest.
    assertEquals(List.of(3, 2), ages(new AssetFilter("a").withVersionOrder(VersionOrder.DESC)
        .withLimit(2)));
    // An id never put scans as an empty list.
    assertEquals(List.of(), ages(new AssetFilter("b")));
  }
}
