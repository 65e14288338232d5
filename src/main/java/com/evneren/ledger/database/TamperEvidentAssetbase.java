/*
 * In-memory store that keeps a list of rows per asset id, in put order. A row's age is its index,
 * and its hash covers its own fields plus the previous row's hash. put appends the next row, get
 * wraps the last row in an AssetRecord, and scan bounds, orders and limits the rows of one id.
 * Every public method synchronizes on the instance, so the plain HashMap and lists are only
 * touched under that lock.
 */
package com.evneren.ledger.database;

import com.evneren.database.api.Result;
import com.evneren.database.io.BlobValue;
import com.evneren.database.io.IntValue;
import com.evneren.database.io.TextValue;
import com.evneren.ledger.asset.Asset;
import com.evneren.ledger.asset.Attribute;
import com.evneren.ledger.database.scalardb.AssetRecord;
import com.evneren.ledger.exception.AssetCommitException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.concurrent.ThreadSafe;
import javax.json.JsonObject;

/**
 * Keeps every revision of each asset in memory as database results, each chained to the one before
 * by its hash.
 */
@ThreadSafe
public class TamperEvidentAssetbase {
  /**
   * Stored as the input and argument text of every row, since put has neither to record.
   */
  private static final String EMPTY_JSON = "{}";
  /**
   * Each list is ordered by age, so index i holds age i. Lists only grow.
   */
  private final Map<String, List<Result>> revisions = new HashMap<>();

  /**
   * Adds the next revision of the asset, with the data as its output. Nothing here carries the
   * input, contract id, argument or signature, so they are stored empty.
   */
  public synchronized void put(String id, JsonObject data) {
    List<Result> assets = revisions.computeIfAbsent(id, k -> new ArrayList<>());
    // Example: after two earlier puts to id a, this put gets age 2, and prevHash is the hash of
    // the age-1 row.
    int age = assets.size();
    // The first revision chains from an empty byte array.
    byte[] prevHash = age == 0 ? new byte[0] : Attribute.getHashFrom(assets.get(age - 1));
    String output = data.toString();
    byte[] signature = new byte[0];
    // The hash takes the same values stored in the row below, in the same order, so recomputing it
    // from a row's columns gives the stored hash.
    byte[] hash = hash(id, age, EMPTY_JSON, output, "", EMPTY_JSON, signature, prevHash);
    assets.add(new Result(
        new TextValue(Attribute.ID, id),
        new IntValue(Attribute.AGE, age),
        new TextValue(Attribute.INPUT, EMPTY_JSON),
        new TextValue(Attribute.OUTPUT, output),
        new TextValue(Attribute.CONTRACT_ID, ""),
        new TextValue(Attribute.ARGUMENT, EMPTY_JSON),
        new BlobValue(Attribute.SIGNATURE, signature),
        new BlobValue(Attribute.HASH, hash),
        new BlobValue(Attribute.PREV_HASH, prevHash)));
  }

  /**
   * Returns the latest revision of the asset, or empty if the id was never put.
   */
  public synchronized Optional<Asset> get(String id) {
    // Unknown ids read as an empty list, so get never creates a list.
    List<Result> assets = revisions.getOrDefault(id, Collections.emptyList());
    return assets.isEmpty()
        ? Optional.empty()
        : Optional.of(new AssetRecord(assets.get(assets.size() - 1)));
  }

  /**
   * Returns the revisions of the filter's asset between its start and end versions, ascending
   * unless DESC is set, and no more than its limit when that is above 0.
   */
  public synchronized List<Asset> scan(AssetFilter filter) {
    // Bounds apply to age. An inclusive start keeps age >= v and an exclusive one age > v; an
    // inclusive end keeps age <= v and an exclusive one age < v. Example: ages 0 to 3 with start 1
    // exclusive and end 3 inclusive give 2 and 3.
    Stream<Asset> assets = revisions.getOrDefault(filter.getId(), Collections.emptyList()).stream()
        .<Asset>map(AssetRecord::new)
        .filter(a -> filter.getStartVersion()
            .map(v -> filter.isStartInclusive() ? a.age() >= v : a.age() > v).orElse(true))
        .filter(a -> filter.getEndVersion()
            .map(v -> filter.isEndInclusive() ? a.age() <= v : a.age() < v).orElse(true));
    // The list is already ascending by age, so only DESC needs a sort; any other order keeps list
    // order.
    if (filter.getVersionOrder().equals(Optional.of(AssetFilter.VersionOrder.DESC))) {
      assets = assets.sorted((a, b) -> Integer.compare(b.age(), a.age()));
    }
    // The limit applies after ordering, so DESC with limit 2 on ages 0 to 3 gives 3 and 2. A limit
    // of 0 or below returns everything.
    if (filter.getLimit() > 0) {
      assets = assets.limit(filter.getLimit());
    }
    return assets.collect(Collectors.toList());
  }

  /**
   * SHA-256 over the UTF-8 text fields, the age and both byte arrays, giving a 32-byte digest.
   */
  private static byte[] hash(String id, int age, String input, String output, String contractId,
      String argument, byte[] signature, byte[] prevHash) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.update(id.getBytes(StandardCharsets.UTF_8));
      // ByteBuffer is big-endian by default, so age 1 feeds bytes 00 00 00 01.
      digest.update(ByteBuffer.allocate(Integer.BYTES).putInt(age).array());
      for (String text : new String[] {input, output, contractId, argument}) {
        digest.update(text.getBytes(StandardCharsets.UTF_8));
      }
      digest.update(signature);
      digest.update(prevHash);
      return digest.digest();
    } catch (NoSuchAlgorithmException e) {
      throw new AssetCommitException("the asset can't be hashed", e);
    }
  }
}
