/*
 * Maps FlagBean objects to rows of FLAG_BEAN and back. The property ordinals in Properties are the
 * contract shared by table creation, statement binding and cursor reading. The greenDAO base class
 * calls bindValues on insert and update, readEntity and readKey on load, and updateKeyAfterInsert
 * to write the new row id back into the entity. User's to-many flag list is loaded through
 * _queryUser_MFlagBeans, which filters rows by USER_ID.
 */
package com.obvevel.makexaudio.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvevel.makexaudio.baen.FlagBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "FLAG_BEAN".
*/
public class FlagBeanDao extends AbstractDao<FlagBean, Long> {

    public static final String TABLENAME = "FLAG_BEAN";

    /**
     * Properties of entity FlagBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column order in createTable and the cursor offsets in
         * readEntity, so reordering one requires reordering the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Time is a primitive long, so its column is NOT NULL and it is bound and read without a
         * null check.
         */
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    private Query<FlagBean> user_MFlagBeansQuery;

    public FlagBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FlagBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so running the statement again on an existing table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FLAG_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLAG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FlagBean entity) {
        // The statement is reused, and a null field is simply not bound. Without this clear, a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the property ordinal, so id goes to 1 and name to
            // 4.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FlagBean entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type;
        // the two must bind identical indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FlagBean readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor. With offset 0, id is
        // column 0 and name column 3; a cursor holding other columns first passes a larger offset.
        FlagBean entity = new FlagBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FlagBean entity, int offset) {
        // Overwrites every field of an existing instance, id included, with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FlagBean entity, long rowId) {
        // Receives the row id SQLite assigned. When id was null at insert, the _id INTEGER PRIMARY
        // KEY column gets a new value, and storing it here lets the entity be updated later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FlagBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FlagBean entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "mFlagBeans" to-many relationship of User. */
    public List<FlagBean> _queryUser_MFlagBeans(Long userId) {
        // The query is built once, under a lock, so only one thread creates it. The eq(null) is a
        // placeholder for parameter 0, which setParameter fills on each call.
        synchronized (this) {
            if (user_MFlagBeansQuery == null) {
                QueryBuilder<FlagBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserId.eq(null));
                user_MFlagBeansQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb concurrent callers. For example, userId 5 lists every row whose USER_ID is
        // 5.
        Query<FlagBean> query = user_MFlagBeansQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}
