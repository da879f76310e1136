/*
 * Presents the pay login, registration, card payment and device transfer steps as a set of
 * dialogs, each held in a field that its show method rebuilds and its hide method dismisses and
 * nulls. Dialogs that report back get a shared PayResultForwarder, which routes their messages and
 * input into onPayMessage and onPayResult, and onPayResult hands card, login and registration
 * input to actCls. Outcomes from actCls come back through PaySimpleListener, whose callbacks move
 * to the main thread before touching any dialog. scanConfig looks up a newer build on an IO
 * thread, and execExDestroy cuts the links that would call back into the page after it is gone.
 */
package com.dream.paylogin.acts;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.dream.paylogin.R;
import com.dream.paylogin.interfaces.ActerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendara.cls.ActCls;
import com.rendara.data.UpdateApp;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.JsonHelper;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import app.pay.dialog.ExpireTipsDialog;
import app.pay.dialog.PasswordInputDialog;
import paydialog.PayInfoPasswordDialog;
import paydialog.PayInputCardDialog;
import paydialog.PayLoginErrTipsDialog;
import paydialog.PayLoginOpDialog;
import paydialog.PayLoginSelDialog;
import paydialog.PayRegOpDialog;
import paydialog.PayRegSelDialog;
import paydialog.PayRegTipsDialog;
import app.pay.dialog.PayTransferDialog;
import paydialog.UpdateDialog;
import paycallback.PayResultCallback;

public abstract class PayLoginActPage extends ActerActivity {
	private static final String TAG = "PayLoginActPage";

	private static final int REQUEST_CODE_QR_CODE = Integer.MAX_VALUE;

	public PayInputCardDialog payInputCardDialog;
	public PayLoginErrTipsDialog payLoginErrTipsDialog;
	public PayLoginOpDialog payLoginOpDialog;
	public PayLoginSelDialog payLoginSelDialog;
	public PayRegOpDialog payRegOpDialog;
	public PayRegSelDialog payRegSelDialog;
	public PayRegTipsDialog payRegTipsDialog;
	public ExpireTipsDialog payExpireTipsDialog;
	public PayTransferDialog payDevTransferDialog;
	public PayInfoPasswordDialog payInfoPasswordDialog;
	public PasswordInputDialog payDevTransferKeyDialog;

	private UpdateDialog updateDialog;

	/**
	 * Receives card, login and registration input in onPayResult and is passed to the expire-tips
	 * dialog; once execExDestroy sets it to null, onPayResult drops that input.
	 */
	public ActCls actCls;

	/**
	 * Kept so execExDestroy can stop a running scanConfig lookup.
	 */
	private Disposable scanConfDisposable;
	private PayResultForwarder onPayResultListener;

	public PayLoginActPage() {
		super();
		// Built in the constructor so it already exists when any show method registers it with a
		// dialog.
		onPayResultListener = new PayResultForwarder(this);
	}

