/*
 * Wraps an asset store so that reads and filtered scans pass straight through, while each put is
 * forwarded and then its id is appended to a concurrent list that callers can copy out.
 */
package com.evneren.ledger.ledger;

import com.google.common.collect.ImmutableList;
import com.evneren.ledger.asset.Asset;
import com.evneren.ledger.database.AssetFilter;
import com.evneren.ledger.database.TamperEvidentAssetbase;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.concurrent.ThreadSafe;
import javax.json.JsonObject;

@ThreadSafe
public class AssetLedger implements Ledger {
  private final TamperEvidentAssetbase assetbase;
  /**
   * Kept in put order; an id written twice appears twice.
   */
  private final List<String> updatedAssetIds;

  public AssetLedger(TamperEvidentAssetbase assetbase) {
    this.assetbase = assetbase;
    // Copy-on-write lets puts append while another thread copies the list.
    this.updatedAssetIds = new CopyOnWriteArrayList<>();
  }

  @Override
  public Optional<Asset> get(String id) {
    return assetbase.get(id);
  }

  @Override
  public List<Asset> scan(AssetFilter filter) {
    return assetbase.scan(filter);
  }

  @Override
  public void put(String id, JsonObject data) {
    assetbase.put(id, data);
    // The id is recorded only after the store's put returns, so a put that throws leaves no entry.
    updatedAssetIds.add(id);
  }

  /**
   * Snapshot: later puts do not alter a list already returned.
   */
  public List<String> getUpdatedAssetIds() {
    return ImmutableList.copyOf(updatedAssetIds);
  }
}
