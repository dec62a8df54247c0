package com.elberex.objectstore;

import com.elberex.core.data.db.BaseDaoProvider;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * One table of a database: the ORMLite dao for {@code T} with id type {@code ID}, and the list
 * calls the providers share.
 */
public class DaoExtender<ID, T> {

    protected final Dao<T, ID> dao;

    public DaoExtender(BaseDaoProvider provider, Class<T> clazz) throws SQLException {
        dao = provider.getDao(clazz);
    }

    public List<T> getList() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public T getObject(ID id) {
        try {
            return dao.queryForId(id);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void addObject(T object) {
        try {
            dao.createOrUpdate(object);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Creates or updates every row in one transaction; a null list stores nothing. */
    public void addList(List<T> list) {
        if (list == null) return;
        try {
            dao.callBatchTasks(() -> {
                for (T object : list) dao.createOrUpdate(object);
                return null;
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public List<T> getListByIds(List<ID> ids) {
        try {
            return dao.queryBuilder().where().in(dao.getTableInfo().getIdField().getColumnName(), ids).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteAll() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
