/*
 * Moves an amount between two assets by making two nested add-balance calls on the same ledger.
 * The builder evaluates its adds in order, so the source is debited with the negated amount before
 * the destination is credited. Both results are returned under from and to.
 */
package com.evneren.ledger.example;

import com.evneren.ledger.contract.Contract;
import com.evneren.ledger.ledger.Ledger;

import java.util.Optional;

import javax.json.Json;
import javax.json.JsonObject;

/**
 * Moves the argument's "amount" from the asset "from" to the asset "to" by running the contract
 * registered as "add-balance" twice, and returns both results.
 */
public class MoveBalance extends Contract {

  @Override
  public JsonObject invoke(Ledger ledger, JsonObject argument, Optional<JsonObject> properties) {
    // Example: amount 30 with a at 10 and b absent writes a to -20 and b to 30, because
    // add-balance just sums.
    int amount = argument.getInt("amount");
    return Json.createObjectBuilder()
        .add("from", invoke("add-balance", ledger, Json.createObjectBuilder()
            .add("asset_id", argument.getString("from")).add("amount", -amount).build()))
        .add("to", invoke("add-balance", ledger, Json.createObjectBuilder()
            .add("asset_id", argument.getString("to")).add("amount", amount).build()))
        .build();
  }
}
