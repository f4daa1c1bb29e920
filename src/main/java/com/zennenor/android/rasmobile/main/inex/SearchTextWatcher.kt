package com.zennenor.android.rasmobile.main.inex

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import app.devices.DeviceViewModel

// Hands the search field's text to the device and layout tabs as their filter
internal class SearchTextWatcher(private val activity: INEXServiceActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        ViewModelProvider(activity)[DeviceViewModel::class.java].filterText().value = s?.toString() ?: ""
    }
}
