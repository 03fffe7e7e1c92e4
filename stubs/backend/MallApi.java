/*
 * Part of the shop backend stand-in (see ShopServer): the interfaces that area's screens call.
 * Mall area (com.common.mall): product detail, favourites and cart, comments, the mall home,
 * categories, search and brands, store list and store pages, my store, opening a store and the
 * owner's identity.
 *
 * Tables: catalogue "products", "shops", "classes" (parent_id 0 = top level), "brands",
 * "comments", "mall_ads" from seed.json; "favorites" (uid, product_id, addTime) that the my-info
 * area lists; "cart" (uid, product_id, shops_id, p_count, class_a, class_b) that the trade area
 * reads; "identities" (uid, identity_id, identity_name, mobile, identity_z, identity_f).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MallApi {
	/** The ProductEntity fields of a product row (lists, search, store pages). */
	static final String[] ENTITY = { "id", "uid", "created_date", "title", "promote", "pic", "price", "discount",
			"address", "content", "categoryId", "sales_number", "sales_number_month", "freight" };
	/** Page size of the store's goods lists, which the app does not send. */
	static final int STORE_PAGE = 20;

	static void register(ShopServer s) {
		final Shop shop = s.shop;

		// PRODUCT_DETAIL: one product as ProductContent, with its shop's id and name
		s.route("recson/products_item", req -> {
			Map<String, Object> p = shop.find("products", "id", req.p("id"));
			if (p == null) return ShopServer.fail("商品不存在");
			Map<String, Object> d = Shop.pick(p, "id", "title", "content", "categoryId", "price", "repertory", "freight",
					"sales_number_month", "freight_add", "discount", "pic", "address", "express", "g", "pics", "contents",
					"norms");
			Map<String, Object> sh = shop.find("shops", "id", p.get("shops_id"));
			d.put("shopid", Shop.text(p.get("shops_id")));
			d.put("shops_title", sh == null ? "" : Shop.text(sh.get("title")));
			return ShopServer.ok(d);
		});

		// ADD_MYFAVORITE: a "favorites" row for the user, once per product
		s.route("recson/products_item_collection", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<String, Object> p = shop.find("products", "id", req.p("product_id"));
			if (p == null) return ShopServer.fail("商品不存在");
			for (Map<String, Object> f : shop.where("favorites", "uid", user.get("id"))) {
				if (Shop.text(f.get("product_id")).equals(Shop.text(p.get("id")))) return ShopServer.fail("已经收藏过了");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("uid", Shop.text(user.get("id")));
			row.put("product_id", Shop.text(p.get("id")));
			row.put("addTime", String.valueOf(System.currentTimeMillis() / 1000));
			shop.insert("favorites", row);
			return ShopServer.ok("");
		});

		// ADD_CART: adds to the user's "cart" row of that product and options; no more than the stock
		s.route("recson/car_add", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<String, Object> p = shop.find("products", "id", req.p("product_id"));
			if (p == null) return ShopServer.fail("商品不存在");
			int count = req.i("p_count", 0);
			if (count < 1) return ShopServer.fail("数量不对");
			String classA = req.p("class_a", ""), classB = req.p("class_b", "");
			Map<String, Object> row = null;
			for (Map<String, Object> c : shop.where("cart", "uid", user.get("id"))) {
				if (Shop.text(c.get("product_id")).equals(Shop.text(p.get("id"))) && Shop.text(c.get("class_a")).equals(classA)
						&& Shop.text(c.get("class_b")).equals(classB)) {
					row = c;
				}
			}
			int total = count + (row == null ? 0 : num(row.get("p_count")));
			if (total > num(p.get("repertory"))) return ShopServer.fail("库存不足");
			if (row == null) {
				row = new LinkedHashMap<String, Object>();
				row.put("uid", Shop.text(user.get("id")));
				row.put("product_id", Shop.text(p.get("id")));
				row.put("shops_id", Shop.text(p.get("shops_id")));
				row.put("class_a", classA);
				row.put("class_b", classB);
				row = shop.insert("cart", row);
			}
			row.put("p_count", String.valueOf(total));
			return ShopServer.ok(Shop.text(row.get("id")));
		});

		// PRODUCT_COMMENT: one page of a product's comments
		s.route("recson/products_item_comment", req -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : shop.where("comments", "product_id", req.p("id"))) {
				out.add(Shop.pick(c, "id", "product_id", "pic", "nickname", "content", "add_time"));
			}
			return ShopServer.ok(Shop.page(out, req.i("pageNumber", 1), req.i("pageSize", 10)));
		});

		// QUERY_MALL: banner, top categories and the products of each slot of the mall home
		s.route("mall", req -> {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("boutique", entities(shop.where("products", "mall", "boutique")));
			m.put("top_class", classes(shop, 0, null, false));
			List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : shop.table("mall_ads")) ads.add(Shop.pick(a, "id", "pic", "link", "title"));
			m.put("shop_ad", ads);
			m.put("product", entities(shop.where("products", "mall", "product")));
			m.put("content_class", entities(shop.where("products", "mall", "content_class")));
			return ShopServer.ok(m);
		});

		// QUERY_PRODUCT_CLASS1 and the controller=ptype path: top categories (of one shop's goods)
		s.route("recson/ptype", req -> ShopServer.ok(classes(shop, 0, req.p("shop_id"), false)));
		s.route("ptype", req -> ShopServer.ok(classes(shop, 0, req.p("shop_id"), false)));
		// QUERY_PRODUCT_CLASS2: the sub-categories of "id", each with its own in "next"
		s.route("recson/ptypemore", req -> ShopServer.ok(classes(shop, req.i("id", -1), req.p("shop_id"), true)));

		// QUERY_PRODUCT: search by keywords, category (pid), brand, shop, price range; paged; order 1 sales,
		// 2 newest, 3 price, anything else (4) as listed
		s.route("recson/products_result", req -> {
			List<Map<String, Object>> found = search(shop, req);
			String order = req.p("order", "");
			if ("1".equals(order)) sort(found, "sales_number", true);
			else if ("2".equals(order)) sort(found, "created_date", true);
			else if ("3".equals(order)) sort(found, "price", false);
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("num", found.size());
			r.put("list", entities(Shop.page(found, req.i("pageNumber", 1), req.i("pageSize", 10))));
			return ShopServer.ok(r);
		});

		// QUERY_BRAND: the brands of the products that the category and keywords find
		s.route("recson/products_brands_result", req -> {
			Set<String> bids = new HashSet<String>();
			for (Map<String, Object> p : search(shop, req)) bids.add(Shop.text(p.get("bid")));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : shop.table("brands")) {
				if (bids.contains(Shop.text(b.get("bid")))) out.add(Shop.pick(b, "bid", "name", "title", "file"));
			}
			return ShopServer.ok(out);
		});

		// QUERY_SHOP: one page of shops whose name holds the keywords, each with three of its goods
		s.route("recson/shopsearch", req -> {
			String kw = req.p("keywords", "");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sh : shop.table("shops")) {
				if (!Shop.text(sh.get("title")).contains(kw)) continue;
				Map<String, Object> r = Shop.pick(sh, "id", "pic", "title");
				List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> p : shop.where("products", "shops_id", sh.get("id"))) {
					if (goods.size() == 3) break;
					Map<String, Object> g = Shop.pick(p, "title", "pic");
					g.put("pid", Shop.text(p.get("id")));
					goods.add(g);
				}
				r.put("products", goods);
				out.add(r);
			}
			return ShopServer.ok(Shop.page(out, req.i("pageNumber", 1), req.i("pageSize", 10)));
		});

		// STORE_PRODUCTSINFO shares its path with the main page's SHITI list: with a shop_id it is a
		// store page (its goods, its three best sellers, the shop), without one the main page's list
		final ShopServer.Handler shiti = s.handler("recson/shop_index");
		s.route("recson/shop_index", req -> {
			if (req.p("shop_id") == null && shiti != null) return shiti.handle(req);
			Map<String, Object> sh = shop.find("shops", "id", req.p("shop_id"));
			if (sh == null) return ShopServer.fail("店铺不存在");
			List<Map<String, Object>> goods = shop.where("products", "shops_id", sh.get("id"));
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("related", entities(Shop.page(goods, req.i("pageNumber", 1), req.i("pageSize", STORE_PAGE))));
			List<Map<String, Object>> ranked = new ArrayList<Map<String, Object>>(goods);
			sort(ranked, "sales_number", true);
			List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : ranked.subList(0, Math.min(3, ranked.size()))) top.add(Shop.pick(p, "id", "title", "pic"));
			r.put("ranked", top);
			r.put("shops", Shop.pick(sh, "id", "title", "pic"));
			return ShopServer.ok(r);
		});
		// ALL_GOODSINFO and NEW_GOODSINFO: a store's goods, for the latter the newest first
		s.route("recson/shop_index_products", req -> ShopServer.ok(entities(
				Shop.page(shop.where("products", "shops_id", req.p("shops_id")), req.i("pageNumber", 1), STORE_PAGE))));
		s.route("recson/shop_index_products_new", req -> {
			List<Map<String, Object>> goods = shop.where("products", "shops_id", req.p("shops_id"));
			sort(goods, "created_date", true);
			return ShopServer.ok(entities(Shop.page(goods, req.i("pageNumber", 1), STORE_PAGE)));
		});

		// QUERY_MY_SHOP_DETAIL: the user's shop with the counts of its orders (trade area's "orders")
		s.route("shops_member", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<String, Object> sh = myShop(shop, user);
			if (sh == null) return ShopServer.fail("您还没有店铺");
			Map<String, Object> member = Shop.pick(sh, "title", "content", "pic");
			member.put("shops_id", num(sh.get("id")));
			Set<String> buyers = new HashSet<String>();
			double income = 0;
			List<Map<String, Object>> orders = shop.where("orders", "shops_id", sh.get("id"));
			for (Map<String, Object> o : orders) {
				buyers.add(Shop.text(o.get("uid")));
				income += number(o.get("order_sumPrice"));
			}
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("shops_member", member);
			r.put("order", orders.size());
			r.put("buyer", buyers.size());
			r.put("income", income);
			r.put("related", shop.where("products", "shops_id", sh.get("id")).size());
			return ShopServer.ok(r);
		});

		// ADD_NEW_SHOP: a new shop with the uploaded logo; the reply is its id
		s.route("recson/shopping_build_a", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			String title = req.p("title", "").trim();
			byte[] pic = req.files.get("pic");
			if (title.isEmpty()) return ShopServer.fail("店铺名称不能为空");
			if (pic == null || pic.length == 0) return ShopServer.fail("没有收到店铺Logo");
			if (myShop(shop, user) != null) return ShopServer.fail("您已经有店铺了");
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("uid", Shop.text(user.get("id")));
			row.put("title", title);
			row.put("content", req.p("content", ""));
			row.put("pic", shop.upload("shop.jpg", pic));
			row.put("address", "");
			row = shop.insert("shops", row);
			user.put("shop_id", Shop.text(row.get("id")));
			return ShopServer.ok(Shop.text(row.get("id")));
		});

		// ADD_NEW_SHOP_CODE: an SMS code to the mobile (the code is never in the reply)
		s.route("recson/shopping_build_b", req -> {
			if (req.user() == null) return ShopServer.fail("请先登录");
			String mobile = req.p("mobile", "");
			if (!mobile.matches("1\\d{10}")) return ShopServer.fail("手机号不对");
			shop.sendSms(mobile);
			return ShopServer.ok("");
		});

		// ADD_IDENTITYINFO: the owner's name and identity number, checked against the SMS code
		s.route("recson/shopping_build_c", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			String id = req.p("identity_id", ""), name = req.p("identity_name", ""), mobile = req.p("mobile", "");
			if (name.isEmpty() || id.length() != 18) return ShopServer.fail("身份信息不对");
			String code = shop.smsCodes.get(mobile);
			if (code == null || !code.equals(req.p("captcha"))) return ShopServer.fail("验证码错误");
			shop.smsCodes.remove(mobile);
			Map<String, Object> row = shop.find("identities", "uid", user.get("id"));
			if (row == null) {
				row = new LinkedHashMap<String, Object>();
				row.put("uid", Shop.text(user.get("id")));
				row = shop.insert("identities", row);
			}
			row.put("identity_id", id);
			row.put("identity_name", name);
			row.put("mobile", mobile);
			return ShopServer.ok("");
		});

		// ADD_IDENTITY_PIC: both sides of the identity card, after the identity information
		s.route("recson/shopping_build_e", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<String, Object> row = shop.find("identities", "uid", user.get("id"));
			if (row == null) return ShopServer.fail("请先填写身份信息");
			byte[] front = req.files.get("identity_z"), back = req.files.get("identity_f");
			if (front == null || front.length == 0 || back == null || back.length == 0) return ShopServer.fail("照片不能为空");
			row.put("identity_z", shop.upload("identity_z.jpg", front));
			row.put("identity_f", shop.upload("identity_f.jpg", back));
			return ShopServer.ok("");
		});
	}

	/** The user's shop: the one their shop_id names, else the one they own. */
	static Map<String, Object> myShop(Shop shop, Map<String, Object> user) {
		Map<String, Object> sh = shop.find("shops", "id", user.get("shop_id"));
		return sh != null ? sh : shop.find("shops", "uid", user.get("id"));
	}

	/**
	 * The categories under parent (0 = top level) that hold goods (of the shop, when one is given);
	 * with next, each carries its own sub-categories.
	 */
	static List<Map<String, Object>> classes(Shop shop, int parent, String shopId, boolean next) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : shop.where("classes", "parent_id", parent)) {
			int id = num(c.get("id"));
			if (shopId != null && !shopId.isEmpty() && !hasGoods(shop, id, shopId)) continue;
			Map<String, Object> r = Shop.pick(c, "name", "description", "pic");
			r.put("id", id);
			if (next) r.put("next", classes(shop, id, shopId, false));
			out.add(r);
		}
		return out;
	}

	static boolean hasGoods(Shop shop, int classId, String shopId) {
		for (Map<String, Object> p : shop.where("products", "shops_id", shopId)) {
			if (inClass(shop, num(p.get("categoryId")), classId)) return true;
		}
		return false;
	}

	/** The category's id and its parent categories' ids, nearest first (at most 20). */
	static List<Integer> lineage(Shop shop, int category) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int c = category; c > 0 && ids.size() < 20; ) {
			ids.add(c);
			Map<String, Object> row = shop.find("classes", "id", c);
			c = row == null ? 0 : num(row.get("parent_id"));
		}
		return ids;
	}

	/** Whether the category is the given one or lies under it. */
	static boolean inClass(Shop shop, int category, int classId) {
		return lineage(shop, category).contains(classId);
	}

	/** Whether the name of the category or of one of its parent categories holds the keyword. */
	static boolean classNamed(Shop shop, int category, String kw) {
		for (int c : lineage(shop, category)) {
			Map<String, Object> row = shop.find("classes", "id", c);
			if (row != null && Shop.text(row.get("name")).contains(kw)) return true;
		}
		return false;
	}

	/** The products that the search parameters (keywords in the title or category names, pid, bid, shops_id or hid, price range) select. */
	static List<Map<String, Object>> search(Shop shop, ShopServer.Req req) {
		String kw = req.p("keywords", ""), bid = req.p("bid"), shopId = req.p("shops_id", req.p("hid"));
		int pid = req.i("pid", 0), min = req.i("money_min", Integer.MIN_VALUE), max = req.i("money_max", Integer.MAX_VALUE);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : shop.table("products")) {
			int price = num(p.get("price"));
			boolean named = Shop.text(p.get("title")).contains(kw) || classNamed(shop, num(p.get("categoryId")), kw);
			if (!named || price < min || price > max) continue;
			if (pid > 0 && !inClass(shop, num(p.get("categoryId")), pid)) continue;
			if (bid != null && !bid.equals(Shop.text(p.get("bid")))) continue;
			if (shopId != null && !shopId.equals(Shop.text(p.get("shops_id")))) continue;
			out.add(p);
		}
		return out;
	}

	/** Sorts rows by a field: numbers by value, other text (dates) as text. */
	static void sort(List<Map<String, Object>> rows, final String field, final boolean descending) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				Object x = a.get(field), y = b.get(field);
				int c = x instanceof Number || y instanceof Number || field.equals("price")
						? Double.compare(number(x), number(y)) : Shop.text(x).compareTo(Shop.text(y));
				return descending ? -c : c;
			}
		});
	}

	static List<Map<String, Object>> entities(List<Map<String, Object>> products) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : products) out.add(Shop.pick(p, ENTITY));
		return out;
	}

	static int num(Object v) {
		return (int) number(v);
	}

	static double number(Object v) {
		try {
			return Double.parseDouble(Shop.text(v).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
