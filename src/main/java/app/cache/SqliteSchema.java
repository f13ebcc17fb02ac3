/*
 * Contract for a SQLite database definition: create and upgrade hooks, plus its name and version.
 */
package app.cache;

import android.database.sqlite.SQLiteDatabase;

public interface SqliteSchema {
  void onCreate(SQLiteDatabase db);
  
  void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
  
  String getName();
  
  int getVersion();
}
