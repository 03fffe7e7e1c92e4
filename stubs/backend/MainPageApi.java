/*
 * Part of the shop backend stand-in (see ShopServer): the interfaces that area's screens call.
 * Main page area (com.common.mainpage): home banner, notices, the "like" product list (and one product
 * by id), the appliance and supermarket pages, the settlement-centre and physical-shop tiers and their
 * purchase by points, the list of physical shops, and the points transfer between members.
 * Users hold their points in "credit" and the tiers they bought in "agency" and "shop" (none: "0");
 * points movements are kept in the "score_log" table.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MainPageApi {
	/** The ProductEntity fields the app reads. */
	static final String[] PRODUCT_FIELDS = { "id", "uid", "created_date", "title", "promote", "pic", "price", "discount",
			"p_count", "address", "is_integral", "integral_count", "content", "categoryId", "sales_number",
			"sales_number_month", "freight" };
	static final String[] BANNER_FIELDS = { "id", "title", "descript", "pic", "link", "flag", "type" };

	static void register(ShopServer s) {
		final Shop shop = s.shop;

		// HOME_PAGER: the home banner
		s.route("recson/home", req -> {
			Map<String, Object> home = new LinkedHashMap<String, Object>();
			home.put("shuf", banners(shop, "home"));
			return ShopServer.ok(home);
		});

		// NOTICE: the notices, newest first
		s.route("notice", req -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : shop.table("notices")) out.add(0, Shop.pick(r, "title", "content", "time"));
			return ShopServer.ok(out);
		});

		// HOME_LIKE: one product by "id", else a page of all products (pageNumber, pageSize)
		s.route("recson/like", req -> {
			if (req.p("id") != null) {
				Map<String, Object> p = shop.find("products", "id", req.p("id"));
				return p == null ? ShopServer.fail("该商品不存在") : ShopServer.ok(Shop.pick(p, PRODUCT_FIELDS));
			}
			List<Map<String, Object>> rows = shop.table("products");
			return ShopServer.ok(products(Shop.page(rows, req.i("pageNumber", 1), req.i("pageSize", 10))), rows.size());
		});

		// HOME_APPLIANCES / MALL_YJWS: the page's categories and banner; *_SEARCH: a page of its products
		for (final String place : new String[] { "tv", "supermarket" }) {
			s.route("recson/" + place + "_index", req -> {
				List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> t : shop.where("home_types", "place", place)) types.add(Shop.pick(t, "file", "pid", "name"));
				Map<String, Object> page = new LinkedHashMap<String, Object>();
				page.put("type", types);
				page.put("shuf", banners(shop, place));
				return ShopServer.ok(page);
			});
			s.route("recson/" + place + "_index_products_list", req -> {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> t : shop.where("home_types", "place", place)) {
					if (req.p("pid") == null || Shop.text(t.get("pid")).equals(req.p("pid"))) {
						rows.addAll(shop.where("products", "categoryId", t.get("pid")));
					}
				}
				return ShopServer.ok(products(Shop.page(rows, req.i("pageNumber", 1), req.i("page_size", 10))), rows.size());
			});
		}

		// JIESUANPRICE / SHITIPRICE: the tiers and the level the user already holds
		s.route("agency/price", req -> tiers(shop, req, "agency", "agency_tiers", "agency_price"));
		s.route("shop/price", req -> tiers(shop, req, "shop", "shop_tiers", "shop_price"));

		// PF_JIESUAN_PRICE: buys a settlement-centre tier with points (id, passwd)
		s.route("agency/buy", req -> {
			Object err = buyTier(shop, req, "agency", "agency_tiers", "agency_price", "购买结算中心");
			return err != null ? err : ShopServer.reply("10000", "购买成功", "");
		});

		// PAYFORSHITI: buys a physical-shop tier with points (id, passwd) and names the shop (title)
		s.route("shop/buy", req -> {
			if (req.p("title", "").isEmpty()) return ShopServer.fail("请输入店铺名称");
			Object err = buyTier(shop, req, "shop", "shop_tiers", "shop_price", "购买实体店");
			if (err != null) return err;
			Map<String, Object> user = req.user();
			Map<String, Object> row = shop.find("shops", "uid", user.get("id"));
			if (row == null) {
				row = new LinkedHashMap<String, Object>();
				row.put("uid", user.get("id"));
				row.put("pic", "pic/shop_" + user.get("id") + ".png");
				row = shop.insert("shops", row);
			}
			row.put("title", req.p("title"));
			row.put("name", user.get("nickname"));
			row.put("num", user.get("num"));
			row.put("shop", user.get("shop"));
			return ShopServer.reply("10000", "购买成功", "");
		});

		// SHITI: the same path as the mall's STORE_PRODUCTSINFO, which sends "shop_id"; without it, SHITI
		s.route("recson/shop_index", req -> shiti(shop));

		// GIVE_RECHARGE_OTHER: sends points to the member named by "num" (or "nickname")
		s.route("score/transfer", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			String to = req.p("num", req.p("nickname", ""));
			Map<String, Object> target = shop.find("users", "num", to);
			if (target == null) target = shop.find("users", "nickname", to);
			if (target == null) return ShopServer.fail("对方账号不存在");
			if (target == user) return ShopServer.fail("不能转给自己");
			int score = req.i("score", 0);
			if (score <= 0) return ShopServer.fail("请输入正确的积分数");
			if (!Shop.text(user.get("passwd")).equals(req.p("passwd"))) return ShopServer.fail("密码错误");
			if (credit(user) < score) return ShopServer.fail("积分不足");
			user.put("credit", String.valueOf(credit(user) - score));
			target.put("credit", String.valueOf(credit(target) + score));
			log(shop, user, target, -score, req.p("info", ""), "转出积分");
			log(shop, target, user, score, req.p("info", ""), "转入积分");
			return ShopServer.reply("10000", "转账成功", "转账成功");
		});
	}

	/** SHITI: the physical shops (those with a shop level). */
	static Object shiti(Shop shop) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : shop.table("shops")) {
			if (!level(r, "shop").equals("0")) out.add(Shop.pick(r, "id", "title", "pic", "num", "name", "shop"));
		}
		return ShopServer.ok(out);
	}

	static List<Map<String, Object>> banners(Shop shop, String place) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : shop.where("banners", "place", place)) {
			Map<String, Object> b = Shop.pick(r, BANNER_FIELDS);
			b.put("id", Integer.parseInt(Shop.text(r.get("id"))));
			b.put("type", Integer.parseInt(Shop.text(r.get("type"))));
			out.add(b);
		}
		return out;
	}

	static List<Map<String, Object>> products(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) out.add(Shop.pick(r, PRODUCT_FIELDS));
		return out;
	}

	/** A tier level field of a row as text; none is "0". */
	static String level(Map<String, Object> row, String field) {
		String v = Shop.text(row.get(field));
		return v.isEmpty() ? "0" : v;
	}

	static int credit(Map<String, Object> user) {
		String v = Shop.text(user.get("credit"));
		return v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	static Object tiers(Shop shop, ShopServer.Req req, String field, String table, String priceField) {
		Map<String, Object> user = req.user();
		if (user == null) return ShopServer.fail("请先登录");
		List<Map<String, Object>> info = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : shop.table(table)) info.add(Shop.pick(t, "id", priceField));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put(field, level(user, field));
		out.put("info", info);
		return ShopServer.ok(out);
	}

	/** Buys the tier "id" at its own price: checks the login, the password and the points; null when done. */
	static Object buyTier(Shop shop, ShopServer.Req req, String field, String table, String priceField, String what) {
		Map<String, Object> user = req.user();
		if (user == null) return ShopServer.fail("请先登录");
		Map<String, Object> tier = shop.find(table, "id", req.p("id"));
		if (tier == null) return ShopServer.fail("请选择档位");
		if (!Shop.text(user.get("passwd")).equals(req.p("passwd"))) return ShopServer.fail("密码错误");
		int price = Integer.parseInt(Shop.text(tier.get(priceField)));
		if (credit(user) < price) return ShopServer.fail("积分不足");
		user.put("credit", String.valueOf(credit(user) - price));
		user.put(field, Shop.text(tier.get("id")));
		log(shop, user, null, -price, what + Shop.text(tier.get("id")) + "级", what);
		return null;
	}

	/** One points movement of the user (the other party may be null). */
	static void log(Shop shop, Map<String, Object> user, Map<String, Object> other, int score, String info, String typeName) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("uid", user.get("id"));
		r.put("target_uid", other == null ? "" : other.get("id"));
		r.put("target_uname", other == null ? "" : other.get("num"));
		r.put("affect_score", String.valueOf(score));
		r.put("info", info);
		r.put("type", score < 0 ? "2" : "1");
		r.put("type_name", typeName);
		r.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		shop.insert("score_log", r);
	}
}
