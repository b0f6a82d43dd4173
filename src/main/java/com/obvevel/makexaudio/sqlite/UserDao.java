/*
 * Maps User objects to the USER table for greenDAO: table creation, statement binding on insert or
 * update, cursor reading and key handling. Column order is fixed by the indexes 0 to 7 in
 * Properties, and createTable, bindValues and readEntity all follow that order. Each bind position
 * is the index plus one. A null object field is left unbound, so its column stores NULL, while the
 * four long fields are always bound into NOT NULL columns.
 */
package com.obvevel.makexaudio.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvevel.makexaudio.baen.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that the readEntity offsets use. Id is the
         * primary key, kept in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File_name = new Property(1, String.class, "file_name", false, "FILE_NAME");
        public final static Property File_path = new Property(2, String.class, "file_path", false, "FILE_PATH");
        public final static Property File_size = new Property(3, long.class, "file_size", false, "FILE_SIZE");
        public final static Property File_duration = new Property(4, long.class, "file_duration", false, "FILE_DURATION");
        public final static Property Add_time = new Property(5, long.class, "add_time", false, "ADD_TIME");
        public final static Property Update_time = new Property(6, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property FileUn = new Property(7, String.class, "fileUn", false, "FILE_UN");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating a table that is already present does nothing instead of
        // throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes SQLite assign a row id when none is bound,
        // and updateKeyAfterInsert copies that id back.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_NAME\" TEXT," + // 1: file_name
                "\"FILE_PATH\" TEXT," + // 2: file_path
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 3: file_size
                "\"FILE_DURATION\" INTEGER NOT NULL ," + // 4: file_duration
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 5: add_time
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: update_time
                "\"FILE_UN\" TEXT);"); // 7: fileUn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first matters because statements are reused; a value bound for an earlier
        // entity would otherwise stay in a slot this entity leaves unbound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the INTEGER PRIMARY KEY gets a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(2, file_name);
        }
 
        String file_path = entity.getFile_path();
        if (file_path != null) {
            stmt.bindString(3, file_path);
        }
        // Primitive longs can't be null and go straight into slots 4 to 7, so a User built with
        // the empty constructor stores zeros here.
        stmt.bindLong(4, entity.getFile_size());
        stmt.bindLong(5, entity.getFile_duration());
        stmt.bindLong(6, entity.getAdd_time());
        stmt.bindLong(7, entity.getUpdate_time());
 
        String fileUn = entity.getFileUn();
        if (fileUn != null) {
            stmt.bindString(8, fileUn);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same binding as the DatabaseStatement version but for the raw Android statement type;
        // both must change together when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(2, file_name);
        }
 
        String file_path = entity.getFile_path();
        if (file_path != null) {
            stmt.bindString(3, file_path);
        }
        stmt.bindLong(4, entity.getFile_size());
        stmt.bindLong(5, entity.getFile_duration());
        stmt.bindLong(6, entity.getAdd_time());
        stmt.bindLong(7, entity.getUpdate_time());
 
        String fileUn = entity.getFileUn();
        if (fileUn != null) {
            stmt.bindString(8, fileUn);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity sit at any column position in a cursor; the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that absence comes back as null, while the
        // NOT NULL long columns are read directly.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // file_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // file_path
            cursor.getLong(offset + 3), // file_size
            cursor.getLong(offset + 4), // file_duration
            cursor.getLong(offset + 5), // add_time
            cursor.getLong(offset + 6), // update_time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // fileUn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing instance in the same column order as the constructor-based
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFile_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFile_size(cursor.getLong(offset + 3));
        entity.setFile_duration(cursor.getLong(offset + 4));
        entity.setAdd_time(cursor.getLong(offset + 5));
        entity.setUpdate_time(cursor.getLong(offset + 6));
        entity.setFileUn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the generated row id in the entity, so later update or delete calls can find the
        // row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing USER rows by key.
        return true;
    }
    
}
