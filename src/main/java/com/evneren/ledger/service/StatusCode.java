/*
 * Enumerates outcome codes, each paired with a fixed integer grouped by hundreds: 200 success,
 * 300s validation failures, 400s signature, key, certificate, contract, request, asset and UDF
 * problems, 500s server faults, 600s client faults.
 */
package com.evneren.ledger.service;

public enum StatusCode {
  OK(200),

  INVALID_HASH(300),
  INVALID_PREV_HASH(301),
  INVALID_CONTRACT(302),
  INVALID_OUTPUT(303),
  INVALID_NONCE(304),
  INCONSISTENT_STATES(305),

  INVALID_SIGNATURE(400),
  UNLOADABLE_KEY(401),
  UNLOADABLE_CONTRACT(402),
  CERTIFICATE_NOT_FOUND(403),
  CONTRACT_NOT_FOUND(404),
  CERTIFICATE_ALREADY_REGISTERED(405),
  CONTRACT_ALREADY_REGISTERED(406),
  INVALID_REQUEST(407),
  CONTRACT_CONTEXTUAL_ERROR(408),
  ASSET_NOT_FOUND(409),
  UDF_NOT_FOUND(410),
  UNLOADABLE_UDF(411),
  INVALID_UDF(412),

  DATABASE_ERROR(500),
  UNKNOWN_TRANSACTION_STATUS(501),
  RUNTIME_ERROR(502),

  CLIENT_IO_ERROR(600),
  CLIENT_DATABASE_ERROR(601),
  CLIENT_RUNTIME_ERROR(602);

  private final int code;

  StatusCode(int code) {
    this.code = code;
  }

  /**
   * Returns the assigned number rather than the ordinal, so DATABASE_ERROR gives 500, not 20.
   */
  public int get() {
    return code;
  }
}
