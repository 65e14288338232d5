/*
 * Builds a ledger asset record from one database Result row, reading each column through the
 * Attribute helpers and turning the input, output and argument columns from serialized JSON into
 * JsonObject values with a JsonpSerDe. The output column is what data() returns as the asset's
 * state. All fields are final and set once in the constructor, and equality and hashing use every
 * field, comparing the three byte arrays by content.
 */
package com.evneren.ledger.database.scalardb;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.evneren.database.api.Result;
import com.evneren.ledger.asset.Attribute;
import com.evneren.ledger.asset.InternalAsset;
import com.evneren.ledger.util.JsonSerDe;
import com.evneren.ledger.util.JsonpSerDe;

import java.util.Arrays;
import java.util.Objects;

import javax.json.JsonObject;

public class AssetRecord implements InternalAsset {

  private final String id;
  private final int age;
  private final JsonObject input;
  private final JsonObject output;
  private final String contractId;
  private final JsonObject argument;
  private final byte[] signature;
  private final byte[] hash;
  private final byte[] prevHash;

  public AssetRecord(Result result) {
    JsonSerDe jsonSerDe = new JsonpSerDe();

    this.id = Attribute.getIdFrom(result);
    this.age = Attribute.getAgeFrom(result);
    // Ages count revisions from 0, so a row with a negative age fails construction with
    // IllegalArgumentException instead of becoming a record.
    Preconditions.checkArgument(this.age >= 0);
    // The cast requires the stored column to deserialize to a JSON object; any other JSON value
    // throws ClassCastException here, and the same holds for the output and argument columns
    // below.
    this.input = (JsonObject) jsonSerDe.deserialize(Attribute.getInputFrom(result));
    this.output = (JsonObject) jsonSerDe.deserialize(Attribute.getOutputFrom(result));
    this.contractId = Attribute.getContractIdFrom(result);
    this.argument = (JsonObject) jsonSerDe.deserialize(Attribute.getArgumentFrom(result));
    this.signature = Attribute.getSignatureFrom(result);
    this.hash = Attribute.getHashFrom(result);
    this.prevHash = Attribute.getPrevHashFrom(result);
  }

  @Override
  public synchronized String id() {
    return id;
  }

  @Override
  public synchronized int age() {
    return age;
  }

  @Override
  public synchronized JsonObject data() {
    // The asset's data is the output column, the state written for this age, not the input.
    return output;
  }

  @Override
  public synchronized JsonObject input() {
    return input;
  }

  @Override
  public synchronized byte[] signature() {
    return signature;
  }

  @Override
  public synchronized String contractId() {
    return contractId;
  }

  @Override
  public synchronized JsonObject argument() {
    return argument;
  }

  @Override
  public synchronized byte[] hash() {
    return hash;
  }

  @Override
  public synchronized byte[] prevHash() {
    return prevHash;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AssetRecord)) {
      return false;
    }

    AssetRecord other = (AssetRecord) o;
    // Arrays.equals compares the signature and hashes by content, so two records read separately
    // from the same row are equal.
    return id.equals(other.id)
        && age == other.age
        && input.equals(other.input)
        && output.equals(other.output)
        && contractId.equals(other.contractId)
        && argument.equals(other.argument)
        && Arrays.equals(signature, other.signature)
        && Arrays.equals(hash, other.hash)
        && Arrays.equals(prevHash, other.prevHash);
  }

  @Override
  public int hashCode() {
    // Array hashes are computed first so the result follows array contents and stays consistent
    // with equals.
    return Objects.hash(id, age, input, output, contractId, argument, Arrays.hashCode(signature),
        Arrays.hashCode(hash), Arrays.hashCode(prevHash));
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("id", id)
        .add("age", age)
        .add("input", input)
        .add("output", output)
        .add("contractId", contractId)
        .add("argument", argument)
        .add("signature", signature)
        .add("hash", hash)
        .add("prevHash", prevHash)
        .toString();
  }
}
