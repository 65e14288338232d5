/*
 * Asset-store exception whose status code is chosen by the caller or subclass, then forwarded with
 * message and optional cause to DatabaseException.
 */
package com.evneren.ledger.exception;

import com.evneren.ledger.service.StatusCode;

public class AssetbaseException extends DatabaseException {

  public AssetbaseException(String message, StatusCode statusCode) {
    super(message, statusCode);
  }

  public AssetbaseException(String message, Throwable cause, StatusCode statusCode) {
    super(message, cause, statusCode);
  }
}
