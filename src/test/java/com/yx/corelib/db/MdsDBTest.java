/*
 * Tests the MdsDB schema helper and UserInfoImpl on Robolectric's SQLite: table creation on a
 * fresh install, the upgrade from an older version that adds the repair-code column, and saving
 * and reading users together with their permanent and temporary permissions. The tests also cover
 * the sentinel results that UserInfoImpl returns when there is no current user, no matching user
 * or no rows at all.
 */
package com.yx.corelib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.login.DiaPermissionBean;
import com.yx.corelib.jsonbean.login.TmPermissionInfo;
import com.yx.corelib.jsonbean.login.VehiclePermissionBean;
import com.yx.corelib.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MdsDBTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallCreatesAllSixTables() {
        // Opening the database through MdsDB runs its create step, which should make all six
        // tables.
        SQLiteDatabase db = new MdsDB(context).getReadableDatabase();
        Set<String> names = new HashSet<>();
        // sqlite_master lists every table in the file, so the test checks names directly instead
        // of going through the helper's own queries.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        assertTrue(names.containsAll(Arrays.asList("userinfo_tb", "vdiinfo_tb", "menures_tb",
                "dianosis_verson_tb", "userdpermission", "uservpermission")));
    }

    @Test
    public void versionTwoInstallGainsRepairCodeOnUpgrade() {
        // Deletes the database file so the hand-built older schema below is what MdsDB finds when
        // it opens.
        context.deleteDatabase(MdsDB.NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(MdsDB.NAME), null);
        old.execSQL("create table userinfo_tb(_id integer primary key autoincrement, userid varchar(50))");
        old.execSQL("insert into userinfo_tb(userid) values('u1')");
        // Marking the file with the older version number makes MdsDB run its upgrade path rather
        // than its create path.
        old.setVersion(MdsDB.CREATEDIANOVERSION);
        old.close();

        SQLiteDatabase db = new MdsDB(context).getWritableDatabase();
        // After opening, the stored version has been raised to CURRVERISON.
        assertEquals(MdsDB.CURRVERISON, db.getVersion());
        Cursor c = db.rawQuery("select userid, RepairCode from userinfo_tb", null);
        assertTrue(c.moveToFirst());
        assertEquals("u1", c.getString(0));
        // The upgrade adds RepairCode to the existing table; existing row u1 keeps its data and
        // gets NULL in the new column.
        assertTrue(c.isNull(1));
        c.close();
    }

    @Test
    public void storesUserAgentNumberAndTemporaryPermissions() {
        UserInfo user = new UserInfo();
        user.setUSERID("1001");
        user.setCOMPANY("ACME");
        user.setDIAGNOSISPERMISSION(8L);
        user.setVEHICLEPERMISSON("12,15");
        user.setREPAIRCODE("R-77");
        UserInfoImpl impl = new UserInfoImpl(context);
        // Stores one user together with its company, diagnosis permission, vehicle permission list
        // and repair code.
        impl.insert(user);
        List<UserInfo> all = impl.findAll();
        assertEquals(1, all.size());
        assertEquals("ACME", all.get(0).getCOMPANY());
        assertEquals(Long.valueOf(8), all.get(0).getDIAGNOSISPERMISSION());

        DiaPermissionBean d = new DiaPermissionBean();
        // The diagnosis permission is given as hex text; it is read back below as decimal "31",
        // because 0x1F is 31.
        d.setD("1F");
        d.setT(600);
        VehiclePermissionBean v = new VehiclePermissionBean();
        v.setV("42");
        v.setT(300);
        TmPermissionInfo info = new TmPermissionInfo();
        info.setDIAGNOSISPERMISSION(Arrays.asList(d));
        info.setVEHICLEPERMISSON(Arrays.asList(v));
        // Writes the temporary diagnosis and vehicle permissions, each with its time value, for
        // user 1001.
        impl.updateTempPermission("1001", info);
        DiaPermissionBean readD = impl.findDiaPermission("1001").get(0);
        assertEquals("31", readD.getD());
        assertEquals(600, readD.getT());
        VehiclePermissionBean readV = impl.findVehiclePermission("1001").get(0);
        assertEquals("42", readV.getV());
        assertEquals(300, readV.getT());

        AppConfig.currentUser = null;
        // With no current user, updatePermission does nothing and returns -1.
        assertEquals(-1, impl.updatePermission(user));
        AppConfig.currentUser = user;
        user.setREPAIRCODE("R-88");
        // With a current user, the update changes one row and returns 1; it replaces the stored
        // repair code and adds no new user.
        assertEquals(1, impl.updatePermission(user));
        assertEquals("R-88", impl.getAgentNum("1001"));
        assertEquals(1, impl.findAll().size());
        // An unknown user id gives an empty agent number rather than null.
        assertEquals("", new UserInfoImpl(context).getAgentNum("nobody"));
        // Resets the static user so later tests do not inherit it.
        AppConfig.currentUser = null;
    }

    @Test
    public void emptyTablesGiveNull() {
        // Removing the database file gives a schema with empty tables.
        context.deleteDatabase(MdsDB.NAME);
        UserInfoImpl impl = new UserInfoImpl(context);
        // An empty user table gives null, not an empty list, so callers must check for null.
        assertNull(impl.findAll());
        // A null permission object must not throw, and it leaves the permission table empty.
        impl.updateTempPermission("1", null);
        assertNull(impl.findDiaPermission("1"));
    }
}
