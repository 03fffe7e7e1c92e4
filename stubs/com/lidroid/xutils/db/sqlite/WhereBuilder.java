// Stand-in for the xUtils 2 library's WhereBuilder: builds a where clause with '?' placeholders and its arguments.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder mClause = new StringBuilder();
	private final List<String> mArgs = new ArrayList<String>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().append(null, column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		return append("AND", column, op, value);
	}

	private WhereBuilder append(String conj, String column, String op, Object value) {
		if (conj != null) mClause.append(' ').append(conj).append(' ');
		mClause.append(column);
		if (value == null) {
			// "= null" never matches in SQL; compare with IS NULL / IS NOT NULL instead
			mClause.append("=".equals(op.trim()) ? " IS NULL" : " IS NOT NULL");
		} else {
			mClause.append(' ').append(op).append(" ?");
			mArgs.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		}
		return this;
	}

	public String[] getArgs() {
		return mArgs.toArray(new String[mArgs.size()]);
	}

	@Override
	public String toString() {
		return mClause.toString();
	}
}
