/*
 * Wraps one SQLite database supplied from the app's assets, holding a record table mnt and a
 * single-row settings table sct. Callers create an instance, call open() to set the shared static
 * database handle, then use the setters, counters and cursor queries, and call close() when done.
 * Records move through a schedule held in dta, rfq, dlr and uit. updateSchedule sets those four
 * columns for one row from a step number, each setStage method moves overdue rows down one uit,
 * and resetRecords clears rows whose uit 1 stage has lapsed. markPending flags rows whose rfq time
 * has passed by setting ott to '?'; queryByFilter, countPendingUnassigned and countPendingById
 * select on that flag, and clearPending removes it for one row.
 */
package com.solretor.beginnerjamaicanpatois;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/*
This class is tasked with providing access to the database
 */
public class RecordDatabase {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000. With minuteMillis and hourMillis it
     * turns the day, minute and hour offsets below into millisecond amounts added to params[0], so
     * the times passed to the schedule methods must be in milliseconds for the offsets to match.
     */
    long dayMillis = 86400000;
    /**
     * 60,000 ms, used for the one- and ten-minute rfq offsets.
     */
    long minuteMillis = 1000*60;
    /**
     * 3,600,000 ms, used for the one- and eight-hour rfq offsets.
     */
    long hourMillis = 1000 * 60 * 60;
    /**
     * Every settings read and write targets only the sct row with _id 1. If that row is absent,
     * updates change nothing and getSettings returns an empty cursor.
     */
    String settingsWhere = "_id = 1";
    private final Context context;
    /**
     * Static, so every instance shares one handle. Only open() sets it, and any query made before
     * the first open() throws a NullPointerException.
     */
    private static SQLiteDatabase database;
    /**
     * Per-instance helper that open() and close() act through.
     */
    AssetHelper helper;

    /**
     * Only builds the helper; no database is opened until open() is called.
     */
    public RecordDatabase(Context ctx) {
        context = ctx;
        helper = new AssetHelper(context);
    }

