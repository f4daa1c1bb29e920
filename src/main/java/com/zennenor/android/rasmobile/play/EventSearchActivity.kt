/*
 * Builds an event search form with a time window, a grid of camera buttons and one check box per
 * supported event. The time window has an open-end check box for each side, and the camera and
 * event sections each have an all-on/all-off toggle. The form state lives in the from/to date and
 * time structs, cameraSelected and selectedEventNumbers; click and picker handlers edit it, and
 * updateDateTimeViews or the toggles repaint the views. On search, queryEvents turns that state
 * into a RjControlSearch.queryEvent call, and the results come back through the event-loaded
 * listener. They are stored in the companion list and EventSearchListActivity is opened; its
 * result decides whether this screen forwards the result and finishes or stays open. The process
 * going to the background disconnects the search and finishes the screen.
 */
package com.zennenor.android.rasmobile.play

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import app.base.BaseActivity
import app.binding.EventSearchBinding
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.control.RjControlSearch
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.util.RpCalcHelper
import com.zennenor.android.redx.util.RpStructGenerator
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EventSearchActivity : BaseActivity(), DefaultLifecycleObserver {
    companion object {
        /**
         * Held in the companion, so the last query's results outlive this instance; onResume
         * reopens the list screen while it is non-empty, and back navigation and unhandled list
         * results clear it to stop that.
         */
        private var events: ArrayList<RpStruct.Event?> = ArrayList()
        /**
         * Returns the live list itself, so readers see later clears and refills.
         */
        val eventList: ArrayList<RpStruct.Event?>
            get() = events
    }

    /**
     * Selects the calendar field and half-width that applyRange uses.
     */
    private enum class RangeUnit {
        HOUR,
        DAY,
        WEEK,
        MONTH
    }

    /**
     * Tells showDateTimePicker which wheels to show and whether to seed them from the from- or the
     * to- fields.
     */
    private enum class PickerTarget {
        FROM_DATE,
        FROM_TIME,
        TO_DATE,
        TO_TIME
    }

    private lateinit var binding: EventSearchBinding
    private var cameraCount = 0
    private var picker: TimePickerView? = null
    /**
     * Base moment of the form: set once in onCreate from the intent and afterwards read only by
     * applyRange, so the hour, day and week buttons center on it, not on values the user picked.
     */
    private var calendar = Calendar.getInstance()
    private var fromEnabled = false
    private var toEnabled = false

    /**
     * Months in these structs are 1-based: every write adds 1 to Calendar.MONTH and
     * showDateTimePicker subtracts it back.
     */
    private var fromDate = RpStructGenerator.zeroDate()
    private var fromTime = RpStructGenerator.zeroTime()
    private var toDate = RpStructGenerator.zeroDate()
    private var toTime = RpStructGenerator.zeroTime()

    /**
     * One flag per real camera; the index is the zero-based channel number sent to queryEvent, and
     * padding buttons have no entry.
     */
    private var cameraSelected = ArrayList<Boolean>()
    private var supportedEvents = ArrayList<RpType.REvent>()
    /**
     * Event numbers sent to the query, with -1 mapped to 0; edited by the event check boxes and
     * rebuilt by toggleAllEvents.
     */
    private var selectedEventNumbers = ArrayList<Int?>()
    private var cameraButtons = ArrayList<AppCompatButton>()
    private var eventCheckBoxes = ArrayList<AppCompatCheckBox>()

    /**
     * Kept as fields so each picker opening passes the handler for the one field it edits.
     */
    private val onFromDateSetListener = OnTimeSelectListener { o, view -> onFromDatePicked(o, view) }
    private val onFromTimeSetListener = OnTimeSelectListener { o, view -> onFromTimePicked(o, view) }
    private val onToDateSetListener = OnTimeSelectListener { o, view -> onToDatePicked(o, view) }
    private val onToTimeSetListener = OnTimeSelectListener { o, view -> onToTimePicked(o, view) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)

        binding = EventSearchBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding.getRoot(), true)
        // Observes the whole process, not this activity, so onStop(owner) fires when the app goes
        // to the background; the observer is removed again in onDestroy.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this)

        binding.topBar.backButton.setOnClickListener { view -> onCancelClick(view) }
        binding.topBar.titleText.text = getString(R.string.RS_EVENT_QUERY).uppercase(Locale.US)

        // Millisecond timestamp from the caller; without the extra the form starts at the current
        // time.
        calendar.timeInMillis = getIntent().getLongExtra(
            "LAST_FRAME_DATETIME",
            Calendar.getInstance(Locale.getDefault()).getTimeInMillis()
        )

        // Both ends start at the same instant; the open-end boxes checked below keep them out of
        // the query until the user picks a range or a value.
        fromDate = RpStructGenerator.date(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        fromTime = RpStructGenerator.time(
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            calendar.get(Calendar.SECOND)
        )
        toDate = fromDate.toBuilder().build()
        toTime = fromTime.toBuilder().build()

        updateDateTimeViews()

        binding.durationHourButton.setOnClickListener { view -> onHourClick(view) }
        binding.durationDayButton.setOnClickListener { view -> onDayClick(view) }
        binding.durationWeekButton.setOnClickListener { view -> onWeekClick(view) }
        binding.timeFromDate.setOnClickListener { view -> onFromDateClick(view) }
        binding.timeFromTime.setOnClickListener { view -> onFromTimeClick(view) }
        binding.timeToDate.setOnClickListener { view -> onToDateClick(view) }
        binding.timeToTime.setOnClickListener { view -> onToTimeClick(view) }

        val semi_white = ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main)
        val grayText = ThumbnailHelper.resolveThemeColor(this, R.attr.RC_label03)
        // grayText and semi_white are passed as colorActive and colorInactive, so a checked
        // (open-ended) side shows RC_label03 and an unchecked side RC_main.
        binding.timeFirstCheckBox.setOnCheckedChangeListener { buttonView, isChecked -> onFromToggled(grayText, semi_white, buttonView, isChecked) }
        binding.timeLastCheckBox.setOnCheckedChangeListener { buttonView, isChecked -> onToToggled(grayText, semi_white, buttonView, isChecked) }

        // Set after the listeners are attached, so when this changes the state the checked colors
        // are applied too; checked means queryEvents sends the zero datetime for that end.
        binding.timeFirstCheckBox.setChecked(true)
        binding.timeLastCheckBox.setChecked(true)


        // cameras
        var cameraTotalCountAdjust = 0
        cameraCount = RjControlSearch.getInstance().totalCameraCount()
        // Rounds up to whole rows of 8 so every row is full: 10 cameras give 16 buttons, 8 give 8,
        // and 0 give none.
        if (cameraCount % 8 != 0) cameraTotalCountAdjust = (cameraCount / 8 + 1) * 8
        else cameraTotalCountAdjust = cameraCount
        var i: Int = 0
        while (i < cameraCount) {
            cameraSelected.add(i, true)
            ++i
        }
        val colorStatesCam = arrayOf(
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected)
        )
        val colorCam = intArrayOf(
            ThumbnailHelper.resolveThemeColor(this, R.attr.RC_label05),
            ThumbnailHelper.resolveThemeColor(this, R.attr.RC_dark)
        )
        val stylecolorCam = ColorStateList(colorStatesCam, colorCam)
        i = 0
        // Padding buttons past cameraCount are built like the others but start unselected and are
        // hidden further down.
        while (i < cameraTotalCountAdjust) {
            val camButton = AppCompatButton(this)
            camButton.setStateListAnimator(null)
            camButton.setBackground(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.style_event_search_camera_item_back
                )
            )
            camButton.setTextColor(stylecolorCam)
            // Fixed id base so the constraints below can name a neighbour as 1110000 + i ± 1; the
            // id and those formulas must change together.
            camButton.setId(1110000 + i)
            camButton.text = (i + 1).toString()
            camButton.setTextSize(16f)
            camButton.setPadding(0, 0, 0, 0)
            camButton.isSelected = if (i < cameraCount) cameraSelected.get(i) else false
            val index = i
            // index is a per-button copy, because the lambda would otherwise capture the loop
            // variable i, which keeps changing.
            camButton.setOnClickListener { view -> onCameraClick(index, camButton, view) }
            cameraButtons.add(camButton)
            ++i
        }

        val metrics = getResources().getDisplayMetrics()
        val camSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37f, metrics).toInt()
        val vspace =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, metrics).toInt()


        // Lays the buttons out as rows of 8 horizontal chains, all pinned to the parent top and
        // pushed down by a per-row margin.
        for ((i, cam) in cameraButtons.withIndex()) {
            val param = ConstraintLayout.LayoutParams(camSize, camSize)
            param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // Example: i = 13 gives col 5 and row 1, chained between ids 1110012 and 1110014 with
            // a top margin of one 45dp step.
            val col = i % 8
            val row = i / 8
            if (col == 0) {
                param.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                param.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                param.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                // Because the count was rounded up to a multiple of 8, the next id in the row
                // always exists.
                param.rightToLeft = 1110000 + i + 1
            } else if (col in 1..6) {
                param.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                param.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                param.leftToRight = 1110000 + i - 1
                param.rightToLeft = 1110000 + i + 1
            } else if (col == 7) {
                param.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                param.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                param.leftToRight = 1110000 + i - 1
                param.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                param.leftToLeft = 1110000 + i - 8
                param.rightToRight = param.leftToLeft
            }
            param.topMargin = vspace * row
            cam.setLayoutParams(param)
            binding.channelSearchLayout.addView(cam)

            // Invisible rather than gone, so padding buttons keep their place in the chain and a
            // partly filled last row keeps the same spacing as full rows.
            if (i >= cameraCount) cam.visibility = View.INVISIBLE
        }

        // total channel on/off
        val bindingStatesCam = arrayOf(
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected)
        )
        val bindingColor = intArrayOf(
            ThumbnailHelper.resolveThemeColor(this, R.attr.RC_label06),
            ThumbnailHelper.resolveThemeColor(this, R.attr.RC_white)
        )
        val bindingcolorStatesCam = ColorStateList(bindingStatesCam, bindingColor)

        val toggleColorStates = arrayOf(
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected)
        )
        val fillColorCam = intArrayOf(
            ThumbnailHelper.resolveThemeColor(this, R.attr.RC_backSystem),
            ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main)
        )
        val fillColor = ColorStateList(toggleColorStates, fillColorCam)

        val strokeColorStates = arrayOf(
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected)
        )
        val strokeColorCam = intArrayOf(
            ThumbnailHelper.resolveThemeColor(this, R.attr.RC_searchBackIcon),
            ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main)
        )
        val strokeColor = ColorStateList(strokeColorStates, strokeColorCam)

        binding.channelToggleButton.setTextColor(bindingcolorStatesCam)
        binding.channelToggleButton.setBackgroundTintList(fillColor)
        binding.channelToggleButton.setStrokeColor(strokeColor)
        // Selected means every camera is on, which matches the all-true cameraSelected filled
        // above.
        binding.channelToggleButton.setSelected(true)
        binding.channelToggleButton.setOnClickListener { view -> onToggleAllCamerasClick(view) }

        // events
        val hspace_4dp =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, metrics).toInt()
        val hspace_12dp =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, metrics).toInt()

        // This one LayoutParams object is shared by every event check box.
        val eventParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            hspace_4dp
        )
        eventParams.marginStart = hspace_12dp
        eventParams.gravity = Gravity.CENTER_VERTICAL

        supportedEvents = RjControlSearch.getInstance().supportedEvents
        selectedEventNumbers.clear()

        for (event in supportedEvents) {
            try {
                // Added before the check box is built, so an event whose label lookup fails below
                // still takes part in the query although it has no box.
                selectedEventNumbers.add(if (event.number == -1) 0 else event.number)
                val wrapper = ContextThemeWrapper(this, R.style.CheckboxCustom)
                val checkBox = AppCompatCheckBox(wrapper)
                // The label is the string resource named by event.toString(); an unknown name
                // gives id 0, getString then throws, and the event lands in the catch.
                checkBox.text = getString(
                    getResources().getIdentifier(event.toString(), "string", getPackageName())
                )
                // From API 26 the text auto-sizes between 10 and 18 dp; older versions pick a
                // fixed size from the label length.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    checkBox, 10, 18, 1, TypedValue.COMPLEX_UNIT_DIP
                )
                else {
                    val length = checkBox.text.length
                    // The ranges overlap at 25 and 35, and the first match wins: 25 characters
                    // give 18, 30 give 16, 35 give 16, 38 give 14, and 41 give 12.
                    if (length in 0..25) checkBox.textSize = 18f
                    else if (length in 25..35) checkBox.setTextSize(16f)
                    else if (length in 35..40) checkBox.setTextSize(14f)
                    else checkBox.setTextSize(12f)
                }
                checkBox.setTextColor(
                    ThumbnailHelper.resolveThemeColor(
                        this,
                        R.attr.RC_label06
                    )
                )
                // Checked before the listener is attached, so this does not call onEventToggled;
                // the number was already added above.
                checkBox.setChecked(true)
                checkBox.layoutParams = eventParams
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    onEventToggled(
                        event, buttonView, isChecked
                    )
                }
                eventCheckBoxes.add(checkBox)
                binding.eventCheckLayout.addView(checkBox)
            } catch (e: Exception) {
                // an event whose label can't be resolved gets no check box
            }
        }

        // events on/off toggle
        binding.eventToggleButton.setTextColor(bindingcolorStatesCam)
        binding.eventToggleButton.setBackgroundTintList(fillColor)
        binding.eventToggleButton.setStrokeColor(strokeColor)
        binding.eventToggleButton.setSelected(true)
        binding.eventToggleButton.setOnClickListener { view -> onToggleAllEventsClick(view) }

        // search excute
        binding.executeButton.setOnClickListener { view -> onSearchClick(view) }
    }

    override fun onDestroy() {
        super<BaseActivity>.onDestroy()

        // Clears the search callback so a late result does not reach this finished activity.
        RjControlSearch.getInstance().setEventLoadedListener(null)
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this)
    }

    override fun onResume() {
        super<BaseActivity>.onResume()

        // Reopens the results screen while stored results remain, so this form is shown alone only
        // after they are cleared.
        if (events.size > 0) openEventList()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Runs for the process, not this screen: sending the app to the background disconnects the
        // search and closes this screen with result code 50003.
        finishWithResult(50003)
    }

    /**
     * Android delivers this before onResume, so clearing events here stops onResume from reopening
     * the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A chosen result is passed on with its data; an empty result finishes without setting a
        // result of its own; any other code clears the results and leaves the form open.
        if (resultCode == EventSearchListActivity.Companion.resultSelected) {
            setResult(EventSearchListActivity.Companion.resultSelected, data)
        } else if (resultCode == EventSearchListActivity.Companion.resultEmpty) {
        } else {
            events.clear()
            return
        }

        finish()
    }

    /**
     * Clears stored results so they are not shown again, then closes with RESULT_OK.
     */
    override fun onBackNavigate() {
        events.clear()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Disconnects the search before setting the code; finish is skipped when the activity is
     * already finishing.
     */
    fun finishWithResult(resultCode: Int) {
        RjControlSearch.getInstance().disconnect()
        setResult(resultCode)
        if (!isFinishing()) finish()
    }

    private fun openEventList() {
        val intent = Intent(this, EventSearchListActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // onActivityResult looks only at the result code, not at request code 113.
        startActivityForResult(intent, 113)
    }

    /**
     * Builds and starts one query from the form; the loaded listener is registered before
     * queryEvent so that no result is missed.
     */
    private fun queryEvents() {
        // from
        RjControlSearch.getInstance()
            .setEventLoadedListener { events: List<RpStruct.Event?> ->
                this.onEventsLoaded(
                    events
                )
            }

        // A checked open-end box sends the zero datetime for that side instead of the picked
        // values.
        val firstDateTime = if (binding.timeFirstCheckBox.isChecked) {
            // 0000-00-00 00:00:00
            RpStructGenerator.zeroDateTime()
        } else RpStructGenerator.datetime(fromDate, fromTime)

        // to
        val lastDateTime = if (binding.timeLastCheckBox.isChecked) {
            // 0000-00-00 00:00:00
            RpStructGenerator.zeroDateTime()
        } else RpStructGenerator.datetime(toDate, toTime)

        // condition check
        if (RpCalcHelper.isZeroDateTime(firstDateTime) == false &&
            RpCalcHelper.isZeroDateTime(lastDateTime) == false
        ) {
            // The order check runs only when both ends are set; a negative compareDateTime result
            // shows the invalid-range toast and returns before any query.
            if (RpCalcHelper.compareDateTime(
                    firstDateTime,
                    lastDateTime
                ) < 0
            ) {
                Toast.makeText(this, getString(R.string.RS_TIME_RANGE_NOT_VALID), Toast.LENGTH_SHORT)
                    .show()
                return
            }
        }

        // camera list
        val cameraList = ArrayList<Int>()
        // chNo is the zero-based index into cameraSelected; with three cameras and the second one
        // off, the list is [0, 2].
        var chNo = 0
        for (selected in cameraSelected) {
            if (selected) cameraList.add(chNo)
            ++chNo
        }

        // event list
        val rEventList = ArrayList<Int?>()
        // A new list, so later check-box changes do not alter the one handed to the query.
        rEventList.addAll(selectedEventNumbers)

        RjControlSearch.getInstance().queryEvent(
            firstDateTime,
            lastDateTime,
            cameraList,
            rEventList
        )
        // The loading message offers a cancel button; when the overlay is hidden, onLoadingHidden
        // stops the query.
        showLoadingMessage("", true, getString(R.string.RS_CANCEL))
    }

    private fun onEventsLoaded(events: List<RpStruct.Event?>) {
        // The listener may run off the UI thread; runOnUiThread moves the view work to the main
        // thread either way.
        runOnUiThread(Runnable { this.onEventsLoadedUi(events) })
    }

    private fun onEventsLoadedUi(events: List<RpStruct.Event?>) {
        hideLoading()

        // An empty result leaves the stored list as it was and keeps the form open.
        if (events.size == 0) {
            Toast.makeText(this, getString(R.string.RS_NO_EVENT_DATA), Toast.LENGTH_SHORT).show()
            return
        }

        // Filled in place rather than reassigned, so eventList keeps returning this same list.
        EventSearchActivity.Companion.events.clear()
        EventSearchActivity.Companion.events.addAll(events)
        openEventList()
    }

    override fun onLoadingHidden() {
        // Stops the query whenever BaseActivity reports the loading overlay hidden.
        RjControlSearch.getInstance().queryEventStop()
    }

    private fun onCancelClick(view: View) {
        onBackNavigate()
    }

    private fun onHourClick(view: View) {
        // Unchecking both open-end boxes first makes the new range take part in the query.
        resetTimeChecks()
        applyRange(RangeUnit.HOUR)
    }

    private fun onDayClick(view: View) {
        resetTimeChecks()
        applyRange(RangeUnit.DAY)
    }

    private fun onWeekClick(view: View) {
        resetTimeChecks()
        applyRange(RangeUnit.WEEK)
    }

    private fun onFromDateClick(view: View) {
        // Picking a value implies a bounded start, so the open-end box is cleared; the label stays
        // bold until the picker is dismissed.
        binding.timeFirstCheckBox.setChecked(false)
        binding.timeFromDate.setTypeface(null, Typeface.BOLD)
        showDateTimePicker(PickerTarget.FROM_DATE, onFromDateSetListener)
    }

    private fun onFromTimeClick(view: View) {
        binding.timeFirstCheckBox.setChecked(false)
        binding.timeFromTime.setTypeface(null, Typeface.BOLD)
        showDateTimePicker(PickerTarget.FROM_TIME, onFromTimeSetListener)
    }

    private fun onToDateClick(view: View) {
        binding.timeLastCheckBox.setChecked(false)
        binding.timeToDate.setTypeface(null, Typeface.BOLD)
        showDateTimePicker(PickerTarget.TO_DATE, onToDateSetListener)

    }

    private fun onToTimeClick(view: View) {
        binding.timeLastCheckBox.setChecked(false)
        binding.timeToTime.setTypeface(null, Typeface.BOLD)
        showDateTimePicker(PickerTarget.TO_TIME, onToTimeSetListener)
    }

    /**
     * Checked means an open start: the title uses RC_label04 and the values the first color
     * passed; unchecked uses RC_label06 and the second color.
     */
    private fun onFromToggled(
        colorActive: Int,
        colorInactive: Int,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        fromEnabled = isChecked
        if (isChecked) {
            binding.timeFromTitle.setTextColor(
                ThumbnailHelper.resolveThemeColor(
                    this,
                    R.attr.RC_label04
                )
            )
            binding.timeFromDate.setTextColor(colorActive)
            binding.timeFromTime.setTextColor(colorActive)
        } else {
            binding.timeFromTitle.setTextColor(
                ThumbnailHelper.resolveThemeColor(
                    this,
                    R.attr.RC_label06
                )
            )
            binding.timeFromDate.setTextColor(colorInactive)
            binding.timeFromTime.setTextColor(colorInactive)
        }
    }

    /**
     * Same coloring as onFromToggled, applied to the end side.
     */
    private fun onToToggled(
        colorActive: Int,
        colorInactive: Int,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        toEnabled = isChecked
        if (isChecked) {
            binding.timeToTitle.setTextColor(
                ThumbnailHelper.resolveThemeColor(
                    this,
                    R.attr.RC_label04
                )
            )
            binding.timeToDate.setTextColor(colorActive)
            binding.timeToTime.setTextColor(colorActive)
        } else {
            binding.timeToTitle.setTextColor(
                ThumbnailHelper.resolveThemeColor(
                    this,
                    R.attr.RC_label06
                )
            )
            binding.timeToDate.setTextColor(colorInactive)
            binding.timeToTime.setTextColor(colorInactive)
        }
    }

    /**
     * Only the date part of the picked Date is kept; fromTime is left as it was.
     */
    private fun onFromDatePicked(date: Date, view: View) {
        val cal = Calendar.getInstance(Locale.getDefault())
        cal.time = date
        fromDate = RpStructGenerator.date(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
        updateDateTimeViews()
    }

    /**
     * Only the time part is kept, seconds included; fromDate is left as it was.
     */
    private fun onFromTimePicked(date: Date, view: View) {
        val cal = Calendar.getInstance(Locale.getDefault())
        cal.time = date
        fromTime = RpStructGenerator.time(
            cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE),
            cal.get(Calendar.SECOND)
        )
        updateDateTimeViews()
    }

    private fun onToDatePicked(date: Date, view: View) {
        val cal = Calendar.getInstance(Locale.getDefault())
        cal.time = date
        toDate = RpStructGenerator.date(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
        updateDateTimeViews()
    }

    private fun onToTimePicked(date: Date, view: View) {
        val cal = Calendar.getInstance(Locale.getDefault())
        cal.time = date
        toTime = RpStructGenerator.time(
            cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE),
            cal.get(Calendar.SECOND)
        )
        updateDateTimeViews()
    }

    private fun onCameraClick(i: Int, camButton: AppCompatButton, view: View) {
        // Flips one flag and the button's selected look, then sets the all-cameras toggle to
        // match.
        cameraSelected.set(i, !cameraSelected[i])
        camButton.isSelected = cameraSelected.get(i)
        binding.channelToggleButton.setSelected(this.allCamerasSelected())
    }

    private fun onToggleAllCamerasClick(view: View) {
        val toggleTo = this.toggleAllCameras()
        binding.channelToggleButton.setSelected(toggleTo)
    }

    private fun onEventToggled(event: RpType.REvent, buttonView: CompoundButton, isChecked: Boolean) {
        // Same -1 to 0 mapping as in onCreate, so the number added or removed matches the one
        // stored there.
        val number = if (event.number == -1) 0 else event.number
        if (isChecked) {
            if (!selectedEventNumbers.contains(number)) selectedEventNumbers.add(
                number
            )
        } else {
            // remove matches by value, because the argument is an element of the list rather than
            // an index.
            if (selectedEventNumbers.contains(number)) selectedEventNumbers.remove(number)
        }
        // allEventsSelected compares counts only.
        binding.eventToggleButton.setSelected(this.allEventsSelected())
    }

    private fun onToggleAllEventsClick(view: View) {
        val toggleTo = this.toggleAllEvents()
        binding.eventToggleButton.setSelected(toggleTo)
    }

    private fun onSearchClick(view: View) {
        queryEvents()
    }

    private fun resetTimeChecks() {
        binding.timeFirstCheckBox.setChecked(false)
        binding.timeLastCheckBox.setChecked(false)
    }

    private fun showDateTimePicker(target: PickerTarget, listener: OnTimeSelectListener) {
        // Flag order is year, month, day, hour, minute, second: date targets show the first three
        // wheels and time targets the last three.
        val monthValue = when (target) {
            PickerTarget.FROM_DATE, PickerTarget.TO_DATE ->
            { booleanArrayOf(true, true, true, false, false, false) }

            PickerTarget.FROM_TIME, PickerTarget.TO_TIME ->
            { booleanArrayOf(false, false, false, true, true, true) }
        }

        val cal = Calendar.getInstance(Locale.getDefault())

        when (target) {
            PickerTarget.FROM_DATE, PickerTarget.FROM_TIME ->
            {
                // The indexed set calls Calendar.set(year, month, day, hour, minute, second) with
                // the month made zero-based; struct month 3 becomes Calendar month 2.
                cal[fromDate.year, fromDate.month - 1, fromDate.day, fromTime.hour, fromTime.minute] =
                    fromTime.second
            }

            PickerTarget.TO_DATE, PickerTarget.TO_TIME ->
            {
                cal[toDate.year, toDate.month - 1, toDate.day, toTime.hour, toTime.minute] =
                    toTime.second
            }
        }

        // Rebuilt on each opening and stored so that confirmPicker can reach the current picker.
        picker = TimePickerBuilder(this, listener)
            .setType(monthValue)
            .setDate(cal)
            .setSubmitText(getString(R.string.RS_OK))
            .setLayoutRes(R.layout.layout_view_time_picker_custom) { this.configurePickerView(it) }
            .setContentTextSize(21)
            .setCancelText(getString(R.string.RS_CANCEL))
            .isCyclic(false)
            .isCenterLabel(false)
            .setOutSideCancelable(true)
            .setLabel(
                getString(R.string.RS_YEAR),
                getString(R.string.RS_MONTH),
                getString(R.string.RS_DAY),
                "",
                "",
                ""
            )
            .build()
        // Any dismissal, including cancel and a tap outside, clears the bold labels set by the
        // click handlers.
        picker!!.setOnDismissListener { o: Any -> this.resetLabelStyles(o) }

        picker!!.show()
    }

    private fun configurePickerView(v: View) {
        // The custom layout's finish view gets its own handler, which confirms the picked value.
        val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
        tvFinish.setOnClickListener { view: View -> this.confirmPicker(view) }
    }

    private fun confirmPicker(v: View) {
        // returnData hands the wheels' value to the listener given to the builder, which updates
        // the struct before the picker closes.
        picker!!.returnData()
        picker!!.dismiss()
    }

    private fun resetLabelStyles(o: Any?) {
        binding.timeFromDate.setTypeface(null, Typeface.NORMAL)
        binding.timeFromTime.setTypeface(null, Typeface.NORMAL)
        binding.timeToDate.setTypeface(null, Typeface.NORMAL)
        binding.timeToTime.setTypeface(null, Typeface.NORMAL)
    }

    private fun applyRange(unit: RangeUnit) {
        // Half-widths around the base moment: HOUR is ±30 minutes, DAY ±12 hours, WEEK ±4 days,
        // and MONTH ±2 weeks.
        val field = when (unit) {
            RangeUnit.HOUR -> Calendar.MINUTE
            RangeUnit.DAY -> Calendar.HOUR
            RangeUnit.WEEK -> Calendar.DAY_OF_YEAR
            RangeUnit.MONTH -> Calendar.WEEK_OF_YEAR
        }
        // Example: with a 14:00 base, HOUR gives 13:30 to 14:30, and DAY gives 02:00 the previous
        // day to 02:00 the next day.
        val value = when (field) {
            Calendar.MINUTE -> 30
            Calendar.HOUR -> 12
            Calendar.DAY_OF_YEAR -> 4
            Calendar.WEEK_OF_YEAR -> 2
            else -> 0
        }

        val cal = Calendar.getInstance(Locale.getDefault())
        // Works on a separate Calendar so the base stays untouched and repeated clicks give the
        // same window.
        cal.time = calendar.time
        cal.add(field, value)
        toDate = RpStructGenerator.date(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
        toTime = RpStructGenerator.time(
            cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE),
            cal.get(Calendar.SECOND)
        )

        // Steps back twice the half-width from the end, so the start lands the same distance
        // before the base.
        cal.add(field, -(value * 2))
        fromDate = RpStructGenerator.date(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
        fromTime = RpStructGenerator.time(
            cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE),
            cal.get(Calendar.SECOND)
        )

        updateDateTimeViews()
    }

    /**
     * Dates come from DisplayFormatter; times are zero-padded 24-hour values, so 9:05:03 shows as
     * 09:05:03.
     */
    private fun updateDateTimeViews() {
        binding.timeFromDate.text = DisplayFormatter.formatSlashDate(fromDate)
        binding.timeFromTime.text = String.format(
            "%02d:%02d:%02d", fromTime.hour, fromTime.minute,
            fromTime.second
        )
        binding.timeToDate.text = DisplayFormatter.formatSlashDate(toDate)
        binding.timeToTime.text = String.format(
            "%02d:%02d:%02d", toTime.hour, toTime.minute,
            toTime.second
        )
    }

    /**
     * Returns true for an empty list, so with no cameras the toggle reads as all selected.
     */
    private fun allCamerasSelected(): Boolean {
        var selectedAll = true
        for (selected in cameraSelected) {
            if (selected == false) {
                selectedAll = false
                break
            }
        }
        return selectedAll
    }

    private fun allEventsSelected(): Boolean {
        // Counts only: an event without a check box still counts as selected because onCreate
        // added its number.
        return supportedEvents.size == selectedEventNumbers.size
    }

    private fun toggleAllCameras(): Boolean {
        val toggleTo = !this.allCamerasSelected()
        var i = 0
        // Stops at cameraCount, so padding buttons are left untouched.
        while (i < cameraCount) {
            cameraSelected.set(i, toggleTo)
            cameraButtons[i].isSelected = toggleTo
            ++i
        }
        return toggleTo
    }

    private fun toggleAllEvents(): Boolean {
        val toggleTo = !this.allEventsSelected()

        // The list is rebuilt before the boxes change, so each onEventToggled call set off below
        // finds its number already present or absent and only refreshes the toggle button.
        selectedEventNumbers.clear()
        if (toggleTo) {
            for (event in supportedEvents) {
                selectedEventNumbers.add(if (event.number == -1) 0 else event.number)
            }
        }
        for (cb in eventCheckBoxes) {
            cb.isChecked = toggleTo
        }
        return toggleTo
    }
}
