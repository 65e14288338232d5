package com.evneren.ledger.asset;

import com.google.gson.JsonObject;

/**
 * Asset that also exposes contract call data, hashes and signature.
 */
public interface InternalAsset extends Asset {
  String contractId();

  JsonObject argument();

  JsonObject input();

  byte[] hash();

  byte[] prevHash();

  byte[] signature();
}
