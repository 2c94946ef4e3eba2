/*
 * Plain holder that pairs a money string with its symbol, with getters and setters and no defaults
 * or validation.
 */
package com.ralvato.app.Upload_Set;

public class Upload_set_SpinnerPojo
{
    String Money ;

    String Symbol;

    public String getMoney ()
    {
        return Money;
    }

    public void setMoney (String money)
    {
        Money = money;
    }

    public String getSymbol ()
    {
        return Symbol;
    }

    public void setSymbol (String symbol)
    {
        Symbol = symbol;
    }
}
