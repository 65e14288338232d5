/*
 * ContractEntry holds one registered contract: its id, binary name, certificate holder id and
 * version, bytecode, optional JSON properties, registration time and signature, with the required
 * fields checked for null on construction. Each of these eight attributes has a column-name
 * constant and a getter that wraps it as a typed database value named by that constant. from
 * builds an entry from a registration request and stamps it with the current UTC time. The nested
 * Key pairs the contract id with the certificate key, turns into a comma-joined string and back,
 * and sorts by id first.
 */
package com.evneren.ledger.contract;

import com.google.common.base.Preconditions;
import com.google.common.collect.ComparisonChain;
import com.evneren.database.io.BigIntValue;
import com.evneren.database.io.BlobValue;
import com.evneren.database.io.IntValue;
import com.evneren.database.io.TextValue;
import com.evneren.ledger.crypto.CertificateEntry;
import com.evneren.ledger.service.ContractExecutionRequest;
import com.evneren.ledger.service.ContractRegistrationRequest;
import com.evneren.ledger.util.Time;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.ThreadSafe;
import javax.json.JsonObject;

@ThreadSafe
public class ContractEntry {
  /**
   * These names label the typed values returned by the matching *Value getters.
   */
  public static final String CERT_HOLDER_ID = "cert_holder_id";
  public static final String CERT_VERSION = "cert_version";
  public static final String ID = "id";
  public static final String BINARY_NAME = "binary_name";
  public static final String BYTE_CODE = "byte_code";
  public static final String PROPERTIES = "properties";
  public static final String REGISTERED_AT = "registered_at";
  public static final String SIGNATURE = "signature";

  private final String certHolderId;
  private final int certVersion;
  private final String id;
  private final String binaryName;
  private final byte[] byteCode;
  /**
   * Empty when the constructor received null properties.
   */
  private final Optional<JsonObject> properties;
  private final long registeredAt;
  private final byte[] signature;

  /**
   * Both keys are built once in the constructor, so every call to getKey or getCertKey returns the
   * same instance.
   */
  private final Key key;
  private final CertificateEntry.Key certKey;

  public ContractEntry(String id, String binaryName, String certHolderId, int certVersion,
                       byte[] byteCode, JsonObject properties, long registeredAt, byte[] signature) {
    this.id = Preconditions.checkNotNull(id);
    this.binaryName = Preconditions.checkNotNull(binaryName);
    this.certHolderId = Preconditions.checkNotNull(certHolderId);
    // A zero or negative version throws IllegalArgumentException, and each checkNotNull throws
    // NullPointerException on null; registeredAt is taken as given.
    Preconditions.checkArgument(certVersion > 0);
    this.certVersion = certVersion;
    this.byteCode = Preconditions.checkNotNull(byteCode);
    this.properties = Optional.ofNullable(properties);
    this.registeredAt = registeredAt;
    this.signature = Preconditions.checkNotNull(signature);
    // certKey is created first because the contract key embeds it.
    certKey = new CertificateEntry.Key(certHolderId, certVersion);
    key = new Key(id, certKey);
  }

  public Key getKey() {
    return key;
  }

  public CertificateEntry.Key getCertKey() {
    return certKey;
  }

  public String getId() {
    return id;
  }

  public TextValue getIdValue() {
    return new TextValue(ID, id);
  }

  public String getBinaryName() {
    return binaryName;
  }

  public TextValue getBinaryNameValue() {
    return new TextValue(BINARY_NAME, binaryName);
  }

  public String getCertHolderId() {
    return certHolderId;
  }

  public TextValue getCertHolderIdValue() {
    return new TextValue(CERT_HOLDER_ID, certHolderId);
  }

  public int getCertVersion() {
    return certVersion;
  }

  public IntValue getCertVersionValue() {
    return new IntValue(CERT_VERSION, certVersion);
  }

  public byte[] getByteCode() {
    return byteCode;
  }

  public BlobValue getByteCodeValue() {
    return new BlobValue(BYTE_CODE, byteCode);
  }

