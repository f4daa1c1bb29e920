package com.zennenor.android.rasmobile.play

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.base.BaseActivity
import app.binding.CalendarViewBinding
import app.binding.GotoBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.control.RjControlSearch
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.util.RpStructGenerator
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import decorator.ActionAckAdapter
import decorator.CurrentDateDecorator
import decorator.RecordedDateDecorator
import decorator.ThemeDayDecorator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.Locale

class GotoActivity : BaseActivity(), DefaultLifecycleObserver {

    private var binding: GotoBinding?           = null
    private var recordedDates : ArrayList<RpStruct.Date>  = arrayListOf()
    private var currentDate   : RpStruct.Date   = RpStructGenerator.zeroDate()
    private var currentTime   : RpStruct.Time   = RpStructGenerator.zeroTime()
    private var calendarDialog: TimePickerView?    = null
    private val hourButtons   : ArrayList<ImageButton> = arrayListOf()

    private enum class DateStep { TODAY, CURRENT_DATE, PREVIOUS_DATE, NEXT_DATE }

    // Checks if any recorded date is after the currently selected date
    private fun hasDateAfterCurrent(): Boolean {
        // Packs a date into one comparable number, e.g. 2023-05-07 gives 2023*10000 + 5*100 + 7 =
        // 20230507. Numeric order equals date order because month and day are always below 100.
        // The month here is 1-based.
        val currentKey = currentDate.year * 10000 + currentDate.month * 100 + currentDate.day
        return recordedDates.any { it.year * 10000 + it.month * 100 + it.day > currentKey }
    }

    // Checks if any recorded date is before the currently selected date
    private fun hasDateBeforeCurrent(): Boolean {
        val currentKey = currentDate.year * 10000 + currentDate.month * 100 + currentDate.day
        return recordedDates.any { it.year * 10000 + it.month * 100 + it.day < currentKey }
    }

    // Checks if any recorded date exists after the given year and month
    private fun hasDateAfter(year: Int, month: Int): Boolean {
        // Compares only year and month, so a recorded day later in the same month does not count.
        // This drives the month arrows, not the day arrows.
        return recordedDates.any { it.year > year || (it.year == year && it.month > month) }
    }

    // Checks if any recorded date exists before the given year and month
    private fun hasDateBefore(year: Int, month: Int): Boolean {
        return recordedDates.any { it.year < year || (it.year == year && it.month < month) }
    }

    override fun onLoadingHidden() {}

    override fun onBackNavigate() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Disconnects search and returns result to caller
    fun finishWithResult(resultCode: Int) {
        // The shared search controller is disconnected before the result is set.
        RjControlSearch.getInstance().disconnect()
        setResult(resultCode)
        // This guard avoids calling finish twice, for example when onStop fires while the activity
        // is already closing.
        if(!isFinishing) finish()
    }

