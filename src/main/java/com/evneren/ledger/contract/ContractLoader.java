package com.evneren.ledger.contract;

import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.ProtectionDomain;

import javax.annotation.concurrent.Immutable;

/**
 * Defines a contract class from the bytecode stored under a serialized contract key.
 */
@Immutable
public class ContractLoader extends ClassLoader {
  private final ContractManager contractManager;

  public ContractLoader(ContractManager contractManager) {
    this.contractManager = contractManager;
  }

  @Override
  public Class<Contract> findClass(final String key) throws ClassNotFoundException {
    ContractEntry entry;
    try {
      entry = contractManager.get(key);
    } catch (Exception e) {
      throw new ClassNotFoundException(e.getMessage(), e);
    }

    // The collection is empty and then made read-only, so the class is defined with no permissions
    // and nothing can be added later.
    PermissionCollection permissionCollection = new Permissions();
    permissionCollection.setReadOnly();

    // the loaded contract class gets only the permissions collected above
    ProtectionDomain protectionDomain =
        new ProtectionDomain(null, permissionCollection);

    return (Class<Contract>) defineClass(
        entry.getBinaryName(), entry.getByteCode(), 0, entry.getByteCode().length, protectionDomain);
  }
}
