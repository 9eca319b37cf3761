/*
 * Persists a Store for each command-line name that passes bean validation, prints each violation
 * for the rejected names, and commits that first transaction. A second EntityManager then lists
 * every stored store, looks up the first accepted name, asks for id -1 and prints the not-found
 * message. That second transaction is rolled back and the factory is closed last.
 */
package com.norroza.example;

import com.norroza.bzngine.engines.jpa.EntityManagerFactoryHelper;
import com.norroza.bzngine.engines.jpa.EntityManagerHelper;
import com.norroza.validation.ValidationManager;

import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;
import javax.persistence.Persistence;
import javax.validation.ConstraintViolation;
import javax.validation.Validator;

/**
 * The library wired as a caller does: stores a store for each valid name given, then reads them
 * back. Run from the README.
 */
public class StoreExample {

  public static void main( String[] names ) {
    EntityManagerFactory factory = Persistence.createEntityManagerFactory( "test" );
    Validator validator = ValidationManager.getValidator();
    String firstStored = null;

    EntityManager entityManager = EntityManagerFactoryHelper.createEntityManagerAndBeginReadWriteTransaction( factory );
    StoreDao dao = new StoreDao( entityManager );
    for( String name : names ) {
      Store store = new Store( name );
      Set<ConstraintViolation<Store>> violations = validator.validate( store );
      for( ConstraintViolation<Store> violation : violations ) {
        System.out.println( "Not stored '" + name + "': " + violation.getPropertyPath() + " " + violation.getMessage() );
      }
      if( violations.isEmpty() ) {
        dao.persist( store );
        // Keeps only the first accepted name: for the arguments " ", "Bilbao", "Lyon", the blank
        // one is rejected and firstStored ends as "Bilbao".
        firstStored = firstStored == null ? name : firstStored;
      }
    }
    EntityManagerHelper.commitAndClose( entityManager );

    // The reads run in a fresh EntityManager opened after the commit, and rolling it back leaves
    // the data as the first phase committed it.
    entityManager = EntityManagerFactoryHelper.createEntityManagerAndBeginRollbackTransaction( factory );
    dao = new StoreDao( entityManager );
    for( Store store : dao.findAll() ) {
      System.out.println( "Stored: id " + store.getId() + ", name " + store.getName() + ", version " + store.getVersion() );
    }
    if( firstStored != null ) {
      for( Store store : dao.findByNameAndCity( firstStored, null ) ) {
        System.out.println( "Found by name " + firstStored + ": id " + store.getId() );
      }
    }
    try {
      // With id -1 the catch prints the EntityNotFoundException message, while any other exception
      // leaves main before the rollback and the factory close.
      dao.findExistingById( -1L );
    } catch( EntityNotFoundException e ) {
      System.out.println( e.getMessage() );
    }
    EntityManagerHelper.rollbackAndClose( entityManager );
    factory.close();
  }
}
