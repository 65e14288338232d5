package com.evneren.ledger.asset;

import javax.json.JsonObject;

/**
 * A structure with asset ID of {@code String} type and asset data of {@code JsonObject} type.
 * The class has additional data for various purposes that ledger needs to know.
 */
public interface InternalAsset extends Asset {

  /**
   * Returns the input of this asset. The container class stores the <em>input</em> of the ledger
   * transaction to create or update the asset.
   *
   * @return the input of this asset.
   */
  JsonObject input();

  /**
   * Returns the signature of the input. The signature is created signed by the client with the
   * private-key corresponding to the public-key registered in the ledger.
   *
   * @return the signature of the input.
   */
  byte[] signature();

  /**
   * Returns the contract ID of the contract this asset has conformed to.
   *
   * @return the contract ID of the contract this asset has conformed to.
   */
  String contractId();

  /**
   * Returns the argument passed to the contract this asset has conformed to.
   *
   * @return the argument passed to the contract this asset has conformed to.
   */
  JsonObject argument();

  /**
   * Returns the hash of the {@link InternalAsset}.
   *
   * @return the hash of the {@link InternalAsset}
   */
  byte[] hash();

  /**
   * Returns the hash of the previous record of this {@link InternalAsset}.
   *
   * @return the hash of the previous record of this {@link InternalAsset}
   */
  byte[] prevHash();
}
