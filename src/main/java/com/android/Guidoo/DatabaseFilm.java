/*
 * Creates the app's SQLite schema through SQLiteOpenHelper, which calls onCreate on a database
 * that has no tables yet. onCreate builds every table in one pass and then seeds the client table
 * with one default row. Five place tables (louplande, lemansgalloromain, sarthegalloromaine,
 * sartheneolithique, artromanlaval) share one cat/titre/date/lat/long/img/web layout, and
 * itineraire and rallye share a route layout. datafiche, rallyeangers1, sablemalicorne and
 * datanautique each have their own layout. Only client uses IF NOT EXISTS, so it is the only table
 * that tolerates a rerun of onCreate.
 */
package com.android.Guidoo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseFilm extends SQLiteOpenHelper{

	/**
	 * Hands everything to SQLiteOpenHelper. The file is opened lazily, so onCreate runs on the
	 * first getWritableDatabase or getReadableDatabase call, not in this constructor.
	 */
	public DatabaseFilm(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, databaseName, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Plain CREATE TABLE throws SQLiteException if louplande already exists. Code that reruns
		// onCreate on an existing file must first drop this table and every other table created
		// without IF NOT EXISTS.
		String sqlCreateLouplande = "CREATE TABLE louplande ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "cat TEXT, "
                + "titre TEXT, "
                + "date TEXT, "
                + "lat DOUBLE, "
                + "long DOUBLE, "
                + "img TEXT, "
                + "web TEXT"
                + ");";        
db.execSQL(sqlCreateLouplande); 
String sqlCreateLemansgalloromain = "CREATE TABLE lemansgalloromain ("
        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "cat TEXT, "
        + "titre TEXT, "
        + "date TEXT, "
        + "lat DOUBLE, "
        + "long DOUBLE, "
        + "img TEXT, "
        + "web TEXT"
        + ");";        
db.execSQL(sqlCreateLemansgalloromain); 
// Same columns as rallye plus titrebtn. In SQLite a column declared STRING gets NUMERIC affinity,
// so a value like "12" written to prix is stored as integer 12, while "12a" stays text.
String sqlCreateItineraire = "CREATE TABLE itineraire ("
        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "division TEXT, "
        + "cat TEXT, "
        + "titre TEXT, "
    	+ "nomtab TEXT, "
        + "vignette TEXT, "
        + "DEPARTLAT DOUBLE, "
        + "DEPARTLNG DOUBLE, "
        + "ARRIVEELAT DOUBLE, "
        + "ARRIVEELNG DOUBLE, "
        + "MODE TEXT, "
        + "PADDING INTEGER, "
        + "accessible STRING, "
        + "achat STRING, "
        + "prix STRING, "
        + "type STRING, "
		+ "titrebtn STRING"
        + ");";        
db.execSQL(sqlCreateItineraire); 
String sqlCreateSarthegalloromaine = "CREATE TABLE sarthegalloromaine ("
        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "cat TEXT, "
        + "titre TEXT, "
        + "date TEXT, "
        + "lat DOUBLE, "
        + "long DOUBLE, "
        + "img TEXT, "
        + "web TEXT"
        + ");";        
db.execSQL(sqlCreateSarthegalloromaine); 
String sqlCreateSartheneolithique = "CREATE TABLE sartheneolithique ("
        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "cat TEXT, "
        + "titre TEXT, "
        + "date TEXT, "
        + "lat DOUBLE, "
        + "long DOUBLE, "
        + "img TEXT, "
        + "web TEXT"
        + ");";        
db.execSQL(sqlCreateSartheneolithique); 
// TextView01 and TextView08 are real column names. Queries must spell them exactly, and
// datanautique repeats them.
String sqlCreateDatafiche = "CREATE TABLE datafiche ("
        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "titre TEXT, "
        + "date TEXT, "
        + "img TEXT,"
		+ "TextView01 TEXT,"
		+ "TextView08 TEXT,"
		+ "circuitassocie TEXT,"
		+ "prixassocie TEXT,"
		+ "sources TEXT,"
		+ "video TEXT"
        + ");";        
db.execSQL(sqlCreateDatafiche); 
String sqlCreateRallye = "CREATE TABLE rallye ("
		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "division TEXT, "
		+ "cat TEXT, "
		+ "titre TEXT, "
		+ "nomtab TEXT, "
		+ "vignette TEXT, "
		+ "DEPARTLAT DOUBLE, "
		+ "DEPARTLNG DOUBLE, "
		+ "ARRIVEELAT DOUBLE, "
		+ "ARRIVEELNG DOUBLE, "
		+ "MODE TEXT, "
		+ "PADDING INTEGER, "
		+ "accessible STRING, "
		+ "achat STRING, "
		+ "prix STRING, "
		+ "type STRING"
		+ ");";
db.execSQL(sqlCreateRallye);
// Five waypoints are flattened into fixed column groups wp1 to wp5. Each group has a type,
// latitude, longitude, indicea, indiceb, reponsea, reponseb and commentaire. A sixth waypoint
// would need a new set of columns.
String sqlCreateRallyeangers1 = "CREATE TABLE rallyeangers1 ("
		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "titre TEXT, "
		+ "difficulte TEXT, "
		+ "duree TEXT, "
		+ "img TEXT, "
		+ "nbreWP TEXT, "
		+ "type1 STRING, "
		+ "wp1latitude DOUBLE, "
		+ "wp1longitude DOUBLE, "
		+ "wp1indicea TEXT, "
		+ "wp1indiceb TEXT, "
		+ "wp1reponsea TEXT, "
		+ "wp1reponseb TEXT, "
		+ "wp1commentaire TEXT, "
		+ "type2 STRING, "
		+ "wp2latitude DOUBLE, "
		+ "wp2longitude DOUBLE, "
		+ "wp2indicea TEXT, "
		+ "wp2indiceb TEXT, "
		+ "wp2reponsea TEXT, "
		+ "wp2reponseb TEXT, "
		+ "wp2commentaire STRING, "
		+ "type3 STRING, "
		+ "wp3latitude DOUBLE, "
		+ "wp3longitude DOUBLE, "
		+ "wp3indicea TEXT, "
		+ "wp3indiceb TEXT, "
		+ "wp3reponsea TEXT, "
		+ "wp3reponseb TEXT, "
		+ "wp3commentaire STRING, "
		+ "type4 STRING, "
		+ "wp4latitude DOUBLE, "
		+ "wp4longitude DOUBLE, "
		+ "wp4indicea TEXT, "
		+ "wp4indiceb TEXT, "
		+ "wp4reponsea TEXT, "
		+ "wp4reponseb TEXT, "
		+ "wp4commentaire STRING, "
		+ "type5 STRING, "
		+ "wp5latitude DOUBLE, "
		+ "wp5longitude DOUBLE, "
		+ "wp5indicea TEXT, "
		+ "wp5indiceb TEXT, "
		+ "wp5reponsea TEXT, "
		+ "wp5reponseb TEXT, "
		+ "wp5commentaire STRING"
		+ ");";
db.execSQL(sqlCreateRallyeangers1);
// Unlike rallyeangers1, this table stores one row per waypoint, so a route's length is its row
// count rather than a column group.
String sqlCreateSablemalicorne = "CREATE TABLE sablemalicorne ("
		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "type STRING, "
		+ "vignette TEXT, "
		+ "wplatitude DOUBLE, "
		+ "wplongitude DOUBLE, "
		+ "wpballade TEXT, "
		+ "wpmode TEXT, "
		+ "wptableau TEXT, "
		+ "wpcommentaire TEXT, "
		+ "video TEXT "
		+ ");";
db.execSQL(sqlCreateSablemalicorne);
// Same layout as datafiche, but with parcoursassocie instead of circuitassocie and with extra
// wptableau and mode columns.
String sqlCreateDatanautique = "CREATE TABLE datanautique ("
		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "titre TEXT, "
		+ "date TEXT, "
		+ "img TEXT,"
		+ "TextView01 TEXT,"
		+ "TextView08 TEXT,"
		+ "parcoursassocie TEXT,"
		+ "prixassocie TEXT,"
		+ "sources TEXT,"
		+ "video TEXT,"
		+ "wptableau TEXT,"
		+ "mode TEXT"
		+ ");";
db.execSQL(sqlCreateDatanautique);
String sqlCreateArtromanlaval = "CREATE TABLE artromanlaval ("
		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "cat TEXT, "
		+ "titre TEXT, "
		+ "date TEXT, "
		+ "lat DOUBLE, "
		+ "long DOUBLE, "
		+ "img TEXT, "
		+ "web TEXT"
		+ ");";
db.execSQL(sqlCreateArtromanlaval);
// The account survives DataConstruction's rebuild, which calls onCreate again without dropping it;
// Introduction updates its single row.
String sqlCreateClient = "CREATE TABLE IF NOT EXISTS client ("
		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "user TEXT, "
		+ "pass TEXT, "
		+ "guidoo TEXT, "
		+ "rallye TEXT"
		+ ");";
db.execSQL(sqlCreateClient);
// Seeds the account row only while client is empty, so a rerun of onCreate never adds a second
// row. The values are bound as arguments: guidoo starts as "0" and the other three start as blank
// strings.
db.execSQL("INSERT INTO client (user, pass, guidoo, rallye) SELECT ?, ?, ?, ? WHERE NOT EXISTS (SELECT id FROM client)",
		new Object[]{"", "", "0", ""});
}

	/**
	 * Raising the version passed to the constructor makes the helper call this method, and it
	 * leaves every table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
