/*
 * Unchecked exception that carries a StatusCode alongside its message, so callers can map a
 * failure to a status with getCode. Subclasses pass their code through these constructors.
 */
package com.evneren.ledger.exception;

import com.evneren.ledger.service.StatusCode;

/**
 * Unchecked parent of the assetbase and registry exceptions; it carries the status code given.
 */
public class DatabaseException extends RuntimeException {
  private final StatusCode code;

  public DatabaseException(String message, StatusCode code) {
    super(message);
    this.code = code;
  }

  public DatabaseException(String message, Throwable cause, StatusCode code) {
    super(message, cause);
    this.code = code;
  }

  public StatusCode getCode() {
    return code;
  }
}
