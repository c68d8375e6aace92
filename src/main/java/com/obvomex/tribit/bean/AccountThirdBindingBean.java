/*
 * Plain holder for one third-party account binding: two email strings, a binding type, a bound
 * flag, an action string and a third-party user id, each read and written through a getter and
 * setter pair.
 */
package com.obvomex.tribit.bean;

public class AccountThirdBindingBean {

    /**
     * Int codes for the three providers; bindingType is kept as a String, so comparing it with
     * these needs a conversion first.
     */
    public static final int BIND_TYPE_FACEBOOK=4;
    public static final int BIND_TYPE_GOOGLE=5;
    public static final int BIND_TYPE_AMAZON=6;

    private String thridEmail;
    private String bingsEmail;
    private String bindingType;
    /**
     * Defaults to false until setBinding is called.
     */
    private boolean binding;
    private String execAction;
    private String bingThridUserId;

    public String getThridEmail() {
        return thridEmail;
    }

    public void setThridEmail(String thridEmail) {
        this.thridEmail = thridEmail;
    }

    public String getBingsEmail() {
        return bingsEmail;
    }

    public void setBingsEmail(String bingsEmail) {
        this.bingsEmail = bingsEmail;
    }

    public String getBindingType() {
        return bindingType;
    }

    public void setBindingType(String bindingType) {
        this.bindingType = bindingType;
    }

    public boolean getBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public String getExecAction() {
        return execAction;
    }

    public void setExecAction(String execAction) {
        this.execAction = execAction;
    }

    public String getBingThridUserId() {
        return bingThridUserId;
    }

    public void setBingThridUserId(String bingThridUserId) {
        this.bingThridUserId = bingThridUserId;
    }
}
