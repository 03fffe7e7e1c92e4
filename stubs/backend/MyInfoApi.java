/*
 * Part of the shop backend stand-in (see ShopServer): the interfaces that area's screens call.
 * My-info area (com.common.myinfo): avatar, addresses, coupons, favourites, customers, profile,
 * wallet, points purchase and points history.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MyInfoApi {
	/** Points a user must have earned before they can be drawn (MY_MONEY yongj_quota). */
	static final int YONGJ_QUOTA = 100;

	static void register(ShopServer s) {
		final Shop shop = s.shop;

		// HEAD_PIC_UPDATE: multipart "imageurl" file; the stored picture's path is the new avatar
		s.route("recson/avatar", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			byte[] pic = req.files.get("imageurl");
			if (pic == null || pic.length == 0) return ShopServer.fail("没有收到图片");
			String path = shop.upload("avatar.jpg", pic);
			user.put("avatar", path);
			return ShopServer.ok(path);
		});

		// QUERY_ADDRESS
		s.route("address", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : shop.where("addresses", "uid", user.get("id"))) out.add(address(r));
			return ShopServer.ok(out);
		});
		// ADD_ADDRESS; UPDATE_ADDRESS without an id adds too (the store address screen does so)
		s.route("address/add", req -> saveAddress(shop, req, false));
		s.route("address/update", req -> saveAddress(shop, req, true));
		// DEL_ADDRESS: "id" is a comma list
		s.route("address/del", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			int n = removeOwned(shop.table("addresses"), "id", user, req.p("id", ""));
			return n == 0 ? ShopServer.fail("没有可删除的地址") : ShopServer.ok(String.valueOf(n));
		});

		// QUERY_MYCOUPONS: the user's coupons ("user_coupons") joined with the catalogue "coupons"
		s.route("recson/coupons", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			long now = System.currentTimeMillis() / 1000;
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> uc : shop.where("user_coupons", "uid", user.get("id"))) {
				Map<String, Object> c = shop.find("coupons", "id", uc.get("coupon_id"));
				if (c == null) continue;
				Map<String, Object> row = Shop.pick(c, "id", "title", "money_prep", "money_order", "time_end");
				int status = MallApi.num(uc.get("status"));
				if (status == 0 && MallApi.num(c.get("time_end")) < now) status = 2;
				row.put("status", status);
				out.add(row);
			}
			return ShopServer.ok(Shop.page(out, req.i("pageNumber", 1), req.i("page_size", 30)), out.size());
		});

		// QUERY_MYFAVORITE: "favorites" rows (uid, product_id) shown with their product
		s.route("recson/products_collection_my", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : shop.where("favorites", "uid", user.get("id"))) {
				Map<String, Object> p = shop.find("products", "id", f.get("product_id"));
				if (p == null) continue;
				Map<String, Object> row = Shop.pick(p, "title", "pic", "price", "discount", "promote");
				// the favourites screen multiplies whole numbers: the discounted unit price, discount 1
				row.put("price", String.valueOf(TradeApi.nowPrice(p)));
				row.put("discount", "1");
				row.put("favorite_id", MallApi.num(f.get("id")));
				row.put("product_id", Shop.text(p.get("id")));
				row.put("addTime", Shop.text(f.get("addTime")));
				row.put("pClass", p.containsKey("pClass") ? Shop.text(p.get("pClass")) : "0");
				out.add(row);
			}
			return ShopServer.ok(out);
		});
		// DEL_MYFAVORITE: "favorite_id" is a comma list
		s.route("recson/products_collection_delete", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			int n = removeOwned(shop.table("favorites"), "id", user, req.p("favorite_id", ""));
			return n == 0 ? ShopServer.fail("没有可删除的收藏") : ShopServer.ok(String.valueOf(n));
		});

		// MY_FRIENDS: the users this user recommended (recom_id is the recommender's account or id).
		// An empty page after the first answers 20000 with the empty page: the screen steps back.
		s.route("user/renmai", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : shop.table("users")) {
				String recom = Shop.text(u.get("recom_id"));
				if (u != user && (recom.equals(Shop.text(user.get("num"))) || recom.equals(Shop.text(user.get("id"))))) {
					all.add(Shop.pick(u, "mobile", "num", "nickname"));
				}
			}
			int pageNumber = req.i("pageNumber", 1);
			List<Map<String, Object>> page = Shop.page(all, pageNumber, req.i("page_size", 10));
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("total_nums", String.valueOf(all.size()));
			info.put("result", page);
			return page.isEmpty() && pageNumber > 1 ? ShopServer.reply("20000", "没有更多数据了", info) : ShopServer.ok(info);
		});

		// CHANGE_INFO_HISTORY (user_member): a member's profile by account
		s.route("user_member", req -> {
			Map<String, Object> u = shop.find("users", "num", req.p("num"));
			if (u == null) return ShopServer.fail("没有这个会员");
			return ShopServer.ok(Shop.pick(u, "id", "num", "nickname", "name", "identity_name", "mobile", "email",
					"address", "avatar", "type", "recom_id", "money"));
		});
		// CHANGE_INFO (user/info_edit): an empty password leaves the password as it is
		s.route("user/info_edit", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			for (String f : new String[] { "identity_name", "nickname", "mobile", "email", "identity_id", "address" }) {
				if (req.p(f) != null) user.put(f, req.p(f));
			}
			if (!req.p("passwd", "").isEmpty()) user.put("passwd", req.p("passwd"));
			Map<String, Object> m = ShopServer.ok("");
			m.put("message", "修改资料成功");
			return m;
		});

		// MY_MONEY: the wallet, from the user's points ("credit") and points log ("score_log": type 1
		// in and 2 out as MainPageApi.log writes them; 3 commission, 4 advertising, 5 drawn)
		s.route("user/count", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			int[] byType = new int[6];
			for (Map<String, Object> r : shop.where("score_log", "uid", user.get("id"))) {
				int t = MallApi.num(r.get("type"));
				if (t > 0 && t < byType.length) byType[t] += MallApi.num(r.get("affect_score"));
			}
			int balance = MainPageApi.credit(user);
			int earned = byType[3] + byType[4];
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("uid", Shop.text(user.get("id")));
			b.put("account_score", String.valueOf(balance));
			b.put("credit", String.valueOf(balance));
			b.put("credit_score", String.valueOf(earned >= YONGJ_QUOTA ? Math.min(earned, balance) : 0));
			b.put("yongj_score", String.valueOf(-byType[5]));
			b.put("receive_credit_score", String.valueOf(byType[1]));
			b.put("total_earn", String.valueOf(earned));
			b.put("ad_earn", String.valueOf(byType[4]));
			b.put("yongj_quota", String.valueOf(YONGJ_QUOTA));
			b.put("receive_yj_score", String.valueOf(byType[3]));
			b.put("reward_money", "0.00");
			b.put("status", "0");
			return ShopServer.ok(b);
		});

		// BUY_JIFEN: an unpaid points order; its id goes to the online payment
		s.route("score/buy", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			int score = MallApi.num(req.p("score"));
			if (score <= 0) return ShopServer.fail("请输入正确的积分数");
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("uid", user.get("id"));
			order.put("score", String.valueOf(score));
			order.put("money", String.valueOf(score));
			order.put("status", "0");
			order.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
			return ShopServer.ok(shop.insert("score_orders", order).get("id"));
		});

		// MY_SOURCE: one type of the points log, newest first; past the end as MY_FRIENDS
		s.route("user/score", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : shop.where("score_log", "uid", user.get("id"))) {
				if (Shop.text(r.get("type")).equals(req.p("type", "1"))) {
					all.add(Shop.pick(r, "id", "uid", "type", "type_name", "affect_score", "info", "add_time",
							"target_uid", "target_uname"));
				}
			}
			Collections.reverse(all);
			int pageNumber = req.i("pageNumber", 1);
			List<Map<String, Object>> page = Shop.page(all, pageNumber, req.i("page_size", 10));
			return page.isEmpty() && pageNumber > 1 ? ShopServer.reply("20000", "没有更多数据了", page) : ShopServer.ok(page);
		});
	}

	private static Object saveAddress(Shop shop, ShopServer.Req req, boolean update) {
		Map<String, Object> user = req.user();
		if (user == null) return ShopServer.fail("请先登录");
		String name = req.p("name", ""), address = req.p("address", "");
		if (name.isEmpty() || address.isEmpty()) return ShopServer.fail("收货人和地址不能为空");
		Map<String, Object> row;
		if (update && req.p("id") != null) {
			row = shop.find("addresses", "id", req.p("id"));
			if (row == null || !Shop.text(row.get("uid")).equals(Shop.text(user.get("id")))) {
				return ShopServer.fail("地址不存在");
			}
		} else {
			row = new LinkedHashMap<String, Object>();
			row.put("uid", Shop.text(user.get("id")));
			row.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			row = shop.insert("addresses", row);
		}
		row.put("name", name);
		row.put("address", address);
		if (req.p("mobile") != null) row.put("mobile", req.p("mobile"));
		String def = req.p("isdefault", req.p("Is_default", "0"));
		if ("1".equals(def)) {
			for (Map<String, Object> r : shop.where("addresses", "uid", user.get("id"))) r.put("isdefault", "0");
		}
		row.put("isdefault", def);
		return ShopServer.ok(Shop.text(row.get("id")));
	}

	private static Map<String, Object> address(Map<String, Object> r) {
		Map<String, Object> a = Shop.pick(r, "name", "mobile", "address", "add_time");
		a.put("id", MallApi.num(r.get("id")));
		a.put("uid", MallApi.num(r.get("uid")));
		a.put("isdefault", MallApi.num(r.get("isdefault")));
		return a;
	}

	/** Removes the user's rows whose field is in the comma list; returns how many went. */
	private static int removeOwned(List<Map<String, Object>> table, String field, Map<String, Object> user, String ids) {
		List<String> wanted = Arrays.asList(ids.split(","));
		int n = 0;
		for (Iterator<Map<String, Object>> it = table.iterator(); it.hasNext();) {
			Map<String, Object> r = it.next();
			if (wanted.contains(Shop.text(r.get(field))) && Shop.text(r.get("uid")).equals(Shop.text(user.get("id")))) {
				it.remove();
				n++;
			}
		}
		return n;
	}

}