    // Finishes when the app process goes to the background
    override fun onStop(owner: LifecycleOwner) {
        // This is the ProcessLifecycleOwner callback registered in onCreate. It fires when the
        // whole app goes to the background, not when only this activity stops.
        finishWithResult(50003)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)
        binding = GotoBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding!!.root, true)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Sets close button click listener
        binding!!.gotoTopLayout.backButton.setOnClickListener { onCloseClicked(it) }
        // Caches recorded dates from search controller
        recordedDates = RjControlSearch.getInstance().getDateListForAllCameras()

        // Initializes date to the last captured frame datetime
        val cal = Calendar.getInstance().apply {
            // If the caller passes no timestamp, the current time is used.
            time = Date(intent.getLongExtra("LAST_FRAME_DATETIME",
                Calendar.getInstance(Locale.getDefault()).timeInMillis))
        }

        // Sets top bar title text
        binding!!.gotoTopLayout.titleText.text = getString(R.string.RS_GOTO).uppercase(Locale.US)

        // Sets current date from calendar fields with 1-based month
        currentDate = RpStruct.Date.newBuilder()
            .setYear (cal.get(Calendar.YEAR))
            .setMonth(cal.get(Calendar.MONTH) + 1)
            .setDay  (cal.get(Calendar.DATE))
            .build()
        // Updates date display and arrow button states from current date
        changeDate(DateStep.CURRENT_DATE)

        // Sets current time from calendar fields
        currentTime = RpStruct.Time.newBuilder()
            .setHour  (cal.get(Calendar.HOUR_OF_DAY))
            .setMinute(cal.get(Calendar.MINUTE))
            .setSecond(cal.get(Calendar.SECOND))
            .build()
        // Updates time display from current time
        updateTimeDisplay()

        // Sets previous date arrow click listener
        binding!!.gotoPrevDayButton.setOnClickListener { onPreviousDateClicked(it) }
        // Sets next date arrow click listener
        binding!!.gotoNextDayButton.setOnClickListener { onNextDateClicked(it) }
        // Reapplies arrow button states after listener registration
        changeDate(DateStep.CURRENT_DATE)
        // Sets date text click listener
        binding!!.gotoDateText.setOnClickListener { showDatePicker(it) }
        // Sets time header click listener
        binding!!.gotoTimeLapseTitle.setOnClickListener { showTimePicker(it) }

        // Adds 24 hour buttons with spacers to both 12-hour halves
        val spacerParams  : LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f)
        // Each hour row has weights 0.5 + 12 × 1.0 + 0.5 = 13, and each label row has 13 labels of
        // weight 1. This centers every label under the boundary between two hour buttons.
        val hourBtnParams : LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        val leftSpacer1 = AppCompatImageView(this).apply { layoutParams = spacerParams }
        val leftSpacer2 = AppCompatImageView(this).apply { layoutParams = spacerParams }
        binding!!.gotoTimeLapseGrid0012.addView(leftSpacer1)
        binding!!.gotoTimeLapseGrid1224.addView(leftSpacer2)
        for(i in 0..23) {
            val hourButton = AppCompatImageButton(this).apply {
                layoutParams = hourBtnParams
                setBackgroundColor(ThumbnailHelper.resolveThemeColor(this@GotoActivity, R.attr.RC_seperator02))
            }
            val parent = if(i < 12) binding!!.gotoTimeLapseGrid0012 else binding!!.gotoTimeLapseGrid1224
            parent.addView(hourButton)
            // The button's index in hourButtons equals its hour. applyTimeList and
            // updateTimeDisplay index by hour and rely on this.
            hourButton.setOnTouchListener { v, event -> onHourTouch(hourButton, i, v, event) }
            hourButtons.add(hourButton)
        }
        val rightSpacer1 = AppCompatImageView(this).apply { layoutParams = spacerParams }
        val rightSpacer2 = AppCompatImageView(this).apply { layoutParams = spacerParams }
        binding!!.gotoTimeLapseGrid0012.addView(rightSpacer1)
        binding!!.gotoTimeLapseGrid1224.addView(rightSpacer2)

        // Adds hour labels below each grid row
        for(hour in 0..24) {
            val hourLabel = TextView(this).apply {
                layoutParams = hourBtnParams
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                text = hour.toString()
                setTextColor(ThumbnailHelper.resolveThemeColor(this@GotoActivity, R.attr.RC_listMenuIcon))
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            // Hour 12 is labelled twice: it ends the 0–12 row and starts the 12–24 row. This extra
            // label goes into the second row before label 13, so that row reads 12…24.
            if(hour == 12) {
                val twelveLabel = TextView(this).apply {
                    layoutParams = hourBtnParams
                    setTextColor(ThumbnailHelper.resolveThemeColor(this@GotoActivity, R.attr.RC_listMenuIcon))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    text = "12"
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
                binding!!.gotoTimeLapseTextGrid1224.addView(twelveLabel)
            }
            // Labels 0..12 go in the first row, which gives 13 labels to match the 13 weights of
            // the button row above.
            val labelParent = if(hour < 13) binding!!.gotoTimeLapseTextGrid0012 else binding!!.gotoTimeLapseTextGrid1224
            labelParent.addView(hourLabel)
        }

        // Sets execute button click listener
        binding!!.gotoExecuteButton.setOnClickListener { onGotoConfirmed(it) }
        // Sets update listener from search controller
        RjControlSearch.getInstance().setHourDateUpdateListener { onHourDataReceived(it) }
        // Requests time list for current date
        requestTimeListData(currentDate)
    }

    private fun onHourTouch(hourButton: AppCompatImageButton, hour: Int, view: View, event: MotionEvent): Boolean {
        // A disabled hour still consumes the touch, so nothing reacts to it.
        if(!hourButton.isClickable) return true
        if(event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            hourButton.setBackgroundColor(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main))
        }
        // The pressed color is dropped on release or cancel, but only a real release selects the
        // hour. selectHour then repaints this button with the main color.
        if(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            hourButton.setBackgroundColor(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_timelapse))
            if(event.action == MotionEvent.ACTION_UP) selectHour(hour)
        }
        // Returning true keeps the view's own click handling from running, so selection happens
        // only through ACTION_UP above.
        return true
    }

    private fun onHourDataReceived(list: ArrayList<Int>) {
        // Hour data comes from the search controller, which is requested on an IO thread. The
        // views are therefore updated on the main thread.
        runOnUiThread {
            applyTimeList(list)
            hideLoadingDelayed()
        }
    }

    override fun onDestroy() {
        super<BaseActivity>.onDestroy()
        // The controller is a process-wide instance, and the process lifecycle outlives this
        // activity. Both references to this activity are dropped here.
        RjControlSearch.getInstance().setHourDateUpdateListener(null)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    private fun onCloseClicked(v: View) {
        onBackNavigate()
    }

    private fun onGotoConfirmed(v: View) {
        val dateTime: RpStruct.DateTime = RpStruct.DateTime.newBuilder()
            .setYear  (currentDate.year)
            .setMonth (currentDate.month)
            .setDay   (currentDate.day)
            .setHour  (currentTime.hour)
            .setMinute(currentTime.minute)
            .setSecond(currentTime.second)
            .build()
        // Requests a move to the selected date and time
        RjControlSearch.getInstance().requestMoveToEx(dateTime, true, false)
        // Returns RESULT_OK without disconnecting the search controller, unlike finishWithResult.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onPreviousDateClicked(v: View) {
        changeDate(DateStep.PREVIOUS_DATE)
        // Steps exactly one calendar day, whether or not that day has recordings.
        requestTimeListData(currentDate)
    }

    private fun onNextDateClicked(v: View) {
        changeDate(DateStep.NEXT_DATE)
        requestTimeListData(currentDate)
    }

    // Shows date picker with calendar for selecting a date
    private fun showDatePicker(view: View) {
        val calendarBinding = CalendarViewBinding.inflate(layoutInflater)
        calendarBinding.customizedCalendar.setTopbarVisible(false)

        val datePickerDialog = MaterialAlertDialogBuilder(this)
            .setView(calendarBinding.root).create()

        // Sets month navigation arrow click listeners
        calendarBinding.customizedcalendarPrev.setOnClickListener { calendarBinding.customizedCalendar.goToPrevious() }
        calendarBinding.customizedcalendarNext.setOnClickListener     { calendarBinding.customizedCalendar.goToNext() }

        // Updates calendar to show current date
        calendarBinding.customizedCalendar.currentDate = CalendarDay.from(
            currentDate.year, currentDate.month - 1, currentDate.day)
        // Runs after the arrow listeners are set, because setOnClickListener marks a view
        // clickable and would undo isClickable = false.
        updateDateDisplay(calendarBinding, currentDate)

        // Sets month change listener to update arrow button states
        calendarBinding.customizedCalendar.setOnMonthChangedListener { _, dateDay ->
            val selectedDate = RpStruct.Date.newBuilder()
                .setYear (dateDay.year)
                .setMonth(dateDay.month + 1)
                .setDay  (dateDay.day)
                .build()
            updateDateDisplay(calendarBinding, selectedDate)
        }
        // Sets date change listener to select recorded date or show error
        calendarBinding.customizedCalendar.setOnDateChangedListener { _, dateDay, _ ->
            val found = recordedDates.any {
                // The calendar's month is 0-based here, matching the month - 1 used when building
                // CalendarDay, so 1 is added before comparing.
                it.year == dateDay.year && it.month == dateDay.month + 1 && it.day == dateDay.day
            }
            if(found) {
                currentDate = RpStruct.Date.newBuilder()
                    .setYear (dateDay.year)
                    .setMonth(dateDay.month + 1)
                    .setDay  (dateDay.day)
                    .build()
                changeDate(DateStep.CURRENT_DATE)
                datePickerDialog.dismiss()
                requestTimeListData(currentDate)
            } else {
                // An unrecorded day leaves currentDate unchanged and keeps the dialog open.
                Toast.makeText(App.getInstance().appContext, R.string.RS_NO_RECORDED_DATA, Toast.LENGTH_SHORT).show()
            }
        }
        // Sets calendar selected date to current date
        calendarBinding.customizedCalendar.selectedDate = CalendarDay.from(
            currentDate.year, currentDate.month - 1, currentDate.day)
        // Converts 2dp to pixels for decorator dimensions
        val dimen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
        // Adds day decorators to the calendar
        calendarBinding.customizedCalendar.addDecorator(RecordedDateDecorator(
            this@GotoActivity, recordedDates, dimen))
        calendarBinding.customizedCalendar.addDecorator(ActionAckAdapter(this@GotoActivity))
        calendarBinding.customizedCalendar.addDecorator(CurrentDateDecorator(currentDate))
        calendarBinding.customizedCalendar.addDecorator(ThemeDayDecorator(this@GotoActivity))
        datePickerDialog.show()
    }

    // Opens time picker dialog for selecting a specific time
    private fun showTimePicker(view: View) {
        // Initializes calendar with current time
        val cal = Calendar.getInstance(Locale.getDefault()).apply {
            set(currentDate.year, currentDate.month - 1, currentDate.day,
                currentTime.hour, currentTime.minute, currentTime.second)
        }
        // Builds time picker dialog
        calendarDialog = TimePickerBuilder(this, { date, v -> onTimeSelected(date, v) })
            .setContentTextSize(21)
            .setType(arrayOf(false, false, false, true, true, true).toBooleanArray())
            .setDate(cal)
            .setSubmitText(getString(R.string.RS_OK))
            .setLayoutRes(R.layout.layout_view_time_picker_custom) { onTimePickerInflated(it) }
            .setCancelText(getString(R.string.RS_CANCEL))
            .isCyclic(false).setOutSideCancelable(true)
            .setLabel("", "", "", "", "", "")
            .build()
        calendarDialog?.show()
    }

    // Updates current time when a specific time is picked
    private fun onTimeSelected(date: Date, v: View) {
        // Only the time fields are taken from the picked Date. currentDate stays as it was.
        val cal = Calendar.getInstance(Locale.getDefault()).apply {
            setTime(date)
        }
        currentTime = RpStruct.Time.newBuilder()
            .setHour  (cal[Calendar.HOUR_OF_DAY])
            .setMinute(cal[Calendar.MINUTE])
            .setSecond(cal[Calendar.SECOND])
            .build()
        updateTimeDisplay()
    }

    private fun onTimePickerInflated(view: View) {
        view.findViewById<TextView>(R.id.tv_finish).setOnClickListener { onTimePickerDone(it) }
    }

    // Closes the time picker dialog
    private fun onTimePickerDone(view: View) {
        // The custom layout's finish button replaces the built-in submit. returnData delivers the
        // picked time to onTimeSelected before the dialog closes.
        calendarDialog?.returnData()
        calendarDialog?.dismiss()
    }

    // Selects a specific hour and sets minute/second to zero
    private fun selectHour(hour: Int) {
        // Picking an hour always resets minute and second to 0.
        currentTime = RpStruct.Time.newBuilder()
            .setHour  (hour)
            .setMinute(0)
            .setSecond(0)
            .build()
        updateTimeDisplay()
    }

    private fun requestTimeListData(date: RpStruct.Date) {
        // The loading state is hidden only when onHourDataReceived runs.
        showLoading()
        // The request runs on the IO dispatcher so the main thread does not block. The scope is
        // not tied to this activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            RjControlSearch.getInstance().requestTimeList(date)
        }
    }

    // Updates time text views and hour button highlights
    private fun updateTimeDisplay() {
        // Updates hour, minute, second text with zero-padded format
        binding!!.gotoHourText .text = String.format("%02d", currentTime.hour)
        binding!!.gotoMinText .text = String.format("%02d", currentTime.minute)
        binding!!.gotoSecText .text = String.format("%02d", currentTime.second)

        // Highlights current hour button with main color, others with timelapse color
        hourButtons.forEachIndexed { index, hourButton ->
            if(hourButton.isClickable) {
                val colorAttr = if(index == currentTime.hour) R.attr.RC_main else R.attr.RC_timelapse
                hourButton.setBackgroundColor(ThumbnailHelper.resolveThemeColor(this, colorAttr))
            }
        }
    }

    // Updates date display and arrow button states for the given calendar binding
    private fun updateDateDisplay(calendarBinding: CalendarViewBinding, date: RpStruct.Date) {
        val header = DisplayFormatter.formatYearMonth(date)
        calendarBinding.customizedCalendarTtitle.text = header

        // Sets previous arrow button active/inactive based on data availability
        if(hasDateBefore(date.year, date.month)) {
            calendarBinding.customizedcalendarPrev.isClickable = true
            calendarBinding.customizedcalendarPrev.setColorFilter(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main))
        } else {
            calendarBinding.customizedcalendarPrev.isClickable = false
            calendarBinding.customizedcalendarPrev.setColorFilter(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_listCellSubIcon))
        }

        // Sets next arrow button active/inactive based on data availability
        if(hasDateAfter(date.year, date.month)) {
            calendarBinding.customizedcalendarNext.isClickable = true
            calendarBinding.customizedcalendarNext.setColorFilter(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main))
        } else {
            calendarBinding.customizedcalendarNext.isClickable = false
            calendarBinding.customizedcalendarNext.setColorFilter(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_listCellSubIcon))
        }
    }

    // Advances or retreats current date and updates all related UI elements
    private fun changeDate(saveAs: DateStep) {
        // Sets initial calendar based on current date
        val cal = Calendar.getInstance(Locale.getDefault()).apply {
            // TODAY falls through to the else branch and keeps the calendar at now, so currentDate
            // becomes today's date.
            when(saveAs) {
                // set(y, m, d) leaves the time-of-day fields at now, but only the date fields are
                // read back.
                DateStep.CURRENT_DATE  -> set(currentDate.year, currentDate.month - 1, currentDate.day)
                // Calendar.add rolls over month and year, e.g. 2023-12-31 plus 1 day gives
                // 2024-01-01.
                DateStep.NEXT_DATE     -> {
                    set(currentDate.year, currentDate.month - 1, currentDate.day)
                    this.add(Calendar.DATE,  1)
                }
                DateStep.PREVIOUS_DATE -> {
                    set(currentDate.year, currentDate.month - 1, currentDate.day)
                    this.add(Calendar.DATE, -1)
                }
                else -> {}
            }
        }
        // Builds updated date from calendar with 1-based month
        currentDate = RpStruct.Date.newBuilder()
            .setYear (cal[Calendar.YEAR])
            .setMonth(cal[Calendar.MONTH] + 1)
            .setDay  (cal[Calendar.DATE])
            .build()

        // Updates date display text
        val dateStr = DisplayFormatter.formatSlashDate(currentDate)
        binding!!.gotoDateText.text = dateStr

        // Sets previous day button active/inactive based on data availability
        if(hasDateBeforeCurrent()) {
            binding!!.gotoPrevDayButton.isClickable = true
            binding!!.gotoPrevDayButton.setColorFilter(
                ThumbnailHelper.resolveThemeColor(this@GotoActivity, R.attr.RC_main))
        } else {
            binding!!.gotoPrevDayButton.isClickable = false
            binding!!.gotoPrevDayButton.setColorFilter(
                ThumbnailHelper.resolveThemeColor(this@GotoActivity, R.attr.RC_listCellSubIcon))
        }

        // Sets next day button active/inactive based on data availability
        if(hasDateAfterCurrent()) {
            binding!!.gotoNextDayButton.isClickable = true
            binding!!.gotoNextDayButton.setColorFilter(
                ThumbnailHelper.resolveThemeColor(this@GotoActivity, R.attr.RC_main))
        } else {
            binding!!.gotoNextDayButton.isClickable = false
            binding!!.gotoNextDayButton.setColorFilter(
                ThumbnailHelper.resolveThemeColor(this@GotoActivity, R.attr.RC_listCellSubIcon))
        }
    }

    // Disables all hour buttons and enables only the given hours
    private fun applyTimeList(list: ArrayList<Int>) {
        // Every hour is first reset to disabled. With an empty list, all 24 stay disabled.
        hourButtons.forEach {
            it.setBackgroundColor(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_seperator02))
            it.isClickable = false
        }
        // Each entry must be in 0..23, or the index into hourButtons fails. A duplicate entry only
        // repeats the same enable.
        list.forEach {
            hourButtons[it].setBackgroundColor(
                ThumbnailHelper.resolveThemeColor(this, R.attr.RC_timelapse))
            hourButtons[it].isClickable = true
        }
        // Reapplies the main color to the selected hour if that hour is now enabled.
        updateTimeDisplay()
    }
}
