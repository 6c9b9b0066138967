/*
 * Bridges Tapjoy to the game's JavaScript layer. Placement events are logged, and a dismissal also
 * triggers a new content request. chkTapjoyCurrency turns the player's whole virtual-currency
 * balance into a call to a named JavaScript function. init must run first with a Cocos2dxActivity,
 * because the result is delivered on that activity's GL thread. The activity and the callback name
 * are static, so all instances share them.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class TapjoyPlacementListener implements TJPlacementListener
{
	public static Activity g_activity = null;
	public static String callbackString = "";

	public void init(Activity activity)
	{
		g_activity = activity;
	}

	@Override
	public void onClick(TJPlacement placement)
	{
		Log.i("MERGE", "@@ tapjoy. onClick");
	}

	@Override
	public void onContentDismiss(TJPlacement placement)
	{
		Log.i("MERGE", "@@ tapjoy. onContentDismiss");
		// Requests fresh content as soon as the current content is dismissed, so the placement is
		// loaded again for its next showing.
		placement.requestContent();
	}

	@Override
	public void onContentReady(TJPlacement placement)
	{
		Log.i("MERGE", "@@ tapjoy. onContentReady");
	}

	@Override
	public void onContentShow(TJPlacement placement)
	{
		Log.i("MERGE", "@@ tapjoy. onContentShow");
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, final String productId)
	{
		Log.i("MERGE", "@@ tapjoy. onPurchaseRequest. str=" + productId);
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error)
	{
		Log.i("MERGE", "@@ tapjoy. onRequestFailure");
	}

	@Override
	public void onRequestSuccess(TJPlacement placement)
	{
		Log.i("MERGE", "@@ tapjoy. onRequestSuccess");
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, final String itemId, final int quantity)
	{
		Log.i("MERGE", "@@ tapjoy. onRewardRequest. str=" + itemId + " value=" + quantity);
	}

	public void chkTapjoyCurrency(String callback)
	{
		// Later calls overwrite this name, and the callback that eventually runs uses whatever
		// name is stored when it executes.
		callbackString = callback;
		
		// Get the virtual currency's balance
		Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener()
		{
			@Override
			public void onGetCurrencyBalanceResponse(String currencyName, final int balance)
			{
				// A zero balance ends here with no JavaScript call, and so does a balance or spend
				// failure, which is only logged.
				if (balance > 0)
				{
					// Spend tappoint
					Tapjoy.spendCurrency(balance, new TJSpendCurrencyListener()
					{
						@Override
						public void onSpendCurrencyResponse(String currencyName, final int remaining)
						{
							// callback with the spent amount
							((Cocos2dxActivity)g_activity).runOnGLThread(new Runnable()
							{
								@Override
								public void run()
								{
									// This passes the balance read earlier, not remaining: a
									// callback named onTap with a balance of 50 evaluates
									// onTap(50).
									Cocos2dxJavascriptJavaBridge.evalString(callbackString + "(" + balance + ")");
								}
							});
						}

						@Override
						public void onSpendCurrencyResponseFailure(final String error)
						{
							Log.i("MERGE", "@@ onSpendCurrencyResponseFailure. error=" + error);
						}
					});
				}
			}

			@Override
			public void onGetCurrencyBalanceResponseFailure(final String error)
			{
				Log.i("MERGE", "@@ onGetCurrencyBalanceResponseFailure. error=" + error);
			}
		});
	}

}
