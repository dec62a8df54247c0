package com.elberex.core.data.user;

import com.elberex.objectstore.DaoExtender;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

/**
 * The signed-in user kept on the device: one row holding the user as JSON.
 */
public class UserStorage extends DaoExtender<Integer, UserStorage.UserRecord> {

    private final Gson gson = new Gson();

    public UserStorage(UserDaoProvider provider) throws SQLException {
        super(provider, UserRecord.class);
    }

    /** Replaces the stored user. */
    public void saveUser(User user) {
        deleteAll();
        addObject(new UserRecord(user.getId(), gson.toJson(user)));
    }

    /** The stored user, or null when none is stored. */
    public User getUser() {
        List<UserRecord> records = getList();
        return records.isEmpty() ? null : gson.fromJson(records.get(0).json, User.class);
    }

    @DatabaseTable(tableName = "user")
    public static class UserRecord {
        @DatabaseField(id = true)
        int id;
        @DatabaseField
        String json;

        UserRecord() {
        }

        UserRecord(int id, String json) {
            this.id = id;
            this.json = json;
        }
    }
}
