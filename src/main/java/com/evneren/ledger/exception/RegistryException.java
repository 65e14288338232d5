/*
 * Registry exception whose status code is chosen by the caller or subclass, then forwarded with
 * message and optional cause to DatabaseException.
 */
package com.evneren.ledger.exception;

import com.evneren.ledger.service.StatusCode;

public class RegistryException extends DatabaseException {

  public RegistryException(String message, StatusCode statusCode) {
    super(message, statusCode);
  }

  public RegistryException(String message, Throwable cause, StatusCode statusCode) {
    super(message, cause, statusCode);
  }
}
