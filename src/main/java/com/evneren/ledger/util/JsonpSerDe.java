/*
 * Implements JsonSerDe with a JSON-P reader, which try-with-resources closes after each call.
 */
package com.evneren.ledger.util;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonReader;
import javax.json.JsonValue;

/**
 * Parses JSON text with JSON-P. Any JSON value comes back, not only objects.
 */
public class JsonpSerDe implements JsonSerDe {

  @Override
  public JsonValue deserialize(String json) {
    try (JsonReader reader = Json.createReader(new StringReader(json))) {
      // Malformed text makes readValue throw a JSON-P parsing exception.
      return reader.readValue();
    }
  }
}
