/*
 * Keeps contracts in memory. register stores each ContractEntry under its key, get finds it by key
 * or by the key's serialized text, and getInstance loads a fresh instance from the stored
 * bytecode. An entry must be registered before getInstance, since the loader finds the bytecode by
 * looking the entry up through this manager. The map is concurrent, so several threads can
 * register and look up without an outside lock.
 */
package com.evneren.ledger.contract;

import com.evneren.ledger.exception.RegistryException;
import com.evneren.ledger.service.StatusCode;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Keeps the registered contracts in memory under their keys, and makes runnable instances of them.
 */
@ThreadSafe
public class ContractManager {
  /**
   * The key is contract id plus certificate holder id and version, so one contract id may be
   * registered under several certificates.
   */
  private final ConcurrentMap<ContractEntry.Key, ContractEntry> entries = new ConcurrentHashMap<>();

  /**
   * Throws RegistryException with CONTRACT_ALREADY_REGISTERED if an entry is already stored under
   * the same key.
   */
  public void register(ContractEntry entry) {
    // putIfAbsent checks and stores in one atomic step. Of two concurrent registrations of one key
    // exactly one succeeds, and the first entry is kept.
    if (entries.putIfAbsent(entry.getKey(), entry) != null) {
      throw new RegistryException("the contract is already registered: " + entry.getKey().serialize(),
          StatusCode.CONTRACT_ALREADY_REGISTERED);
    }
  }

  /**
   * Throws RegistryException with CONTRACT_NOT_FOUND if nothing is registered under the key.
   */
  public ContractEntry get(ContractEntry.Key key) {
    ContractEntry entry = entries.get(key);
    if (entry == null) {
      throw new RegistryException("the contract is not found: " + key.serialize(),
          StatusCode.CONTRACT_NOT_FOUND);
    }
    return entry;
  }

  /**
   * Takes the key in the form that ContractEntry.Key.serialize() produces.
   */
  public ContractEntry get(String key) {
    // Example: "c1,h1,1" names contract c1 under holder h1, version 1.
    return get(ContractEntry.Key.deserialize(key));
  }

  /**
   * Defines the contract's class from its stored bytecode, creates it and initializes it with this
   * manager and its certificate key. Throws RegistryException with UNLOADABLE_CONTRACT if the
   * bytecode can't be defined or instantiated as a contract.
   */
  public Contract getInstance(ContractEntry.Key key) {
    get(key);
    // The get call above throws CONTRACT_NOT_FOUND before any loading is tried.
    try {
      // A new ContractLoader per call defines the class afresh. Each instance therefore gets a
      // class distinct from a classpath class of the same name.
      Contract contract =
          new ContractLoader(this).findClass(key.serialize()).getDeclaredConstructor().newInstance();
      contract.initialize(this, key.getCertKey());
      return contract;
    } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
      throw new RegistryException("the contract can't be loaded: " + key.serialize(), e,
          StatusCode.UNLOADABLE_CONTRACT);
    }
  }
}
