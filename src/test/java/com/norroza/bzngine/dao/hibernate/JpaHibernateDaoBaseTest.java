/*
 * Checks the criteria finders, existence checks, ordering, locking and flushing that StoreDao
 * inherits, against the test database. The first three tests build the same data through
 * persistStoresAndCreateDao, which stores one city and three stores and returns a DAO on a new
 * manager whose transaction is begun for rollback. The lock test persists its own store instead.
 * It opens a manager in a rollback transaction and another in a read-write transaction, then reads
 * the written row back over the writer's JDBC connection.
 */
package com.norroza.bzngine.dao.hibernate;

import com.norroza.bzngine.engines.hibernate.HibernateEntityManagerHelper;
import com.norroza.commons.collections.ListUtils;
import com.norroza.example.City;
import com.norroza.example.Store;
import com.norroza.example.StoreDao;
import com.norroza.example.TestDatabaseTestBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.persistence.LockModeType;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.testng.annotations.Test;

/**
 * JpaHibernateDaoBase's criteria methods through the finders of StoreDao, and the DAO's locks and
 * flush.
 */
public class JpaHibernateDaoBaseTest extends TestDatabaseTestBase {

  /**
   * Set by persistStoresAndCreateDao so the tests can compare ids with the stored rows: a and b
   * are in bilbao, while otherB has no city and shares b's name.
   */
  private City bilbao;
  private Store a;
  private Store b;
  private Store otherB;

  /** Persisted in the order b, otherB (no city), a, so ids don't follow names. */
  private StoreDao persistStoresAndCreateDao() {
    bilbao = new City( "Bilbao" );
    b = new Store( "b" );
    b.setCity( bilbao );
    otherB = new Store( "b" );
    a = new Store( "a" );
    a.setCity( bilbao );
    ds().persistAll( bilbao, b, otherB, a );
    // The returned DAO works on its own manager, in a transaction begun to be rolled back.
    return new StoreDao( ds().createEntityManagerAndBeginRollbackTransaction() );
  }

  @Test
  public void test_findByCriterions() {
    StoreDao dao = persistStoresAndCreateDao();

    // With a null name only the city criterion applies, and b and a are in Bilbao while otherB is
    // not, so the count is 2; with both null no criterion is left and all three stores come back.
    assertSize( dao.findByNameAndCity( null, bilbao ), 2 );
    assertSize( dao.findByNameAndCity( "b", null ), 2 );
    // Name b together with city Bilbao matches b only, not otherB.
    assertEquals( dao.findByNameAndCity( "b", bilbao ).get( 0 ).getId(), b.getId() );
    assertSize( dao.findByNameAndCity( null, null ), 3 );

    // The unique finder gives null when nothing matches, while findExistingByName throws
    // NoResultException for the same case below.
    assertNull( dao.findUniqueByName( "none" ) );
    assertEquals( dao.findUniqueByName( "a" ).getId(), a.getId() );
    // Two stores are named b, so the unique finder throws instead of choosing one of them.
    assertEquals( expectThrows( NonUniqueResultException.class, () -> dao.findUniqueByName( "b" ) ).getMessage(), "result returns 2 elements" );

    assertEquals( dao.findExistingByName( "a" ).getId(), a.getId() );
    expectThrows( NoResultException.class, () -> dao.findExistingByName( "none" ) );
  }

  @Test
  public void test_existsByCriterions() {
    StoreDao dao = persistStoresAndCreateDao();

    assertTrue( dao.existsWithName( "a" ) );
    assertFalse( dao.existsWithName( "none" ) );
    // Store a is the only one named a, so no other exists; b has otherB under the same name, so
    // the check is true.
    assertFalse( dao.existsOtherWithName( dao.findById( a.getId() ) ) );
    assertTrue( dao.existsOtherWithName( dao.findById( b.getId() ) ) );
  }

  @Test
  public void test_orderAndUnknownProperty() throws Exception {
    StoreDao dao = persistStoresAndCreateDao();

    // Name descending puts both b stores before a, and id descending breaks the tie between them;
    // otherB was persisted after b, so the expected order is otherB, b, a.
    assertEqualsPropertyForList( "id", dao.findSorted( ListUtils.createList( Order.desc( "name" ), Order.desc( "id" ) ) ),
                                 otherB.getId(), b.getId(), a.getId() );
    // An empty order list is accepted, but a restriction on a property Store lacks is expected to
    // surface as IllegalArgumentException.
    expectThrows( IllegalArgumentException.class, () -> dao.findSorted( ListUtils.<Order>createList(), Restrictions.eq( "nosuch", "a" ) ) );
  }

  @Test
  public void test_locksAndFlush() throws Exception {
    Store store = new Store( "before" );
    ds().persistAll( store );

    StoreDao reader = new StoreDao( ds().createEntityManagerAndBeginRollbackTransaction() );
    Store read = reader.findById( store.getId() );
    // On a manager whose transaction is for rollback, a read lock is expected as OPTIMISTIC and a
    // write lock is refused by an assertion.
    reader.lockForReading( read );
    assertEquals( reader.getEntityManager().getLockMode( read ), LockModeType.OPTIMISTIC );
    expectThrows( AssertionError.class, () -> reader.lockForWriting( read ) );

    StoreDao writer = new StoreDao( ds().createEntityManagerAndBeginReadWriteTransaction() );
    Store written = writer.findById( store.getId() );
    writer.lockForWriting( written );
    written.setName( "after" );
    // The flush sends the pending name change inside the still-open transaction, and the version
    // is expected to have moved to 1.
    writer.flush();
    assertEquals( written.getVersion(), 1 );

    // The query runs on the writer's own connection, so it sees the flushed but uncommitted name.
    PreparedStatement statement = HibernateEntityManagerHelper.getConnection( writer.getEntityManager() ).prepareStatement( "SELECT name FROM Store WHERE id_c = ?" );
    statement.setLong( 1, store.getId() );
    ResultSet resultSet = statement.executeQuery();
    assertTrue( resultSet.next() );
    assertEquals( resultSet.getString( 1 ), "after" );
    statement.close();
  }
}
