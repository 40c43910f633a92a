/*
 * Opens the SQLite database that keeps one intelligent_sleep_bd row per package. It creates the
 * table at version 2 and upgrades version 1 files.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SleepDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "intelligent_sleep_bd.db";

    public SleepDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        // ON CONFLICT REPLACE on _package means inserting an existing package deletes the old row
        // and stores the new one.
        db.execSQL("create table intelligent_sleep_bd(_id integer primary key autoincrement, _package text not null ,_extra int ,_user_force int ,_time long ,UNIQUE(_package) ON CONFLICT REPLACE);");

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With DB_VERSION at 2, the only older version is 1, whose table lacks _user_force.
        if (oldVersion == 1) {
            // 增加表字段 用户强停
            db.execSQL("ALTER TABLE intelligent_sleep_bd ADD COLUMN _user_force int;");
        }
    }
}
