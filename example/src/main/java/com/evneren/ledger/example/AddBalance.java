/*
 * Reads the asset's current balance from the ledger, adds the signed amount and writes the sum
 * back as the asset's new data. It then returns the asset id with that sum.
 */
package com.evneren.ledger.example;

import com.evneren.ledger.asset.Asset;
import com.evneren.ledger.contract.Contract;
import com.evneren.ledger.ledger.Ledger;

import java.util.Optional;

import javax.json.Json;
import javax.json.JsonObject;

/**
 * Adds the argument's "amount" to the "balance" of the asset named by its "asset_id", and returns
 * the asset's new balance.
 */
public class AddBalance extends Contract {

  @Override
  public JsonObject invoke(Ledger ledger, JsonObject argument, Optional<JsonObject> properties) {
    String assetId = argument.getString("asset_id");
    // An asset absent from the ledger counts as 0. Example: a stored balance of 10 with amount -3
    // gives 7, and a missing asset with amount 5 gives 5.
    int balance = ledger.get(assetId).map(Asset::data).map(d -> d.getInt("balance")).orElse(0)
        + argument.getInt("amount");
    // The new data holds only the balance key, so any other keys the asset held are not carried
    // into the new revision.
    ledger.put(assetId, Json.createObjectBuilder().add("balance", balance).build());
    return Json.createObjectBuilder().add("asset_id", assetId).add("balance", balance).build();
  }
}
