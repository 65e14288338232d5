/*
 * Registry failure that both constructors fix to the DATABASE_ERROR status code, with or without a
 * wrapped cause.
 */
package com.evneren.ledger.exception;

import com.evneren.ledger.service.StatusCode;

public class RegistryIOException extends RegistryException {

  public RegistryIOException(String message) {
    super(message, StatusCode.DATABASE_ERROR);
  }

  public RegistryIOException(String message, Throwable cause) {
    super(message, cause, StatusCode.DATABASE_ERROR);
  }
}
