/*
 * Part of the shop backend stand-in (see ShopServer): the interfaces that area's screens call.
 * Trade area (com.common.trade): the cart, coupons at checkout, the address-number check, placing
 * orders from product_json, paying them with points, and the buyer's and the store's order lists,
 * receipt, shipping, comments and deletion.
 *
 * Tables: "orders", one row per shop of a submission (id = order_id; status 0 unpaid, 1 paid and
 * waiting to ship, 2 shipped, 3 received; order_item holds its product lines; money is what online
 * payment charges); "product_rebates" (seed: the points per unit that a product's order credits).
 * It reads "cart" (the mall's ADD_CART rows: uid, product_id, shops_id, p_count, class_a, class_b),
 * "products", "shops", "users" (points in "credit"), "addresses", "coupons" (a shop's coupon names
 * its shop in "shops_id") with "user_coupons", and adds to "comments" and "score_log".
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TradeApi {
	/** The MyOrder fields the order lists read. */
	static final String[] ORDER_FIELDS = { "id", "order_id", "parent_orderId", "add_time", "fahuo_time", "shouhuo_time",
			"support_time", "wancheng_time", "quantity", "shops_id", "shops_name", "address", "pid", "title", "status",
			"back", "note", "price", "order_sumPrice", "express", "coupon", "coupons_money", "uid", "userName",
			"order_item" };

	static void register(ShopServer s) {
		final Shop shop = s.shop;

		// SHOPPING_CART_LIST: the user's cart grouped by shop, one page of shops
		s.route("recson/shopping_cart", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<String, Map<String, Object>> byShop = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> c : shop.where("cart", "uid", user.get("id"))) {
				Map<String, Object> p = shop.find("products", "id", c.get("product_id"));
				if (p == null) continue;
				String sid = Shop.text(c.get("shops_id"));
				Map<String, Object> group = byShop.get(sid);
				if (group == null) {
					Map<String, Object> sh = shop.find("shops", "id", sid);
					group = sh == null ? new LinkedHashMap<String, Object>() : Shop.pick(sh, "uid", "pic", "title");
					group.put("id", sid);
					group.put("product", new ArrayList<Map<String, Object>>());
					byShop.put(sid, group);
				}
				Map<String, Object> line = new LinkedHashMap<String, Object>();
				line.put("product_id", Shop.text(p.get("id")));
				line.put("product_title", Shop.text(p.get("title")));
				line.put("pic", Shop.text(p.get("pic")));
				line.put("price", MallApi.number(p.get("price")));
				line.put("discount", MallApi.number(p.get("discount")));
				line.put("p_count", MallApi.num(c.get("p_count")));
				line.put("shopping_cart_id", Shop.text(c.get("id")));
				line.put("content", options(c));
				line.put("g", MallApi.num(p.get("g")));
				line.put("repertory", MallApi.num(p.get("repertory")));
				line.put("express", MallApi.num(p.get("express")));
				line.put("class_a", Shop.text(c.get("class_a")));
				line.put("class_b", Shop.text(c.get("class_b")));
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> lines = (List<Map<String, Object>>) group.get("product");
				lines.add(line);
			}
			for (Map<String, Object> group : byShop.values()) {
				int n = 0;
				for (Object line : (List<?>) group.get("product")) n += (Integer) ((Map<?, ?>) line).get("p_count");
				group.put("p_count", String.valueOf(n));
			}
			return ShopServer.ok(Shop.page(new ArrayList<Map<String, Object>>(byShop.values()), req.i("pageNumber", 1),
					req.i("page_size", 20)));
		});

		// SHOPPING_CART_DELETE: the user's cart rows of the product ("CheckFalsess" when there are none)
		s.route("shopping_cart/del", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			List<Map<String, Object>> rows = cartRows(shop, user, req.p("product_id"));
			shop.table("cart").removeAll(rows);
			return ShopServer.ok(rows.isEmpty() ? "CheckFalsess" : "success");
		});

		// SAVE_SHAPPING_COUNT: the new count of the product in the user's cart, within the stock
		s.route("recson/carcadd", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			List<Map<String, Object>> rows = cartRows(shop, user, req.p("productid"));
			Map<String, Object> p = shop.find("products", "id", req.p("productid"));
			int count = req.i("count", 0);
			if (rows.isEmpty() || p == null) return ShopServer.fail("购物车里没有这个商品");
			if (count < 1) return ShopServer.fail("数量不对");
			if (count > MallApi.num(p.get("repertory"))) return ShopServer.fail("库存不足");
			for (Map<String, Object> c : rows) c.put("p_count", String.valueOf(count));
			return ShopServer.ok("success");
		});

		// PAY_DETAIL: a product with the points its purchase credits per unit
		s.route("product", req -> {
			Map<String, Object> p = shop.find("products", "id", req.p("id"));
			if (p == null) return ShopServer.fail("商品不存在");
			Map<String, Object> d = Shop.pick(p, "id", "categoryId", "title", "pic", "content", "price", "promote", "repertory",
					"express", "freight", "freight_add", "g", "address");
			d.put("shopId", Shop.text(p.get("shops_id")));
			for (String f : new String[] { "credit_score", "credit", "yongj_quota" }) {
				d.put(f, String.valueOf(rebate(shop, p.get("id"), f)));
			}
			return ShopServer.ok(d);
		});

		// QUERY_COUPONS: the user's usable coupons of each shop in "shopid" (a comma list)
		s.route("recson/coupons_order", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (String sid : req.p("shopid", "").split(",")) {
				Map<String, Object> sh = shop.find("shops", "id", sid.trim());
				if (sh == null) continue;
				List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> uc : shop.where("user_coupons", "uid", user.get("id"))) {
					Map<String, Object> c = usable(shop, uc, sh.get("id"));
					if (c != null) coupons.add(Shop.pick(c, "id", "title", "money_prep", "money_order", "time_end"));
				}
				Map<String, Object> r = new LinkedHashMap<String, Object>();
				r.put("shopid", Shop.text(sh.get("id")));
				r.put("shopname", Shop.text(sh.get("title")));
				r.put("coupons", coupons);
				out.add(r);
			}
			return ShopServer.ok(out);
		});

		// CHECK_ADDRESS (address_check): an address number is a member's number whose address receives the goods
		s.route("recson/address_check", req -> {
			Map<String, Object> member = shop.find("users", "num", req.p("num"));
			if (member == null) return ShopServer.fail("没有这个地址编号");
			if (delivery(shop, member) == null) return ShopServer.fail("该编号还没有收货地址");
			return ShopServer.ok("success");
		});

		// ADD_MY_ORDER: an unpaid order per shop of product_json (AddOrderInfo); the reply is their ids, or
		// "success" for the old confirm screen, which sends no delivery mode (distribution 0)
		s.route("recson/order_add_forcar", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<?, ?> info = ShopServer.GSON.fromJson(req.p("product_json", "{}"), Map.class);
			List<?> shops = info == null ? null : (List<?>) info.get("shops");
			if (shops == null || shops.isEmpty()) return ShopServer.fail("没有商品");
			int distribution = MallApi.num(info.get("distribution"));
			Map<?, ?> to = info.get("deliverAddress") instanceof Map ? (Map<?, ?>) info.get("deliverAddress") : new LinkedHashMap<String, Object>();
			Map<String, Object> address = new LinkedHashMap<String, Object>();
			for (String f : new String[] { "name", "mobile", "address" }) address.put(f, Shop.text(to.get(f)));
			if (distribution != 2 && (Shop.text(to.get("name")).isEmpty() || Shop.text(to.get("address")).isEmpty())) {
				Map<String, Object> member = shop.find("users", "num", to.get("num"));
				address = member == null ? null : delivery(shop, member);
				if (address == null) return ShopServer.fail("请添加收货地址");
			}
			// check everything before anything changes
			for (Object o : shops) {
				Map<?, ?> part = (Map<?, ?>) o;
				if (shop.find("shops", "id", MallApi.num(part.get("shopId"))) == null) return ShopServer.fail("店铺不存在");
				List<?> lines = (List<?>) part.get("products");
				if (lines == null || lines.isEmpty()) return ShopServer.fail("没有商品");
				for (Object l : lines) {
					Map<?, ?> line = (Map<?, ?>) l;
					Map<String, Object> p = shop.find("products", "id", MallApi.num(line.get("productId")));
					if (p == null) return ShopServer.fail("商品不存在");
					int q = MallApi.num(line.get("quantity"));
					if (q < 1 || q > MallApi.num(p.get("repertory"))) return ShopServer.fail(Shop.text(p.get("title")) + " 库存不足");
				}
				for (String cid : ids(part.get("coupons"))) {
					if (userCoupon(shop, user, cid, MallApi.num(part.get("shopId"))) == null) return ShopServer.fail("优惠券不可用");
				}
			}
			List<String> orderIds = new ArrayList<String>();
			String parent = null;
			for (Object o : shops) {
				Map<?, ?> part = (Map<?, ?>) o;
				Map<String, Object> sh = shop.find("shops", "id", MallApi.num(part.get("shopId")));
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				int goods = 0, count = 0;
				for (Object l : (List<?>) part.get("products")) {
					Map<?, ?> line = (Map<?, ?>) l;
					Map<String, Object> p = shop.find("products", "id", MallApi.num(line.get("productId")));
					int q = MallApi.num(line.get("quantity")), unit = nowPrice(p);
					goods += unit * q;
					count += q;
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					String oid = String.valueOf(items.size() + 1);
					item.put("id", oid);
					item.put("order_detail_id", oid);
					item.put("oid", oid);
					item.put("img", Shop.text(p.get("pic")));
					item.put("title", Shop.text(p.get("title")));
					item.put("content", (Shop.text(line.get("class_a")) + " " + Shop.text(line.get("class_b"))).trim());
					item.put("price", unit);
					item.put("discount", Shop.text(p.get("discount")));
					item.put("quantity", q);
					item.put("itemId", Shop.text(p.get("id")));
					item.put("product_id", Shop.text(p.get("id")));
					items.add(item);
					Map<String, Object> cart = shop.find("cart", "id", line.get("shopping_cart_id"));
					if (cart != null && Shop.text(cart.get("uid")).equals(Shop.text(user.get("id")))) shop.table("cart").remove(cart);
				}
				double couponMoney = 0;
				for (String cid : ids(part.get("coupons"))) {
					Map<String, Object> uc = userCoupon(shop, user, cid, sh.get("id"));
					couponMoney += MallApi.number(shop.find("coupons", "id", cid).get("money_prep"));
					uc.put("status", "1");
				}
				double express = MallApi.number(part.get("express"));
				long sum = Math.round((goods + express - couponMoney) * 2);
				Map<String, Object> order = new LinkedHashMap<String, Object>();
				order.put("uid", Shop.text(user.get("id")));
				String name = Shop.text(info.get("userName"));
				order.put("userName", name.isEmpty() ? Shop.text(user.get("num")) : name);
				order.put("shops_id", Shop.text(sh.get("id")));
				order.put("shops_name", Shop.text(sh.get("title")));
				order.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
				order.put("status", "0");
				order.put("back", "0");
				order.put("note", Shop.text(info.get("note")));
				order.put("address", distribution == 2 ? "上门自提" : address.get("address"));
				order.put("address_name", address.get("name"));
				order.put("address_mobile", address.get("mobile"));
				order.put("distribution", distribution);
				order.put("supportmethod", MallApi.num(info.get("supportmethod")));
				order.put("parper_status", MallApi.num(info.get("parper_status")));
				for (String f : new String[] { "parper_type", "parper_member", "parper_contents" }) order.put(f, Shop.text(info.get(f)));
				order.put("quantity", String.valueOf(count));
				order.put("title", items.get(0).get("title"));
				order.put("pid", items.get(0).get("product_id"));
				order.put("price", String.valueOf(items.get(0).get("price")));
				order.put("express", express);
				order.put("coupon", Shop.text(part.get("coupons")));
				order.put("coupons_money", couponMoney);
				order.put("order_sumPrice", String.valueOf(sum));
				order.put("money", String.valueOf(sum));
				for (String f : new String[] { "fahuo_time", "shouhuo_time", "support_time", "wancheng_time" }) order.put(f, "");
				order.put("order_item", items);
				order = shop.insert("orders", order);
				String id = Shop.text(order.get("id"));
				if (parent == null) parent = id;
				order.put("order_id", id);
				order.put("parent_orderId", parent);
				orderIds.add(id);
			}
			return ShopServer.ok(distribution == 0 ? "success" : join(orderIds));
		});

		// PAY_BY_RECHARGE: pays the user's unpaid orders ("order_id", a comma list) with points; the confirm
		// screen sends the login password, which must match (the order list's pay dialog sends none)
		s.route("recson/order_pay_byscore", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			if (req.p("passwd") != null && !req.p("passwd").equals(Shop.text(user.get("passwd")))) return ShopServer.fail("密码错误");
			List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
			int total = 0;
			for (String id : ids(req.p("order_id"))) {
				Map<String, Object> o = owned(shop, user, id);
				if (o == null || !"0".equals(Shop.text(o.get("status")))) return ShopServer.fail("订单不存在或已支付");
				orders.add(o);
				total += MallApi.num(o.get("order_sumPrice"));
			}
			if (orders.isEmpty()) return ShopServer.fail("订单不存在或已支付");
			if (MainPageApi.credit(user) < total) return ShopServer.fail("积分不足");
			user.put("credit", String.valueOf(MainPageApi.credit(user) - total));
			for (Map<String, Object> o : orders) {
				o.put("status", "1");
				o.put("support_time", now());
				o.put("paid_score", Shop.text(o.get("order_sumPrice")));
			}
			MainPageApi.log(shop, user, null, -total, "订单" + req.p("order_id"), "订单支付");
			return ShopServer.reply("10000", "支付成功", "success");
		});

		// DELETE_ORDER and ORDER_DELETE: cancels or deletes the user's orders ("order", a comma list), not
		// shipped ones; points paid for an order not yet shipped go back
		s.route("recson/order_delete_my", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
			for (String id : ids(req.p("order"))) {
				Map<String, Object> o = owned(shop, user, id);
				if (o == null || "2".equals(Shop.text(o.get("status")))) return ShopServer.ok("false");
				orders.add(o);
			}
			if (orders.isEmpty()) return ShopServer.ok("false");
			for (Map<String, Object> o : orders) {
				int paid = MallApi.num(o.get("paid_score"));
				if ("1".equals(Shop.text(o.get("status"))) && paid > 0) {
					user.put("credit", String.valueOf(MainPageApi.credit(user) + paid));
					MainPageApi.log(shop, user, null, paid, "订单" + o.get("order_id"), "订单退款");
				}
				shop.table("orders").remove(o);
			}
			return ShopServer.ok("success");
		});

		// QUERY_MY_ORDER: the user's orders in one status, newest first
		s.route("recson/order_status_my", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			return ShopServer.ok(orders(shop, "uid", user.get("id"), req.p("status")));
		});

		// STORE_ORDER: the orders of the user's shop in one status, newest first
		s.route("shops_order", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<String, Object> sh = MallApi.myShop(shop, user);
			if (sh == null) return ShopServer.fail("您还没有店铺");
			return ShopServer.ok(orders(shop, "shops_id", sh.get("id"), req.p("status")));
		});

		// ORDER_UPDATE_STATUS: the shop ships a paid order (status "fahuo")
		s.route("shops_order/update", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<String, Object> sh = MallApi.myShop(shop, user);
			Map<String, Object> o = shop.find("orders", "id", req.p("orderId"));
			if (sh == null || o == null || !Shop.text(o.get("shops_id")).equals(Shop.text(sh.get("id")))) {
				return ShopServer.fail("订单不存在");
			}
			if (!"fahuo".equals(req.p("status")) || !"1".equals(Shop.text(o.get("status")))) return ShopServer.fail("订单状态不对");
			o.put("status", "2");
			o.put("fahuo_time", now());
			return ShopServer.ok("success");
		});

		// MY_ORDER_OVER: the buyer confirms receipt of a shipped order
		s.route("recson/order_over", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<String, Object> o = owned(shop, user, req.p("orderId"));
			if (o == null || !"2".equals(Shop.text(o.get("status")))) return ShopServer.fail("订单状态不对");
			o.put("status", "3");
			o.put("shouhuo_time", now());
			o.put("wancheng_time", now());
			return ShopServer.ok("success");
		});

		// PRODUCT_DISCUSS: a comment on a product line ("oid") of the user's received order
		s.route("recson/order_say_my", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			String contents = req.p("contents", "").trim();
			if (contents.isEmpty()) return ShopServer.fail("评论内容不能为空");
			Map<String, Object> o = owned(shop, user, req.p("order_id"));
			if (o == null || !"3".equals(Shop.text(o.get("status")))) return ShopServer.fail("订单还没有完成");
			for (Object i : (List<?>) o.get("order_item")) {
				Map<?, ?> item = (Map<?, ?>) i;
				if (!Shop.text(item.get("oid")).equals(req.p("oid"))) continue;
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("product_id", Shop.text(item.get("product_id")));
				c.put("pic", Shop.text(user.get("avatar")));
				String nick = Shop.text(user.get("nickname"));
				c.put("nickname", nick.isEmpty() ? Shop.text(user.get("num")) : nick);
				c.put("content", contents);
				c.put("star", String.valueOf(req.i("star", 0)));
				c.put("add_time", now());
				shop.insert("comments", c);
				return ShopServer.ok("");
			}
			return ShopServer.fail("订单里没有这个商品");
		});

		// NEW_MY_ORDER: one page of all the user's orders, newest first; past the end: 20000 and no rows
		s.route("recson/myorder", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			int pageNumber = req.i("pageNumber", 1);
			List<Map<String, Object>> page = Shop.page(orders(shop, "uid", user.get("id"), null), pageNumber, req.i("pageSize", 10));
			return page.isEmpty() && pageNumber > 1 ? ShopServer.reply("20000", "没有更多数据了", page) : ShopServer.ok(page);
		});

		// ORDER_GONE: removes one of the user's orders from the list
		s.route("recson/orderdel", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<String, Object> o = owned(shop, user, req.p("order"));
			if (o == null) return ShopServer.fail("订单不存在");
			shop.table("orders").remove(o);
			return ShopServer.ok("");
		});

		// ORDER_DETAIL: one of the user's orders, its first product, the receiver, and the points it credits
		s.route("recson/order_detail", req -> {
			Map<String, Object> user = req.user();
			if (user == null) return ShopServer.fail("请先登录");
			Map<String, Object> o = owned(shop, user, req.p("orderId"));
			if (o == null) return ShopServer.fail("订单不存在");
			Map<String, Object> d = Shop.pick(o, "id", "order_id", "add_time", "status", "price", "quantity", "back", "address",
					"address_mobile", "address_name", "title");
			d.put("order_sumprice", Shop.text(o.get("order_sumPrice")));
			List<?> items = (List<?>) o.get("order_item");
			Map<?, ?> first = (Map<?, ?>) items.get(0);
			d.put("itemid", Shop.text(first.get("product_id")));
			d.put("img", Shop.text(first.get("img")));
			int score = 0, credit = 0, yongj = 0, promote = 0;
			for (Object i : items) {
				Map<?, ?> item = (Map<?, ?>) i;
				int q = MallApi.num(item.get("quantity"));
				Map<String, Object> p = shop.find("products", "id", item.get("product_id"));
				score += q * rebate(shop, item.get("product_id"), "credit_score");
				credit += q * rebate(shop, item.get("product_id"), "credit");
				yongj += q * rebate(shop, item.get("product_id"), "yongj_quota");
				promote += q * (p == null ? 0 : MallApi.num(p.get("promote")));
			}
			Map<String, Object> minfo = new LinkedHashMap<String, Object>();
			minfo.put("score", String.valueOf(score));
			minfo.put("credit_quota", String.valueOf(credit));
			minfo.put("yongj_quota", String.valueOf(yongj));
			minfo.put("promote", String.valueOf(promote));
			d.put("info", minfo);
			return ShopServer.ok(d);
		});
	}

	/** The orders whose field has the value (and in the status, when one is given), newest first. */
	static List<Map<String, Object>> orders(Shop shop, String field, Object value, String status) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : shop.where("orders", field, value)) {
			if (status == null || status.equals(Shop.text(o.get("status")))) out.add(Shop.pick(o, ORDER_FIELDS));
		}
		Collections.reverse(out);
		return out;
	}

	/** The user's order of that id, or null. */
	static Map<String, Object> owned(Shop shop, Map<String, Object> user, String id) {
		Map<String, Object> o = shop.find("orders", "id", id == null ? null : id.trim());
		return o != null && Shop.text(o.get("uid")).equals(Shop.text(user.get("id"))) ? o : null;
	}

	static List<Map<String, Object>> cartRows(Shop shop, Map<String, Object> user, String productId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : shop.where("cart", "uid", user.get("id"))) {
			if (Shop.text(c.get("product_id")).equals(productId)) out.add(c);
		}
		return out;
	}

	/** Where a member's goods go: their default (else first) address, else their profile address; or null. */
	static Map<String, Object> delivery(Shop shop, Map<String, Object> member) {
		List<Map<String, Object>> rows = shop.where("addresses", "uid", member.get("id"));
		for (Map<String, Object> r : rows) {
			if ("1".equals(Shop.text(r.get("isdefault")))) return Shop.pick(r, "name", "mobile", "address");
		}
		if (!rows.isEmpty()) return Shop.pick(rows.get(0), "name", "mobile", "address");
		if (Shop.text(member.get("address")).isEmpty()) return null;
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		String name = Shop.text(member.get("name"));
		a.put("name", name.isEmpty() ? Shop.text(member.get("num")) : name);
		a.put("mobile", Shop.text(member.get("mobile")));
		a.put("address", Shop.text(member.get("address")));
		return a;
	}

	/** The coupon of a user_coupons row when it is unused, unexpired and of the shop; else null. */
	static Map<String, Object> usable(Shop shop, Map<String, Object> userCoupon, Object shopId) {
		Map<String, Object> c = shop.find("coupons", "id", userCoupon.get("coupon_id"));
		if (c == null || !"0".equals(Shop.text(userCoupon.get("status")))) return null;
		if (MallApi.number(c.get("time_end")) < System.currentTimeMillis() / 1000) return null;
		return Shop.text(c.get("shops_id")).equals(Shop.text(shopId)) ? c : null;
	}

	/** The user's usable user_coupons row of the coupon for the shop, or null. */
	static Map<String, Object> userCoupon(Shop shop, Map<String, Object> user, String couponId, Object shopId) {
		for (Map<String, Object> uc : shop.where("user_coupons", "uid", user.get("id"))) {
			if (Shop.text(uc.get("coupon_id")).equals(couponId) && usable(shop, uc, shopId) != null) return uc;
		}
		return null;
	}

	/** Points per unit of the product that an order credits (product_rebates), 0 when none. */
	static int rebate(Shop shop, Object productId, String field) {
		Map<String, Object> r = shop.find("product_rebates", "product_id", productId);
		return r == null ? 0 : MallApi.num(r.get(field));
	}

	/** The unit price after discount as the app rounds it (a whole number, half to even). */
	static int nowPrice(Map<String, Object> p) {
		float f = (float) MallApi.number(p.get("price")) * (float) MallApi.number(p.get("discount"));
		return new BigDecimal(f).setScale(0, RoundingMode.HALF_EVEN).intValue();
	}

	static String options(Map<String, Object> cart) {
		return (Shop.text(cart.get("class_a")) + " " + Shop.text(cart.get("class_b"))).trim();
	}

	static List<String> ids(Object commaList) {
		List<String> out = new ArrayList<String>();
		for (String id : Arrays.asList(Shop.text(commaList).split(","))) {
			if (!id.trim().isEmpty()) out.add(id.trim());
		}
		return out;
	}

	static String join(List<String> ids) {
		StringBuilder b = new StringBuilder();
		for (String id : ids) b.append(b.length() == 0 ? "" : ",").append(id);
		return b.toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
