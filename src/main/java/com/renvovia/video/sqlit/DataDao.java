/*
 * Reads and writes two SQLite tables, favorite and recent, through a SqliteUtils that supplies
 * writable and readable databases. Inserts use replace, so a row with an existing albumid
 * overwrites the old one, and deletes and lookups match on albumid. Every database call runs
 * inside a lock on DataDao.class, so calls from separate DataDao instances on different threads
 * are serialized. The query methods turn each cursor row into a LocalAlbum and close the cursor
 * before returning.
 */
package com.renvovia.video.sqlit;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvovia.video.bean.LocalAlbum;

import java.util.ArrayList;

public class DataDao {

    private SqliteUtils sqliteUtils;

    public DataDao(SqliteUtils sqliteUtils) {
        this.sqliteUtils = sqliteUtils;
    }

    public long insertFav(long albumid,String albumname, String albumurl) {
        // Only the empty string is rejected here; a null name or url passes this check. When
        // rejected, the method returns -1 without touching the database, which matches the value
        // replace gives on failure.
        if(!"".equals(albumname) && !"".equals(albumurl) ) {
            ContentValues values = new ContentValues();
            values.put("albumid", albumid);
            values.put("albumname", albumname);
            values.put("albumurl", albumurl);

            // replace inserts the row, or deletes and reinserts it when its albumid primary key
            // already exists, so favouriting the same album twice leaves one row.
            synchronized (DataDao.class) {
                return sqliteUtils.getWDb().replace("favorite", null, values);
            }
        }
        return -1;
    }

    /**
     * 删除指定favId的收藏信息
     * */
    public int delFav(long albumid) {
        // Builds the clause albumid=? with the id bound as an argument; delete returns the number
        // of rows removed, which is 0 if the album was not a favourite.
        StringBuilder whereClause = new StringBuilder();

        whereClause.append("albumid").append("=?");
        String[] whereArgs = { Long.toString(albumid) };

        synchronized (DataDao.class) {
            return sqliteUtils.getWDb().delete("favorite", whereClause.toString(), whereArgs);
        }
    }

    /**
     * 通过专辑id查询是否已收藏
     * */
    public long queryFavById(long id) {
        StringBuilder selection = new StringBuilder();
        selection.append("albumid").append("=?");
        String[] selectionArgs = { Long.toString(id) };

        synchronized (DataDao.class) {
            Cursor cursor = sqliteUtils.getRDb().query("favorite", null,
                    selection.toString(), selectionArgs, null, null, null);

            // A null cursor is reported as not found, the same as an empty result.
            if (cursor == null) {
                return -1;
            }

            long albumId = -1;
            // Returns the stored albumid when a match exists and -1 otherwise, so callers compare
            // against -1 to tell whether the album is favourited.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    albumId = cursor.getLong(cursor.getColumnIndex("albumid"));
                }
            }

            // The cursor is closed before returning to release its resources.
            if (cursor != null && (! cursor.isClosed())) {
                cursor.close();
            }

            return albumId;
        }
    }

    /**
     * 查询所有收藏
     *
     * @return ArrayList<LocalAlbum>
     * */
    public ArrayList<LocalAlbum> queryFavs() {
        ArrayList<LocalAlbum> favAlbumList = new ArrayList<LocalAlbum>();

        synchronized (DataDao.class) {
            Cursor cursor = sqliteUtils.getRDb().query("favorite", null, null, null, null, null, null);

            if (cursor == null) {
                // An empty table yields an empty list, but a null cursor makes this method return
                // null, so callers must handle both cases.
                return null;
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    long albumId = cursor.getLong(cursor.getColumnIndex("albumid"));
                    String albumname = cursor.getString(cursor.getColumnIndex("albumname"));
                    String albumurl = cursor.getString(cursor.getColumnIndex("albumurl"));

                    LocalAlbum localAlbum = new LocalAlbum();

                    // A row whose albumid is -1 still adds a LocalAlbum, but that entry keeps its
                    // default fields.
                    if (albumId != -1) {
                        localAlbum.setAlbumId(albumId);
                        localAlbum.setAlbumName(albumname);
                        localAlbum.setAlbumIcon(albumurl);
                    }
                    favAlbumList.add(localAlbum);

                    cursor.moveToNext();
                }
            }

            if (cursor != null && (! cursor.isClosed())) {
                cursor.close();
            }
            return favAlbumList;
        }
    }

    /**
     * 插入  新的播放记录信息到数据库
     */
    public long insertRecent(long albumid,String albumname, String albumurl ,int curIndex) {
        // Same empty-string check as insertFav, plus a rejection of negative curIndex; for
        // example, a curIndex of -1 returns -1 with no write.
        if(!"".equals(albumname) && !"".equals(albumurl) && curIndex >= 0) {
            ContentValues values = new ContentValues();

            values.put("albumid", albumid);
            values.put("albumname", albumname);
            values.put("albumurl", albumurl);
            values.put("curindex", curIndex);


            // Replacing on the albumid key keeps one recent row per album, updated with the latest
            // name, url and curindex.
            synchronized (DataDao.class) {
                return sqliteUtils.getWDb().replace("recent", null, values);
            }
        }
        return -1;
    }

    /**
     * 查询最近播放 列表
     *
     * @return ArrayList<LocalAlbum>
     * */
    public ArrayList<LocalAlbum> queryRecents() {
        ArrayList<LocalAlbum> recentList = new ArrayList<LocalAlbum>();
        synchronized (DataDao.class) {
            Cursor cursor = sqliteUtils.getRDb().query("recent", null, null, null, null, null, null);

            if (cursor == null) {
                // Returns null on a null cursor and an empty list when the recent table has no
                // rows; since no ORDER BY is given, rows come in the database's default order.
                return null;
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while(!cursor.isAfterLast()) {
                    long albumId = cursor.getLong(cursor.getColumnIndex("albumid"));
                    String albumname = cursor.getString(cursor.getColumnIndex("albumname"));
                    String albumurl = cursor.getString(cursor.getColumnIndex("albumurl"));
                    int curIndex = cursor.getInt(cursor.getColumnIndex("curindex"));

                    LocalAlbum localAlbum = new LocalAlbum();

                    if(albumId != -1) {
                        localAlbum.setAlbumId(albumId);
                        localAlbum.setAlbumName(albumname);
                        localAlbum.setAlbumIcon(albumurl);
                        localAlbum.setCurIndex(curIndex);
                    }
                    recentList.add(localAlbum);

                    cursor.moveToNext();
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return recentList;
        }
    }

}
