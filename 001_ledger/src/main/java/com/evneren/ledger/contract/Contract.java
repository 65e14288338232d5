package com.evneren.ledger.contract;

import com.google.common.base.Preconditions;
import com.evneren.ledger.crypto.CertificateEntry;
import com.evneren.ledger.ledger.Ledger;

import java.util.Optional;

import javax.json.JsonObject;

/**
 * Base class for contracts. The manager is set through initialize() before a contract can call
 * other contracts by id.
 */
abstract public class Contract {
  private ContractManager manager;
  private CertificateEntry.Key certificateKey;

  final void initialize(ContractManager manager, CertificateEntry.Key certificateKey) {
    this.manager = Preconditions.checkNotNull(manager);
    this.certificateKey = certificateKey;
  }

  public CertificateEntry.Key getCertificateKey() {
    return certificateKey;
  }

  public abstract JsonObject invoke(Ledger ledger, JsonObject argument,
                                    Optional<JsonObject> properties);

  /**
   * Runs another registered contract by id and passes it that contract's own stored properties,
   * not the caller's. Throws IllegalArgumentException if initialize() was never called.
   */
  final protected JsonObject invoke(String contractId, Ledger ledger, JsonObject argument) {
    Preconditions.checkArgument(manager != null, "please call initialize() before this.");
    Contract contract = manager.getInstance(contractId);
    Optional<JsonObject> properties = manager.get(contractId).getProperties();
    return contract.invoke(ledger, argument, properties);
  }
}
