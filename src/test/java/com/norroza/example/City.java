package com.norroza.example;

import com.norroza.bzngine.entities.PersistentVersionedEntityWithLongKeyBase;

import javax.persistence.Entity;

/**
 * Test entity of the caller's side: a city that stores are in and deliver to.
 */
@Entity
public class City extends PersistentVersionedEntityWithLongKeyBase {

  private String name;

  protected City() {
  }

  public City( String name ) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
