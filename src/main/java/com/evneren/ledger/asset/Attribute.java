/*
 * Column-name constants for one asset revision row, plus readers that pull a column out of a
 * Result by name and cast it to its stored Java type. Id and the JSON columns are String, age is
 * Integer, and signature and both hashes are byte arrays. TamperEvidentAssetbase writes its rows
 * under these same names.
 */
package com.evneren.ledger.asset;

import com.evneren.database.api.Result;

/**
 * The column names of a stored asset revision, and readers of each column from a database result.
 * The JSON columns are read as text.
 */
public final class Attribute {
  public static final String ID = "id";
  public static final String AGE = "age";
  public static final String INPUT = "input";
  public static final String OUTPUT = "output";
  public static final String CONTRACT_ID = "contract_id";
  public static final String ARGUMENT = "argument";
  public static final String SIGNATURE = "signature";
  public static final String HASH = "hash";
  public static final String PREV_HASH = "prev_hash";

  /**
   * Only static members, so no instances.
   */
  private Attribute() {}

  public static String getIdFrom(Result result) {
    return (String) getFrom(result, ID);
  }

  public static int getAgeFrom(Result result) {
    // Unboxing cast: an age stored as anything but an Integer throws ClassCastException.
    return (Integer) getFrom(result, AGE);
  }

  public static String getInputFrom(Result result) {
    return (String) getFrom(result, INPUT);
  }

  public static String getOutputFrom(Result result) {
    return (String) getFrom(result, OUTPUT);
  }

  public static String getContractIdFrom(Result result) {
    return (String) getFrom(result, CONTRACT_ID);
  }

  public static String getArgumentFrom(Result result) {
    return (String) getFrom(result, ARGUMENT);
  }

  /**
   * No copy is made here; the caller gets the array held in the result.
   */
  public static byte[] getSignatureFrom(Result result) {
    return (byte[]) getFrom(result, SIGNATURE);
  }

  public static byte[] getHashFrom(Result result) {
    return (byte[]) getFrom(result, HASH);
  }

  public static byte[] getPrevHashFrom(Result result) {
    return (byte[]) getFrom(result, PREV_HASH);
  }

  /**
   * Throws NoSuchElementException if the result has no such column.
   */
  private static Object getFrom(Result result, String name) {
    // The first get unwraps the Optional from getValue, and the second get reads that value's
    // content, which the public readers then cast.
    return result.getValue(name).get().get();
  }
}
