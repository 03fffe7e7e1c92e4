/*
 * Part of the shop backend stand-in (see ShopServer): the interfaces that area's screens call.
 * App shell and login area (com.common.login, com.seldafen.yhtsc, com.common.pay): log in, register
 * (with or without an SMS code), reset the password by SMS code, agreements, feedback, and the two
 * online-payment order interfaces (alipay.php, bank/bank.php).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LoginApi {
	/** The UserInfo fields the app reads after logging in. */
	static final String[] USER_FIELDS = { "shop_id", "member_id", "id", "recom_id", "num", "nickname", "email", "mobile",
			"money", "name", "sex", "agency", "birthdate", "avatar", "address", "identity_name", "describes", "type", "qq",
			"imgUrl", "token", "website" };

	static void register(ShopServer s) {
		final Shop shop = s.shop;

		// LOGIN: "num" is the member number, the mobile or the nickname
		s.route("login", req -> {
			String num = req.p("num", ""), passwd = req.p("passwd", "");
			Map<String, Object> user = shop.find("users", "num", num);
			if (user == null) user = shop.find("users", "mobile", num);
			if (user == null) user = shop.find("users", "nickname", num);
			if (user == null || !Shop.text(user.get("passwd")).equals(passwd)) return ShopServer.fail("账号或密码错误");
			shop.newToken(user);
			return ShopServer.ok(Shop.pick(user, USER_FIELDS));
		});

		// OBTAIN_MOBILE_CODE: the code goes to the SMS gateway (the state and the log)
		s.route("register/a", req -> {
			String mobile = req.p("mobile", "");
			if (mobile.isEmpty()) return ShopServer.fail("请输入手机号");
			if (shop.find("users", "mobile", mobile) != null) return ShopServer.fail("该手机号已注册");
			shop.sendSms(mobile);
			return ShopServer.ok("");
		});

		// REGISTER: from RegisterActivity (nickname, recom_id) or with the SMS code as "captcha"
		s.route("register/b", req -> {
			String mobile = req.p("mobile", ""), passwd = req.p("passwd", ""), nickname = req.p("nickname", "");
			if (mobile.isEmpty() || passwd.isEmpty()) return ShopServer.fail("手机号和密码不能为空");
			if (req.p("captcha") != null && !req.p("captcha").equals(shop.smsCodes.get(mobile))) {
				return ShopServer.fail("验证码错误");
			}
			if (shop.find("users", "mobile", mobile) != null) return ShopServer.fail("该手机号已注册");
			if (!nickname.isEmpty() && shop.find("users", "nickname", nickname) != null) return ShopServer.fail("该昵称已被使用");
			shop.smsCodes.remove(mobile);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("mobile", mobile);
			row.put("passwd", passwd);
			row.put("nickname", nickname);
			row.put("name", nickname);
			row.put("recom_id", req.p("recom_id", "0"));
			row.put("type", "0");
			row.put("money", "0.00");
			row.put("sex", 0);
			row.put("avatar", "");
			row.put("shop_id", "0");
			Map<String, Object> user = shop.insert("users", row);
			String num = String.valueOf(10000000 + Integer.parseInt(Shop.text(user.get("id"))));
			user.put("num", num);
			user.put("member_id", num);
			Map<String, Object> m = ShopServer.ok("，会员号" + num);
			m.put("message", "注册成功");
			return m;
		});

		// VALIDATE_CODE: sends a code to a registered mobile for the password reset
		s.route("resetpasswd/a", req -> {
			String mobile = req.p("mobile", "");
			if (shop.find("users", "mobile", mobile) == null) return ShopServer.fail("该手机号未注册");
			shop.sendSms(mobile);
			return ShopServer.ok("");
		});

		// CHANGE_PWD: the new password, with the mobile and the code sent to it
		s.route("resetpasswd/b", req -> {
			String mobile = req.p("mobile", "");
			Map<String, Object> user = shop.find("users", "mobile", mobile);
			if (user == null) return ShopServer.fail("该手机号未注册");
			if (!req.p("captcha", "").equals(shop.smsCodes.get(mobile))) return ShopServer.fail("验证码错误");
			shop.smsCodes.remove(mobile);
			user.put("passwd", req.p("passwd", ""));
			return ShopServer.ok("");
		});

		// GET_AGREEMENT: "k" names the agreement (register, agency)
		s.route("config", req -> {
			Map<String, Object> a = shop.find("agreements", "k", req.p("k"));
			return a == null ? ShopServer.fail("没有这个协议") : ShopServer.ok(Shop.text(a.get("content")));
		});

		// FEEDBACK: from AboutActivity (no token) and FeedbackActivity (with the token)
		s.route("recson/note_add", req -> {
			String contents = req.p("contents", "").trim();
			if (contents.length() < 10) return ShopServer.fail("反馈内容太短");
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			Map<String, Object> user = req.user();
			row.put("uid", user == null ? "0" : user.get("id"));
			row.put("contents", contents);
			row.put("contact", req.p("contact", ""));
			shop.insert("feedback", row);
			return ShopServer.ok("");
		});

		// Alipay: the order string for PayTask.pay, for unpaid orders of the caller ("order_id" may be a comma list)
		s.route("/alipay.php", req -> {
			List<Map<String, Object>> orders = unpaidOrders(shop, req);
			if (orders == null) return ShopServer.fail("订单不存在或已支付");
			double total = 0;
			for (Map<String, Object> o : orders) {
				String money = Shop.text(o.get("money"));
				total += money.isEmpty() ? 0 : Double.parseDouble(money);
			}
			return ShopServer.ok("out_trade_no=\"" + req.p("order_id") + "\"&subject=\"订单" + req.p("order_id")
					+ "\"&total_fee=\"" + String.format("%.2f", total) + "\"");
		});

		// UnionPay: a transaction number (tn) for the payment plugin, for unpaid orders of the caller
		s.route("/bank/bank.php", req -> {
			if (unpaidOrders(shop, req) == null) return ShopServer.fail("订单不存在或已支付");
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("orderId", req.p("order_id"));
			info.put("tn", "TN" + System.currentTimeMillis());
			info.put("certId", "");
			return ShopServer.ok(info);
		});
	}

	/**
	 * The caller's unpaid orders (points orders or shop orders) that "order_id" names (a comma
	 * list), or null when one of them is not such an order.
	 */
	static List<Map<String, Object>> unpaidOrders(Shop shop, ShopServer.Req req) {
		Map<String, Object> user = req.user();
		if (user == null) return null;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String id : req.p("order_id", "").split(",")) {
			Map<String, Object> o = shop.find("score_orders", "id", id.trim());
			if (o == null) o = shop.find("orders", "id", id.trim());
			if (o == null || !Shop.text(o.get("uid")).equals(Shop.text(user.get("id")))
					|| !Shop.text(o.get("status")).equals("0")) {
				return null;
			}
			out.add(o);
		}
		return out;
	}
}
