/*
 * Counts c3p0 pool events (acquire, check-out, check-in, destroy) in class-wide counters so that
 * connections taken but not returned can be spotted. A caller reads getCheckins and getCheckouts
 * before some work, then passes those values to logOutstandingConnections afterwards. That method
 * warns when checkouts have grown faster than checkins in between.
 */
package com.norroza.c3p0.debug;

import com.mchange.v2.c3p0.AbstractConnectionCustomizer;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class C3P0ConnectionDebugger extends AbstractConnectionCustomizer
{
    /**
     * The counters are static, so they total events across every pool configured with this
     * customizer. They are read and written only under the class lock.
     */
    private static int checkins;
    private static int checkouts;
    private static int acquired;
    private static int destroyed;
    
    @Override
    public void onAcquire(Connection c, String parentDataSourceIdentityToken) throws Exception
    {
        // This locks the class object, the same monitor the static synchronized methods use, so
        // increments and reads never interleave.
        synchronized(C3P0ConnectionDebugger.class)
        {
            acquired++;
        }
    }

    @Override
    public void onCheckIn(Connection c, String parentDataSourceIdentityToken) throws Exception
    {
        synchronized(C3P0ConnectionDebugger.class)
        {
            checkins++;
        }
    }

    @Override
    public void onCheckOut(Connection c, String parentDataSourceIdentityToken) throws Exception
    {
        synchronized(C3P0ConnectionDebugger.class)
        {
            checkouts++;
        }
    }
    
    @Override
    public void onDestroy(Connection c, String parentDataSourceIdentityToken) throws Exception
    {
        synchronized(C3P0ConnectionDebugger.class)
        {
            destroyed++;
        }
    }    

    private static Logger logger = Logger.getLogger(C3P0ConnectionDebugger.class);

    public static synchronized int getCheckins()
    {
        return checkins;
    }

    public static synchronized int getCheckouts()
    {
        return checkouts;
    }

    public static synchronized void logOutstandingConnections(int priorCheckins, int priorCheckouts)
    {
        // Compares open connections now with the snapshot. For example, 10 out and 8 in gives 2 at
        // the snapshot, and 15 out and 12 in gives 3 now, so 1 may be lost.
        int priorDifference = priorCheckouts - priorCheckins;
        int currentDifference = (checkouts - checkins);
        int maybeLost = currentDifference - priorDifference;
        // A zero or negative offset means no net growth in outstanding connections, so nothing is
        // logged.
        if(maybeLost > 0)
        {
            logger.warn(new StringBuilder().append("Number of checked-out and checked-in connections differs. Offset= ")
                                           .append(maybeLost)
                                           .append(" - TOTALS, acquired=").append(acquired)
                                           .append(", destroyed=").append(destroyed)
                                           .append(", checkins=").append(checkins)
                                           .append(", checkouts=").append(checkouts)
                                           .toString());
        }
    }
}
