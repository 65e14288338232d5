/*
 * Signals a failed commit of asset data, always tagged with DATABASE_ERROR, whether or not an
 * underlying cause is attached.
 */
package com.evneren.ledger.exception;

import com.evneren.ledger.service.StatusCode;

public class AssetCommitException extends AssetbaseException {

  public AssetCommitException(String message) {
    super(message, StatusCode.DATABASE_ERROR);
  }

  public AssetCommitException(String message, Throwable cause) {
    super(message, cause, StatusCode.DATABASE_ERROR);
  }
}
