/*
 * Maps ConfigEntity to the ENTITY_CONFIG SQLite table for greenDAO. It creates and drops the
 * table, binds entity fields into insert and update statements, and rebuilds entities from cursor
 * rows. Column order is fixed across all of these: cursor offsets 0, 1 and 2 and statement
 * positions 1, 2 and 3 hold id, BIND_KEY and CONTENT. Adding a column means changing every method
 * together.
 */
package com.fennovo.vplay.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ConfigEntityDao extends AbstractDao<ConfigEntity, Long> {

    public static final String TABLENAME = "ENTITY_CONFIG";

    /**
     * 属性定义
     * Properties of entity ConfigEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, Java type, property name, primary-key flag and SQL
         * column name for greenDAO queries. The ordinals must match the cursor offsets used in
         * readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property bindKey = new Property(1, String.class, "bindKey", false, "BIND_KEY");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
    }


    public ConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 表生成器
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, making the call a no-op on an existing table; with
        // false, execSQL throws if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BIND_KEY\" TEXT," + // 1: bindKey
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /**
     * 删除表
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigEntity entity) {
        // Bindings are cleared first because compiled statements are reused. A null field is
        // simply left unbound, which SQLite reads as NULL, so a null id lets AUTOINCREMENT assign
        // one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bindKey = entity.getBindKey();
        if (bindKey != null) {
            stmt.bindString(2, bindKey);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but for the raw Android statement type; the
     * two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bindKey = entity.getBindKey();
        if (bindKey != null) {
            stmt.bindString(2, bindKey);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public Long getKey(ConfigEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConfigEntity entity) {
        return entity.getId() != null;
    }

    @Override
    public ConfigEntity readEntity(Cursor cursor, int offset) {
        // offset lets greenDAO read an entity out of a wider row, and each isNull check keeps an
        // SQL NULL id as null instead of getLong's 0.
        ConfigEntity entity = new ConfigEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bindKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConfigEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBindKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }
    
    /**
     * After an insert, the SQLite row id is copied into the entity, so a newly saved object learns
     * its AUTOINCREMENT key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ConfigEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Returning true permits greenDAO's update and refresh operations on this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
