/*
 * Stores and finds the image URLs that were recorded as saved. insertImage writes through an
 * insert adapter, which binds each entity's id and URL in the order of the INSERT's columns.
 * getDownloadByUrl prepares its own query and maps the first row back to a DownloadedImages. Both
 * hand their work to DBUtil.performSuspending on the database passed in, which suspends the caller
 * until the work is done.
 */
package com.melrenia.digital.room.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.melrenia.digital.room.entities.DownloadedImages;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Database access for the saved chat images. The insert runs inside a transaction; the lookup runs
 * read-only without one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadsImagesDao_Impl implements DownloadsImagesDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DownloadedImages> __insertAdapterOfDownloadedImages;

  public DownloadsImagesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDownloadedImages = new EntityInsertAdapter<DownloadedImages>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DownloadedImages entity) {
        // Indexes start at 1 and follow the column list in createQuery: id first, then urlImage.
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getUrlImage());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // An id of 0 lets SQLite choose the key; a row with the same id is replaced.
        return "INSERT OR REPLACE INTO `DownloadedImages` (`id`,`urlImage`) VALUES (nullif(?, 0),?)";
      }
    };
  }

  @Override
  public Object insertImage(final DownloadedImages[] images,
      final Continuation<? super Unit> $completion) {
    // An empty array inserts nothing. Each element becomes one row, and all rows go in one
    // transaction, so a failing row rolls back the rows before it.
    if (images == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfDownloadedImages.insert(_connection, images);
      return Unit.INSTANCE;
    }, $completion);
  }

  // The newest row with this URL, or null when none has it.
  @Override
  public Object getDownloadByUrl(final String url,
      final Continuation<? super DownloadedImages> $completion) {
    // Inserting the same URL twice with id 0 makes two rows; the descending order picks the later
    // one. For example, rows 2 and 7 with one URL return row 7.
    final String _sql = "SELECT * FROM DownloadedImages WHERE urlImage=? ORDER BY id DESC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, url);
        // Throws if the result lacks the column, instead of reading from a wrong index.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUrlImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "urlImage");
        final DownloadedImages _result;
        // Only the first row is read; when no row matches, the result is null.
        if (_stmt.step()) {
          _result = new DownloadedImages(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfUrlImage));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closed in finally, so a bind or read error still releases the statement.
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
