/*
 * Round-trips plain public-field objects through DBBaseHelper on SQLite under Robolectric. The
 * tests cover typed columns, updates given as strings, deletes, inherited fields, a field named
 * order, null and empty input, and two inserts from different threads that overlap. Each test
 * opens its own database file, so no rows carry over between tests. The table for a class is named
 * from its binary class name, which lets the second test read the Step table directly through
 * query.
 */
package com.elnedex.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DBBaseHelperTest {

    /**
     * One field for each column type the helper has to map: String, int, long, boolean and double.
     * The first test reads each one back after the insert.
     */
    public static class Trip {
        public String name;
        public int km;
        public long stamp;
        public boolean done;
        public double fuel;
    }

    public static class Base {
        public String id;
    }

    /**
     * Step gets id only through Base, so reading it back shows that inherited fields are mapped.
     * Its order field is kept in a column named "_order", and the selection in the second test
     * uses that name. count is a boxed Integer.
     */
    public static class Step extends Base {
        public String order;
        public String note;
        public Integer count;
    }

    /**
     * Only name and km differ between rows. The stamp is above the int range, so getting it back
     * unchanged shows the long is not cut down on the way through storage.
     */
    private static Trip trip(String name, int km) {
        Trip t = new Trip();
        t.name = name;
        t.km = km;
        t.stamp = 1700000000123L;
        t.done = true;
        t.fuel = 6.5;
        return t;
    }

    @Test
    public void insertQueryUpdateDeleteRoundTrip() {
        DBBaseHelper<Trip> db = new DBBaseHelper<Trip>(RuntimeEnvironment.getApplication(), "trips.db", Trip.class);
        db.insertObjectIntoTable(Arrays.asList(trip("home", 12), trip("work", 30)));

        // The third argument orders the rows. The race test relies on ordering by km to get home
        // (12) before work (30).
        List<Trip> found = db.getObjectFromTable("name=?", new String[]{"work"}, null, null, Trip.class);
        assertEquals(1, found.size());
        Trip t = found.get(0);
        assertEquals(30, t.km);
        assertEquals(1700000000123L, t.stamp);
        assertTrue(t.done);
        assertEquals(6.5, t.fuel, 0);

        ContentValues values = new ContentValues();
        // Update values are passed as strings; "31" comes back in the int field as 31.
        values.put("km", "31");
        db.update(Trip.class, values, "name=?", new String[]{"work"});
        assertEquals(31, db.getObjectFromTable("name=?", new String[]{"work"}, null, null, Trip.class).get(0).km);
        // An empty string for the int column reads back as 0 rather than failing.
        values.put("km", "");
        db.update(Trip.class, values, "name=?", new String[]{"home"});
        assertEquals(0, db.getObjectFromTable("name=?", new String[]{"home"}, null, null, Trip.class).get(0).km);

        db.delete(Trip.class, "name=?", new String[]{"home"});
        // Only work is left after the delete, so the ordering argument cannot change this result.
        List<Trip> left = db.getObjectFromTable(null, null, "km", null, Trip.class);
        assertEquals(1, left.size());
        assertEquals("work", left.get(0).name);
    }

    @Test
    public void orderColumnInheritedFieldsNullsAndEmptyLists() {
        DBBaseHelper<Step> db = new DBBaseHelper<Step>(RuntimeEnvironment.getApplication(), "steps.db", Step.class);
        // A null list and an empty list each insert nothing and throw nothing, so the count read
        // just after is still 0.
        db.insertObjectIntoTable(null);
        db.insertObjectIntoTable(new ArrayList<Step>());
        assertEquals(0, db.getObjectFromTable(null, null, null, null, Step.class).size());

        Step s = new Step();
        s.id = "s1";
        s.order = "2";
        s.count = 3;
        db.insertObjectIntoTable(Collections.singletonList(s));

        Step read = db.getObjectFromTable("_order=?", new String[]{"2"}, null, null, Step.class).get(0);
        assertEquals("s1", read.id);
        assertEquals("2", read.order);
        // note was never set, yet it reads back as "" and the raw column below also holds "".
        assertEquals("", read.note);
        Cursor c = db.query("tbl_DBBaseHelperTest$Step", new String[]{"note", "id", "update_time", "count"}, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("", c.getString(0));
        assertEquals("s1", c.getString(1));
        // update_time is not a Step field; the helper writes it itself, and the test checks only
        // that it is 10 characters long.
        assertEquals(10, c.getString(2).length());
        assertEquals("3", c.getString(3));
        c.close();
    }

    @Test
    public void anInsertFromAnotherThreadWaitsForTheOneUnderWay() throws Exception {
        final AtomicBoolean armed = new AtomicBoolean(false);
        final Thread[] other = new Thread[1];
        // getFieldName is overridden because the insert calls it while it builds its statement,
        // which is where the second insert gets started.
        final DBBaseHelper<Trip> db = new DBBaseHelper<Trip>(RuntimeEnvironment.getApplication(), "race.db", Trip.class) {
            @Override
            protected String getFieldName(String name) {
                // getAndSet(false) starts the second insert only on the first call. The second
                // thread's own getFieldName calls see false and go straight through.
                if (armed.getAndSet(false)) {
                    // A second insert starts while the first one builds its statement.
                    final CountDownLatch done = new CountDownLatch(1);
                    other[0] = new Thread(() -> {
                        insertObjectIntoTable(Collections.singletonList(trip("work", 30)));
                        done.countDown();
                    });
                    other[0].start();
                    try {
                        // The wait has a limit. If the helper makes the second insert wait for the
                        // first one, an unlimited wait here would block forever on a thread that
                        // is itself waiting for this one; after one second the first insert
                        // carries on.
                        done.await(1, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                return super.getFieldName(name);
            }
        };
        armed.set(true);
        db.insertObjectIntoTable(Collections.singletonList(trip("home", 12)));
        // Joining before the read makes sure the second row is in. Both rows must then be present,
        // so neither insert is lost to the overlap.
        other[0].join();

        List<Trip> rows = db.getObjectFromTable(null, null, "km", null, Trip.class);
        assertEquals(2, rows.size());
        assertEquals("home", rows.get(0).name);
        assertEquals("work", rows.get(1).name);
    }
}