  public Optional<JsonObject> getProperties() {
    return properties;
  }

  /**
   * Present properties are stored as the JSON object's toString text; absent ones become a null
   * text value, and the cast selects the String-taking constructor.
   */
  public TextValue getPropertiesValue() {
    if (properties.isPresent()) {
      return new TextValue(PROPERTIES, properties.get().toString());
    } else {
      return new TextValue(PROPERTIES, (String) null);
    }
  }

  public long getRegisteredAt() {
    return registeredAt;
  }

  public BigIntValue getRegisteredAtValue() {
    return new BigIntValue(REGISTERED_AT, registeredAt);
  }

  public byte[] getSignature() {
    return signature;
  }

  public BlobValue getSignatureValue() {
    return new BlobValue(SIGNATURE, signature);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof ContractEntry)) {
      return false;
    }

    ContractEntry another = (ContractEntry) o;
    // Arrays are compared by content rather than by reference, and hashCode uses Arrays.hashCode
    // on the same arrays, so equal entries hash alike.
    return id.equals(another.id)
        && certHolderId.equals(another.certHolderId)
        && certVersion == another.certVersion
        && Arrays.equals(byteCode, another.byteCode)
        && properties.equals(another.properties)
        && registeredAt == another.registeredAt
        && Arrays.equals(signature, another.signature);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, certHolderId, certVersion, Arrays.hashCode(byteCode), properties,
        registeredAt, Arrays.hashCode(signature));
  }

  /**
   * The registration time comes from the clock at the moment of this call, not from the request;
   * absent properties are passed as null and so become an empty Optional.
   */
  static public ContractEntry from(ContractRegistrationRequest request) {
    return new ContractEntry(
        request.getContractId(),
        request.getContractBinaryName(),
        request.getCertHolderId(),
        request.getCertVersion(),
        request.getContractByteCode(),
        request.getContractProperties().orElse(null),
        Time.getCurrentUtcTimeInMillis(),
        request.getSignature());
  }

  @Immutable
  static public class Key implements Comparable<Key>{
    private final String id;
    private final CertificateEntry.Key certKey;
    private static final String DELIMITER = ",";

    public Key(String id, CertificateEntry.Key certKey) {
      this.id = id;
      this.certKey = certKey;
    }

    public String getId() {
      return id;
    }

    public CertificateEntry.Key getCertKey() {
      return certKey;
    }

    /**
     * For id "c1", holder id "h1" and version 2, the result is "c1,h1,2".
     */
    public String serialize() {
      return id + DELIMITER + certKey.getHolderId() + DELIMITER + certKey.getVersion();
    }

    /**
     * This reverses serialize only when neither the id nor the holder id contains a comma; fewer
     * than three parts throws ArrayIndexOutOfBoundsException, a non-numeric version throws
     * NumberFormatException, and parts beyond the third are ignored.
     */
    public static Key deserialize(String keyString) {
      String[] elements = keyString.split(DELIMITER);
      return new Key(elements[0],
          new CertificateEntry.Key(elements[1], Integer.parseInt(elements[2])));
    }

    @Override
    public int hashCode() {
      return Objects.hash(id, certKey.getHolderId(), certKey.getVersion());
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof Key)) {
        return false;
      }

      Key another = (Key) o;
      return id.equals(another.id) && certKey.equals(another.certKey);
    }

    @Override
    public int compareTo(Key o) {
      // Ids decide the order, and certificate keys are compared only when the ids are equal, so
      // "a" with any certificate sorts before "b".
      return ComparisonChain.start()
          .compare(id, o.id)
          .compare(certKey, o.certKey)
          .result();
    }

    /**
     * Builds the lookup key for an execution request; it equals the key of an entry registered
     * with the same contract id, holder id and version.
     */
    static public Key from(ContractExecutionRequest request) {
      return new Key(request.getContractId(),
          new CertificateEntry.Key(request.getCertHolderId(), request.getCertVersion()));
    }
  }
}
