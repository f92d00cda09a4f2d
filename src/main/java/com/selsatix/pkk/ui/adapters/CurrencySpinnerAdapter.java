/*
 * Offers a fixed list of currencies to a spinner in the enum's declared order, with USD first.
 * Each entry shows its display label, and positions are looked up by enum constant name. Instances
 * come only from create, which also sets the drop-down row layout.
 */
package com.selsatix.pkk.ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurrencySpinnerAdapter extends ArrayAdapter<CurrencySpinnerAdapter.CURRENCY> {
    public enum CURRENCY {
        USD("USD ($)"),
        ARS("ARS ($)"),
        AUD("AUD ($)"),
        BRL("BRL (R$)"),
        CAD("CAD ($)"),
        CHF("CHF"),
        CNY("CNY (¥)"),
        CZK("CZK (Kč)"),
        DKK("DKK (kr)"),
        EUR("EUR (€)"),
        GBP("GBP (£)"),
        HKD("HKD ($)"),
        HUF("HUF (Ft)"),
        IDR("IDR (Rp)"),
        JPY("JPY (¥)"),
        KRW("KRW (₩)"),
        MXN("MXN ($)"),
        MYR("MYR (RM)"),
        NOK("NOK (kr)"),
        NZD("NZD ($)"),
        PHP("PHP (₱)"),
        RUB("RUB (p)"),
        SEK("SEK (kr)"),
        SGD("SGD ($)"),
        THB("THB (฿)"),
        TRY("TRY (TL)"),
        TWD("TWD ($)"),
        VND("VND (₫)"),
        ZAR("ZAR (R)");

        private String mDisplayString;

        private CURRENCY(String displayString) {
            mDisplayString = displayString;
        }

        /**
         * ArrayAdapter renders each entry through toString, so this label is what the spinner
         * shows.
         */
        @Override
        public String toString() {
            return mDisplayString;
        }

        /**
         * Returns the text between the first "(" and the first ")", so "EUR (€)" gives "€" and
         * "USD ($)" gives "$". For "CHF" both indexOf calls return -1, substring(0, -1) throws,
         * and the catch returns the whole label "CHF".
         */
        public String getCurrencyCode() {
            int openParen = mDisplayString.indexOf("(");
            int closeParen = mDisplayString.indexOf(")");
            String code;
            try {
                code = mDisplayString.substring(openParen + 1, closeParen);
            } catch (Exception e) {
                // no parenthesised part, e.g. "CHF"
                e.printStackTrace();
                code = mDisplayString;
            }

            return code;
        }
    }


    private CurrencySpinnerAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item, getCurrencies());
    }

    public static CurrencySpinnerAdapter create(Context context) {
        CurrencySpinnerAdapter currencySpinnerAdapter = new CurrencySpinnerAdapter(context);
        currencySpinnerAdapter.setDropDownViewResource(2130903229);
        return currencySpinnerAdapter;
    }

    /**
     * Copies values() into a new ArrayList, keeping declaration order and giving ArrayAdapter a
     * modifiable list.
     */
    private static List<CURRENCY> getCurrencies() {
        List<CURRENCY> currencies = new ArrayList<>();
        Collections.addAll(currencies, CURRENCY.values());

        return currencies;
    }


    /**
     * Looks up by constant name, not by label: "EUR" gives position 9. An unknown name makes
     * valueOf throw IllegalArgumentException, and null throws NullPointerException.
     */
    public int getCurrencyPosition(String currencyCode) {
        return getPosition(CURRENCY.valueOf(currencyCode));
    }
}
