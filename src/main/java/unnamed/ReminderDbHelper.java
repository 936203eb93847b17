/*
 * Stores reminders (ScheduleItem objects) in one SQLite table and converts between items and rows.
 * Writes go through toContentValues and reads through cursorToItem, so both must agree on column
 * names and on how setting_time_field and ring_type are encoded. One lock object serializes the
 * public operations. getRemindList's overdue query calls completeRemind while already holding it,
 * which works because Java monitors are reentrant. SQLiteOpenHelper calls onCreate for a new file
 * and onUpgrade when the stored version is below 6. The upgrade path carries rows from versions 4
 * and 5 into the rebuilt table and then broadcasts so alarms are brought back in line.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.viafly.schedule.entities.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * SQLite helper for the reminder table at schema version 6; every public read and write except
 * updateRecord runs under the instance lock.
 */
public class ReminderDbHelper extends SQLiteOpenHelper {

    /**
     * Used by every query and by tableExists. createTable spells the same name literally, so the
     * two must change together.
     */
    private static final String TABLE_SCHEDULE = "table_remind";

    /**
     * Held per helper instance, so two helpers opened on the same file do not exclude each other.
     */
    private Object lock = new Object();  // 同步锁
    /**
     * Used only to send the broadcasts after an upgrade migration.
     */
    private Context context = null;

    public ReminderDbHelper(Context context) {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade on the next open,
        // passing the stored version as oldVersion.
        super(context, "DbRemind_1_1001.db", null, 6);
        this.context = context;
    }