	public void createLoginResultHandler(final boolean success) {
		// 切换到主线程显示登录/注册结果
		Observable<Object> source = Observable.empty().observeOn(AndroidSchedulers.mainThread());
		// Observable.empty() emits no items and only completes, so just the completion Action
		// runs, on the main thread because of observeOn. When both forms are open the registration
		// form gets the message, and when neither is open nothing is shown.
		source.subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER, new Action() {
			@Override
			public final void run() {
				if (payRegOpDialog != null) {
					onPayMessage(PayRegOpDialog.class, getString(success ? R.string.pay_registering_ok : R.string.pay_registering_err));
				} else if (payLoginOpDialog != null) {
					onPayMessage(PayLoginOpDialog.class, getString(success ? R.string.pay_login_ok : R.string.pay_login_err));
				}
			}
		});
	}

	public void createPayResultHandler(boolean success) {
		// card pay result (PaySimpleListener.onPay): unlock the card form and say how it went
		runOnUiThread(() -> {
			// A null field means the card form was dismissed before the result arrived, and the
			// result is then dropped.
			if (payInputCardDialog != null) {
				payInputCardDialog.reset();
				onPayMessage(PayInputCardDialog.class, getString(success ? R.string.card_pay_ok : R.string.card_pay_err));
			}
		});
	}

	public void createUpdateHandler(final File file, final String url, final String version) {
		// Uses the same empty-Observable step as createLoginResultHandler to run showUpdateDialog
		// on the main thread from whatever thread reported the download.
		Observable<Object> source = Observable.empty().observeOn(AndroidSchedulers.mainThread());
		source.subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER, new Action() {
			@Override
			public final void run() {
				showUpdateDialog(file, url, version);
			}
		});
	}

	@Override
	public void execExDestroy() {
		super.execExDestroy();
		actCls = null;

		// Disposing makes emitter.isDisposed() true inside scanConfig, which ends its retry loop
		// and skips the download request.
		if (scanConfDisposable != null) {
			scanConfDisposable.dispose();
			scanConfDisposable = null;
		}

		// Dialogs that still hold the forwarder keep calling it, and with host cleared those calls
		// are dropped instead of reaching this page.
		if (onPayResultListener != null) {
			onPayResultListener.host = null;
			onPayResultListener = null;
		}
	}

	/**
	 * Dismisses the ten pay dialogs and leaves the transfer-key and update dialogs as they are.
	 */
	public void hidePayAllDialog() {
		hidePayExpireTipsDialog();
		hidePayInputCardDialog();
		hidePayLoginErrTipsDialog();
		hidePayLoginOpDialog();
		hidePayLoginSelDialog();
		hidePayRegOpDialog();
		hidePayRegSelDialog();
		hidePayRegTipsDialog();
		hidePayDevTransferDialog();
		hidePayInfoPasswordDialog();
	}

	/**
	 * Every hide method follows this shape: dismiss, then null the field, so a second call does
	 * nothing and the show method can build a new instance.
	 */
	public void hidePayDevTransferDialog() {
		if (payDevTransferDialog != null) {
			payDevTransferDialog.dismiss();
			payDevTransferDialog = null;
		}
	}

	public void hidePayDevTransferKeyDialog() {
		if (payDevTransferKeyDialog != null) {
			payDevTransferKeyDialog.dismiss();
			payDevTransferKeyDialog = null;
		}
	}

	public void hidePayExpireTipsDialog() {
		if (payExpireTipsDialog != null) {
			payExpireTipsDialog.dismiss();
			payExpireTipsDialog = null;
		}
	}

	public void hidePayInfoPasswordDialog() {
		if (payInfoPasswordDialog != null) {
			payInfoPasswordDialog.dismiss();
			payInfoPasswordDialog = null;
		}
	}

	public void hidePayInputCardDialog() {
		if (payInputCardDialog != null) {
			payInputCardDialog.dismiss();
			payInputCardDialog = null;
		}
	}

	public void hidePayLoginErrTipsDialog() {
		if (payLoginErrTipsDialog != null) {
			payLoginErrTipsDialog.dismiss();
			payLoginErrTipsDialog = null;
		}
	}

	public void hidePayLoginOpDialog() {
		if (payLoginOpDialog != null) {
			payLoginOpDialog.dismiss();
			payLoginOpDialog = null;
		}
	}

	public void hidePayLoginSelDialog() {
		if (payLoginSelDialog != null) {
			payLoginSelDialog.dismiss();
			payLoginSelDialog = null;
		}
	}

	public void hidePayRegOpDialog() {
		if (payRegOpDialog != null) {
			payRegOpDialog.dismiss();
			payRegOpDialog = null;
		}
	}

	public void hidePayRegSelDialog() {
		if (payRegSelDialog != null) {
			payRegSelDialog.dismiss();
			payRegSelDialog = null;
		}
	}

	public void hidePayRegTipsDialog() {
		if (payRegTipsDialog != null) {
			payRegTipsDialog.dismiss();
			payRegTipsDialog = null;
		}
	}

	public void hideUpdateDialog() {
		if (updateDialog != null) {
			updateDialog.dismiss();
			updateDialog = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createActer();
	}

	/**
	 * Empty here, so dialog messages that come through the forwarder are discarded unless a
	 * subclass overrides this.
	 */
	public void onPayMessage(Class actClz, String message) {
	}

	public void onPayResult(Class actClz, String message, String sign) {
		// Tested before the actCls null check, so the verify broadcast goes out even after
		// destroy; setPackage limits delivery to this app's own package.
		if (actClz == PasswordInputDialog.class) {
			// transfer key verified (PasswordInputDialog, or the QR page's result): ExpireTipsDialog shows the device fields
			sendBroadcast(new Intent("action.info.ps.verify.ok").setPackage(getPackageName()));
		} else if (actCls == null) {
			return;
		} else if (actClz == PayInputCardDialog.class) {
			// Input from any dialog class not named in this chain falls through and is ignored.
			actCls.pay(this, message, sign);
		} else if (actClz == PayLoginOpDialog.class || actClz == PayRegOpDialog.class) {
			actCls.startInitTask(this, message, sign, true);
		}
	}

	public void resetPayLoginOpDialog() {
		if (payLoginOpDialog != null) {
			// Clears the input flag and both text fields, so a refused login leaves an empty form
			// ready for another try.
			payLoginOpDialog.hasInput = false;
			payLoginOpDialog.userEdit.setText("");
			payLoginOpDialog.pwdEdit.setText("");
		}
	}

	public void scanConfig(final ActCls cls) {
		ObservableOnSubscribe onSubscribe = new ObservableOnSubscribe<Object>() {
			@Override
			public final void subscribe(ObservableEmitter<Object> emitter) {
				// With no ActCls there are no request headers and no way to download, so nothing
				// is fetched.
				if (cls == null) {
					return;
				}

				try {
					HostUtil hostUtil = HostUtil.Ins();
					OKHttpUtils httpUtils = OKHttpUtils.getIns();
					// 失败时尝试获取上一版本的update数据
					String[] update = {"update.json", "update.json.bak"};
					JsonArray updateArray = null; // 升级信息列表
					for (String fileN : update) {
						String jsonStr;
						int tries = 0;
						// 请求失败时切换数据主机重试，最多4次
						while (true) {
							if (tries > 0) {
								hostUtil.switchNextDataHost();
							}
							jsonStr = httpUtils.getUrlStr(String.format("%s/static/ug2ydw78/%s/%s", hostUtil.getCurDataHost(),
									UsrInfo.Ins().getAppID(), fileN), cls.reqInnerHeaders(PayLoginActPage.this, false));
							// Checking isDisposed lets execExDestroy stop the retries between
							// requests.
							if (!TextUtils.isEmpty(jsonStr) || tries >= 3 || emitter.isDisposed()) {
								break;
							}
							tries++;
						}

						// update.json.bak is requested only when the reply for update.json does
						// not give an array.
						updateArray = JsonHelper.getAsArray(jsonStr);
						if (updateArray != null) {
							break;
						}
					}
					if (updateArray == null) {
						return;
					}
					String pkgN = getPackageName(); // 当前包名
					int localVerCode = Utils.getVerCode(PayLoginActPage.this, pkgN); // 本地版本号
					// Only the first entry with a non-empty url and this app's package name is
					// considered, because the loop breaks after it whether or not it is newer.
					for (int i = 0, len = updateArray.size(); i < len; i++) {
						JsonObject obj = updateArray.get(i).getAsJsonObject();
						String url = JsonHelper.getAsString(obj, "url");
						String version = JsonHelper.getAsString(obj, "version");
						String packageName = JsonHelper.getAsString(obj, "package_name");
						if (TextUtils.isEmpty(url) || !pkgN.equals(packageName)) {
							continue; // 为空 || 包名不一致时
						}
						// A version that is not a whole number throws NumberFormatException, which
						// the catch below swallows, so no update happens.
						int verCode = Integer.parseInt(version); // 升级的版本号
						// Example: local code 12 and entry version "13" starts a download, while
						// "12" or "11" does nothing.
						if (verCode > localVerCode && !emitter.isDisposed()) {
							// 需要下载更新
							UpdateApp info = new UpdateApp();
							info.setPackageName(packageName.trim());
							info.setUrl(url.trim());
							info.setVersion(verCode);
							cls.downloadUpdate(PayLoginActPage.this, info);
						}
						break;
					}
				} catch (Exception ignore) {
				}
			}
		};
		Observable observable = Observable.create(onSubscribe);
		Scheduler ioScheduler = Schedulers.io();
		// Both subscribe and observe run on the IO scheduler, so the network requests and the
		// downloadUpdate call stay off the main thread.
		scanConfDisposable = observable.subscribeOn(ioScheduler).observeOn(ioScheduler).subscribe();
	}

	public void showPayDevTransferDialog() {
		hidePayDevTransferDialog();

		// Each show method first hides its old dialog, so every field holds at most one live
		// instance and a repeat call replaces it.
		payDevTransferDialog = new PayTransferDialog(this, R.style.DialogTheme);
		payDevTransferDialog.setCancelable(true);
		payDevTransferDialog.show();
		// 固定大小
		Window window = payDevTransferDialog.getWindow();
		// Sizes are in dp, turned into pixels for the screen density, so the dialog covers the
		// same physical area on any device.
		window.setLayout(utils.ViewUtils.dp2px(800.0F), utils.ViewUtils.dp2px(550.0F));

		// Registration makes what the user enters here reach onPayMessage and onPayResult through
		// the forwarder.
		payDevTransferDialog.regListener(onPayResultListener);
	}

	public void showPayDevTransferKeyDialog() {
		hidePayDevTransferKeyDialog();

		payDevTransferKeyDialog = new PasswordInputDialog(this, R.style.DialogTheme);
		payDevTransferKeyDialog.setCancelable(false);
		payDevTransferKeyDialog.show();
		// 固定大小
		Window window = payDevTransferKeyDialog.getWindow();
		window.setLayout(utils.ViewUtils.dp2px(800.0F), utils.ViewUtils.dp2px(550.0F));

		payDevTransferKeyDialog.regListener(onPayResultListener);
	}

	public void showPayExpireTipsDialog(boolean canCancel) {
		hidePayExpireTipsDialog();

		// Reads actCls once, so the dialog keeps the instance that was set when it opened.
		ActCls cls = actCls;
		int state = ExpireTipsDialog.DEFAULT_STATE;
		Resources resources = getResources();

		payExpireTipsDialog = new ExpireTipsDialog(this, R.style.DialogTheme);
		payExpireTipsDialog.setCancelable(!canCancel);
		payExpireTipsDialog.actCls = cls;
		payExpireTipsDialog.showAppName = canCancel;
		payExpireTipsDialog.show();
		// 固定大小
		Window window = payExpireTipsDialog.getWindow();
		// getDimensionPixelSize rounds to whole pixels, while the (int) getDimension casts used
		// elsewhere truncate; a 10.6 px size gives 11 here and 10 there.
		window.setLayout(resources.getDimensionPixelSize(R.dimen.pay_expire_tips_dialog_w),
				resources.getDimensionPixelSize(R.dimen.pay_expire_tips_dialog_h));
	}

	public void showPayInfoPasswordDialog() {
		hidePayInfoPasswordDialog();

		int state = PayInfoPasswordDialog.STATE;
		Resources resources = getResources();

		payInfoPasswordDialog = new PayInfoPasswordDialog(this, R.style.DialogTheme);
		payInfoPasswordDialog.setCancelable(false);
		payInfoPasswordDialog.show();
		// 固定大小
		Window window = payInfoPasswordDialog.getWindow();
		window.setLayout(resources.getDimensionPixelSize(R.dimen.pay_expire_tips_dialog_w),
				resources.getDimensionPixelSize(R.dimen.pay_expire_tips_dialog_h));
	}

	public void showPayInputCardDialog() {
		hidePayInputCardDialog();

		int state = PayInputCardDialog.STATE;
		Resources resources = getResources();

		payInputCardDialog = new PayInputCardDialog(this, R.style.DialogTheme);
		payInputCardDialog.setCancelable(false);
		payInputCardDialog.show();
		// 固定大小
		Window window = payInputCardDialog.getWindow();
		window.setLayout((int) resources.getDimension(R.dimen.pay_reg_tips_layout_w),
				(int) resources.getDimension(R.dimen.pay_reg_tips_layout_h));
		payInputCardDialog.regListener(onPayResultListener);
	}

	public void showPayLoginErrTipsDialog(String data) {
		hidePayLoginErrTipsDialog();

		int state = PayLoginErrTipsDialog.STATE;
		Resources resources = getResources();

		payLoginErrTipsDialog = new PayLoginErrTipsDialog(this, R.style.DialogTheme);
		payLoginErrTipsDialog.setCancelable(false);
		// Set before show() so the message is already in place when the dialog opens.
		payLoginErrTipsDialog.errMessage = data;
		payLoginErrTipsDialog.show();
		// 固定大小
		Window window = payLoginErrTipsDialog.getWindow();
		window.setLayout((int) resources.getDimension(R.dimen.pay_login_err_tips_layout_w),
				(int) resources.getDimension(R.dimen.pay_login_err_tips_layout_h));
	}

	public void showPayLoginOpDialog() {
		hidePayLoginOpDialog();

		int state = PayLoginOpDialog.STATE;
		Resources resources = getResources();

		payLoginOpDialog = new PayLoginOpDialog(this, R.style.DialogTheme);
		payLoginOpDialog.setCancelable(false);
		payLoginOpDialog.show();
		// 固定大小
		Window window = payLoginOpDialog.getWindow();
		// Width comes from a resource and height from a fixed 550 dp, so the two scale in
		// different ways.
		window.setLayout((int) resources.getDimension(R.dimen.pay_reg_tips_layout_w),
				utils.ViewUtils.dp2px(550.0F));

		payLoginOpDialog.regListener(onPayResultListener);
	}

	public void showPayLoginQRCodeDialog() {
		Intent intent = new Intent(this, PayLoginQRCodeActPage.class);
		// The result comes back in onActivityResult with this request code.
		startActivityForResult(intent, REQUEST_CODE_QR_CODE);
	}

	public void showPayLoginSelDialog() {
		hidePayLoginSelDialog();

		int state = PayLoginSelDialog.STATE;
		Resources resources = getResources();

		payLoginSelDialog = new PayLoginSelDialog(this, R.style.DialogTheme);
		payLoginSelDialog.setCancelable(false);
		payLoginSelDialog.show();
		// 固定大小
		Window window = payLoginSelDialog.getWindow();
		window.setLayout((int) resources.getDimension(R.dimen.pay_login_sel_layout_w),
				(int) resources.getDimension(R.dimen.pay_login_sel_layout_h));
	}

	public void showPayRegOpDialog() {
		hidePayRegOpDialog();

		int state = PayRegOpDialog.STATE;
		Resources resources = getResources();

		payRegOpDialog = new PayRegOpDialog(this, R.style.DialogTheme);
		payRegOpDialog.setCancelable(false);
		payRegOpDialog.show();
		// 固定大小
		Window window = payRegOpDialog.getWindow();
		window.setLayout((int) resources.getDimension(R.dimen.pay_reg_tips_layout_w),
				(int) resources.getDimension(R.dimen.pay_reg_tips_layout_h));
		payRegOpDialog.regListener(onPayResultListener);
	}

	public void showPayRegSelDialog() {
		hidePayRegSelDialog();

		int state = PayRegSelDialog.STATE;
		Resources resources = getResources();

		payRegSelDialog = new PayRegSelDialog(this, R.style.DialogTheme);
		payRegSelDialog.setCancelable(false);
		payRegSelDialog.show();
		// 固定大小
		Window window = payRegSelDialog.getWindow();
		window.setLayout((int) resources.getDimension(R.dimen.pay_reg_tips_layout_w),
				(int) resources.getDimension(R.dimen.pay_reg_tips_layout_h));

		payRegSelDialog.regListener(onPayResultListener);
	}

	public void showPayRegTipsDialog() {
		hidePayRegTipsDialog();

		Resources resources = getResources();

		payRegTipsDialog = new PayRegTipsDialog(this, R.style.DialogTheme);
		payRegTipsDialog.setCancelable(false);
		payRegTipsDialog.show();
		// 固定大小
		Window window = payRegTipsDialog.getWindow();
		window.setLayout((int) resources.getDimension(R.dimen.pay_reg_tips_layout_w),
				(int) resources.getDimension(R.dimen.pay_reg_tips_layout_h));
	}

	public void showUpdateDialog(File file, String url, String version) {
		hideUpdateDialog();

		Resources resources = getResources();

		// Uses its own updatewindow style instead of the DialogTheme used by the pay dialogs.
		updateDialog = new UpdateDialog(this, R.style.updatewindow);
		updateDialog.setCancelable(false);
		updateDialog.apkFile = file;
		updateDialog.url = url;
		updateDialog.show();
		// 固定大小
		Window window = updateDialog.getWindow();
		window.setLayout(resources.getDimensionPixelSize(R.dimen.update_dialog_width),
				resources.getDimensionPixelSize(R.dimen.update_dialog_height));
	}

	/**
	 * Holds the page only through host, so execExDestroy can detach dialogs that outlive the page
	 * by setting host to null.
	 */
	public static final class PayResultForwarder implements PayResultCallback {
		public PayLoginActPage host;

		public PayResultForwarder(PayLoginActPage o) {
			host = o;
		}

		@Override
		final public void onPayMessage2(Class actClz, String message) {
			// Copying host to a local first keeps the null check and the call on the same object
			// even if host is cleared in between.
			PayLoginActPage h = host;
			if (h != null) {
				h.onPayMessage(actClz, message);
			}
		}

		@Override
		final public void onPayResult2(Class actClz, String message, String sign) {
			PayLoginActPage h = host;
			if (h != null) {
				h.onPayResult(actClz, message, sign);
			}
		}
	}

	/**
	 * Turns ActCls outcomes into dialog changes on the page; release stops any further callbacks
	 * from reaching it.
	 */
	public static class PaySimpleListener extends OnSimpleActListener {
		private PayLoginActPage hostCls;

		public PaySimpleListener(PayLoginActPage cls) {
			hostCls = cls;
		}

		@Override
		public void onAct(boolean success, String message) {
			super.onAct(success, message);
			final PayLoginActPage host = hostCls;
			if (host == null) {
				return;
			}
			// Called for success and failure alike, so the open login or registration form always
			// receives a result message.
			host.createLoginResultHandler(success);
			if (!success) {
				// refused (at start-up or after a login/registration form): unlock the forms, show the server's text
				host.runOnUiThread(() -> {
					// Runs first so a refused login form is cleared, and it does nothing when no
					// login form is open.
					host.resetPayLoginOpDialog();
					if (host.payRegOpDialog != null) {
						host.payRegOpDialog.reset();
					} else if (host.payLoginOpDialog == null) {
						host.showPayExpireTipsDialog(true);
					}
					// Opened last, so the server's text comes after whichever form was reset or
					// dialog opened above.
					host.showPayLoginErrTipsDialog(message);
				});
			}
		}

		@Override
		public void onUpdate(File file, String tips) {
			super.onUpdate(file, tips);
			if (hostCls != null) {
				// Only the file is known here, so the update dialog gets a null url.
				hostCls.createUpdateHandler(file, null, null);
			}
		}

		@Override
		public void onPay(boolean success, String message) {
			super.onPay(success, message);
			if (hostCls != null) {
				hostCls.createPayResultHandler(success);
			}
		}

		/**
		 * After this call every callback returns without touching the page.
		 */
		public void release() {
			hostCls = null;
		}
	}
}
