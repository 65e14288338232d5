package com.evneren.ledger.ledger;

import com.evneren.ledger.asset.Asset;
import com.evneren.ledger.database.AssetFilter;

import java.util.List;
import java.util.Optional;

import javax.json.JsonObject;

/**
 * An interface for ledger that is accessed through {@link com.evneren.ledger.contract.Contract}.
 * In a contract, a ledger needs to be read and written following contract verifications and
 * executions.
 */
public interface Ledger {
  /**
   * In a contract, an asset state corresponding to an asset ID needs to be read.
   *
   * @param id an asset ID
   * @return the state of the asset corresponding to the asset ID
   */
  Optional<Asset> get(String id);

  /**
   * Returns assets with the specified filter.
   *
   * @param filter the filter for scanning assets from ledger
   * @return a list of assets
   */
  List<Asset> scan(AssetFilter filter);

  /**
   * Updates/adds a state of an asset to the ledger.
   */
  void put(String id, JsonObject data);
}
