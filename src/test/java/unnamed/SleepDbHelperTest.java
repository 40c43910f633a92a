/*
 * Checks the sleep-list database helper. A fresh database keeps one row per package, replacing the
 * row when a package is inserted again. A version 1 database without the _user_force column is
 * upgraded to version 2 with that column added.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepDbHelperTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void newDatabaseKeepsOneRowPerPackage() {
        SQLiteDatabase db = new SleepDbHelper(ctx).getWritableDatabase();
        // Inserting com.a twice, with _extra 1 and then 2, leaves a single row holding 2, so a
        // repeated package replaces the earlier row.
        for (int extra = 1; extra <= 2; extra++) {
            ContentValues v = new ContentValues();
            v.put("_package", "com.a");
            v.put("_extra", extra);
            v.put("_user_force", 1);
            db.insert("intelligent_sleep_bd", null, v);
        }
        Cursor c = db.rawQuery("select _extra from intelligent_sleep_bd where _package = ?", new String[]{"com.a"});
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();
    }

    @Test
    public void versionOneDatabaseGetsUserForceColumn() {
        // The database directory may not exist yet in a fresh test environment, so it is created
        // before the file is opened directly.
        ctx.getDatabasePath("intelligent_sleep_bd.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("intelligent_sleep_bd.db"), null);
        // The version 1 schema is the same table without _user_force. Marking it as version 1
        // makes the helper upgrade it instead of creating a new one.
        old.execSQL("create table intelligent_sleep_bd(_id integer primary key autoincrement, _package text not null ,_extra int ,_time long ,UNIQUE(_package) ON CONFLICT REPLACE);");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new SleepDbHelper(ctx).getWritableDatabase();
        // Opening through the helper raises the version to 2, and the column lookup then finds
        // _user_force.
        assertEquals(2, db.getVersion());
        Cursor c = db.rawQuery("select * from intelligent_sleep_bd", null);
        assertTrue(c.getColumnIndex("_user_force") >= 0);
        c.close();
    }
}
