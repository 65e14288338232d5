/*
 * Tests ContractManager together with ContractLoader and Contract, using NestingContract's own
 * compiled class file as the stored bytecode. It checks registration and lookup with their error
 * codes, and that the loader defines the class with an empty read-only permission set. It also
 * checks that getInstance gives an initialized instance of a separately loaded class, and that a
 * nested invoke finds callees only under the caller's certificate. JUnit creates a new test
 * instance per method, so each test starts with an empty manager.
 */
package com.evneren.ledger.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evneren.ledger.database.TamperEvidentAssetbase;
import com.evneren.ledger.exception.RegistryException;
import com.evneren.ledger.ledger.AssetLedger;
import com.evneren.ledger.service.ContractRegistrationRequest;
import com.evneren.ledger.service.StatusCode;

import java.io.IOException;
import java.io.InputStream;
import java.security.PermissionCollection;
import java.util.Optional;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonValue;

import org.junit.jupiter.api.Test;

class ContractManagerTest {
  /**
   * Every registration uses this name, so the loader defines the bytes as NestingContract.
   */
  private static final String BINARY_NAME = NestingContract.class.getName();
  private final ContractManager manager = new ContractManager();

  /**
   * Reads the compiled NestingContract class from the test classpath, next to the class itself.
   */
  private static byte[] byteCode() throws IOException {
    try (InputStream in = NestingContract.class.getResourceAsStream("NestingContract.class")) {
      return in.readAllBytes();
    }
  }

  /**
   * Registers under certificate version 1, so the serialized key is id,holderId,1.
   */
  private ContractEntry register(String id, String holderId, JsonObject properties, byte[] byteCode) {
    ContractEntry entry = ContractEntry.from(new ContractRegistrationRequest(
        holderId, 1, id, BINARY_NAME, byteCode, properties, new byte[] {1}));
    manager.register(entry);
    return entry;
  }

  private static JsonObject who(String name) {
    return Json.createObjectBuilder().add("who", name).build();
  }

  /**
   * Requires the call to throw RegistryException and compares its status code.
   */
  private static void assertCode(StatusCode code, Runnable call) {
    assertEquals(code, assertThrows(RegistryException.class, call::run).getCode());
  }

  @Test
  void registersAndLooksUpByKeyOrSerializedKey() throws IOException {
    // Taken before registering, so registeredAt can be bounded by the times around the call.
    long before = System.currentTimeMillis();
    ContractEntry entry = register("c1", "h1", null, byteCode());

    assertSame(entry, manager.get(entry.getKey()));
    assertSame(entry, manager.get("c1,h1,1"));
    assertFalse(entry.getProperties().isPresent());
    assertTrue(entry.getRegisteredAt() >= before
        && entry.getRegisteredAt() <= System.currentTimeMillis());
    // Registering the same entry again hits the same key.
    assertCode(StatusCode.CONTRACT_ALREADY_REGISTERED, () -> manager.register(entry));
    // Holder h2 has no c1, so this key misses even though c1 exists under h1.
    assertCode(StatusCode.CONTRACT_NOT_FOUND, () -> manager.get("c1,h2,1"));
  }

  @Test
  void loaderDefinesStoredBytecodeWithNoPermissions() throws Exception {
    ContractEntry entry = register("c1", "h1", null, byteCode());
    ContractLoader loader = new ContractLoader(manager);

    // findClass takes the serialized key rather than the class name.
    Class<Contract> loaded = loader.findClass(entry.getKey().serialize());
    assertEquals(BINARY_NAME, loaded.getName());
    // Defined by this loader, not by the test's own class loader.
    assertSame(loader, loaded.getClassLoader());
    PermissionCollection permissions = loaded.getProtectionDomain().getPermissions();
    // The loaded class's protection domain grants nothing: read-only and empty.
    assertTrue(permissions.isReadOnly());
    assertFalse(permissions.elements().hasMoreElements());
    // Nothing is registered under c2,h1,1, so the loader reports ClassNotFoundException rather
    // than a RegistryException.
    assertThrows(ClassNotFoundException.class, () -> loader.findClass("c2,h1,1"));
  }

  @Test
  void getInstanceInitializesLoadedContract() throws IOException {
    ContractEntry entry = register("c1", "h1", null, byteCode());
    // Three bytes that are not a class file. Registration accepts them, and only getInstance
    // fails.
    ContractEntry broken = register("broken", "h1", null, new byte[] {1, 2, 3});

    Contract contract = manager.getInstance(entry.getKey());
    // The class comes from the manager's loader, so it differs from the test's NestingContract
    // class despite the same name.
    assertNotEquals(NestingContract.class, contract.getClass());
    // initialize received the entry's certificate key.
    assertEquals(entry.getCertKey(), contract.getCertificateKey());
    assertCode(StatusCode.UNLOADABLE_CONTRACT, () -> manager.getInstance(broken.getKey()));
  }

  @Test
  void nestedInvokeRunsCalleeUnderSameCertificateWithItsOwnProperties() throws IOException {
    AssetLedger ledger = new AssetLedger(new TamperEvidentAssetbase());
    ContractEntry caller = register("caller", "h1", who("caller"), byteCode());
    register("callee", "h1", who("callee"), byteCode());
    register("other", "h2", who("other"), byteCode());
    Contract contract = manager.getInstance(caller.getKey());

    // No call key, so the contract returns the properties passed in.
    assertEquals(who("caller"),
        contract.invoke(ledger, JsonValue.EMPTY_JSON_OBJECT, caller.getProperties()));
    // The callee under h1 runs with its own stored properties, not the caller's.
    assertEquals(who("callee"), contract.invoke(ledger, call("callee"), caller.getProperties()));
    // other exists only under h2, so a nested lookup under the caller's h1 certificate fails.
    assertCode(StatusCode.CONTRACT_NOT_FOUND,
        () -> contract.invoke(ledger, call("other"), Optional.empty()));
    // An instance made with new has not been initialized with a manager and key, and its nested
    // invoke throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class,
        () -> new NestingContract().invoke(ledger, call("callee"), Optional.empty()));
  }

  /**
   * Argument that makes NestingContract call the named contract.
   */
  private static JsonObject call(String id) {
    return Json.createObjectBuilder().add("call", id).build();
  }
}
