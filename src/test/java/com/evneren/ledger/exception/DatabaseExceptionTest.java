/*
 * Checks that DatabaseException subclasses report their StatusCode. AssetCommitException and
 * RegistryIOException fix DATABASE_ERROR, while AssetbaseException and RegistryException take the
 * code given.
 */
package com.evneren.ledger.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evneren.ledger.service.StatusCode;

import org.junit.jupiter.api.Test;

class DatabaseExceptionTest {

  @Test
  void exceptionsCarryTheirStatusCode() {
    assertEquals(StatusCode.DATABASE_ERROR, new AssetCommitException("m").getCode());
    assertEquals(StatusCode.DATABASE_ERROR, new RegistryIOException("m", new Exception()).getCode());
    assertEquals(StatusCode.ASSET_NOT_FOUND,
        new AssetbaseException("m", StatusCode.ASSET_NOT_FOUND).getCode());
    assertEquals(StatusCode.INVALID_REQUEST,
        new RegistryException("m", new Exception(), StatusCode.INVALID_REQUEST).getCode());
    // get returns the code's number, 500 for DATABASE_ERROR.
    assertEquals(500, StatusCode.DATABASE_ERROR.get());
  }
}
