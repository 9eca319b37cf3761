/*
 * Store entity used across the tests, with plain getters and setters over its name, opening time
 * and city.
 */
package com.norroza.example;

import com.norroza.bzngine.engines.hibernate.usertypes.LocalTimeMappingType;
import com.norroza.bzngine.entities.PersistentVersionedEntityWithLongKeyBase;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.NotBlank;
import org.joda.time.LocalTime;

/**
 * Test entity of the caller's side: a store in one city (@ManyToOne) that delivers to others
 * (@ManyToMany, association table Store_City).
 */
@Entity
public class Store extends PersistentVersionedEntityWithLongKeyBase {

  /**
   * Table name shared with the tests that count or clear the association directly.
   */
  public static final String ASSOCIATION_TABLE = "Store_City";

  /**
   * Validation rejects a null, empty or whitespace-only name.
   */
  @NotBlank
  private String name;

  /**
   * Stored through the custom type as hours-minutes-seconds text, without milliseconds.
   */
  @Type( type = LocalTimeMappingType.NAME )
  private LocalTime opens;

  @ManyToOne
  private City city;

  /**
   * Starts empty, so a store built with either constructor has a set rather than null; the getter
   * returns this same set.
   */
  @ManyToMany
  private Set<City> deliversTo = new HashSet<City>();

  protected Store() {
  }

  public Store( String name ) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName( String name ) {
    this.name = name;
  }

  public LocalTime getOpens() {
    return opens;
  }

  public void setOpens( LocalTime opens ) {
    this.opens = opens;
  }

  public City getCity() {
    return city;
  }

  public void setCity( City city ) {
    this.city = city;
  }

  public Set<City> getDeliversTo() {
    return deliversTo;
  }
}
