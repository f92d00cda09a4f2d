/*
 * Extends ORMLite's Dao with helpers to save, update or delete an entity and list rows matching
 * one column value.
 */
package com.selsatix.pkk.model.db;

import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface PkkDao<T, ID> extends Dao<T, ID> {
    boolean createInDatabase(T data);
    int updateInDatabase(T data);
    boolean deleteFromDatabase(T data);
    List<T> getAllRecordsForColumn(String columnName, Object columnValue);
}