    /**
     * Returns this so construction and opening can be chained in one expression.
     */
    public RecordDatabase open() {
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper's database. Call open() again before making further queries through this
     * class.
     */
    public void close() {
        helper.close();
    }

    /**
     * Writes cd into the settings row. setFda, setNoa, setSit and setSio follow the same
     * single-column update on the same row.
     */
    public void setCd(long param){
        ContentValues cv = new ContentValues();
        cv.put("cd",param);
        database.update("sct", cv, settingsWhere, null);
    }

    public void setFda(long param){
        ContentValues cv = new ContentValues();
        cv.put("fda",param);
        database.update("sct", cv, settingsWhere, null);
    }

    public void setNoa(int param){
        ContentValues cv = new ContentValues();
        cv.put("noa",param);
        database.update("sct", cv, settingsWhere, null);
    }

    /**
     * Returns a cursor already moved to its first row, so callers can read columns at once. If no
     * record has this id, the cursor is empty and callers should check getCount before reading.
     * The caller owns the cursor and must close it.
     */
    public Cursor getRecord(int id){
        String[] projection = new String[] {
                "_id",
                "ph",
                "mea",
                "pro",
                "vl",
                "rfq",
                "dlr",
                "uio",
                "uit",
                "vcu",
                "dta",
                "fav",
                "otr",
                "ott",
                "odt",
                "nw",
                "len"};
        String where = "_id = " + id;
        // A distinct query with limit "1", so at most one row comes back.
        Cursor wl = database.query(true,"mnt",projection, where,null,null,
                null,null,"1");
        if(wl!=null) {
            wl.moveToFirst();
        }
        return wl;
    }

    /**
     * params[0] selects the filter family by character code, so 'Z' arrives as 90 and 'c' as 99.
     * params[1] refines the filter, and one matching record is returned at random.
     */
    public Cursor queryByFilter(int[] params){
        int source = params[0];
        int parameter = params[1];
        String[] projection = new String[] {
                "_id",
                "ph",
                "mea",
                "pro",
                "vl",
                "rfq",
                "dlr",
                "uio",
                "uit",
                "vcu",
                "dta",
                "fav",
                "otr",
                "ott",
                "odt",
                "nw",
                "len"};
        String query = " ";
        // 'c' takes rows with dta 0 at any level; 'e' additionally requires nw to equal params[1].
        if(source == 'c'){
            query = "dta = 0 ";
        }else if(source == 'e'){
            query = "dta = 0 and nw = " + parameter;
        }else if(source == 'Z') {
            if(parameter == 1){
                query = "vl = 1" + " and dta = 0 and otr = 0";
            }else if(parameter == 2){
               query = "(vl = 1  or  vl = 2)"  + " and dta = 0 and otr = 0";
            }else if(parameter == 3){
                query = "(vl = 1  or  vl = 2 or vl=3)"  + " and dta = 0 and otr = 0";
            }else if(parameter == 4){
                query = "(vl = 1  or  vl = 2 or vl = 3 or vl = 4)" + " and dta = 0 and otr = 0";
            }else if(parameter == 5){
                query = "(vl = 1  or  vl = 2 or vl = 3 or vl = 4 or vl = 5)" + " and dta = 0 and otr = 0";
            }else if(parameter == 6 || parameter == 7 || parameter == 8){
               query = "dta = 0 and otr = 0";
            }
        }else if(source == 'a') {
            if(parameter == 1){
                query = "vl = 1" + " and dta != 0 and vcu = 'a' and ott = '?'";
            }else if(parameter == 2){
                query = "(vl = 1  or  vl = 2)"  + " and dta != 0 and vcu = 'a' and ott = '?'";
            }else if(parameter == 3){
                query = "(vl = 1  or  vl = 2 or vl=3)"  + " and dta != 0 and vcu = 'a' and ott = '?'";
            }else if(parameter == 4){
                query = "(vl = 1  or  vl = 2 or vl = 3 or vl = 4)" + " and dta != 0 and vcu = 'a' and ott = '?'";
            }else if(parameter == 5){
                query = "(vl = 1  or  vl = 2 or vl = 3 or vl = 4 or vl = 5)" + " and dta != 0 and vcu = 'a' and ott = '?'";
            }else if(parameter == 6 || parameter == 7 || parameter == 8){
                query = "dta != 0 and vcu = 'a' and ott = '?'";
            }
        }
        // ORDER BY RANDOM() with limit 1 draws one random row from the matches, and the cursor is
        // positioned on it as in getRecord.
        Cursor wl = database.query(true,"mnt",projection, query,null,null,
                null,"RANDOM()","1");
        if(wl!=null) {
            wl.moveToFirst();
        }
        return wl;
    }

    /**
     * params[0] is the new otr value and params[1] the record id; an id of -1 resets otr to 0 on
     * every record instead.
     */
    public void setOtr(long[] params){
        // The value is stored as given. The 'Z' filter and countZeroBelow select otr 0, and
        // countActive mode 27 leaves out otr 35.
        long parameter = params[0];
        long source = params[1];
        String where = "_id = " + String.valueOf(source);
        ContentValues vals = new ContentValues();
        vals.put("otr",parameter);
        ContentValues vals2 = new ContentValues();
        vals2.put("otr",0);

        //Check whether we are clearing all records or just some
        if (source==-1){
            database.update(
                "mnt",
                vals2,
                null,
                null
            );
        }else{
            database.update(
                "mnt",
                vals,
                where,
                null
            );
        }

    }

    /*
    params[0] holds the new vcu value and params[1] the id of the
    record to update. If params[1] is 'all', every record's vcu is
    reset to 'a' instead.
     */
    public void setVcu(String[] params){
        // Only vcu 'a' rows are flagged by markPending and counted by the pending and unassigned
        // counters, so writing any other value takes a record out of those sets.
        String parameter = params[0];
        String source = params[1];
        ContentValues vals = new ContentValues();
        vals.put("vcu",parameter);
        ContentValues vals2 = new ContentValues();
        vals2.put("vcu","a");
        if (source.equals("all")){
            database.update(
                "mnt",
                vals2,
                null,
                null
            );
        }else{
            // The id must parse as an int; any text other than "all" that is not a number throws
            // NumberFormatException.
            String where = "_id = " + Integer.parseInt(source);
            database.update(
                "mnt",
                vals,
                where,
                null
            );
        }
    }

    /**
     * params[0] is the vl level and params[1] the mode. Mode 29 returns every record at that level
     * with rfq set; mode 79 returns only those with fav 7. Unlike the other queries, all matches
     * are returned rather than one, with the highest uio first.
     */
    public Cursor queryOrdered(int[] params){
        int parameter = params[0];
        int source = params[1];
        String[] projection = new String[] {
                "_id",
                "ph",
                "mea",
                "pro",
                "vl",
                "rfq",
                "dlr",
                "uio",
                "uit",
                "vcu",
                "dta",
                "fav",
                "ott"};

        String query = " ";
        if(source == 29){
            query = "rfq != 0 and vl = " + parameter;
        }else if(source == 79) {
           query = "rfq != 0 and vl = " + parameter + " and fav = 7";
        }
        Cursor wl = database.query(true,"mnt",projection, query,null,null,
                null," uio DESC ",null);
        if(wl!=null) {
            wl.moveToFirst();
        }
        return wl;
    }

    /**
     * SQLiteAssetHelper supplies the database named BdB from the app's assets instead of creating
     * tables in code, and 5 is passed as the database version.
     */
    private static class AssetHelper extends SQLiteAssetHelper {
        AssetHelper(Context context){
            super(context, "BdB", null,5);
        }
    }

    public void setSit(int param){
        ContentValues cv = new ContentValues();
        cv.put("sit",param);
        database.update("sct", cv, settingsWhere, null);
    }

    public void setSio(int param){
        ContentValues cv = new ContentValues();
        cv.put("sio",param);
        database.update("sct", cv, settingsWhere, null);
    }

    /*
    We act on the mnt using long array. Parameter 1 takes the
    record id. Parameters 2 to 6 take the dta, rfq, dlr, uio
    and uit values.
     */
    public void updateRecord(long[] params){
        // params[0] is the id. The five schedule columns are overwritten together, and no other
        // column changes.
        String where = "_id = " + params[0];
        ContentValues vals = new ContentValues();
        vals.put("dta",params[1]);
        vals.put("rfq",params[2]);
        vals.put("dlr",params[3]);
        vals.put("uio",params[4]);
        vals.put("uit",params[5]);
        database.update(
            "mnt",
            vals,
            where,
            null
        );
    }

    /*
    We get a julian date by conventional means
     */
    public long toJulianDay(long seconds){
        // seconds counts from the Unix epoch. date() cuts the time back to midnight UTC, and
        // julianday then yields a value ending in .5, which is lost when it is read back as a
        // long.
        return DatabaseUtils.longForQuery(
                database,
                "SELECT julianday(date(" + seconds +", 'unixepoch'))",
                null
        );
    }

    /**
     * params[0] is stored in fav and params[1] is the record id. queryOrdered mode 79 and
     * countFavoritesAtLevel select fav 7.
     */
    public void setFavorite(long[] params){

        long parameter = params[0];
        String where = "_id = " + params[1];
        ContentValues vals = new ContentValues();
        vals.put("fav",parameter);
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }

    /**
     * Reads the single settings row, with the cursor positioned on it; the caller must close the
     * cursor.
     */
    public Cursor getSettings(){
        String[] projection = new String[] {
                "_id",
                "cd",
                "fda",
                "noq",
                "sio",
                "sit",
                "svc",
                "sxt",
                "noa",
                "sor",
                "nsc"
        };
        Cursor wl = database.query(true,"sct",projection, settingsWhere,null,null,
                null,null,"1");
        if(wl!=null) {
            wl.moveToFirst();
        }
        return wl;
    }

    /**
     * params[0] is the highest vl included and params[1] the mode. Mode 51 counts every record
     * with dta set up to that level; mode 27 also leaves out rows whose otr is 35. For example,
     * [3, 27] counts rows with vl at most 3, dta not 0 and otr not 35.
     */
    public long countActive(int[] params){

        int parameter = params[0];
        int source = params[1];
        String query = " ";
        if(source == 51){
            query = "SELECT COUNT(*) FROM mnt where " + " dta != 0 and vl <= " + parameter;
        }else if(source == 27) {
            query = "SELECT COUNT(*) FROM mnt where " + " dta != 0 and vl <=" + parameter + " and otr != 35";
        }
        return DatabaseUtils.longForQuery(database,query,null);
    }

    /**
     * This and the fixed-range counters below each count records with dta set, from level 1 up to
     * the level in their name.
     */
    public long countLevelOne(){

        return DatabaseUtils.longForQuery(database,
                "SELECT COUNT(*) FROM mnt where " + " dta != 0 and vl = 1",
                null);
    }

    public long countLevelsOneToTwo(){

        return DatabaseUtils.longForQuery(database,
                "SELECT COUNT(*) FROM mnt where " + " dta != 0 and (vl = 1 or vl = 2)",
                null);
    }

    public long countLevelsOneToThree(){

        return DatabaseUtils.longForQuery(database,
                "SELECT COUNT(*) FROM mnt where " + " dta != 0 and (vl = 1 or vl = 2 " +
                        "or vl = 3)",
                null);
    }

    public long countLevelsOneToFour(){

        return DatabaseUtils.longForQuery(database,
                "SELECT COUNT(*) FROM mnt where " + " dta != 0 and (vl = 1 or vl = 2 " +
                        "or vl = 3 or vl = 4)",
                null);
    }

    public long countLevelsOneToFive(){

        return DatabaseUtils.longForQuery(database,
                "SELECT COUNT(*) FROM mnt where " + " dta != 0 and (vl = 1 or vl = 2 " +
                        "or vl = 3 or vl = 4 or vl = 5)",
                null);
    }

    public long countLevelsOneToSix(){

        return DatabaseUtils.longForQuery(database,
                "SELECT COUNT(*) FROM mnt where " + " dta != 0 and (vl = 1 or vl = 2 " +
                        "or vl = 3 or vl = 4 or vl = 5 or vl = 6)",
                null);
    }

    public long countLevelsOneToSeven(){

        return DatabaseUtils.longForQuery(database,
                "SELECT COUNT(*) FROM mnt where " + " dta != 0 and (vl = 1 or vl = 2 " +
                        "or vl = 3 or vl = 4 or vl = 5 or vl = 6 or vl = 7)",
                null);
    }

    /**
     * The level is concatenated into the SQL, and the method counts records with dta set at
     * exactly that vl.
     */
    public long countAtLevel(long level){

        String query = "SELECT COUNT(*) FROM mnt where" + " dta != 0 and vl = "
                + level;

        return DatabaseUtils.longForQuery(database,
                query,
                null);
    }

    /**
     * Same as countAtLevel, limited to rows with fav 7.
     */
    public long countFavoritesAtLevel(long level){

        String query = "SELECT COUNT(*) FROM mnt where " + " dta != 0 and fav = 7 and vl = "
                + level;

        return DatabaseUtils.longForQuery(database,
                query,
                null);
    }

    /**
     * Counts rows with dta and otr both zero at or below the given level; the zeros are written as
     * quoted text here.
     */
    public long countZeroBelow(long level){

        String query = "SELECT COUNT(*) FROM mnt where "
                + " dta = '0' and otr = '0'" + " and vl <= " + level;
        return DatabaseUtils.longForQuery(database,query,null);
    }

    /**
     * The now argument is not part of this query; the count covers every level.
     */
    public long countUnassigned(long now){

        return DatabaseUtils.longForQuery(database,
                "SELECT COUNT(*) FROM mnt where " + " dta != 0 and vcu = 'a'",
                null);
    }

    /**
     * Counts rows that markPending has flagged and that still have vcu 'a'. As above, the now
     * argument is not used.
     */
    public long countPendingUnassigned(long now){

        return DatabaseUtils.longForQuery(database,
                "SELECT COUNT(*) FROM mnt where " + " dta != 0 and vcu = 'a' and ott = '?'",
                null);
    }

    /**
     * Nonzero only when the record with this id is both flagged by markPending and still has vcu
     * 'a'.
     */
    public long countPendingById(long id){
        String query = "SELECT COUNT(*) FROM mnt where " + " ott = '?' and vcu = 'a' and _id =" + id;
        return DatabaseUtils.longForQuery(database,query,null);
    }

    /**
     * Highest uio over all records, whether scheduled or not.
     */
    public long getMaxUpdated(){
        return DatabaseUtils.longForQuery(database,
                "SELECT MAX(uio) FROM mnt",
                null);
    }

    /**
     * Clears every schedule column, and fav as well, on uit 1 records whose dlr is at or before
     * params[0]. This returns them to the dta 0 state that the 'c' filter selects.
     */
    public void resetRecords(long[] params){
        String where = "dta != 0 and uit = 1 and dlr <= " + params[0];
        ContentValues vals = new ContentValues();
        vals.put("dta",0);
        vals.put("rfq",0);
        vals.put("dlr",0);
        vals.put("uio",0);
        vals.put("uit",0);
        vals.put("fav",0);
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }

    /**
     * Moves overdue uit 2 records (dlr at or before params[0]) down to uit 1, restarting their
     * clock at params[0] with the same offsets updateSchedule gives uit 1. Example: with params[0]
     * = 1,000,000,000, rfq becomes 1,000,060,000 and dlr becomes 1,691,200,000.
     */
    public void setStageTwo(long[] params){
        long dta = params[0];
        long rfq = (dta + (1*minuteMillis));
        long dlr = (dta + (8*dayMillis));
        String where = "dta != 0 and uit = 2 and dlr <= " + params[0];
        ContentValues vals = new ContentValues();
        vals.put("dta",dta);
        vals.put("rfq",rfq);
        vals.put("dlr",dlr);
        vals.put("uit",1);
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }

    /**
     * Same pattern one stage up: uit 3 becomes uit 2, with rfq 10 minutes and dlr 17 days after
     * params[0], matching updateSchedule's values for uit 2.
     */
    public void setStageThree(long[] params){
        long dta = params[0];
        long rfq = dta + (10*minuteMillis);
        long dlr = dta + (17*dayMillis);
        String where = "dta != 0 and uit = 3 and dlr <= " + params[0];
        ContentValues vals = new ContentValues();
        vals.put("dta",dta);
        vals.put("rfq",rfq);
        vals.put("dlr",dlr);
        vals.put("uit",2);
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }

    /**
     * uit 4 becomes uit 3, with rfq 1 hour and dlr 27 days after params[0].
     */
    public void setStageFour(long[] params){
        long dta = params[0];
        long rfq = dta + (1*hourMillis);
        long dlr = dta + (27*dayMillis);
        String where = "dta != 0 and uit = 4 and dlr <= " + params[0];
        ContentValues vals = new ContentValues();
        vals.put("dta",dta);
        vals.put("rfq",rfq);
        vals.put("dlr",dlr);
        vals.put("uit",3);
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }

    /**
     * uit 5 becomes uit 4, with rfq 8 hours and dlr 36 days after params[0].
     */
    public void setStageFive(long[] params){
        long dta = params[0];
        long rfq = dta + (8*hourMillis);
        long dlr = dta + (36*dayMillis);
        String where = "dta != 0 and uit = 5 and dlr <= " + params[0];
        ContentValues vals = new ContentValues();
        vals.put("dta",dta);
        vals.put("rfq",rfq);
        vals.put("dlr",dlr);
        vals.put("uit",4);
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }

    /**
     * uit 6 becomes uit 5, with rfq 1 day and dlr 45 days after params[0].
     */
    public void setStageSix(long[] params){
        long dta = params[0];
        long rfq = dta + (1*dayMillis);
        long dlr = dta + (45*dayMillis);
        String where = "dta != 0 and uit = 6 and dlr <= " + params[0];
        ContentValues vals = new ContentValues();
        vals.put("dta",dta);
        vals.put("rfq",rfq);
        vals.put("dlr",dlr);
        vals.put("uit",5);
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }

    /**
     * uit 7 becomes uit 6, with rfq 3 days and dlr 53 days after params[0].
     */
    public void setStageSeven(long[] params){
        long dta = params[0];
        long rfq = dta + (3*dayMillis);
        long dlr = dta + (53*dayMillis);
        String where = "dta != 0 and uit = 7 and dlr <= " + params[0];
        ContentValues vals = new ContentValues();
        vals.put("dta",dta);
        vals.put("rfq",rfq);
        vals.put("dlr",dlr);
        vals.put("uit",6);
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }

    /**
     * uit 8 becomes uit 7, with rfq 8 days and dlr 62 days after params[0].
     */
    public void setStageEight(long[] params){
        long dta = params[0];
        long rfq = dta + (8*dayMillis);
        long dlr = dta + (62*dayMillis);
        // Because dlr is pushed past params[0], a row demoted here no longer passes the dlr test
        // in setStageSeven for the same params[0], so one pass of the stage methods moves a row
        // down at most one stage.
        String where = "dta != 0 and uit = 8 and dlr <= " + params[0];
        ContentValues vals = new ContentValues();
        vals.put("dta",dta);
        vals.put("rfq",rfq);
        vals.put("dlr",dlr);
        vals.put("uit",7);
        database.update(
                 "mnt",
                 vals,
                 where,
                 null
        );
    }

    /**
     * params[0] is the current time, params[1] the record id, params[2] the regime and params[3]
     * the step. The four computed values are always written, so an unmatched regime or step stores
     * dta from params[0] with rfq, dlr and uit all 0.
     */
    public void updateSchedule(long[] params){

        long dta = params[0]; // current time
        long step = params[3];
        long rfq = 0;
        long dlr = 0;
        long uit = 0;

        // params[2] selects the regime: 789 or 321
        if(params[2] == 789) {

            // In regime 789, step n gives uit n+1, up to uit 8 at step 7. Step 8 keeps uit 8 but
            // stretches dlr to 100 days. Example: step 2 at time t sets rfq to t + 3,600,000 and
            // dlr to t + 27 days.
            if(step == 0){
                // This is stage one
                rfq = dta + (1 * minuteMillis);
                dlr = dta + (8 * dayMillis);
                uit = 1;
            }

            // Step 0 is handled by the separate if above; this else chain then matches nothing for
            // it, so the step 0 values stand.
            if(step == 1) {
                // This is step two
                rfq = dta + (10 * minuteMillis);
                dlr = dta + (17 * dayMillis);
                uit = 2;
            }else{
                if(step == 2) {
                    // This is step three
                    rfq = dta + (1 * hourMillis);
                    dlr = dta + (27 * dayMillis);
                    uit = 3;
                }else {
                    if (step == 3) {
                        // This is step four
                        rfq = dta + (8 * hourMillis);
                        dlr = dta + (36 * dayMillis);
                        uit = 4;
                    } else {
                        if (step == 4) {
                            // This is step five
                            rfq = dta + (1 * dayMillis);
                            dlr = dta + (45 * dayMillis);
                            uit = 5;
                        }else {
                            if (step == 5) {
                                // This is step six
                                rfq = dta + (3 * dayMillis);
                                dlr = dta + (53 * dayMillis);
                                uit = 6;
                            } else {
                                if (step == 6) {
                                    // This is step seven
                                    rfq = dta + (8 * dayMillis);
                                    dlr = dta + (62 * dayMillis);
                                    uit = 7;
                                }else {
                                    if (step == 7) {
                                        // This is step eight
                                        rfq = dta + (12 * dayMillis);
                                        dlr = dta + (75 * dayMillis);
                                        uit = 8;
                                    }else{
                                        if(step == 8){
                                            // This routine has no further steps
                                            rfq = dta + (12 * dayMillis);
                                            dlr = dta + (100 * dayMillis);
                                            uit = 8;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } else if(params[2] == 321) {
            // Scheduling for regime 321
            if(step == 1){
                // Clear the schedule
                dta = 0;
                rfq = 0;
                dlr = 0;
                uit = 0;
            }
            // Regime 321 is shifted by one: step n gives uit n−1, so step 2 gives uit 1 and step 8
            // gives uit 7. Step 1 writes zeros to all four columns, returning the record to dta 0,
            // and passes through this chain unchanged.
            if(step == 2){
                // This is step one
                rfq = dta + (1 * minuteMillis);
                dlr = dta + (8 * dayMillis);
                uit = 1;
            }
            else {
                if(step == 3) {
                    // This is step two
                    rfq = dta + (10 * minuteMillis);
                    dlr = dta + (17 * dayMillis);
                    uit = 2;
                }else {
                    if(step == 4) {
                        // This is step three
                        rfq = dta + (1 * hourMillis);
                        dlr = dta + (27 * dayMillis);
                        uit = 3;
                    }else {
                        if (step == 5) {
                            // This is step four
                            rfq = dta + (8 * hourMillis);
                            dlr = dta + (36 * dayMillis);
                            uit = 4;
                        } else {
                            if (step == 6) {
                                // This is step five
                                rfq = dta + (1 * dayMillis);
                                dlr = dta + (45 * dayMillis);
                                uit = 5;
                            }else {
                                if (step == 7) {
                                    // This is step six
                                    rfq = dta + (3 * dayMillis);
                                    dlr = dta + (53 * dayMillis);
                                    uit = 6;
                                }else {
                                    if (step == 8) {
                                        // This is step seven
                                        rfq = dta + (8 * dayMillis);
                                        dlr = dta + (62 * dayMillis);
                                        uit = 7;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // params[1] selects the single record that is updated.
        String where = "_id = " + params[1];
        ContentValues vals = new ContentValues();
        vals.put("dta",dta);
        vals.put("rfq",rfq);
        vals.put("dlr",dlr);
        vals.put("uit",uit);
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }

    /**
     * Flags with ott '?' every vcu 'a' record whose rfq is set and at or before now; rfq 0 is
     * skipped. Records already flagged are rewritten with the same value.
     */
    public void markPending(long now){
        String where = " rfq <= " + now + " and rfq != 0 and vcu = 'a' ";
        ContentValues vals = new ContentValues();
        vals.put("ott","?");
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }

    /**
     * Replaces the flag with a single space, so ott = '?' checks stop matching this record until
     * markPending flags it again.
     */
    public void clearPending(long id){
        String where = " _id = " + id;
        ContentValues vals = new ContentValues();
        vals.put("ott"," ");
        database.update(
                "mnt",
                vals,
                where,
                null
        );
    }
}
