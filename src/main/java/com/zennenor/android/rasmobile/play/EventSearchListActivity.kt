/*
 * Shows the events held in the shared EventSearchActivity.eventList, lets the user page in more
 * from RjControlSearch, and returns the chosen event to the caller. The "next" button calls
 * requestEventList, and the loaded results come back through onEventsLoaded and updateEvents on
 * the UI thread. This screen and the adapter share the same list object. A process-wide lifecycle
 * observer closes the screen when the app goes to the background.
 */
package com.zennenor.android.rasmobile.play

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.EventSearchListBinding
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.redx.control.RjControlSearch
import com.zennenor.android.redx.rp.RpStruct
import java.util.Locale

class EventSearchListActivity : BaseActivity(),
    EventAdapter.OnEventClickListener,
    DefaultLifecycleObserver {

    /**
     * Stays null until onCreate builds it, so updateEvents uses a null-safe call on it.
     */
    private var adapter: EventAdapter? = null
    private lateinit var binding: EventSearchListBinding

    private fun onBackClick(view: View) {
        onBackNavigate()
    }

    private fun onLoadMoreClick(view: View) {
        requestEventList()
    }

    private fun requestEventList() {
        // The listener is set again on every request and cleared in onDestroy, so the singleton
        // holds no reference to a destroyed activity.
        RjControlSearch.getInstance().setEventLoadedListener { events -> onEventsLoaded(events) }
        RjControlSearch.getInstance().queryEventNext()

        // When the loading view is hidden, onLoadingHidden stops the running query.
        showLoadingMessage("", true, getString(R.string.RS_CANCEL))
    }

    private fun onEventsLoaded(events: List<RpStruct.Event>) {
        // The search callback may arrive off the main thread, and views can only be touched on the
        // main thread.
        runOnUiThread { updateEvents(events) }
    }

    private fun updateEvents(events: List<RpStruct.Event>) {
        hideLoading()

        val newEventCount = events.size
        // The old size must be read before clear() sets it to zero.
        val existingEventCount = EventSearchActivity.eventList.size

        updateEmptyState(newEventCount, existingEventCount)

        // The list is replaced in place because the adapter was given this same list object, so
        // notifyDataSetChanged shows the new contents.
        EventSearchActivity.eventList.clear()
        EventSearchActivity.eventList.addAll(events)

        adapter?.notifyDataSetChanged()
    }

    // No new events arrived: tell the user and hide the "next" controls.
    private fun updateEmptyState(newEventCount: Int, existingEventCount: Int) {
        // For example, with 100 events held, a result of 100 shows the toast and hides the bar,
        // while a result of 150 keeps the bar shown.
        if (newEventCount <= existingEventCount) {
            Toast.makeText(this, getString(R.string.RS_NO_EVENT_DATA), Toast.LENGTH_SHORT).show()
        }

        binding.bottomLayout.visibility = if (newEventCount <= existingEventCount) View.GONE else View.VISIBLE
    }

    fun finishWithResult(resultCode: Int) {
        RjControlSearch.getInstance().disconnect()
        setResult(resultCode)

        // This guards against calling finish a second time if the activity is already closing.
        if (!isFinishing) {
            finish()
        }
    }

    override fun onLoadingHidden() {
        RjControlSearch.getInstance().queryEventStop()
    }

    override fun onBackNavigate() {
        binding.recyclerView.stopScroll()
        finish()
    }

    override fun onEventClicked(event: RpStruct.Event) {
        val resultIntent = Intent()
        resultIntent.putExtra("EVENT_HAS_INDEX", true)
        resultIntent.putExtra("EVENT_INDEX", event.index)

        // Only the first associated channel is passed back.
        if (event.associatedChannelCount > 0) {
            resultIntent.putExtra("EVENT_HAS_ASSOCIATED_CHANNEL", true)
            resultIntent.putExtra("EVENT_ASSOCIATED_CHANNEL", event.getAssociatedChannel(0))
        }

        binding.recyclerView.stopScroll()
        // The caller sees resultSelected (101) with the index extras.
        setResult(resultSelected, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)

        binding = EventSearchListBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding.root, true)

        // This observer gets onStop when the whole process goes to the background, not when only
        // this activity stops, and it is removed in onDestroy.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // A starting list of fewer than 100 events, for example 40, hides the "next" bar.
        binding.bottomLayout.visibility = if (EventSearchActivity.eventList.size < 100) View.GONE else View.VISIBLE
        binding.topBar.titleText.text = getString(R.string.RS_EVENT).uppercase(Locale.US)
        binding.topBar.backButton.setOnClickListener { view -> onBackClick(view) }
        binding.nextButton.setOnClickListener { view -> onLoadMoreClick(view) }
        adapter = EventAdapter(this, this, EventSearchActivity.eventList, R.layout.layout_item_event)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    override fun onDestroy() {
        super<BaseActivity>.onDestroy()

        RjControlSearch.getInstance().setEventLoadedListener(null)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    override fun onResume() {
        super<BaseActivity>.onResume()

        // If no events remain, the screen closes at once with resultEmpty (102).
        if (EventSearchActivity.eventList.size == 0) {
            setResult(resultEmpty)
            finish()
        }
    }

    // The whole app went to the background: disconnect and close the list.
    override fun onStop(owner: LifecycleOwner) {
        finishWithResult(50003)
    }

    companion object {
        val resultSelected = 101
        val resultEmpty = 102
    }
}
