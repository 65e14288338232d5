/*
 * Test contract that ContractManagerTest loads from its own bytecode under several ids, so one
 * class serves as caller, callee and unreachable target. Its nested invoke goes through the
 * Contract base class.
 */
package com.evneren.ledger.contract;

import com.evneren.ledger.ledger.Ledger;

import java.util.Optional;

import javax.json.JsonObject;
import javax.json.JsonValue;

/**
 * A contract for the tests: runs the contract named by the argument's "call", else returns its own
 * properties.
 */
public class NestingContract extends Contract {

  @Override
  public JsonObject invoke(Ledger ledger, JsonObject argument, Optional<JsonObject> properties) {
    if (argument.containsKey("call")) {
      // The callee gets an empty argument, so a NestingContract callee returns its own properties
      // instead of calling further.
      return invoke(argument.getString("call"), ledger, JsonValue.EMPTY_JSON_OBJECT);
    }
    return properties.orElse(JsonValue.EMPTY_JSON_OBJECT);
  }
}
