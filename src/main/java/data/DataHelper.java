package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {
    public SQLiteDatabase db, readableDb, writableDb;
    public DataHelper(Context context) { super(context, "y.db", null, 1); }
    @Override public void onCreate(SQLiteDatabase d) { }
    @Override public void onUpgrade(SQLiteDatabase d, int a, int b) { }
}
