/*
 * Keeps a per-account SQLite cache of friends in one table, allfriends, stored in a database file
 * named "friends_" plus the account open id. onCreate builds the schema, and onUpgrade drops and
 * rebuilds the table on a version change, so cached rows are discarded rather than migrated.
 * Callers pass in the SQLiteDatabase they opened from this helper. addAllFriends replaces the
 * whole list by stamping each upserted row with one timestamp and deleting rows without it. The
 * two updateListUser methods change only the invited or avatar columns of rows matched by open id.
 */
package com.tencent.android.sdk.qzoneutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class FriendsModeProvider extends SQLiteOpenHelper{
	
	/// DB 表基本字段
    public static final String ID_COL = "_id";
    public static final String OPENID_COL = "open_id";
    public static final String NICK_COL = "nick";
    public static final String PINYIN_COL = "pinyin";
    public static final String ICON_URL_COL = "icon_url";
    public static final String ICON_TIME_COL = "icon_time";
    public static final String INFO_TIME_COL = "info_time";
    
    private static final String TABLE_ALL_FRIENDS = "allfriends";
    private static final String TAG = FriendsModeProvider.class.getSimpleName();
    
    public static final String FRIEND_DB_BASE_NAME = "friends_";
    /**
     * Raising this number makes onUpgrade drop the table, which loses all cached friends.
     */
    public static final int FRIEND_DB_VERSION = 8;

    public static final String IS_INVITED_COL = "invited";
    
    /**
     * 好友表查询字段
     */
    public static final String[] ALLFRIENDS_COLUMS = {ID_COL, OPENID_COL, NICK_COL, ICON_URL_COL, ICON_TIME_COL, IS_INVITED_COL};
    /**
     * These indexes match positions in ALLFRIENDS_COLUMS, the projection used by
     * getAllFriendsCursor, so reordering that array means updating them. Pinyin and info time are
     * stored but left out of that projection.
     */
    public static final int ALLFRIENDS_ID_INDEX = 0;
    public static final int ALLFRIENDS_OPENID_INDEX = 1;
    public static final int ALLFRIENDS_NICK_INDEX = 2;
    public static final int ALLFRIENDS_ICON_URL_INDEX = 3;
    public static final int ALLFRIENDS_ICON_TIME_INDEX = 4;
    public static final int ALLFRIENDS_INVITED_INDEX = 5;
    
	public FriendsModeProvider(Context context, SQLiteDatabase.CursorFactory factory, String accountOpenId) {
		// Each account gets its own database file, e.g. open id "abc" uses "friends_abc".
		super(context, FRIEND_DB_BASE_NAME+accountOpenId, factory, FRIEND_DB_VERSION);		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert. open_id has no unique
		// constraint; addOrUpdateUserInfoWithDB keeps it unique by querying before it inserts.
		String createTableSql = "CREATE TABLE " + TABLE_ALL_FRIENDS + " (" 
												+ ID_COL + " INTEGER PRIMARY KEY," 
												+ OPENID_COL + " TEXT,"
                          						+ NICK_COL + " TEXT,"
                          						+ PINYIN_COL + " TEXT,"
                          						+ ICON_URL_COL + " TEXT,"
                          						+ ICON_TIME_COL + " INTEGER,"
                          						+ INFO_TIME_COL + " INTEGER,"
                          						+ IS_INVITED_COL + " INTEGER" + ");";
		
		db.execSQL(createTableSql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion != newVersion) {
			String clearTableSql = "DROP TABLE IF EXISTS " + TABLE_ALL_FRIENDS + ";";
			// The drop runs in its own transaction, and onCreate then recreates an empty table.
			db.beginTransaction();
			db.execSQL(clearTableSql);
			db.setTransactionSuccessful();
			db.endTransaction();
			onCreate(db);
		}
	}
	
    public synchronized Cursor getAllFriendsCursor(SQLiteDatabase db){
    	Cursor allfriends = null;
    	// Returns null when db is closed, so callers must check before using the cursor. Rows are
    	// sorted by pinyin ascending even though pinyin is not among the returned columns.
    	if(db.isOpen())
    	{
    		allfriends = db.query(TABLE_ALL_FRIENDS, ALLFRIENDS_COLUMS,
    									null, null, 
    									null, null, PINYIN_COL + " asc");
    	}
        return allfriends;
    }
    
    /**
     * Writes only the invited flag for each user's open id. Users with no matching row are
     * skipped, because the update affects zero rows. An exception skips setTransactionSuccessful,
     * so every update in the batch is rolled back.
     */
    public synchronized void updateListUserInvitated(Vector<UserInfo> friendsList, SQLiteDatabase db)
    {
    	if (friendsList != null && friendsList.size() != 0 && db.isOpen() ) {
    		db.beginTransaction();
    		try{
        		int length = friendsList.size();
        		for (int i = 0; i < length; i++) {
        			UserInfo userInfo = friendsList.get(i);
                    
        			ContentValues cv = new ContentValues();
        			cv.put(IS_INVITED_COL, userInfo.sInvitated);
                    db.update(TABLE_ALL_FRIENDS, cv, OPENID_COL + " = ?", new String[]{userInfo.sOpenId});
        		} 
        		db.setTransactionSuccessful();
        	}catch(Exception e){
        		e.printStackTrace();
        	}finally{
        		db.endTransaction();
        	}
    	}
    }
    
    public synchronized void updateListUserAvatar(Vector<UserInfo> friendsList, SQLiteDatabase db)
    {
    	if (friendsList != null && friendsList.size() != 0 && db.isOpen() ) {
    		db.beginTransaction();
    		try{
        		int length = friendsList.size();
        		for (int i = 0; i < length; i++) {
        			UserInfo userInfo = friendsList.get(i);
                    
        			ContentValues cv = new ContentValues();
        			// Empty URLs and icon times of 0 or less are left out, so the stored values
        			// are kept. A user with neither gives an empty ContentValues, and no update is
        			// issued, because SQLiteDatabase.update rejects empty values.
        			if (userInfo.sIconUrl != null && userInfo.sIconUrl.length() > 0) {
        				cv.put(ICON_URL_COL, userInfo.sIconUrl);
        			}
        			if (userInfo.iIconTime > 0 ) {
        				cv.put(ICON_TIME_COL, userInfo.iIconTime);
        			}
                    
                    if (cv.size() > 0) {
                        db.update(TABLE_ALL_FRIENDS, cv, OPENID_COL + " = ?", new String[]{userInfo.sOpenId});
                    }
        		} 
        		db.setTransactionSuccessful();
        	}catch(Exception e){
        		e.printStackTrace();
        	}finally{
        		db.endTransaction();
        	}
    	}
    }

    /**
     * Upsert keyed by open id. A null field, or an icon time of 0 or less, is omitted so an update
     * keeps the stored value, while invited and info_time are always written. It opens no
     * transaction itself and relies on the one addAllFriends starts.
     */
    private void addOrUpdateUserInfoWithDB(SQLiteDatabase db, UserInfo userInfo, long updatetime){

    	if( db.isOpen())
    	{
    		ContentValues cv = new ContentValues();
			cv.put(OPENID_COL, userInfo.sOpenId);
			if (userInfo.sNickName != null) {
				cv.put(NICK_COL, userInfo.sNickName);
			}
			if(userInfo.sPinyinNick != null)
			{
				cv.put(PINYIN_COL, userInfo.sPinyinNick);
			}
			if (userInfo.sIconUrl != null) {
				cv.put(ICON_URL_COL, userInfo.sIconUrl);
			}
			if (userInfo.iIconTime > 0) {
				cv.put(ICON_TIME_COL, userInfo.iIconTime);
			}
			cv.put(IS_INVITED_COL, userInfo.sInvitated);
			cv.put(INFO_TIME_COL, updatetime);
			
			// The query only counts rows with this open id to choose between update and insert.
			// The cursor is closed afterwards.
			Cursor cursor = db.query(TABLE_ALL_FRIENDS, null, OPENID_COL + " = ? ", new String[]{userInfo.sOpenId}, null, null, null);
			if (cursor.getCount() > 0) {
				db.update(TABLE_ALL_FRIENDS, cv, OPENID_COL + " = ?", new String[]{userInfo.sOpenId});
            } else {
                db.insert(TABLE_ALL_FRIENDS, null, cv);
            }
			cursor.close();
    	}
    	
    }
    
    public synchronized void addAllFriends(Vector<UserInfo> friendsList, SQLiteDatabase db)
    {
    	// A null list leaves the table untouched, while an empty list means the account has no
    	// friends and clears the table.
    	if (friendsList == null) {
    		return;
    	} else if (friendsList.size() == 0) {
    		clearUserInfoByUin(db);
    		return;
    	}else{
    		if( db.isOpen())
    		{
    		db.beginTransaction();
    		try
    		{
    			int length = friendsList.size();
    			// All rows written in this pass share one timestamp. For example, with 1000 every
    			// upserted row gets info_time 1000, and the delete below removes each row whose
    			// info_time is not 1000, which are the friends missing from the new list.
    			long updatetime = System.currentTimeMillis();
    			for (int i = 0; i < length; i++) {
    				UserInfo userInfo = friendsList.get(i);

    				addOrUpdateUserInfoWithDB(db, userInfo, updatetime);
    			}
    			
    			// 删除本次未更新的好友
    			db.delete(TABLE_ALL_FRIENDS, INFO_TIME_COL + " <> ?", new String[]{""+updatetime});
        		
    			db.setTransactionSuccessful();
    		}catch(Exception e)
    		{
    			// After an exception the transaction ends without being marked successful, so the
    			// whole replacement, including the delete, is rolled back and the previous list
    			// stays.
    			e.printStackTrace();
    		}finally
    		{
    			db.endTransaction();
    		}
    		}
    	}
    }

    /**
     * Deletes all rows of this account's table. There is no catch here, so an exception rolls back
     * in endTransaction and then reaches the caller.
     */
    public void clearUserInfoByUin(SQLiteDatabase db)
    {
    	if( db.isOpen() )
    	{
    		db.beginTransaction();
    		try
    		{
    			db.delete(TABLE_ALL_FRIENDS, null, null);
    			db.setTransactionSuccessful();
    		}finally
    		{
    			db.endTransaction();
    		}
    	}
    }
	
}
