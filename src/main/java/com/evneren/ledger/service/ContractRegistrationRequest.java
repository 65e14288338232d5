/*
 * Value holder for registering a contract: the certificate holder and version, the contract id,
 * the class's binary name and bytecode, optional properties and a signature. ContractEntry.from
 * builds an entry from it, which ContractManager then stores.
 */
package com.evneren.ledger.service;

import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;
import javax.json.JsonObject;

/**
 * A request to register a contract's bytecode under a certificate. The properties are optional.
 */
@Immutable
public class ContractRegistrationRequest {
  private final String certHolderId;
  private final int certVersion;
  private final String contractId;
  /**
   * The name the loader defines the bytecode under; a loaded class's getName returns it.
   */
  private final String contractBinaryName;
  private final byte[] contractByteCode;
  /**
   * Wrapped at construction, so a null properties argument becomes empty and the getter never
   * returns null.
   */
  private final Optional<JsonObject> contractProperties;
  private final byte[] signature;

  public ContractRegistrationRequest(String certHolderId, int certVersion, String contractId,
      String contractBinaryName, byte[] contractByteCode, @Nullable JsonObject contractProperties,
      byte[] signature) {
    this.certHolderId = certHolderId;
    this.certVersion = certVersion;
    this.contractId = contractId;
    this.contractBinaryName = contractBinaryName;
    // Arrays are kept as passed, not copied, so later changes to the caller's array show through
    // the getters.
    this.contractByteCode = contractByteCode;
    this.contractProperties = Optional.ofNullable(contractProperties);
    this.signature = signature;
  }

  public String getCertHolderId() {
    return certHolderId;
  }

  public int getCertVersion() {
    return certVersion;
  }

  public String getContractId() {
    return contractId;
  }

  public String getContractBinaryName() {
    return contractBinaryName;
  }

  public byte[] getContractByteCode() {
    return contractByteCode;
  }

  public Optional<JsonObject> getContractProperties() {
    return contractProperties;
  }

  public byte[] getSignature() {
    return signature;
  }
}
