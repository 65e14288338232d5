/*
 * Interface for turning stored JSON text back into a JSON value.
 */
package com.evneren.ledger.util;

import javax.json.JsonValue;

/**
 * Turns stored JSON text into a JSON value.
 */
public interface JsonSerDe {
  JsonValue deserialize(String json);
}
