/*
 * Serializable envelope pairing an int code and message with a payload of type T.
 */
package com.obvomex.tribit.bean;

import java.io.Serializable;

public class BaseData<T> implements Serializable
{
    public int resp_code;
    public String resp_msg;
    public T datas;
}
