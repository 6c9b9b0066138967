// Stand-in for the Tapjoy SDK, an offer-point service not rebuilt here: placements answer at once,
// and the currency balance lives in memory, starts at 0 and rises only through awardCurrency.
package com.tapjoy;

public class Tapjoy {
    public static final String CURRENCY_NAME = "Points";

    private static int balance;

    /**
     * placementName is ignored, where the real SDK uses it to choose which placement's content to
     * load.
     */
    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance);
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        if (amount > balance) {
            listener.onSpendCurrencyResponseFailure("Balance too low");
            return;
        }
        balance -= amount;
        listener.onSpendCurrencyResponse(CURRENCY_NAME, balance);
    }

    public static void awardCurrency(int amount) {
        balance += amount;
    }
}
