/*
 * Mutable holder passed as a Message payload: order ID, token and raw payment result.
 */
package com.common.pay;

public class PayInfo
{
    public String orderID;
    public String token;
    public String result;
}
