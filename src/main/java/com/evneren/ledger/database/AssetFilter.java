package com.evneren.ledger.database;

import java.util.Optional;

import javax.annotation.concurrent.ThreadSafe;

/**
 * A filter for scanning {@code Asset}s. One can filter {@code Asset}s by start/end versions.
 */
@ThreadSafe
public class AssetFilter {
  /**
   * The ID is fixed at construction, and it is the only criterion every filter carries.
   */
  private final String id;
  /**
   * Each inclusive flag means something only while its version is present. It stays false until
   * the matching with* call sets both together.
   */
  private Optional<Integer> startVersion;
  private boolean startInclusive;
  private Optional<Integer> endVersion;
  private boolean endInclusive;
  private Optional<VersionOrder> versionOrder;
  private int limit;

  /**
   * Constructs an {@code AssetFilter} with a specified asset ID. The filter will extract
   * assets that have the specified asset ID.
   */
  public AssetFilter(String id) {
    // The ID is stored as given, without checks.
    this.id = id;
    startVersion = Optional.empty();
    endVersion = Optional.empty();
    versionOrder = Optional.empty();
    // A limit of 0 means no limit.
    limit = 0;
  }

  public String getId() {
    return id;
  }

  /**
   * Specifies the version of the first {@code Asset} and whether or not it will be part of the
   * Assets that are filtered.
   * See {@link #getStartVersion} and {@link #isStartInclusive} for the getter counterparts.
   *
   * @param startVersion the version of the first {@code Asset}
   * @param startInclusive inclusive or exclusive version
   * @return the filter itself
   */
  public synchronized AssetFilter withStartVersion(int startVersion, boolean startInclusive) {
    // The version and its flag are set in one synchronized call so a reader never pairs a new
    // version with an old flag. For example, withStartVersion(2, true).withEndVersion(5, false)
    // selects versions 2, 3 and 4.
    this.startVersion = Optional.of(startVersion);
    this.startInclusive = startInclusive;
    return this;
  }

  /**
   * Returns the version of the start version. If empty, the version of the first {@code Asset}
   * matters in the filter.
   *
   * @return the version of the start version
   */
  public Optional<Integer> getStartVersion() {
    return startVersion;
  }

  /**
   * Returns whether or not the start version is part of the filter. If true, the version of
   * the first {@code Asset} will be part of the filter.
   *
   * @return whether or not the start version is part of the filter
   */
  public boolean isStartInclusive() {
    return startInclusive;
  }

  /**
   * Specifies the version of the last {@code Asset} and whether or not it will be part of the
   * {@code Asset}s that are filtered.
   * See {@link #getEndVersion} and {@link #isEndInclusive} for the getter counterparts.
   *
   * @param endVersion the version of the last {@code Asset}
   * @param endInclusive inclusive or exclusive version
   * @return the filter itself
   */
  public synchronized AssetFilter withEndVersion(int endVersion, boolean endInclusive) {
    this.endVersion = Optional.of(endVersion);
    this.endInclusive = endInclusive;
    return this;
  }

  /**
   * Returns the version of the end version. If empty, the version of the last {@code Asset}
   * matters in the filter.
   *
   * @return the version of the end version
   */
  public Optional<Integer> getEndVersion() {
    return endVersion;
  }

  /**
   * Returns whether or not the end version is part of the filter. If true, the version of
   * the last {@code Asset} will be part of the filter.
   *
   * @return whether or not the end version is part of the filter
   */
  public boolean isEndInclusive() {
    return endInclusive;
  }

  /**
   * Specifies the order of {@code Asset}s with regarding to their versions.
   *
   * @param versionOrder the version order of {@code Asset}s. The order can be ascending
   *     (inserted older &rarr; newer) or descending (inserted newer &rarr; older).
   * @return the filter itself
   */
  public AssetFilter withVersionOrder(VersionOrder versionOrder) {
    // This builder method, unlike the version setters, is not synchronized.
    this.versionOrder = Optional.of(versionOrder);
    return this;
  }

  /**
   * Returns the version order of {@code Asset}s. The order can be ascending or descending.
   *
   * @return the version order of {@code Asset}s
   */
  public Optional<VersionOrder> getVersionOrder() {
    return versionOrder;
  }

  /**
   * Specifies the maximum number of assets to be returned.
   *
   * @param limit the maximum number of {@code Asset}s to be returned.
   *              If 0 or less is specified, there is no limit.
   * @return the filter itself
   */
  public AssetFilter withLimit(int limit) {
    // Negative values are stored unchanged and, like 0, mean no limit.
    this.limit = limit;
    return this;
  }

  /**
   * Returns the limit of the max number of assets to be returned.
   * 0 means no limit.
   *
   * @return the limit of the max number of assets to be returned.
   */
  public int getLimit() {
    return limit;
  }

  /**
   * Version Orders for scanning assets from ledger.
   */
  public enum VersionOrder {
    /**
     * ascending version order
     */
    ASC,

    /**
     * descending version order
     */
    DESC
  }
}
