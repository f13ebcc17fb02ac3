package dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import zyxd.fish.chat.data.bean.TLCFSystemMessage;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SystemMessageDao_Impl implements SystemMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TLCFSystemMessage> __insertionAdapterOfTLCFSystemMessage;

  private final EntityDeletionOrUpdateAdapter<TLCFSystemMessage> __updateAdapterOfTLCFSystemMessage;

  public SystemMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTLCFSystemMessage = new EntityInsertionAdapter<TLCFSystemMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `system_message` (`id`,`replyMessage`,`uid`,`state`,`type`,`userId`,`body`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TLCFSystemMessage value) {
        bindAll(stmt, value);
      }
    };
    this.__updateAdapterOfTLCFSystemMessage = new EntityDeletionOrUpdateAdapter<TLCFSystemMessage>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `system_message` SET `id` = ?,`replyMessage` = ?,`uid` = ?,`state` = ?,`type` = ?,`userId` = ?,`body` = ?,`timeStamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TLCFSystemMessage value) {
        bindAll(stmt, value);
        stmt.bindLong(9, value.getId());
      }
    };
  }

  private static void bindAll(SupportSQLiteStatement stmt, TLCFSystemMessage value) {
    stmt.bindLong(1, value.getId());
    if (value.getReplyMessage() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getReplyMessage());
    }
    if (value.getUid() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getUid());
    }
    stmt.bindLong(4, value.getState());
    stmt.bindLong(5, value.getType());
    stmt.bindLong(6, value.getUserId());
    if (value.getBody() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getBody());
    }
    stmt.bindLong(8, value.getTimeStamp());
  }

  @Override
  public void insert(final TLCFSystemMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTLCFSystemMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TLCFSystemMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTLCFSystemMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TLCFSystemMessage> queryAll(final long userId) {
    final String _sql = "SELECT * FROM system_message WHERE userId = ? ORDER BY timeStamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    return queryList(_statement);
  }

  @Override
  public TLCFSystemMessage queryLatest(final long userId, final int type) {
    final String _sql = "SELECT * FROM system_message WHERE userId = ? AND type = ? ORDER BY timeStamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, userId);
    _statement.bindLong(2, type);
    final List<TLCFSystemMessage> _result = queryList(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<TLCFSystemMessage> queryUnreadTypeOne(final long userId) {
    final String _sql = "SELECT * FROM system_message WHERE userId = ? AND type = 1 AND state = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    return queryList(_statement);
  }

  @Override
  public List<TLCFSystemMessage> queryUnreadTypeZero(final long userId) {
    final String _sql = "SELECT * FROM system_message WHERE userId = ? AND type = 0 AND state = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    return queryList(_statement);
  }

  private List<TLCFSystemMessage> queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final List<TLCFSystemMessage> _result = new ArrayList<TLCFSystemMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TLCFSystemMessage _item = new TLCFSystemMessage();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setReplyMessage(_cursor.getString(_cursorIndexOfReplyMessage));
        _item.setUid(_cursor.getString(_cursorIndexOfUid));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setBody(_cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody));
        _item.setTimeStamp(_cursor.getLong(_cursorIndexOfTimeStamp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
