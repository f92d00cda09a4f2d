/*
 * Wraps the ORMLite base DAO so that saving, updating, deleting and single-column equality lookups
 * report problems through a return value instead of throwing SQLException. Each method makes one
 * BaseDaoImpl call inside a try block. On SQLException it logs the error, prints the stack trace
 * and returns false, 0 or an empty list.
 */
package com.selsatix.pkk.model.db;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.selsatix.pkk.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic over entity T and id ID, so one implementation serves any entity set up to use it.
 */
public class PkkDaoImpl<T, ID> extends BaseDaoImpl<T, ID> implements PkkDao<T, ID> {

    private static final String TAG = LogUtils.makeLogTag(PkkDaoImpl.class);

    public PkkDaoImpl(ConnectionSource cs, Class<T> dataClass) throws SQLException{
        super(cs, dataClass);
    }

    @Override
    public boolean createInDatabase(T data) {
        boolean success = true;
        CreateOrUpdateStatus createOrUpdateStatus = null;
        try {
            // createOrUpdate inserts when no row has the entity's id and updates otherwise.
            createOrUpdateStatus = this.createOrUpdate(data);
            // Success needs the status to report either a create or an update.
            boolean createdOrUpdated = (createOrUpdateStatus.isCreated() || createOrUpdateStatus.isUpdated());
            if(!createdOrUpdated)
                success = false;
        }catch(SQLException e){
            Log.e(TAG,"Error while saving entity to Database");
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    @Override
    public int updateInDatabase(T data) {
        int result = 0;
        try {
            // update returns the count of changed rows, so 0 means either a failure or no row with
            // that id.
            result = this.update(data);
        }catch(SQLException e){
            Log.e(TAG, "Error while saving entity to Database");
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean deleteFromDatabase(T data) {
        boolean success = true;
        try {
            // The deleted-row count is ignored, so true is returned even when no row matched.
            this.delete(data);
        }catch (SQLException e){
            Log.e("PkkEntity", "Error while deleting Entity from Database");
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    @Override
    public List<T> getAllRecordsForColumn(String columnName, Object columnValue) {
        // Stays empty when the query throws, so callers cannot tell an error apart from no
        // matches.
        List<T> objectList = new ArrayList<T>();
        try {
            QueryBuilder<T, ID> qBuilder = this.queryBuilder();
            Where<T, ID> qWhere = qBuilder.where();
            // ORMLite binds columnValue as an argument; columnName must be a column known to the
            // entity's table config.
            qWhere = qWhere.eq(columnName, columnValue);
            objectList = qWhere.query();
        } catch (SQLException e){
            Log.e(TAG,
                    "Error while trying to retrieve all records for column "+columnName+" with value "+ columnValue);
            e.printStackTrace();
        }
        return objectList;
    }
}
