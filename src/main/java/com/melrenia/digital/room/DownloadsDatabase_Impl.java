/*
 * Describes the downloads database's schema to Room and serves its DAOs. Room calls the open
 * delegate when the file is opened: createAllTables on a new file, the migrate hooks around a
 * version change, onValidateSchema to check the tables, and onOpen to start change tracking. The
 * invalidation tracker and clearAllTables act on the same two tables, downloads and
 * DownloadedImages. Each DAO getter builds its DAO on the first call and returns that same object
 * afterwards.
 */
package com.melrenia.digital.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.melrenia.digital.room.dao.DownloadsDao;
import com.melrenia.digital.room.dao.DownloadsDao_Impl;
import com.melrenia.digital.room.dao.DownloadsImagesDao;
import com.melrenia.digital.room.dao.DownloadsImagesDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The database Room.databaseBuilder loads for DownloadsDatabase: it creates the downloads and
 * DownloadedImages tables and hands out one DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadsDatabase_Impl extends DownloadsDatabase {
  // Passed as both the identity hash and the legacy hash. Room stores it in the file and compares
  // it on each open, so a schema change that keeps this string is not noticed through the hash.
  private static final String IDENTITY_HASH = "downloads-v3";

  // Volatile, so a DAO written inside the getter's synchronized block is seen fully built by
  // threads that read it without the lock.
  private volatile DownloadsDao _downloadsDao;

  private volatile DownloadsImagesDao _downloadsImagesDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // 3 is the schema version that Room compares with the version stored in the file to decide
    // whether migration runs.
    return new RoomOpenDelegate(3, IDENTITY_HASH, IDENTITY_HASH) {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column order and types follow DownloadedEpisode and DownloadedImages, the order in which
        // the DAOs bind them.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT NOT NULL, `contentUrl` TEXT NOT NULL, `stationName` TEXT NOT NULL, `idPodcast` INTEGER NOT NULL, `podcastName` TEXT NOT NULL, `episodeName` TEXT NOT NULL, `mediaPlayer` TEXT NOT NULL, `pubDate` TEXT NOT NULL, `summary` TEXT NOT NULL, `duration` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL, `audioUri` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DownloadedImages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `urlImage` TEXT NOT NULL)");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Used when the tables are rebuilt from scratch; IF EXISTS makes each drop do nothing for
        // a table that is already gone.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `downloads`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DownloadedImages`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Registers the tracked tables on this connection, so later writes to them can notify
        // observers.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes Room's FTS sync triggers before the migration steps alter the tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // A table is valid when it has every column the DAOs read and write.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        // Only column names are compared. Types, nullability, keys and extra columns are not, so a
        // table that has every listed name passes even if a column's type differs. On failure, the
        // message carries the table info that was read.
        final TableInfo downloads = TableInfo.read(connection, "downloads");
        if (!downloads.columns.keySet().containsAll(Arrays.asList("id", "guid", "contentUrl",
            "stationName", "idPodcast", "podcastName", "episodeName", "mediaPlayer", "pubDate",
            "summary", "duration", "imageUrl", "audioUri"))) {
          return new RoomOpenDelegate.ValidationResult(false, "downloads: " + downloads);
        }
        // Checked only after downloads passes, so a failure reports just the first table that
        // lacks a column.
        final TableInfo images = TableInfo.read(connection, "DownloadedImages");
        if (!images.columns.keySet().containsAll(Arrays.asList("id", "urlImage"))) {
          return new RoomOpenDelegate.ValidationResult(false, "DownloadedImages: " + images);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Queries that observe either table are run again when a write touches that table.
    return new InvalidationTracker(this, "downloads", "DownloadedImages");
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of both tables but keeps the tables; false says there are no foreign keys
    // to handle.
    super.performClear(false, "downloads", "DownloadedImages");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DownloadsImagesDao_Impl entry is an empty list, because that DAO needs no converters.
    _typeConvertersMap.put(DownloadsDao.class, DownloadsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadsImagesDao.class, DownloadsImagesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DownloadsDao getDownloadsDao() {
    // Double-checked: the unlocked check skips the lock once the DAO is set, and the locked check
    // keeps two racing threads from each building one.
    if (_downloadsDao == null) {
      synchronized (this) {
        if (_downloadsDao == null) {
          _downloadsDao = new DownloadsDao_Impl(this);
        }
      }
    }
    return _downloadsDao;
  }

  @Override
  public DownloadsImagesDao getDownloadsImagesDao() {
    if (_downloadsImagesDao == null) {
      synchronized (this) {
        if (_downloadsImagesDao == null) {
          _downloadsImagesDao = new DownloadsImagesDao_Impl(this);
        }
      }
    }
    return _downloadsImagesDao;
  }
}
