package app.callbacks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database, db, writableDb;
    public DatabaseHelper(Context context) { super(context, "x.db", null, 1); }
    @Override public void onCreate(SQLiteDatabase d) { }
    @Override public void onUpgrade(SQLiteDatabase d, int a, int b) { }
}