    /**
     * 初始化存储表
     */
    private void createTable(SQLiteDatabase db) {
        LogUtil2.d("Schedule_DBService", "createNewTable()");
        // When no database is handed in, it falls back to the writable database.
        if (db == null) {
            db = this.getWritableDatabase();
        }
        try {
            // 删除旧表
            db.execSQL("drop table if exists [table_remind]");

            // 重建新表
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE [table_remind] (");
            sql.append("[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
            sql.append("[nlp_version] TEXT,");
            sql.append("[time_stamp] LONG,");
            sql.append("[operation] TEXT,");
            sql.append("[tip] TEXT,");
            sql.append("[name] TEXT,");
            sql.append("[rawtext] TEXT,");
            sql.append("[content] TEXT,");
            sql.append("[setting_time_field] TEXT,");
            sql.append("[repeat_rawtext] TEXT,");
            sql.append("[repeat_type] TEXT,");
            sql.append("[parent] INTEGER,");
            sql.append("[title] TEXT,");
            sql.append("[sort] TEXT,");
            sql.append("[label] TEXT,");
            sql.append("[level] INTEGER,");
            sql.append("[note] TEXT,");
            sql.append("[trigger_time] LONG,");
            sql.append("[is_open] INTEGER,");
            sql.append("[is_complete] INTEGER,");
            sql.append("[forward_time] LONG,");
            sql.append("[delay_time] LONG,");
            sql.append("[duration] LONG,");
            sql.append("[when_volume_change] LONG,");
            sql.append("[volume] INTEGER,");
            sql.append("[is_ring] INTEGER,");
            sql.append("[ring_type] INTEGER,");
            sql.append("[ring_path] TEXT,");
            sql.append("[is_ring_in_silent_mode] INTEGER,");
            sql.append("[is_vibrate] INTEGER,");
            sql.append("[is_light] INTEGER,");
            sql.append("[is_speech_open] INTEGER,");
            sql.append("[action] TEXT,");
            sql.append("[field_1] TEXT,");
            sql.append("[field_2] TEXT,");
            sql.append("[field_3] TEXT,");
            sql.append("[field_4] TEXT,");
            sql.append("[field_5] TEXT");
            sql.append(");");
            sql.append("CREATE INDEX [unique_id] ON [table_remind] ([id]);");
            sql.append("CREATE INDEX [remind_trigger_time] ON [table_remind] ([trigger_time])");
            db.execSQL(sql.toString());
        } catch (Exception ex) {
            // Failures are only logged, so callers cannot tell whether the table exists
            // afterwards.
            LogUtil2.e("Schedule_DBService", ex.getMessage());
        }
    }

    /**
     * 升级存储表
     */
    private void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil2.d("Schedule_DBService", "updateTable()");
        if (db == null) {
            db = this.getWritableDatabase();
        }

        ArrayList<ScheduleItem> originalSchedules = null;
        // Migration is attempted only for a real version increase on a table that already exists.
        // Every other case just recreates the table empty.
        if ((oldVersion < newVersion) && tableExists(db, TABLE_SCHEDULE)) {
            originalSchedules = new ArrayList<ScheduleItem>();
            // Rows are read only from versions 4 and 5. Any other older version leaves the list
            // empty, so the table is rebuilt without its rows.
            if ((oldVersion == 4) || (oldVersion == 5)) {
                // 读表
                try {
                    Cursor cursor = db.rawQuery("select * from " + TABLE_SCHEDULE, null);  // 备份原表数据
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                ScheduleItem item = new ScheduleItem();
                                // Old rows carry no business name, NLP version or operation, so
                                // fixed values are filled in for each one.
                                item.setName("reminder");  // 业务
                                item.setNlpVersion("1.0.0.3500");  // nlp版本号
                                item.setOperation("create");  // 操作
                                // The old id is kept on purpose. toContentValues writes any id
                                // other than -1, so reinserted rows keep their ids, and
                                // ScheduleHelper uses those ids as alarm request codes.
                                item.setId(cursor.getInt(cursor.getColumnIndex("id")));  // id
                                item.setContent(cursor.getString(cursor.getColumnIndex("content")));
                                // The old trigger time is carried only as dateTime inside the
                                // setting time field, with both raw texts left unset.
                                long triggerTime = cursor.getLong(cursor.getColumnIndex("trigger_time"));
                                ScheduleItem.DateTimeField field = new ScheduleItem.DateTimeField();
                                field.dateTime = triggerTime;
                                item.setSettingTimeField(field);
                                // Boolean.parseBoolean returns true only for the text "true" in
                                // any case. Any other stored text, including null, reads as false.
                                item.setOpenedFlag(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_open"))));
                                item.setCompletedFlag(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_complete"))));
                                originalSchedules.add(item);
                                LogUtil2.i("Schedule_DBService", "add a record: " + item.toString());
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception ex) {
                    LogUtil2.i("Schedule_DBService", ex.getMessage());
                    // Clearing the list on any read error means the table is rebuilt empty rather
                    // than with a partial copy.
                    originalSchedules.clear();
                }
            }

            // An empty list takes the else branch and the table is only recreated. This happens
            // when there are no rows, the version is unsupported, or reading failed.
            if (originalSchedules.size() > 0) {
                // 重建表
                dropTable(db, TABLE_SCHEDULE);
                createTable(db);

                // 写入表
                for (ScheduleItem schedule:originalSchedules) {
                    // The upgrade's own database is passed in, so the insert writes through it
                    // instead of opening the database again.
                    insertRecord2(db, schedule);
                }

                // 刷新闹钟
                Intent intent = new Intent("com.iflytek.android.viafly.news.schedule.CHECK_DATED_ALARM");  // 查漏补缺
                // Both broadcasts go out only after every row has been reinserted.
                context.sendBroadcast(intent);
                intent = new Intent("com.iflytek.android.viafly.news.schedule.REGISTER_AVAILABLE_ALARM");  // 重组闹钟
                context.sendBroadcast(intent);
            } else {
                createTable(db);
            }
        } else {
            createTable(db);
        }
    }

    /**
     * 根据表名删除表
     */
    private void dropTable(SQLiteDatabase db, String tableName) {
        LogUtil2.d("Schedule_DBService", "deleteTable() | name=" + tableName);
        // A null database or table name does nothing, and SQL errors are only logged.
        if (db != null && tableName != null) {
            try {
                db.execSQL("drop table if exists [" + tableName + "]");
            } catch (Exception ex) {
                LogUtil2.i("Schedule_DBService", ex.getMessage());
            }
        }
    }

    /**
     * 判断传入的表是否存在
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean exist = false;
        if (db == null) {
            db = this.getWritableDatabase();
        }
        if (tableName != null) {
            try {
                // Counts sqlite_master entries of type table with the trimmed name. A count of 1
                // gives true, while a null name or a query error gives false.
                Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='" + tableName.trim() + "' ", null);
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        exist = true;
                    }
                }
            } catch (Exception ex) {
                LogUtil2.e("Schedule_DBService", ex.getMessage());
            }
        }
        return exist;
    }

    // 将对象转换为值
    private ContentValues toContentValues(ScheduleItem remind) {
        // A null item returns null, and insertRecord2 and updateRecord then write nothing.
        ContentValues values = null;
        if (remind != null) {
            values = new ContentValues();
            // An id of -1 marks an unsaved item, so leaving the column out lets AUTOINCREMENT
            // choose one. Any other id is written as given, so inserting an id that already exists
            // makes db.insert return -1.
            if (remind.getId() != -1) {
                values.put("id", remind.getId());
            }
            values.put("nlp_version", remind.getNlpVersion());
            values.put("time_stamp", remind.getTimeStamp());
            values.put("operation", remind.getOperation());
            values.put("tip", remind.getTip());
            values.put("name", remind.getName());
            values.put("rawtext", remind.getRawtext());
            values.put("content", remind.getContent());

            // Encoded as "dateTime,date,time," with a trailing comma. For example, dateTime 1000
            // with an empty date text and time text "9am" becomes "1000,null,9am,". A null field
            // stores "", and cursorToItem reads that back as a null field.
            String value = "";
            ScheduleItem.DateTimeField field = remind.getSettingTimeField();
            if (field != null) {
                String rawDate = field.dateRawtext;
                String rawTime = field.timeRawtext;
                // An empty or null raw text is stored as the literal "null" so the split keeps
                // three positions. cursorToItem maps "null" back to "", so a raw text that is
                // literally "null" also reads back as "".
                if (rawDate == null || rawDate.equals("")) {
                    rawDate = "null";
                }
                if (rawTime == null || rawTime.equals("")) {
                    rawTime = "null";
                }
                value += "" + field.dateTime + "," + rawDate + "," + rawTime + ",";
            }
            values.put("setting_time_field", value);

            values.put("repeat_rawtext", remind.getRepeatRawtext());
            values.put("repeat_type", remind.getRepeatType());
            values.put("parent", remind.getParent());
            values.put("title", remind.getTitle());
            values.put("sort", remind.getSort());
            values.put("label", remind.getLabel());
            values.put("level", remind.getLevel());
            values.put("note", remind.getNote());
            values.put("trigger_time", remind.getTriggerTime());
            values.put("is_open", remind.getOpenedFlag());
            values.put("is_complete", remind.getCompletedFlag());
            values.put("forward_time", remind.getForwardTime());
            values.put("delay_time", remind.getDelayTime());
            values.put("duration", remind.getDuration());
            values.put("when_volume_change", remind.getWhenVolumeChange());
            values.put("volume", remind.getVolume());
            values.put("is_ring", remind.getRingFlag());
            // Stores the constant's name, for example "smooth", which cursorToItem turns back into
            // the enum with RingType.valueOf. The ring type must be set here. In insertRecord2
            // this conversion runs before its try block.
            values.put("ring_type", remind.getRingType().name());
            values.put("ring_path", remind.getRingPath());
            values.put("is_ring_in_silent_mode", remind.getRingInSilenceFlag());
            values.put("is_vibrate", remind.getVibrateFlag());
            values.put("is_light", remind.getLightFlag());
            values.put("is_speech_open", remind.getSpeechFlag());
            values.put("action", remind.getAction());
            LogUtil2.d("Schedule_DBService", "attachScheduleValue() | " + values.toString());
        }
        return values;
    }

    /**
     * Reverses toContentValues for the row the cursor is on, which must come from a select * on
     * this table. A null cursor gives null.
     */
    private ScheduleItem cursorToItem(Cursor cursor) {
        ScheduleItem remind = null;
        if (cursor != null) {
            remind = new ScheduleItem();
            remind.setId(cursor.getInt(cursor.getColumnIndex("id")));
            remind.setNlpVersion(cursor.getString(cursor.getColumnIndex("nlp_version")));
            remind.setOperation(cursor.getString(cursor.getColumnIndex("operation")));
            remind.setTimeStamp(cursor.getLong(cursor.getColumnIndex("time_stamp")));
            remind.setTip(cursor.getString(cursor.getColumnIndex("tip")));
            remind.setRawtext(cursor.getString(cursor.getColumnIndex("rawtext")));
            remind.setContent(cursor.getString(cursor.getColumnIndex("content")));
            remind.setName(cursor.getString(cursor.getColumnIndex("name")));

            ScheduleItem.DateTimeField field = null;
            String dateTimeField = cursor.getString(cursor.getColumnIndex("setting_time_field"));
            if (dateTimeField != null && dateTimeField.length() > 0) {
                // String.split drops trailing empty strings, so "1000,null,9am," yields exactly
                // three parts. Fewer than three parts leaves the field null. A non-numeric first
                // part throws NumberFormatException, which getRemindList and getRemind catch, and
                // both then return null.
                String[] fields = dateTimeField.split("\\,");
                if (fields != null && fields.length >= 3) {
                    field = new ScheduleItem.DateTimeField();
                    field.dateTime = Long.parseLong(fields[0]);
                    field.dateRawtext = fields[1].equals("null") ? "" : fields[1];
                    field.timeRawtext = fields[2].equals("null") ? "" : fields[2];
                }
            }
            remind.setSettingTimeField(field);

            remind.setRepeatRawtext(cursor.getString(cursor.getColumnIndex("repeat_rawtext")));
            remind.setRepeatType(cursor.getString(cursor.getColumnIndex("repeat_type")));
            remind.setParent(cursor.getInt(cursor.getColumnIndex("parent")));
            remind.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            remind.setSort(cursor.getString(cursor.getColumnIndex("sort")));
            remind.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            remind.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            remind.setNote(cursor.getString(cursor.getColumnIndex("note")));
            remind.setTriggerTime(cursor.getLong(cursor.getColumnIndex("trigger_time")));
            remind.setOpenedFlag(cursor.getInt(cursor.getColumnIndex("is_open")));
            remind.setCompletedFlag(cursor.getInt(cursor.getColumnIndex("is_complete")));
            remind.setForwardTime(cursor.getLong(cursor.getColumnIndex("forward_time")));
            remind.setDelayTime(cursor.getLong(cursor.getColumnIndex("delay_time")));
            remind.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
            remind.setWhenVolumeChange(cursor.getLong(cursor.getColumnIndex("when_volume_change")));
            remind.setVolume(cursor.getInt(cursor.getColumnIndex("volume")));
            remind.setRingFlag(cursor.getInt(cursor.getColumnIndex("is_ring")));
            // valueOf throws on a name that is not a RingType constant. The calling query catches
            // this and returns null.
            remind.setRingType(RingType.valueOf(cursor.getString(cursor.getColumnIndex("ring_type"))));
            remind.setRingInSilenceFlag(cursor.getInt(cursor.getColumnIndex("is_ring_in_silent_mode")));
            remind.setRingPath(cursor.getString(cursor.getColumnIndex("ring_path")));
            remind.setVibrateFlag(cursor.getInt(cursor.getColumnIndex("is_vibrate")));
            remind.setLightFlag(cursor.getInt(cursor.getColumnIndex("is_light")));
            remind.setSpeechFlag(cursor.getInt(cursor.getColumnIndex("is_speech_open")));
            remind.setAction(cursor.getString(cursor.getColumnIndex("action")));
        }
        return remind;
    }

    /**
     * 插入数据
     */
    public int insertRecord2(SQLiteDatabase db, ScheduleItem item) {
        LogUtil2.d("Schedule_DBService", "insertRecord()");
        synchronized (lock) {
            // prepare
            ContentValues cv = toContentValues(item);
            if (cv != null) {
                try {
                    if (db == null) {
                        db = this.getWritableDatabase();
                    }
                    long rowid = db.insert(TABLE_SCHEDULE, null, cv);
                    if (-1 == rowid) {
                        return -1;
                    }

                    // 获得生成的唯一id
                    Cursor cursor = db.rawQuery("select LAST_INSERT_ROWID()id", null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        return -1;
                    }
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    cursor.close();
                    LogUtil2.d("Schedule_DBService", "insert a new schedule | id=" + id);
                    return id;

                } catch (Exception ex) {
                    LogUtil2.e("Schedule_DBService", ex.getMessage());
                }
            }
            return -1;
        }
    }

    /**
     * 列表查询
     */
    public ArrayList getRemindList(ReminderQuery choice) {
        synchronized (lock) {
            LogUtil2.d("Schedule_DBService", "------>>getRemindList() | choice=" + choice.toString());
            SQLiteDatabase db = this.getReadableDatabase();
            ArrayList<ScheduleItem> scheduleList = new ArrayList<ScheduleItem>();
            try {
                if (choice == ReminderQuery.avaliable) {
                    // Pending reminders are those not marked complete, earliest trigger time
                    // first.
                    Cursor cursor = db.rawQuery("select * from " + TABLE_SCHEDULE + " where is_complete!='1' order by trigger_time asc", null);  // 获得全部待办
                    if (cursor == null) {
                        return null;
                    }

                    // On an empty result moveToFirst fails, isAfterLast is already true, and the
                    // list stays empty.
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        scheduleList.add(cursorToItem(cursor));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else if (choice == ReminderQuery.complete) {
                    // Completed reminders, latest trigger time first.
                    Cursor cursor = db.rawQuery("select * from " + TABLE_SCHEDULE + " where is_complete='1' order by trigger_time desc", null);  // 获得全部已完成
                    if (cursor == null) {
                        return null;
                    }

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        scheduleList.add(cursorToItem(cursor));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else if (choice == ReminderQuery.dated) {
                    // The cutoff is truncated to the start of the current minute. At 10:30:45.123
                    // it becomes 10:30:00.000, so a trigger at 10:29:59 is included and one at
                    // 10:30:10 is not.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // Overdue means not complete, with the switch not off, and a trigger before
                    // the cutoff.
                    Cursor cursor = db.rawQuery("select * from " + TABLE_SCHEDULE + " where is_complete!='1' and is_open!='0' " + "and trigger_time<'" + calendar.getTimeInMillis() + "' order by trigger_time asc", null);
                    if (cursor == null) {
                        return null;
                    }

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        ScheduleItem schedule = cursorToItem(cursor);
                        scheduleList.add(schedule);
                        // Each returned row is marked complete in the table, so a second call does
                        // not return it again. The returned item still carries its flags from
                        // before this update.
                        completeRemind(schedule.getId());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    return null;
                }
            } catch (Exception ex) {
                LogUtil2.e("Schedule_DBService", ex.getMessage());
                return null;
            }
            return scheduleList;
        }
    }

    /**
     * 删除日程
     */
    public void deleteRecord(int id) {
        synchronized (lock) {
            LogUtil2.d("Schedule_DBService", "deleteRecord()");
            // The id is an int, so the concatenation only ever adds digits. An id with no row
            // deletes nothing, and errors are only logged.
            String sql = "delete from " + TABLE_SCHEDULE + " where id= " + id;
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL(sql);
            } catch (Exception ex) {
                LogUtil2.e("Schedule_DBService", ex.getMessage());
            }
        }
    }

    /**
     * 更新单条数据
     */
    public void updateRecord(ScheduleItem schedule) {
        LogUtil2.d("Schedule_DBService", "updateRecord()");
        // The row is matched by the item's id. The id is also inside the values unless it is -1.
        ContentValues values = toContentValues(schedule);
        if (values != null) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                String[] args = {"" + schedule.getId()};
                // When no row has that id the count is 0, which is only logged.
                int affectedRow = db.update(TABLE_SCHEDULE, values, "id=?", args);
                LogUtil2.d("Schedule_DBService", "update a schedule | affected row=" + affectedRow);
            } catch (Exception ex) {
                LogUtil2.e("Schedule_DBService", ex.getMessage());
            }
        }
    }

    /**
     * 完成提醒
     */
    public void completeRemind(int id) {
        synchronized (lock) {
            LogUtil2.d("Schedule_DBService", "completeRemind()");
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                // Turns the switch off and marks the row complete in the table only. No alarm is
                // touched here.
                String sql = "update " + TABLE_SCHEDULE + " set is_open='0',is_complete='1' where id=" + id;
                db.execSQL(sql);
            } catch (Exception ex) {
                LogUtil2.e("Schedule_DBService", "completeRemind() error! | " + ex.getMessage());
            }
        }
    }

    /**
     * 按id查询单条提醒
     */
    public ScheduleItem getRemind(int id) {
        synchronized (lock) {
            LogUtil2.d("Schedule_DBService", "getRemind()");
            Cursor cursor = null;
            try {
                // The id is compared as a text literal. SQLite applies the column's integer
                // affinity, so '7' matches 7.
                String sql = "select * from " + TABLE_SCHEDULE + " where id='" + id + "'";
                SQLiteDatabase db = this.getReadableDatabase();
                cursor = db.rawQuery(sql, null);
                if (cursor == null) {
                    return null;
                } else {
                    // Only the first row is read. The id is the primary key, so there is at most
                    // one.
                    if (cursor.moveToNext()) {
                        return cursorToItem(cursor);
                    }
                }
            } catch (Exception ex) {
                LogUtil2.e("Schedule_DBService", ex.getMessage());
            } finally {
                // The cursor is closed on every path, including the early return from inside the
                // try.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil2.d("Schedule_DBService", "onCreate()");
        // SQLiteOpenHelper calls this only when the database has no schema version yet.
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil2.d("Schedule_DBService", "onUpgrade() | oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // Called when the stored version is below 6. Any stored rows are kept only if the old
        // version was 4 or 5.
        upgradeTable(db, oldVersion, newVersion);
    }
}
