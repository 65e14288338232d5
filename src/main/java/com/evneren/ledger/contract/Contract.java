package com.evneren.ledger.contract;

import com.google.common.base.Preconditions;
import com.evneren.ledger.crypto.CertificateEntry;
import com.evneren.ledger.ledger.Ledger;

import java.util.Optional;

import javax.json.JsonObject;

/**
 * A representation of a contract. The manager is set through initialize() before a contract can
 * call other contracts by id.
 */
public abstract class Contract {

  private ContractManager manager;
  private CertificateEntry.Key certKey;

  /**
   * Called once by the owner before any nested invoke; both values must be non-null, or it throws
   * NullPointerException.
   */
  final void initialize(ContractManager manager, CertificateEntry.Key certKey) {
    this.manager = Preconditions.checkNotNull(manager);
    this.certKey = Preconditions.checkNotNull(certKey);
  }

  /**
   * A method of invocation of a contract.
   *
   * @param ledger a contract's ledger
   * @param argument an argument to the contract
   * @param properties properties of the contract, if any
   * @return a result of invoking the contract
   */
  public abstract JsonObject invoke(Ledger ledger, JsonObject argument, Optional<JsonObject> properties);

  /**
   * Runs another registered contract by id and passes it that contract's own stored properties,
   * not the caller's. Throws IllegalArgumentException if initialize was never called. The callee is
   * looked up under this contract's own certificate key, so only contracts registered with that
   * certificate are reachable.
   */
  protected final JsonObject invoke(String contractId, Ledger ledger, JsonObject argument) {
    Preconditions.checkArgument(manager != null && certKey != null, "please call initialize() before this.");
    ContractEntry.Key key = new ContractEntry.Key(contractId, certKey);
    Contract contract = this.manager.getInstance(key);
    Optional<JsonObject> properties = this.manager.get(key).getProperties();
    return contract.invoke(ledger, argument, properties);
  }

  protected final CertificateEntry.Key getCertKey() {
    return certKey;
  }

  public CertificateEntry.Key getCertificateKey() {
    return certKey;
  }
}
