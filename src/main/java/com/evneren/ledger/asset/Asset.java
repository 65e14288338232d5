package com.evneren.ledger.asset;

import javax.json.JsonObject;

/**
 * A structure with asset ID of {@code String} type and asset data of {@code JsonObject} type.
 */
public interface Asset {
  /**
   * Returns the ID of the asset.
   *
   * @return the ID of the asset.
   */
  String id();

  /**
   * Returns the age of the asset. The age of an asset starts from 0 and will increment every time
   * the same asset ID is used. Namely, the age of an asset represents the revision version of the
   * asset.
   *
   * @return the age of the asset.
   */
  int age();

  /**
   * Returns the data of the asset.
   *
   * @return the data of the asset.
   */
  JsonObject data();
}
