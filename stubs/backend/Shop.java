/*
 * State of the shop backend stand-in (see ShopServer): tables of rows (users, carts, orders, ...),
 * the logged-in tokens, SMS codes and uploaded files. The catalogue tables are loaded from
 * seed.json, a plain data file beside this one.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

public class Shop {
	static final Logger LOG = Logger.getLogger("shop-backend");
	/** Rows by table name; every row is a JSON-like map with a string "id". */
	final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	final Map<String, String> tokens = new HashMap<String, String>();
	/** SMS codes by mobile number: the stand-in for the SMS gateway (also written to the log). */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int nextId = 1000;

	Shop() {
		Path seed = Paths.get(System.getProperty("shop.seed", "stubs/backend/seed.json"));
		try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			Map<String, List<Map<String, Object>>> data = ShopServer.GSON.fromJson(r,
					new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
			for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
				for (Map<String, Object> row : e.getValue()) insert(e.getKey(), row);
			}
		} catch (IOException e) {
			throw new IllegalStateException("seed data not found: " + seed.toAbsolutePath(), e);
		}
	}

	/** The rows of a table (created empty on first use); a live list. */
	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) tables.put(name, t = new ArrayList<Map<String, Object>>());
		return t;
	}

	/** Adds a row, giving it a fresh string id when it has none; returns the row. */
	public Map<String, Object> insert(String table, Map<String, Object> row) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(row);
		Object id = r.get("id");
		if (id == null) r.put("id", String.valueOf(nextId++));
		else if (id instanceof Number) r.put("id", String.valueOf(((Number) id).intValue()));
		table(table).add(r);
		return r;
	}

	/** The first row of the table whose field equals the value (compared as text), or null. */
	public Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> r : table(table)) {
			if (value != null && text(r.get(field)).equals(text(value))) return r;
		}
		return null;
	}

	/** All rows of the table whose field equals the value (compared as text). */
	public List<Map<String, Object>> where(String table, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : table(table)) {
			if (value != null && text(r.get(field)).equals(text(value))) out.add(r);
		}
		return out;
	}

	/** A field as text; whole numbers from the seed file lose their ".0". */
	public static String text(Object v) {
		if (v == null) return "";
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
		return String.valueOf(v);
	}

	/** Logs the user in: a new token, stored on the user row. */
	public String newToken(Map<String, Object> user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, text(user.get("id")));
		user.put("token", token);
		return token;
	}

	public Map<String, Object> byToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : find("users", "id", id);
	}

	/** Sends an SMS code: kept in the state and written to the log, never in a reply. */
	public String sendSms(String mobile) {
		String code = String.valueOf(100000 + (int) (Math.random() * 900000));
		smsCodes.put(mobile, code);
		LOG.info("SMS to " + mobile + ": " + code);
		return code;
	}

	/** Stores an uploaded file and returns the server path it is served at. */
	public String upload(String name, byte[] data) {
		String path = "/upload/" + (nextId++) + "_" + name;
		uploads.put(path, data);
		return path;
	}

	/** One page of rows: pageNumber counts from 1. */
	public static <T> List<T> page(List<T> rows, int pageNumber, int pageSize) {
		int from = Math.max(0, (pageNumber - 1) * pageSize);
		if (from >= rows.size()) return new ArrayList<T>();
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
	}

	/** A copy of the row holding only the named fields (the ones the app's model reads). */
	public static Map<String, Object> pick(Map<String, Object> row, String... fields) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String f : fields) out.put(f, row.get(f) instanceof Double ? text(row.get(f)) : row.get(f));
		return out;
	}
}
