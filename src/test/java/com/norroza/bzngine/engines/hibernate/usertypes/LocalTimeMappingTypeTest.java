/*
 * Checks that the opens column, mapped through LocalTimeMappingType, is written as hours, minutes
 * and seconds text and read back as a LocalTime. The raw value is read over JDBC on the manager's
 * connection before both stores are loaded.
 */
package com.norroza.bzngine.engines.hibernate.usertypes;

import com.norroza.bzngine.engines.hibernate.HibernateEntityManagerHelper;
import com.norroza.example.Store;
import com.norroza.example.TestDatabaseTestBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.persistence.EntityManager;

import org.joda.time.LocalTime;
import org.testng.annotations.Test;

public class LocalTimeMappingTypeTest extends TestDatabaseTestBase {

  @Test
  public void test_storedAsHoursMinutesSecondsText() throws SQLException {
    Store open = new Store( "open" );
    open.setOpens( new LocalTime( 9, 30, 5, 250 ) );
    Store closed = new Store( "closed" );
    ds().persistAll( open, closed );

    EntityManager entityManager = ds().createEntityManagerAndBeginRollbackTransaction();
    PreparedStatement statement = HibernateEntityManagerHelper.getConnection( entityManager ).prepareStatement( "SELECT opens FROM Store WHERE id_c = ?" );
    statement.setLong( 1, open.getId() );
    ResultSet resultSet = statement.executeQuery();
    assertTrue( resultSet.next() );
    // 09:30:05.250 is stored as 093005, which drops the 250 milliseconds; that is why the loaded
    // value below equals 9:30:05.
    assertEquals( resultSet.getString( 1 ), "093005" );
    statement.close();

    assertEquals( entityManager.find( Store.class, open.getId() ).getOpens(), new LocalTime( 9, 30, 5 ) );
    // A null opening time stays null on the round trip.
    assertNull( entityManager.find( Store.class, closed.getId() ).getOpens() );
  }
}
