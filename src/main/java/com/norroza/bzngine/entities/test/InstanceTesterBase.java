package com.norroza.bzngine.entities.test;

import com.norroza.commons.test.SeedGenerator;

import java.math.BigDecimal;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

/**
 * Helper base class to generate test entities for test purposes.
 *
 */
public abstract class InstanceTesterBase<T> implements InstanceTester<T>
{
    private SeedGenerator seed;

    protected InstanceTesterBase(SeedGenerator seed)
    {
        assert seed != null;
        
		this.seed = seed;
    }
	
	protected int nextSeed()
	{
		return this.seed.getSeed();
	}
    
    /**
     * Pads the decimal seed with leading zeros up to minLength, e.g. seed 42 with minLength 5
     * gives "00042"; maxLength is only asserted, never enforced by truncation.
     */
    protected String newString(int seed, int minLength, int maxLength)
    {
        assert minLength <= maxLength; 

        String value = Integer.toString(seed);
        assert value.length() <= maxLength;
        
        int zeroesToAddToTheLeft = minLength - value.length();
        for(int i = 0; i < zeroesToAddToTheLeft; ++i)
        {
            value = new StringBuilder("0").append(value).toString();
        }
        
        return value;
    }

    protected BigDecimal newBigDecimal()
    {
        return newBigDecimal(nextSeed());
    }

    protected BigDecimal newBigDecimal(int seed)
    {
        return new BigDecimal(seed);
    }

    protected DateMidnight newDateMidnight(int seed)
    {
        // Day offset from 1 Jan 1900: seed 0 is that date, and distinct seeds give distinct dates.
        return new DateMidnight(1900, 1, 1).plusDays(seed);
    }

    protected DateTime newDateTime(int seed)
    {
        // We make sure that DateTime has a value for Hours, mins, etc. different than Midnight
        // but based on the seed so that they are all different for different seeds.
        int hour = seed % DateTimeConstants.HOURS_PER_DAY;
        int minute = seed % DateTimeConstants.MINUTES_PER_HOUR;
        int second = (seed + 1) % DateTimeConstants.SECONDS_PER_MINUTE;
        int millisecond = (seed + 2) % DateTimeConstants.MILLIS_PER_SECOND;        
        // Example: seed 25 gives 01:25:26.027 on 26 Jan 1900. The seed must be non-negative, since
        // a negative remainder is not a valid time field.
        return new DateTime(1900, 1, 1, hour, minute, second, millisecond).plusDays(seed);
    }
}
