/*
 * Defines the certificate key that ContractEntry.Key embeds, so contract lookups are scoped to one
 * holder id and version.
 */
package com.evneren.ledger.crypto;

import com.google.common.collect.ComparisonChain;

import java.util.Objects;

import javax.annotation.concurrent.Immutable;

/**
 * A certificate registered in the ledger. Contracts are registered and looked up under its key.
 */
public class CertificateEntry {

  /**
   * Identifies a certificate by its holder id and its version. Ordering compares the holder id
   * first and then the version.
   */
  @Immutable
  public static class Key implements Comparable<Key> {
    private final String holderId;
    private final int version;

    public Key(String holderId, int version) {
      this.holderId = holderId;
      this.version = version;
    }

    public String getHolderId() {
      return holderId;
    }

    public int getVersion() {
      return version;
    }

    @Override
    public int hashCode() {
      // hashCode and equals use the same two fields, so equal keys hash alike and work as map
      // keys.
      return Objects.hash(holderId, version);
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // instanceof rather than a class check, so an instance of a Key subclass with the same
      // fields compares equal.
      if (!(o instanceof Key)) {
        return false;
      }

      Key another = (Key) o;
      // A key built with a null holder id throws NullPointerException here.
      return holderId.equals(another.holderId) && version == another.version;
    }

    @Override
    public int compareTo(Key o) {
      // Example: (h1, 2) sorts before (h2, 1) because holder ids compare first, and (h1, 1) sorts
      // before (h1, 2). Holder ids compare as String.compareTo does, so uppercase sorts before
      // lowercase.
      return ComparisonChain.start()
          .compare(holderId, o.holderId)
          .compare(version, o.version)
          .result();
    }
  }
}
