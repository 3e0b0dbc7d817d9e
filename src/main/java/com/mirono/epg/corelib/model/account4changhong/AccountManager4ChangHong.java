/*
 * An eagerly created singleton that keeps the supported product package type and buys a package
 * for the logged-in user. The order method calls getCardno, which builds a timestamped sequence
 * number, encrypts it with EncryptUtil, requests one card through GetCardNoResultParser and
 * decrypts the returned card number. Order then passes that number, with the user's uid, to
 * AccountManager.recharge and returns the response status.
 */
package com.mirono.epg.corelib.model.account4changhong;

import android.util.Log;

import com.cylalor.tv.common.ap.AuthManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.RechargeResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountManager4ChangHong {
	/**
	 * Created when the class loads, so getIntance never returns null.
	 */
	private static AccountManager4ChangHong intance = new AccountManager4ChangHong();
	private String currentType;// 支持的产品包类型

	private AccountManager4ChangHong() {
	}

	public static AccountManager4ChangHong getIntance() {
		return intance;
	}

	/**
	 * 获取当前支持的产品包类型
	 */
	public String getCurrentType() {
		return currentType;
	}

	/**
	 * 设置当前支持的产品包类型
	 */
	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	public String getCardno() {
		long time = System.currentTimeMillis();
		// The five repeated seconds letters pad the seconds to five digits rather than giving
		// milliseconds. For example, 12:30:07 formats its time part as "123000007".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmsssss");
		String time1 = sdf.format(new Date(time));
		String sequenceno = "50000101_" + time1;
		String creatNo = EncryptUtil.requestEncrypt(sequenceno, "YOUR_CREATOR_ID",
				"YOUR_CARD_KEY");

		// The query asks for one card. The encrypted sequence goes in createno and the plain
		// sequence in sequenceno.
		String url = "http://cardauth.example/tv/playauth.php?actiontype=21&createno="
				+ creatNo

				+ "&num="
				+ "1"
				+ "&sequenceno=" + sequenceno + "&format=1&type=1";
		Log.d("sj","--------getCardno-----url-->>"+url);
		GetCardNoResultParser parser = new GetCardNoResultParser();
		try {
			// Any exception from the request, parsing or decryption, including a null result from
			// getResult, is logged and turns into a null return.
			parser.setUrl(url);
			String card = parser.getResult().getCardno();
			String cardNo=EncryptUtil.cardnoDecrypt(card, "YOUR_CARD_KEY");
			Log.d("sj","-------getCardno------->>");
			return cardNo;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("sj", "Exception--------getCardno------->>");
		}
		return null;

	}

	public String order() {
		// cardNo is null when getCardno failed, and it is passed to recharge unchanged.
		String cardNo = this.getCardno();
		Log.d("sj", "cardNo==================》》》");
		String uid = AuthManager.GetInstance().getUser().getUid();
		RechargeResult rechargeResult = AccountManager.GetInstance().recharge(uid, cardNo);
		// The status string is returned as received, without being interpreted here.
		String status = rechargeResult.getStatus();
		return status;
	}

}
