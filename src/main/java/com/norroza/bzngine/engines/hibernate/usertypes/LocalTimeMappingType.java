/*
 * Hibernate user type that converts between a Joda LocalTime and a single VARCHAR column. Reading
 * slices the column text into two-digit hour, minute and second fields. Writing zero-pads each
 * field to two digits and joins them. Because values are declared immutable, assemble, disassemble
 * and replace hand back the same instance, while deepCopy builds a new LocalTime.
 */
package com.norroza.bzngine.engines.hibernate.usertypes;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;
import org.joda.time.LocalTime;

/**
 * Stores a Joda LocalTime as a six-character "HHmmss" string, so milliseconds are dropped.
 * Registered under NAME by this package's package-info, so mappings of a persistence unit that
 * lists the package (its name in a class element) can refer to this type as "LocalTime".
 */
public class LocalTimeMappingType implements UserType, Serializable {
    private static final long serialVersionUID = -896822248348589242L;

	public static final String NAME = "LocalTime";

    public LocalTimeMappingType( ) {
    }

    @Override
    public int[] sqlTypes( ) {
        // There is one column per mapped property, so the names array in nullSafeGet has a single
        // entry.
        return new int[] { Types.VARCHAR };
    }

    @Override
	public Class<?> returnedClass( ) {
        return LocalTime.class;
    }

    @Override
    public boolean equals( Object x, Object y ) throws HibernateException {
        try {
        	// Identity is checked first, then null, so two nulls are equal and null never equals a
        	// value. Any runtime failure from equals is wrapped as a HibernateException.
        	if( x == y ) return true;
        	if( x == null || y == null ) return false;
            return x.equals( y );
        }
        catch ( RuntimeException e ) {
            throw new HibernateException( e );
        }
    }

    /* Values are stored as "HHmmss"; a null column gives a null result. */
    @Override
	public Object nullSafeGet( ResultSet rs, String[] names, Object owner ) throws HibernateException, SQLException {
        assert( owner != null );

        // The fixed substring positions need at least six characters. For example, "093005" yields
        // 09:30:05, a shorter string throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        String value = (String) rs.getObject( names[0] );
        if ( value != null ) {
        	String hours = value.substring(0, 2);
        	assert( hours.length() == 2 );
        	String minutes = value.substring(2, 4);
        	assert( minutes.length() == 2 );
        	String seconds = value.substring( 4, 6 );
        	assert( seconds.length() == 2 );
        	return new LocalTime(
        			Integer.parseInt( hours ),
        			Integer.parseInt( minutes ),
        			Integer.parseInt( seconds ));
        }
        return null;
    }
    
	private static String toTwoDigitsString( int value ) {
    	assert( value < 100 );
    	assert( value >= 0 );
    	
    	String result = Integer.toString( value );
    	// Values below 10 get a leading zero: 7 becomes "07", while 42 stays "42".
    	if( value < 10 ) result = "0" + result;
    	
    	assert( result.length() == 2 );
    	return result;
    }

    @Override
    public void nullSafeSet( PreparedStatement st, Object value, int index ) throws HibernateException, SQLException {
        if ( value == null ) {
            st.setNull( index, Types.CHAR );
        }
        else {
            LocalTime localTime = (LocalTime) value;
            // Hour, minute and second are joined, so 9:05:30 gives "090530". Milliseconds are not
            // written, so a reloaded value has zero milliseconds.
            String stringValue = toTwoDigitsString( localTime.getHourOfDay() ) +
                    toTwoDigitsString(localTime.getMinuteOfHour()) +
                    toTwoDigitsString(localTime.getSecondOfMinute());
            assert( stringValue.length() == 6 );
            st.setString( index, stringValue );
        }
    }

    @Override
    public Object deepCopy( Object value ) throws HibernateException {
        try {
            if( value == null ) return null;
            // Builds a new LocalTime from the value. An argument Joda cannot convert surfaces as a
            // HibernateException through the catch.
            return new LocalTime( value );
        }
        catch ( RuntimeException e ) {
            throw new HibernateException( e );
        }
    }

    @Override
    public boolean isMutable( ) {
        return false;
    }

    @Override
    public int hashCode( Object x ) throws HibernateException {
        return x.hashCode();
    }

    @Override
    public Object assemble( Serializable cached, Object owner ) throws HibernateException {
        assert owner != null;
        return cached;
    }

    @Override
    public Serializable disassemble( Object value ) throws HibernateException {
        // LocalTime is immutable, so the value itself can be cached
        return (Serializable) value;
    }

    @Override
    public Object replace( Object original, Object target, Object owner ) throws HibernateException {
        assert target != null;
        assert owner != null;
        // Immutable values need no copying during merge, so the incoming value is returned as is.
        return original;
    }
}
