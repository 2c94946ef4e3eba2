/*
 * Holds one sale order row as strings read and written through plain accessors. The row has an
 * order id and number, the buyer's username, an admin field, payment mode, subtotal, status and
 * update time.
 */
package com.ralvato.app.pojo.My_purchaces_Sales_pojo;

public class My_sale_pojo {

    /**
     * orderid and order_number are separate values; nothing here derives one from the other.
     */
    private String orderid;
    private String order_number;
    private String username;
    private String admin;
    private String payment_mode;
    /**
     * subtotal is text, so "10.50" must be parsed before summing; adding two such strings would
     * join them instead.
     */
    private String subtotal;
    private String status;
    private String updatedAt;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
