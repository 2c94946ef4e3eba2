package com.ralvato.app.Upload_Set;

/**
 * One currency of live-catdata/currency.json (read with Gson): its code and its symbol.
 */
public class Upload_set_currency_pojo {

    private String code;
    private String symbol;

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }
}
