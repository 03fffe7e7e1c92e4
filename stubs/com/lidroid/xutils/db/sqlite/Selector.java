// Stand-in for the xUtils 2 library's Selector: the entity class, where clause and order of a query.
package com.lidroid.xutils.db.sqlite;

/**
 * Has no limit or offset, which xUtils's Selector also offers.
 */
public class Selector {
	private final Class<?> mType;
	private WhereBuilder mWhere;
	private String mOrderBy;

	private Selector(Class<?> type) {
		mType = type;
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	public Selector where(String column, String op, Object value) {
		mWhere = WhereBuilder.b(column, op, value);
		return this;
	}

	public Selector and(String column, String op, Object value) {
		mWhere.and(column, op, value);
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		mOrderBy = column + (desc ? " DESC" : "");
		return this;
	}

	public Class<?> getEntityType() {
		return mType;
	}

	public WhereBuilder getWhere() {
		return mWhere;
	}

	public String getOrderBy() {
		return mOrderBy;
	}
}
