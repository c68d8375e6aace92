/*
 * Holds as final fields the eleven views of the AI main screen: two text inputs, two language
 * spinners, start and stop buttons, ttsSwitch, singleAsrRadio, logText with logScroll, and
 * statusValue.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity ai main layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityAiMainBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.EditText apiKeyInput;
    @NonNull
    public final android.widget.ScrollView logScroll;
    @NonNull
    public final android.widget.TextView logText;
    @NonNull
    public final android.widget.RadioButton singleAsrRadio;
    @NonNull
    public final android.widget.Spinner sourceLanguageInput;
    @NonNull
    public final android.widget.Button startButton;
    @NonNull
    public final android.widget.TextView statusValue;
    @NonNull
    public final android.widget.Button stopButton;
    @NonNull
    public final android.widget.Spinner targetLanguageInput;
    /**
     * Typed as android.widget.Switch, so the view in the layout must be that class or a subclass
     * for the cast to work.
     */
    @NonNull
    public final android.widget.Switch ttsSwitch;
    @NonNull
    public final android.widget.EditText urlInput;
    /**
     * Parameters follow the alphabetical order of the fields. Two of one type, such as startButton
     * and stopButton, can be swapped without a compile error, so each view must go in its own
     * position.
     */
    public ActivityAiMainBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.EditText apiKeyInput
        , android.widget.ScrollView logScroll
        , android.widget.TextView logText
        , android.widget.RadioButton singleAsrRadio
        , android.widget.Spinner sourceLanguageInput
        , android.widget.Button startButton
        , android.widget.TextView statusValue
        , android.widget.Button stopButton
        , android.widget.Spinner targetLanguageInput
        , android.widget.Switch ttsSwitch
        , android.widget.EditText urlInput
    ) {
        // _localFieldCount sizes the base's table of observed fields; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.apiKeyInput = apiKeyInput;
        this.logScroll = logScroll;
        this.logText = logText;
        this.singleAsrRadio = singleAsrRadio;
        this.sourceLanguageInput = sourceLanguageInput;
        this.startButton = startButton;
        this.statusValue = statusValue;
        this.stopButton = stopButton;
        this.targetLanguageInput = targetLanguageInput;
        this.ttsSwitch = ttsSwitch;
        this.urlInput = urlInput;
    }
}
