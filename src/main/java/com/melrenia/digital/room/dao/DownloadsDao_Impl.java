/*
 * Stores and reads downloaded episodes in a SQLite table named downloads, mapping each row's
 * thirteen columns to and from DownloadedEpisode objects. Writes use two adapters built once in
 * the constructor: one binds every field into an INSERT, the other binds only the id into a
 * DELETE. Reads prepare a SELECT, look up each column's index by name, step through the rows and
 * rebuild entities field by field, turning SQL NULL text into Java null. Methods that take a
 * Continuation run their SQL once through the shared RoomDatabase as suspending calls, while the
 * Flow-returning methods re-run their query whenever the downloads table changes.
 */
package com.melrenia.digital.room.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.melrenia.digital.room.entities.DownloadedEpisode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Silences unchecked and deprecation warnings for the whole class, so they are not reported for
 * any method below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadsDao_Impl implements DownloadsDao {
  // Shared by every method, and the only path to the database: writes and one-shot reads go
  // through DBUtil.performSuspending, observable reads through FlowUtil.createFlow.
  private final RoomDatabase __db;

  // Built once and reused by every insertDownloads call; its bind positions must stay in step with
  // the column list in its query, or values land in the wrong columns.
  private final EntityInsertAdapter<DownloadedEpisode> __insertAdapterOfDownloadedEpisode;

  // Deletes by id alone; every other field of the entity passed in is ignored, so a stale copy
  // with the right id still removes the row.
  private final EntityDeleteOrUpdateAdapter<DownloadedEpisode> __deleteAdapterOfDownloadedEpisode;

  // Only stores the database and builds the two adapters; no SQL is run here.
  public DownloadsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds all thirteen entity fields in the same order as the column list in createQuery.
    this.__insertAdapterOfDownloadedEpisode = new EntityInsertAdapter<DownloadedEpisode>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DownloadedEpisode entity) {
        // Position 1 feeds nullif(?, 0) in the query, so an id of 0 reaches the table as NULL
        // while any other id is written as given; for example id 0 inserts NULL into id, and id 42
        // inserts 42.
        statement.bindLong(1, entity.getId());
        // Each text field is bound as SQL NULL when it is null instead of being passed to
        // bindText; positions 2 to 13 follow the column order of the INSERT.
        if (entity.getGuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getGuid());
        }
        if (entity.getContentUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getContentUrl());
        }
        if (entity.getStationName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getStationName());
        }
        // idPodcast is bound as a long here but read back through an int cast in the queries
        // below, so only values within int range come back unchanged.
        statement.bindLong(5, entity.getIdPodcast());
        if (entity.getPodcastName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPodcastName());
        }
        if (entity.getEpisodeName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getEpisodeName());
        }
        if (entity.getMediaPlayer() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getMediaPlayer());
        }
        if (entity.getPubDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getPubDate());
        }
        if (entity.getSummary() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getSummary());
        }
        // duration takes the same long-in, int-out path as idPodcast.
        statement.bindLong(11, entity.getDuration());
        if (entity.getImageUrl() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getImageUrl());
        }
        if (entity.getAudioUri() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getAudioUri());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation, such as a clash on a unique key, abort this
        // statement with an error instead of replacing or skipping the row; the thirteen
        // placeholders match bind positions 1 to 13.
        return "INSERT OR ABORT INTO `downloads` (`id`,`guid`,`contentUrl`,`stationName`,`idPodcast`,`podcastName`,`episodeName`,`mediaPlayer`,`pubDate`,`summary`,`duration`,`imageUrl`,`audioUri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Builds the delete statement used by deleteDownloads; only the entity's id is read from it.
    this.__deleteAdapterOfDownloadedEpisode = new EntityDeleteOrUpdateAdapter<DownloadedEpisode>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DownloadedEpisode entity) {
        // Fills the single placeholder in the WHERE clause.
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // An id that is not in the table matches nothing, so deleting an entity that was never
        // stored changes no rows and raises no SQL error.
        return "DELETE FROM `downloads` WHERE `id` = ?";
      }
    };
  }

  // Inserts the given episodes through the insert adapter as one suspending write.
  @Override
  public Object insertDownloads(final DownloadedEpisode[] episodes,
      final Continuation<? super Unit> $completion) {
    // A null array is rejected before any database work starts.
    if (episodes == null) throw new NullPointerException();
    // The flags false, true ask for a writable connection inside a transaction, so if one episode
    // fails, for example on an ABORT, the rows already inserted by the same call are rolled back
    // with it.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfDownloadedEpisode.insert(_connection, episodes);
      // Unit.INSTANCE is the value the suspended caller resumes with once the insert has finished.
      return Unit.INSTANCE;
    }, $completion);
  }

  // Deletes each given episode by id as one suspending write.
  @Override
  public Object deleteDownloads(final DownloadedEpisode[] episodes,
      final Continuation<? super Unit> $completion) {
    // A null array is rejected before any database work starts.
    if (episodes == null) throw new NullPointerException();
    // Same writable, in-transaction mode as insertDownloads, so the deletes of one call either all
    // stay or are all rolled back on an error.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handleMultiple runs the DELETE once per entity; the count of removed rows it yields is not
      // passed back to the caller.
      __deleteAdapterOfDownloadedEpisode.handleMultiple(_connection, episodes);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Emits the full table as a list, then a fresh list after each change to the downloads table.
  @Override
  public Flow<List<DownloadedEpisode>> getAllDownloads() {
    // There is no ORDER BY, so the list comes in whatever order SQLite returns rows;
    // getAllDownloadsByDate is the query that sorts.
    final String _sql = "SELECT * FROM downloads";
    // createFlow watches the table named in the array: the block runs when the flow is collected
    // and again after each committed change to downloads, so every insert or delete through this
    // DAO makes collectors receive a new list.
    return FlowUtil.createFlow(__db, false, new String[] {"downloads"}, (_connection) -> {
      // A new statement is prepared on every run of the block and closed at the end of that run.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are resolved by column name once per run, before stepping, so the mapping does
        // not depend on the column order of SELECT *; a column missing from the table throws here
        // instead of reading a wrong value.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfContentUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentUrl");
        final int _columnIndexOfStationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stationName");
        final int _columnIndexOfIdPodcast = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idPodcast");
        final int _columnIndexOfPodcastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "podcastName");
        final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodeName");
        final int _columnIndexOfMediaPlayer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaPlayer");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
        final int _columnIndexOfAudioUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUri");
        // An empty table leaves this list empty; the flow then emits an empty list, never null.
        final List<DownloadedEpisode> _result = new ArrayList<DownloadedEpisode>();
        // step returns true while a row is available and false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          final DownloadedEpisode _item;
          final long _tmpId;
          // id is read straight as a long with no null check.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpGuid;
          // Each text column is tested with isNull first so that SQL NULL becomes Java null rather
          // than being read as text.
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpContentUrl;
          if (_stmt.isNull(_columnIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = _stmt.getText(_columnIndexOfContentUrl);
          }
          final String _tmpStationName;
          if (_stmt.isNull(_columnIndexOfStationName)) {
            _tmpStationName = null;
          } else {
            _tmpStationName = _stmt.getText(_columnIndexOfStationName);
          }
          final int _tmpIdPodcast;
          // The cast keeps only the low 32 bits of the stored long; a stored 2147483648, one above
          // Integer.MAX_VALUE, comes back as -2147483648.
          _tmpIdPodcast = (int) (_stmt.getLong(_columnIndexOfIdPodcast));
          final String _tmpPodcastName;
          if (_stmt.isNull(_columnIndexOfPodcastName)) {
            _tmpPodcastName = null;
          } else {
            _tmpPodcastName = _stmt.getText(_columnIndexOfPodcastName);
          }
          final String _tmpEpisodeName;
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null;
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
          }
          final String _tmpMediaPlayer;
          if (_stmt.isNull(_columnIndexOfMediaPlayer)) {
            _tmpMediaPlayer = null;
          } else {
            _tmpMediaPlayer = _stmt.getText(_columnIndexOfMediaPlayer);
          }
          final String _tmpPubDate;
          if (_stmt.isNull(_columnIndexOfPubDate)) {
            _tmpPubDate = null;
          } else {
            _tmpPubDate = _stmt.getText(_columnIndexOfPubDate);
          }
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final int _tmpDuration;
          // Same narrowing cast as idPodcast.
          _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          final String _tmpImageUrl;
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
          }
          final String _tmpAudioUri;
          if (_stmt.isNull(_columnIndexOfAudioUri)) {
            _tmpAudioUri = null;
          } else {
            _tmpAudioUri = _stmt.getText(_columnIndexOfAudioUri);
          }
          // Arguments go to the entity constructor in table column order, id first and audioUri
          // last; reordering either side would swap field values silently when adjacent types
          // match.
          _item = new DownloadedEpisode(_tmpId,_tmpGuid,_tmpContentUrl,_tmpStationName,_tmpIdPodcast,_tmpPodcastName,_tmpEpisodeName,_tmpMediaPlayer,_tmpPubDate,_tmpSummary,_tmpDuration,_tmpImageUrl,_tmpAudioUri);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or read throws part
        // way through.
        _stmt.close();
      }
    });
  }

  // One-shot read of all downloads, newest publication date first.
  @Override
  public Object getAllDownloadsByDate(final Continuation<? super List<DownloadedEpisode>> $completion) {
    // The sort key rebuilds an ISO date from a pubDate shaped like "Ddd, DD Mon YYYY ...":
    // substr(pubDate, 13, 4) takes YYYY, substr(pubDate, 9, 3) takes the month abbreviation and
    // maps it to two digits, and substr(pubDate, 6, 2) takes DD, giving "YYYY-MM-DD" for date();
    // an unknown abbreviation maps to '0', and text that does not form a valid date gives a NULL
    // key, which SQLite sorts lowest, so such rows end up last under DESC.
    final String _sql = "SELECT * FROM downloads ORDER BY date(substr(pubDate, 13, 4) || '-' || case(substr(pubDate, 9, 3)) when 'Jan' then '01' when 'Feb' then '02' when 'Mar' then '03' when 'Apr' then '04' when 'May' then '05' when 'Jun' then '06' when 'Jul' then '07' when 'Aug' then '08' when 'Sep' then '09' when 'Oct' then '10' when 'Nov' then '11' when 'Dec' then '12' else '0' end || '-' || substr(pubDate, 6, 2)) DESC";
    // The flags true, false ask for a read-only connection without a transaction; the query runs
    // once and the sorted list goes to the suspended caller, unlike getAllDownloads which keeps
    // emitting.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column lookup is by name, as in getAllDownloads, and the computed sort key adds no
        // result column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfContentUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentUrl");
        final int _columnIndexOfStationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stationName");
        final int _columnIndexOfIdPodcast = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idPodcast");
        final int _columnIndexOfPodcastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "podcastName");
        final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodeName");
        final int _columnIndexOfMediaPlayer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaPlayer");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
        final int _columnIndexOfAudioUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUri");
        // Rows arrive already sorted, so appending in step order keeps the newest-first order in
        // the list.
        final List<DownloadedEpisode> _result = new ArrayList<DownloadedEpisode>();
        // Each row is mapped exactly as in getAllDownloads; any change to the column mapping has
        // to be made in every read method of this class.
        while (_stmt.step()) {
          final DownloadedEpisode _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpContentUrl;
          if (_stmt.isNull(_columnIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = _stmt.getText(_columnIndexOfContentUrl);
          }
          final String _tmpStationName;
          if (_stmt.isNull(_columnIndexOfStationName)) {
            _tmpStationName = null;
          } else {
            _tmpStationName = _stmt.getText(_columnIndexOfStationName);
          }
          final int _tmpIdPodcast;
          _tmpIdPodcast = (int) (_stmt.getLong(_columnIndexOfIdPodcast));
          final String _tmpPodcastName;
          if (_stmt.isNull(_columnIndexOfPodcastName)) {
            _tmpPodcastName = null;
          } else {
            _tmpPodcastName = _stmt.getText(_columnIndexOfPodcastName);
          }
          final String _tmpEpisodeName;
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null;
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
          }
          final String _tmpMediaPlayer;
          if (_stmt.isNull(_columnIndexOfMediaPlayer)) {
            _tmpMediaPlayer = null;
          } else {
            _tmpMediaPlayer = _stmt.getText(_columnIndexOfMediaPlayer);
          }
          final String _tmpPubDate;
          if (_stmt.isNull(_columnIndexOfPubDate)) {
            _tmpPubDate = null;
          } else {
            _tmpPubDate = _stmt.getText(_columnIndexOfPubDate);
          }
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final int _tmpDuration;
          _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          final String _tmpImageUrl;
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
          }
          final String _tmpAudioUri;
          if (_stmt.isNull(_columnIndexOfAudioUri)) {
            _tmpAudioUri = null;
          } else {
            _tmpAudioUri = _stmt.getText(_columnIndexOfAudioUri);
          }
          _item = new DownloadedEpisode(_tmpId,_tmpGuid,_tmpContentUrl,_tmpStationName,_tmpIdPodcast,_tmpPodcastName,_tmpEpisodeName,_tmpMediaPlayer,_tmpPubDate,_tmpSummary,_tmpDuration,_tmpImageUrl,_tmpAudioUri);
          _result.add(_item);
        }
        // The list may be empty, but it is never null.
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Watches a single row by id and emits it again on each change to the downloads table.
  @Override
  public Flow<DownloadedEpisode> getDownloadByIdObservable(final long id) {
    // The same SQL as getDownloadById, but re-run on each table change instead of once.
    final String _sql = "SELECT * FROM downloads WHERE id = ?";
    // Invalidation is per table, not per row, so any insert or delete in downloads re-runs this
    // query, even when the change concerns another row.
    return FlowUtil.createFlow(__db, false, new String[] {"downloads"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The id is bound inside the block, so each re-run uses the id given when the flow was
        // created.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfContentUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentUrl");
        final int _columnIndexOfStationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stationName");
        final int _columnIndexOfIdPodcast = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idPodcast");
        final int _columnIndexOfPodcastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "podcastName");
        final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodeName");
        final int _columnIndexOfMediaPlayer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaPlayer");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
        final int _columnIndexOfAudioUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUri");
        final DownloadedEpisode _result;
        // Only the first row is read; with no matching row the flow emits null, and emits the row
        // once it appears.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpContentUrl;
          if (_stmt.isNull(_columnIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = _stmt.getText(_columnIndexOfContentUrl);
          }
          final String _tmpStationName;
          if (_stmt.isNull(_columnIndexOfStationName)) {
            _tmpStationName = null;
          } else {
            _tmpStationName = _stmt.getText(_columnIndexOfStationName);
          }
          final int _tmpIdPodcast;
          _tmpIdPodcast = (int) (_stmt.getLong(_columnIndexOfIdPodcast));
          final String _tmpPodcastName;
          if (_stmt.isNull(_columnIndexOfPodcastName)) {
            _tmpPodcastName = null;
          } else {
            _tmpPodcastName = _stmt.getText(_columnIndexOfPodcastName);
          }
          final String _tmpEpisodeName;
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null;
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
          }
          final String _tmpMediaPlayer;
          if (_stmt.isNull(_columnIndexOfMediaPlayer)) {
            _tmpMediaPlayer = null;
          } else {
            _tmpMediaPlayer = _stmt.getText(_columnIndexOfMediaPlayer);
          }
          final String _tmpPubDate;
          if (_stmt.isNull(_columnIndexOfPubDate)) {
            _tmpPubDate = null;
          } else {
            _tmpPubDate = _stmt.getText(_columnIndexOfPubDate);
          }
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final int _tmpDuration;
          _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          final String _tmpImageUrl;
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
          }
          final String _tmpAudioUri;
          if (_stmt.isNull(_columnIndexOfAudioUri)) {
            _tmpAudioUri = null;
          } else {
            _tmpAudioUri = _stmt.getText(_columnIndexOfAudioUri);
          }
          _result = new DownloadedEpisode(_tmpId,_tmpGuid,_tmpContentUrl,_tmpStationName,_tmpIdPodcast,_tmpPodcastName,_tmpEpisodeName,_tmpMediaPlayer,_tmpPubDate,_tmpSummary,_tmpDuration,_tmpImageUrl,_tmpAudioUri);
        } else {
          // A null emission means no row currently has this id, for example after it was deleted.
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement on every run, including runs that throw.
        _stmt.close();
      }
    });
  }

  // Watches the row whose contentUrl equals url and re-emits on each change to the downloads
  // table.
  @Override
  public Flow<DownloadedEpisode> getDownloadByUrlObservable(final String url) {
    final String _sql = "SELECT * FROM downloads WHERE contentUrl = ?";
    return FlowUtil.createFlow(__db, false, new String[] {"downloads"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null url is bound as SQL NULL, and contentUrl = NULL is never true in SQL, so a null
        // url yields null even when some row's contentUrl is NULL.
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, url);
        }
        // Column lookup and row mapping match the other single-row reads.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfContentUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentUrl");
        final int _columnIndexOfStationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stationName");
        final int _columnIndexOfIdPodcast = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idPodcast");
        final int _columnIndexOfPodcastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "podcastName");
        final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodeName");
        final int _columnIndexOfMediaPlayer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaPlayer");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
        final int _columnIndexOfAudioUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUri");
        final DownloadedEpisode _result;
        // When several rows share a contentUrl, only the first one SQLite returns is mapped, and
        // without an ORDER BY nothing here fixes which one that is.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpContentUrl;
          if (_stmt.isNull(_columnIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = _stmt.getText(_columnIndexOfContentUrl);
          }
          final String _tmpStationName;
          if (_stmt.isNull(_columnIndexOfStationName)) {
            _tmpStationName = null;
          } else {
            _tmpStationName = _stmt.getText(_columnIndexOfStationName);
          }
          final int _tmpIdPodcast;
          _tmpIdPodcast = (int) (_stmt.getLong(_columnIndexOfIdPodcast));
          final String _tmpPodcastName;
          if (_stmt.isNull(_columnIndexOfPodcastName)) {
            _tmpPodcastName = null;
          } else {
            _tmpPodcastName = _stmt.getText(_columnIndexOfPodcastName);
          }
          final String _tmpEpisodeName;
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null;
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
          }
          final String _tmpMediaPlayer;
          if (_stmt.isNull(_columnIndexOfMediaPlayer)) {
            _tmpMediaPlayer = null;
          } else {
            _tmpMediaPlayer = _stmt.getText(_columnIndexOfMediaPlayer);
          }
          final String _tmpPubDate;
          if (_stmt.isNull(_columnIndexOfPubDate)) {
            _tmpPubDate = null;
          } else {
            _tmpPubDate = _stmt.getText(_columnIndexOfPubDate);
          }
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final int _tmpDuration;
          _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          final String _tmpImageUrl;
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
          }
          final String _tmpAudioUri;
          if (_stmt.isNull(_columnIndexOfAudioUri)) {
            _tmpAudioUri = null;
          } else {
            _tmpAudioUri = _stmt.getText(_columnIndexOfAudioUri);
          }
          _result = new DownloadedEpisode(_tmpId,_tmpGuid,_tmpContentUrl,_tmpStationName,_tmpIdPodcast,_tmpPodcastName,_tmpEpisodeName,_tmpMediaPlayer,_tmpPubDate,_tmpSummary,_tmpDuration,_tmpImageUrl,_tmpAudioUri);
        } else {
          // No match gives a null emission rather than an empty result or an exception.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // One-shot lookup by id; the caller resumes with the entity or with null.
  @Override
  public Object getDownloadById(final long id,
      final Continuation<? super DownloadedEpisode> $completion) {
    // Same statement as getDownloadByIdObservable, but run once.
    final String _sql = "SELECT * FROM downloads WHERE id = ?";
    // Read-only connection without a transaction, as in getAllDownloadsByDate.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding happens before the column lookups, which only read result metadata and do not
        // depend on the bound value.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfContentUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentUrl");
        final int _columnIndexOfStationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stationName");
        final int _columnIndexOfIdPodcast = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idPodcast");
        final int _columnIndexOfPodcastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "podcastName");
        final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodeName");
        final int _columnIndexOfMediaPlayer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaPlayer");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
        final int _columnIndexOfAudioUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUri");
        final DownloadedEpisode _result;
        // A second row, if one existed, would not be read; only the first step's row is mapped.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpContentUrl;
          if (_stmt.isNull(_columnIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = _stmt.getText(_columnIndexOfContentUrl);
          }
          final String _tmpStationName;
          if (_stmt.isNull(_columnIndexOfStationName)) {
            _tmpStationName = null;
          } else {
            _tmpStationName = _stmt.getText(_columnIndexOfStationName);
          }
          final int _tmpIdPodcast;
          _tmpIdPodcast = (int) (_stmt.getLong(_columnIndexOfIdPodcast));
          final String _tmpPodcastName;
          if (_stmt.isNull(_columnIndexOfPodcastName)) {
            _tmpPodcastName = null;
          } else {
            _tmpPodcastName = _stmt.getText(_columnIndexOfPodcastName);
          }
          final String _tmpEpisodeName;
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null;
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
          }
          final String _tmpMediaPlayer;
          if (_stmt.isNull(_columnIndexOfMediaPlayer)) {
            _tmpMediaPlayer = null;
          } else {
            _tmpMediaPlayer = _stmt.getText(_columnIndexOfMediaPlayer);
          }
          final String _tmpPubDate;
          if (_stmt.isNull(_columnIndexOfPubDate)) {
            _tmpPubDate = null;
          } else {
            _tmpPubDate = _stmt.getText(_columnIndexOfPubDate);
          }
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final int _tmpDuration;
          _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          final String _tmpImageUrl;
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
          }
          final String _tmpAudioUri;
          if (_stmt.isNull(_columnIndexOfAudioUri)) {
            _tmpAudioUri = null;
          } else {
            _tmpAudioUri = _stmt.getText(_columnIndexOfAudioUri);
          }
          _result = new DownloadedEpisode(_tmpId,_tmpGuid,_tmpContentUrl,_tmpStationName,_tmpIdPodcast,_tmpPodcastName,_tmpEpisodeName,_tmpMediaPlayer,_tmpPubDate,_tmpSummary,_tmpDuration,_tmpImageUrl,_tmpAudioUri);
        } else {
          // The caller receives null when no row has this id.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // One-shot lookup by contentUrl; the caller resumes with the first matching entity or null.
  @Override
  public Object getDownloadByUrl(final String url,
      final Continuation<? super DownloadedEpisode> $completion) {
    final String _sql = "SELECT * FROM downloads WHERE contentUrl = ?";
    // Read-only connection without a transaction, run once.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // As in the observable variant, a null url matches no row and the caller receives null.
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, url);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfGuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "guid");
        final int _columnIndexOfContentUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentUrl");
        final int _columnIndexOfStationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stationName");
        final int _columnIndexOfIdPodcast = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idPodcast");
        final int _columnIndexOfPodcastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "podcastName");
        final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodeName");
        final int _columnIndexOfMediaPlayer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaPlayer");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
        final int _columnIndexOfAudioUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUri");
        final DownloadedEpisode _result;
        // Only the first matching row is mapped, so a duplicated contentUrl still returns a single
        // entity.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpGuid;
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid);
          }
          final String _tmpContentUrl;
          if (_stmt.isNull(_columnIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = _stmt.getText(_columnIndexOfContentUrl);
          }
          final String _tmpStationName;
          if (_stmt.isNull(_columnIndexOfStationName)) {
            _tmpStationName = null;
          } else {
            _tmpStationName = _stmt.getText(_columnIndexOfStationName);
          }
          final int _tmpIdPodcast;
          _tmpIdPodcast = (int) (_stmt.getLong(_columnIndexOfIdPodcast));
          final String _tmpPodcastName;
          if (_stmt.isNull(_columnIndexOfPodcastName)) {
            _tmpPodcastName = null;
          } else {
            _tmpPodcastName = _stmt.getText(_columnIndexOfPodcastName);
          }
          final String _tmpEpisodeName;
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null;
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
          }
          final String _tmpMediaPlayer;
          if (_stmt.isNull(_columnIndexOfMediaPlayer)) {
            _tmpMediaPlayer = null;
          } else {
            _tmpMediaPlayer = _stmt.getText(_columnIndexOfMediaPlayer);
          }
          final String _tmpPubDate;
          if (_stmt.isNull(_columnIndexOfPubDate)) {
            _tmpPubDate = null;
          } else {
            _tmpPubDate = _stmt.getText(_columnIndexOfPubDate);
          }
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          final int _tmpDuration;
          _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          final String _tmpImageUrl;
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
          }
          final String _tmpAudioUri;
          if (_stmt.isNull(_columnIndexOfAudioUri)) {
            _tmpAudioUri = null;
          } else {
            _tmpAudioUri = _stmt.getText(_columnIndexOfAudioUri);
          }
          _result = new DownloadedEpisode(_tmpId,_tmpGuid,_tmpContentUrl,_tmpStationName,_tmpIdPodcast,_tmpPodcastName,_tmpEpisodeName,_tmpMediaPlayer,_tmpPubDate,_tmpSummary,_tmpDuration,_tmpImageUrl,_tmpAudioUri);
        } else {
          // No match gives null instead of an exception.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts the stored downloads once and resumes the caller with the total.
  @Override
  public Object getDownloadsCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) yields exactly one row even on an empty table, with 0 in that case, so the count is
    // never missing.
    final String _sql = "SELECT COUNT(*) FROM downloads";
    // Read-only connection without a transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // The null branches below cannot be reached for COUNT(*), which always returns one
        // non-null value.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // The long count is narrowed to int, which holds any count up to Integer.MAX_VALUE.
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Removes every stored download in one suspending write.
  @Override
  public Object deleteAllDownloads(final Continuation<? super Unit> $completion) {
    // One statement with no WHERE clause clears the whole table, whatever the number of rows,
    // including zero.
    final String _sql = "DELETE FROM downloads";
    // Writable connection inside a transaction, so the clear either completes in full or is rolled
    // back.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the DELETE; its return value carries no rows and is ignored. Once
        // committed, the observable queries re-run and emit an empty list or null.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // The statement is closed whether or not the DELETE throws.
        _stmt.close();
      }
    }, $completion);
  }

  // Reports the type converters this DAO needs.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because each column maps straight to a long, int or String without
    // conversion.
    return Collections.emptyList();
  }
}
