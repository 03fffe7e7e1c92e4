/*
 * Stores ModelBase subclasses in a SQLite file named data.db through xUtils DbUtils, and limits
 * every query and delete to rows whose User_ID equals the UID passed to the constructor. The
 * constructor picks external storage when it is mounted, otherwise the app's files directory,
 * creates the /txb/data/ folder under it and opens the database with transactions allowed. insert
 * stamps the current UID onto records that have none before saving. Both selectAll methods try to
 * create the table when a query fails, so the first read on a new database returns null but later
 * reads can succeed; select and the delete methods do not.
 */
package com.common.model.db;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.common.model.ModelBase;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 按用户ID存取数据记录，查询出错时会尝试建表
 * @param <T>
 */
public class DBbean<T extends ModelBase> {
	private static final String TAG = DBbean.class.getName();
	private static final String Col_User_ID = "User_ID";
	private Context mContext = null;
	private DbUtils mdbUtils = null;
	private String DBpath = null;
	private Class<T> mType = null;
	private final String DBname = "data.db";
	/**
	 * This UID is fixed for the life of the instance, and getCurUserID simply returns it.
	 */
	private String mUID;
	
	/***
	 * @param context
	 * @param type
	 * @param UID 当前用户ID
	 */
	public DBbean(Context context,Class<T> type,String UID){
		mContext = context;
		mType = type;
		mUID = UID;
		
		//公有目录 /txb/data/
		DBpath = "/txb/data/";
		// Falls back to the app's own files directory when external storage is not mounted.
		File filePath = mContext.getFilesDir();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
			filePath = Environment.getExternalStorageDirectory();
		
		// The File's text form is joined with the relative folder, so the database ends up under
		// <storage root>/txb/data.
		File file = new File(filePath + DBpath);
		if(!file.exists())
			file.mkdirs();
		
		// getPath drops the trailing slash, and DbUtils then opens data.db inside that folder.
		DBpath = file.getPath();
		mdbUtils = DbUtils.create(mContext,DBpath,DBname);
		//启用事务
		mdbUtils.configAllowTransaction(true);
	}
	
	/***
	 * 插入记录，当该记录不存在时生成记录；
	 *					当该记录存在时更新记录。
	 * @param t 记录对象
	 * @return 插入/更新数据库成功时返回TRUE；否则返回FALSE
	 */
	public Boolean insert(T t){
		Boolean bl = false;
		try{
			if(mdbUtils != null){
				// A null or empty user ID is replaced with the current UID so the record matches
				// this user's filters. A non-empty ID is kept, so a record can be saved under
				// another user.
				if(t.mUserID == null || t.mUserID.length() == 0)
					t.mUserID = getCurUserID();
				
				mdbUtils.saveOrUpdate(t);//如果不存在就插入,否则更新
				// Reached only when saveOrUpdate throws nothing. The method returns false when
				// mdbUtils is null or a DbException is caught.
				bl = true;
			}
		}catch(DbException e){
			Log.e(TAG, e.toString());
		}
		return bl;
	}
	
	/***
	 * 根据指定的栏位名称排序当前用户的所有记录，栏位值为null或空值则不进行排序
	 * @param col_name 指定的栏位名称
	 * @param order 为TRUE表示倒序；否则正序
	 * @return 所有的记录列表
	 */
	public List<T> selectAll(String col_name,boolean order){
		List<T> list = null;
		try{
			// An empty column name makes this call the unsorted selectAll, which also handles
			// table creation on failure.
			if(col_name == null || col_name.length() == 0){//如果没有该列则不排序
				list = selectAll();
			}else{
				if(mdbUtils != null){
					list = mdbUtils.findAll(Selector.from(mType).where(Col_User_ID,"=",getCurUserID()).orderBy(col_name,order));
				}
			}
		}catch(DbException e){
			try {
				// The table is created only for later calls; this call still returns null.
				mdbUtils.createTableIfNotExist(mType);
			} catch (DbException e1) {
				e1.printStackTrace();
			}
			Log.e(TAG, e.toString());
		}
		return list;
	}
	
	/***
	 * 查询当前用户的所有记录，没有则返回null
	 * @return 返回所有的记录列表
	 */
	public List<T> selectAll(){
		List<T> list = null;
		try{
			if(mdbUtils != null){
				list = mdbUtils.findAll(Selector.from(mType).where(Col_User_ID,"=",getCurUserID()));
			}
		}catch(DbException e){
			try {
				mdbUtils.createTableIfNotExist(mType);
			} catch (DbException e1) {
				e1.printStackTrace();
			}
			Log.e(TAG, e.toString());
		}
		return list;
	}
	
	/***
	 * 根据指定的条件查询当前用户的记录列表
	 * @param what 栏位名称
	 * @param flag 判断条件符号(=、>、<、>=、<=、like、is等)
	 * @param cond 具体值，如：what为"POSTID"，flag为“="，cond为'123'，则表示查询数据库中POSTID为123的所有记录
	 * @return 符合条件的所有记录
	 */
	public List<T> select(String what,String flag,Object cond){
		List<T> list = null;
		try{
			if(mdbUtils != null){
				// The caller's condition is ANDed with the User_ID filter. A failing query is only
				// logged and null is returned, with no table creation.
				list = mdbUtils.findAll(Selector.from(mType).where(what,flag,cond).and(Col_User_ID,"=",getCurUserID()));
			}
		}catch(DbException e){
			Log.e(TAG, e.toString());
		}
		return list;
	}
	
	/***
	 * 根据对象的属性mCheck的值删除记录，如果对象的属性mCheck为TRUE则删除相应的记录
	 * @param lists 要删除的对象列表
	 * @return 删除成功返回TRUE；数据库对象为NULL返回NULL；发生异常返回FALSE
	 */
	public Boolean deleteRecord(List<T> lists){
		List<T> delLists = new ArrayList<T>();
		for(T record : lists){
			// Only records with mCheck set are deleted. They get the current UID when they have
			// none, so they match the rows that insert stamped.
			if(record.mCheck){
				if(record.mUserID == null || record.mUserID.length() == 0)
					record.mUserID = getCurUserID();
				
				delLists.add(record);
			}
		}
		
		// Stays null, not false, when mdbUtils is null, so callers must check for null before
		// unboxing.
		Boolean bl = null;
		try{
			if(mdbUtils != null){
				mdbUtils.deleteAll(delLists);
				bl = true;
			}
		}catch (DbException e) {
			bl = false;
		}
		return bl;
	}
	
	/***
	 * 删除数据库里当前用户符合指定条件的记录
	 * @param what 栏位名称
	 * @param flag 判断条件符号(=、>、<、>=、<=、like、is等)
	 * @param cond 具体值，如：what为"POSTID"，flag为“="，cond为'123'，则表示删除数据库中POSTID为123的所有记录
	 * @return 删除成功返回TRUE；发生异常或删除失败返回FALSE
	 */
	public Boolean deleteRecord(String what,String flag,int cond){
		// Deletes rows where <what> <flag> <cond> AND User_ID equals the UID. For example,
		// "POSTID", "=", 123 removes this user's rows whose POSTID is 123.
		WhereBuilder wb = WhereBuilder.b(what, flag, cond).and(Col_User_ID,"=",getCurUserID());
		Boolean bl = null;
		try{
			if(mdbUtils != null){
				mdbUtils.delete(mType, wb);
				bl = true;
			}else
				bl = false;
		}catch(DbException e){
			Log.e(TAG, e.getMessage());
			bl = false;
		}
		return bl;
	}
	
	private String getCurUserID(){
		return mUID;
	}
}
