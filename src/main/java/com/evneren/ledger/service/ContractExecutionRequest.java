/*
 * Value holder for an execution request. ContractEntry.Key.from turns its contract id, holder id
 * and version into the key that registered contracts are stored under.
 */
package com.evneren.ledger.service;

import javax.annotation.concurrent.Immutable;

/**
 * A request to execute a contract, naming it by its id and the certificate it was registered under.
 */
@Immutable
public class ContractExecutionRequest {
  /**
   * Example: c1, h1 and 2 give the key that serializes as "c1,h1,2".
   */
  private final String contractId;
  private final String certHolderId;
  private final int certVersion;

  public ContractExecutionRequest(String contractId, String certHolderId, int certVersion) {
    this.contractId = contractId;
    this.certHolderId = certHolderId;
    this.certVersion = certVersion;
  }

  public String getContractId() {
    return contractId;
  }

  public String getCertHolderId() {
    return certHolderId;
  }

  public int getCertVersion() {
    return certVersion;
  }
}
