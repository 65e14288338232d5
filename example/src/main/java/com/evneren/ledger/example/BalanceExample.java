/*
 * Command-line demo that builds a ContractManager and an AssetLedger over an in-memory
 * TamperEvidentAssetbase. It registers the two example contracts from their own class files, runs
 * add-balance to fund the first asset, then runs move-balance to shift an amount to the second.
 * Both contracts share one holder id and version, which lets MoveBalance's nested call to
 * add-balance be found under the same certificate. One ledger serves both runs, so the second run
 * sees the first run's write. The histories printed at the end come from scanning each asset's
 * revisions.
 */
package com.evneren.ledger.example;

import com.evneren.ledger.asset.Asset;
import com.evneren.ledger.asset.InternalAsset;
import com.evneren.ledger.contract.Contract;
import com.evneren.ledger.contract.ContractEntry;
import com.evneren.ledger.contract.ContractManager;
import com.evneren.ledger.database.AssetFilter;
import com.evneren.ledger.database.TamperEvidentAssetbase;
import com.evneren.ledger.ledger.AssetLedger;
import com.evneren.ledger.service.ContractExecutionRequest;
import com.evneren.ledger.service.ContractRegistrationRequest;
import com.google.common.io.BaseEncoding;

import java.io.IOException;
import java.io.InputStream;

import javax.json.Json;
import javax.json.JsonObject;

/**
 * Does a ledger server's part: registers AddBalance and MoveBalance under one certificate, funds
 * one asset, moves an amount to another, and prints the results and both assets' histories.
 */
public class BalanceExample {
  private static final String HOLDER_ID = "example-holder";
  private static final int CERT_VERSION = 1;

  public static void main(String[] args) throws IOException {
    // Exactly four arguments are required. The two amounts go through Integer.parseInt, so
    // non-numeric text throws NumberFormatException.
    if (args.length != 4) {
      System.err.println("usage: BalanceExample <from asset id> <to asset id> <fund amount>"
          + " <move amount>");
      return;
    }
    ContractManager manager = new ContractManager();
    register(manager, "add-balance", AddBalance.class);
    register(manager, "move-balance", MoveBalance.class);
    AssetLedger ledger = new AssetLedger(new TamperEvidentAssetbase());

    // Example: with args a b 100 30, a is put at balance 100 here, then move-balance leaves a at
    // 70 and b at 30.
    System.out.println("add-balance: " + run(manager, ledger, "add-balance",
        Json.createObjectBuilder().add("asset_id", args[0])
            .add("amount", Integer.parseInt(args[2])).build()));
    System.out.println("move-balance: " + run(manager, ledger, "move-balance",
        Json.createObjectBuilder().add("from", args[0]).add("to", args[1])
            .add("amount", Integer.parseInt(args[3])).build()));
    // Every put is listed in order, so the example gives [a, a, b]: one put from add-balance, then
    // the from and to puts of move-balance.
    System.out.println("updated asset ids: " + ledger.getUpdatedAssetIds());
    for (String assetId : new String[] {args[0], args[1]}) {
      System.out.println("history of " + assetId + ":");
      // A filter with only an id returns all revisions ascending by age. For a in the example that
      // is age 0 with balance 100, then age 1 with balance 70.
      for (Asset asset : ledger.scan(new AssetFilter(assetId))) {
        System.out.println("  age " + asset.age() + " " + asset.data() + " hash "
            + BaseEncoding.base16().lowerCase().encode(((InternalAsset) asset).hash()));
      }
    }
  }

  /**
   * Reads the contract's compiled class file from the classpath next to the class itself. It
   * registers those bytes under the shared certificate key with no properties and an empty
   * signature.
   */
  private static void register(ContractManager manager, String id, Class<? extends Contract> type)
      throws IOException {
    try (InputStream in = type.getResourceAsStream(type.getSimpleName() + ".class")) {
      manager.register(ContractEntry.from(new ContractRegistrationRequest(
          HOLDER_ID, CERT_VERSION, id, type.getName(), in.readAllBytes(), null, new byte[0])));
    }
  }

  /**
   * Builds the same key from id, holder and version that register stored. It gets a freshly loaded
   * instance and passes the entry's stored properties, which are always empty here because
   * register passes null.
   */
  private static JsonObject run(ContractManager manager, AssetLedger ledger, String id,
      JsonObject argument) {
    ContractEntry.Key key =
        ContractEntry.Key.from(new ContractExecutionRequest(id, HOLDER_ID, CERT_VERSION));
    Contract contract = manager.getInstance(key);
    return contract.invoke(ledger, argument, manager.get(key).getProperties());
  }
}
