package com.obvomex.tribit.bean;

import androidx.databinding.ObservableField;

/**
 * Form state of the login, register and bind-email screens, bound two-way by their layouts.
 */
public class UserInfo {
    public final ObservableField<String> userName = new ObservableField<>();
    public final ObservableField<String> password = new ObservableField<>();
    public final ObservableField<String> country = new ObservableField<>();
}
