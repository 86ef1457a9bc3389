// Stand-in for the UC game SDK (sign-in and payment service): keeps the state the calls set and
// answers through the listeners. Payment answers unpaid; only a test may set paying.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import java.util.UUID;

public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();

	public boolean inited, floatButtonCreated, floatButtonShown;
	public boolean paying, cancelNextLogin; // set by tests only
	public UCOrientation orientation;
	public UCLoginFaceType loginUI;
	public OrderInfo lastOrder;
	String sid;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginUI) {
		this.loginUI = loginUI;
	}

	public void initSDK(Context ctx, UCLogLevel level, boolean debug, GameParamInfo info, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
		inited = info.getCpId() > 0 && info.getGameId() > 0;
		listener.callback(inited ? 0 : -100, null);
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (!inited) {
			listener.callback(-10, null);
		} else if (cancelNextLogin) {
			cancelNextLogin = false;
			listener.callback(-600, null);
		} else {
			// Unlike the real SDK, no login screen is shown here: each successful login answers at
			// once with a fresh random UUID as the sid, replacing the previous one.
			sid = UUID.randomUUID().toString();
			listener.callback(0, sid);
		}
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		sid = null;
	}

	public void enterUserCenter(Context ctx, UCCallbackListener<String> listener) {
		listener.callback(!inited ? -10 : sid == null ? -11 : 0, null);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		floatButtonCreated = true;
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCFloatButtonCreateException {
		if (!floatButtonCreated) throw new UCFloatButtonCreateException();
		floatButtonShown = visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = floatButtonShown = false;
	}

	/**
	 * Unlike the real SDK, no payment screen is shown here: the answer comes at once, and a paid
	 * order gets a random id and pay way 1.
	 */
	public void pay(Context ctx, PaymentInfo info, UCCallbackListener<OrderInfo> listener) {
		if (!inited) listener.callback(-10, null);
		else if (paying) listener.callback(0, lastOrder = new OrderInfo(info.getAmount(), UUID.randomUUID().toString(), 1));
		else listener.callback(-500, null);
	}

	public void exitSDK() {
		inited = false;
		sid = null;
	}
}
